package adapters;

import android.content.Context;

/** Swatches of the text field's background colours; the same cells as the text colours. */
public class BackgroundColorAdapter extends TextColorAdapter {
    public BackgroundColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
