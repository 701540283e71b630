package animation;

import android.animation.Animator;
import android.view.View;

/** The adapter set on the list: hands everything to the animating adapter it wraps. */
public class AnimationRecyclerAdapter extends AnimationAdapterBase {
    public AnimationRecyclerAdapter(AnimationAdapterBase adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }
}
