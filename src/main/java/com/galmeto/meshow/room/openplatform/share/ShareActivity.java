/*
 * Lets the user post a ShareInfo, read from the "share" intent extra, to Sina Weibo and a Tencent
 * target, with editable text and a thumbnail. onCreate registers with MessageBus and builds the
 * views before creating WeiboShareHelper; onDestroy removes the registration and releases the
 * helper. onShare checks network, target choice and content, shows one progress dialog, then
 * starts each chosen share. Weibo results reach the helper through onActivityResult and
 * onNewIntent, and onComplete or onWeiboException close the dialog. Bind results arrive in onMsg,
 * which updates UserManager and the Sina selection, while mbWeiboFake tracks a selection not yet
 * confirmed.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.openplatform.QqLoginListener;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

public class ShareActivity extends Activity implements MessageListener, RequestListener {
    final String TAG = ShareActivity.class.getSimpleName();

    ShareInfo mShare;

    /**
     * Set to 2 by choiceSina just before showDialog; both branches of showDialog's switch pick the
     * same texts.
     */
    int miAddType;
    private ImageView mSinaImageView;

    EditText mShareTextView;

    CustomProgressDialog mProgress;
    WeiboShareHelper mWeiboUtil;

    private final int START_ACTIVITY = 1;
    
    private boolean mbTencentChoiced, mbSinaChoiced;
    
    /**
     * Reset to 0 and raised once per started target in onShare, so it holds 0, 1 or 2 for the
     * latest attempt.
     */
    int mShareCount = 0;
    
    Handler mHandler = new ShareHandler(this);
    
    private String mCallbackKey;

    private boolean mbWeiboFake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_share_view);
        
        // The returned key is the only handle for removing this listener in onDestroy.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        
        LogUtil.logInfo(TAG, "Share onCreate");

        // initView reads mShare without a null check, so the "share" extra must be present.
        mShare = (ShareInfo) getIntent().getSerializableExtra("share");
        
        initView();
        
        mWeiboUtil = new WeiboShareHelper(this, savedInstanceState);

    }

    ImageView mThumbImageView;
    
    ProgressBar mImageProgress;
    
    /**
     * onShare refuses a type 8 share while this is false; initView sets it only on the placeholder
     * paths.
     */
    boolean isDownloadImage;

	private Tencent mTencent;

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getString(R.string.kk_share_to));

        ImageView backBtn = (ImageView) findViewById(R.id.go_back);
        backBtn.setOnClickListener(new CopyTextClickListener(this));

        TextView reportView = (TextView) findViewById(R.id.go_report);
        reportView.setVisibility(View.VISIBLE);
        reportView.setText(getString(R.string.kk_Collect));
        reportView.setOnClickListener(new ShareReportClickListener(this));
        
        mSinaImageView = (ImageView) findViewById(R.id.sina_image);
        mShareTextView = (EditText) findViewById(R.id.share_text);

        LogUtil.logInfo(TAG, "roomName=" + mShare.getNickname());

        mThumbImageView = (ImageView) findViewById(R.id.thumb_image);
        mImageProgress = (ProgressBar) findViewById(R.id.thumb_image_process);
        // init the image list
        if (mShare.getType() == 8) {
            
            // If there is no network, showed place holder
            if (MeshowUtil.getNetworkType(this) == 0) {
                mThumbImageView.setImageResource(R.drawable.kk_share_default);
                isDownloadImage = true;
            } 

            else if(!TextUtils.isEmpty(mShare.getLink())) {
                // isDownloadImage stays false here; the task is stored as the view's tag and gets
                // the link to load.
                mImageProgress.setVisibility(View.VISIBLE);
                ThumbnailLoadTask task = new ThumbnailLoadTask(this);
                mThumbImageView.setTag(task);
                task.execute(mShare.getLink());
            }
            
            else {
                 mThumbImageView.setImageResource(R.drawable.kk_share_default);
                 isDownloadImage = true;
            }

        } else {
            mThumbImageView.setImageResource(R.drawable.kk_share_default);
            // For types other than 8, getTitle() is treated as an image file path.
            if (mShare.getTitle() != null) {
                Bitmap b = null;
                try {
                    b = BitmapFactory.decodeFile(mShare.getTitle());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if(b != null) {
                    ViewGroup.LayoutParams lp = mThumbImageView.getLayoutParams();
                    // Width is fixed at 80 dp and height keeps the bitmap's ratio: density 2 with
                    // a 300×150 bitmap gives 160 wide and 2*80*150/300 = 80 high.
                    lp.width = (int) (AppPaths.density * 80);
                    lp.height = (int) (AppPaths.density * 80 * b.getHeight() / b.getWidth());
                    mThumbImageView.setLayoutParams(lp);
                    mThumbImageView.setImageBitmap(b);
                }
            } else if (mShare.isShared()) {
                Drawable d = getResources().getDrawable(
                        R.drawable.meshow);
                Bitmap b = ((BitmapDrawable) d).getBitmap();;

                if(b != null) {
                    ViewGroup.LayoutParams lp = mThumbImageView.getLayoutParams();
                    lp.width = (int) (AppPaths.density * 80);
                    lp.height = (int) (AppPaths.density * 80 * b.getHeight() / b.getWidth());
                    mThumbImageView.setLayoutParams(lp);
                    mThumbImageView.setImageBitmap(b);
                }
            }
        }

        // Category 2 preselects Sina through the same toggle as a tap; since mbSinaChoiced starts
        // false, this tries to turn it on and may open the bind dialog.
        switch (mShare.getCategory()) {
            case 2:
                mSinaImageView.setImageResource(R.drawable.kk_room_sina);

                choiceSina(findViewById(R.id.sina_image));
                break;
        }

    }

	/**
	 * Creates the shared MeshowUtil.qqAuth and this activity's Tencent instance on first use. The
	 * braces after the mTencent check are a plain block, so the session test runs on every call.
	 * An invalid session starts login with a QqShareAuth carrying type, nickname and target id; a
	 * valid one is logged out.
	 */
	private void  startQQAuth(int type)
	{
		if(MeshowUtil.qqAuth == null)
			MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		if(mTencent == null)
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		{
			if (!MeshowUtil.qqAuth.isSessionValid()) {
				QqLoginListener listener = new QqLoginListener(
						ShareActivity.this, new QqShareAuth(type, mShare.getNickname(), String.valueOf(mShare.getTargetId())));
				MeshowUtil.qqAuth.login(ShareActivity.this, "all", listener);
			} else {
				MeshowUtil.qqAuth.logout(ShareActivity.this);
			}
		}
	}
        
    final void  onShare()
    {

        // The checks run in order and each one stops with a toast: no network, no target chosen,
        // then empty text for a type 4 share whose target is the current user.
        if(MeshowUtil.getNetworkType(this) == 0)
        {
            MeshowUtil.showToast(getApplicationContext(), R.string.kk_network_exception);
            return;
        }
        
        if(!mbSinaChoiced && !mbTencentChoiced)
        {
            MeshowUtil.showToast(getApplicationContext(), R.string.kk_share_prompt);
            return;
        }
        
        if(mShare.getType() == 4 && MeshowUtil.isCurrentUser(mShare.getTargetId()) && TextUtils.isEmpty(mShareTextView.getText().toString()))
        {
            MeshowUtil.showToast(getApplicationContext(), R.string.kk_share_user_profile_empty);
            return;
            
        }
                
        // A type 8 share waits for its image: only a wait toast is shown, with no progress dialog
        // and no share.
        if(!isDownloadImage && mShare.getType() == 8)
        {
            MeshowUtil.showToast(this, R.string.kk_wait_message);
        }
        else
        {
            // The progress dialog is made once and reused across attempts; onComplete,
            // onWeiboException and onDestroy dismiss it.
            if(mProgress == null)
            {
                mProgress = new CustomProgressDialog(this);
                mProgress.setMessage(getString(R.string.kk_wait_message));
            }

            mProgress.show();
            
            
            mShareCount = 0;
            // The edited text is stored before the targets run; getContent stores the same text
            // again as the suffix.
            mShare.setText(mShareTextView.getText().toString());

            if(mbSinaChoiced)
            {
                mShareCount++;
                shareToSina();
            }

            if(mbTencentChoiced)
            {
                mShareCount++;
                shareToTenXun();
            }
        }
            
    }

    private void shareToSina() {
        String message = getContent();
        String thumbImagePath = mShare.getTitle();
        // For type 8 the cached image path is built from the link's hashCode, so one link always
        // gives the same file name, which may start with a minus sign.
        if (mShare.getType() == 8) {
            String imageLink = mShare.getLink();
            if (!TextUtils.isEmpty(imageLink)) {
                thumbImagePath = AppPaths.pictureDir + imageLink.hashCode();
            }
        }

        // With no path, the default share picture is used, or the one for shared items when
        // isShared() holds.
        if (TextUtils.isEmpty(thumbImagePath)) {
            thumbImagePath = AppPaths.sharePicPath;

            if (mShare.isShared()) {
                thumbImagePath = AppPaths.muSpeakSharePicPath;
            }
        }
        
        LogUtil.logInfo("TAG", "SHARE shareToSina thumbPath = " + thumbImagePath); 

        if (mWeiboUtil != null)
            mWeiboUtil.shareMessage(message, thumbImagePath, new WeiboShareAuthListener(this));
    }
    
    private void shareToTenXun() {
        // The Tencent share runs on its own thread, so onShare returns without waiting for it.
        new Thread(new ShareContentRunnable(this)).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo SDK responses come back as new intents to this activity and are passed to the
        // helper.
        if (mWeiboUtil != null)
            mWeiboUtil.handleResponse(intent);
    }

    final String getContent()
    {
        // Returns null without a ShareInfo; otherwise the text box content becomes the suffix and
        // ShareInfo.getShareText builds the full message.
        if(mShare == null)
            return null;
        String content;
        mShare.setSuffix(mShareTextView.getText().toString());
        content = ShareInfo.getShareText(this, mShare);
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Weibo authorization result on to the helper.
        if (mWeiboUtil != null)
            mWeiboUtil.authorizeCallback(requestCode, resultCode, data);
    }

    private void showDialog()
    {
        int message, btn;
        switch (miAddType) {
            case 2:
                message = R.string.kk_share_bind_sina;
                btn = R.string.kk_go_bind;
                break;
            default:
                message = R.string.kk_share_bind_sina;
                btn = R.string.kk_go_bind;
                break;
        }
        MessageDialogBuilder builder=new MessageDialogBuilder(this);
        builder.setTitle(getString(R.string.kk_dialog_title)).setMessage(getString(message)).setNegativeButton(R.string.kk_cancel,new DialogDismissListener(this)).setPositiveButton(btn, new ShareConfirmListener(this));
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogCancelListener(this));

        Dialog dialog=builder.create();
        dialog.show();
    }

    public void choiceSina(View view)
    {
        // Toggles Sina. Turning it on needs both isWeiboBound() and isWeiboAccountValid(); otherwise miAddType becomes 2 and
        // the bind dialog opens.
        if(mbSinaChoiced)
        {
            mbSinaChoiced = false;
            mSinaImageView.setImageResource(R.drawable.kk_room_sina);
        }

        else
        {
            if(UserManager.getInstance().isWeiboBound() && UserManager.getInstance().isWeiboAccountValid())
            {
                mbSinaChoiced = true;
                mSinaImageView.setImageResource(R.drawable.kk_room_sina_checked);
            }

            else
            {
                miAddType = 2;
                showDialog();
            }
        }
    }

    @Override
    public void onComplete(String response) {
        // Only closes the progress dialog; the response text is not read.
        if(mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if(mProgress != null && mProgress.isShowing())
            mProgress.dismiss();

        MeshowUtil.showToast(getApplicationContext(), R.string.kk_return_error_contant);
    }

    @Override
    protected void onDestroy() {
    	clearFakes();
        super.onDestroy();

        if(mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        
        mProgress = null;
        // Removing the listener stops MessageBus from calling onMsg on a destroyed activity.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        
        mSinaImageView = null;
        mShareTextView = null;
        
        if(mWeiboUtil != null)
            mWeiboUtil.release();
        
        mWeiboUtil = null;
    }
    
    @Override
    public void onMsg(AppMessage msg) {
        // Message type 10001015 with rc 0 or 1150103 counts as a successful bind: the account name
        // is stored when present, Weibo is marked bound and the pending selection is confirmed.
        // Any other rc only shows an error toast.
        if(msg.getMessageType() == 10001015)
        {
            if(msg.getRc() == 0 || msg.getRc() == 1150103)
            {
                if(!TextUtils.isEmpty(msg.getHParam()))
                {
                    UserManager.getInstance().setSecondAccountName(msg.getHParam());
                }
                UserManager.getInstance().setWeiboBound(true);
                mbWeiboFake = false;
            }
            else
            {
                MeshowUtil.showToast(this, R.string.kk_share_error);
            }
        }
        else if(msg.getMessageType() == 10097)
        {
            // Marks Sina as chosen before the 10001015 result arrives. mbWeiboFake stays true
            // until that success, and clearFakes calls setWeiboAccountValid(false) if it never comes.
            if(msg.getRc() == 0)
            {
                MeshowUtil.showToast(this, R.string.kk_Share_Succ);
                mSinaImageView.setImageResource(R.drawable.kk_room_sina_checked);

                mbSinaChoiced = true;
                mbWeiboFake = true;
            }
            else
            {
                MeshowUtil.showToast(this, R.string.kk_share_error);
            }
        }
        
        
    }

    private void clearFakes() {
        // If return incorrect, clear this fake data
        if (mbWeiboFake) {
            UserManager.getInstance().setWeiboAccountValid(false);
        }
    }

}
