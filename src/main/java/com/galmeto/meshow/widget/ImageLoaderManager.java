/*
 * Process-wide holder of one image loader that is shared by screens displaying images. addUrl and
 * removeUrl treat the url list as a reference count. The loader and its cache are built when the
 * first url is added, and released, along with all registered load listeners, once the list
 * empties. displayImage goes through the loader while one exists and otherwise shows the default
 * drawable. The loader reports to a listener built around this manager, which can reach
 * loadListeners from within this package.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.widget.ImageView;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.util.image.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 图片加载管理类
 */
public class ImageLoaderManager {
	private static final String TAG = ImageLoaderManager.class.getSimpleName();

	private List pendingUrls = new ArrayList();
	
	private ImageLoadListener loadListener;

	/**
	 * Package-visible so that code in this package can read it; addLoadListener refuses
	 * duplicates.
	 */
	List loadListeners = new ArrayList();
	
	private ImageLoader2 imageLoader;
	
	public static ImageLoaderManager getInstance(){
		// The holder class loads on the first call, so the instance is created lazily and only
		// once.
		return ImageListenerHolder.listeners;
	}

	private static class ImageListenerHolder {
		private final static ImageLoaderManager listeners = new ImageLoaderManager();
	}

	private ImageLoaderManager(){
		loadListener = new CompositeImageListener(this);
	}
	
	/**
	 * 使用imageloader加载图片
	 * 
	 * @param tag
	 * @param resId
	 *            默认图片drawable资源的id
	 * @param imageView
	 */
	public void displayImage(Object tag, int resId, ImageView imageView) {
		if (imageLoader != null) {
			try {
				this.imageLoader.loadImage(tag, resId, imageView);
			} catch (Exception e) {
				imageView.setImageResource(resId);
			}
		} else {
			imageView.setImageResource(resId);
		}
	}
	
	
	
	/**
	 * 添加一个需要加载图片的url, 初始化 imageLoader
	 * @param url
	 *            加载图片的url
	 * @param context
	 */
	public void addUrl(String url, Context context) {
		// Only the first url after an empty list creates the loader. The size is 40 dp converted
		// to pixels, used for the loader width and both cache bounds.
		if (pendingUrls.size() == 0) {
			int width = MeshowUtil.dpToPx(context, 40.0F);
            
            ImageCache picCache = new ImageCache("picture");
            picCache.cacheDir = ImageCacheFactory.getCacheDir(context);
            picCache.maxWidth = width;
            picCache.maxHeight = width;
            this.imageLoader = new ImageLoader(context, width);

            this.imageLoader.setImageDisplayer(new ImageDisplayer(context, picCache));

            this.imageLoader.getCacheManager().init();
            
	        this.imageLoader.setImageLoadListener(loadListener);
		}

		if (!pendingUrls.contains(url)) {
			pendingUrls.add(url);
		}
	}
	
	
	/**
	 * 移除一个加载的url
	 * @param url 加载图片的url
	 */
	public void removeUrl(String url) {
		// 如果url列表中存在，则清除
		if (pendingUrls.contains(url)) {
			pendingUrls.remove(url);
		}
		// 如果url列表为空，则释放占用的资源
		if (pendingUrls.size() == 0) {
			this.loadListeners.clear();
			if (this.imageLoader != null) {
				this.imageLoader.getCacheManager().release();
				this.imageLoader = null;
			}
		}
	}

	/**
	 * 添加一个图片监听列表
	 * @param loadListener
	 */
	public void addLoadListener(ImageLoadListener loadListener) {
		if (!this.loadListeners.contains(loadListener)) {
			this.loadListeners.add(loadListener);
		}
	}

	/**
	 * 移除一个图片监听列表
	 * @param loadListener
	 */
	public void removeLoadListener(ImageLoadListener loadListener) {
		this.loadListeners.remove(loadListener);
	}
}
