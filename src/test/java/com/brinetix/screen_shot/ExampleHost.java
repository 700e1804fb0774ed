// Plays the uni-app host app and the system's consent screen for screen capture (see README).
package com.brinetix.screen_shot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.view.Display;
import android.view.Surface;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runnable host that reads the text, shot and options system properties and prints every callback
 * result. It grants consent only when the shot is screenShot.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Static so that ShadowScreenMirror, which is built by the framework, can reach the current
     * page. It is set by open.
     */
    static Activity page;
    /**
     * Each callback payload is kept in arrival order. open clears the list, so indexes count from
     * the latest open.
     */
    static final List<JSONObject> results = new ArrayList<>();

    // Stands in for the phone's screen mirroring: draws the page into each new virtual display.
    @Implements(VirtualDisplay.class)
    public static class ShadowScreenMirror {
        @RealObject VirtualDisplay real;

        @Implementation
        protected void __constructor__(DisplayManagerGlobal global, Display display,
                IVirtualDisplayCallback token, Surface surface) {
            // The real constructor runs first, so the VirtualDisplay is fully built before
            // anything is drawn.
            Shadow.invokeConstructor(VirtualDisplay.class, real, from(DisplayManagerGlobal.class, global),
                    from(Display.class, display), from(IVirtualDisplayCallback.class, token), from(Surface.class, surface));
            // Drawing the page's decor view once and posting it gives the surface's ImageReader
            // exactly one frame, which fires its image listener.
            Canvas canvas = surface.lockHardwareCanvas();
            page.getWindow().getDecorView().draw(canvas);
            surface.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Results are cleared first. The activity is then set up and made visible, a TextView with the
     * given text becomes its content, and the looper is idled so layout finishes before any shot.
     * The module receives an SDK instance whose context is the page.
     */
    static ShotModule open(String text) {
        new Hook().onCreate(RuntimeEnvironment.getApplication());
        results.clear();
        page = Robolectric.buildActivity(Activity.class).setup().visible().get();
        TextView view = new TextView(page);
        view.setText(text);
        page.setContentView(view);
        shadowOf(getMainLooper()).idle();
        ShotModule module = new ShotModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        return module;
    }

    /**
     * The method is looked up by name with a (JSONObject, UniJSCallback) signature, so the shot
     * name must match a public method. Idling afterwards runs work posted to the main looper, such
     * as the image listener.
     */
    static void call(ShotModule module, String method, String options) throws Exception {
        ShotModule.class.getMethod(method, JSONObject.class, UniJSCallback.class)
                .invoke(module, JSON.parseObject(options), (UniJSCallback) data -> results.add((JSONObject) data));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Must follow a call that started the consent activity, because the request code comes from
     * that pending start. If no such start exists, the field read fails on null.
     */
    static void answer(ShotModule module, boolean granted) {
        Binder binder = new Binder();
        // Attaching a null proxy as the binder's local IMediaProjection lets the projection be
        // rebuilt from the intent extra without a real system service.
        binder.attachInterface(ReflectionHelpers.createNullProxy(IMediaProjection.class),
                "android.media.projection.IMediaProjection");
        // A refusal sends RESULT_CANCELED with null data, just as a declined consent screen would.
        Intent data = granted ? new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder) : null;
        module.onActivityResult(shadowOf(page).getNextStartedActivityForResult().requestCode,
                granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        ShotModule module = open(System.getProperty("text", "Hello from the page"));
        String shot = System.getProperty("shot", "windowShot");
        call(module, shot, System.getProperty("options", "{}"));
        if (shot.equals("screenShot")) {
            answer(module, true);
        }
        results.forEach(System.out::println);
    }
}
