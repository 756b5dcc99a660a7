/*
 * Forwards the add-image tap from the image gallery to the edit fragment, which opens its image
 * picker.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class EditFragmentCallback implements OnAddImageListener {
    final BBS_Edit_Fragment fragment;

    public EditFragmentCallback(BBS_Edit_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAddClick() {
        BBS_Edit_Fragment.openImagePicker(this.fragment);
    }
}
