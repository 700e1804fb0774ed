/*
 * Drives ShotModule through ExampleHost's helpers under Robolectric and checks the JSON that each
 * call hands its callback. windowShot is tested to a file, to base64 and to an unwritable path.
 * screenShot is tested when granted, when repeated without a new prompt, and when refused.
 * Tools.rotateImage is checked on a small JPEG.
 */
package com.brinetix.screen_shot;

import static com.brinetix.screen_shot.ExampleHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShotModuleTest {

    private static Bitmap savedImage(int index) throws Exception {
        assertTrue(results.get(index).getBooleanValue("success"));
        return BitmapFactory.decodeFile(results.get(index).getString("img").substring("file://".length()));
    }

    @Test
    public void windowShotAnswersFileBase64OrFailure() throws Exception {
        ShotModule module = open("Window");
        call(module, "windowShot", "{\"path\":\"target/window.jpg\"}");
        // Matching the decor view's height shows the whole window was saved.
        assertEquals(page.getWindow().getDecorView().getHeight(), savedImage(0).getHeight());

        call(module, "windowShot", "{\"base64\":true,\"quailty\":50}");
        byte[] jpeg = Base64.getDecoder().decode(results.get(1).getString("img"));
        // Every JPEG file starts with 0xFF 0xD8 0xFF, written here as signed bytes.
        assertArrayEquals(new byte[] {-1, -40, -1}, Arrays.copyOf(jpeg, 3));

        call(module, "windowShot", "{\"path\":\"/no/such/folder/shot.jpg\"}");
        assertFalse(results.get(2).getBooleanValue("success"));
    }

    @Test
    public void screenShotAsksOnceThenShootsTheScreenUnlessRefused() throws Exception {
        ShotModule module = open("Screen text");
        call(module, "screenShot", "{}");
        // No callback fires before the consent answer.
        assertTrue(results.isEmpty());
        answer(module, true);
        Bitmap saved = savedImage(0);
        assertEquals(page.getResources().getDisplayMetrics().heightPixels, saved.getHeight());
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // More than two distinct colours shows that the drawn text reached the capture, not just a
        // blank frame.
        assertTrue(Arrays.stream(pixels).distinct().count() > 2);

        call(module, "screenShot", "{}");
        // The second call starts no consent activity, so the first grant is reused.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertNotNull(savedImage(1));

        // A fresh open resets results, so index 0 is the refused call.
        ShotModule refused = open("Refused");
        call(refused, "screenShot", "{}");
        answer(refused, false);
        assertFalse(results.get(0).getBooleanValue("success"));
    }

    @Test
    public void rotateImageBy90SwapsWidthAndHeight() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 40×20 image turned by 90 degrees should come back 20×40.
        Bitmap rotated = Tools.rotateImage(jpeg.toByteArray(), 90);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }
}
