package animation;

import android.view.animation.Interpolator;

public abstract class AnimationAdapterBase {
    public void setInterpolator(Interpolator interpolator) {}
    public void setDuration(int duration) {}
    public void setFirstOnly(boolean firstOnly) {}
}
