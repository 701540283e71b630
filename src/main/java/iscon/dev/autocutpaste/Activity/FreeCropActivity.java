/*
 * Lets the user trace a free-hand outline over the picture held in SplashActivity.bitmap, then
 * keeps either the inside or the outside of that outline and hands the result on to EraseActivity.
 * onCreate scales the picture in 10% steps to fit the screen and puts a fresh CropView into the
 * crop container. The done button builds a blurred path from CropView's static points and masks
 * the picture with it into the result image. After a short delay it captures the root layout back
 * into SplashActivity.bitmap and starts EraseActivity with request code 111. Reset and rotate
 * rebuild the CropView, and a successful return from EraseActivity is passed on to this activity's
 * caller.
 */
package iscon.dev.autocutpaste.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import iscon.dev.autocutpaste.R;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;
import iscon.dev.autocutpaste.view.CropView;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout resetButton, doneButton;
    private ImageView resultImage, backIcon, resetIcon, doneIcon;
    private TextView resetText, doneText;
    private Bitmap sourceBitmap;
    /**
     * Only ever set to 90, so each rotate press turns the current working bitmap by another
     * quarter turn rather than adding up to a total angle.
     */
    int rotationAngle=0;
    private RelativeLayout cropContainer;
    private CropView cropView;
    private RelativeLayout rootLayout,closeView;
    /**
     * screenWidth and screenHeight size the mask bitmap, while imageWidth and imageHeight end up
     * holding the fitted picture size chosen in onCreate.
     */
    private int screenWidth, screenHeight, imageWidth, imageHeight;

    private ProgressDialog progressDialog;
    private LinearLayout rotateButton;

    private void initViews() {
        this.cropContainer = findViewById(R.id.crop_it);
        this.resetButton = findViewById(R.id.reset);
        this.resetButton.setOnClickListener(this);
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(this);
        this.closeView = findViewById(R.id.closeView);
        this.closeView.setOnClickListener(this);
        this.closeView.setVisibility(View.VISIBLE);

        this.resultImage = findViewById(R.id.our_image);
        this.rotateButton = findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);

        this.rootLayout = findViewById(R.id.rootRelative);
        // Stays hidden until done is pressed, so the layout that gets captured is only shown once
        // a result exists.
        this.rootLayout.setVisibility(View.INVISIBLE);
        this.resetText = findViewById(R.id.tv_reset);
        this.resetIcon = findViewById(R.id.iv_reset);
        this.doneText = findViewById(R.id.tv_done);
        this.doneIcon = findViewById(R.id.iv_done);


    }

    /**
     * The view must already be laid out: its current width and height become the bitmap size, and
     * Bitmap.createBitmap throws if either is zero.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a new bitmap, and a quarter turn swaps the sides, so a 400x300 bitmap comes back as
     * 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs on the main thread through a Handler, after the progress dialog from saveImage is
     * already showing.
     */
    class SaveRunnable implements Runnable {
        final FreeCropActivity activity;
        SaveRunnable(FreeCropActivity activity){
            this.activity = activity;

        }
        @Override
        public void run() {

            // The capture must come before the result image is cleared and the CropView rebuilt,
            // or the copy handed to EraseActivity would be empty.
            SplashActivity.bitmap = FreeCropActivity.this.captureView(activity.rootLayout);
            Intent intent = new Intent(FreeCropActivity.this, EraseActivity.class);
            FreeCropActivity.this.startActivityForResult(intent, 111);
            FreeCropActivity.this.resultImage.setImageBitmap(null);
            FreeCropActivity.this.resetCropView();
            FreeCropActivity.this.progressDialog.dismiss();
        }
    }

    private void saveImage() {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // The 100 ms delay lets the dialog and the newly masked image be drawn before the capture
        // runs on the same thread.
        new Handler().postDelayed(new SaveRunnable(this), 100);
    }

    /**
     * Sizes the container to the working bitmap's exact pixels so CropView's point coordinates
     * line up with bitmap pixels; after a rotation this follows the swapped sides.
     */
    private void resetCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cropContainer.getLayoutParams();
        layoutParams.height = this.sourceBitmap.getHeight();
        layoutParams.width = this.sourceBitmap.getWidth();
        this.cropContainer.setLayoutParams(layoutParams);
        // The old view and its outline go; a transparent photo would otherwise show them through.
        this.cropContainer.removeAllViews();
        this.cropView = new CropView(this, this.sourceBitmap);
        this.cropContainer.addView(this.cropView);
    }

    /**
     * Draws the outline as a black shape with a 40 px blur, giving a soft edge. SRC_IN then keeps
     * source pixels only where the shape is drawn, while SRC_OUT keeps them only where it is not.
     * Everything beyond the source bitmap in the screen-sized result stays transparent.
     */
    public void applyCropMask(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap maskedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // The path starts at the first point and then runs through every point in order.
        Path path = new Path();
        // There must be at least one point or get(0) throws; onClick checks this before calling.
        // The default fill style closes the open path when it is drawn.
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());
        canvas.drawPath(path, paint);
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        this.resultImage.setImageBitmap(maskedBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success on to this activity's caller and closes it.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        this.finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.closeView){
            switch (id) {
            case R.id.done:
                {
                    this.rootLayout.setVisibility(View.VISIBLE);
                    this.backIcon.setColorFilter(getResources().getColor(R.color.white));
                    this.doneIcon.setColorFilter(getResources().getColor(R.color.yellow));
                    this.doneText.setTextColor(getResources().getColor(R.color.yellow));
                    this.resetIcon.setColorFilter(getResources().getColor(R.color.white));
                    this.resetText.setTextColor(getResources().getColor(R.color.white));
                    // With no traced points nothing is masked or saved, though the root layout has
                    // already been made visible.
                    if (CropView.points.size() == 0) {
                        Snackbar snackbar = Snackbar.make(this.rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                        snackbar.show();
                        return;
                    }
                    // The value read from CropView decides which side of the outline survives:
                    // true keeps the inside, false the outside.
                    boolean keepInside = CropView.isEraseMode();
                    System.out.println("boolean_value" + keepInside);
                    this.applyCropMask(keepInside);
                    this.saveImage();
                    break;
                }

            case R.id.reset:
                this.resultImage.setImageBitmap(null);
                backIcon.setColorFilter(getResources().getColor(R.color.white));
                this.doneIcon.setColorFilter(getResources().getColor(R.color.white));
                this.doneText.setTextColor(getResources().getColor(R.color.white));
                this.resetIcon.setColorFilter(getResources().getColor(R.color.yellow));
                this.resetText.setTextColor(getResources().getColor(R.color.yellow));
                this.resetCropView();
                break;
            case R.id.rotate:

                rotationAngle = 90;
                // The old outline is thrown away by resetCropView because its points no longer
                // match the rotated picture.
                sourceBitmap = rotateBitmap(sourceBitmap, rotationAngle);
                resultImage.setImageBitmap(null);
                this.resetCropView();
                break;

        default:
            break;
                }
    }
    else {
     closeView.setVisibility(View.GONE);

    }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_free_crop);
        this.backIcon = findViewById(R.id.back);
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        // The shared bitmap must be set before this activity starts, since its size is read
        // straight away below.
        this.sourceBitmap = SplashActivity.bitmap;

        initViews();

        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 60 dp are reserved at the bottom and 1 dp at the side, so on a density of 3 that is 180
        // px and 3 px.
        int bottomPadding = (int) (getResources().getDisplayMetrics().density * 60);


        int padding = (int) (getResources().getDisplayMetrics().density * 1);


        // Grow or shrink the image in steps until it fits the screen area
        if (imageWidth < (screenWidth - padding) && imageHeight < (screenHeight - bottomPadding)) {
            while (imageWidth < (screenWidth - (padding + 20)) && imageHeight < (screenHeight - bottomPadding)) {
                imageWidth = (int) (imageWidth * 1.1);
                imageHeight = (int) (imageHeight * 1.1);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);
        }
        else {
            while (imageWidth > (screenWidth - padding) || imageHeight > (screenHeight - bottomPadding)) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true);

        }

        System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        // Runs after scaling so the CropView and its container take the fitted bitmap, not the
        // original size.
        resetCropView();

    }
}
