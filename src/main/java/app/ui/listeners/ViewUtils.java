package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * View helpers: touch interception, soft input, system bar heights.
 */
public final class ViewUtils {

    public static void disallowParentIntercept(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Ends the inflation of a view whose children were all added, as LayoutInflater does
     * (View.onFinishInflate is protected).
     */
    public static void requestNoIntercept(View view) {
        Method method = ReflectUtils.findMethod(view.getClass(), "onFinishInflate");
        if (method != null) {
            try {
                method.setAccessible(true);
                method.invoke(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A Meizu device before Lollipop, which reports no navigation bar inset. */
    public static boolean isMeizuLegacy() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the view and opens the keyboard after the delay; forced opens it even if not asked for. */
    public static void showSoftInputDelayed(final View view, final boolean forced, long delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
