package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.dorsalia.elf.fragment.CrypticSelectPictureFragment;

import com.dorsalia.elf.R;


/**
 * The one step of the left/right secret picture (mode 2): a picture step like the front picture
 * of the mixed mode, whose right action goes straight to the preview (33554504).
 */
public class SelectImageFragment extends CrypticSelectPictureFragment {

    @Keep
    public SelectImageFragment() {
        super(R.string.cryptic_select_foreground_image, 0, R.string.cryptic_preview, 33554504);
        Bundle argument = new Bundle();
        argument.putInt(KeyTable.getKeyName(33554774), 1);
        getFragment().setArguments(argument);
    }
}
