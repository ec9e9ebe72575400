/*
 * Removes the animated image view from the gift layout when its animation ends; Animator.cancel()
 * also calls onAnimationEnd, so a cancelled animation removes the view too.
 */
package com.galmeto.meshow.widget;

import android.animation.Animator;
import android.widget.ImageView;

final class RemoveViewOnEndListener
  implements Animator.AnimatorListener
{
  final GiftFlowLayout layout;
  final ImageView imageView;

  RemoveViewOnEndListener(GiftFlowLayout layout, ImageView imageView)
  {
    this.layout = layout;
    this.imageView = imageView;
  }

  public final void onAnimationCancel(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    this.layout.removeView(this.imageView);
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }
}
