/*
 * Backs a paged ListView of AnimPlayer items. getCount adds one footer row while pageIndex is
 * below maxPage; binding that footer, when nothing is loading and more data is expected, requests
 * the next page of 20 through HttpManager. The owner passes results back through appendData, which
 * grows the list, advances pageIndex and clears the loading flag. Each item row gets a day label
 * and year separator from neighbouring timestamps, a cover image that is loaded or decoded, and,
 * for levels 2 and 4, playback views handed to the AnimPlayer. Click, share and delete listeners
 * come from setters and are attached at bind time.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 帖子的listview
 */
public class DynamicAdapter extends BaseAdapter implements ImageLoadListener {

    /**
     * DeleteDialogListener also reads this and casts it to Activity to finish the screen when the
     * list empties.
     */
    Context context;

    private final static String TAG = DynamicAdapter.class.getSimpleName();

    /**
     * Replaced by the constructor argument and shared with DeleteDialogListener; every read casts
     * elements to AnimPlayer, so only AnimPlayer instances may be stored.
     */
    List dynamicList = new ArrayList();

    private int clickedPosition = 0;

    private SessionInfo user;

    /**
     * Both values must stay below getViewTypeCount() (2), because ListView keeps one recycled-view
     * pool per type index.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_LOADING = 1;

    private ImageCache imageCache;
    private ImageLoader2 imageLoader;
    private DynamicEmoManager actionListener;

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener userClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener deleteClickListener;
    private final int PAGE_START = 0;
    /**
     * Added to pageIndex both when requesting the next page and in appendData, so the requested
     * page and the recorded page stay in step.
     */
    private final int PAGE_STEP = 1;
    /**
     * Defaults to 0, so no footer row appears until setMaxPage gives a value above pageIndex.
     */
    private int maxPage;
    /**
     * Starts at 1 for the first page; the footer always asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Set when the footer fires a request and cleared only in appendData, so at most one page
     * request is outstanding.
     */
    private boolean loading;
    /**
     * Set by an empty page in appendData and cleared only by clearList; while set, the footer
     * shows the all-loaded text instead of requesting.
     */
    private boolean noMoreData;
    /**
     * Cached by getCount and read by getItemViewType to recognise the footer as the last row, so
     * it reflects the most recent getCount call.
     */
    private int count;

    /**
     * Collects the ServerTask of each page request made from the footer; cancelLoad calls
     * startDispatch on it.
     */
    private ResponseDispatcher dynamicLoader = new ResponseDispatcher();
    private RichTextRenderer imageHelper;
    /**
     * Position of the most recently bound row; willRecycleBitmap measures distances from it.
     */
    private int currentPosition = 0;

    public DynamicAdapter(Context context, SessionInfo user, List dynamicList,
            DynamicEmoManager listener) {
        this.user = user;
        this.context = context;
        this.dynamicList = dynamicList;
        this.actionListener = listener;
        imageCache = new ImageCache("picture");
        imageCache.cacheSize = ImageCacheFactory.getCacheSize(context);
        // Thumbnail target is 90x75 dp scaled by AppPaths.density, e.g. 270x225 px at density 3.
        imageLoader = new ImageLoader(context, (int) (90 * AppPaths.density),
                (int) (75 * AppPaths.density), (byte) 0);
        imageLoader.setLoadingImage(R.drawable.kk_image_loading);
        imageLoader.setImageDisplayer(new ImageDisplayer(context, imageCache));
        // Opened here and closed in release(), so each adapter instance should be released exactly
        // once when its screen goes away.
        imageLoader.getCache().open();
        imageLoader.setImageLoadListener(this);

        imageHelper = new RichTextRenderer(context, listener, user);
    }

    /**
     * After this imageLoader is null, so binding another non-rich-text item row would fail; call
     * it only when the list is no longer shown.
     */
    public final void release() {
            if (imageLoader != null) {
                imageLoader.getCache().close();
                imageLoader = null;
            }
    }

    /**
     * Example: 20 items with pageIndex 1 and maxPage 3 gives 21 rows, the last being the loading
     * footer; at pageIndex 3 it gives 20. A null or empty list gives 0, so no footer binds and no
     * page request can start from here.
     */
    @Override
    public int getCount() {
        if (null != dynamicList && dynamicList.size() != 0) {
            if (pageIndex < maxPage) {
                count = dynamicList.size() + 1;
            } else {
                count = dynamicList.size();
            }
            LogUtil.logInfo(TAG, "mCount=" + count + ",mDynamicList.size="
                    + dynamicList.size());
            return count;
        }

        return 0;
    }

    /**
     * Returns the position itself, not the AnimPlayer; item data is read through getDynamicList or
     * the tags set on views.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The footer is the row at count - 1, using the value cached by the last getCount call; once
     * pageIndex reaches maxPage every row is TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (dynamicList == null)
            return IGNORE_ITEM_VIEW_TYPE;
        if ((pageIndex < maxPage) && (position == count - 1))
            return TYPE_LOADING;
        else
            return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recorded before binding so willRecycleBitmap keeps bitmaps near the row currently being
        // shown.
        currentPosition = position;
        ItemViewHolder viewHolder = null;
        int viewType = getItemViewType(position);
        View view = convertView;
        // New views are inflated per type with their widgets cached in an ItemViewHolder on the
        // view tag; a recycled view comes back with the matching holder because getItemViewType
        // keeps the two layouts in separate pools.
        if (null == view) {
            viewHolder = new ItemViewHolder();
            switch (viewType) {
                case TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.galmeto_dynamic_item, null);
                    viewHolder.dateContainer = view.findViewById(R.id.date_container);

                    viewHolder.itemRow = view.findViewById(R.id.item_row);
                    viewHolder.dateText = (TextView) view.findViewById(R.id.item_date_text);
                    viewHolder.coverImage = (ImageView) view.findViewById(R.id.item_image);
                    viewHolder.nickNameText = (TextView) view
                            .findViewById(R.id.nickname_text);
                    viewHolder.countText = (TextView) view.findViewById(R.id.count_text);
                    viewHolder.shareButton = view.findViewById(R.id.btn_share);
                    viewHolder.deleteButton = view.findViewById(R.id.btn_delete);
                    viewHolder.dateSeparatorText = (TextView) view.findViewById(R.id.year_text);
                    viewHolder.divider = view.findViewById(R.id.date_divider);
                    viewHolder.dateSeparator = view.findViewById(R.id.date_separator);
                    viewHolder.mediaOverlay = view.findViewById(R.id.media_layout);
                    viewHolder.loadingImage = (ImageView) view.findViewById(R.id.loading_icon);
                    viewHolder.typeIcon = (ImageView) view.findViewById(R.id.play_type);
                    viewHolder.durationText = (TextView) view.findViewById(R.id.duration);
                    viewHolder.viewCountText = (TextView) view.findViewById(R.id.item_views_count);
                    viewHolder.spinnerIcon = (ImageView) view.findViewById(R.id.loading);
                    break;
                case TYPE_LOADING:
                    view = LayoutInflater.from(context).inflate(
                            R.layout.room_list_loading, null);
                    viewHolder.progressBar = (ProgressBar) view
                            .findViewById(R.id.room_list_progress);
                    viewHolder.progressText = (TextView) view
                            .findViewById(R.id.room_list_title);
                    break;
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        switch (viewType) {
            case TYPE_LOADING:
                // The request fires only on a footer bind while loading is false; until appendData
                // clears loading, later binds leave the footer showing whatever it last displayed.
                if (!loading) {
                    if (!noMoreData) {
                        loading = true;
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressText.setVisibility(View.VISIBLE);
                        viewHolder.progressText.setText(R.string.kk_loading);
                        // Asks for page pageIndex + 1 with 20 items, e.g. page 2 when pageIndex is
                        // 1; appendData advances pageIndex once that page arrives.
                        ServerTask dynamicTask = HttpManager.getInstance().requestDynamicsPage(
                                MeshowUtil.getVersionCode(context), user.getRoomId(),
                                pageIndex + PAGE_STEP, 20, false);
                        // A null task is not registered, yet loading stays true, so no further
                        // request fires until appendData runs.
                        if (dynamicTask != null) {
                            dynamicLoader.addCallback(dynamicTask);
                        }
                        break;
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.progressText.setVisibility(View.VISIBLE);
                        viewHolder.progressText.setText(R.string.kk_loaded_all_response_from_moment);
                    }
                }
                break;
            case TYPE_ITEM:
                viewHolder.dateContainer.setVisibility(View.VISIBLE);
                // The previous item, or the item itself at position 0, so the first row always
                // compares equal with its own date.
                AnimPlayer dynamic = (AnimPlayer) dynamicList.get(position);
                AnimPlayer beforeDynamic = (AnimPlayer) dynamicList.get(position > 0 ? (position - 1)
                        : position);

                // The AnimPlayer this recycled row last showed gets releaseViews() before the
                // row's tag is replaced by the new item.
                if (viewHolder.itemRow.getTag() != null) {
                    AnimPlayer preDynamic = (AnimPlayer) viewHolder.itemRow.getTag();
                    preDynamic.releaseViews();
                }

                viewHolder.itemRow.setTag(dynamic);
                viewHolder.itemRow.setTag(R.string.image_position, position);
                viewHolder.itemRow.setOnClickListener(itemClickListener);
                viewHolder.itemRow.setOnLongClickListener(itemLongClickListener);

                // Year strings use format type 0 and day strings type 1; every comparison below is
                // between these formatted strings, not raw timestamps.
                long systemTime = System.currentTimeMillis();

                String currentYear = formatDate(systemTime, 0);
                String dynamicYear = formatDate(dynamic.getTimeMs(), 0);
                String beforeDynamicYear = formatDate(beforeDynamic.getTimeMs(), 0);

                String currentDay = formatDate(systemTime, 1);
                // Yesterday is taken as exactly 86400000 ms (24 hours) before now, formatted the
                // same way as the item's day.
                String beforeDay = formatDate(systemTime - 86400000, 1);
                String dynamicDay = formatDate(dynamic.getTimeMs(), 1);
                String beforeDynamicDay = formatDate(
                        ((AnimPlayer) dynamicList.get(position > 0 ? (position - 1)
                                : position)).getTimeMs(),
                        1);

                String afterDynamicDay = formatDate(
                        ((AnimPlayer) dynamicList.get(position < dynamicList.size() - 1 ? (position + 1)
                                : position)).getTimeMs(),
                        1);

                // The label defaults to the item's day string and is swapped for the today or
                // yesterday text only when the item falls in the current year.
                viewHolder.dateText.setText(formatDate(dynamic.getTimeMs(), 1));

                if (currentYear.equals(dynamicYear)) {
                    if (currentDay.equals(dynamicDay)) {
                        viewHolder.dateText.setText(context.getResources().getString(R.string.kk_moment_date_today));
                    } else if (beforeDay.equals(dynamicDay)) {
                        viewHolder.dateText.setText(context.getResources().getString(R.string.kk_moment_date_yesterday));
                    }
                }
                // A day label shows only on the first item of each day: a row whose day matches
                // the previous row hides it, and position 0 always shows it because it is compared
                // with itself. Example: days A, A, B show labels at positions 0 and 2.
                if (dynamicDay.equals(beforeDynamicDay)) {
                    if (position == (dynamicList.size() - 1) && position != 0) {
                        viewHolder.dateText.setVisibility(View.GONE);
                    } else if (position == 0) {
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                    } else if (position > 0) {
                        viewHolder.dateText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.dateText.setVisibility(View.VISIBLE);
                }

                // Items from a past year show a separator (the year plus kk_moment_title_date)
                // when the year differs from the previous row; position 0 compares with itself, so
                // the first row never gets a separator.
                if (!dynamicYear.equals(currentYear)) {
                    if (dynamicYear.equals(beforeDynamicYear)) {
                        viewHolder.dateSeparator.setVisibility(View.GONE);
                    } else {
                        viewHolder.dateSeparatorText.setText(dynamicYear + context.getResources().getString(R.string.kk_moment_title_date));
                        viewHolder.dateSeparator.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.dateSeparator.setVisibility(View.GONE);
                }


                // When bindRichText returns true the cover shows the fixed rich-text image and
                // none of the image sources below are consulted.
                boolean isRichText = imageHelper.bindRichText(viewHolder.nickNameText,  dynamic.getRoomName());
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                // Square cover sized to the short screen side minus 22 dp, e.g. 1080 - 22 * 3 =
                // 1014 px on each side at density 3.
                lParams.width = (int) (AppPaths.screenShortSide - 22 * AppPaths.density);
                lParams.height = lParams.width;
                viewHolder.coverImage.setLayoutParams(lParams);
                // Placeholder background, loading image and CENTER_INSIDE are reset on every bind,
                // so a recycled row shows no earlier picture while the new one loads.
                viewHolder.coverImage.setBackgroundResource(R.color.kk_image_placeholder_bg);
                viewHolder.coverImage.setImageResource(R.drawable.kk_image_loading);
                viewHolder.coverImage.setScaleType(ScaleType.CENTER_INSIDE);
                if (isRichText) {
                    viewHolder.coverImage.setVisibility(View.VISIBLE);
                    viewHolder.coverImage.setScaleType(ScaleType.CENTER_CROP);
                    viewHolder.coverImage.setImageResource(R.drawable.kk_rich_text_cover);
                } else {
                    viewHolder.coverImage.setVisibility(View.VISIBLE);
                    // First pass: level 4 shows the default media cover, other levels load a
                    // non-blank getTag() or hide the cover; the second pass below can override
                    // this choice.
                    if (dynamic.getLevel() != 4) {
                        if (dynamic.getTag() != null && !dynamic.getTag().trim().equals("")){
                            imageLoader.loadImage(dynamic.getTag(), viewHolder.coverImage);
                        } else {
                            viewHolder.coverImage.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.coverImage.setImageResource(R.drawable.kk_media_default_cover);
                    }

                    // Second pass for non-level-4 items: a non-null getKey() shows the cover and
                    // prefers the local file at getCover(), then an http getKey() through the
                    // loader, then the file at getLabel(); without a key, an http getTag() loads
                    // remotely and any other getTag() is decoded as a file path.
                    if(dynamic.getLevel() != 4) {
                        if(dynamic.getKey() != null) {
                            viewHolder.coverImage.setVisibility(View.VISIBLE);
                            if(dynamic.getCover() != null) {
                                BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable
                                        .createFromPath(dynamic.getCover());
                                // A missing or undecodable cover file leaves the placeholder shown.
                                if (drawable != null) {
                                    Bitmap bitmap = drawable.getBitmap();
                                    viewHolder.coverImage.setBackgroundResource(R.color.kk_image_loaded_bg);
                                    viewHolder.coverImage.setScaleType(ScaleType.CENTER_CROP);
                                    viewHolder.coverImage.setImageBitmap(bitmap);
                                }
                            } else {
                                if(dynamic.getKey().startsWith("http")) {
                                    imageLoader.loadImage(dynamic.getKey(), viewHolder.coverImage);
                                } else {
                                    BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable
                                            .createFromPath(dynamic.getLabel());
                                    if (drawable != null) {
                                        Bitmap bitmap = drawable.getBitmap();
                                        viewHolder.coverImage.setBackgroundResource(R.color.kk_image_loaded_bg);
                                        viewHolder.coverImage.setScaleType(ScaleType.CENTER_CROP);
                                        viewHolder.coverImage.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        } else{
                            if(dynamic.getTag() != null) {
                                viewHolder.coverImage.setVisibility(View.VISIBLE);
                                if (dynamic.getTag().startsWith("http")) {
                                    imageLoader.loadImage(dynamic.getTag(), viewHolder.coverImage);
                                } else {
                                    // An unreadable path makes createFromPath return null, which
                                    // leaves the cover with no image.
                                    viewHolder.coverImage.setImageDrawable(BitmapDrawable
                                            .createFromPath(dynamic.getTag()));
                                }
                            }else {
                                viewHolder.coverImage.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // Level 4 covers load getKey() through the loader whatever its scheme and
                        // fall back to the default media cover when it is null.
                        if(dynamic.getKey() != null) {
                            imageLoader.loadImage(dynamic.getKey(), viewHolder.coverImage);
                        }else{
                            viewHolder.coverImage.setImageResource(R.drawable.kk_media_default_cover);
                        }
                    }

                    // The cover carries the item and its position as tags so the shared item
                    // listeners can tell which row was tapped.
                    viewHolder.coverImage.setTag(dynamic);
                    viewHolder.coverImage.setTag(R.string.image_position, position);
                    viewHolder.coverImage.setOnClickListener(itemClickListener);
                    viewHolder.coverImage.setOnLongClickListener(itemLongClickListener);
                }


                // Each bind first clears animations and hides the play, duration, spinner and type
                // overlays, then re-enables only what the item's level needs, so recycled rows
                // carry nothing over.
                int type = dynamic.getLevel();
                viewHolder.coverImage.clearAnimation();
                viewHolder.loadingImage.clearAnimation();
                viewHolder.loadingImage.setVisibility(View.GONE);
                viewHolder.durationText.setVisibility(View.GONE);
                viewHolder.spinnerIcon.clearAnimation();
                viewHolder.spinnerIcon.setVisibility(View.GONE);
                viewHolder.typeIcon.setVisibility(View.GONE);
                // Levels 0 and 1 keep the spinner's layout space (INVISIBLE rather than GONE); for
                // levels 0, 1 and 3 a getStatus() of 1 re-attaches the tags and listeners the
                // non-rich-text branch already set on the cover.
                if (type == 0 || type == 1) {
                    viewHolder.spinnerIcon.setVisibility(View.INVISIBLE);
                    if (dynamic.getStatus() == 1) {
                        viewHolder.coverImage.setTag(dynamic);
                        viewHolder.coverImage.setTag(R.string.image_position, position);
                        viewHolder.coverImage.setOnClickListener(itemClickListener);
                        viewHolder.coverImage.setOnLongClickListener(itemLongClickListener);
                    }
                } else if (type == 3) {
                    viewHolder.typeIcon.setVisibility(View.VISIBLE);
                    if (dynamic.getStatus() == 1) {
                        viewHolder.coverImage.setTag(dynamic);
                        viewHolder.coverImage.setTag(R.string.image_position, position);
                        viewHolder.coverImage.setOnClickListener(itemClickListener);
                        viewHolder.coverImage.setOnLongClickListener(itemLongClickListener);
                    }
                } else if(type == 4) {
                    viewHolder.loadingImage.setVisibility(View.VISIBLE);
                    viewHolder.durationText.setVisibility(View.VISIBLE);

                    // Level 4 hands the cover, play icon, duration text and spinner to the
                    // AnimPlayer with a fresh frame animation and rotation, then applies the
                    // recorded getPlayState(): 2 calls pausePlayback, 1 calls startPlayback, any
                    // other value resumePlayback.
                    dynamic.setAnimView(viewHolder.coverImage);
                    dynamic.setPlayIcon(viewHolder.loadingImage);
                    dynamic.setTimeText(viewHolder.durationText);
                    dynamic.setLoadingIcon(viewHolder.spinnerIcon);

                    AnimationDrawable loadingDrawable = createLoadingDrawable();
                    dynamic.setFrameDrawable(loadingDrawable);
                    RotateAnimation centerRotateAnimation = createRotateAnimation();
                    dynamic.setSpinAnimation(centerRotateAnimation);
                    viewHolder.spinnerIcon.setAnimation(centerRotateAnimation);
                    // The frame animation is drawn as the icon's background, so the foreground
                    // image is cleared first to keep the frames visible.
                    viewHolder.loadingImage.setImageDrawable(null);
                    viewHolder.loadingImage.setBackgroundDrawable(loadingDrawable);

                    viewHolder.mediaOverlay.setTag(dynamic);
                    viewHolder.mediaOverlay.setTag(R.string.image_position, position);
                    viewHolder.mediaOverlay.setOnClickListener(itemClickListener);
                    viewHolder.mediaOverlay.setOnLongClickListener(itemLongClickListener);
                    viewHolder.coverImage.setTag(dynamic);
                    viewHolder.coverImage.setTag(R.string.image_position, position);
                    viewHolder.coverImage.setOnClickListener(itemClickListener);
                    viewHolder.coverImage.setOnLongClickListener(itemLongClickListener);
                    if (dynamic.getPlayState() == 2) {
                        dynamic.pausePlayback();
                    } else if (dynamic.getPlayState() == 1) {
                        dynamic.startPlayback();
                    } else {
                        dynamic.resumePlayback();
                    }

                    viewHolder.durationText
                            .setText(MeshowUtil.formatSecondsToMinute(dynamic.getDuration()));
                } else if (type == 2) {
                    viewHolder.loadingImage.setVisibility(View.VISIBLE);
                    viewHolder.durationText.setVisibility(View.VISIBLE);

                    // Level 2 always shows the play icon and duration overlays but wires playback
                    // only when getStatus() is 1, passing a null cover view where level 4 passes
                    // the cover.
                    if (dynamic.getStatus() == 1) {
                        dynamic.setAnimView((ImageView) null);
                        dynamic.setPlayIcon(viewHolder.loadingImage);
                        dynamic.setTimeText(viewHolder.durationText);
                        dynamic.setLoadingIcon(viewHolder.spinnerIcon);

                        AnimationDrawable loadingDrawable = createLoadingDrawable();
                        dynamic.setFrameDrawable(loadingDrawable);
                        RotateAnimation centerRotateAnimation = createRotateAnimation();
                        dynamic.setSpinAnimation(centerRotateAnimation);
                        viewHolder.spinnerIcon.setAnimation(centerRotateAnimation);
                        viewHolder.loadingImage.setImageDrawable(null);
                        viewHolder.loadingImage.setBackgroundDrawable(loadingDrawable);

                        viewHolder.mediaOverlay.setTag(dynamic);
                        viewHolder.mediaOverlay.setTag(R.string.image_position, position);
                        viewHolder.mediaOverlay.setOnClickListener(itemClickListener);
                        viewHolder.mediaOverlay.setOnLongClickListener(itemLongClickListener);
                        viewHolder.coverImage.setTag(dynamic);
                        viewHolder.coverImage.setTag(R.string.image_position, position);
                        viewHolder.coverImage.setOnClickListener(itemClickListener);
                        viewHolder.coverImage.setOnLongClickListener(itemLongClickListener);

                        if (dynamic.getPlayState() == 2) {
                            dynamic.pausePlayback();
                        } else if (dynamic.getPlayState() == 1) {
                            dynamic.startPlayback();
                        } else {
                            dynamic.resumePlayback();
                        }
                        viewHolder.durationText.setText(MeshowUtil.formatSecondsToMinute(dynamic
                                .getDuration()));
                    }
                }

                // Share and delete buttons carry the item as their tag, and delete also its
                // position, so the owner's listeners know which item was acted on.
                viewHolder.shareButton.setTag(dynamic);
                viewHolder.shareButton.setOnClickListener(shareClickListener);
                viewHolder.countText.setText(String.valueOf(dynamic.getHeight()));
                viewHolder.deleteButton.setTag(dynamic);
                viewHolder.deleteButton.setTag(R.string.image_position, position);
                viewHolder.deleteButton.setOnClickListener(deleteClickListener);
                viewHolder.viewCountText.setText(MeshowUtil.formatCount(dynamic.getChannels()));
                break;
        }
        return view;
    }

    public final int getClickedPosition() {
        return clickedPosition;
    }

    public final void resetClickedPosition() {
        this.clickedPosition = 0;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public final void setUserClickListener(View.OnClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public final void setCommentClickListener(View.OnClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public final void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public final void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    // type 0 -> 年 1 -> 月日
    private String formatDate(Long timeMs, int type) {
        // Type 0 gives the yyyy year; type 1 gives an abbreviated month and two-digit day for
        // English, otherwise MM and dd joined by the localised kk_month and kk_day strings; any
        // other type returns the empty string. SimpleDateFormat uses the default time zone, so day
        // boundaries follow local time.
        String str = "";
        if (type == 0) {
            Date date = new Date(Long.valueOf(timeMs));
            str = new SimpleDateFormat("yyyy", Locale.US).format(date);
        } else if (type == 1) {
            Date date = new Date(Long.valueOf(timeMs));
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (language.equals("en")) {
                str = new SimpleDateFormat("MMM dd", Locale.US).format(date);
            } else {
                str = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month) + "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA).format(date);
            }
        }
        return str;
    }

    /**
     * One holder class serves both layouts: item rows fill the widget fields and the footer fills
     * only progressBar and progressText, so each field is valid only for its own view type.
     */
    class ItemViewHolder {
        View dateContainer;
        View itemRow;
        TextView dateText;
        ImageView coverImage;
        TextView nickNameText;
        TextView countText;
        View shareButton;
        View deleteButton;
        TextView dateSeparatorText;
        View divider;
        View dateSeparator;
        View mediaOverlay;
        ImageView loadingImage;
        ImageView typeIcon;
        ImageView spinnerIcon;
        TextView durationText;
        TextView viewCountText;

        ProgressBar progressBar;
        TextView progressText;
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after refresh() or
     * another notifyDataSetChanged.
     */
    public final List getDynamicList() {
        return dynamicList;
    }

    /**
     * A null or empty page sets noMoreData, so footer binds show "all loaded" instead of
     * requesting until clearList. pageIndex only advances when the list already had items. For
     * example, 20 items plus a page of 20 gives pageIndex 2 and 40 items.
     */
    public final void appendData(List mSendMessageList) {
        if (null == mSendMessageList || mSendMessageList.size() == 0) {
            noMoreData = true;
        } else {
            if (dynamicList.size() > 0) {
                pageIndex += PAGE_STEP;
            }
            dynamicList.addAll(mSendMessageList);
            LogUtil.logInfo(TAG, "pageIdx=" + pageIndex + ",maxPage=" + maxPage);
        }
        // Cleared for both outcomes so the next footer bind can request again or show the
        // all-loaded text.
        loading = false;
        this.notifyDataSetChanged();
    }

    public final void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Leaves pageIndex, maxPage and loading unchanged; with an empty list getCount returns 0, so
     * no footer binds until items are appended.
     */
    public final void clearList() {
        count = 0;
        noMoreData = false;
        dynamicList.clear();
        this.notifyDataSetChanged();
    }

    public final void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose getCount() equals id and then stops, so the index shift
     * from remove never disturbs the loop; with no match the list stays as it is and no refresh is
     * sent.
     */
    public final void removeById(int id) {
        if (null != dynamicList) {
            int size = dynamicList.size();
            for (int i = 0; i < size; i++) {
                AnimPlayer dynamic = (AnimPlayer) dynamicList.get(i);
                if (id == dynamic.getCount()) {
                    dynamicList.remove(i);
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public final void cancelLoad() {
        dynamicLoader.startDispatch();
    }

    public final List getDynamicItems() {
        return dynamicList;
    }

    /**
     * One full turn every 3000 ms about the view's centre, repeated indefinitely at constant
     * speed; a new instance is built per bind so each AnimPlayer gets its own.
     */
    private static RotateAnimation createRotateAnimation() {
        RotateAnimation centerRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        centerRotateAnimation.setInterpolator(new LinearInterpolator());
        centerRotateAnimation.setDuration(3000);
        centerRotateAnimation.setRepeatCount(Animation.INFINITE);
        return centerRotateAnimation;
    }

    /**
     * The cast requires kk_play_frames to be an animation-list resource; any other drawable type
     * throws ClassCastException.
     */
    private AnimationDrawable createLoadingDrawable() {
        return (AnimationDrawable) context.getResources().getDrawable(R.anim.kk_play_frames);
    }

    /**
     * The confirm button removes the item through DeleteDialogListener, which acts only when
     * callerHandler is non-null; setCancelable(false) makes the user pick one of the two buttons.
     */
    public final void showDeleteDialog(Handler callerHandler, AnimPlayer dynamic) {
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
        dialogBuilder.setPositiveColor(context.getResources().getColor(R.color.kk_dialog_positive));
        dialogBuilder.setMessage(R.string.kk_photo_album_delete_tip);
        dialogBuilder.setPositiveButton(R.string.kk_ok, new DeleteDialogListener(this, callerHandler,
                dynamic));

        dialogBuilder.setNegativeButton(R.string.kk_cancel, new DeleteDialogCancelListener(this));
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    /**
     * Replaces the placeholder styling set during binding with the loaded background and
     * FIT_CENTER scaling.
     */
    @Override
    public void imageBackground(ImageView imageView) {
            if (imageView != null) {
                imageView.setBackgroundResource(R.color.kk_image_loaded_bg);
                imageView.setScaleType(ScaleType.FIT_CENTER);
            }
    }

    // Only bitmaps of items more than two positions away from the last bound one may be recycled.
    @Override
    public boolean willRecycleBitmap(String url) {
        boolean mustRecycle = false;
        if (null != dynamicList) {
            int count = dynamicList.size();
            for (int i = 0; i < count; i++) {
                AnimPlayer dynamic = (AnimPlayer) dynamicList.get(i);

                if (TextUtils.equals(dynamic.getKey(), url)) {
                    // Example: with currentPosition 10, items 8 to 12 keep their bitmaps and item
                    // 13 may be recycled; the search stops at the first item whose getKey()
                    // matches url, and a url matching no item returns false.
                    if (i > currentPosition + 2 || i < currentPosition - 2) {
                        mustRecycle = true;
                    }
                    break;
                }
            }
        }
        return mustRecycle;
    }

}
