package iscon.dev.autocutpaste;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's part, not the app's: Robolectric's own shadow of MediaStore.Images.Media.getBitmap
 * gives a blank 100x100 bitmap under real graphics. This one decodes what the Uri holds, as a
 * device does. Registered for every run in robolectric.properties (shadows=).
 */
@Implements(MediaStore.Images.Media.class)
public class PickedPhotos {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
