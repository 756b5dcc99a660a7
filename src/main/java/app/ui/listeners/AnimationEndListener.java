/*
 * Bridges the end of a hide animation to RemoveViewRunnable, which detaches the panel view.
 */
package app.ui.listeners;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

  final AnimatedPanel panel;

  AnimationEndListener(AnimatedPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onAnimationStart(Animation animation) {

  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // Posting to the parent's message queue runs the removal after this animation callback
    // returns, not inside it.
    panel.parentGroup.post(new RemoveViewRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {

  }
}
