package animation;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleAnimationAdapter extends AnimationAdapterBase {
    public ScaleAnimationAdapter(RecyclerView.Adapter<?> adapter) {}
}
