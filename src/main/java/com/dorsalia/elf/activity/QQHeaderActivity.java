/*
 * Runs the screen for composing a header card: the user types text over a card background, picks
 * one of three backgrounds, and saves the composed area as an image. onActivityCreate finds the
 * views and wires the listeners, and bindViews supplies the capture area. onClick sends each tap
 * either to the editor, the background styles or the save path. Saving copies the capture area's
 * drawing cache onto a filled bitmap and hands it to a BitmapSaveTask on the executor; the outcome
 * comes back as an event that handleEvent reacts to on the main thread. backgroundRes and the
 * visibility of the edit field and shadow text are the state that these paths share.
 */
package com.dorsalia.elf.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.view.ShadowTextView;

import java.util.concurrent.Executor;

import app.ui.listeners.KeyboardVisibilityListener;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.Poster;
import app.ui.listeners.BitmapSaveTask;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.ViewUtils;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.ShowEditClickListener;
import app.ui.listeners.ShowPanelClickListener;
import app.ui.listeners.HidePanelClickListener;
import app.ui.listeners.ToggleBackgroundClickListener;
import app.ui.listeners.HeaderKeyboardCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQHeaderActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = "QQHeaderActivity";
    private int middleHeight;
    private ImageView headerImage;
    private int headerHeight;
    private ImageButton saveButton;
    private int headerWidth;
    private ImageView middleImage;
    private LinearLayout bottomLayout;
    /**
     * The panel's resting translation, read once at creation. Both panel animations in onClick are
     * built from it.
     */
    private float bottomTranslationY;
    private ImageView ikowButton;
    private ImageView adjustHeaderButton;
    private EditText headerEditText;
    private Poster controller;
    private RelativeLayout firstTip;
    private TextView countView;
    private RelativeLayout captureView;
    private RelativeLayout twoTip;
    private ImageView ikowButton2;
    private Executor executor;
    private ImageButton editButton;
    private ImageView returnButton;
    private ShadowTextView shadowText;
    private RelativeLayout rootView;
    /**
     * Zero until a card is picked. saveHeaderImage fills black only when this equals the black
     * card background, so zero and every other value get the colour resource.
     */
    private int backgroundRes;
    private String text;
    /**
     * Null until openEditor first runs. onActivityDestroy unregisters it only when it is set.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean saveRequested;



    /**
     * Static get and set pairs give code outside this class access to private fields. Each setter
     * returns the value it just stored.
     */
    public static int setBackgroundRes(QQHeaderActivity activity, int backgroundRes) {
        activity.backgroundRes = backgroundRes;
        return backgroundRes;
    }

    public static RelativeLayout getFirstTip(QQHeaderActivity activity) {
        return activity.firstTip;
    }

    public static String setText(QQHeaderActivity activity, String text) {
        activity.text = text;
        return text;
    }

    public static ImageButton getEditButton(QQHeaderActivity activity) {
        return activity.editButton;
    }

    public static ImageButton getSaveButton(QQHeaderActivity activity) {
        return activity.saveButton;
    }

    public static RelativeLayout getTwoTip(QQHeaderActivity activity) {
        return activity.twoTip;
    }

    public static int getBackgroundRes(QQHeaderActivity activity) {
        return activity.backgroundRes;
    }

    public static ImageView getMiddleImage(QQHeaderActivity activity) {
        return activity.middleImage;
    }

    public static EditText getHeaderEditText(QQHeaderActivity activity) {
        return activity.headerEditText;
    }

    public static ShadowTextView getShadowText(QQHeaderActivity activity) {
        return activity.shadowText;
    }

    public static String getText(QQHeaderActivity activity) {
        return activity.text;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected final void onActivityCreate(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.makeheader);
        // The executor comes from a custom system service name and runs the save task in
        // saveHeaderImage.
        executor = (Executor) getSystemService("app_executor_service");
        // The same poster is handed to each BitmapSaveTask and is released in onActivityDestroy.
        controller = EventBus.obtainPoster(this);
        this.headerEditText = findViewById(R.id.makeheader_editText);
        headerEditText.setTextColor(Color.BLACK);
        this.editButton = findViewById(R.id.makeheader_editButton);
        this.saveButton = findViewById(R.id.makeheader_saveButton);
        ImageButton yingguangButton = findViewById(R.id.makeheader_yingguang);
        this.saveButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        yingguangButton.setOnClickListener(this);
        this.headerImage = findViewById(R.id.makeheader_headerT);
        this.middleImage = findViewById(R.id.makeheader_middleimageview);
        this.bottomLayout = findViewById(R.id.bottom_linear);
        this.firstTip = findViewById(R.id.first_tip);
        this.twoTip = findViewById(R.id.two_tip);
        this.returnButton = findViewById(R.id.returnButton);
        this.returnButton.setOnClickListener(new BackClickListener(this));
        this.ikowButton = findViewById(R.id.ikow_button);
        this.ikowButton.setOnClickListener(new ShowEditClickListener(this));
        this.adjustHeaderButton = findViewById(R.id.adjust_header_button);
        this.adjustHeaderButton.setOnClickListener(new ShowPanelClickListener(this));
        this.ikowButton2 = findViewById(R.id.ikow_button2);
        this.ikowButton2.setOnClickListener(new HidePanelClickListener(this));
        // Taken before any animation runs, so it holds the layout's own offset rather than a value
        // left over from a slide.
        this.bottomTranslationY = this.bottomLayout.getTranslationY();
        TextView changeButton = findViewById(R.id.change);
        changeButton.setOnClickListener(new ToggleBackgroundClickListener(this));
        this.countView = findViewById(R.id.count);
        ImageView img_default = findViewById(R.id.img_default);
        // Each card's pressed and focused looks share one drawable. The white card uses the same
        // image for all three states, so it shows no press feedback.
        StateListDrawable defaultCard = createStateDrawable(QQHeaderActivity.this, R.drawable.qq_card_default,
                R.drawable.qq_card_default_click, R.drawable.qq_card_default_click);
        img_default.setImageDrawable(defaultCard);

        ImageView img_fluorescence_white = findViewById(R.id.img_fluorescence_white);
        StateListDrawable whiteCard = createStateDrawable(QQHeaderActivity.this,
                R.drawable.qq_card_fluorescence_white, R.drawable.qq_card_fluorescence_white,
                R.drawable.qq_card_fluorescence_white);
        img_fluorescence_white.setImageDrawable(whiteCard);

        ImageView img_fluorescence_black = findViewById(R.id.img_fluorescence_black);
        StateListDrawable blackCard = createStateDrawable(QQHeaderActivity.this,
                R.drawable.qq_card_fluorescence_black, R.drawable.qq_card_fluorescence_black_click,
                R.drawable.qq_card_fluorescence_black_click);
        img_fluorescence_black.setImageDrawable(blackCard);
        this.shadowText = findViewById(R.id.text_shadow);
        this.rootView = findViewById(R.id.rootView);
        shadowText.setTypeface(Typeface.DEFAULT);
        shadowText.setTextColor(Color.BLACK);
        shadowText.setBackgroundColor(Color.WHITE);
        shadowText.setBlur(false);
    }

    /**
     * Builds a StateListDrawable, and a resource id of -1 gives a null drawable for that state.
     * StateListDrawable uses the first entry whose states all match the view, so order matters. An
     * enabled, pressed view that is not focused skips entry one and gets the pressed drawable from
     * entry two. A view that is enabled, focused and pressed at once matches entry one and shows
     * the focused drawable. The empty set added last matches everything and acts as the fallback.
     */
    private static StateListDrawable createStateDrawable(final Context context, int normalResource,
                                                         int pressedResource,
                                                         int focusedResource) {
        StateListDrawable listDrawable = new StateListDrawable();
        Drawable normalDrawable = normalResource == -1 ? null : context.getResources().getDrawable(normalResource);
        Drawable pressedDrawable = pressedResource == -1 ? null :
                context.getResources().getDrawable(pressedResource);
        Drawable focusedDrawable = focusedResource == -1 ? null :
                context.getResources().getDrawable(focusedResource);
        listDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                focusedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        listDrawable.addState(new int[]{}, normalDrawable);
        return listDrawable;
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.release(this.controller, this);
        final View root = this.rootView;
        final ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
        // The listener is only present once openEditor has run. removeOnGlobalLayoutListener
        // exists from API 16, so older devices use the older method name.
        if (root != null && listener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * Only the save-result type is handled, and every other event is ignored without being
     * disposed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        switch (event.type) {
            // result of saving the header image
            case 33554485:
                // Turning the cache off here ends the capture that saveHeaderImage started. The
                // task draws from its own copy, so the cache pixels are no longer needed.
                captureView.setDrawingCacheEnabled(false);
                hideLoading();
                if (event.flag1) {
                    // After a successful save, the edit and save buttons stop responding and the
                    // first tip is shown.
                    editButton.setClickable(false);
                    saveButton.setClickable(false);
                    firstTip.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.string.save_fail);
                }
                event.dispose();
                break;
            default:
                break;
        }
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        // The capture area is looked up here rather than in onActivityCreate. saveHeaderImage and
        // handleEvent rely on it being set.
        this.captureView = (RelativeLayout) finder.findViewById(R.id.makeheaderview_middlefather);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Both animators are rebuilt on every tap, whatever view was tapped. Showing the panel
        // slides it up from 1000 px below its resting offset. Closing ends at an absolute 1000, so
        // with a resting offset of 0 the two runs are 1000→0 and 0→1000.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this.bottomLayout, "translationY",
                this.bottomTranslationY + 1000,
                this.bottomTranslationY);
        ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(this.bottomLayout, "translationY",
                this.bottomTranslationY,
                1000);
        closeAnimator.setDuration(500);
        showAnimator.setDuration(500);
        int id = v.getId();
        if (id == R.id.makeheader_editButton) {
            openEditor();
        } else if (id == R.id.makeheader_saveButton) {
            // Below API 23 storage permission is granted at install time, so the check is skipped
            // and the save runs at once. On newer versions a missing grant starts a request with
            // code 303, and onRequestPermissionsResult resumes the save.
            this.saveRequested = true;
            boolean canSave = saveRequested;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 303);
                    canSave = false;
                }
            }
            if (canSave) {
                saveHeaderImage();
            }

        } else if (id == R.id.makeheader_yingguang) {
            bottomLayout.setVisibility(View.VISIBLE);
            int height = getWindowManager().getDefaultDisplay().getHeight();
            int displayHeight = ColorUtils.getDisplayMetrics(this).heightPixels;
            int dbottomlayout = bottomLayout.getHeight();
            showAnimator.start();

        } else if (id == R.id.makeheader_sure) {
            closeAnimator.start();

        } else if (id == R.id.makeHeader_close) {
            closeAnimator.start();

        } else if (id == R.id.img_fluorescence_black) {
            // The black card gives white text on a black, blurred shadow. It switches to the
            // shadow view, and the chosen background also decides the fill colour used when
            // saving.
            this.backgroundRes = R.drawable.qq_card_bg_fluorescence_black;
            this.middleImage.setImageResource(R.drawable.qq_card_bg_fluorescence_black);
            this.shadowText.setTypeface(Typeface.DEFAULT);
            this.shadowText.setTextColor(Color.WHITE);
            this.shadowText.setBackgroundColor(Color.BLACK);
            this.shadowText.setBlur(true);
            this.headerEditText.setTextColor(Color.WHITE);
            setEditMode(true);
        } else if (id == R.id.img_fluorescence_white) {
            // The white fluorescent card draws white text on a white, blurred shadow. The edit
            // field stays black so the text remains readable while editing.
            this.backgroundRes = R.drawable.qq_card_bg_fluorescence;
            this.middleImage.setImageResource(R.drawable.qq_card_bg_fluorescence);
            this.shadowText.setTypeface(Typeface.DEFAULT);
            this.shadowText.setTextColor(Color.WHITE);
            this.shadowText.setBackgroundColor(Color.WHITE);
            this.shadowText.setBlur(true);
            this.headerEditText.setTextColor(Color.BLACK);
            setEditMode(true);
        } else if (id == R.id.img_default) {
            // The default card brings back the look set in onActivityCreate and shows the plain
            // edit field instead of the shadow view.
            this.backgroundRes = R.drawable.makeheader_middle;
            this.middleImage.setImageResource(this.backgroundRes);
            this.shadowText.setTypeface(Typeface.DEFAULT);
            this.shadowText.setTextColor(Color.BLACK);
            this.shadowText.setBackgroundColor(Color.WHITE);
            this.shadowText.setBlur(false);
            this.headerEditText.setTextColor(Color.BLACK);
            setEditMode(false);

        } else if (id == R.id.makeheaderview_middlefather) {
            openEditor();
        }
    }

    /**
     * Exactly one of the two text views is visible: true shows the styled shadow text, and false
     * shows the editable field.
     */
    private void setEditMode(final boolean editMode) {
        final ShadowTextView shadowText = this.shadowText;
        shadowText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        final EditText headerEditText = this.headerEditText;
        // The shadow takes the field's text here too: a tap on the field itself skips openEditor,
        // so the keyboard listener that copies it may not be registered.
        shadowText.setContent(headerEditText.getText().toString());
        headerEditText.setVisibility(!editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the field and hides the shadow, puts the caret after the last character, and opens the
     * keyboard. This is the way back from the shadow view to editing.
     */
    private void openEditor() {
        headerEditText.setVisibility(View.VISIBLE);
        shadowText.setVisibility(View.GONE);
        headerEditText.setSelection(headerEditText.getText().length());
        headerEditText.setFocusableInTouchMode(true);
        headerEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) headerEditText.getContext().getSystemService
                (Context
                        .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(headerEditText, 0);
        // The keyboard listener is registered only once and removed in onActivityDestroy.
        if (layoutListener == null) {
            layoutListener = new KeyboardVisibilityListener(rootView,
                    new HeaderKeyboardCallback(this));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void saveHeaderImage() {
        // The field stops taking focus before the capture area is read into the drawing cache.
        headerEditText.setFocusable(false);
        this.captureView.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.captureView.getDrawingCache();
        if (bitmap == null) {
            this.captureView.setDrawingCacheEnabled(false);
            showToast(R.string.save_fail);
            return;
        }
        // The drawing cache belongs to the view and is freed when the cache is turned off, which
        // handleEvent does after the save. This bitmap is the copy the task keeps.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        // Filling first and drawing the cache on top with an identity matrix means any transparent
        // pixel in the capture shows the fill colour. That is black for the black card and a
        // colour resource otherwise.
        canvas.drawColor(backgroundRes == R.drawable.qq_card_bg_fluorescence_black ? Color.BLACK : ContextCompat
                .getColor
                        (this, R.color.myfont_font_dialog_tab_selected));
        final Paint paint = new Paint();
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        if (bitmap != null) {
            // The loading indicator stays up until handleEvent calls hideLoading on the result.
            showLoading();
            BitmapSaveTask task = new BitmapSaveTask();
            task.bitmap = finalBitmap;
            // The task reports through the same poster that onActivityDestroy releases.
            task.callback = this.controller;
            Runnable runnable = task.createTask(this);
            this.executor.execute(runnable);
        }
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        // On the first resume the views may not be laid out yet, so these sizes can be 0.
        this.headerHeight = this.headerImage.getHeight();
        this.headerWidth = this.headerImage.getWidth();
        this.middleHeight = this.middleImage.getHeight();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // This is half the usable height below the status bar, not the full screen height.
        int screenHeight = (getWindowManager().getDefaultDisplay().getHeight() - ViewUtils.getStatusBarHeight()) / 2;
        // For example, a 1920 px display with a 60 px status bar gives 930. With the middle image
        // 600 px tall and the header 200 px, the top margin is 930 + 300 − 100 = 1130. On a 1080
        // px wide screen the left margin is 540 − 100 = 440, which centres the header
        // horizontally.
        int makeHeaderMarginTop = screenHeight + middleHeight / 2 - headerHeight / 2;
        int makeHeaderMarginLeft = screenWidth / 2;
        RelativeLayout.LayoutParams headerImageLayoutParams =
                (RelativeLayout.LayoutParams) this.headerImage.getLayoutParams();
        headerImageLayoutParams.setMargins(makeHeaderMarginLeft - headerWidth / 2, makeHeaderMarginTop, 0, 0);
        this.headerImage.setLayoutParams(headerImageLayoutParams);
        this.middleImage.setVisibility(View.VISIBLE);
        this.headerImage.setVisibility(View.VISIBLE);
        // Each resume returns to edit mode, with the field shown and the shadow hidden, whatever
        // background is chosen.
        this.shadowText.setVisibility(View.GONE);
        this.headerEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 303:
                // An empty result array, for example when the request dialog is dismissed, counts
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveHeaderImage();
                } else {
                    showToast(R.string.no_permission);
                }
                return;

            default:
                return;
        }
    }
}
