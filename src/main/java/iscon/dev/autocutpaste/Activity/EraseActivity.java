/*
 * Erases parts of the cut-out held in SplashActivity.bitmap. A mutable copy is drawn into with a
 * CLEAR paint along the finger's path, which turns the touched pixels transparent. Done stores the
 * copy in SplashActivity.subjectBitmap and opens ImageEdit. When ImageEdit returns RESULT_OK, this
 * activity passes RESULT_OK on and closes; Back just closes.
 */
package iscon.dev.autocutpaste.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import iscon.dev.autocutpaste.R;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;

/**
 * Shows the cut-out; a finger drag erases along the stroke. Done hands the result to ImageEdit.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private static final int EDIT = 112;
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView imageView;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase);
        // The mutable copy gives a separate bitmap that a Canvas can draw into, and ARGB_8888
        // keeps the alpha channel that the erasing writes to.
        bitmap = SplashActivity.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // CLEAR sets the covered pixels fully transparent instead of painting a colour over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 20 dp wide (60 px at density 3). Round caps and joins keep a bending
        // stroke free of notches.
        paint.setStrokeWidth(20 * getResources().getDisplayMetrics().density);
        imageView = findViewById(R.id.erase_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch coordinates reach the canvas unchanged. They line up with the bitmap only
            // where the view draws it at its own size from the top left.
            canvas.drawPoint(x, y, paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move joins the previous point to the new one, so a fast drag still erases a
            // continuous line.
            canvas.drawLine(lastX, lastY, x, y, paint);
        }
        lastX = x;
        lastY = y;
        // The bitmap changed in place, so the view has to be redrawn to show it.
        imageView.invalidate();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            SplashActivity.subjectBitmap = bitmap;
            // The image travels through the static field set above, not through the Intent.
            startActivityForResult(new Intent(this, ImageEdit.class), EDIT);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from ImageEdit any other way keeps this screen open with the erased bitmap, so
        // the user can erase more.
        if (requestCode == EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
