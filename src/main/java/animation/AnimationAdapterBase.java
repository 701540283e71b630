/*
 * Decorates another RecyclerView adapter. View creation, binding and the item count go to the
 * wrapped adapter, and after each bind the subclass's animators are started on the item view with
 * the shared duration and interpolator. lastPosition records the last position animated, so with
 * firstOnly set, items that come back into view are shown without animating again.
 */
package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and plays an animation on each item view it binds; with firstOnly, only the
 * first time a position is shown.
 */
public abstract class AnimationAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Interpolator interpolator = new LinearInterpolator();
    private int duration = 300;
    private boolean firstOnly = true;
    /**
     * Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public AnimationAdapterBase(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The unchecked cast holds because every holder passed back to the wrapped adapter was
        // created by that same adapter's onCreateViewHolder.
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    /** The animators to play on a bound item view. */
    protected abstract Animator[] getAnimators(View view);

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Example with firstOnly: binding 0, 1 and 2 animates each one, but binding 1 again after
        // scrolling back does not, since 1 is not above 2.
        if (!firstOnly || position > lastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
