/*
 * Hosts a WebView in a title-less activity and shows a wait dialog from the start until onDestroy
 * closes it, if it is still showing. Before loading, it enables JavaScript and clears every stored
 * cookie, so no earlier web session carries over. It also hands this activity to the web and
 * chrome clients. The ShareCallback read from the KEY_OPENPLATFORM_SHARE extra is kept in
 * mOpenPlatFormShareInterface; when it is missing an error alert is shown, but setup and loading
 * still go on.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.share.ShareCallback;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

public class OpenPlatformBind extends Activity {

    private WebView mWebview;
    ProgressDialog mProgress;
    
    ShareCallback mOpenPlatFormShareInterface;
    public static final String KEY_OPENPLATFORM_SHARE = "com.galmeto.meshow.room.openplatform.share.platform";
    public static final String TAG = OpenPlatformBind.class.getSimpleName();
    
    /**
     * Called when the activity is first created.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // requestFeature must be called before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kk_openplatform_bind);
        mProgress = new ProgressDialog(this);
        mProgress.setTitle(R.string.kk_dialog_title);
        mProgress.setMessage(getString(R.string.kk_wait_message));
        mProgress.show();
        // 定义Activity布局中的WebView组件  
        mWebview = (WebView) findViewById(R.id.bound_webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // CookieSyncManager.createInstance has to run before CookieManager is used on older
        // Android versions.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();        
        mWebview.setWebViewClient(new OpenPlatformWebClient(this));
        mWebview.setWebChromeClient(new OpenPlatformChromeClient(this));
        
        // 通过getIntent方法获取Intent对象  
        mOpenPlatFormShareInterface = (ShareCallback)this.getIntent().getSerializableExtra(KEY_OPENPLATFORM_SHARE);
        if(mOpenPlatFormShareInterface == null)
        {
            MeshowUtil.showAlertDialogByRes(this, R.string.kk_return_error_contant);
        }
        mWebview.loadUrl(null);  
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from leaking when the
        // activity closes while loading.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }
}
