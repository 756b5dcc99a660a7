/*
 * Key listener LoadingDialog puts on its wrapper view: the back key closes the loading window and
 * then notifies the optional BackPressListener; other keys return false and pass on.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

final class LoadingKeyListener implements View.OnKeyListener {
    final LoadingDialog loading;

    LoadingKeyListener(LoadingDialog loading) {
        this.loading = loading;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                loading.dismissWindow();
                if (loading.listener != null) {
                    loading.listener.onBackPressed();
                }
                return true;
        }
        return false;
    }

}
