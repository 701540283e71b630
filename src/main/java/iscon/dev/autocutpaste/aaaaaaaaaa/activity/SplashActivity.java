/*
 * Starts the flow. The pick button opens the system image picker, and on RESULT_OK the chosen
 * image is loaded into the static bitmap field and FreeCropActivity is started. Later screens read
 * and replace bitmap and subjectBitmap instead of passing images in Intents, so each field must be
 * set before the screen that reads it opens.
 */
package iscon.dev.autocutpaste.aaaaaaaaaa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import iscon.dev.autocutpaste.Activity.FreeCropActivity;
import iscon.dev.autocutpaste.R;

/**
 * The start screen: the user picks a photo, which FreeCropActivity opens with.
 */
public class SplashActivity extends AppCompatActivity {
    /** The picked photo, and then the cut-out that FreeCropActivity hands to EraseActivity. */
    public static Bitmap bitmap;
    /** The erased cut-out that ImageEdit opens with. */
    public static Bitmap subjectBitmap;

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves bitmap unchanged and starts nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        try {
            // Loads the image at full size through the content resolver. On an IOException the
            // stack trace is printed and FreeCropActivity is not started.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            startActivity(new Intent(this, FreeCropActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
