package adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/** Colour swatches: the texture grid's square cells, each filled with one colour. */
public class TextColorAdapter extends TextureAdapter {
    public TextColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    void show(ImageView cell, int color) {
        cell.setImageDrawable(new ColorDrawable(color));
    }
}
