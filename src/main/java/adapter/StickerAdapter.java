/*
 * Binds a list of drawable ids to RecyclerView items. Each item is inflated from the given layout,
 * forced to the given pixel width and height, and shows its drawable in the child with id iv_item.
 * A click on an item calls the listener with the position it was bound at, so the listener can
 * index into the same drawableIds list the caller passed in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import iscon.dev.autocutpaste.R;

/** The sticker picker's items: one image per drawable id; a tap reports its position. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemSelected(int pos);
    }

    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private final int layoutId, itemWidth, itemHeight;
    private final ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, OnItemClickListener listener, int layoutId, ArrayList<Integer> drawableIds, int itemWidth, int itemHeight) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.layoutId = layoutId;
        this.drawableIds = drawableIds;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        // Passing the parent to inflate gives the view layout params. They are then overwritten
        // with the fixed item size, replacing whatever the layout declared.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.image.setImageResource(drawableIds.get(position));
        // The click listener is set again on every bind, so a recycled view reports the position
        // it now shows rather than its old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            // The layout must contain an ImageView with id iv_item. Otherwise image is null and
            // setImageResource throws when binding.
            image = view.findViewById(R.id.iv_item);
        }
    }
}
