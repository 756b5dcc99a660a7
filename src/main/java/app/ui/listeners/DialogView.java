/*
 * A dialog-shaped layout built from R.layout.dialog_layout, with a background layer, the dialog
 * body (title, scrollable content, three text buttons) and a foreground layer. Each tagged part
 * shares one DialogButtonClickListener, which turns a tap into an onClick(dialog, flag) call on
 * the dialog and then on the listener from setOnDialogClickListener. setDialogTheme reads a style,
 * applies most values directly and stores button styles in fields. applyButtonStyle later applies
 * those fields for the enabled or disabled look, and show() makes the layers visible and may run a
 * themed animation.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorsalia.content.R;
import com.dorsalia.content.view.DialogContentLayout;
import com.dorsalia.view.BasicLayout;
import com.dorsalia.view.ScrollView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class DialogView extends BasicLayout implements ClickableDialog {
    //custom dialog colors.
    private Drawable buttonBackground;
    /**
     * Enabled-button style, read from the theme by setDialogTheme and used by applyButtonStyle; a
     * null color or background leaves the button's own value.
     */
    private ColorStateList buttonTextColor = null;
    private int buttonTextSize;
    /**
     * Animation resource id read from dialogShowAnimation; 0 means show() starts no animation.
     */
    private int showAnimation = 0;

    /**
     * Disabled-button counterparts, used when setButtonState greys out a button.
     */
    private ColorStateList disableButtonTextColor = null;
    private int disableButtonTextSize;
    private Drawable disableButtonBackground = null;

    //custom dialog constructor.
    public DialogView(Context context) {
        // Field initializers, including clickListener's new DialogButtonClickListener(this), run
        // right after this super call, so clickListener is non-null by the time the body attaches
        // it.
        super(context);

        // Inflates the dialog layout into this view; every findViewById below depends on the ids
        // in that layout.
        inflate(context, R.layout.dialog_layout, this);
        this.context = context;
        contentLayout = (DialogContentLayout)findViewById(R.id.content);
        backgroundView = findViewById(R.id.bg_view);
        foregroundView = findViewById(R.id.fg_view);
        dialogView = findViewById(R.id.dialog_view);
        leftButton = (TextView)findViewById(R.id.button_left);
        centerButton = (TextView)findViewById(R.id.button_center);
        rightButton = (TextView)findViewById(R.id.button_right);
        buttonsDivider = findViewById(R.id.buttons_div);
        titleView = (TextView)findViewById(R.id.title);
        titleDivider = findViewById(R.id.title_div);
        closeButton = findViewById(R.id.dialog_close_button);
        titleWrapper = (ViewGroup)findViewById(R.id.title_wrapper);
        contentWrapper = (ViewGroup)findViewById(R.id.content_wrapper);
        buttonsWrapper = (ViewGroup)findViewById(R.id.buttons_wrapper);
        contentViewFinder = new ViewFinderImpl(contentWrapper);
        contentScrollView = (ScrollView) findViewById(R.id.content_wrapper_scroller);

        //initialize flag's tags
        leftButton.setTag(R.id.dialog_button_flag, DialogButton.LEFT_BUTTON);
        centerButton.setTag(R.id.dialog_button_flag, DialogButton.CENTER_BUTTON);
        rightButton.setTag(R.id.dialog_button_flag, DialogButton.RIGHT_BUTTON);

        // The title wrapper and close button get flags too, so taps on them reach the listeners as
        // TITLE and CLOSE_BUTTON.
        titleWrapper.setTag(R.id.dialog_button_flag, DialogButton.TITLE);
        closeButton.setTag(R.id.dialog_button_flag, DialogButton.CLOSE_BUTTON);

        // The root gets EMPTY, so a tap that lands on this view itself rather than on a clickable
        // child reports DialogButton.EMPTY.
        setTag(R.id.dialog_button_flag, DialogButton.EMPTY);

        //initialize click listener
        setOnClickListener(clickListener);

        leftButton.setOnClickListener(clickListener);
        centerButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        titleWrapper.setOnClickListener(clickListener);
        // contentWrapper gets the listener but no flag, which makes it clickable. Taps in the
        // content stop there and are dropped by the listener instead of reaching the root's EMPTY
        // flag.
        contentWrapper.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        //short cut to the default theme.
        setDialogTheme(R.style.Dialog);

    }

    private final ViewFinder contentViewFinder;
    public final ViewFinder getContentViewFinder() {
        return contentViewFinder;
    }

    /**
     * Replaces whatever the content area held; the view must not already have a parent, or addView
     * throws.
     */
    public final void setContentView(View view) {
        contentWrapper.removeAllViews();
        contentWrapper.addView(view);
    }

    /**
     * Inflates straight into the emptied wrapper, attaching the new views to it.
     */
    public final void setContentView(int layoutRes) {
        contentWrapper.removeAllViews();
        inflate(getContext(), layoutRes, contentWrapper);
    }

    public final void setTitle(CharSequence title) { titleView.setText(title); }

    public final void setTitle(int textRes) { titleView.setText(textRes); }

    /**
     * Clears the title wrapper, including anything inflated there from the dialog layout, before
     * adding the new view.
     */
    public final void setTitleView(View view) {
        titleWrapper.removeAllViews();
        titleWrapper.addView(view);
    }


    /**
     * The title wrapper and its divider are shown and hidden together; hidden means GONE, so they
     * take no space.
     */
    public final void setTitleVisible(boolean visible) {
        if (visible) {
            titleWrapper.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleWrapper.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three buttons at once; setButtonText and setButtonTextColor turn the wrapper back
     * on.
     */
    public final void setButtonVisible(boolean visible) {
        if (visible) {
            buttonsWrapper.setVisibility(View.VISIBLE);
        } else {
            buttonsWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the scroll view around the content, not the content wrapper or the view set by
     * setContentView.
     */
    public final View getContentView() { return contentScrollView; }

    /**
     * Resolves the drawable with the context kept from the constructor and that context's theme.
     */
    public final void setContentLayoutBackground(int backGroundId) {
        DrawableUtils.setBackground(contentLayout, ResourcesCompat.getDrawable(context.getResources(), backGroundId, context.getTheme()));
    }

    public final void setTitleView(int layoutRes) {
        titleWrapper.removeAllViews();
        inflate(getContext(), layoutRes, titleWrapper);
    }

    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it without a theme.
     */
    public final void setTitleColorResource(int r) {
        setTitleColor(getContext().getResources().getColor(r));
    }

    /**
     * Called after the dialog's own onClick on every tagged tap; passing null removes it.
     */
    public final void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    /**
     * Colors the bg_view layer rather than this layout itself.
     */
    @Override
    public final void setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

    public final void setForegroundColor(int color) {
        foregroundView.setBackgroundColor(color);
    }

    /**
     * Sets a fixed pixel height on the content wrapper; a later change through
     * setContentScrollable overwrites it with WRAP_CONTENT or MATCH_PARENT.
     */
    public final void setContentHeight(int height) {
        ViewGroup.LayoutParams lp = contentWrapper.getLayoutParams();
        lp.height = height;
        contentWrapper.setLayoutParams(lp);
    }

    // custom dialog
    public final void setDialogTheme(int themeId) {
        // Builds a fresh Theme and force-applies the style, so only that style's values are read.
        // It is called from the constructor after all views are looked up, because most branches
        // write to them directly.
        Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(themeId, true);
        TypedArray ta = theme.obtainStyledAttributes(R.styleable.Dialog);

        // The Used flags record whether the theme set a thickness or margin, so applyDividerStyle
        // leaves layout params alone when the style omits them. Both visibility values default to
        // 0, which maps to visible.
        boolean titleDivThickUsed = false;
        boolean titleDivMarginUsed = false;
        int titleDivThick = 0;
        int titleDivMargin = 0;
        int titleDivVisibility = 0;

        boolean buttonsDivThickUsed = false;
        boolean buttonsDivMarginUsed = false;
        int buttonsDivThick = 0;
        int buttonsDivMargin = 0;
        int buttonsDivVisibility = 0;

        if (ta != null) {
            // Only attributes the style actually defines are visited, so each branch runs at most
            // once and absent attributes keep the current state.
            int estimatedAttributesNumber = ta.getIndexCount();
            for (int i = 0; i < estimatedAttributesNumber; ++i) {
                int attrIndex = ta.getIndex(i);

                if (attrIndex == R.styleable.Dialog_dialogBackground) {
                    Drawable bg = ta.getDrawable(attrIndex);
                    if (bg != null) { DrawableUtils.setBackground(backgroundView, bg); }
                }
                else if (attrIndex == R.styleable.Dialog_dialogContentBackground) {
                    Drawable bg = ta.getDrawable(attrIndex);
                    if (bg != null) { DrawableUtils.setBackground(contentLayout, bg); }
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleTextColor) {
                    ColorStateList colors = ta.getColorStateList(attrIndex);
                    if (colors != null) titleView.setTextColor(colors);
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleTextSize) {
                    // The current title size is the fallback, and the value is applied in pixels
                    // because getDimension has already resolved units; for example, 18sp at a
                    // scaled density of 2.0 arrives as 36 and is set as 36 px.
                    float size = ta.getDimension(attrIndex, titleView.getTextSize());
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleTextStyle) {
                    int style = ta.getInt(attrIndex, -1);
                    titleView.setTypeface(null, style);
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleDivColor) {
                    Drawable bg = ta.getDrawable(attrIndex);
                    if (bg != null) { DrawableUtils.setBackground(titleDivider, bg); }
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleDivThick) {
                    titleDivThick = ta.getDimensionPixelSize(attrIndex, titleDivThick);
                    titleDivThickUsed = true;
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleDivMarginSide) {
                    titleDivMargin = ta.getDimensionPixelSize(attrIndex, titleDivMargin);
                    titleDivMarginUsed = true;
                }
                else if (attrIndex == R.styleable.Dialog_dialogTitleDivVisibility) {
                    titleDivVisibility = ta.getInt(attrIndex, titleDivVisibility);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonTextColor) {
                    // Button color, size and background are stored rather than applied here,
                    // because the enabled or disabled set is chosen later for each button.
                    buttonTextColor = ta.getColorStateList(attrIndex);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonTextSize) {
                    buttonTextSize = ta.getDimensionPixelSize(attrIndex, buttonTextSize);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonBackground) {
                    buttonBackground = ta.getDrawable(attrIndex);
                }
                else if (attrIndex == R.styleable.Dialog_dialogDisableButtonTextColor) {
                    disableButtonTextColor = ta.getColorStateList(attrIndex);
                }
                else if (attrIndex == R.styleable.Dialog_dialogDisableButtonTextSize) {
                    disableButtonTextSize = ta.getDimensionPixelSize(attrIndex, disableButtonTextSize);
                }
                else if (attrIndex == R.styleable.Dialog_dialogDisableButtonBackground) {
                    disableButtonBackground = ta.getDrawable(attrIndex);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonMargin) {
                    // Margin and padding are written to all three buttons as soon as they are
                    // read, with the same value on every side.
                    int defMargin = ta.getDimensionPixelSize(attrIndex, 0);
                    setButtonMargin(leftButton, defMargin);
                    setButtonMargin(centerButton, defMargin);
                    setButtonMargin(rightButton, defMargin);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonPadding) {
                    int defPadding = ta.getDimensionPixelSize(attrIndex, 0);
                    setButtonPadding(leftButton, defPadding);
                    setButtonPadding(centerButton, defPadding);
                    setButtonPadding(rightButton, defPadding);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonsDivThick) {
                    buttonsDivThick = ta.getDimensionPixelSize(attrIndex, buttonsDivThick);
                    buttonsDivThickUsed = true;
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonsDivMarginSide) {
                    buttonsDivMargin = ta.getDimensionPixelSize(attrIndex, buttonsDivMargin);
                    buttonsDivMarginUsed = true;
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonsDivVisibility) {
                    buttonsDivVisibility = ta.getInt(attrIndex, titleDivVisibility);
                }
                else if (attrIndex == R.styleable.Dialog_dialogButtonsDivColor) {
                    Drawable bg = ta.getDrawable(attrIndex);
                    if (bg != null) { DrawableUtils.setBackground(buttonsDivider, bg); }
                }
                else if (attrIndex == R.styleable.Dialog_dialogShowAnimation) {
                    showAnimation = ta.getResourceId(attrIndex, showAnimation);
                }
            }
            // Recycled after the loop; every value needed later has already been copied into
            // fields or locals.
            ta.recycle();
        }

        //apply divider style
        applyDividerStyle(titleDivider, titleDivThickUsed, titleDivMarginUsed, titleDivThick, titleDivMargin, titleDivVisibility);
        applyDividerStyle(buttonsDivider, buttonsDivThickUsed, buttonsDivMarginUsed, buttonsDivThick, buttonsDivMargin, buttonsDivVisibility);

        // Buttons are styled after the loop because their color, size and background arrive as
        // separate attributes in any order. All three get the enabled look, which also undoes any
        // earlier setButtonState.
        applyButtonStyle(leftButton, true);
        applyButtonStyle(centerButton, true);
        applyButtonStyle(rightButton, true);
    }

    /**
     * Layout params change only for the values the theme set, and only when the divider has layout
     * params, while visibility is always applied. Example: a used thickness of 2 px with no margin
     * sets lp.height to 2 and keeps both side margins.
     */
    private static void applyDividerStyle(View div, boolean thickUsed, boolean marginUsed, int thickness, int margin, int visibility) {
        if (thickUsed || marginUsed) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams)div.getLayoutParams();
            if (lp != null) {
                if (thickUsed) {
                    lp.height = thickness;
                }
                if (marginUsed) {
                    lp.leftMargin = lp.rightMargin = margin;
                }
                div.setLayoutParams(lp);
            }
        }

        // attribute values: 0 visible, 1 invisible, 2 gone
        @SuppressWarnings("SwitchIntDef")
        int visibilityValue;
        // Values outside 0 to 2 hit the default label placed ahead of case 0 and map to VISIBLE,
        // so 7 shows the divider.
        switch (visibility) {
            default:
            case 0: visibilityValue = View.VISIBLE; break;
            case 1: visibilityValue = View.INVISIBLE; break;
            case 2: visibilityValue = View.GONE; break;
        }
        div.setVisibility(visibilityValue);
    }

    /**
     * Picks the enabled or disabled set of stored styles and sets clickability to match. A
     * disabled button ignores taps, so no flag from it reaches the listeners.
     */
    private void applyButtonStyle(TextView button, boolean enable) {
        Drawable background;
        ColorStateList colors;
        int fontSize;
        if (enable) {
            background = buttonBackground;
            colors = buttonTextColor;
            fontSize = buttonTextSize;
            button.setClickable(true);
        } else {
            background = disableButtonBackground;
            colors = disableButtonTextColor;
            fontSize = disableButtonTextSize;
            button.setClickable(false);
        }
        if (background != null) {
            Drawable.ConstantState cs = background.getConstantState();
            // A new drawable from the constant state gives each button its own instance to hold
            // its own state and bounds; without a constant state, mutate() is used on the stored
            // drawable.
            background = cs == null ? background.mutate() : cs.newDrawable();

            // Padding is saved and restored because setting a background can replace the view's
            // padding with the drawable's padding.
            int left = button.getPaddingLeft();
            int right = button.getPaddingRight();
            int top = button.getPaddingTop();
            int bottom = button.getPaddingBottom();
            DrawableUtils.setBackground(button, background);
            button.setPadding(left, top, right, bottom);
        }

        if (colors != null) {
            button.setTextColor(colors);
        }
        // Applied in pixels, matching the getDimensionPixelSize value stored by setDialogTheme.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    /**
     * Makes the button row and the chosen button visible, then sets the text while keeping the
     * themed background. Throws for TITLE, CLOSE_BUTTON or EMPTY, which have no TextView.
     */
    public final void setButtonText(DialogButton buttonFlag, CharSequence buttonText) {
        ensureButtonsVisible(buttonFlag);
        TextView button = getButton(buttonFlag);
        if (button == null) {
            throw new RuntimeException("\"which\" is not a button");
        }
        resetButtonStyle(button, false);
        button.setText(buttonText);
    }

    /**
     * Works like setButtonText, but first removes the button's background (keeping its padding)
     * and then sets one plain text color over the themed color list.
     */
    public final void setButtonTextColor(DialogButton buttonFlag, CharSequence buttonText, int color) {
        ensureButtonsVisible(buttonFlag);
        TextView button = getButton(buttonFlag);
        if (button == null) {
            throw new RuntimeException("\"which\" is not a button");
        }
        resetButtonStyle(button, true);
        button.setText(buttonText);
        button.setTextColor(color);
    }

    /**
     * The close button is hidden but keeps its space, the three text buttons get the disabled
     * style and stop taking clicks, and TITLE or EMPTY are ignored. Nothing here re-enables a
     * button; setDialogTheme restores the enabled style.
     */
    public final void setButtonState(DialogButton buttonFlag) {
        if (buttonFlag == DialogButton.CLOSE_BUTTON) {
            closeButton.setVisibility(INVISIBLE);
        } else {
            TextView button = getButton(buttonFlag);
            if (button != null) {
                applyButtonStyle(button, false);
            }
        }
    }


    /**
     * Makes the three layers visible and, when the theme gave an animation, runs it on the whole
     * layout.
     */
    public final void show() {
        backgroundView.setVisibility(View.VISIBLE);
        dialogView.setVisibility(View.VISIBLE);
        foregroundView.setVisibility(View.VISIBLE);
        if(showAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), showAnimation));
        }
    }

    // some properties.
    public final void setMinHeightEnable(boolean minHeightEnable) {
        contentLayout.setMinHeightEnable(minHeightEnable);
    }

    /**
     * Does nothing when the scroll view already has the requested state. Scrollable content wraps
     * its height; otherwise the wrapper matches its parent's height.
     */
    public final void setContentScrollable(boolean scrollable) {
        if (scrollable != contentScrollView.isScrollable()) {
            ViewGroup.LayoutParams params = contentWrapper.getLayoutParams();
            params.height = scrollable ? ViewGroup.LayoutParams.WRAP_CONTENT :
                    ViewGroup.LayoutParams.MATCH_PARENT;
            contentWrapper.setLayoutParams(params);
            contentScrollView.setScrollable(scrollable);
        }
    }

    /**
     * Package-private so DialogButtonClickListener can call it after the dialog's own onClick.
     */
    OnDialogClickListener dialogClickListener;
    /**
     * Called first for every tagged tap; it does nothing, so the external listener is the only one
     * that reacts.
     */
    @Override public final void onClick(ClickableDialog dialog, DialogButton button) {
    }

    //custom dialog variables.
    private DialogContentLayout contentLayout;
    private TextView titleView;
    private ViewGroup titleWrapper;
    private View titleDivider;
    private ViewGroup contentWrapper;
    private ViewGroup buttonsWrapper;
    private View buttonsDivider;
    /**
     * Target of setBackgroundColor and the theme's dialogBackground; show() makes it visible.
     */
    private View backgroundView;
    private View foregroundView;
    private View dialogView;
    private View closeButton;
    /**
     * Kept for setContentLayoutBackground, which resolves a drawable against its theme.
     */
    private Context context;
    private ScrollView contentScrollView;

    //custom dialog buttons
    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;

    //custom dialog click listeners
    private View.OnClickListener clickListener = new DialogButtonClickListener(this);

    /**
     * Only the three text-button flags turn the row back on; the title, close and empty flags
     * leave it as it is.
     */
    private void ensureButtonsVisible(DialogButton buttonFlag) {
        if ((buttonFlag == DialogButton.LEFT_BUTTON || buttonFlag == DialogButton.CENTER_BUTTON || buttonFlag == DialogButton.RIGHT_BUTTON)
                && buttonsWrapper.getVisibility() != View.VISIBLE)
            buttonsWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the three text-button flags to their views and returns null for TITLE, CLOSE_BUTTON and
     * EMPTY, which callers either turn into an exception or ignore.
     */
    private TextView getButton(DialogButton buttonFlag) {
        switch (buttonFlag) {
            case LEFT_BUTTON: return leftButton;
            case CENTER_BUTTON: return centerButton;
            case RIGHT_BUTTON: return rightButton;
        }
        return null;
    }

    /**
     * Always makes the button visible; with removeBackground it clears the background with
     * resource 0 and puts the old padding back.
     */
    private static void resetButtonStyle(TextView button, boolean removeBackground) {
        button.setVisibility(View.VISIBLE);
        if (removeBackground) {
            int left = button.getPaddingLeft();
            int right = button.getPaddingRight();
            int top = button.getPaddingTop();
            int bottom = button.getPaddingBottom();
            button.setBackgroundResource(0);
            button.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Sets the same margin on all four sides by writing into the button's current layout params
     * object in place; those params must be MarginLayoutParams.
     */
    private static void setButtonMargin(View btn, int defMargin) {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams)btn.getLayoutParams();
        lp.topMargin = lp.bottomMargin = lp.rightMargin = lp.leftMargin = defMargin;
    }

    /**
     * Uses the same value on every side, replacing any padding from the layout.
     */
    private static void setButtonPadding(View btn, int defPadding) {
        btn.setPadding(defPadding, defPadding, defPadding, defPadding);
    }
}
