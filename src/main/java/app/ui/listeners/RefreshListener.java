/*
 * When the empty view is clicked, asks the fragment to load its categories again.
 */
package app.ui.listeners;

final class RefreshListener implements OnEmptyClickListener {
    final BbsFragment owner;

    RefreshListener(BbsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick() {
        BbsFragment.loadCategories(this.owner);
    }
}
