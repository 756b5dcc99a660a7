/*
 * Builds a ban URL from userId and duration, fetches it, and passes the reply string to
 * User.sendAdminRequest.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.User;

// 用户禁言任务
public final class UserBanTask implements Runnable {
    final User user;
    final String userId;
    /**
     * Inserted into the URL path exactly as given, after userId.
     */
    final String duration;

    public UserBanTask(User user, String userId, String duration) {
        this.user = user;
        this.userId = userId;
        this.duration = duration;
    }

    @Override
    public final void run() {
        final String url = "https://forum.example/client/user/ban/" + userId + "/" + duration;
        String result = HttpHelper.fetchString(url);
        User.sendAdminRequest(result);
    }
}
