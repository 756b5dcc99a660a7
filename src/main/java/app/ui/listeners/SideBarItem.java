package app.ui.listeners;

/**
 * One entry of a DialogListSideBar.
 */
public class SideBarItem {
    public CharSequence title;
}
