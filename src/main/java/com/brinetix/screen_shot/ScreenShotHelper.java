/*
 * Captures one frame of the device screen through a MediaProjection built from the user's consent
 * result. The constructor turns the result code and intent into a projection. Each startScreenShot
 * call mirrors the display into a new one-image ImageReader. The first frame that arrives goes to
 * finish, which turns it into a Bitmap, releases the virtual display and the reader, and passes
 * the Bitmap (or null) to the listener.
 */
package com.brinetix.screen_shot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

public class ScreenShotHelper {

    public interface OnScreenShotListener {
        void onFinish(Bitmap bitmap);
    }

    private final Activity activity;
    private final OnScreenShotListener listener;
    private final MediaProjection mediaProjection;
    /**
     * Bound to the main looper, so the projection callback, the image listener and therefore
     * onFinish all run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VirtualDisplay display;

    public ScreenShotHelper(Activity activity, int resultCode, Intent data, OnScreenShotListener listener) {
        this.activity = activity;
        this.listener = listener;
        MediaProjectionManager manager = (MediaProjectionManager)
                activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = manager.getMediaProjection(resultCode, data);
        if (mediaProjection != null) {
            // Newer Android versions refuse createVirtualDisplay on a projection that has no
            // registered callback. The empty callback meets that rule without reacting to stop
            // events.
            mediaProjection.registerCallback(new MediaProjection.Callback() {}, handler);
        }
    }

    public void startScreenShot() {
        // A null projection, for example from a refused consent, is reported at once as a null
        // bitmap.
        if (mediaProjection == null) {
            listener.onFinish(null);
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ImageReader reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(this::finish, handler);
        display = mediaProjection.createVirtualDisplay("screen_shot", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
    }

    private void finish(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        Bitmap bitmap = null;
        if (image != null) {
            Image.Plane plane = image.getPlanes()[0];
            // A row's stride can be wider than width times pixel stride. For example, width 1080,
            // row stride 4352 and pixel stride 4 give a 1088-pixel-wide bitmap that lines up with
            // the buffer. A 1080-wide bitmap would read the padding as pixels and skew each row.
            Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                    Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(plane.getBuffer());
            // Crops off the padding columns to keep the image's real width and height.
            bitmap = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
            image.close();
        }
        // Runs whether or not an image arrived, so each capture tears down its display and reader
        // after the first callback.
        display.release();
        reader.close();
        listener.onFinish(bitmap);
    }
}
