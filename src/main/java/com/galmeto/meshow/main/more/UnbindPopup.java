/*
 * Builds the content of a popup that confirms removing a QQ, Weibo or phone binding, for a
 * PopLayout host that asks it for the view, offsets, width, animation and background. Callers set
 * the listeners and call setUnbindState before the first getView, which inflates the layout once
 * and picks texts and click handlers from the stored bind type and authorization flag. Clicks are
 * forwarded to the matching one-method listener interface. release drops the view so that the next
 * getView rebuilds it.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.talk.R;

/**
 * 
 * 解除绑定弹出框
 *
 */
public final class UnbindPopup implements PopLayout{
    
    private View mRootView;

    private TextView mHintText;
    
    private TextView mUnbindBtn;
    
    private TextView mAuthBtn;
    
    private Context mContext;
    
    /**
     * Attached to the cancel button only when getView inflates, so setting it later does not reach
     * a view that already exists.
     */
    View.OnClickListener mCancelListener;
    
    /**
     * The unbind listeners and mAuthListener are read when a button is clicked, so they may be set
     * after getView.
     */
    QqUnbindListener mQqUnbindListener;
    
    WeiboUnbindListener mWeiboUnbindListener;
    
    PhoneUnbindListener mPhoneUnbindListener;
    
    AuthListener mAuthListener;
    
    public UnbindPopup(Context context) {
        mContext = context;
    }
    
    public void setCancelListener(View.OnClickListener cancelListener){
        mCancelListener = cancelListener;
    }
    
    public void setQqUnbindListener(QqUnbindListener qqUnbindListener) {
        mQqUnbindListener = qqUnbindListener;
    }

    public void setWeiboUnbindListener(WeiboUnbindListener weiboUnbindListener) {
        mWeiboUnbindListener = weiboUnbindListener;
    }

    public void setPhoneUnbindListener(PhoneUnbindListener phoneUnbindListener) {
        mPhoneUnbindListener = phoneUnbindListener;
    }
    
    public void setAuthListener(AuthListener authListener){
        mAuthListener = authListener;
    }

    @Override
    public View getView() {
        // Returns the cached view, which means bind type and auth state apply only at this first
        // inflation; changing them later needs release first.
        if (mRootView != null)
            return mRootView;

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.kk_disbind_pop_layout, null);
        
        mHintText = (TextView) mRootView.findViewById(R.id.root_top_text);
        mUnbindBtn = (TextView) mRootView.findViewById(R.id.disbind_btn);
        mAuthBtn = (TextView) mRootView.findViewById(R.id.auth_btn);

        mRootView.findViewById(R.id.cancel_btn).setOnClickListener(mCancelListener);
        
        // 1: QQ, 2: 微博, -4: 手机
        if(mBindType == 1){
            String hintText = mContext.getString(R.string.more_count_qq_un_bind_hint);
            String bindBtnText = mContext.getString(R.string.more_count_qq_un_bind);
            mUnbindBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mQqUnbindListener.onConfirmed();
                }
            });
            showHintAndButton(hintText, bindBtnText);
        }else if(mBindType == 2){
            String hintText = mContext.getString(R.string.more_count_weibo_un_bind_hint);
            String bindBtnText = mContext.getString(R.string.more_count_weibo_un_bind);
            mUnbindBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mWeiboUnbindListener.onConfirmed();
                }
            });
            showHintAndButton(hintText, bindBtnText);
        }else if(mBindType == -4){
            String hintText = mContext.getString(R.string.more_count_phone_un_bind_hint);
            String bindBtnText = mContext.getString(R.string.more_count_phone_un_bind);
            mUnbindBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mPhoneUnbindListener.onConfirmed();
                }
            });
            // The phone case skips showHintAndButton, so isAuthorized has no effect here: the auth
            // button is hidden and the hint keeps its layout visibility.
            mAuthBtn.setVisibility(View.GONE);
            mUnbindBtn.setText(bindBtnText);
            mHintText.setText(hintText);
        }
        // For any other bind type, the view is returned with the layout's own texts and no unbind
        // handler.
        return mRootView;
    }

    /**
     * Used for QQ and Weibo. When not authorized, the hint is hidden and an auth button calling
     * mAuthListener appears; when authorized, the hint shows and the auth button is hidden. Both
     * texts are set either way, so the hidden hint still holds its text.
     */
    private void showHintAndButton(String hintContent, String title) {
        if(!isAuthorized){
            mHintText.setVisibility(View.GONE);
            mAuthBtn.setVisibility(View.VISIBLE);
            mAuthBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mAuthListener.onConfirmed();
                }
            });
        }else{
            mAuthBtn.setVisibility(View.GONE);
            mHintText.setVisibility(View.VISIBLE);
        }
        
        mHintText.setText(hintContent);
        mUnbindBtn.setText(title);
    }

    @Override
    public void release() {
        // Clearing mRootView makes the next getView inflate again; the cancel listener is cleared
        // too, so it must be set again before that.
        mRootView = null;
        mUnbindBtn = null;
        mHintText = null;
        mCancelListener = null;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Needs getView to have run, since it reads mRootView. Example: screenLongSide 1920, width
        // 300 and density 2 give 1920 - 600 = 1320; the int cast drops any fraction.
        return (int) (AppPaths.screenLongSide - mRootView.getWidth() * AppPaths.density);
    }

    @Override
    public int getWidth() {
        // MATCH_PARENT makes the popup span its parent's width.
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public Drawable getBackground(){
        return mContext.getResources().getDrawable(R.drawable.kk_news_popbg);
    }
    
    private int mBindType;

    private boolean isAuthorized;
    /**
     * Only stores the values; they take effect at the next inflation in getView. bindState is used
     * as the authorized flag for QQ and Weibo only.
     */
    public void setUnbindState(int bindType, boolean bindState){
        mBindType = bindType;
        isAuthorized = bindState;
    }
    
}
