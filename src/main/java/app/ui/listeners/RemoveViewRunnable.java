/*
 * After the hide animation, detaches the panel view from its parent and resets the shown and
 * animating flags, so hide() works again.
 */
package app.ui.listeners;

final class RemoveViewRunnable implements Runnable {

  final AnimationEndListener listener;

  RemoveViewRunnable(AnimationEndListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    AnimatedPanel p = listener.panel;
    p.parentGroup.removeView(p.panelView);
    p.shown = false;
    p.animating = false;
  }
}
