/*
 * Confirm button of the sex dialog. It copies the staged mSex into mUpdateInfo, shows the male
 * icon when mSex is 1 and the female icon for any other value, then dismisses the dialog.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class SexChangeListener implements View.OnClickListener {
	
	final MyNameCardEdit edit;
	final Dialog dialog;
    SexChangeListener(MyNameCardEdit edit,Dialog dialog){
    	this.edit=edit;
    	this.dialog=dialog;
    }

    @Override
    public final void onClick(View view)
    {
      LogUtil.logError("MyNameCardEdit", "change sex to ->" + this.edit.mSex);
      this.edit.mUpdateInfo.setSex(this.edit.mSex);
      int i;
      if (this.edit.mSex == 1)
        i = R.drawable.sex_male;
      else
        i = R.drawable.sex_female;
      this.edit.sexView.setImageResource(i);
      this.dialog.dismiss();
    }
}
