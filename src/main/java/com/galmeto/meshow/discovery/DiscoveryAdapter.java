/*
 * Backs the discovery feed list. Row 0 is a publish row that is always hidden, and rows 1 to n
 * show the entries in items. A trailing load-more row is added while totalPages exceeds pageIndex.
 * Binding the load-more row sends the request for page pageIndex + 1, and each page is added
 * through appendItems, which advances pageIndex and clears loadingMore. Published posts arrive
 * through onResult and go to the top. Upload callbacks, matched by each item's time value, set its
 * status to 0 (uploading label), 1 (normal) or 2 (reupload label), and getView turns that status
 * into visible state and click wiring.
 */
package com.galmeto.meshow.discovery;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.callback.ResultListener;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.dynamic.RichTextRenderer;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.room.mode.AudioNewsItem;
import com.galmeto.meshow.room.mode.BaseMessage;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.room.mode.ImageNewsItem;
import com.galmeto.meshow.room.mode.MediaNewsItem;
import com.galmeto.meshow.room.mode.NewsMediaItem;
import com.galmeto.meshow.room.mode.UserVideoCallback;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.BaseImageLoader;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.RoundAngleImageView;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryAdapter extends BaseAdapter implements ResultListener, UserVideoCallback, ImageLoadListener {
    private final static String TAG = DiscoveryAdapter.class.getSimpleName();
    private BaseImageLoader pictureLoader = null;
    private BaseImageLoader avatarLoader = null;

    private RichTextRenderer levelHelper;
    private ImageCache pictureCache;
    /**
     * Feed entries: list index i is shown at adapter row i + 1 because row 0 is the publish row.
     * release sets it to null, and the null checks elsewhere then treat the feed as empty.
     */
    private ArrayList<AnimPlayer> items = null;
    /**
     * Package-visible so AvatarClickListener and ReuploadClickListener can start activities and
     * format dates through it; release sets it to null.
     */
    Context context = null;
    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() -
     * 1, because ListView keeps one recycle pool per type.
     */
    private final int TYPE_PUBLISH = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOAD_MORE = 2;
    /**
     * Set while a next-page request is in flight, so rebinding the load-more row does not request
     * the same page again.
     */
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * Set by a null appendItems. The next bind of the load-more row shows the failure text and
     * clears this flag, so the bind after that requests again.
     */
    private boolean loadFailed;
    /**
     * Click handlers come from the owner through the setters below and are attached to row views
     * in getView; a handler that was never set attaches null.
     */
    private View.OnClickListener mediaClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private ImageView loadingView;
    private View.OnClickListener moreClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener rewardClickListener;
    /**
     * Number of pages appended so far; the next request asks for pageIndex + 1.
     */
    private int pageIndex;
    private int totalPages;
    /**
     * Chooses the next-page request form: 0 sends the current user's id, 1 sends 0. It is also
     * stored on row views under the kk_news_idx_tag key.
     */
    private int mode;
    /**
     * Row count cached by getCount and read by getItemViewType to place the load-more row. The
     * constructor starts it at 1 for the lone publish row.
     */
    private int count = 0;
    private ListView listView;
    /**
     * Last row passed to getView; willRecycleBitmap keeps bitmaps of items near it.
     */
    private int position = 0;
    private PopLayoutController popLayout;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Depends on count as last computed by getCount. Example: 10 items, totalPages 3 and pageIndex
     * 1 give count 12, so row 0 is publish, rows 1 to 10 are items and row 11 is load-more. Once
     * pageIndex reaches totalPages, no row is load-more.
     */
    @Override
    public int getItemViewType(int position) {
        return (items == null) ? -1 : (
            position == 0 ? TYPE_PUBLISH
                : totalPages > pageIndex && position == count - 1 ? TYPE_LOAD_MORE : TYPE_ITEM
        );
    }

    public DiscoveryAdapter(Context context, ListView listView, ImageView loadingView) {
        this.context = context;
        this.listView = listView;
        this.loadingView = loadingView;
        items = new ArrayList();
        SessionInfo si = new SessionInfo();
        si.setName("");
        levelHelper = new RichTextRenderer(this.context, new DynamicEmoManager(this.context), si);
        pictureCache = new ImageCache("picture");
        pictureCache.factory = ImageCacheFactory.create(this.context);
        // Decode size for pictures is three quarters of the short screen side minus 22dp rounded
        // to pixels. Example: short side 1080 and density 3 give 22*3+0.5 = 66.5, cut to 66, so
        // 0.75*(1080-66) = 760.5, stored as 760 and used for both width and height.
        int rcmdPhotoWidth = (int) (0.75 * (AppPaths.screenShortSide - (int) (22f * AppPaths.density + 0.5f)));
        int rcmdPhotoHeight = rcmdPhotoWidth;
        pictureLoader = new ImageLoader(this.context, rcmdPhotoWidth, rcmdPhotoHeight, (byte) 0);
        pictureLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
        pictureLoader.getCache().clearMemory();
        pictureLoader.setDefaultImage(R.drawable.kk_logo);
        // This adapter receives imageBackground and willRecycleBitmap for pictures; the avatar
        // loader gets no listener.
        pictureLoader.setListener(this);

        // Avatar loader passes 0 for width and height, and its displayer is built on the same
        // picture cache as the picture loader's.
        avatarLoader = new ImageLoader(this.context, 0, 0);
        avatarLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
        avatarLoader.setDefaultImage(R.drawable.kk_default_avatar_small_human);
        count = 1;
        popLayout = new PopLayoutController(this.listView);
        notifyDataSetChanged();
    }

    /**
     * Appends one page. Each non-null call advances pageIndex by one, so callers must pass exactly
     * one page per call. When refreshing is set, the old items are dropped and counting restarts
     * at page 1. Clearing loadingMore lets the load-more row request again. A null list clears
     * loadingMore and sets loadFailed, so the load-more row shows the failure text.
     */
    public final void appendItems(ArrayList list) {
        if (list != null) {
            LogUtil.logInfo(TAG, "append data for adapter list size=" + list.size());
            if (refreshing) {
                items.clear();
                pageIndex = 0;
            }
            ++pageIndex;
            loadingMore = false;
            loadFailed = false;
            refreshing = false;
            items.addAll(list);
            notifyDataSetChanged();
        } else {
            LogUtil.logInfo(TAG, "append data is null ");
            loadingMore = false;
            loadFailed = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Resetting pageIndex makes the next appended page count as page 1. totalPages, loadingMore
     * and loadFailed are left as they were.
     */
    public final void clear() {
        items.clear();
        pageIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show after notifyDataSetChanged
     * or refresh.
     */
    public final ArrayList<AnimPlayer> getItems() {
        return items;
    }

    /**
     * Together with pageIndex, decides whether the load-more row exists: it appears while
     * totalPages > pageIndex.
     */
    public final void setTotalPages(int count) {
        totalPages = count;
    }

    /**
     * Back to mode 0, where next-page requests carry the current user's id.
     */
    public final void resetMode() {
        mode = 0;
    }

    /**
     * Items plus one for the publish row, plus one more while pages remain. With no items it
     * returns 1 and leaves count unchanged, so only the publish row shows even if more pages
     * exist.
     */
    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 1;
        } else {
            count = items.size() + 1;
            if (totalPages > pageIndex) {
                ++count;
            }
            LogUtil.logInfo(TAG, "dis count = " + count);
            return count;
        }
    }

    /**
     * Rows are bound from items directly in getView, so no item object or id is exposed here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Asks for page 1 with the current user's id and token; it changes none of this adapter's
     * paging state.
     */
    public static void loadFirstPage() {
        HttpManager.getInstance().requestNewsFeed(UserManager.getInstance().getUserId(), 1,
            UserManager.getInstance().getToken());
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recorded first so willRecycleBitmap compares item indices against the most recent bind.
        this.position = position;
        View returnView = convertView;
        ViewHolder holder;
        int type = getItemViewType(position);

        // A new view is inflated for its type. A recycled convertView already carries the holder
        // for its type in its tag, since ListView reuses views only within a type.
        if (returnView == null) {
            holder = new ViewHolder(this);
            switch (type) {
                case TYPE_PUBLISH:
                    returnView = LayoutInflater.from(context).inflate(R.layout.kk_discovery_publish, null);
                    holder.publishRoot = returnView.findViewById(R.id.root);
                    break;

                case TYPE_LOAD_MORE:
                    returnView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
                    holder.loadingProgress = (ProgressBar) returnView.findViewById(R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) returnView.findViewById(R.id.loading_more_info);
                    break;

                case TYPE_ITEM:
                    returnView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_item, null);
                    holder.itemRoot = returnView.findViewById(R.id.root);
                    holder.userInfo = returnView.findViewById(R.id.item_userinfo);
                    holder.messageView = returnView.findViewById(R.id.message);
                    holder.avatar = (RoundAngleImageView) returnView.findViewById(R.id.avatar);
                    holder.nameText = (TextView) returnView.findViewById(R.id.name);
                    holder.isRecommend = (ImageView) returnView.findViewById(R.id.isrec);
                    holder.levelAIcon = (ImageView) returnView.findViewById(R.id.a_lv);
                    holder.levelRIcon = (ImageView) returnView.findViewById(R.id.r_lv);
                    holder.timeText = (TextView) returnView.findViewById(R.id.time);
                    holder.imageView = (ImageView) returnView.findViewById(R.id.image);
                    holder.imagePlay = (ImageView) returnView.findViewById(R.id.image_play);
                    holder.mediaLoading = (ImageView) returnView.findViewById(R.id.media_loading);
                    holder.contentText = (TextView) returnView.findViewById(R.id.text);
                    holder.operationView = returnView.findViewById(R.id.item_operation);
                    holder.mediaView = returnView.findViewById(R.id.media);
                    holder.mediaIcon = (ImageView) returnView.findViewById(R.id.media_icon);
                    holder.mediaLength = (TextView) returnView.findViewById(R.id.media_length);
                    holder.commentView = returnView.findViewById(R.id.comment);
                    holder.commentNum = (TextView) returnView.findViewById(R.id.comment_num);
                    holder.rewardView = returnView.findViewById(R.id.reward);
                    holder.rewardNum = (TextView) returnView.findViewById(R.id.reward_num);
                    holder.stateView = returnView.findViewById(R.id.item_state);
                    holder.stateImage = (ImageView) returnView.findViewById(R.id.item_state_image);
                    holder.stateText = (TextView) returnView.findViewById(R.id.item_state_text);
                    break;

                default:
                    break;
            }
            returnView.setTag(holder);
        } else {
            holder = (ViewHolder) returnView.getTag();
        }

        if (type == TYPE_LOAD_MORE) {
            // While a request is in flight the row is returned unchanged, so scrolling it back
            // into view sends no duplicate request.
            if (!loadingMore) {
                if (loadFailed) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_load_failed);
                    // Cleared here so the failure text is shown once; the next bind of this row
                    // takes the else branch and sends a new request.
                    loadFailed = false;
                } else {
                    // request the next page
                    loadingMore = true;
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(R.string.kk_loading);
                    // Both forms ask for page pageIndex + 1, for example page 3 after two pages
                    // were appended; mode 0 passes the user's id and mode 1 passes 0.
                    if (mode == 0) {
                        HttpManager.getInstance().requestNewsFeed(UserManager.getInstance().getUserId(), pageIndex + 1,
                            UserManager.getInstance().getToken());
                    } else if (mode == 1) {
                        HttpManager.getInstance().requestNewsFeed(0, pageIndex + 1,
                            UserManager.getInstance().getToken());
                    }
                }
            }
            return returnView;
        }

        switch (type) {
            case TYPE_PUBLISH:
                holder.publishRoot.setVisibility(View.GONE);
                break;
            case TYPE_ITEM:
                // Row r shows items[r - 1]; a null entry is skipped without binding any view.
                AnimPlayer item = (AnimPlayer) items.get(position - 1);
                if (item == null) {
                    break;
                }

                // A recycled view may still be tagged with the item it showed before; releaseViews
                // is called on that item before the tag is replaced.
                if (holder.messageView.getTag() != null) {
                    ((AnimPlayer) holder.messageView.getTag()).releaseViews();
                }

                // The item, the current mode and its index in items are stored on the message,
                // image and media views, so a listener that receives only the View can reach them.
                holder.messageView.setTag(item);
                holder.messageView.setTag(R.string.kk_news_idx_tag, mode);
                holder.messageView.setTag(R.string.kk_attention, position - 1);

                // The image is made a square as wide as the short screen side minus 22dp, for
                // example 1080 - 66 = 1014 pixels at density 3. It is reset to the logo before a
                // picture is chosen below.
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                imageLayoutParams.width = (int) (AppPaths.screenShortSide - 22f * AppPaths.density);
                imageLayoutParams.height = imageLayoutParams.width;
                holder.imageView.setLayoutParams(imageLayoutParams);
                holder.imageView.setBackgroundResource(R.color.kk_image_bg_color);
                holder.imageView.setImageResource(R.drawable.kk_logo);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setTag(item);
                holder.imageView.setTag(R.string.kk_news_idx_tag, mode);
                holder.imageView.setTag(R.string.kk_attention, position - 1);

                holder.mediaView.setTag(R.string.kk_news_idx_tag, mode);
                holder.mediaView.setTag(R.string.kk_attention, position - 1);
                // Click wiring by status: 1 allows click and long click, 2 only long click, and
                // any other status neither. The status blocks further down clear click listeners
                // again for statuses 0 and 2.
                if (item.getStatus() == 1) {
                    holder.messageView.setOnClickListener(itemClickListener);
                    holder.messageView.setOnLongClickListener(itemLongClickListener);
                    holder.imageView.setOnLongClickListener(itemLongClickListener);
                    holder.imageView.setOnClickListener(itemClickListener);
                } else if (item.getStatus() == 2) {
                    holder.messageView.setOnClickListener(null);
                    holder.messageView.setOnLongClickListener(itemLongClickListener);
                    holder.imageView.setOnLongClickListener(itemLongClickListener);
                    holder.imageView.setOnClickListener(null);
                } else {
                    holder.messageView.setOnClickListener(null);
                    holder.messageView.setOnLongClickListener(null);
                    holder.imageView.setOnClickListener(null);
                    holder.imageView.setOnLongClickListener(null);
                }

                if (item.isVisible()) {
                    holder.isRecommend.setVisibility(View.VISIBLE);
                } else {
                    holder.isRecommend.setVisibility(View.GONE);
                }

                // Without an album value the big default avatar is shown; for the current user's
                // own entry, their profile avatar is loaded over it.
                if (!TextUtils.isEmpty(item.getAlbum())) {
                    avatarLoader.load(item.getAlbum(), holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.kk_default_avatar_big);

                    if (item.getRoomId() == UserManager.getInstance().getUserId()) {
                        avatarLoader.load(UserManager.getInstance().getUserInfo().getAvatar(), holder.avatar);
                    }
                }

                if (item.getUrl() != null) {
                    holder.nameText.setText(item.getUrl());
                }

                //set level icon
                int a_lv = MeshowUtil.getStarLevelResId(item.getType());
                int r_lv = MeshowUtil.getRichLevelResId(item.getBitrate());
                holder.levelAIcon.setImageResource(a_lv);
                holder.levelRIcon.setImageResource(r_lv);
                // A fresh listener on each bind, so the tap opens the card for the item now shown
                // in this row.
                holder.userInfo.setOnClickListener(new AvatarClickListener(this, item));

                if (item.getTimeMs() != 0) {
                    holder.timeText.setText(MeshowUtil.formatDateTime(context, item.getTimeMs()));
                }

                holder.imageView.setBackgroundResource(R.color.kk_image_bg_color);
                // Source order for levels other than 4: with a key, a cover file wins, then an
                // http key goes through the picture loader, otherwise the file at getLabel is
                // decoded. Without a key, getTag is used as an http or file source, and with
                // neither the image is hidden. A file that cannot be decoded yields null and an
                // empty image.
                if (item.getLevel() != 4) {
                    if (item.getKey() != null) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        if (item.getCover() != null) {
                            BitmapDrawable d = (BitmapDrawable) BitmapDrawable.createFromPath(item.getCover());
                            Bitmap pic = d != null ? d.getBitmap() : null;
                            holder.imageView.setBackgroundResource(R.color.kk_background_black);
                            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.imageView.setImageBitmap(pic);
                        } else {
                            if (item.getKey().startsWith("http")) {
                                pictureLoader.load(item.getKey(), holder.imageView);
                            } else {
                                BitmapDrawable d = (BitmapDrawable) BitmapDrawable.createFromPath(item.getLabel());
                                Bitmap pic = d != null ? d.getBitmap() : null;
                                holder.imageView.setBackgroundResource(R.color.kk_background_black);
                                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.imageView.setImageBitmap(pic);
                            }
                        }
                    } else if (item.getTag() != null) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        if (item.getTag().startsWith("http")) {
                            pictureLoader.load(item.getTag(), holder.imageView);
                        } else {
                            holder.imageView.setImageDrawable(BitmapDrawable.createFromPath(item.getTag()));
                        }
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                } else {
                    if (item.getKey() == null) {
                        holder.imageView.setImageResource(R.drawable.kk_room_chat_say_big_pic);
                    } else {
                        pictureLoader.load(item.getKey(), holder.imageView);
                    }
                }
                int level = item.getLevel();
                // Every media widget is reset before the level branches, because a recycled row
                // may come from an item of another level.
                holder.imageView.clearAnimation();
                holder.mediaIcon.clearAnimation();
                holder.stateView.setVisibility(View.GONE);
                holder.mediaIcon.setVisibility(View.GONE);
                holder.mediaLength.setVisibility(View.GONE);
                holder.mediaLoading.clearAnimation();
                holder.mediaLoading.setVisibility(View.GONE);
                holder.imagePlay.setVisibility(View.GONE);
                if (level == 0 || level == 1)
                {
                    // INVISIBLE rather than GONE keeps the spinner's space in the layout.
                    holder.mediaLoading.setVisibility(View.INVISIBLE);
                    if (item.getStatus() == 1) {
                        holder.imageView.setTag(item);
                        holder.imageView.setOnClickListener(itemClickListener);
                        holder.imageView.setOnLongClickListener(itemLongClickListener);
                    }
                } else if (level == 3) // show the play icon centred over the image
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imagePlay.getLayoutParams();
                    // Top margin is half of the image height minus 120; with a 1014 pixel image it
                    // is (1014 - 120) / 2 = 447.
                    layoutParams.setMargins(0, (((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).height - 120) / 2, 0, 0);
                    holder.imagePlay.setVisibility(View.VISIBLE);
                    if (item.getStatus() == 1) {
                        holder.imageView.setTag(item);
                        holder.imageView.setOnClickListener(itemClickListener);
                        holder.imageView.setOnLongClickListener(itemLongClickListener);
                    }
                } else if (level == 2 || level == 4) {
                    holder.mediaIcon.setVisibility(View.VISIBLE);
                    holder.mediaLength.setVisibility(View.VISIBLE);
                    holder.mediaView.setTag(item);
                    holder.mediaView.setOnClickListener(null);
                    if (item.getStatus() == 1) {
                        // The item is handed this row's play icon, time text and loading view, so
                        // it holds the widgets of the row it is bound to.
                        item.setAnimView(null);
                        item.setPlayIcon(holder.mediaIcon);
                        item.setTimeText(holder.mediaLength);
                        item.setLoadingIcon(holder.mediaLoading);
                        // A frame animation becomes the icon's background, and a 3 second linear
                        // spin around the centre that repeats without end is attached to the
                        // loading view; both are also handed to the item.
                        AnimationDrawable frameAnim = (AnimationDrawable) context.getResources()
                            .getDrawable(R.anim.kk_room_chat_voice_animation_paly);
                        item.setFrameDrawable(frameAnim);
                        RotateAnimation spinAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        LinearInterpolator lir = new LinearInterpolator();
                        spinAnim.setInterpolator(lir);
                        spinAnim.setDuration(3000);
                        spinAnim.setRepeatCount(Animation.INFINITE);
                        item.setSpinAnimation(spinAnim);
                        holder.mediaLoading.setAnimation(spinAnim);

                        // The image drawable is cleared so the animated background is what shows.
                        holder.mediaIcon.setImageDrawable(null);
                        holder.mediaIcon.setBackgroundDrawable(frameAnim);

                        holder.mediaView.setTag(item);
                        holder.mediaView.setOnClickListener(mediaClickListener);
                        holder.mediaView.setOnLongClickListener(itemLongClickListener);

                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.imageView.setTag(item);
                        holder.imageView.setOnClickListener(itemClickListener);
                        holder.imageView.setOnLongClickListener(itemLongClickListener);

                        // Re-applies the saved play state to the newly bound widgets: 2 starts, 1
                        // pauses and anything else stops.
                        if (item.getPlayState() == 2) {
                            item.startPlayback();
                        } else if (item.getPlayState() == 1) {
                            item.pausePlayback();
                        } else {
                            item.stopPlayback();
                        }
                        holder.mediaLength.setText(MeshowUtil.formatSecondsToMinute(item.getDuration()));
                    }
                }

                if (item.getRoomName() != null)
                {
                    // When bindRichText returns true, the image is shown with the level update
                    // background, replacing the picture chosen above.
                    if (levelHelper.bindRichText(holder.contentText, item.getRoomName())) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(R.drawable.kk_dynamic_level_update_bg);
                    }
                }
                holder.commentView.setTag(item);
                holder.commentView.setOnClickListener(commentClickListener);
                holder.commentNum.setText(String.valueOf(item.getHeight()));

                holder.rewardView.setTag(item);
                // The reward view also stores the item's index in items under the activity_notify
                // key.
                holder.rewardView.setTag(R.string.activity_notify, position - 1);
                holder.rewardView.setOnClickListener(rewardClickListener);

                holder.rewardNum.setText(MeshowUtil.formatCount(item.getChannels()));

                // Status -1 or 1 shows the comment and reward bar. 0 swaps it for an uploading
                // label and removes taps. 2 shows a reupload label whose tap goes to
                // ReuploadClickListener.
                if (item.getStatus() == -1 || item.getStatus() == 1) {
                    holder.operationView.setVisibility(View.VISIBLE);
                    holder.stateView.setVisibility(View.GONE);
                } else if (item.getStatus() == 0) {
                    holder.operationView.setVisibility(View.GONE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateImage.setVisibility(View.GONE);
                    holder.stateText.setText(R.string.kk_discovery_uploading);
                    holder.stateView.setOnClickListener(null);
                    holder.messageView.setOnClickListener(null);
                    holder.imageView.setOnClickListener(null);
                } else if (item.getStatus() == 2) {
                    holder.operationView.setVisibility(View.GONE);
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.stateText.setText(R.string.kk_discovery_reupload);
                    // The item's time value is the upload id; the upload callbacks below match
                    // items by the same value.
                    final long uploadId = item.getTimeMs();
                    final AnimPlayer newsItem = item;
                    holder.messageView.setOnClickListener(null);
                    holder.imageView.setOnClickListener(null);
                    holder.stateView.setOnClickListener(new ReuploadClickListener(this, item, uploadId, holder, newsItem));
                }
                break;
        }
        return returnView;
    }

    /**
     * Only level 2 and 4 items have players here; each one's play state is reset and then its
     * player is released. Null entries are skipped.
     */
    public final void stopMedia() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    if (((AnimPlayer) items.get(i)).getLevel() == 2 || ((AnimPlayer) items
                        .get(i)).getLevel() == 4) {
                        ((AnimPlayer) items.get(i)).resetPlayState();
                        ((AnimPlayer) items.get(i)).releasePlayer();
                    }
                }
            }
        }
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public final void setItemLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public final void setMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    public final void setMediaClickListener(View.OnClickListener listener) {
        mediaClickListener = listener;
    }

    public final void setCommentClickListener(View.OnClickListener listener) {
        commentClickListener = listener;
    }

    public final void setRewardClickListener(View.OnClickListener listener) {
        rewardClickListener = listener;
    }


    public static void doNothingOne() {
    }


    public static void doNothingTwo() {
    }

    /**
     * The picture loader's listener is removed before both caches are released. Afterwards items
     * and context are null, the ListView no longer uses this adapter, and getCount reports 1.
     */
    public final void release() {
        if (pictureLoader != null) {
            pictureLoader.setListener(null);
            pictureLoader.getCache().release();
            pictureLoader = null;
        }
        if (avatarLoader != null) {
            avatarLoader.getCache().release();
            avatarLoader = null;
        }
        DynamicPublishManager.getInstance().refreshItems();
        context = null;
        count = 0;
        listView.setAdapter(null);
        if (items != null) {
            items.clear();
        }
        items = null;
    }


    /**
     * Inserts each parsed post at index 0, so the last entry of newsList ends up first: newsList
     * [A, B] gives items [B, A, ...]. mediaType picks the class: 0 or 1 give AudioNewsItem, 2
     * ImageNewsItem, 3 MediaNewsItem, 4 or 5 NewsMediaItem. Entries without mediaSource or with
     * another type are skipped. Each new item gets this adapter as its listener and send state 2,
     * and is registered with DynamicPublishManager. A JSONException ends the loop and skips the
     * refresh and scroll.
     */
    @Override
    public final void onResult(JSONObject data) {
        // insert the published items at the top of the item list
        LogUtil.logDebug("publishDataDic", data.toString());
        if (data.toString() != null) {
            JSONObject dataDic;
            try {
                dataDic = new JSONObject(data.toString());
                if (dataDic.has("newsList")) {
                    JSONArray newsList = dataDic.getJSONArray("newsList");
                    for (int i = 0; i < newsList.length(); i++) {
                        JSONObject temp = newsList.getJSONObject(i);
                        BaseMessage newItem = null;
                        if (temp.has("mediaSource")) {
                            int mediaType = temp.getJSONObject("mediaSource").getInt("mediaType");
                            switch (mediaType) {
                                case 0:
                                case 1:
                                    newItem = new AudioNewsItem(temp);
                                    break;
                                case 2:
                                    newItem = new ImageNewsItem(temp);
                                    break;
                                case 3:
                                    newItem = new MediaNewsItem(temp);
                                    break;
                                case 4:
                                case 5:
                                    newItem = new NewsMediaItem(temp);
                                    break;
                                default:
                                    break;
                            }
                            if (newItem != null) {
                                if (items != null) {
                                    //listen the upload message
                                    newItem.setListener(this);
                                    newItem.setSendState(2);
                                    items.add(0, newItem.buildRecord());
                                    DynamicPublishManager.getInstance().addItem(newItem);
                                }
                            }
                        }
                    }
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
                // Scrolls to row 0, the publish row just above the inserted posts.
                listView.setSelection(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The upload callbacks change only the first item whose time value equals recvTime. This one
     * sets status 0 and refreshes directly on the calling thread.
     */
    @Override
    public final void onUserConnected(long recvTime) {
        AnimPlayer info;
        for (int i = 0; items != null && i < items.size(); i++) {
            info = (AnimPlayer) items.get(i);
            if (info.getTimeMs() == recvTime) {
                info.setStatus(0);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets status 0 without refreshing the list; percent is only logged.
     */
    @Override
    public final void onUserStateChanged(int percent, long recvTime) {
        // update progress
        LogUtil.logInfo(TAG, "uploading====" + recvTime + ":" + percent);
        AnimPlayer info;
        for (int i = 0; items != null && i < items.size(); i++) {
            info = (AnimPlayer) items.get(i);
            if (info.getTimeMs() == recvTime) {
                info.setStatus(0);
                break;
            }
        }
    }

    /**
     * Sets status 1 and refreshes through handler, so the refresh runs on the thread that built
     * the adapter, whichever thread calls this.
     */
    @Override
    public final void onUserDisconnected(long recvTime) {
        LogUtil.logInfo(TAG, "onUpLoadComplete===" + recvTime);
        AnimPlayer info;
        for (int i = 0; items != null && i < items.size(); i++) {
            info = (AnimPlayer) items.get(i);
            if (info.getTimeMs() == recvTime) {
                info.setStatus(1);
                handler.sendEmptyMessage(0);
                break;
            }
        }
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper; message 0
     * makes RefreshHandler call notifyDataSetChanged.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new RefreshHandler(this);

    /**
     * Sets status 2, which makes the row show the reupload bar on the next refresh.
     */
    @Override
    public final void onUserRemoved(long recvTime) {
        LogUtil.logInfo(TAG, "onUpLoadError===" + recvTime);
        AnimPlayer info;
        for (int i = 0; items != null && i < items.size(); i++) {
            info = (AnimPlayer) items.get(i);
            if (info.getTimeMs() == recvTime) {
                info.setStatus(2);
                handler.sendEmptyMessage(0);
                break;
            }
        }
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final List<AnimPlayer> getItemList() {
        return items;
    }

    /**
     * Gives a loaded picture a black background and fits it inside the view.
     */
    @Override
    public void imageBackground(ImageView view) {
        if (view != null) {
            view.setBackgroundResource(R.color.kk_background_black);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

    }

    /**
     * Returns false, keeping the bitmap, when the first item with that key has an index within 2
     * of the last bound row, and true otherwise. Example: with position 10, indices 8 to 12 are
     * kept and a key at index 13 may be recycled. A key that is not found, or a released adapter,
     * returns false.
     */
    @Override
    public boolean willRecycleBitmap(String key) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                AnimPlayer item = (AnimPlayer) items.get(i);
                if (TextUtils.equals(item.getKey(), key)) {
                    if (i <= position + 2 && i >= position - 2)
                        return false;
                    else
                        return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }
}
