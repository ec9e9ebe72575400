/*
 * Click handler for the gallery option of an avatar action sheet: it starts the edit screen's
 * gallery pick, then dismisses the sheet.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class GalleryPickListener implements View.OnClickListener {
	
	final MyNameCardEdit edit;
	final ActionSheetDialog dialog;
    GalleryPickListener(MyNameCardEdit edit,ActionSheetDialog dialog){
    	this.edit=edit;
    	this.dialog=dialog;
    }

    @Override
    public final void onClick(View view)
    {
      edit.pickGalleryAvatar();
      this.dialog.dismiss();
    }
}
