/*
 * Builds and runs a chat room's gift-sending popup. getView inflates the layout once and caches
 * it, fills the gift scroller from GiftManager's categories, and shows the receiver name, the
 * count and a running price against the user's balance. It also wires the send, close, count and
 * name controls. View changes requested from outside go through a GiftHandler, which reads
 * rootView, context and dialog back from this object. roomInfo and sendClickListener are read by
 * getView, so they must be set before it. release clears images, releases the scroller and
 * dismisses the window.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.GiftFlowLayout;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import java.io.File;
import java.util.ArrayList;

public final class RoomGiftPop implements PopLayout {
    private static final int DARK_TEXT_COLOR = Color.parseColor("#333435");
    private static final int GRAY_TEXT_COLOR = Color.parseColor("#a9a9a9");

    private static final int TAB_HEIGHT = (int) (57 * AppPaths.density);
    /**
     * Centres an item one tab height wide on the short screen side. For example, a 720 px side
     * with TAB_HEIGHT 114 (57 dp at density 2) gives (720 − 114) / 2 = 303.
     */
    private static final int POPUP_LEFT_MARGIN = (AppPaths.screenShortSide - TAB_HEIGHT) / 2;

    private final String logTag = "RoomGiftPop";
    /**
     * Static, so every popup instance shares it and the value outlives a single popup. GiftHandler
     * reads it for message 2.
     */
    static int selectedIndex = 0;
    Context context;

    ClickInterceptor listener;
    private View.OnClickListener sendClickListener;
    GiftSendListener purchaseListener;
    StockGiftInsufficientListener callback;

    View rootView;
    ImageView tabIcon;
    TextView tabName;
    private TextView currentCountView, maxCountView;
    private ChatSender selectListener;
    private GiftFlowLayout flowLayout;
    MessageDialogBuilder dialog = null;

    /**
     * Number of gifts to send. It starts at 1 and scales the unit value into totalPrice.
     */
    int count = 1;
    /**
     * When true, getView leaves the last category out of the tabs. It comes from the constructor's
     * newFreeGift flag.
     */
    private boolean excludeLast = false;

    private long roomId;
    long ownerId;

    RoomMember roomInfo;

    private long pendingCost = 0;
    long totalPrice = 0;
    GiftScroller giftScroller;
    ArrayList<RoomMember> giftList;

    private Handler handler = new GiftHandler(this);
    private ClickInterceptor scrollListener = new GiftItemSelectListener(this);

    public RoomGiftPop(Context context, View parent, long id, boolean newFreeGift, long ownerId) {
        super();
        this.roomId = id;
        this.context = context;
        excludeLast = newFreeGift;
        this.ownerId = ownerId;
        viewHelper = new PopLayoutController(parent);
        // Images load at a 40 dp target size. Their displayer uses a PNG cache named "gift" that
        // is backed by a disk cache.
        imageLoader = new ImageLoader(this.context, (int) (40 * AppPaths.density));
        ImageCache cacheParams = new ImageCache("gift");
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        cacheParams.diskCache = ImageCacheFactory.createCache(this.context);
        imageLoader.setDisplayer(new ImageDisplayer(this.context, cacheParams));
    }

    public final void setRoomInfoAndGifts(RoomMember roomInfo, ArrayList<RoomMember> gifts) {

        giftList = gifts;
        this.roomInfo = roomInfo;
    }

    PopLayoutController viewHelper;
    ImageLoader imageLoader;

    /**
     * @param listener the listener to set
     */
    public final void setCallback(StockGiftInsufficientListener listener) {
        this.callback = listener;

    }

    /**
     * @param listener the listener
     */
    public final void setPurchaseListener(GiftSendListener listener) {
        this.purchaseListener = listener;
    }

    public final void setListener(ClickInterceptor listener) {
        this.listener = listener;
    }

    public final void setSendClickListener(View.OnClickListener listener) {
        this.sendClickListener = listener;
    }

    public final void setSelectListener(ChatSender selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Looks up both text views on every call, so getView must already have set rootView. The
     * balance text is "/" plus the formatted balance plus the money unit. The price switches to
     * the warning colour only when it is strictly above the balance, so a price equal to the
     * balance stays normal.
     */
    final void updateCounters() {
        currentCountView = (TextView) rootView.findViewById(R.id.total_price);
        maxCountView = (TextView) rootView.findViewById(R.id.balance);
        currentCountView.setText(MeshowUtil.formatNumber(totalPrice));
        maxCountView.setText("/" + MeshowUtil.formatNumber(UserManager.getInstance().getBalance()) + context.getString(R.string.money_unit));

        if (totalPrice > UserManager.getInstance().getBalance()) {
            currentCountView.setTextColor(context.getResources().getColor(R.color.text_warning));
        } else {
            currentCountView.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
    }

    // message 1: hide the empty tip
    public final void hideEmptyTip() {
        // Posting the request lets code on any thread ask for the change, and GiftHandler applies
        // it on the handler's thread.
        Message message = handler.obtainMessage(1);
        handler.sendMessage(message);
    }

    // message 2: hide the empty tip and reload the selected category
    public final void resetSelection() {
        Message message = handler.obtainMessage(2);
        handler.sendMessage(message);
    }

    // message 4: show the dialog for a timed gift
    public final void showGiftDialog(TimedGift gift) {
        Message message = handler.obtainMessage(4);
        message.obj = gift;
        handler.sendMessage(message);
    }

    @Override
    @SuppressLint("NewApi")
    public final View getView() {
        // The view is built only once. sendClickListener is wired only on this first build, so it
        // must be set before the first call.
        if (rootView != null) {
            return rootView;
        }
        LogUtil.logInfo(logTag, "init View");
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.gift_pop, null);
        giftScroller = (GiftScroller) rootView.findViewById(R.id.gift_scroller);
        if (giftScroller != null)
            giftScroller.setSelectListener(scrollListener);

        flowLayout = (GiftFlowLayout) rootView.findViewById(R.id.gift_flow_layout);
        if (flowLayout != null) {
            flowLayout.setOnClickListener(new GiftPanelCloseClickListener(this));
        }
        LogUtil.logInfo(logTag, "init tabLayout");
        /**
         * init the gift panel
         */
        tabIcon = (ImageView) rootView.findViewById(R.id.tab_icon);
        tabName = (TextView) rootView.findViewById(R.id.tab_name);

        int categoryCount = GiftManager.getInstance().getCategories().size();

        // leave out the last category
        if (excludeLast) {
            categoryCount--;
        }

        // Tabs are filled only when at least one category remains and GiftManager reports not
        // ready. Otherwise only the empty tip is shown.
        if (categoryCount > 0 && !GiftManager.getInstance().isReady()) {
            rootView.findViewById(R.id.empty_tip).setVisibility(View.VISIBLE);

            giftScroller.clearGifts();
            //init gift

            for (int i = 0; i < categoryCount; i++) {
                LogUtil.logInfo(logTag, "==>init tab " + i);
                GiftCategory category = GiftManager.getInstance().getCategory(i);
                ArrayList<Gift> gifts = category.getGifts();
                // Categories with a null or empty gift list are skipped. The tip is hidden as soon
                // as any category has gifts, so it stays visible only when all of them are empty.
                if (gifts == null || gifts.size() == 0) {
                    continue;
                }
                rootView.findViewById(R.id.empty_tip).setVisibility(View.GONE);
                cacheGiftImages(new ArrayList<Gift>(gifts));

                if (category != null) {
                    giftScroller.setGifts(gifts, roomId, ownerId);

                }
            }


            // If the scroller has a selected gift, the tab icon loads the animation URL that
            // GiftManager gives for that gift's id.
            Gift curGift = giftScroller.getSelectedGift();
            if (curGift != null) {
                String animUrl = GiftManager.getInstance().getAnimUrl(curGift.getGiftId());

                imageLoader.display(animUrl, tabIcon);
                tabName.setText(curGift.getIconUrl());
            }
        } else {
            rootView.findViewById(R.id.empty_tip).setVisibility(View.VISIBLE);
        }
        updateCounters();


        // For the special user type the action icon and label are hidden, and the action button
        // gets no listener here.
        if (!MeshowUtil.isSpecialUserThree()) {
            rootView.findViewById(R.id.action_button).setOnClickListener(sendClickListener);
            rootView.findViewById(R.id.action_icon).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_label).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.action_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_label).setVisibility(View.GONE);
        }

        Gift gift = giftScroller.getSelectedGift();
        if (gift != null) {
            // totalPrice is the selected gift's getTimestamp() value times count, for example 50 ×
            // 1 = 50 on the first build. With no selected gift it keeps its earlier value.
            totalPrice = gift.getTimestamp() * count;
        }
        updateCounters();

        TextView countView = (TextView) rootView.findViewById(R.id.count_text);
        TextView nicknameView = (TextView) rootView.findViewById(R.id.receiver_name);
        // roomInfo must already be set through setRoomInfoAndGifts, or this line throws. The name
        // is shown trimmed.
        nicknameView.setText(roomInfo.userName.trim());
        countView.setText(count + "");

        countView.setOnClickListener(new NumberPickerClickListener(this, countView));

        nicknameView.setOnClickListener(new ChatTextEditClickListener(this, nicknameView));

        // In HD mode of a ChatRoom the receiver name cannot be edited: its click listener and its
        // background are both removed.
        if (context != null && context instanceof ChatRoom) {
            if (((ChatRoom) context).isHD()) {
                nicknameView.setOnClickListener(null);
                // View.setBackground exists only from API 16 on. The NewApi suppression and this
                // NoSuchMethodError catch cover older devices.
                try {
                    nicknameView.setBackground(null);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        }


        rootView.findViewById(R.id.send_button).setOnClickListener(new SendGiftButtonClickListener(this));
        rootView.findViewById(R.id.close_button).setOnClickListener(new GiftPanelCloseListener(this));
        return rootView;
    }

    /**
     * For each gift, starts a download of the URL that GiftManager returns for the gift's id with
     * argument 3, unless that URL is already downloading. The file name is the URL's hashCode
     * under the gift directory, so the same URL always maps to the same file.
     */
    private static void cacheGiftImages(ArrayList<Gift> gifts) {
        for (Gift gift : gifts) {
            String url = GiftManager.getInstance().getGiftUrl(gift.getGiftId(), 3);
            if (!DownloadManager2.getInstance().isDownloading(url)) {
                File file = new File(AppPaths.giftDir + url.hashCode());
                DownloadTask task = new DownloadTask(url, file.getAbsolutePath());
                DownloadManager2.getInstance().startDownload(task);
            }
        }
    }


    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#release()
     */
    @Override
    public final void release() {
        // Clears the image cache and cancels pending displays, then releases the scroller. It
        // drops the purchase and send listeners and dismisses the window last.
        imageLoader.clearCache();
        imageLoader.getDisplayer().cancelAll();
        if (giftScroller != null) {
            giftScroller.release();
        }
        purchaseListener = null;
        sendClickListener = null;
        if (viewHelper != null) {
            viewHelper.dismiss();
        }
    }


    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#getXOffset()
     */
    @Override
    public final int getXOffset() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#getYOffset()
     */
    @Override
    public final int getYOffset() {
        // The popup top sits 269 dp above the bottom of the long side, for example 1280 − 538 =
        // 742 px at density 2.
        return AppPaths.screenLongSide - (int) (269 * AppPaths.density);
    }

    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#getWidth()
     */
    @Override
    public final int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#getAnimationStyle()
     */
    @Override
    public final int getAnimationStyle() {

        return R.style.pop_animation;
    }


    /*
     * (non-Javadoc)
     * @see com.galmeto.meshow.room.poplayout.PopLayout#getBackground()
     */
    @Override
    public final Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    /**
     * Kept apart from viewHelper. release dismisses only viewHelper.
     */
    public final void setViewHelper(PopLayoutController helper) {
        this.externalViewHelper = helper;
    }

    PopLayoutController externalViewHelper;

    /**
     * Needs getView first, because flowLayout and tabIcon are set there. It copies the tab icon's
     * current drawable onto the flow layout.
     */
    public final void applyBackground() {
        flowLayout.setBackgroundSource(tabIcon.getDrawable());
    }

}
