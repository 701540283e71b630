package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class StickerView extends ComponentView {
    public interface StickerListener {
        void onSelected(View view);
        void onDeleted(View view);
        void onEdited();
        void onTextChanged(View view, String text);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(ComponentInfo info) {}
    public void setMainImageBitmap(Bitmap bitmap) {}
    public void setStickerListener(StickerListener listener) {}
    public boolean getBorderVisbilty() { return false; }
    public void setHueProg(int hue) {}
    public int getHueProg() { return 0; }
    public void setAlphaProg(int alpha) {}
    public int getAlphaProg() { return 255; }
}
