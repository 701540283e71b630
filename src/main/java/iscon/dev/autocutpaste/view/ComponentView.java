package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ComponentView extends FrameLayout {
    public ComponentView(Context context) {
        super(context);
    }

    public void setBorderVisibility(boolean visible) {}
}
