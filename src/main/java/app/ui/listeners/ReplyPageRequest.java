/*
 * Handles one loaded page of replies for the reply activity and always ends by posting a task that
 * hides the loading indicator, even when the result is null. For the first page (current page 0)
 * it clears the list, stores the main post, turns it into the selected reply and puts that reply
 * at row 0. For later pages it runs the activity's notification-clearing step instead. It then
 * appends the replies from the result and updates the paging counters from it.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ReplyActivity;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.model.ReplyGeneral;

import java.util.List;

public final class ReplyPageRequest extends ReplyGeneralRequest {
   final ReplyActivity activity;

   public ReplyPageRequest(ReplyActivity activity, String url, ActionCallback callback) {
      super(url, callback);
      this.activity = activity;
   }

   @Override
   protected final void onReplyLoaded(ReplyGeneral general) {
      if(general != null) {
         Post post;
         if(ReplyActivity.getCurrentPage(this.activity) == 0) {
            ReplyActivity.getReplies(this.activity).clear();
            post = general.getMain();
            if(post != null) {
                // A null main post leaves the stored post unchanged, yet null is still passed to
                // replyFromPost.
                ReplyActivity.setPost(this.activity, post);
            }

             ReplyActivity.setSelectedReply(this.activity, ReplyActivity.replyFromPost(post));
            ReplyActivity.getReplies(this.activity).add(ReplyActivity.getSelectedReply(this.activity));
            ReplyActivity.getAdapter(this.activity).notifyDataSetChanged();
         } else {
            ReplyActivity.clearFromNotification(this.activity);
         }

         List<Reply> replies = general.getReplys();
         if(replies != null && !replies.isEmpty()) {
            // start is the row count before appending, so later pages announce only the new rows.
            // For example, 11 rows plus 10 replies inserts the range starting at 11 with length
            // 10.
            int start = ReplyActivity.getAdapter(this.activity).getItemCount();
            ReplyActivity.getReplies(this.activity).addAll(replies);
            // On the first page the whole list was rebuilt, so a full refresh is used instead of a
            // range insert.
            if(ReplyActivity.getCurrentPage(this.activity) == 0) {
               ReplyActivity.getAdapter(this.activity).notifyDataSetChanged();
            } else {
               ReplyActivity.getAdapter(this.activity).notifyItemRangeInserted(start, replies.size());
            }
         }

         ReplyActivity.setMaxPage(this.activity, Integer.valueOf(general.getReplyCount()).intValue());
         ReplyActivity.setCurrentPage(this.activity, Integer.valueOf(general.getNextStart()).intValue());
         // The next page is the old next page plus the new current page, capped at the max page.
         // With next 20, current 20 and max 35, the sum 40 is capped to 35.
         ReplyActivity.setNextPage(this.activity, ReplyActivity.getNextPage(this.activity) + ReplyActivity.getCurrentPage(this.activity) > ReplyActivity.getMaxPage(this.activity)?ReplyActivity.getMaxPage(this.activity):ReplyActivity.getNextPage(this.activity) + ReplyActivity.getCurrentPage(this.activity));
         AppLogger.logDebug("test_fragment" , "请求数据完毕 " + ReplyActivity.isReadOnly(this.activity));
         // After every non-null result, the edit fragment's keyboard state follows the activity's
         // read-only flag.
         ReplyActivity.getEditFragment(this.activity).setKeyboardShown(ReplyActivity.isReadOnly(this.activity));
      }

      // Hiding is handed to AppContext.post rather than done inline in this callback, and it runs
      // whether or not data arrived.
      AppContext.post(new DismissLoadingTask(this));
   }
}
