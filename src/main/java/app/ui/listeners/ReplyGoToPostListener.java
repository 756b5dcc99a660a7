/*
 * Click handler for the go-to-post link on the reply list's first row. When the activity holds a
 * non-empty extra string, it opens the posts screen with the topics and that string as extras.
 * Otherwise it finishes the activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.activity.ReplyActivity;

public final class ReplyGoToPostListener implements View.OnClickListener {
   final ReplyActivity activity;

    ReplyGoToPostListener(ReplyActivity activity) {
        this.activity = activity;
    }

   @Override
   public final void onClick(View view) {
      // TextUtils.isEmpty treats null and an empty string alike, so either one takes the finish
      // branch.
      if(!TextUtils.isEmpty(ReplyActivity.getExtraString(this.activity))) {
         Intent intent = new Intent(this.activity, PostsActivity.class);
         intent.putExtra(KeyTable.getKeyName(33554794), ReplyActivity.getTopics(this.activity));
         intent.putExtra(KeyTable.getKeyName(33554799), ReplyActivity.getExtraString(this.activity));
         ActivityNavigator.start(this.activity, intent);
      } else {
         this.activity.finish();
      }

   }
}
