package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.view.View;

public class EditView extends View {
    public EditView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {}
}
