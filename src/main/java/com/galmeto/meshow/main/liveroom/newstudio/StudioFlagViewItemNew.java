/*
 * Shows a horizontal, scrollable strip of flag items with an underline view that moves under the
 * selected one. Flags are handed to appendFlags, which posts them to a main-looper handler rather
 * than building views on the calling thread; populateFlags then rebuilds the strip and selects the
 * first item without animation. selectFlag first scrolls the chosen item into view, then updates
 * the checked states and slides the underline from its old left and width to the new ones.
 * loadFlags asks FlagLoader for flags at most once until populateFlags clears the flagsLoaded
 * guard. selectFlag, clearFlags and populateFlags are synchronized on this view.
 */
package com.galmeto.meshow.main.liveroom.newstudio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.FlagInfo;
import com.galmeto.meshow.request.FlagLoader;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public class StudioFlagViewItemNew extends LinearLayout {

    private String TAG = StudioFlagViewItemNew.class.getSimpleName();

    /* 挑选标签容器. */
    private LinearLayout flagPool;

    /* 标签项底部动画布局. */
    View animLayout;

    /* 标签列表滑动视图. */
    HorizontalScrollView scrollPool;

    /* 标签item View集合. */
    ArrayList flagViews = new ArrayList();

    /* 当前选中的标签index. */
    private int selectedIndex = -1;

    /* 标签是否加载完成. */
    boolean flagsLoaded = false;

    /* 标签点击回调监听. */
    View.OnClickListener externalClickListener;

    /* 标签加载成功监听. */
    private FlagsLoadedListener flagsLoadedListener;

    /* 标签项被点击RadioGroup转接监听. */
    private View.OnClickListener itemClickListener = new FlagClickListener(this);

    /**
     * What codes the handler messages carry: 0 asks for a list of flags to be appended, 1 asks for
     * a scroll target.
     */
    private final int MSG_APPEND_FLAGS = 0;

    private final int MSG_SCROLL_TO = 1;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    private Handler handler = new FlagHandler(this, Looper.getMainLooper());


    boolean scrollEnabled = true;

    private boolean flagsEnabled = true;

    /** 以动画方式将标签列表滑动到指定位置. */
    static void animateScrollTo(StudioFlagViewItemNew view, float scrollX) {
        // When the strip is already at the target, no animator is created; otherwise the value
        // runs from the current scrollX to the target over 200 ms and ScrollAnimationListener
        // receives each update.
        if (view.scrollPool.getScrollX() != scrollX) {
            ValueAnimator animator = ValueAnimator.ofFloat(view.scrollPool.getScrollX(), scrollX);
            animator.setDuration(200L);
            animator.addUpdateListener(new ScrollAnimationListener(view));
            animator.start();
        }
    }

    /** 由消息处理器调用，填充收到的标签. */
    static void onFlagsReceived(StudioFlagViewItemNew view, ArrayList flags) {
        view.populateFlags(flags);
    }

    public StudioFlagViewItemNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StudioFlagViewItemNew(Context context) {
        super(context);
        initViews();
    }

    public StudioFlagViewItemNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /** 初始化布局. */
    private void initViews() {
        Log.d(TAG, "GETHEIGHT > FLAGVIEW init");
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.kk_layout_studio_flag, this, true);
        animLayout = rootView.findViewById(R.id.anim_layout);
        flagPool = (LinearLayout) rootView.findViewById(R.id.layout_flag_pool);
        scrollPool = (HorizontalScrollView) rootView.findViewById(R.id.scroll_pool);
    }

    /** 添加新的标签. */
    public final void appendFlags(List flags) {
        Log.d(TAG, "GETHEIGHT > FLAGVIEW appendFlags");
        handler.sendMessage(handler.obtainMessage(MSG_APPEND_FLAGS, flags));
    }

    /**
     * 选中某个标签项.
     *
     * @param index
     *         要选中的标签项索引.
     */
    public final void selectFlagAt(int index) {
        selectFlag(index, false);
    }

    /**
     * Init is true only for the first selection after populateFlags; it places the underline
     * directly instead of animating it.
     */
    private synchronized void selectFlag(int flagIndex, boolean init) {

        // Returns when the index is at or past the end, e.g. size 3 and index 3 gives 3 < 4; the
        // same check makes this a no-op on an empty list.
        if (flagViews.size() < flagIndex + 1) {
            return;
        }

        StudioFlagItem newFlag = (StudioFlagItem) flagViews.get(flagIndex);
        float newLeft = newFlag.getX();
        float newRight = newFlag.getX() + newFlag.getMeasuredWidth();

        // The visible window is scrollX plus the screen's short side, e.g. scrollX 100 and 720 px
        // give the window 100 to 820.
        float leftRange = scrollPool.getScrollX();
        float rightRange = scrollPool.getScrollX() + AppPaths.screenShortSide;

        //scroll to show
        if (newLeft < leftRange) {
            // The item starts left of the window, so scroll until its left edge sits at the
            // window's left edge.
            handler.sendMessage(handler.obtainMessage(MSG_SCROLL_TO, newLeft));
        } else if (rightRange < newRight) {
            // The item ends past the window's right edge; e.g. newRight 900, 10 dp = 20 px, screen
            // 720 gives a scroll target of 900 + 40 - 720 = 220, leaving 40 px of room after the
            // item.
            handler.sendMessage(handler.obtainMessage(MSG_SCROLL_TO, newRight + com.galmeto.meshow.util.DialogUtil.dip2px(getContext(),
                    10.0F) * 2 - AppPaths.screenShortSide));
        }

        /* 选中项和之前选中的相同，则直接返回. */
        if (flagIndex == selectedIndex) {
            return;
        }

        // This runs after the scroll step, so reselecting the current index still scrolls it into
        // view; only the checked states and the underline are skipped.
        selectedIndex = flagIndex;

        StudioFlagItem selected = null;

        for (int index = 0; index < flagViews.size(); index++) {
            StudioFlagItem tempItem = (StudioFlagItem) flagViews.get(index);
            if (newFlag == tempItem) {
                tempItem.setChecked(true);
                selected = newFlag;
            } else {
                tempItem.setChecked(false);
            }
        }

        // An item that has not yet been measured reports width 0; measuring the pool with spec 0
        // (unspecified) gives each child its wrap-content width before it is read below.
        if (selected.getMeasuredWidth() == 0) {
            flagPool.measure(0, 0);
        }

        newLeft = selected.getX();
        float newWidth = selected.getMeasuredWidth();

        float oldLeft = animLayout.getX();
        float oldWidth = animLayout.getMeasuredWidth();

        Log.d("aaaa", "start anim [newleft : " + newLeft + "][newwidth : " + newWidth + "][oldleft : " + oldLeft + "][oldwidth :" +
                " " + oldWidth + "]");

        // The animator runs from 0 to 1 over 200 ms, and FlagAnimationListener is given the new
        // and old left and width to move the underline between them.
        if (!init) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new FlagAnimationListener(this, newLeft, oldLeft, newWidth, oldWidth));
            valueAnimator.start();
        } else {
            // The cast requires the underline's parent to be a FrameLayout; the margin and width
            // are truncated to whole pixels.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) animLayout.getLayoutParams();
            lp.leftMargin = (int) newLeft;
            lp.width = (int) newWidth;
            animLayout.setLayoutParams(lp);
        }
    }

    public final void loadFlags() {
        // The flagsLoaded guard stops repeated requests until populateFlags resets it;
        // setFlagsEnabled(false) blocks requests altogether.
        if (flagsEnabled && !flagsLoaded) {
            flagsLoaded = true;
            FlagLoader.getInstance().requestFlags();
        }
    }

    public final void setFlagsEnabled(boolean enabled) {
        flagsEnabled = enabled;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /** 清空标签列表. */
    private synchronized void clearFlags() {
        // Resetting to -1 keeps the next selectFlag(0) from being skipped as already selected.
        selectedIndex = -1;
        flagPool.removeAllViews();
        flagViews.clear();
    }

    /**
     * 设置标签项点击事件监听。
     *
     * @param listener
     *         监听对象.
     */
    public final void setOnFlagClickListener(View.OnClickListener listener) {
        this.externalClickListener = listener;
    }

    public final void reset() {
        clearFlags();
    }

    public final void setFlagsLoadedListener(FlagsLoadedListener listener) {
        this.flagsLoadedListener = listener;
    }

    /**
     * 添加标签.
     *
     * @param flags
     *         所有标签项.
     */
    private synchronized void populateFlags(ArrayList flags) {

        // Cleared before the null check, so even a null delivery lets loadFlags request again.
        flagsLoaded = false;

        // With a null list the existing items, the selection and the loaded listener are all left
        // untouched.
        if (flags == null) {
            return;
        }

        clearFlags();

        for (int i = 0; i < flags.size(); i++) {

            FlagInfo flagInfo = (FlagInfo) flags.get(i);
            StudioFlagItem item = new StudioFlagItem(getContext());
            /* 设置标签数据. */
            item.setFlagInfo(flagInfo);
            /* 设置点击监听. */
            item.setOnClickListener(itemClickListener);
            /* 添加标签项. */
            if (item.getFlagInfo() != null && !flagViews.contains(item)) {
                // Each item is 34 dp tall and as wide as its content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, com.galmeto.meshow.util.DialogUtil.dip2px
                        (getContext(), 34.0F));
                /* 除最后一项外，标签项右侧留出间距. */
                if (i != flags.size() - 1) {
                    params.rightMargin = com.galmeto.meshow.util.DialogUtil.dip2px(getContext(), 30.0F);
                }
                flagPool.addView(item, params);
                flagViews.add(item);
            }

        }

        // Selects the first item and places the underline directly; with no items the bounds check
        // in selectFlag returns at once.
        selectFlag(0, true);

        // Called after the first item is selected, so the listener sees index 0 (or -1 if the list
        // was empty).
        if (flagsLoadedListener != null) {
            flagsLoadedListener.onFlagsLoaded();
        }
    }
}
