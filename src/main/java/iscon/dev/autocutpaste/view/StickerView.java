/*
 * A ComponentView holding one ImageView that fills it. setComponentInfo or setMainImageBitmap
 * chooses the image, and setComponentInfo also sizes the view and places it by margins in a
 * FrameLayout parent. Hue and alpha are stored and combined into one colour matrix whenever either
 * changes. A touch reports selection to the listener and then drags the view by changing its
 * translation, leaving the margins untouched; the listener must be set before the first touch.
 */
package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image placed on the sticker layer. Touching it selects it, dragging moves it; its hue and
 * opacity can be changed.
 */
public class StickerView extends ComponentView {
    public interface StickerListener {
        void onSelected(View view);
        void onDeleted(View view);
        void onEdited();
        void onTextChanged(View view, String text);
    }

    private final ImageView image;
    private StickerListener listener;
    /**
     * These start values give unchanged colours: hue 0 turns nothing and alpha 255 keeps full
     * opacity.
     */
    private int hue, alpha = 255;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setComponentInfo(ComponentInfo info) {
        // Margins take effect only if the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(info.getWidth(), info.getHeight());
        params.leftMargin = info.getLeft();
        params.topMargin = info.getTop();
        setLayoutParams(params);
        setRotation(info.getRotation());
        image.setImageResource(info.getDrawableId());
    }

    public void setMainImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setHueProg(int hue) {
        this.hue = hue;
        applyColor();
    }

    public int getHueProg() {
        return hue;
    }

    public void setAlphaProg(int alpha) {
        this.alpha = alpha;
        applyColor();
    }

    public int getAlphaProg() {
        return alpha;
    }

    /** Turns the colours about the grey axis by hue degrees and scales alpha by alpha/255. */
    private void applyColor() {
        double angle = Math.toRadians(hue);
        // This is a rotation about the grey axis. At hue 0, c is 1 and s and t are 0, so the
        // matrix is the identity. At 120, c is -0.5 and t and s are both 0.5, which gives an exact
        // swap: red from blue, green from red, blue from green.
        float c = (float) Math.cos(angle), s = (float) (Math.sin(angle) / Math.sqrt(3)), t = (1 - c) / 3;
        // The fourth row scales only alpha, so alpha 128 shows the image at about half opacity
        // (128/255 ≈ 0.5).
        image.setColorFilter(new ColorMatrixColorFilter(new float[]{
                c + t, t - s, t + s, 0, 0,
                t + s, c + t, t - s, 0, 0,
                t - s, t + s, c + t, 0, 0,
                0, 0, 0, alpha / 255f, 0}));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The listener clears every border first, so this one's is shown afterwards.
            listener.onSelected(this);
            setBorderVisibility(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are screen-based, so the delta is not skewed by the view's own
            // translation or rotation. The first move measures from the point stored on
            // ACTION_DOWN.
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // Stored on every event, so each move adds only the distance since the previous event.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the later move events of the gesture coming to this view.
        return true;
    }
}
