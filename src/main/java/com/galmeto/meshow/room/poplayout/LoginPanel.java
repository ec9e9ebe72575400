/*
 * Popup content with a login layout. It has primary and secondary buttons wired to caller-supplied
 * listeners, plus Weibo and WeChat entries that start the login activity. The button listeners are
 * read only when getView first inflates the layout, so they must be set before that call; later
 * changes take effect only after release clears the view. The third-party entries get new
 * listeners on every getView call and report back through loginCallback.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 登录面板
 * 
 */
public final class LoginPanel implements PopLayout {
    Context context;
    /**
     * 登录面板
     * 
     * @param context
     */
    public LoginPanel(Context context) {
        this.context = context;
    }

    private View rootView;
    private View.OnClickListener primaryListener;
    private View.OnClickListener secondaryListener;
    View.OnClickListener loginCallback;

    @Override
    public final View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.login_panel, null);
            ((Button) rootView.findViewById(R.id.login_primary_button))
                    .setOnClickListener(primaryListener);
            ((Button) rootView.findViewById(R.id.login_secondary_button))
                    .setOnClickListener(secondaryListener);
        }
        View weiboView = rootView.findViewById(R.id.weibo_login);
        View wechatView = rootView.findViewById(R.id.wechat_login);

        // These listeners are replaced on each call and read loginCallback when clicked, so a
        // callback set after getView is still used.
        weiboView.setOnClickListener(new WeiboLoginListener(this));
        wechatView.setOnClickListener(new WechatLoginListener(this));

        return rootView;
    }

    /**
     * Called with a null view after either third-party entry tries to start the login activity.
     */
    public final void setLoginCallback(
            android.view.View.OnClickListener listener) {
        loginCallback = listener;
    }

    @Override
    public final void release() {
        // Only the view is dropped. The listener fields stay, so the next getView re-inflates with
        // the same listeners.
        rootView = null;
    }

    @Override
    public final int getXOffset() {
        return 0;
    }

    @Override
    public final int getYOffset() {
        // Arithmetic example: with a long side of 1920 and a converted value of 750, the offset is
        // 1170.
        return AppPaths.screenLongSide - MeshowUtil.dpToPx(context, 250.0F);
    }

    @Override
    public final int getWidth() {
        return -1;
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.login_panel_anim;
    }

    @Override
    public final Drawable getBackground() {
        return context.getResources().getDrawable(
                         android.R.color.transparent);
    }

    public final void setPrimaryListener(
            android.view.View.OnClickListener listener) {
        primaryListener = listener;
    }

    public final void setSecondaryListener(
            android.view.View.OnClickListener listener) {
        secondaryListener = listener;
    }
}
