/*
 * Builds the editing screen where a cut-out subject image sits over a background, with stickers,
 * text images and colour filters layered on top, and exports the result as one picture. onCreate
 * reads the subject from SplashActivity, then sets up the base views, the sticker panel and the
 * effect thumbnails in that order, because each later step uses views found by an earlier one. Tab
 * clicks in onClick switch which bottom panel shows and recolour the tab icons. onActivityResult
 * takes back images from the gallery, CropActivity, the cropper library and M_AddTextActivity by
 * request code. Saving draws the main frame to a bitmap, trims transparent margins, writes a JPEG
 * and opens S_ShareActivity, and an OK result from that screen closes this one too.
 */
package iscon.dev.autocutpaste.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;

import iscon.dev.autocutpaste.R;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.S_ShareActivity;
import iscon.dev.autocutpaste.aaaaaaaaaa.activity.SplashActivity;
import iscon.dev.autocutpaste.view.ComponentInfo;
import iscon.dev.autocutpaste.view.ComponentView;
import iscon.dev.autocutpaste.view.EditView;
import iscon.dev.autocutpaste.view.HorizontalListView;
import iscon.dev.autocutpaste.view.StickerView;
import adapter.BackgroundAdapter;
import adapter.StickerAdapter;
import touch.TouchListener;
import util.TextSettings;
import effect.EffectFilters;
import animation.AnimationAdapterBase;
import animation.AnimationRecyclerAdapter;
import animation.ScaleAnimationAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEdit extends AppCompatActivity implements View.OnClickListener, StickerAdapter.OnItemClickListener {

    private FrameLayout mainFrame;
    /**
     * Static so the static clearStickerBorders can reach it without an instance. findBaseViews
     * reassigns it on every creation, so it points at the frame of the most recently created
     * ImageEdit.
     */
    private static FrameLayout stickerLayer;
    private ImageView backButton, clearImageButton, backgroundImage, saveButton, subjectImage, galleryButton;
    private Uri imageUri;
    private HorizontalScrollView effectScroll;

    private ImageView backgroundIcon, effectIcon, stickerIcon, textIcon;
    private TextView backgroundLabel, effectLabel, stickerLabel, textLabel;

    private LinearLayout stickerTab, textTab, effectTab, backgroundsTab;
    LinearLayout backgroundPanel;
    LinearLayout stickerPanel;

    private RecyclerView stickerRecycler;
    private BackgroundAdapter backgroundAdapter;
    private HorizontalListView backgroundList;
    /**
     * Filled by loadAssetList with "folder/name" strings. The background adapter and
     * BackgroundItemClickListener both index this same list, so a tapped position maps straight to
     * the asset that gets decoded.
     */
    private ArrayList<String> assetPaths;
    private StickerAdapter stickerAdapter;
    private ArrayList<Integer> stickerIds;
    /**
     * Sticker cell size handed to StickerAdapter. Width is one eighth of the screen width and
     * height is 60 times the density, so a 1080-pixel-wide screen at density 3 gives cells of 135
     * by 180 pixels.
     */
    private int stickerItemWidth;
    private int stickerItemHeight;

    /**
     * The last view whose StickerListener reported onSelected. Comparing against it lets a
     * repeated selection of the same sticker skip clearing borders and resyncing the seek bars.
     */
    private View selectedView;
    private SeekBar alphaSeekBar, hueSeekBar;
    private EditView editView;
    private Bitmap sourceBitmap;
    /**
     * Holds the image decoded from the gallery (request 4) or from the cropper result (request
     * 203). It is public static, so it can be reached outside this activity, and case 156 shows
     * whatever it holds when CropActivity returns.
     */
    public static Bitmap pickedBitmap;
    /**
     * The trimmed capture made by shareImage; it is null when every pixel of the frame was
     * transparent.
     */
    public static Bitmap savedBitmap;

    /**
     * Passed to requestPermissions when write access to external storage has not been granted.
     */
    private int permissionRequestCode = 1;
    /**
     * Screen density read in initStickerPanel, used to turn the 60-unit sticker cell height into
     * pixels.
     */
    private float density;


    /**
     * Rebuilt by loadInterstitialAd on every onResume and set to null by its listener, which is
     * why showInterstitialAd checks for null before using it.
     */
    private InterstitialAd interstitialAd;

    /**
     * The list made here is replaced by TextSettings.getStickerIds() in initStickerPanel, which
     * onCreate runs before any sticker can be tapped.
     */
    public ImageEdit() {
        stickerIds = new ArrayList<>();
    }

    /**
     * Must run after findBaseViews, because both seek bar listeners walk stickerLayer whenever a
     * bar moves. It fills the sticker grid from TextSettings and sets up the hue and alpha bars
     * that act on bordered stickers.
     */
    private void initStickerPanel() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;

        stickerIds = TextSettings.getStickerIds();
        stickerPanel = findViewById(R.id.ll_sticker);
        stickerRecycler = findViewById(R.id.rv_stickers);

        stickerRecycler.setHasFixedSize(true);

        // Layout types 1 and 3 give a six-column vertical grid; type 2 and every other value give
        // a single-row horizontal strip.
        if (TextSettings.layoutType == 1) {
            stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        } else if (TextSettings.layoutType == 2) {
            stickerRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        } else {
            if (TextSettings.layoutType == 3) {
                stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
            } else {
                stickerRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
            }
        }


        // Read from the live display metrics each time the panel is built, so the cells follow the
        // current screen width.
        stickerItemWidth = getResources().getDisplayMetrics().widthPixels / 8;
        stickerItemHeight = (int) (60 * density);

        // The sticker adapter is wrapped twice: ScaleAnimationAdapter adds a scale-in with a 0.5
        // overshoot over 500 ms, and AnimationRecyclerAdapter wraps that. Taps still reach
        // onItemSelected because this activity is passed to StickerAdapter as its listener.
        stickerAdapter = new StickerAdapter(this, this, R.layout.m_background_list_item, stickerIds, stickerItemWidth, stickerItemHeight);
        AnimationAdapterBase scaleAdapter = new ScaleAnimationAdapter(stickerAdapter);
        scaleAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        scaleAdapter.setDuration(500);
        scaleAdapter.setFirstOnly(false);

        AnimationRecyclerAdapter animationAdapter = new AnimationRecyclerAdapter(scaleAdapter);
        stickerRecycler.setAdapter(animationAdapter);

        hueSeekBar = findViewById(R.id.stickerHueBar);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies the hue to every StickerView whose border is showing, which after
                // clearStickerBorders is normally only the selected one. Progress also changes
                // when onSelected calls setProgress, and that sync writes the sticker's own value
                // back to it.
                for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                    View child = stickerLayer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        alphaSeekBar = findViewById(R.id.stickerAlphaBar);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same walk as the hue bar, applied to alpha; ComponentView children are not
                // matched and keep their alpha.
                for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                    View child = stickerLayer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setAlphaProg(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Looks up the toolbar, canvas and tab views and routes their clicks to onClick. sourceBitmap
     * must already be set when this runs, since it is handed to subjectImage here.
     */
    private void findBaseViews() {

        this.stickerLayer = findViewById(R.id.fl_sticker);
        backButton = findViewById(R.id.Back);
        backButton.setOnClickListener(this);
        clearImageButton = findViewById(R.id.img_non);
        clearImageButton.setOnClickListener(this);
        galleryButton = findViewById(R.id.img_gallary);
        galleryButton.setOnClickListener(this);
        backgroundPanel = findViewById(R.id.llbg);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        effectScroll = findViewById(R.id.HL_Effact);

        mainFrame = findViewById(R.id.frame_main);
        stickerLayer = findViewById(R.id.fl_sticker);
        // Tapping empty canvas hides every sticker border, which deselects all stickers.
        mainFrame.setOnClickListener(new ClearBordersClickListener());
        backgroundImage = findViewById(R.id.imgbg);
        subjectImage = findViewById(R.id.imagestic);
        subjectImage.setImageBitmap(sourceBitmap);
        // TouchListener handles touches on the subject image only; each StickerView takes its own
        // touches through its listener.
        subjectImage.setOnTouchListener(new TouchListener());

        backgroundList = findViewById(R.id.HLbgs);

        backgroundsTab = findViewById(R.id.backgrounds);
        backgroundsTab.setOnClickListener(this);

        stickerTab = findViewById(R.id.llsticker);
        stickerTab.setOnClickListener(this);

        textTab = findViewById(R.id.lltext);
        textTab.setOnClickListener(this);

        effectTab = findViewById(R.id.lleffect);
        effectTab.setOnClickListener(this);

        backgroundIcon = findViewById(R.id.iv_background);
        backgroundLabel = findViewById(R.id.tv_background);

        effectIcon = findViewById(R.id.iv_effect);
        effectLabel = findViewById(R.id.tv_effect);

        stickerIcon = findViewById(R.id.iv_sticker);
        stickerLabel = findViewById(R.id.tv_sticker);

        textIcon = findViewById(R.id.iv_text);
        textLabel = findViewById(R.id.tv_text);
    }

    /**
     * Needs effectScroll, so it must run after findBaseViews. Each thumbnail is passed to the same
     * EffectFilters method that its click later applies to the background and subject, so the
     * thumbnail previews that filter. Only the ids wired here have a matching case in onClick.
     */
    private void initEffectViews() {

        originalView = findViewById(R.id.ef_original);
        originalView.setOnClickListener(this);

        effect1View = findViewById(R.id.ef1);
        effect1View.setOnClickListener(this);
        effect2View = findViewById(R.id.ef2);
        effect2View.setOnClickListener(this);
        effect4View = findViewById(R.id.ef4);
        effect4View.setOnClickListener(this);
        effect5View = findViewById(R.id.ef5);
        effect5View.setOnClickListener(this);
        effect6View = findViewById(R.id.ef6);
        effect6View.setOnClickListener(this);
        effect7View = findViewById(R.id.ef7);
        effect7View.setOnClickListener(this);
        effect9View = findViewById(R.id.ef9);
        effect9View.setOnClickListener(this);
        effect12View = findViewById(R.id.ef12);
        effect12View.setOnClickListener(this);
        effect14View = findViewById(R.id.ef14);
        effect14View.setOnClickListener(this);
        effect15View = findViewById(R.id.ef15);
        effect15View.setOnClickListener(this);
        effect16View = findViewById(R.id.ef16);
        effect16View.setOnClickListener(this);
        effect17View = findViewById(R.id.ef17);
        effect17View.setOnClickListener(this);
        effect18View = findViewById(R.id.ef18);
        effect18View.setOnClickListener(this);
        effect19View = findViewById(R.id.ef19);
        effect19View.setOnClickListener(this);
        effect20View = findViewById(R.id.ef20);
        effect20View.setOnClickListener(this);
        effect21View = findViewById(R.id.ef21);
        effect21View.setOnClickListener(this);
        effect22View = findViewById(R.id.ef22);
        effect22View.setOnClickListener(this);

        originalCell = findViewById(R.id.ll_original);
        effect1Cell = findViewById(R.id.ll_1);
        effect2Cell = findViewById(R.id.ll_2);
        effect4Cell = findViewById(R.id.ll_4);
        effect5Cell = findViewById(R.id.ll_5);
        effect6Cell = findViewById(R.id.ll_6);
        effect7Cell = findViewById(R.id.ll_7);
        effect9Cell = findViewById(R.id.ll_9);
        effect12Cell = findViewById(R.id.ll_12);
        effect14Cell = findViewById(R.id.ll_14);
        effect15Cell = findViewById(R.id.ll_15);
        effect16Cell = findViewById(R.id.ll_16);
        effect17Cell = findViewById(R.id.ll_17);
        effect18Cell = findViewById(R.id.ll_18);
        effect19Cell = findViewById(R.id.ll_19);
        effect20Cell = findViewById(R.id.ll_20);
        effect21Cell = findViewById(R.id.ll_21);
        effect22Cell = findViewById(R.id.ll_22);

        EffectFilters.original(originalView);

        EffectFilters.effect1(effect1View);
        EffectFilters.effect2(effect2View);
        EffectFilters.effect4(effect4View);
        EffectFilters.effect5(effect5View);
        EffectFilters.effect6(effect6View);
        EffectFilters.effect7(effect7View);
        EffectFilters.effect9(effect9View);
        EffectFilters.effect12(effect12View);
        EffectFilters.effect14(effect14View);
        EffectFilters.effect15(effect15View);
        EffectFilters.effect16(effect16View);
        EffectFilters.effect17(effect17View);
        EffectFilters.effect18(effect18View);
        EffectFilters.effect19(effect19View);
        EffectFilters.effect20(effect20View);
        EffectFilters.effect21(effect21View);
        EffectFilters.effect22(effect22View);

        // The effect strip starts hidden; the effect tab toggles it.
        effectScroll.setVisibility(View.GONE);
    }

    /**
     * Order: capture, write to storage, open the share screen under request code 111, then try the
     * ad. The save click clears sticker borders and leaves edit mode before calling this, so
     * selection frames are not drawn into the capture. A failed write shows a toast instead.
     */
    private void shareImage() {

        Log.v("TAG", "saveImageInCache is called");

        // captureView returns null when every pixel is transparent. compress then throws inside
        // saveBitmapToFile's try block, which returns false, so the toast shows and no share
        // screen opens.
        savedBitmap = captureView(mainFrame);
        if (!saveBitmapToFile(savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(ImageEdit.this, S_ShareActivity.class);
        // Code 111 routes the share result to onActivityResult, where an OK result finishes this
        // screen with OK as well.
        startActivityForResult(intent, 111);

        // The ad call comes after startActivityForResult, so it shows only if an ad has loaded
        // since the last onResume.
        showInterstitialAd();
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a zero width or
     * height. ARGB_8888 keeps an alpha channel, so areas the view does not paint stay transparent
     * and trimTransparentEdges can cut them away.
     */
    private Bitmap captureView(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return trimTransparentEdges(bitmap);
    }

    /**
     * Makes a fresh ad object on each call, sets the unit id from resources and starts loading. A
     * failed load clears the field, so later show attempts skip it.
     */
    private void loadInterstitialAd(Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().d();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void E() {
                super.E();

                interstitialAd = null;

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                interstitialAd = null;

                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void M() {
                super.M();

                Log.i("dsityadmobintr", "onAdLeftApplication: ");

            }

            @Override
            public void U() {
                super.U();

            }

            @Override
            public void X() {
                super.X();

            }

        });

    }
    /**
     * Replaces assetPaths with every entry under the given assets folder, each prefixed with the
     * folder: a folder "bgs" holding a.jpg gives "bgs/a.jpg". A null listing or an IOException
     * leaves the list empty, so the background strip shows no items.
     */
    private void loadAssetList(String path) {

        assetPaths = new ArrayList<>();
        assetPaths.clear();
        try {
            String[] files = getResources().getAssets().list(path);
            if (files != null) {
                for (String asset : files) {

                    assetPaths.add(path +"/"+ asset);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Effect thumbnails. Each one shows its own filter and, when clicked, applies that filter to
     * the canvas.
     */
    private ImageView originalView;
    private ImageView effect1View;
    private ImageView effect2View;
    private ImageView effect4View;
    private ImageView effect5View;
    private ImageView effect6View;
    private ImageView effect7View;
    private ImageView effect9View;
    private ImageView effect12View;
    private ImageView effect14View;
    private ImageView effect15View;
    private ImageView effect16View;
    private ImageView effect17View;
    private ImageView effect18View;
    private ImageView effect19View;
    private ImageView effect20View;
    private ImageView effect21View;
    private ImageView effect22View;

    /**
     * Containers around the thumbnails. The chosen one gets the highlight drawable and the rest
     * have none.
     */
    LinearLayout originalCell;
    LinearLayout effect1Cell;
    LinearLayout effect2Cell;
    LinearLayout effect4Cell;
    LinearLayout effect5Cell;
    LinearLayout effect6Cell;
    LinearLayout effect7Cell;
    LinearLayout effect9Cell;
    LinearLayout effect12Cell;
    LinearLayout effect14Cell;
    LinearLayout effect15Cell;
    LinearLayout effect16Cell;
    LinearLayout effect17Cell;
    LinearLayout effect18Cell;
    LinearLayout effect19Cell;
    LinearLayout effect20Cell;
    LinearLayout effect21Cell;
    LinearLayout effect22Cell;

    /**
     * Removes the highlight from all 18 cells. Each effect case calls this before setting one
     * cell's background, so only the chosen effect stays marked.
     */
    private void clearEffectBackgrounds() {

        originalCell.setBackgroundDrawable(null);
        effect1Cell.setBackgroundDrawable(null);
        effect2Cell.setBackgroundDrawable(null);
        effect4Cell.setBackgroundDrawable(null);
        effect5Cell.setBackgroundDrawable(null);
        effect6Cell.setBackgroundDrawable(null);
        effect7Cell.setBackgroundDrawable(null);
        effect9Cell.setBackgroundDrawable(null);
        effect12Cell.setBackgroundDrawable(null);
        effect14Cell.setBackgroundDrawable(null);
        effect15Cell.setBackgroundDrawable(null);
        effect16Cell.setBackgroundDrawable(null);
        effect17Cell.setBackgroundDrawable(null);
        effect18Cell.setBackgroundDrawable(null);
        effect19Cell.setBackgroundDrawable(null);
        effect20Cell.setBackgroundDrawable(null);
        effect21Cell.setBackgroundDrawable(null);
        effect22Cell.setBackgroundDrawable(null);
    }

    /**
     * The chooser result comes back under request code 4. onActivityResult decodes it into
     * pickedBitmap and then sends it through CropActivity.
     */
    private void openGalleryPicker() {
        Intent getPhotoIntent = new Intent(Intent.ACTION_PICK);
        getPhotoIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(getPhotoIntent, "Select an Image"), 4);
    }

    /**
     * Hides the border on each StickerView and ComponentView in the sticker layer and leaves other
     * children as they are. It runs before tab actions, on canvas taps and before saving, so no
     * selection frame is drawn into a capture. findBaseViews must have set stickerLayer first.
     */
    public static void clearStickerBorders() {
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            View child = stickerLayer.getChildAt(i);
            if (child instanceof StickerView) {
                StickerView stickerView = (StickerView) child;
                stickerView.setBorderVisibility(false);
            }
            if (child instanceof ComponentView) {
                ComponentView componentView = (ComponentView) child;
                componentView.setBorderVisibility(false);
            }
        }
    }

    /**
     * Writes a JPEG at quality 100 into a folder named after the app on external storage. The file
     * name has one-second resolution, so two saves in the same second share a name and the second
     * overwrites the first. JPEG has no alpha channel, so transparent pixels are not kept.
     * Returns false when the write fails.
     */
    private boolean saveBitmapToFile(Bitmap bitmap) {

        // The result of mkdirs is not used. If the folder is missing after this, opening the
        // output stream throws, the catch runs and the method returns false.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name));
        path.mkdirs();
        // The pattern yields a 15-character stamp of digits with one underscore, to which ".jpg"
        // is added.
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String nameSave = timeStamp + ".jpg";

        File f = new File(path, nameSave);
        f.renameTo(f);

        String fileUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name) + "/" + nameSave;

        // This is set before the write, so it names the intended file even when the write below
        // fails; a failure returns false.
        TextSettings.savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name) + "/" + nameSave;

        try {
            final OutputStream output = new FileOutputStream(f);

            // flush and close run only when compress did not throw. Any exception, including one
            // from a null bitmap, lands in the catch and gives false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();

            // Asks the media scanner to index the new file so gallery apps can list it. It is sent
            // only after the stream is closed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(fileUri));
            sendBroadcast(intent);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Shows the ad only when the object exists and its b() check passes; otherwise nothing happens
     * and the caller carries on.
     */
    private void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.i();
        }
    }

    /**
     * Used on mainFrame so that a tap outside any sticker clears all selection borders.
     */
    class ClearBordersClickListener implements View.OnClickListener {

        ClearBordersClickListener() {

        }

        @Override
        public void onClick(View view) {
            ImageEdit.clearStickerBorders();
        }
    }

    /**
     * Crops to the bounding box of all pixels whose alpha is above zero. The minimums start at the
     * bitmap size and the maximums at -1, so the first visible pixel sets all four bounds. It
     * reads every pixel with getPixel, so the cost grows with width times height.
     */
    Bitmap trimTransparentEdges(Bitmap sourceBitmap) {

        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < sourceBitmap.getHeight(); y++) {

            for (int x = 0; x < sourceBitmap.getWidth(); x++) {

                // Shifts the top byte down. The mask removes the sign bits that the arithmetic
                // shift copies in when alpha is above 127, so the value is always 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;

                if (alpha > 0) {

                    if (x < minX) {
                        minX = x;
                    }

                    if (x > maxX) {
                        maxX = x;
                    }

                    if (y < minY) {
                        minY = y;
                    }

                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }

        // fully transparent bitmap
        if ((maxX < minX) || (maxY < minY)) {

            return null;
        }

        // Bounds are inclusive, hence the +1. A 4 by 3 bitmap with visible pixels only at (1,0)
        // and (2,2) gives minX 1, maxX 2, minY 0, maxY 2, so the crop is 2 by 3 starting at (1,0).
        return Bitmap.createBitmap(
                sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Scales each pixel's alpha by alpha/255 with DST_IN, which keeps the destination colour and
     * multiplies its alpha by the drawn colour's alpha. An immutable input is first copied to a
     * mutable ARGB_8888 bitmap, so the result is either a new bitmap or the input changed in
     * place.
     */
    public Bitmap applyAlphaMask(Bitmap bitmap, int alpha) {

        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(bitmap);
        // Only the low byte is used, placed in the alpha position with zero colour. For alpha 128
        // an opaque pixel ends near alpha 128; an alpha of 256 masks to 0 and makes every pixel
        // transparent.
        int alphaByte = (alpha & 0xFF) << 24;
        canvas.drawColor(alphaByte, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Called by StickerAdapter with the tapped position, which indexes stickerIds. Adds a new
     * StickerView whose box is TextSettings.dp(this, 140) square, with left and top set to half
     * the layer size minus TextSettings.dp(this, 70). Its border is then shown so it appears
     * selected.
     */
    @Override
    public void onItemSelected(int pos) {
        // Clearing first leaves the new sticker as the only bordered one, so the seek bars act on
        // it alone.
        ImageEdit.clearStickerBorders();

        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setLeft((stickerLayer.getWidth() / 2) - TextSettings.dp(this, 70));
        componentInfo.setTop((stickerLayer.getHeight() / 2) - TextSettings.dp(this, 70));
        componentInfo.setWidth(TextSettings.dp(this, 140));
        componentInfo.setHeight(TextSettings.dp(this, 140));
        componentInfo.setRotation(0.0f);
        componentInfo.setDrawableId(stickerIds.get(pos));
        componentInfo.setType("STICKER");

        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(componentInfo);
        stickerLayer.addView(stickerView);

        // selectedView changes only when a sticker reports a selection through this listener;
        // adding the sticker does not change it.
        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onSelected(View view) {
                if (view != selectedView) {
                    ImageEdit.clearStickerBorders();
                    selectedView = view;
                    if (selectedView instanceof StickerView) {
                        alphaSeekBar.setProgress(((StickerView) selectedView).getAlphaProg());
                        hueSeekBar.setProgress(((StickerView) selectedView).getHueProg());
                    }
                }
            }

            @Override
            public void onDeleted(View view) {
            }

            @Override
            public void onEdited() {

            }

            @Override
            public void onTextChanged(View view, String s) {

            }
        });

        stickerView.setBorderVisibility(true);
    }

    /**
     * Every case returns early on any result other than RESULT_OK, so a cancelled picker, crop or
     * text screen changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {

            return;
        }

        switch (requestCode) {

            // The share screen reported OK, so this screen passes OK to its own caller and closes.
            case 111:
                setResult(RESULT_OK);
                finish();
                break;

            // image picked from the gallery
            case 4:
                try {
                    // If decoding fails, CropActivity is not started.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                // CropActivity gets no extras. The image passes through the static pickedBitmap,
                // and case 156 reads it back.
                startActivityForResult(new Intent(this, CropActivity.class), 156);

                break;

            // returned from CropActivity
            case 156:

                backgroundImage.setImageBitmap(pickedBitmap);

                break;

            // Result of M_AddTextActivity, which leaves its image in TextSettings.bitmap and its
            // alpha in TextSettings.alpha. The image is masked, doubled in size and placed in a
            // StickerView with the same box as onItemSelected, using setMainImageBitmap instead of
            // a drawable id.
            case 222:
                ComponentInfo componentInfo = new ComponentInfo();
                componentInfo.setLeft((stickerLayer.getWidth() / 2) - TextSettings.dp(this, 70));
                componentInfo.setTop((stickerLayer.getHeight() / 2) - TextSettings.dp(this, 70));
                componentInfo.setWidth(TextSettings.dp(this, 140));
                componentInfo.setHeight(TextSettings.dp(this, 140));
                componentInfo.setRotation(0.0f);
                componentInfo.setType("STICKER");

                StickerView stickerView = new StickerView(this);
                stickerView.setComponentInfo(componentInfo);

                TextSettings.bitmap = applyAlphaMask(TextSettings.bitmap, TextSettings.alpha);
                // Doubles each side with filtering off, so pixels are repeated rather than
                // smoothed: 300 by 100 becomes 600 by 200. The result replaces
                // TextSettings.bitmap.
                TextSettings.bitmap = Bitmap.createScaledBitmap(TextSettings.bitmap, TextSettings.bitmap.getWidth() * 2, TextSettings.bitmap.getHeight() * 2, false);

                stickerView.setMainImageBitmap(TextSettings.bitmap);
                stickerLayer.addView(stickerView);
                stickerView.setStickerListener(new StickerView.StickerListener() {
                    @Override
                    public void onSelected(View view) {
                        if (view != selectedView) {
                            ImageEdit.clearStickerBorders();
                            selectedView = view;
                            if (selectedView instanceof StickerView) {
                                alphaSeekBar.setProgress(((StickerView) selectedView).getAlphaProg());
                                hueSeekBar.setProgress(((StickerView) selectedView).getHueProg());
                            }
                        }
                    }

                    @Override
                    public void onDeleted(View view) {
                    }

                    @Override
                    public void onEdited() {

                    }

                    @Override
                    public void onTextChanged(View view, String s) {

                    }
                });

                // No clearStickerBorders call is needed in this case, because the text tab click
                // already cleared borders before this screen was paused.
                stickerView.setBorderVisibility(true);

                break;

            // result of the image cropper library
            case 203:
                // The uri from the cropper result is decoded and shown as the background. If
                // decoding throws, pickedBitmap is not assigned and the background keeps its
                // previous image.
                imageUri = CropImage.getActivityResult(data).g();
                try {
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    backgroundImage.setImageBitmap(pickedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();

                }

                break;
            default:
                break;
        }
    }


    /**
     * Defers to the default handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Handles every click registered in findBaseViews and initEffectViews, by view id. Each tab
     * case first clears sticker borders, then paints the tapped control yellow and the others
     * white.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.save:

                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.yellow));
                backButton.setColorFilter(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                backgroundPanel.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                if (editView != null) {
                    editView.setInEdit(false);
                }
                // Before Android M the storage permission is granted at install, so sharing goes
                // ahead. On M and later it goes ahead only when the permission is already granted;
                // otherwise it is requested and this click ends there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    shareImage();
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    shareImage();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
                break;

            case R.id.Back:
                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.white));
                backButton.setColorFilter(getResources().getColor(R.color.yellow));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                onBackPressed();
                break;

            case R.id.backgrounds:
                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.white));
                backButton.setColorFilter(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.yellow));
                backgroundLabel.setTextColor(getResources().getColor(R.color.yellow));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));

                // Opening rebuilds assetPaths and a new adapter every time, hides the other
                // panels, and breaks out before the closing lines below.
                if (backgroundPanel.getVisibility() == View.GONE) {
                    effectScroll.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    loadAssetList("bgs");
                    backgroundAdapter = new BackgroundAdapter(assetPaths, this);
                    backgroundList.setAdapter(backgroundAdapter);
                    backgroundList.setVisibility(View.VISIBLE);
                    backgroundList.setOnItemClickListener(new BackgroundItemClickListener(this));
                    backgroundPanel.setVisibility(View.VISIBLE);
                    break;
                }
                // Reached when the background panel was already visible, so all three panels
                // close.
                stickerPanel.setVisibility(View.GONE);

                effectScroll.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);

                break;

            case R.id.ef_original:

                // Each effect case applies the same filter to both the background and the subject
                // so they match, then moves the highlight to the chosen cell.
                EffectFilters.original(backgroundImage);
                EffectFilters.original(subjectImage);

                clearEffectBackgrounds();
                originalCell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef1:

                EffectFilters.effect1(backgroundImage);
                EffectFilters.effect1(subjectImage);

                clearEffectBackgrounds();
                effect1Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef2:

                EffectFilters.effect2(backgroundImage);
                EffectFilters.effect2(subjectImage);
                clearEffectBackgrounds();
                effect2Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef4:

                EffectFilters.effect4(backgroundImage);
                EffectFilters.effect4(subjectImage);
                clearEffectBackgrounds();
                effect4Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef5:

                EffectFilters.effect5(backgroundImage);
                EffectFilters.effect5(subjectImage);
                clearEffectBackgrounds();
                effect5Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef6:

                EffectFilters.effect6(backgroundImage);
                EffectFilters.effect6(subjectImage);
                clearEffectBackgrounds();
                effect6Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef7:

                EffectFilters.effect7(backgroundImage);
                EffectFilters.effect7(subjectImage);
                clearEffectBackgrounds();
                effect7Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef9:

                EffectFilters.effect9(backgroundImage);
                EffectFilters.effect9(subjectImage);
                clearEffectBackgrounds();
                effect9Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef12:

                EffectFilters.effect12(backgroundImage);
                EffectFilters.effect12(subjectImage);
                clearEffectBackgrounds();
                effect12Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef14:

                EffectFilters.effect14(backgroundImage);
                EffectFilters.effect14(subjectImage);
                clearEffectBackgrounds();
                effect14Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef15:

                EffectFilters.effect15(backgroundImage);
                EffectFilters.effect15(subjectImage);
                clearEffectBackgrounds();
                effect15Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef16:

                EffectFilters.effect16(backgroundImage);
                EffectFilters.effect16(subjectImage);
                clearEffectBackgrounds();
                effect16Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef17:

                EffectFilters.effect17(backgroundImage);
                EffectFilters.effect17(subjectImage);
                clearEffectBackgrounds();
                effect17Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef18:

                EffectFilters.effect18(backgroundImage);
                EffectFilters.effect18(subjectImage);
                clearEffectBackgrounds();
                effect18Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef19:

                EffectFilters.effect19(backgroundImage);
                EffectFilters.effect19(subjectImage);
                clearEffectBackgrounds();
                effect19Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef20:

                EffectFilters.effect20(backgroundImage);
                EffectFilters.effect20(subjectImage);
                clearEffectBackgrounds();
                effect20Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef21:

                EffectFilters.effect21(backgroundImage);
                EffectFilters.effect21(subjectImage);
                clearEffectBackgrounds();
                effect21Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;
            case R.id.ef22:

                EffectFilters.effect22(backgroundImage);
                EffectFilters.effect22(subjectImage);
                clearEffectBackgrounds();
                effect22Cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                break;

            case R.id.img_non:
                // Clears only the background picture; the subject image and stickers stay.
                backgroundImage.setImageBitmap(null);
                break;

            case R.id.img_gallary:
                ImageEdit.clearStickerBorders();
                stickerPanel.setVisibility(View.GONE);
                // The gallery result returns under request code 4.
                openGalleryPicker();
                break;

            case R.id.llsticker:

                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.white));
                backButton.setColorFilter(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.yellow));
                stickerLabel.setTextColor(getResources().getColor(R.color.yellow));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));

                backgroundPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);

                // Toggles the panel: when it is visible, a slide-down plays and the panel is
                // hidden afterwards; otherwise it is shown with a slide-up.
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.VISIBLE);
                    Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down_slide);
                    stickerPanel.startAnimation(slideDown);
                    // hide the panel once the slide-down animation has finished
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            stickerPanel.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                    Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide);
                    stickerPanel.setVisibility(View.VISIBLE);
                    // setAnimation schedules the slide to start when the view is next drawn, which
                    // happens as the panel becomes visible.
                    stickerPanel.setAnimation(slideUp);
                }
                break;

            case R.id.lltext:

                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.white));
                backButton.setColorFilter(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.white));
                effectLabel.setTextColor(getResources().getColor(R.color.white));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.yellow));
                textLabel.setTextColor(getResources().getColor(R.color.yellow));
                backgroundPanel.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                // The rendered text comes back under request code 222 and is added as a sticker.
                startActivityForResult(new Intent(ImageEdit.this, M_AddTextActivity.class), 222);

                break;
            case R.id.lleffect:

                ImageEdit.clearStickerBorders();
                saveButton.setColorFilter(getResources().getColor(R.color.white));
                backButton.setColorFilter(getResources().getColor(R.color.white));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                effectIcon.setColorFilter(getResources().getColor(R.color.yellow));
                effectLabel.setTextColor(getResources().getColor(R.color.yellow));
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                // The background strip is hidden in both branches below.
                backgroundList.setVisibility(View.GONE);

                // Toggles the effect strip: opening it hides the other panels, and tapping again
                // closes all of them.
                if (effectScroll.getVisibility() == View.GONE) {
                    effectScroll.setVisibility(View.VISIBLE);
                    stickerPanel.setVisibility(View.GONE);
                    backgroundPanel.setVisibility(View.GONE);
                    break;
                }
                stickerPanel.setVisibility(View.GONE);

                effectScroll.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_edit);

        // Read from SplashActivity's static field before findBaseViews, which puts it into
        // subjectImage.
        sourceBitmap = SplashActivity.subjectBitmap;

        findBaseViews();

        initStickerPanel();

        initEffectViews();
    }

    /**
     * Decodes the tapped background asset into backgroundImage of the activity passed in.
     */
    class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
        final ImageEdit activity;

        BackgroundItemClickListener(ImageEdit imageEdit) {
            activity = imageEdit;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // Marks the tapped position in the adapter and redraws the list before the image is
            // loaded.
            backgroundAdapter.setSelectedPosition(pos);
            backgroundAdapter.notifyDataSetChanged();
            try {
                // The position indexes assetPaths, filled by the same loadAssetList call the
                // adapter was built from. decodeStream returns null for data it cannot decode,
                // which clears the background.
                InputStream stream = activity.getAssets().open(activity.assetPaths.get(pos));
                activity.backgroundImage.setImageBitmap(BitmapFactory.decodeStream(stream));
                stream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including returns from the share, crop and text screens, so each
        // showInterstitialAd call sees the most recently requested ad.
        loadInterstitialAd(this);
    }

}
