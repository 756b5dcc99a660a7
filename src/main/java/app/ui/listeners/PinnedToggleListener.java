/*
 * Click handler that flips a topic's pass flag and swaps which of two views is visible. When the
 * topic was passed, the icon is hidden, the text is shown and the flag is cleared. Otherwise the
 * icon is shown, the text is hidden and the flag is set.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.Topics;

public final class PinnedToggleListener implements View.OnClickListener {

    final TopicsActivity activity;

    private Topics topics;

    private TextView toggleText;

    private ImageView toggleIcon;

    public PinnedToggleListener(TopicsActivity activity, Topics topics, ImageView imageView, TextView tvPass) {
        this.activity = activity;
        this.topics = topics;
        this.toggleIcon = imageView;
        this.toggleText = tvPass;
    }

    @Override
    public final void onClick(View v) {
        // The views and the flag change together, so after each click the icon is visible exactly
        // when isPass is true.
        if (topics.isPass()) {
            toggleIcon.setVisibility(View.GONE);
            toggleText.setVisibility(View.VISIBLE);
            topics.setPass(false);
        } else {
            toggleIcon.setVisibility(View.VISIBLE);
            toggleText.setVisibility(View.GONE);
            topics.setPass(true);
        }
    }
}
