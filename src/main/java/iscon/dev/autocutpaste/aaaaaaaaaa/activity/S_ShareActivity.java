package iscon.dev.autocutpaste.aaaaaaaaaa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import iscon.dev.autocutpaste.Activity.ImageEdit;
import iscon.dev.autocutpaste.R;
import util.TextSettings;

/**
 * Shows the image ImageEdit saved. Share sends the saved file through a chooser; Done returns
 * RESULT_OK.
 */
public class S_ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(ImageEdit.savedBitmap);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.share_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            // A file Uri: apps targeting API 24+ need a FileProvider (declared in the manifest)
            // for other apps to read it.
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(TextSettings.savedPath)));
            startActivity(Intent.createChooser(send, "Share image"));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
