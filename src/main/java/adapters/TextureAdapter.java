package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import util.TextSettings;

/**
 * Square grid cells, one per drawable id, each showing its pattern. The cell at selectedPosition
 * is framed in white; -1 frames none.
 */
public class TextureAdapter extends BaseAdapter {
    public int selectedPosition = -1;
    private final Context context;
    private final int[] items;

    public TextureAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.items = drawableIds;
    }

    @Override public int getCount() { return items.length; }
    @Override public Object getItem(int position) { return items[position]; }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    super.onMeasure(widthSpec, widthSpec);
                }
            };
            cell.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        show(cell, items[position]);
        mark(cell, position == selectedPosition);
        return cell;
    }

    /** Puts the item into its cell: here a drawable id. */
    void show(ImageView cell, int item) {
        cell.setImageResource(item);
    }

    /** Pads the cell and frames it in white when it is the selected one. */
    static void mark(View cell, boolean selected) {
        int width = TextSettings.dp(cell.getContext(), 3);
        cell.setPadding(width, width, width, width);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(width, Color.WHITE);
        cell.setBackground(selected ? frame : null);
    }
}
