/*
 * Confirm handler of the post delete dialog: it sends the chosen post's topic id and list position
 * through User.postIntField, then shows the loading view.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;

final class TopicDeleteAction implements OnTipsConfirmListener {
    final UserPostsActivity parent;
    final int position;
    TopicDeleteAction(final UserPostsActivity userPostsActivity, final int position) {
        this.parent = userPostsActivity;
        this.position = position;
    }

    @Override
    public final boolean onConfirm() {
        User.getInstance().postIntField(((Topics) this.parent.topics.get(this.position)).getTid(), this.position);
        this.parent.showLoading();
        return false;
    }
}
