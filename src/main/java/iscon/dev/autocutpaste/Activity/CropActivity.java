/*
 * Lets the user choose a rectangular part of the photo held in ImageEdit.pickedBitmap. CropArea
 * fits the photo into its own size through matrix, maps each touch back through the inverse matrix
 * into photo pixels, clamps it to the photo and stores the dragged rectangle in selection; onDraw
 * maps selection forward again to draw it. onClick crops with the rounded selection and replaces
 * pickedBitmap, so the caller reads the result from that static field rather than from an Intent.
 */
package iscon.dev.autocutpaste.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import iscon.dev.autocutpaste.R;

/**
 * Shows ImageEdit.pickedBitmap fitted to the screen; the user drags a rectangle over it. Done
 * makes pickedBitmap that part of the photo (the whole photo if nothing was dragged) and returns
 * RESULT_OK; Back returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private Bitmap photo;
    /** Photo pixels to screen. */
    private final Matrix matrix = new Matrix();
    /** The dragged rectangle in photo pixels, kept inside the photo; empty until a drag. */
    private final RectF selection = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // pickedBitmap must be set before this activity starts; it is read only here.
        photo = ImageEdit.pickedBitmap;
        ((FrameLayout) findViewById(R.id.crop_frame)).addView(new CropArea(this));
        findViewById(R.id.crop_back).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.crop_back) {
            setResult(RESULT_CANCELED);
        } else {
            Rect rect = new Rect();
            selection.round(rect);
            // A tap without a drag leaves a zero-size rectangle, which is empty, so the photo
            // stays whole.
            if (!rect.isEmpty()) {
                // The selection was clamped to the photo, so the rounded rectangle stays inside
                // it. For example, 10.4 to 200.6 across rounds to left 10, right 201, width 191.
                ImageEdit.pickedBitmap = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height());
            }
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Draws the photo and the selection, and turns drags into the selection. */
    class CropArea extends View {
        private final Paint paint = new Paint();
        private float startX, startY;

        CropArea(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(getResources().getColor(R.color.yellow));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            // CENTER keeps the aspect ratio and centres the photo. A 2000x1000 photo in a
            // 1000x1500 view is scaled by 0.5 to 1000x500 and shifted down by 500.
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(photo, matrix, null);
            RectF shown = new RectF();
            // The selection is kept in photo pixels, so it goes through the same matrix as the
            // photo to line up with it on screen.
            matrix.mapRect(shown, selection);
            canvas.drawRect(shown, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            // The inverse undoes the fit: in the example above, a touch at 500,750 maps to the
            // photo point 1000,500.
            matrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            // Touches beyond the shown photo are clamped to its edge, which keeps selection inside
            // the photo.
            float x = Math.max(0, Math.min(photo.getWidth(), point[0]));
            float y = Math.max(0, Math.min(photo.getHeight(), point[1]));
            // Only ACTION_DOWN sets the anchor corner; every later event, ACTION_UP included,
            // moves the opposite corner.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            }
            // min and max keep the rectangle ordered whichever way the finger moves from the
            // anchor.
            selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
            invalidate();
            return true;
        }
    }
}
