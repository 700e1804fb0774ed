/*
 * Gives a uni-app page two JS-callable ways to capture the screen and returns the image as a JPEG
 * file URI or a Base64 string. screenShot needs screen-capture consent first. It starts the system
 * consent activity with request code 3302, and onActivityResult then builds a ScreenShotHelper
 * whose listener delivers the bitmap later. The helper is kept, so later calls skip the prompt.
 * windowShot grabs only this activity's own window, synchronously. Both paths end in callback,
 * which reads the options and answers the JS side.
 */
package com.brinetix.screen_shot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Base64;

public class ShotModule extends UniModule {

    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private UniJSCallback uniJSCallback;
    private ScreenShotHelper screenShotHelper;
    private JSONObject jsonObject;
    @UniJSMethod
    public void screenShot(JSONObject options, UniJSCallback callback){
        // Kept in fields because the bitmap arrives later in the helper listener; a second call
        // before it fires replaces both, so only the newer callback is answered.
        jsonObject = options;
        uniJSCallback = callback;
        //申请录屏权限。
        if (screenShotHelper != null) {
            screenShotHelper.startScreenShot();
        } else {
            // Tools.app is set by Hook.onCreate; the cast below needs the module's context to be
            // an Activity, otherwise it throws ClassCastException.
            mMediaProjectionManager = (MediaProjectionManager)
                    Tools.app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(
                    mMediaProjectionManager.createScreenCaptureIntent(), 3302);
        }
    }

    @UniJSMethod
    public void windowShot(JSONObject options, UniJSCallback callback){
       Window window = ((Activity) mUniSDKInstance.getContext()).getWindow();
       View view = window.getDecorView();
       // The drawing cache holds only this activity's decor view, so no projection consent is
       // needed.
       view.setDrawingCacheEnabled(true);
       view.buildDrawingCache();
       Bitmap bitmap = view.getDrawingCache();
       callback(bitmap,options,callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored here.
        if (requestCode == 3302) {
            screenShotHelper = new ScreenShotHelper((Activity) mUniSDKInstance.getContext(), resultCode, data, new ScreenShotHelper.OnScreenShotListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    if (bitmap == null) {
                        // A null bitmap yields success false with no msg key.
                        uniJSCallback.invoke(new JSONObject().fluentPut("success", false));
                        return;
                    }
                    callback(bitmap,jsonObject,uniJSCallback);

                }
            });
            screenShotHelper.startScreenShot();
        }
    }


    private void callback(Bitmap bitmap,JSONObject options,UniJSCallback callback){
        boolean isBase64 = false;
        // Defaults are file output at JPEG quality 100; the option key is spelled quailty, so a
        // caller sending quality still gets 100.
        int quailty = 100;
        if(options.containsKey("base64")){
            isBase64 = options.getBooleanValue("base64");
        }
        if(options.containsKey("quailty")){
            quailty = options.getIntValue("quailty");
        }
        JSONObject result = new JSONObject();
        try{
            if(!isBase64){
                String path;
                if(options.containsKey("path")){
                    path = options.getString("path");
                }else{
                    // With no path option this gives something like
                    // Download//epii_tmp/epii_tmp_<millis>.jpg in public storage.
                    path = Tools.getFileName("jpg");
                }
                FileOutputStream outputStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quailty, outputStream);
                outputStream.close();
                result.put("img","file://"+path);
            }else{
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quailty, byteArrayOutputStream);
                result.put("img",Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray()));
            }
            result.put("success",true);
        }catch (Exception e){
            result.put("success",false);
            result.put("msg",e.getMessage());
        }
        callback.invoke(result);
    }




}
