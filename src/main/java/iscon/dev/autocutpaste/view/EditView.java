package iscon.dev.autocutpaste.view;

import android.content.Context;

/** A layer item in edit mode shows its frame. */
public class EditView extends ComponentView {
    public EditView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        setBorderVisibility(inEdit);
    }
}
