/*
 * Robolectric tests of the start screen: the pick button asks the gallery for an image, a
 * RESULT_OK photo is decoded into the static SplashActivity.bitmap and opens FreeCropActivity, and
 * a cancelled pick changes nothing. pick() and photo() also drive the flows in FreeCropTest and
 * ImageEditTest.
 */
package iscon.dev.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import iscon.dev.autocutpaste.Activity.FreeCropActivity;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app, presses the pick button and answers the gallery with the given result. */
    static SplashActivity pick(int resultCode, Intent data) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // The pick request also sits in the plain started list; taking it off leaves only what the
        // result starts, so later getNextStartedActivity calls see the crop screen or null.
        shadow.getNextStartedActivity();
        shadow.receiveResult(request.intent, resultCode, data);
        return splash;
    }

    /** A picked photo: a PNG file made here, handed back as the gallery does. */
    public static Intent photo(int width, int height, int color) throws Exception {
        // PNG is lossless, so every pixel reads back as the given colour; the file Uri goes back
        // as the result data.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void pickedPhotoOpensFreeCrop() throws Exception {
        // Cleared first so the checks prove that this pick set it.
        SplashActivity.bitmap = null;
        ShadowActivity splash = shadowOf(pick(Activity.RESULT_OK, photo(40, 30, Color.RED)));
        assertEquals(40, SplashActivity.bitmap.getWidth());
        // 20,15 is the centre of the 40x30 photo.
        assertEquals(Color.RED, SplashActivity.bitmap.getPixel(20, 15));
        Intent started = splash.getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), started.getComponent().getClassName());
        // Building the crop screen from that intent checks it starts without throwing.
        Robolectric.buildActivity(FreeCropActivity.class, started).setup();
    }

    @Test
    public void cancelledPickStaysOnStart() {
        // A cancelled pick starts nothing, leaves bitmap null and keeps the start screen open.
        SplashActivity.bitmap = null;
        SplashActivity splash = pick(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(SplashActivity.bitmap);
        assertFalse(splash.isFinishing());
    }
}
