package effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects for the editor's images: each one sets its own ColorMatrix filter on the view. */
public class EffectFilters {

    private static void apply(ImageView view, float... matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Multiplies red, green and blue and adds offset (0..255) to each. */
    private static void scale(ImageView view, float r, float g, float b, float offset) {
        apply(view, r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0);
    }

    /** Grey (luminance) times r, g, b: plain grey for 1, 1, 1, a tinted grey otherwise. */
    private static void tint(ImageView view, float r, float g, float b) {
        apply(view, .3f * r, .59f * r, .11f * r, 0, 0, .3f * g, .59f * g, .11f * g, 0, 0,
                .3f * b, .59f * b, .11f * b, 0, 0, 0, 0, 0, 1, 0);
    }

    private static void saturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void original(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void effect1(ImageView view) {
        tint(view, 1, 1, 1);
    }

    /** Sepia. */
    public static void effect2(ImageView view) {
        tint(view, 1.1f, .86f, .6f);
    }

    /** Negative. */
    public static void effect4(ImageView view) {
        scale(view, -1, -1, -1, 255);
    }

    /** Warm. */
    public static void effect5(ImageView view) {
        scale(view, 1.15f, 1, .8f, 0);
    }

    /** Cool. */
    public static void effect6(ImageView view) {
        scale(view, .8f, 1, 1.15f, 0);
    }

    /** Brighter. */
    public static void effect7(ImageView view) {
        scale(view, 1, 1, 1, 40);
    }

    /** Darker. */
    public static void effect9(ImageView view) {
        scale(view, .7f, .7f, .7f, 0);
    }

    /** More contrast. */
    public static void effect12(ImageView view) {
        scale(view, 1.4f, 1.4f, 1.4f, -51);
    }

    /** Less saturation. */
    public static void effect14(ImageView view) {
        saturation(view, .4f);
    }

    /** More saturation. */
    public static void effect15(ImageView view) {
        saturation(view, 1.8f);
    }

    /** Channels swapped: red from blue, green from red, blue from green. */
    public static void effect16(ImageView view) {
        apply(view, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Channels swapped: red from green, green from blue, blue from red. */
    public static void effect17(ImageView view) {
        apply(view, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Red tint. */
    public static void effect18(ImageView view) {
        tint(view, 1.3f, .8f, .8f);
    }

    /** Green tint. */
    public static void effect19(ImageView view) {
        tint(view, .8f, 1.2f, .8f);
    }

    /** Blue tint. */
    public static void effect20(ImageView view) {
        tint(view, .8f, .9f, 1.3f);
    }

    /** Less contrast. */
    public static void effect21(ImageView view) {
        scale(view, .6f, .6f, .6f, 51);
    }

    /** Faded: lighter and warmer. */
    public static void effect22(ImageView view) {
        scale(view, .85f, .8f, .7f, 35);
    }
}
