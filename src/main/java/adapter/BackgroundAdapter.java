/*
 * Supplies one thumbnail view per asset path for a list. getView builds a fresh ImageView on every
 * call, decodes the asset at a quarter of its size, and gives it a yellow background when its
 * position matches the one passed to setSelectedPosition. setSelectedPosition only stores the
 * value and notifies no observer, so the caller must refresh the list for the frame to move.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

import iscon.dev.autocutpaste.R;

/** Thumbnails of background images in the assets; the selected one is framed in yellow. */
public class BackgroundAdapter extends BaseAdapter {
    private final ArrayList<String> assetPaths;
    private final Context context;
    /**
     * -1 matches no position, so no thumbnail is framed until a selection is set.
     */
    private int selectedPosition = -1;

    public BackgroundAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView view = new ImageView(context);
        // Width is 56 dp converted to pixels (112 px at density 2), while the height follows the
        // parent.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (56 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = (int) (4 * density);
        view.setPadding(padding, padding, padding, padding);
        if (position == selectedPosition) {
            // The colour shows as a frame only through the 4 dp padding around the image.
            view.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }
        // A quarter of each side is enough for a thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        try {
            // On an IOException the stack trace is printed and the cell is returned with no image.
            view.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(assetPaths.get(position)), null, options));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
