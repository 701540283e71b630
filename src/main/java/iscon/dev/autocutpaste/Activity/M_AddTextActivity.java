/*
 * Builds a text editor screen where the user types text and styles it with a font, text color,
 * background color, texture, shadow, opacity and size. onCreate inflates the layout and calls
 * initViews, which binds the views, loads the color arrays, fills the option grids and wires one
 * tab per option; each panel tab shows its own panel, hides the rest and highlights its icon.
 * Pressing done renders the styled EditText into a bitmap, stores it with the opacity in
 * TextSettings, sets textAdded and finishes with RESULT_OK. Close finishes with RESULT_CANCELED,
 * and both paths reset the editor's styling first.
 */
package iscon.dev.autocutpaste.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import adapters.BackgroundColorAdapter;
import adapters.FontAdapter;
import adapters.TextColorAdapter;
import adapters.TextureAdapter;
import iscon.dev.autocutpaste.R;
import util.TextSettings;

@SuppressLint("Range")
public class M_AddTextActivity extends AppCompatActivity {
    /**
     * Asset paths of the available fonts, each prefixed with "font/" by setupFontGrid; being
     * static, the array is shared by every instance of this screen.
     */
    public static String[] fontFiles;
    /**
     * Set to true by the done button once a bitmap has been stored in TextSettings; nothing in
     * this class sets it back to false.
     */
    public static boolean textAdded = false;
    /**
     * Filled by loadColors from the rainbow color array resource.
     */
    public int[] rainbowColors;
    /**
     * Filled by loadColors and used by both the text color grid and the background grid, so the
     * same position picks the same color in either grid.
     */
    public int[] textColors;

    /**
     * Option panels; while they are switched through the tabs, at most one of them is shown at a
     * time.
     */
    LinearLayout texturePanel;
    LinearLayout colorPanel;
    LinearLayout sizePanel;
    LinearLayout opacityPanel;
    LinearLayout bgPanel;
    LinearLayout fontPanel;
    LinearLayout editTextContainer;
    LinearLayout sizeTab;
    LinearLayout textureTab;
    LinearLayout opacityTab;
    LinearLayout bgTab;
    LinearLayout shadowTab;
    LinearLayout colorTab;
    LinearLayout fontTab;
    EditText editText;
    ImageView shadowIcon;
    ImageView textureIcon;
    ImageView sizeIcon;
    ImageView opacityIcon;
    ImageView bgIcon;
    ImageView colorIcon;
    ImageView fontIcon;
    GridView textureGrid;
    GridView bgGrid;
    GridView colorGrid;
    GridView fontGrid;
    private ImageView doneButton;
    private ImageView closeButton;
    ImageView editDoneButton;
    private SeekBar sizeSeekBar;
    private SeekBar opacitySeekBar;
    /**
     * True while no shadow is applied; the shadow tab flips it on each tap.
     */
    boolean shadowOff = true;
    /**
     * Written by the font grid click together with selectedFontIndex; this class does not read
     * either of them.
     */
    boolean fontSelected;
    int selectedFontIndex;

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void initViews() {
        fontIcon = findViewById(R.id.i1);
        colorIcon = findViewById(R.id.i2);
        bgIcon = findViewById(R.id.i4);
        opacityIcon = findViewById(R.id.i5);
        sizeIcon = findViewById(R.id.i6);
        textureIcon = findViewById(R.id.i7);
        editTextContainer = findViewById(R.id.edittextLL);
        // Tapping around the field forces the soft keyboard open and focuses the text. editText is
        // assigned only further down, which works because it is read when a click happens, not
        // when the listener is set.
        editTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        });
        editText = findViewById(R.id.edittext);
        fontTab = findViewById(R.id.text_font);
        colorTab = findViewById(R.id.text_color);
        shadowTab = findViewById(R.id.text_shadow);
        shadowIcon = findViewById(R.id.ic_shadow);
        bgTab = findViewById(R.id.text_bg);
        sizeTab = findViewById(R.id.text_size);
        opacityTab = findViewById(R.id.text_opacity);
        textureTab = findViewById(R.id.text_bg_texture);
        fontPanel = findViewById(R.id.textfontLL);
        colorPanel = findViewById(R.id.textcolorLL);
        bgPanel = findViewById(R.id.textbgLL);
        texturePanel = findViewById(R.id.textureLL);
        opacityPanel = findViewById(R.id.textopacityLL);
        sizePanel = findViewById(R.id.textsizeLL);
        fontGrid = findViewById(R.id.fontGV);
        colorGrid = findViewById(R.id.colorGV);
        bgGrid = findViewById(R.id.bgGV);
        textureGrid = findViewById(R.id.textureGv);
        opacitySeekBar = findViewById(R.id.seek_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a 0 to 1 alpha: 255 gives 1.0 and 128 gives about 0.50. The
                // close and done handlers reset progress to 255, which treats 255 as fully opaque.
                editText.setAlpha(progress / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizeSeekBar = findViewById(R.id.seek_size);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as a pixel size, so a progress of 40 gives 40 px text
                // on any screen density.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the editor to its default look before cancelling. If the opacity bar was
                // not already at 255, setProgress(255) fires the listener above, which sets the
                // alpha to 255/255 = 1.
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255.0f);
                opacitySeekBar.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                setResult(Activity.RESULT_CANCELED);
                finish();
                recreate();
            }
        });
        editDoneButton = findViewById(R.id.editDone);
        editDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends editing mode: the cursor and the editDone button are hidden and the
                // keyboard is closed. Tapping the text again brings them back.
                editText.setText(editText.getText().toString());
                editText.setCursorVisible(false);
                editDoneButton.setVisibility(View.GONE);
                hideKeyboard(M_AddTextActivity.this);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens editing mode after editDone has closed it.
                editDoneButton.setVisibility(View.VISIBLE);
                editText.setCursorVisible(true);
            }
        });
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a toast; nothing is stored and the screen stays
                // open.
                if (editText.length() == 0) {
                    Toast.makeText(M_AddTextActivity.this, "Please Enter Something !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                textAdded = true;
                // Opacity is handed over separately as the raw bar value in the range 0 to 255.
                TextSettings.alpha = opacitySeekBar.getProgress();
                // The cursor is hidden before capture so that it is not painted into the bitmap.
                editText.setCursorVisible(false);
                // The capture must come before the reset steps below, which clear the text and its
                // colors.
                TextSettings.bitmap = viewToBitmap(editText);
                // Same reset as the close button, plus a black hint color, so the next opening
                // starts from default styling.
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255.0f);
                opacitySeekBar.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                editText.setHintTextColor(Color.BLACK);
                hideKeyboard(M_AddTextActivity.this);
                setResult(RESULT_OK);
                finish();
                recreate();
            }
        });
        // loadColors must come first: the text color grid and the background grid both pass
        // textColors to their adapters and index it on click. With the order reversed, the
        // adapters would receive null.
        loadColors();
        setupTextColorGrid();
        setupFontGrid();
        setupBackgroundGrid();
        setupTextureGrid();
        // Only the font panel is left visible, which matches onCreate highlighting the font icon.
        texturePanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        // Every panel tab follows one pattern: hide the keyboard, turn all icons white, turn its
        // own icon yellow, and if its panel is hidden, show it and hide the other five. Tapping
        // the tab of a panel that is already open changes no visibility.
        fontTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                fontIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (fontPanel.getVisibility() == View.GONE) {
                    fontPanel.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                }
            }
        });
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (colorPanel.getVisibility() == View.GONE) {
                    colorGrid.setVisibility(View.GONE);
                    colorGrid.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                }
            }
        });
        bgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                bgIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (bgPanel.getVisibility() == View.GONE) {
                    bgPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                }
            }
        });
        // The shadow tab has no panel of its own. It only toggles the shadow and leaves whichever
        // panel is open as it was.
        shadowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                shadowIcon.setColorFilter(getResources().getColor(R.color.yellow));
                // While the shadow is off, this tap adds it, so the first tap turns the shadow on.
                // The shadow has radius 5 and is offset one pixel left and one down. Turning it
                // off sets radius 0.
                if (shadowOff) {
                    editText.setShadowLayer(5.0f, -1.0f, 1.0f, Color.BLACK);
                    shadowIcon.setImageResource(R.drawable.ic_shdow2);
                    shadowOff = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    editText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                    shadowOff = true;
                }
            }
        });
        opacityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                opacityIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (opacityPanel.getVisibility() == View.GONE) {
                    opacityPanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                }
            }
        });
        sizeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                sizeIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (sizePanel.getVisibility() == View.GONE) {
                    sizePanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.VISIBLE);
                    texturePanel.setVisibility(View.GONE);
                }
            }
        });
        textureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(M_AddTextActivity.this);
                resetIconColors();
                textureIcon.setColorFilter(getResources().getColor(R.color.yellow));
                if (texturePanel.getVisibility() == View.GONE) {
                    texturePanel.setVisibility(View.VISIBLE);
                    fontPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    bgPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    texturePanel.setVisibility(View.VISIBLE);
                    sizePanel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The bitmap takes the view's current laid-out width and height. A view that has not been laid
     * out has zero size, and Bitmap.createBitmap throws IllegalArgumentException for zero
     * dimensions.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // A new ARGB_8888 bitmap starts fully transparent, so drawing TRANSPARENT in the default
        // source-over mode leaves it unchanged.
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        // Draws the view's own content, including the text with its current paint, shader and
        // shadow, on top of the background.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Closes the soft keyboard for whichever view in the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // When nothing has focus, a fresh View is used so that getWindowToken is not called on
        // null; that view is not attached, so its token is null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Clicking a cell paints a solid background behind the text and moves the adapter's selection
     * mark to that cell.
     */
    private void setupBackgroundGrid() {
        final BackgroundColorAdapter bgAdapter = new BackgroundColorAdapter(this, this.textColors);
        bgGrid.setAdapter(bgAdapter);
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editText.setBackgroundColor(textColors[position]);
                bgAdapter.setSelectedPosition(position);
                bgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists the files in the assets "font" folder and turns each into a selectable typeface.
     */
    private void setupFontGrid() {
        try {
            // On IOException the trace is printed and fontFiles keeps its previous value.
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a font list, the grid gets neither an adapter nor a click listener.
        if (fontFiles == null) {
            return;
        }
        for (int i = 0; i < fontFiles.length; i++) {
            // Rewrites the static array in place. For example, "a.ttf" becomes "font/a.ttf", which
            // is the full asset path that the click listener passes to Typeface.createFromAsset.
            fontFiles[i] = "font/" + fontFiles[i];
        }
        final FontAdapter fontAdapter = new FontAdapter(this, fontFiles);
        fontGrid.setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads a new Typeface from the asset path on every tap; the position indexes the
                // same array the adapter was built from.
                editText.setTypeface(Typeface.createFromAsset(M_AddTextActivity.this.getAssets(), fontFiles[position]));
                fontSelected = true;
                selectedFontIndex = position;
                fontAdapter.selectedPosition = position;
                fontAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clicking a cell sets both the text and the hint to that color.
     */
    private void setupTextColorGrid() {
        final TextColorAdapter colorAdapter = new TextColorAdapter(this, this.textColors);
        this.colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText.getText().toString() == null) {
                    return;
                }
                // Drops any texture shader, because a shader set on the paint would fill the
                // glyphs in place of the plain color; picking a color therefore removes the
                // texture.
                editText.getPaint().setShader(null);
                editText.setTextColor(Color.TRANSPARENT);
                editText.setTextColor(textColors[position]);
                editText.setHintTextColor(textColors[position]);
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The order of textureIds fixes each grid position. Position 0 is the nopattern drawable, and
     * it is applied through the same shader path as the patterns.
     */
    private void setupTextureGrid() {
        final int[] textureIds = new int[]{R.drawable.nopattern, R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04, R.drawable.pattern_05, R.drawable.pattern_06, R.drawable.pattern_07, R.drawable.pattern_08, R.drawable.pattern_09, R.drawable.pattern_10};
        final TextureAdapter textureAdapter = new TextureAdapter(this, textureIds);
        textureGrid.setAdapter(textureAdapter);
        textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawable is decoded again on every tap.
                Bitmap bitmap = BitmapFactory.decodeResource(M_AddTextActivity.this.getResources(), textureIds[position]);
                // REPEAT on both axes tiles the image across the glyphs, whatever the text size.
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // the text shader is drawn on a software layer
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The shader replaces the paint's color as the glyph fill until a text color click
                // clears it.
                editText.getPaint().setShader(bitmapShader);
                textureAdapter.selectedPosition = position;
                textureAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies both color array resources into int arrays and recycles each TypedArray after reading
     * it. getColor(i, 0) makes any entry that cannot be read as a color 0, which is transparent
     * black.
     */
    public void loadColors() {
        TypedArray rainbowTypedArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        this.rainbowColors = new int[rainbowTypedArray.length()];
        for (int i = 0; i < rainbowTypedArray.length(); i++) {
            this.rainbowColors[i] = rainbowTypedArray.getColor(i, 0);
        }
        rainbowTypedArray.recycle();
        TypedArray textColorTypedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        this.textColors = new int[textColorTypedArray.length()];
        for (int i = 0; i < textColorTypedArray.length(); i++) {
            this.textColors[i] = textColorTypedArray.getColor(i, 0);
        }
        textColorTypedArray.recycle();
    }

    /**
     * Turns all seven tool icons white. Each tab handler calls this before tinting its own icon
     * yellow, so after a tap only that tab's icon is yellow.
     */
    public void resetIconColors() {
        this.fontIcon.setColorFilter(getResources().getColor(R.color.white));
        this.colorIcon.setColorFilter(getResources().getColor(R.color.white));
        this.shadowIcon.setColorFilter(getResources().getColor(R.color.white));
        this.bgIcon.setColorFilter(getResources().getColor(R.color.white));
        this.opacityIcon.setColorFilter(getResources().getColor(R.color.white));
        this.sizeIcon.setColorFilter(getResources().getColor(R.color.white));
        this.textureIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_textdemolayout);
        this.initViews();
        editText.setCursorVisible(false);
        resetIconColors();
        fontIcon.setColorFilter(getResources().getColor(R.color.yellow));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
