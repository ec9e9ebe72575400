/*
 * Click handler for the camera option of an avatar action sheet: it starts the edit screen's
 * camera pick, then dismisses the sheet.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class CameraPickListener implements View.OnClickListener {
	
	final MyNameCardEdit edit;
	final ActionSheetDialog dialog;
    CameraPickListener(MyNameCardEdit edit,ActionSheetDialog dialog){
    	this.edit=edit;
    	this.dialog=dialog;
    }

    @Override
    public final void onClick(View view)
    {
      edit.pickCameraAvatar();
      this.dialog.dismiss();
    }
}
