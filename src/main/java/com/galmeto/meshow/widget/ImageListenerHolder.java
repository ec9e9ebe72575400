/*
 * Holds the ImageLoaderManager instance, fetched once when this class first initializes.
 */
package com.galmeto.meshow.widget;

final class ImageListenerHolder
{
  static ImageLoaderManager instance = ImageLoaderManager.getInstance();
}
