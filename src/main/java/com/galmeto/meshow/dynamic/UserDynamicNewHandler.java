/*
 * Reacts to the upload and publish steps of a new post. A SUSSECIMG message carries the uploaded
 * photo and triggers publishing with the current text. SUSSECCON closes the progress dialog and
 * moves to the user's dynamics list. Any other message is a failure that restores the input.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PhotoInfo;

final class UserDynamicNewHandler extends Handler {
    final UserDynamicNew activity;

    UserDynamicNewHandler(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        int what = msg.what;
        if (what == UserDynamicNew.SUSSECIMG) {
            PhotoInfo photo = (PhotoInfo) msg.obj;
            HttpManager.getInstance()
                    .requestPublishDynamic(activity.context.getText().toString(), photo.getPhotoUrl(), photo.getPhotoId());
        } else if (what == UserDynamicNew.SUSSECCON) {
        	activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.publishSuccess, Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, UserDynamicList.class);
            // The list screen gets the current user's profile under "userinfo", and this screen
            // finishes, so going back does not return to it.
            bundle.putSerializable("userinfo", UserManager.getInstance()
                    .getUserProfile());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        } else {
        	activity.progressDialog.dismiss();
            activity.context.setEnabled(true);
            String content = activity.context.getText().toString()
                    .trim();
            // The default text that SendClickListener puts into an empty field is removed again,
            // so the user gets back an empty field.
            if (content.equals(activity.getString(R.string.dynamicDefaultText))) {
                activity.context.setText("");
            }
            Toast.makeText(activity, R.string.publishFailed, Toast.LENGTH_SHORT).show();
        }
    }
}
