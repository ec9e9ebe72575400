/*
 * Retry button of the login-failed dialog. It stores a new progress dialog in the fragment's
 * progressDialog, which tapping outside cannot close, and then asks for a login through
 * ensureLoggedIn. The fragment dismisses that dialog when the login result (10001013) arrives.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

/**
 * 登陆重试监听
 */

final class LoginRetryListener implements DialogInterface.OnClickListener {
    private final HotRoomListFragment fragment;
    
    LoginRetryListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /** 用户选择重新登陆 **/
        fragment.progressDialog = new CustomProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment.getString(R.string.kk_logining));
        fragment.progressDialog.setCanceledOnTouchOutside(false);
        fragment.progressDialog.show();
        // A login starts only if none is running and there is no session; otherwise the dialog
        // waits for a login already under way.
        HotRoomListFragment.ensureLoggedIn();   
    }
}
