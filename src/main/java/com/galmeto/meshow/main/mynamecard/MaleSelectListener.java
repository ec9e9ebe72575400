/*
 * Marks the male option in a sex picker: the icons switch to male selected and female normal, and
 * the edit screen's mSex is set to 1. SexChangeListener later copies mSex into mUpdateInfo.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.View;
import android.widget.ImageView;


final class MaleSelectListener implements View.OnClickListener {
	final MyNameCardEdit edit;
    final ImageView maleIcon;
    final ImageView femaleIcon;

    MaleSelectListener(MyNameCardEdit edit, ImageView maleIcon, ImageView femaleIcon)
    {
    	this.edit=edit;
    	this.maleIcon=maleIcon;
        this.femaleIcon=femaleIcon;
    }

    @Override
    public final void onClick(View view)
    {
      this.maleIcon.setImageResource(R.drawable.male_selected);
      this.femaleIcon.setImageResource(R.drawable.female_normal);
      this.edit.mSex = 1;
    }
}
