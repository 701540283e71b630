/*
 * A FrameLayout that draws its children and then, while borderVisible is set, a 4 px white
 * rectangle along its own bounds. Drawing the frame after super.dispatchDraw puts it over the
 * children. setBorderVisibility invalidates the view so the change shows at once.
 */
package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/** A layer item that draws a frame around itself while selected. */
public class ComponentView extends FrameLayout {
    private final Paint borderPaint = new Paint();
    private boolean borderVisible;

    public ComponentView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
