/*
 * View holder for one thumbnail in the topic image strip; it keeps the activity and finds its
 * image view once, so binding can load straight into it.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostTopicActivity;

public final class PostTopicImageHolder extends RecyclerView.ViewHolder {
    final PostTopicActivity activity;

    final ImageView image;

    /**
     * The byte argument is not read; this constructor only forwards to the private one.
     */
    PostTopicImageHolder(PostTopicActivity postTopicActivity, View view, byte ignored) {
        this(postTopicActivity, view);
    }

    private PostTopicImageHolder(PostTopicActivity postTopicActivity, View view) {
        super(view);
        activity = postTopicActivity;
        image = (ImageView) view.findViewById(R.id.image);
    }
}
