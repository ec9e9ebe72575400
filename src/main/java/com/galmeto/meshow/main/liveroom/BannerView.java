/*
 * Builds a fixed-size banner strip that shows either one image, or a looping pager of images with
 * a dot indicator. The constructor inflates the layout and sizes it from AppPaths.screenShortSide.
 * It also opens an image loader backed by a disk cache. setBanners then picks single-image or
 * pager mode from the list size. Each item is read as a MessageDraft whose text is passed to the
 * loader as the image source, and the item becomes the view's tag for the click listener.
 * setClickListener must run before setBanners so the listener reaches the image views, and
 * releaseLoader closes the loader at the end.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.MessageDraft;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.talk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {
    private final String bannerDir = "banners";
    private ListView listView;
    private final String className = BannerView.class.getName();
    private CustomViewPager viewPager;
    private InfinitePagerAdapter pagerAdapter;
    private CustomIndicator indicator;
    private ImageView singleImage;
    private List items;
    private View adView;
    private ImageLoader2 imageLoader;
    private ImageCache imageCacheDir;
    /**
     * One ImageView per banner, rebuilt by createImageViews. InfinitePagerAdapter indexes into it
     * by position modulo count, so its size must match count.
     */
    List imageViews;
    /**
     * Number of banners. The adapter and the page listener both fold raw pager positions modulo
     * this value.
     */
    int count;
    /**
     * True only after a non-empty setBanners call; canShowBanner reads it.
     */
    private boolean hasBanners;
    private int width;
    private int height;
    private View.OnClickListener clickListener;

public BannerView(Context context, ListView listView) {
        super(context);
        items = new ArrayList();
        imageViews = new ArrayList();
        count = 0;
        hasBanners = false;
        width = 0;
        height = 0;
        View view = LayoutInflater.from(this.getContext())
                .inflate(R.layout.kk_liveroom_viewpager, null);
        this.adView = view.findViewById(R.id.ad_view);
        this.viewPager = ((CustomViewPager) view.findViewById(R.id.view_flipper));
        this.indicator = ((CustomIndicator) view.findViewById(R.id.indicator));
        this.singleImage = ((ImageView) view.findViewById(R.id.signle_image));
        this.viewPager.setOnClickListener(this.clickListener);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        HttpManager.getInstance().getActivityList(
                MeshowUtil.getVersionCode(this.getContext()));
        this.listView = listView;
        this.width = AppPaths.screenShortSide;
        // Keeps a 720:190 aspect ratio. A 1080-pixel side gives 1080*190/720 = 285. Integer
        // division truncates, so 1000 gives 263, not 263.9.
        this.height = this.width * 190 / 720;
        // Cached banner images go under the picture/banners subpath.
        this.imageCacheDir = new ImageCache("picture" + File.separator + "banners");
        this.imageCacheDir.config = ImageCacheFactory.create(this.getContext());
        this.imageLoader = new ImageLoader(this.getContext(), this.width, this.height);
        this.imageLoader.setDisplayer(new ImageDisplayer(this.getContext(), this.imageCacheDir));
        // Opened here and closed in releaseLoader, which nulls the field. setBanners therefore
        // must not run after releaseLoader.
        this.imageLoader.getController().open();
        // The pager area and the single image get the same computed size, so the strip keeps one
        // height in either mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
        layoutParams.height = this.height;
        layoutParams.width = this.width;
        this.adView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) this.singleImage.getLayoutParams();
        layoutParams.height = this.height;
        layoutParams.width = this.width;
        this.singleImage.setLayoutParams(layoutParams);
    }

    public final void setBanners(List banners) {
        // Null or empty input only clears hasBanners; the earlier items, views and count are left
        // as they were.
        if (banners != null && banners.size() != 0) {
            this.hasBanners = true;
            // Copies the list, so later changes to the caller's list cannot shift count or the
            // indices the views use.
            this.items = new ArrayList(banners);
            this.count = this.items.size();
            // A single banner needs no pager or indicator: it is shown as one image, tagged with
            // its item for the click listener.
            if (this.count == 1) {
                this.adView.setVisibility(View.GONE);
                this.singleImage.setVisibility(View.VISIBLE);
                this.imageLoader.loadImage(((MessageDraft) this.items.get(0)).getText(), this.singleImage);
                this.singleImage.setTag(this.items.get(0));
                this.singleImage.setOnClickListener(this.clickListener);
            } else {
                this.adView.setVisibility(View.VISIBLE);
                this.singleImage.setVisibility(View.GONE);
                this.indicator.setCount(this.count);
                View adViewRef = this.adView;
                CustomIndicator indicatorRef = this.indicator;
                // Must run before the adapter is set, because instantiateItem reads imageViews as
                // soon as the pager asks for pages.
                this.createImageViews();
                this.pagerAdapter = new InfinitePagerAdapter(this, ((byte) 0));
                this.viewPager.setAdapter(this.pagerAdapter);
                if (this.listView != null) {
                    this.viewPager.attachListView(this.listView);
                }
                // BannerPageChangeListener reads the indicator back from this tag.
                this.viewPager.setTag(this.indicator);
                this.viewPager.setOnPageSelectListener(new BannerPageChangeListener(this));
                // start far from position 0 so the pager can scroll both ways
                this.viewPager.setCurrentItem(this.count * 100);
                this.viewPager.setItemCount(this.count);
            }
        } else {
            this.hasBanners = false;
        }
    }

    public final void startAutoPlay() {
        // Auto play starts only with two or more banners; the single-image and empty states have
        // no pager to scroll.
        if (this.count > 1) {
            this.viewPager.startAutoPlay();
        }
    }

    /**
     * Clears and rebuilds one FIT_XY view per item at banner size. Each view starts its image load
     * and is tagged with its item, along with the click listener current at that moment.
     */
    private void createImageViews() {
        this.imageViews.clear();
        int index = 0;
        while (index < this.count) {
            ImageView imageView = new ImageView(this.getContext());
            imageView.setLayoutParams(new LayoutParams(this.width, this.height));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(this.getContext().getResources().getColor(
                    R.color.kk_ad_bg));
            this.imageLoader.loadImage(((MessageDraft) this.items.get(index)).getText(), imageView);
            imageView.setTag(this.items.get(index));
            imageView.setOnClickListener(this.clickListener);
            this.imageViews.add(imageView);
            ++index;
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Closes the loader once; later calls do nothing because the field is nulled.
     */
    public final void releaseLoader() {
        if (this.imageLoader != null) {
            this.imageLoader.getController().close();
            this.imageLoader = null;
        }
    }

    /**
     * True only when banners were set and UserManager does not report banners as disabled.
     */
    public final boolean canShowBanner() {
        return this.hasBanners && !UserManager.getInstance().isBannerDisabled() ? true : false;
    }
}
