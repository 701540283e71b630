package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemSelected(int pos);
    }

    public StickerAdapter(Context context, OnItemClickListener listener, int layoutId, ArrayList<Integer> drawableIds, int itemWidth, int itemHeight) {}

    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) { return new Holder(new View(parent.getContext())); }
    @Override public void onBindViewHolder(Holder holder, int position) {}
    @Override public int getItemCount() { return 0; }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) { super(view); }
    }
}
