/*
 * Robolectric tests of the sticker layer in ImageEdit. The sticker tab shows a list of
 * TextSettings.getStickerIds, and a tap adds a selected StickerView centred in fl_sticker. Touches
 * select and drag stickers, the hue and alpha bars change only the selected one, and the text
 * screen's result for request 222 adds a text sticker. openPanel and addSticker run the main
 * looper after each click so the list and layer are laid out before they are read; draw renders a
 * view for pixel checks and also serves FreeCropTest.
 */
package iscon.dev.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import iscon.dev.autocutpaste.Activity.ImageEdit;
import iscon.dev.autocutpaste.Activity.M_AddTextActivity;
import iscon.dev.autocutpaste.view.StickerView;
import util.TextSettings;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    static RecyclerView openPanel(Activity a) {
        a.findViewById(R.id.llsticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.rv_stickers);
    }

    static StickerView addSticker(Activity a, int pos) {
        ((RecyclerView) a.findViewById(R.id.rv_stickers)).getChildAt(pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        // The newest sticker is the last child of fl_sticker.
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    static Bitmap draw(View v) {
        // The bitmap takes the view's size, so a view not yet laid out (0 wide or high) makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void touch(Activity a, int action, float x, float y) {
        // Sent to the decor view so the window's own hit testing picks the sticker, unlike a touch
        // dispatched to one sticker directly.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickerTabShowsAndHidesPanel() {
        ImageEdit a = ImageEditTest.start();
        View panel = a.findViewById(R.id.ll_sticker);
        a.findViewById(R.id.llsticker).performClick();
        RecyclerView list = a.findViewById(R.id.rv_stickers);
        // task by task until the items are bound: they start at half size
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(TextSettings.getStickerIds().size(), list.getChildCount());
        // Each item is 40 px wide (320 / 8) and 60 high, and its centre 20,30 is opaque, so the
        // sticker image is drawn.
        assertEquals(320 / 8, list.getChildAt(0).getWidth());
        assertEquals(60, list.getChildAt(0).getHeight());
        assertEquals(255, Color.alpha(draw(list.getChildAt(0)).getPixel(20, 30)));
        assertEquals(0.5f, list.getChildAt(5).getScaleX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, list.getChildAt(5).getScaleX(), 0.01f);
        // A second tap hides the panel only after its animation: it is still visible at once and
        // gone within 500 ms of simulated time.
        a.findViewById(R.id.llsticker).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tapAddsSelectedStickerTouchSelectsAndDrags() {
        ImageEdit a = ImageEditTest.start();
        openPanel(a);
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        StickerView first = addSticker(a, 0);
        assertEquals(1, layer.getChildCount());
        // 140 px square, placed in the middle: its left is half the layer's width less 70, and its
        // top likewise.
        assertEquals(140, first.getWidth());
        assertEquals(layer.getWidth() / 2 - 70, first.getLeft());
        assertEquals(layer.getHeight() / 2 - 70, first.getTop());
        assertTrue(first.getBorderVisbilty());
        // The selection border is drawn white at the corner; once deselected, that pixel is
        // transparent.
        assertEquals(Color.WHITE, draw(first).getPixel(0, 0));
        StickerView second = addSticker(a, 1);
        assertEquals(2, layer.getChildCount());
        assertTrue(second.getBorderVisbilty());
        assertFalse(first.getBorderVisbilty());
        assertEquals(0, draw(first).getPixel(0, 0));
        // the second covers the first: touch it, then drag it by (20, 10)
        int[] at = new int[2];
        second.getLocationInWindow(at);
        // Touch 5 px inside the second's corner, then move by 20, 10 and lift.
        touch(a, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(a, MotionEvent.ACTION_MOVE, at[0] + 25, at[1] + 15);
        touch(a, MotionEvent.ACTION_UP, at[0] + 25, at[1] + 15);
        assertEquals(20f, second.getTranslationX(), 0.01f);
        assertEquals(10f, second.getTranslationY(), 0.01f);
        assertEquals(0f, first.getTranslationX(), 0.01f);
        assertTrue(second.getBorderVisbilty());
        // the second moved off the first's top left corner: touching there selects the first
        first.getLocationInWindow(at);
        touch(a, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(a, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        assertTrue(first.getBorderVisbilty());
        assertFalse(second.getBorderVisbilty());
        // Tapping the main frame clears the selection.
        a.findViewById(R.id.frame_main).performClick();
        assertFalse(first.getBorderVisbilty());
    }

    @Test
    public void barsChangeOnlyTheSelectedSticker() {
        ImageEdit a = ImageEditTest.start();
        openPanel(a);
        StickerView first = addSticker(a, 0);
        // Centre pixel of the sticker whose colour must stay unchanged.
        int red = draw(first).getPixel(70, 70);
        StickerView second = addSticker(a, 0);
        SeekBar hue = a.findViewById(R.id.stickerHueBar);
        SeekBar alpha = a.findViewById(R.id.stickerAlphaBar);
        // The bars act on the selected sticker, here the second, added last.
        hue.setProgress(120);
        alpha.setProgress(100);
        assertEquals(120, second.getHueProg());
        assertEquals(100, second.getAlphaProg());
        assertEquals(0, first.getHueProg());
        assertEquals(255, first.getAlphaProg());
        assertEquals(red, draw(first).getPixel(70, 70));
        int turned = draw(second).getPixel(70, 70);
        // Alpha 100 within 2, and the channels rotate: red into green, green into blue, blue into
        // red, each within 8.
        assertEquals(100, Color.alpha(turned), 2);
        // red turned by 120 degrees is green
        assertEquals(Color.red(red), Color.green(turned), 8);
        assertEquals(Color.green(red), Color.blue(turned), 8);
        assertEquals(Color.blue(red), Color.red(turned), 8);
        // selecting the first by touch gives the bars its values and leaves the second's alone
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, hue.getProgress());
        assertEquals(255, alpha.getProgress());
        // Moving the bars to the first's values left the second's 120 and 100 as they were.
        assertEquals(120, second.getHueProg());
        assertEquals(100, second.getAlphaProg());
    }

    @Test
    public void textScreenResultAddsTextSticker() {
        ImageEdit a = ImageEditTest.start();
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        a.findViewById(R.id.lltext).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(M_AddTextActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(222, request.requestCode);
        // A cancelled text screen adds nothing to the layer.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, layer.getChildCount());
        // A 70x20 blue text at alpha 128 is what the text screen leaves in TextSettings.
        Bitmap text = Bitmap.createBitmap(70, 20, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.BLUE);
        TextSettings.bitmap = text;
        TextSettings.alpha = 128;
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layer.getChildCount());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        assertTrue(sticker.getBorderVisbilty());
        // TextSettings.bitmap is replaced by a 140x40 version, twice the 70x20 text.
        assertEquals(140, TextSettings.bitmap.getWidth());
        assertEquals(40, TextSettings.bitmap.getHeight());
        // fitted into 140 x 140: 40 px high in the middle
        Bitmap drawn = draw(sticker);
        // The centre pixel is blue at about alpha 128; ORing in full alpha compares only the
        // colour. The 40 px band spans rows 50 to 90, so row 40 is empty.
        assertEquals(128, Color.alpha(drawn.getPixel(70, 70)), 2);
        assertEquals(Color.BLUE, drawn.getPixel(70, 70) | 0xFF000000);
        assertEquals(0, drawn.getPixel(70, 40));
    }

    @Test
    public void saveClearsBorders() {
        // Granted before the editor starts so Save takes its write path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageEdit a = ImageEditTest.start();
        openPanel(a);
        StickerView sticker = addSticker(a, 0);
        a.findViewById(R.id.save).performClick();
        // After Save the sticker is deselected and its corner pixel no longer shows the border.
        assertFalse(sticker.getBorderVisbilty());
        assertEquals(0, draw(sticker).getPixel(0, 0));
    }
}
