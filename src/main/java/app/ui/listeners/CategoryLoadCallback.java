/*
 * Handles one page of category results for the fragment. New categories are appended to the shared
 * list, the adapter is told about only the inserted range, and the page counter advances. An empty
 * or null category list shows an error toast instead. A runnable that hides loading is posted in
 * every case, even when the whole result is null.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.Category;
import com.dorsalia.elf.model.CategoryGeneral;

import java.util.List;

final class CategoryLoadCallback extends CategoryGeneralRequest {
    final BbsFragment owner;

    CategoryLoadCallback(BbsFragment fragment, String url, ActionCallback callback) {
        super(url, callback);
        this.owner = fragment;
    }

    @Override
    protected final void onCategoryLoaded(CategoryGeneral general) {
        if (general != null) {
            List<Category> categories = general.getCategories();
            if (categories != null && !categories.isEmpty()) {
                // The start index must be read before addAll. For example, with 10 rows and 5 new
                // ones, rows 10 to 14 are reported as inserted.
                int start = this.owner.adapter.getItemCount();
                this.owner.categories.addAll(categories);
                this.owner.adapter.notifyItemRangeInserted(start, categories.size());
                ++this.owner.page;
            } else {
                this.owner.showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }

            this.owner.refreshAdminStatus();
        }

        AppContext.post(new LoadDoneRunnable(this));
    }
}
