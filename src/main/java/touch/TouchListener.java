package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view under one finger (translationX/Y) and scales it with two (scaleX/Y by the
 * change of the distance between the fingers).
 */
public class TouchListener implements View.OnTouchListener {
    /** Where the moving finger is in the view's own (untransformed) coordinates. */
    private float lastX, lastY;
    /** Distance between two fingers on screen, at the last event. */
    private float lastDistance;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays moves the view from here on.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(view, event);
                    float scale = view.getScaleX() * distance / lastDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    lastDistance = distance;
                } else {
                    // The view moves with the finger, so the finger stays at lastX, lastY in view
                    // coordinates; the offset there is scaled to screen pixels.
                    view.setTranslationX(view.getTranslationX() + (event.getX() - lastX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - lastY) * view.getScaleY());
                }
                break;
        }
        return true;
    }

    /** Distance of the first two fingers in screen pixels. */
    private static float distance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
