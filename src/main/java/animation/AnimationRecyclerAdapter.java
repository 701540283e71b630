package animation;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AnimationRecyclerAdapter(AnimationAdapterBase adapter) {}
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
    @Override public int getItemCount() { return 0; }
}
