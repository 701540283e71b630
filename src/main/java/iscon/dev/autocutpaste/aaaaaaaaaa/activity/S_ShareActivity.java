/*
 * Previews ImageEdit.savedBitmap and offers it for sharing. The share button sends the file at
 * TextSettings.savedPath as a FileProvider content URI, so that file must lie in a directory the
 * provider exposes. The Done button returns RESULT_OK to the caller and closes.
 */
package iscon.dev.autocutpaste.aaaaaaaaaa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
            // The authority has to match the one a FileProvider is registered under; otherwise
            // getUriForFile throws.
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "iscon.dev.autocutpaste.fileprovider", new File(TextSettings.savedPath)));
            // Grants the chosen app read access to this one URI; without it, that app cannot open
            // the stream.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, "Share image"));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
