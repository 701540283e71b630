/*
 * Gives AnimationAdapterBase two animators that scale each bound item view from half to full size
 * on both axes together, so the item grows about its pivot (the view's centre by default).
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Items grow from half to full size as they are bound. */
public class ScaleAnimationAdapter extends AnimationAdapterBase {
    public ScaleAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f)};
    }
}
