/*
 * Robolectric tests that drive the text-adding screen with clicks, grid taps and seek bars, then
 * check the edit field's text, typeface, colours, shader, shadow, opacity and size, and the bitmap
 * it hands back. Each test builds a fresh activity with start. The tap helper opens a tab, runs
 * the main looper so the grid is laid out, clicks a cell and runs the looper again. pixel renders
 * a view through StickerTest.draw so a cell's marking can be read. assertIcon checks every tab
 * icon's tint against the one expected to be yellow.
 */
package iscon.dev.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import iscon.dev.autocutpaste.Activity.M_AddTextActivity;
import util.TextSettings;

@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {
    /**
     * TABS and PANELS are parallel: clicking TABS[i] should show only PANELS[i] and tint ICONS[i]
     * yellow. ICONS has one extra entry, the shadow icon, which assertIcon expects white unless it
     * is the one passed.
     */
    static final int[] TABS = {R.id.text_font, R.id.text_color, R.id.text_bg, R.id.text_opacity, R.id.text_size, R.id.text_bg_texture};
    static final int[] PANELS = {R.id.textfontLL, R.id.textcolorLL, R.id.textbgLL, R.id.textopacityLL, R.id.textsizeLL, R.id.textureLL};
    static final int[] ICONS = {R.id.i1, R.id.i2, R.id.i4, R.id.i5, R.id.i6, R.id.i7, R.id.ic_shadow};

    /** Opens the text screen as ImageEdit's text tab does. */
    static M_AddTextActivity start() {
        return Robolectric.buildActivity(M_AddTextActivity.class).setup().get();
    }

    /** Opens the tab, taps the grid's cell and returns it as drawn after the grid is laid out again. */
    static View tap(Activity a, int tab, int grid, int position) {
        a.findViewById(tab).performClick();
        GridView g = a.findViewById(grid);
        // Running the main looper first lets the grid lay out its cells, so getChildAt(position)
        // has a cell to click.
        shadowOf(Looper.getMainLooper()).idle();
        g.performItemClick(g.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return g.getChildAt(position);
    }

    static int pixel(View v, int x, int y) {
        return StickerTest.draw(v).getPixel(x, y);
    }

    static void assertIcon(Activity a, int yellowIcon) {
        for (int icon : ICONS) {
            // Expected tint is the yellow resource colour for the chosen icon and the white one
            // for all others, compared as SRC_ATOP colour filters.
            int color = a.getResources().getColor(icon == yellowIcon ? R.color.yellow : R.color.white);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(icon)).getColorFilter());
        }
    }

    @Test
    public void editDoneKeepsTheText() {
        M_AddTextActivity a = start();
        EditText text = a.findViewById(R.id.edittext);
        // editDone should appear once the field is tapped, and tapping it should hide it again
        // without changing the typed text.
        View editDone = a.findViewById(R.id.editDone);
        text.setText("Hello");
        text.performClick();
        assertEquals(View.VISIBLE, editDone.getVisibility());
        editDone.performClick();
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, editDone.getVisibility());
    }

    @Test
    public void tabsShowOnlyTheirPanelAndIcon() {
        M_AddTextActivity a = start();
        // t = -1 checks the screen as first opened, before any tab click; Math.max maps it to 0,
        // so the font panel and its icon are expected active by default.
        for (int t = -1; t < TABS.length; t++) {
            int open = Math.max(t, 0);
            if (t >= 0) {
                a.findViewById(TABS[t]).performClick();
            }
            for (int p = 0; p < PANELS.length; p++) {
                assertEquals(p == open ? View.VISIBLE : View.GONE, a.findViewById(PANELS[p]).getVisibility());
            }
            assertIcon(a, ICONS[open]);
        }
    }

    @Test
    public void shadowTabTogglesShadow() {
        M_AddTextActivity a = start();
        EditText text = a.findViewById(R.id.edittext);
        ImageView icon = a.findViewById(R.id.ic_shadow);
        a.findViewById(R.id.text_shadow).performClick();
        // The first click should turn the shadow on with radius 5 and swap the icon's drawable;
        // the second should restore radius 0 and the filled icon.
        assertEquals(5f, text.getShadowRadius(), 0f);
        assertEquals(R.drawable.ic_shdow2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertIcon(a, R.id.ic_shadow);
        a.findViewById(R.id.text_shadow).performClick();
        assertEquals(0f, text.getShadowRadius(), 0f);
        assertEquals(R.drawable.ic_shadow_fill, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fontTapSetsTypefaceAndMarksCell() throws Exception {
        M_AddTextActivity a = start();
        GridView grid = a.findViewById(R.id.fontGV);
        // The font grid should have one cell per file listed under the assets' font folder.
        assertEquals(a.getAssets().list("font").length, grid.getCount());
        Typeface first = ((TextView) grid.getChildAt(0)).getTypeface();
        TextView cell = (TextView) tap(a, R.id.text_font, R.id.fontGV, 2);
        assertNotSame(first, cell.getTypeface());
        assertSame(cell.getTypeface(), ((EditText) a.findViewById(R.id.edittext)).getTypeface());
        // A marked cell has a white pixel at its corner (1,1); an unmarked cell is transparent (0)
        // there.
        assertEquals(Color.WHITE, pixel(cell, 1, 1));
        assertEquals(0, pixel(grid.getChildAt(0), 1, 1));
    }

    @Test
    public void colourAndBackgroundTapsSetArrayColours() {
        M_AddTextActivity a = start();
        EditText text = a.findViewById(R.id.edittext);
        // Colour array position 2 is expected to be red and background position 7 blue. The centre
        // pixel shows the swatch colour and the white corner marks the selection.
        View swatch = tap(a, R.id.text_color, R.id.colorGV, 2);
        assertEquals(12, ((GridView) a.findViewById(R.id.colorGV)).getCount());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // c is taken from the first swatch and reused for the background swatch, so both grids'
        // cells are expected to be the same width.
        int c = swatch.getWidth() / 2;
        assertEquals(Color.RED, pixel(swatch, c, c));
        assertEquals(Color.WHITE, pixel(swatch, 1, 1));
        swatch = tap(a, R.id.text_bg, R.id.bgGV, 7);
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(Color.BLUE, pixel(swatch, c, c));
        assertEquals(Color.WHITE, pixel(swatch, 1, 1));
        // Background cell 2 was never tapped, so its corner should stay unmarked.
        assertEquals(0, pixel(((GridView) a.findViewById(R.id.bgGV)).getChildAt(2), 1, 1));
    }

    @Test
    public void textureTapSetsShaderAndColourTapDropsIt() {
        M_AddTextActivity a = start();
        EditText text = a.findViewById(R.id.edittext);
        View cell = tap(a, R.id.text_bg_texture, R.id.textureGv, 3);
        assertEquals(11, ((GridView) a.findViewById(R.id.textureGv)).getCount());
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        int c = cell.getWidth() / 2;
        // The centre of texture cell 3 should match the top-left pixel of pattern_03 as decoded
        // from resources.
        assertEquals(BitmapFactory.decodeResource(a.getResources(), R.drawable.pattern_03).getPixel(0, 0), pixel(cell, c, c));
        // Tapping any colour should clear the texture shader from the field's paint.
        tap(a, R.id.text_color, R.id.colorGV, 0);
        assertNull(text.getPaint().getShader());
    }

    @Test
    public void barsSetOpacityAndSize() {
        M_AddTextActivity a = start();
        EditText text = a.findViewById(R.id.edittext);
        ((SeekBar) a.findViewById(R.id.seek_opacity)).setProgress(51);
        // Progress 51 is expected to give alpha 51/255 = 0.2.
        assertEquals(0.2f, text.getAlpha(), 0.001f);
        ((SeekBar) a.findViewById(R.id.seek_size)).setProgress(90);
        // Size progress is expected to be used directly as the text size, so 90 gives 90f.
        assertEquals(90f, text.getTextSize(), 0f);
    }

    @Test
    public void doneHandsBackTheFieldAsBitmap() {
        M_AddTextActivity a = start();
        // Cleared first so that a bitmap left in the static field by another test cannot satisfy
        // the checks below.
        TextSettings.bitmap = null;
        a.findViewById(R.id.done).performClick();
        // With empty text, done should only toast, leave the bitmap unset and keep the screen
        // open.
        assertEquals("Please Enter Something !!", ShadowToast.getTextOfLatestToast());
        assertNull(TextSettings.bitmap);
        assertFalse(a.isFinishing());

        EditText text = a.findViewById(R.id.edittext);
        text.setText("Hello");
        ((SeekBar) a.findViewById(R.id.seek_opacity)).setProgress(100);
        // Idling lays the field out, so its width and height are measured before done takes the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idle();
        int w = text.getWidth(), h = text.getHeight();
        a.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(w, TextSettings.bitmap.getWidth());
        assertEquals(h, TextSettings.bitmap.getHeight());
        // The stored alpha is expected to equal the opacity bar's progress, 100.
        assertEquals(100, TextSettings.alpha);
        // Scanning the middle row for any non-transparent pixel shows the text was really drawn
        // into the bitmap, not just sized.
        boolean drawn = false;
        for (int x = 0; x < w; x++) {
            drawn |= Color.alpha(TextSettings.bitmap.getPixel(x, h / 2)) > 0;
        }
        assertTrue(drawn);
    }

    @Test
    public void closeCancels() {
        M_AddTextActivity a = start();
        a.findViewById(R.id.close).performClick();
        // Close should finish the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
