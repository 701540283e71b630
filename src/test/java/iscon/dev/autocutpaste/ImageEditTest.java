/*
 * Robolectric tests of the editor screen ImageEdit and the screens it opens: CropActivity for a
 * gallery photo and S_ShareActivity after saving. start() builds the editor as the erase screen
 * leaves things, with a 40x30 red SplashActivity.subjectBitmap and no ImageEdit.pickedBitmap. The
 * other helpers click views, send multi-pointer touches, read a view's colour filter as text and
 * press Save. Screens hand bitmaps and paths to each other through static fields (pickedBitmap,
 * savedBitmap, subjectBitmap, TextSettings.savedPath), which the tests set or read directly.
 */
package iscon.dev.autocutpaste;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

import iscon.dev.autocutpaste.Activity.CropActivity;
import iscon.dev.autocutpaste.Activity.ImageEdit;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.S_ShareActivity;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;
import util.TextSettings;

@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {

    /** Opens the editor as the erase screen does. */
    static ImageEdit start() {
        SplashActivity.subjectBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        SplashActivity.subjectBitmap.eraseColor(Color.RED);
        // Cleared so a background picked in an earlier test does not carry over into this editor.
        ImageEdit.pickedBitmap = null;
        return Robolectric.buildActivity(ImageEdit.class).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Sends a touch with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids run 0 to n-1 in the order of the pairs, so the second pair is pointer index
        // 1, as the index bits of ACTION_POINTER_DOWN at the call site expect.
        int n = xy.length / 2;
        PointerProperties[] ids = new PointerProperties[n];
        PointerCoords[] at = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new PointerProperties();
            ids[i].id = i;
            at[i] = new PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // obtain gets pointer count n, meta and button state 0, precision 1 on both axes and zero
        // device, edge flags, source and flags; the assertion fails when no view consumed the
        // event.
        assertTrue(view.dispatchTouchEvent(obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0)));
    }

    static String filter(ImageView view) {
        // A new ColorMatrix is the identity, so a view without a filter reads as the identity too;
        // as text, filters compare by value and fit in a Set. The cast expects a
        // ColorMatrixColorFilter.
        ColorMatrix matrix = new ColorMatrix();
        if (view.getColorFilter() != null) {
            ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        }
        return Arrays.toString(matrix.getArray());
    }

    static Intent save(ImageEdit editor) {
        // Save must start an activity for result, else .intent throws; that intent is returned so
        // the result can be answered later, which is why the failing-write case clicks Save
        // directly.
        click(editor, R.id.save);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** The crop screen's photo view. */
    static View cropArea(Bitmap photo) {
        // pickedBitmap is how the crop screen receives its photo; the photo view is the first
        // child of crop_frame.
        ImageEdit.pickedBitmap = photo;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        return ((ViewGroup) crop.findViewById(R.id.crop_frame)).getChildAt(0);
    }

    @Test
    public void subjectMovesAndScales() {
        View subject = start().findViewById(R.id.imagestic);
        // Down at 10,10, then a move to 30,25: at scale 1 the subject shifts by 20 and 15.
        touch(subject, ACTION_DOWN, 10, 10);
        touch(subject, ACTION_MOVE, 30, 25);
        assertEquals(15, subject.getTranslationY(), 0.01);
        // Pointer index 1 goes into the action's index bits; the two fingers start 10 px apart at
        // scale 1.
        touch(subject, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 0, 10, 0);
        // The fingers are now 20 px apart, so the scale goes from 1 to 1 * 20 / 10 = 2.
        touch(subject, ACTION_MOVE, 0, 0, 20, 0);
        assertEquals(2, subject.getScaleY(), 0.01);
        // 15 at scale 2 is 30 on screen.
        touch(subject, ACTION_MOVE, 0, 0, 15, 0);
        // 2 * 30 / 20 gives 3; the pinch leaves translationX at the 20 from the one-finger move.
        assertEquals(3, subject.getScaleX(), 0.01);
        assertEquals(20, subject.getTranslationX(), 0.01);
    }

    @Test
    public void backgroundTabSetsTheTappedAsset() throws Exception {
        ImageEdit editor = start();
        View panel = editor.findViewById(R.id.llbg);
        click(editor, R.id.backgrounds);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The background row is the first child of HLbgs; tapping its second cell marks only that
        // cell with a background and shows the second asset listed under bgs, compared pixel by
        // pixel with sameAs.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.HLbgs)).getChildAt(0);
        row.getChildAt(1).performClick();
        assertEquals(3, row.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, row.getChildAt(i).getBackground() != null);
        }
        String asset = "bgs/" + editor.getAssets().list("bgs")[1];
        assertTrue(BitmapFactory.decodeStream(editor.getAssets().open(asset)).sameAs(shown(editor, R.id.imgbg)));
        // A second tap on the tab hides the panel again.
        click(editor, R.id.backgrounds);
        assertEquals(View.GONE, panel.getVisibility());
        click(editor, R.id.img_non);
        // shown would throw on a null drawable, so this passes only if imgbg still holds a
        // BitmapDrawable whose bitmap is null.
        assertNull(shown(editor, R.id.imgbg));
    }

    @Test
    public void galleryPhotoIsCroppedToBackground() throws Exception {
        ImageEdit editor = start();
        ShadowActivity shadow = shadowOf(editor);
        click(editor, R.id.img_gallary);
        // The gallery request is answered with a 60x40 blue photo, after which the editor opens
        // the crop screen for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, RESULT_OK, SplashActivityTest.photo(60, 40, Color.BLUE));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The picked photo itself is what the crop screen gets.
        assertEquals(Color.BLUE, ImageEdit.pickedBitmap.getPixel(59, 39));
        shadow.receiveResult(crop, RESULT_OK, null);
        // RESULT_OK from the crop screen shows the very bitmap object held in pickedBitmap.
        assertSame(ImageEdit.pickedBitmap, shown(editor, R.id.imgbg));
    }

    @Test
    public void cropKeepsTheDraggedRectangle() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.setPixel(40, 20, Color.RED);
        View area = cropArea(photo);
        // Fit-centre mapping from photo to view: s is the smaller of the two scale ratios and x, y
        // centre the scaled photo; in an 800x600 view s is 2, x is 0 and y is 100.
        float s = Math.min(area.getWidth() / 400f, area.getHeight() / 200f);
        float x = (area.getWidth() - 400 * s) / 2, y = (area.getHeight() - 200 * s) / 2;
        // Dragged up and left from photo pixel 240, 120 to 40, 20.
        touch(area, ACTION_DOWN, x + 240 * s, y + 120 * s);
        touch(area, ACTION_MOVE, x + 40 * s, y + 20 * s);
        Activity crop = (Activity) area.getContext();
        click(crop, R.id.crop_done);
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap part = ImageEdit.pickedBitmap;
        // 200 by 100 photo pixels; the product allows either orientation, and the red pixel at
        // 40,20 lands at the crop's top left.
        assertEquals(200 * 100, part.getWidth() * part.getHeight());
        assertEquals(Color.RED, part.getPixel(0, 0));

        // Done with no rectangle keeps the whole photo; Back changes nothing.
        for (int button : new int[] {R.id.crop_done, R.id.crop_back}) {
            // Each button gets a new crop screen on the same photo; either way pickedBitmap stays
            // that same object.
            crop = (Activity) cropArea(photo).getContext();
            click(crop, button);
            assertEquals(button == R.id.crop_done ? RESULT_OK : RESULT_CANCELED, shadowOf(crop).getResultCode());
            assertTrue(crop.isFinishing());
            assertSame(photo, ImageEdit.pickedBitmap);
        }
    }

    @Test
    public void effectsFilterImagesAndMarkTheirCell() {
        ImageEdit editor = start();
        ViewGroup strip = editor.findViewById(R.id.HL_Effact);
        ImageView background = editor.findViewById(R.id.imgbg);
        ImageView subject = editor.findViewById(R.id.imagestic);
        click(editor, R.id.lleffect);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip's first child holds 18 cells, each a group whose first child is the thumbnail
        // carrying that effect's filter.
        ViewGroup cells = (ViewGroup) strip.getChildAt(0);
        Set<String> previews = new HashSet<>();
        // Every effect, then the original (cell 0) last.
        for (int k = 1; k <= 18; k++) {
            // k % 18 visits cells 1 to 17 and then cell 0, the original; previews.add fails on any
            // repeated matrix.
            ImageView thumb = (ImageView) ((ViewGroup) cells.getChildAt(k % 18)).getChildAt(0);
            String preview = filter(thumb);
            assertTrue(previews.add(preview));
            thumb.performClick();
            assertEquals(preview, filter(background));
            assertEquals(preview, filter(subject));
            // Only the tapped cell has a background.
            for (int j = 0; j < 18; j++) {
                assertEquals(j == k % 18, cells.getChildAt(j).getBackground() != null);
            }
        }
        // filter() turns a missing filter into the identity, so only these checks show that the
        // original removes the filter rather than setting an identity one.
        assertNull(background.getColorFilter());
        assertNull(subject.getColorFilter());
    }

    @Test
    public void saveWritesTrimmedFrameAndShareClosesEditor() throws Exception {
        ImageEdit editor = start();
        // The ad stand-in's failed load arrives; saving goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's folder in external storage, named by app_name.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        // Without the storage permission Save writes nothing and the folder is not made, yet
        // save() still needs some activity started for result in order to return.
        save(editor);
        assertFalse(folder.exists());

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A failed write opens no share screen.
        assertTrue(folder.createNewFile());
        click(editor, R.id.save);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // With that file gone the save succeeds and writes a JPEG into the folder.
        folder.delete();
        Intent request = save(editor);
        assertTrue(TextSettings.savedPath.matches(folder + "/.+\\.jpg"));
        // Trimmed to the subject.
        Bitmap jpeg = BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(TextSettings.savedPath)));
        // A pixel count of 40 * 30 shows the frame is trimmed to the 40x30 subject.
        assertEquals(40 * 30, jpeg.getWidth() * jpeg.getHeight());
        // The gallery is told of the file that was written.
        List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
        // The last broadcast is the media scan of the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(TextSettings.savedPath)), scan.getData());

        // Built from the request intent; it shows ImageEdit.savedBitmap itself.
        S_ShareActivity share = Robolectric.buildActivity(S_ShareActivity.class, request).setup().get();
        assertSame(ImageEdit.savedBitmap, shown(share, R.id.share_image));
        click(share, R.id.share);
        // Share starts a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        // A content Uri that another app may read: it opens the saved JPEG.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream, opened through the share screen's resolver, decodes to the saved image's
        // width.
        assertEquals(jpeg.getWidth(), BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getWidth());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        click(share, R.id.share_done);
        assertTrue(share.isFinishing());
        // The share screen's result code is handed to the editor, which then finishes with
        // RESULT_OK.
        shadowOf(editor).receiveResult(request, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void cropperResultSetsBackground() throws Exception {
        ImageEdit editor = start();
        // A result for request 203 carrying a 20x10 green photo becomes pickedBitmap and is shown
        // as the background.
        shadowOf(editor).callOnActivityResult(203, RESULT_OK, SplashActivityTest.photo(20, 10, Color.GREEN));
        assertSame(ImageEdit.pickedBitmap, shown(editor, R.id.imgbg));
        assertEquals(Color.GREEN, ImageEdit.pickedBitmap.getPixel(19, 9));
    }
}
