/*
 * Handles clicks on the live-application form, routing by view id: the back button closes the
 * activity, the photo controls either remove the saved cropped photo or open the photo picker, and
 * the commit button validates input before starting an upload. All the state it reads and writes
 * belongs to the ApplyLiveActivity it was built with, including that activity's static crop file.
 * The commit checks run in a fixed order and stop at the first failure with a toast.
 */
package com.galmeto.meshow.main;

import android.graphics.Color;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.transfer.UploadManager2;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class ApplyLiveClickListener implements View.OnClickListener {
    final ApplyLiveActivity activity;
    
    ApplyLiveClickListener(ApplyLiveActivity applyLiveActivity) {
        activity = applyLiveActivity;
    }

	@Override
    @SuppressWarnings("deprecation")
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_bt:
            activity.finish();
            break;
        case R.id.photo_text:
            // When a photo is already accepted and its cropped file still exists, the photo text
            // acts as a remove control; otherwise it opens the picker. The screen is reset only if
            // the delete succeeds, so a failed delete leaves isPhotoOk true and the photo still
            // shown.
            if (activity.isPhotoOk && ApplyLiveActivity.mCropSaveFile != null && ApplyLiveActivity.mCropSaveFile.exists()) {
                boolean isDeleted = ApplyLiveActivity.mCropSaveFile.delete();
                LogUtil.logInfo(ApplyLiveActivity.TAG, "delete avatar isSuccess --> " + isDeleted);
                if (isDeleted) {
                    activity.isPhotoOk = false;
                    activity.mHandler.sendEmptyMessage(10);
                    activity.mPhotoText.setText(R.string.kk_up_identity_photo);
                    activity.mPhoto.setImageResource(R.drawable.kk_identity_default);
                    activity.mPhoto.setBackgroundColor(Color.TRANSPARENT);
                    activity.mWaterMark.setVisibility(View.GONE);
                } else {
                    LogUtil.logError(ApplyLiveActivity.TAG, "delete avatar go to something wrong ");
                }
            } else {
                activity.doPickPhotoAction();
            }
            break;
        case R.id.photo_layout:
            // The photo area opens the picker only while no photo is accepted; once one is,
            // removal goes through the photo text instead.
            if (!activity.isPhotoOk) {
                activity.doPickPhotoAction();
            }
            break;
        case R.id.commit:      
            // The checks run in this order: network, login, then the three field lengths. Each
            // failure returns before anything is uploaded or stored.
            if (MeshowUtil.getNetworkType(activity) <= 0) {
                MeshowUtil.showToast(activity, R.string.kk_error_no_network);
                return;
            }
            if (UserManager.getInstance().getLoginUser() == null) {
                MeshowUtil.showToast(activity, R.string.kk_login_not_yet);
                return;
            }
            // The lengths are read from fields on the activity. A name needs at least 2
            // characters, an id 18 and a phone 11, so a 10-character phone number stops at the
            // third length check.
            if (activity.mNameLength < 2) {
                LogUtil.logWarn(ApplyLiveActivity.TAG, "mNameLength ====> " + activity.mNameLength);
                MeshowUtil.showToast(activity, R.string.kk_name_error_toast);
                return;
            }
            if (activity.mIdLength < 18) {
                LogUtil.logWarn(ApplyLiveActivity.TAG, "mIdLength ====> " + activity.mIdLength);
                MeshowUtil.showToast(activity, R.string.kk_identity_error_toast);
                return;
            }
            if (activity.mPhoneLenght < 11) {
                LogUtil.logWarn(ApplyLiveActivity.TAG, "mPhoneLenght ====> " + activity.mPhoneLenght);
                MeshowUtil.showToast(activity, R.string.kk_phone_num_error_toast);
                return;
            }

            // The photo upload starts before the progress dialog appears, and cancelling that
            // dialog finishes the activity through ApplyLiveProgressCancelListener.
            UploadTask task = new UploadTask(activity.PHOTO_PATH, 8);
            UploadManager2.getInstance().startUpload(task);

            activity.mProgressDialog.setOnCancelListener(new ApplyLiveProgressCancelListener(this));
            activity.mProgressDialog.show();
            
            // The form values are copied from the edit texts into the UserManager singleton only
            // after the upload has been started.
            UserManager.getInstance().setApplyLiveEnabled(false);
            UserManager.getInstance().setApplyRealName(activity.mEditName.getText().toString());
            UserManager.getInstance().setApplyIdNumber(activity.mEditIdentity.getText().toString());
            UserManager.getInstance().setApplyPhone(activity.mEditPhone.getText().toString());

            break;
        }
    }
}
