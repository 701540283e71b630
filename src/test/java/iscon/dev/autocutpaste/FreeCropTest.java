/*
 * Robolectric tests of the free-crop path, from a photo picked on the start screen to ImageEdit. A
 * finger outline plus Done keeps only the inside of the static SplashActivity.bitmap and starts
 * EraseActivity for request 111. An erase stroke plus Done leaves its result in
 * SplashActivity.subjectBitmap and opens ImageEdit. open() chains SplashActivityTest.pick and
 * photo into a ready crop screen, drag() feeds a stroke, and cut() combines both with Done. Each
 * assertion reads the static bitmaps right after the action that sets them.
 */
package iscon.dev.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import iscon.dev.autocutpaste.Activity.EraseActivity;
import iscon.dev.autocutpaste.Activity.FreeCropActivity;
import iscon.dev.autocutpaste.Activity.ImageEdit;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FreeCropTest {

    /** Picks a red 100x80 photo (shown at 309x242) and opens the crop screen, how-to tapped away. */
    private static FreeCropActivity open() throws Exception {
        // The gallery answers with a 100x80 red PNG; the start screen's next started intent is the
        // one that opens the crop screen, and it is reused to build that screen.
        Intent started = shadowOf(SplashActivityTest.pick(Activity.RESULT_OK,
                SplashActivityTest.photo(100, 80, Color.RED))).getNextStartedActivity();
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class, started).setup().get();
        // The how-to overlay is tapped away and checked gone, so each test starts from the same
        // screen with the overlay closed.
        View close = activity.findViewById(R.id.closeView);
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        return activity;
    }

    /** Sends a finger stroke through the given points to the view. */
    private static void drag(View view, int... xy) {
        // The first x, y pair becomes ACTION_DOWN and each later pair ACTION_MOVE, all at time 0;
        // drag(v, 10, 10, 200, 10, 200, 200) sends DOWN at 10,10, MOVE to 200,10 and MOVE to
        // 200,200.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        // ACTION_UP repeats the last point; the array needs an even length of at least two, since
        // an empty one would index -2 and throw.
        int n = xy.length;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    private static View cropView(Activity activity) {
        // The outline is drawn in the last child of crop_it; reset and rotate replace that child,
        // so it is looked up again for each stroke instead of kept.
        ViewGroup crop = (ViewGroup) activity.findViewById(R.id.crop_it);
        return crop.getChildAt(crop.getChildCount() - 1);
    }

    private static int pixel(View view, int x, int y) {
        // Renders the whole view into a new bitmap, so the pixel shows the photo with any outline
        // stroke drawn over it.
        return StickerTest.draw(view).getPixel(x, y);
    }

    /** Draws the outline and presses Done. */
    private static FreeCropActivity cut(int... outline) throws Exception {
        FreeCropActivity activity = open();
        drag(cropView(activity), outline);
        activity.findViewById(R.id.done).performClick();
        // Runs the main-thread tasks due within 100 ms of simulated time, so work that Done posts
        // has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void doneKeepsInsideOutlineAndOpensErase() throws Exception {
        // A rectangle from 150,100 to 300,230 in crop-view coordinates; 225,165 is its centre,
        // 35,30 and 60,200 lie left of it and 225,290 below it.
        FreeCropActivity activity = cut(150, 100, 300, 100, 300, 230, 150, 230);
        assertEquals(Color.RED, SplashActivity.bitmap.getPixel(225, 165));
        // Clear outside, also between the outline and the corner 0,0.
        assertEquals(0, Color.alpha(SplashActivity.bitmap.getPixel(35, 30)));
        assertEquals(0, Color.alpha(SplashActivity.bitmap.getPixel(60, 200)));
        assertEquals(0, Color.alpha(SplashActivity.bitmap.getPixel(225, 290)));
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(111, next.requestCode);
    }

    @Test
    public void doneWithoutOutlineShowsSnackbar() throws Exception {
        FreeCropActivity activity = open();
        Bitmap photo = SplashActivity.bitmap;
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", text.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(photo, SplashActivity.bitmap);
    }

    @Test
    public void resetRotateAndBack() throws Exception {
        FreeCropActivity activity = open();
        View crop = activity.findViewById(R.id.crop_it);
        // The stroke crosses 100,10, so that pixel shows the outline rather than the photo's red
        // until reset clears it.
        drag(cropView(activity), 10, 10, 200, 10, 200, 200);
        assertNotEquals(Color.RED, pixel(crop, 100, 10));
        activity.findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, pixel(crop, 100, 10));
        drag(cropView(activity), 50, 50, 150, 50, 150, 150);
        assertNotEquals(Color.RED, pixel(crop, 100, 50));

        // Read before rotating: a quarter turn must swap the crop view's width and height, and
        // rotating also drops the second stroke across 100,50.
        int width = crop.getWidth(), height = crop.getHeight();
        activity.findViewById(R.id.rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height, crop.getWidth());
        assertEquals(width, crop.getHeight());
        assertEquals(Color.RED, pixel(crop, 100, 50));
        // Reset and rotate replace the outline's view; none stack.
        assertEquals(1, ((ViewGroup) crop).getChildCount());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraseClearsStrokeAndHandsOnToImageEdit() throws Exception {
        FreeCropActivity crop = cut(10, 10, 200, 10, 200, 200, 10, 200);
        Intent toErase = shadowOf(crop).getNextStartedActivity();
        // A first erase screen only checks that Back finishes it; a second one is built from the
        // same intent for the real erase, since the first is finishing.
        EraseActivity closed = Robolectric.buildActivity(EraseActivity.class, toErase).setup().get();
        closed.findViewById(R.id.back).performClick();
        assertTrue(closed.isFinishing());

        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, toErase).setup().get();
        drag(erase.findViewById(R.id.erase_image), 50, 100, 150, 100);
        erase.findViewById(R.id.done).performClick();
        Bitmap result = SplashActivity.subjectBitmap;
        // 100,107 and 44,100 are cleared but 100,114 stays red: the brush reaches at least 7 px
        // beside the line from 50,100 to 150,100 and 6 px past its start, but not 14 px.
        assertEquals(0, Color.alpha(result.getPixel(100, 100)));
        assertEquals(0, Color.alpha(result.getPixel(100, 107)));
        assertEquals(0, Color.alpha(result.getPixel(44, 100)));
        assertEquals(Color.RED, result.getPixel(100, 114));

        ShadowActivity shadow = shadowOf(erase);
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(ImageEdit.class.getName(), edit.intent.getComponent().getClassName());
        // A cancelled editor leaves the erase screen open; only RESULT_OK finishes it, and it
        // passes RESULT_OK back.
        shadow.receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(erase.isFinishing());
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Answering the crop screen's request with that result finishes it with RESULT_OK as well,
        // so the whole chain closes.
        shadowOf(crop).receiveResult(toErase, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }
}
