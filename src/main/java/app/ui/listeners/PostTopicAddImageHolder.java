/*
 * View holder for the trailing add-image tile of the topic image grid; the whole item view is
 * clickable, and each click opens the activity's image picker.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsalia.elf.activity.PostTopicActivity;

public final class PostTopicAddImageHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    final PostTopicActivity activity;

    /**
     * The byte argument is not read; this constructor only forwards to the private one.
     */
    PostTopicAddImageHolder(PostTopicActivity postTopicActivity, View view, byte ignored) {
        this(postTopicActivity, view);
    }

    @Override
    final public void onClick(View view) {
        PostTopicActivity.startImagePicker(activity);
    }

    private PostTopicAddImageHolder(PostTopicActivity postTopicActivity, View view) {
        super(view);
        activity = postTopicActivity;
        view.setOnClickListener(this);
    }
}
