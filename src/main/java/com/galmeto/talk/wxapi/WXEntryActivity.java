/*
 * Runs either a WeChat login or a webpage share, chosen by the "loginType" intent extra, and then
 * closes itself. onCreate builds and registers the API object and dispatches to weChatLogin or
 * weChatShare, each of which sends one request. WeChat's answer arrives through onNewIntent, which
 * passes the intent to handleIntent with this activity as handler, so the answer lands in onResp.
 * The loginState field links the login request to the response checked in onResp. onResume closes
 * the activity on any resume after the first, even if no answer came.
 */
package com.galmeto.talk.wxapi;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WECHAT_TYPE = "loginType";
    public static final String WECHAT_TYPE_LOGIN = "wechat_login";
    public static final String WECHAT_TYPE_SHARE = "wechat_share";
    private String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private final String SCOPE_USERINFO = "snsapi_userinfo";
    /**
     * Passed to ImageUtil.createThumbnail as its size argument for both thumbnail paths with type
     * 9.
     */
    private final int COMPRESS_HEIGHT = 320;
    /**
     * Written only inside weChatShare; it stays null when no source decodes and the fallbacks fail
     * too.
     */
    private Bitmap bmp;
    /**
     * Null when no login request was sent in this instance, so any auth response then counts as a
     * state mismatch in onResp.
     */
    private String loginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里判断是分享还是登陆,或是其他
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        String loginType = getIntent().getStringExtra(WECHAT_TYPE);
        LogUtil.logInfo(TAG, "WXEntryActivity loginType = " + loginType);
        // A missing extra closes at once without contacting WeChat; a non-null value matching
        // neither constant sends nothing and leaves the activity open until its second resume.
        if (loginType == null) {
            finish();
        } else if (loginType.equals(WECHAT_TYPE_LOGIN)) {
            weChatLogin();
        } else if (loginType.equals(WECHAT_TYPE_SHARE)) {
            weChatShare();
        }

    }

    /**
     * The first onResume follows onCreate, so only a later return to the foreground closes the
     * activity.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logInfo(TAG, "onResume");
        if (isFirst) {
            isFirst = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logInfo(TAG, "onNewIntent");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Replaces the stored intent so later getIntent calls see the callback rather than the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void weChatLogin() {
        LogUtil.logInfo(TAG, "weChatLogin");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USERINFO;
        // The state is "kk" followed by the decimal form of a double in [0, 1), for example
        // "kk0.5812"; onResp posts the result only when the echoed state equals it.
        loginState = "kk" + new SecureRandom().nextDouble();
        req.state = loginState;
        api.sendReq(req);
        api.handleIntent(getIntent(), this);
    }

    private void weChatShare() {
        LogUtil.logInfo(TAG, "weChatShare");
        ShareInfo share = (ShareInfo) getIntent().getSerializableExtra("share");
        if (share != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            // The page URL comes from ShareInfo.getShareUrl; the title, description and thumbnail
            // are added below.
            webpage.webpageUrl = ShareInfo.getShareUrl(share);
            LogUtil.logInfo("TAG", "url = " + webpage.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            try {
                String smalll_thumbPath = getIntent().getStringExtra("small_thumb");
                // For type 8 with a non-empty link, a cached file named by the link's hashCode
                // replaces the small_thumb extra; a negative hash gives a name such as "-12345".
                if (share.getType() == 8) {
                    String useLocalFilePath = share.getLink();
                    if (!TextUtils.isEmpty(useLocalFilePath)) {
                        //使用本地缓存的图片路径
                        smalll_thumbPath = AppPaths.pictureDir + useLocalFilePath.hashCode();
                    }
                }
                if (smalll_thumbPath != null) {
                    try {
                        // decodeFile yields null for an unreadable file, and the caught
                        // OutOfMemoryError also leaves bmp null, so both fall through to the
                        // fallbacks below.
                        bmp = BitmapFactory.decodeFile(smalll_thumbPath);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    if (share.getTitle() != null) {
                        // The title is passed as the URL argument; the returned path is then
                        // checked for existence before decoding.
                        String filePath = MeshowUtil.cacheImageByUrl(WXEntryActivity.this, share.getTitle());
                        LogUtil.logInfo("TAG", "SHARE WeiXin filePath = " + filePath);
                        if (share.getType() == 8 && !TextUtils.isEmpty(share.getLink())) {
                            filePath = AppPaths.pictureDir + share.getLink().hashCode();
                        }
                        // Type 9 marked done gets a scaled thumbnail, while other types decode the
                        // full file only if it exists.
                        if (share.getType() == 9 && share.isDone()) {
                            bmp = ImageUtil.createThumbnail(filePath, COMPRESS_HEIGHT);
                        } else {
                            // If cacheImageByUrl returned null, this throws NullPointerException,
                            // which the outer catch absorbs, and the fallbacks at the null check
                            // are skipped.
                            if (new File(filePath).exists()) {
                                try {
                                    bmp = BitmapFactory.decodeFile(filePath);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Type 9 marked shared falls back to the fixed share picture, and every other type
                // falls back to the bundled icon.
                if (bmp == null) {
                    if (share.getType() == 9 && share.isShared()) {
                        bmp = ImageUtil.createThumbnail(AppPaths.muSpeakSharePicPath, COMPRESS_HEIGHT);
                    } else {
                        bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.symbol_sharedicon)).getBitmap();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The recycled check keeps a bitmap that is no longer usable from being attached to
            // the message.
            if (bmp != null && !bmp.isRecycled()) {
                msg.setThumbImage(bmp);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the current time in milliseconds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            boolean isToCircle = getIntent().getBooleanExtra("isToCircle", false);
            // Timeline shares put the share text in the title; chat shares put it in the
            // description and use the summary as title.
            if (isToCircle) {
                msg.title = ShareInfo.getShareText(this, share);
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                msg.description = ShareInfo.getShareText(this, share);
                msg.title = ShareInfo.getShareSummary(this, share);
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            boolean ret = api.sendReq(req);
            LogUtil.logInfo(TAG, "WeChat share send ret = " + ret);
            // On a false return the activity shows a failure toast and closes; otherwise it waits
            // for onResp or its next resume.
            if (!ret) {
                MeshowUtil.showToast(this, R.string.share_fail);
                finish();
            }
        } else {
            LogUtil.logInfo(TAG, "weChatShare share is null");
            finish();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.logInfo(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.logInfo(TAG, "onResp");
        // Only ERR_OK with the state sent in the request posts message 2110 carrying the
        // response. Every login result closes the activity.
        if (baseResp != null && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            LogUtil.logInfo(TAG, "onResp instanceof SendAuth");
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    LogUtil.logInfo(TAG, "onResp ok");
                    if (loginState != null && loginState.equals(resp.state)) {
                        MessageBus.getInstance().sendMessage(new AppMessage(2110, 0, 0, null, null, resp));
                    } else {
                        LogUtil.logInfo(TAG, "onResp state mismatch");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MeshowUtil.showToast(this, R.string.cancel_login);
                    break;
                default:
                    break;
            }
            finish();
        }
        // Only ERR_OK sends the share report; codes other than the three listed close the activity
        // without a toast.
        if (baseResp != null && baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            LogUtil.logInfo(TAG, "onResp instanceof SendMessageToWX");
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LogUtil.logInfo(TAG, "onResp denied");
                    MeshowUtil.showToast(this, R.string.share_fail);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LogUtil.logInfo(TAG, "onResp cancel");
                    MeshowUtil.showToast(this, R.string.share_cancel);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    MeshowUtil.showToast(this, R.string.share_success);
                    HttpManager.getInstance().requestShareReport();
                    LogUtil.logInfo(TAG, "onResp ok");
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards a destroy before onCreate finished, and nulling the field prevents
        // a second unregister.
        if (api != null) {
            api.unregisterApp();
            api = null;
        }
    }
}
