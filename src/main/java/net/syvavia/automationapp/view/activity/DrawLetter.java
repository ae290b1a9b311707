/*
 * Runs a drawing screen where the user sketches on a page-shaped canvas, optionally over a
 * background image, and hands the saved drawing back to the calling screen as a file path. The
 * canvas is created only after the first layout pass, because its size comes from the measured
 * container, so mDrawView stays null until then and background loading polls for it. Drawing
 * callbacks and menu actions keep the undo/redo menu items and the clear button in step with the
 * canvas history. Saving writes the canvas capture to a new file, deletes the file saved last
 * time, and returns the new path in the result intent.
 */
package net.syvavia.automationapp.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.byox.drawview.enums.BackgroundScale;
import com.byox.drawview.enums.BackgroundType;
import com.byox.drawview.enums.DrawingCapture;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingTool;
import com.byox.drawview.views.DrawView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.AnimateUtils;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.fragment.DrawAttribsDialog;
import net.syvavia.automationapp.view.fragment.SelectChoiceDialog;
import net.syvavia.automationapp.view.listener.PermissionAsker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DrawLetter extends CustomActivity {

    /**
     * Request code for the gallery pick started by chooseBackgroundImage; its result is compressed
     * and becomes the canvas background.
     */
    public final int PHOTO_PICKER_BY_DRAW = 2124;
    /**
     * Request code handled in onActivityResult by resolving the returned Uri to a file path and
     * using that file as a center-cropped background.
     */
    public final int FILE_PICKER_CODE = 1;

    /**
     * Image file path passed in the "backgroundPath" extra; it is applied in onPostCreate once the
     * canvas exists.
     */
    private String backgroundPath;

    private Toolbar toolbar;
    /**
     * Assigned in onCreateOptionsMenu; canUndoRedo writes their enabled state and icons.
     */
    private MenuItem mMenuItemUndo, mMenuItemRedo;
    private FloatingActionButton mFabClearDraw;
    /**
     * Null until the first global layout pass builds the canvas; code that runs earlier must wait
     * for it.
     */
    private DrawView mDrawView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("backgroundPath")) {
            backgroundPath = getIntent().getStringExtra("backgroundPath");
        }

        // Toolbar
        final View rootView = getLayoutInflater().inflate(R.layout.activity_draw_letter, null, false);
        setContentView(rootView);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarDraw);
        setSupportActionBar(toolbar);
        // Forces a right-to-left toolbar whatever the device locale.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Any exception while configuring the action bar is swallowed, so the screen still opens
        // without the custom back arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        } catch (Exception ignored) { }

        toolbar.setTitle(" ");
        // Leaving through the toolbar arrow returns RESULT_CANCELED, so the caller receives no
        // drawPath.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        setSupportActionBar(toolbar);
        setViewFonts();

        mFabClearDraw = (FloatingActionButton) rootView.findViewById(R.id.fab_clear);


        // The container has no measured height during onCreate, so canvas creation waits for the
        // first layout pass.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        if (vto.isAlive())
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout () {
                    // Default brush: opaque black round-capped pen 4 pixels wide, with zoom up to
                    // 2x.
                    DrawView drawView = new DrawView(DrawLetter.this)
                            .setDrawAlpha(255)
                            .setAntiAlias(true)
                            .setDrawColor(Color.BLACK)
                            .setLineCap(Paint.Cap.ROUND)
                            .setDither(true)
                            .setZoomEnabled(true)
                            .setMaxZoomFactor(2.0f)
                            .setDrawingMode(DrawingMode.DRAW)
                            .setPaintStyle(Paint.Style.STROKE)
                            .setDrawingTool(DrawingTool.PEN)
                            .setDrawWidth(4)
                            .setZoomRegionScaleMax(3.0f)
                            .setZoomRegionScaleMin(1.0f)
                            .setZoomRegionScale(2.0f);

                    // A4 proportions (210 x 297) fitted to the container height
                    FrameLayout drawContainer = (FrameLayout) rootView.findViewById(R.id.draw_container);
                    int drawHeight = drawContainer.getMeasuredHeight();
                    // Width is derived from height in A4 ratio; for example a 1188-pixel-high
                    // container gives (1188 * 210) / 297 = 840 pixels of width.
                    int drawWidth = (int) ((drawHeight * 210f) / 297f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(drawWidth, drawHeight);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    drawView.setLayoutParams(params);
                    drawContainer.addView(drawView);

                    // Binds the field and listeners only once, even if this callback were to run
                    // again.
                    if (mDrawView == null)
                        setupDrawView(drawView);

                    // Removing the listener stops later layout passes from adding another DrawView
                    // to the container.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Background loading runs only when the launching intent supplied a non-empty path.
        if (! Utilities.isNullOrEmpty(backgroundPath)) {

            // set progress dialog
            final ProgressDialog progressDialog = Utilities.showIndefiniteProgress(this,
                    "", "بارگزاری پس زمینه", false, false);

            // delay the loading of background
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first layout pass has not created the view yet, so try again later.
                    if (mDrawView == null) {
                        // Reposts this same runnable every 200 ms until the layout pass has
                        // created the canvas; the progress dialog stays up meanwhile.
                        new Handler().postDelayed(this, 200);
                        return;
                    }
                    // FIT_XY stretches the image to fill the whole canvas, ignoring its aspect
                    // ratio.
                    mDrawView.setBackgroundImage(new File(backgroundPath), BackgroundType.FILE, BackgroundScale.FIT_XY);
                    // hide waiting dialog
                    progressDialog.dismiss();
                }
            }, 200);
        }
    }

    /**
     * Accepts only a DrawView; any other view leaves mDrawView null and no listeners attached.
     */
    private void setupDrawView (View drawView) {
        if (drawView instanceof DrawView) {
            mDrawView = (DrawView) drawView;
            setListeners();
        }
    }

    private void setListeners () {
        // Every drawing event refreshes the undo/redo items, so history changes from strokes show
        // in the toolbar.
        mDrawView.setOnDrawViewListener(new DrawView.OnDrawViewListener() {
            @Override
            public void onStartDrawing() {
                canUndoRedo();
            }

            @Override
            public void onEndDrawing() {
                canUndoRedo();
                // The clear button appears with an overshoot scale-in after a stroke ends, and
                // only if it is currently hidden.
                if (mFabClearDraw.getVisibility() == View.INVISIBLE)
                    AnimateUtils.ScaleInAnimation(mFabClearDraw, 50, 300, new OvershootInterpolator(), true);
            }

            @Override
            public void onClearDrawing() {
                canUndoRedo();
                // Clearing hides the button again, mirroring onEndDrawing.
                if (mFabClearDraw.getVisibility() == View.VISIBLE)
                    AnimateUtils.ScaleOutAnimation(mFabClearDraw, 50, 300, new OvershootInterpolator(), true);
            }

            @Override
            public void onRequestText() {
            }

            @Override
            public void onAllMovesPainted() {
                // After replayed moves finish painting, waits 300 ms, then refreshes history items
                // and shows the clear button if the canvas holds something.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run () {
                        canUndoRedo();
                        if (!mDrawView.isDrawViewEmpty())
                            mFabClearDraw.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });

        mFabClearDraw.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View view){
                clearDraw();
            }
        });
    }

    /**
     * Sets each of the undo and redo items to enabled with its normal icon, or disabled with its
     * greyed icon, from the canvas history; it needs both the canvas and the options menu to
     * exist.
     */
    private void canUndoRedo () {
        if (! mDrawView.canUndo()) {
            mMenuItemUndo.setEnabled(false);
            mMenuItemUndo.setIcon(R.drawable.ic_action_content_undo_disabled);
        }
        else {
            mMenuItemUndo.setEnabled(true);
            mMenuItemUndo.setIcon(R.drawable.ic_action_content_undo);
        }

        if (! mDrawView.canRedo()) {
            mMenuItemRedo.setEnabled(false);
            mMenuItemRedo.setIcon(R.drawable.ic_action_content_redo_disabled);
        }
        else {
            mMenuItemRedo.setEnabled(true);
            mMenuItemRedo.setIcon(R.drawable.ic_action_content_redo);
        }
    }

    private void chooseBackgroundImage () {
        // Asks any content provider for an image of any type; the choice returns to
        // onActivityResult under PHOTO_PICKER_BY_DRAW.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICKER_BY_DRAW);
    }

    private void requestPermissionForBackground () {
        // From API 21 storage read access is requested first; older versions open the picker
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            PermissionAsker permissionAsker = new PermissionAsker() {
                @Override
                public void allPermissionsGranted() {
                    // Called after the user grants access in the system prompt, so the picker
                    // opens then.
                    chooseBackgroundImage();
                }

                @Override
                public void onPermissionsDeniedForever(String[] deniedPermissions) {
                    // A permanent denial shows a toast and no picker.
                    Toast.makeText(DrawLetter.this, "بدون دسترسی به حافظه، امکان افزودن پس زمینه وجود ندارد", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPermissionsGranted(String[] permissionsResult) {
                }

                @Override
                public String[] getRequestedPermissions() {
                    return new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE };
                }

                @Override
                public String getPermissionRequestExplanation() {
                    return null;
                }

                @Override
                public int getRequestPermissionCode() {
                    // Request code that tells this permission result apart from others.
                    return 989;
                }
            };

            // true when all permissions are already granted
            if (requestPermissions(permissionAsker))
                chooseBackgroundImage();
        }
        else {
            chooseBackgroundImage();
        }
    }

    private void clearDraw () {
        mDrawView.restartDrawing();
    }

    /**
     * The dialog starts from the current paint, and each refresh copies all of its attributes back
     * onto the canvas; stroke width is cast to int, so 4.7 becomes 4.
     */
    private void changeDrawAttribs () {
        DrawAttribsDialog dialog = DrawAttribsDialog.newInstance();
        dialog.setPaint(mDrawView.getCurrentPaintParams());
        dialog.setOnCustomViewDialogListener(new DrawAttribsDialog.OnCustomViewDialogListener() {
            @Override
            public void onRefreshPaint(Paint paint) {
                mDrawView.setDrawColor(paint.getColor())
                        .setPaintStyle(paint.getStyle())
                        .setDither(paint.isDither())
                        .setDrawWidth((int) paint.getStrokeWidth())
                        .setDrawAlpha(paint.getAlpha())
                        .setAntiAlias(paint.isAntiAlias())
                        .setLineCap(paint.getStrokeCap())
                        .setFontFamily(paint.getTypeface())
                        .setFontSize(paint.getTextSize());
            }
        });
        dialog.show(getSupportFragmentManager(), "drawAttribs");
    }

    private void changeDrawMode () {
        // Maps the mode ordinal to a dialog row: ordinal 2 is shown as row 1, and ordinals 0 and 1
        // are used as the row index unchanged.
        int actualSelected = mDrawView.getDrawingMode().ordinal();
        if (actualSelected == 2)
            actualSelected = 1;

        SelectChoiceDialog dialog = SelectChoiceDialog.newInstance("حالت قلم را انتخاب کنید", actualSelected, "کشیدن", "پاک کردن");
        dialog.setOnChoiceDialogListener(new SelectChoiceDialog.OnChoiceDialogListener() {
            @Override
            public void onChoiceSelected(int selectedItem) {
                // The second choice maps to the mode with ordinal 2; the first keeps its ordinal.
                mDrawView.setDrawingMode(DrawingMode.values()[selectedItem == 1 ? 2 : selectedItem]);
            }
        });
        dialog.show(getSupportFragmentManager(), "choiceDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_PICKER_CODE && resultCode == RESULT_OK) {
            // The canvas is set to white before the image is applied.
            mDrawView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

            // A Uri that cannot be resolved to a file path leads to an error toast and leaves the
            // background as it is.
            String path= Utilities.getPath(this, data.getData());
            if (path != null) {
                File file= new File(path);
                mDrawView.setBackgroundImage(file, BackgroundType.FILE, BackgroundScale.CENTER_CROP);
            }
            else
                Toast.makeText(this, "خطا در دریافت پس زمینه", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == PHOTO_PICKER_BY_DRAW && resultCode == RESULT_OK) {
            // Gallery picks go through Glide and compression instead of direct file loading.
            photoPickerResultListener(data.getData());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            case R.id.action_undo:
                // Each history action is checked before it runs, then the menu items are refreshed
                // to match the new history.
                if (mDrawView.canUndo()) {
                    mDrawView.undo();
                    canUndoRedo();
                }
                return true;

            case R.id.action_redo:
                if (mDrawView.canRedo()) {
                    mDrawView.redo();
                    canUndoRedo();
                }
                return true;

            case R.id.action_draw_background:
                requestPermissionForBackground();
                return true;

            case R.id.action_draw_attrs:
                changeDrawAttribs();
                return true;

            case R.id.action_draw_mode:
                changeDrawMode();
                return true;

            case R.id.action_save: {
                try {
                    // Drawings are kept in a ".Automation" folder inside the app's private files
                    // directory, created on first save.
                    File drawDir = new File(getFilesDir().toString() + "/.Automation/");
                    if (!drawDir.exists())
                        drawDir.mkdirs();
                    // The capture comes back as a two-element array: the encoded bytes at index 0
                    // and the file extension at index 1.
                    Object[] bitmapReference = mDrawView.createCaptureJPG(DrawingCapture.BYTES);
                    byte[] drawBytes = (byte[]) bitmapReference[0];
                    String captureExtension = String.valueOf(bitmapReference[1]);

                    // Only one saved drawing is kept: the file recorded by the previous save is
                    // deleted before the new one is written.
                    String lastPlatPath = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.DRAW_FILE_PATH);
                    if (! Utilities.isNullOrEmpty(lastPlatPath)) {
                        File lastPlat = new File(lastPlatPath);
                        if (lastPlat.exists())
                            lastPlat.delete();
                    }

                    // A random UUID name means the new file never overwrites an earlier path the
                    // caller may still hold.
                    String newFileName = UUID.randomUUID().toString();
                    File drawFile = new File(drawDir + "/" + newFileName + "." + captureExtension.toLowerCase());
                    // Opened in overwrite mode; the finally block closes the stream even when the
                    // write fails.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(drawFile, false));
                    try {
                        bos.write(drawBytes);
                        bos.flush();
                    } finally {
                        bos.close();
                    }

                    // Records the new path so the next save can delete this file.
                    Utilities.addToPreferences(this, Globals.Constants.PreferencesTypes.DRAW_FILE_PATH, drawDir + "/" + newFileName + "." + captureExtension.toLowerCase());

                    // The caller reads the saved file's path from the "drawPath" extra.
                    Intent data = new Intent();
                    data.putExtra("drawPath", drawDir + "/" + newFileName + "." + captureExtension.toLowerCase());
                    setResult(RESULT_OK, data);
                    finish();
                }
                catch (IOException e) {
                    // On an I/O failure the stack trace is printed and the screen stays open with
                    // no result set.
                    e.printStackTrace();
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.menu_draw, menu);
        // Relies on undo and redo being the second and third items of menu_draw.
        mMenuItemUndo = menu.getItem(1);
        mMenuItemRedo = menu.getItem(2);
        setMenuFonts(menu);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        } catch (Exception ignored) { }

        Utilities.fixToolbarToastMessages(this, null);

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the font library can apply custom fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Glide decodes the chosen image to a Bitmap, a background AsyncTask compresses it, and
     * onPostExecute sets the bytes as a stretched background on the UI thread and dismisses the
     * progress dialog.
     */
    public void photoPickerResultListener (Uri imageUri) {
        final ProgressDialog crd = Utilities.showIndefiniteProgress(this,
                "", "در حال بارگزاری تصویر ...", true, true);

        // Initialize image compression
        final AsyncTask compress = new AsyncTask<Bitmap, Void, Void> () {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
            // background work ends.
            byte[] imageBytes;
            @Override
            protected void onPostExecute(Void aVoid) {
                mDrawView.setBackgroundImage(imageBytes, BackgroundType.BYTES, BackgroundScale.FIT_XY);
                crd.dismiss();
            }
            @Override
            protected Void doInBackground(Bitmap... params) {
                imageBytes = Utilities.ImageUtil.compressBitmap(params[0]);
                return null;
            }
        };

        // Get the desired image as Bitmap
        Glide.with(this)
                .asBitmap()
                .load(imageUri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A new task is built for each pick because an AsyncTask instance can be
                        // executed only once.
                        compress.execute(new Bitmap[]{ resource });
                    }
                });
    }
}
