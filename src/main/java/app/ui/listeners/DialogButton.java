/*
 * Named positions in a dialog that clicks are reported for; each constant carries a lowercase
 * label.
 */
package app.ui.listeners;

public enum DialogButton {
    LEFT_BUTTON("left-button"),
    CENTER_BUTTON("center-button"),
    RIGHT_BUTTON("right-button"),
    EMPTY("empty"),
    TITLE("title"),
    BACK("back"),
    CLOSE_BUTTON("close-button");

    DialogButton(String text) {
        this.text = text;
    }


    @Override
    public final String toString() {
        return text;
    }

    private String text;
}
