package app.ui.listeners;

/**
 * Told which DialogListSideBar entry is touched.
 */
public interface OnSideBarClickListener {
    void onSideBarClick(SideBarItem item);
}
