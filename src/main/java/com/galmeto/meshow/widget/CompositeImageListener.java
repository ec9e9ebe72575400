/*
 * Fans each image-load callback out to every listener in the manager's loadListeners list.
 */
package com.galmeto.meshow.widget;

import android.widget.ImageView;

import com.galmeto.meshow.util.image.ImageLoadListener;

import java.util.Iterator;

final class CompositeImageListener
  implements ImageLoadListener
{
  final ImageLoaderManager manager;

  CompositeImageListener(ImageLoaderManager manager)
  {
    this.manager = manager;
  }

  /**
   * Returns false at the first listener that refuses, without asking the rest; an empty list or
   * unanimous agreement gives true.
   */
  public final boolean willRecycleBitmap(String key)
  {
    if (this.manager.loadListeners.size() > 0)
    {
      Iterator iterator = this.manager.loadListeners.iterator();
      while (iterator.hasNext())
        if (!((ImageLoadListener)iterator.next()).willRecycleBitmap(key))
          return false;
    }
    return true;
  }

  public final void imageBackground(ImageView imageView)
  {
    if (this.manager.loadListeners.size() > 0)
    {
      Iterator iterator = this.manager.loadListeners.iterator();
      // Every listener gets the same view, in iteration order.
      while (iterator.hasNext())
        ((ImageLoadListener)iterator.next()).imageBackground(imageView);
    }
  }
}
