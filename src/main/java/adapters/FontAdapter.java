/*
 * Loads every font asset into a Typeface once, in the constructor, and shows each one as an "Abc"
 * sample cell. Cells are reused: the fixed look is applied only when a new TextView is made, while
 * the typeface and the selection frame are set on every call. TextureAdapter.mark draws the frame.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import util.TextSettings;

/** One cell per font asset, showing a sample in that font; the selected cell is framed. */
public class FontAdapter extends BaseAdapter {
    /**
     * Public and assigned directly by the caller; -1 frames no cell.
     */
    public int selectedPosition = -1;
    private final Context context;
    private final Typeface[] typefaces;

    public FontAdapter(Context context, String[] assetPaths) {
        this.context = context;
        typefaces = new Typeface[assetPaths.length];
        for (int i = 0; i < assetPaths.length; i++) {
            // Every typeface is created up front, so the cost of a long font list falls on
            // construction rather than on scrolling.
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), assetPaths[i]);
        }
    }

    @Override public int getCount() { return typefaces.length; }
    @Override public Object getItem(int position) { return typefaces[position]; }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setText("Abc");
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(24);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(TextSettings.dp(context, 48));
        }
        cell.setTypeface(typefaces[position]);
        // mark also runs for unselected cells, which clears a frame left on a reused view.
        TextureAdapter.mark(cell, position == selectedPosition);
        return cell;
    }
}
