package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

import iscon.dev.autocutpaste.R;

/**
 * Values the screens hand to each other: the text screen's bitmap and opacity, the last saved
 * image's path, the sticker list and its layout type.
 */
public class TextSettings {
    /** The text screen's rendered text, read by ImageEdit for request 222. */
    public static Bitmap bitmap;
    /** Opacity of that text, 0-255. */
    public static int alpha = 255;
    /** Path of the last image ImageEdit saved. */
    public static String savedPath;
    /** 1 and 3: six-column grid of stickers; anything else: a single row. */
    public static int layoutType;

    public static ArrayList<Integer> getStickerIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
                R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06));
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
