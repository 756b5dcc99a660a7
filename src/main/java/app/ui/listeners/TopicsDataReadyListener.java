/*
 * Action callback whose failure handler posts a TopicsDataReadyTask through AppContext.post. That
 * task then hides the activity's loading view.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.base.AppContext;

public final class TopicsDataReadyListener implements ActionCallback {

    final TopicsActivity activity;

    public TopicsDataReadyListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
        AppContext.post(new TopicsDataReadyTask(this));
    }
}
