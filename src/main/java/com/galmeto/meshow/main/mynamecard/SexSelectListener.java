/*
 * Dismisses the sex dialog after resetting the staged mSex to the value in mUpdateInfo, which
 * discards any choice that was not confirmed.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

final class SexSelectListener implements View.OnClickListener {
	
	final MyNameCardEdit edit;
	final Dialog dialog;
    SexSelectListener(MyNameCardEdit edit,Dialog dialog){
    	this.edit=edit;
    	this.dialog=dialog;
    }

    @Override
    public final void onClick(View view)
    {
      this.edit.mSex = this.edit.mUpdateInfo.getSex();
      this.dialog.dismiss();
    }
}
