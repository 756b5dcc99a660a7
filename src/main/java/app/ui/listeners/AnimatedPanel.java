/*
 * Plays an exit animation on the container and leaves removing the panel view to
 * AnimationEndListener once the animation ends.
 */
package app.ui.listeners;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class AnimatedPanel {

  protected ViewGroup container;
  private Animation animation;
  ViewGroup parentGroup;
  ViewGroup panelView;
  boolean shown;
  boolean animating;
  OnPanelHideListener hideListener;

  public final void hide() {
    // The animating flag stops a second start until RemoveViewRunnable clears it.
    if (!animating) {
      animating = true;
      animation.setAnimationListener(new AnimationEndListener(this));
      container.startAnimation(animation);
    }
  }
}
