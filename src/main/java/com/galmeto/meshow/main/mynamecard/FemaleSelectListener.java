/*
 * Marks the female option in a sex picker: the icons switch to female selected and male normal,
 * and the edit screen's mSex is set to 0. SexChangeListener later copies mSex into mUpdateInfo.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.View;
import android.widget.ImageView;


final class FemaleSelectListener implements View.OnClickListener {
	final MyNameCardEdit edit;
    final ImageView femaleIcon;
    final ImageView maleIcon;

    FemaleSelectListener(MyNameCardEdit edit, ImageView femaleIcon, ImageView maleIcon)
    {
    	this.edit=edit;
    	this.femaleIcon=femaleIcon;
        this.maleIcon=maleIcon;
    }

    @Override
    public final void onClick(View view)
    {
      this.femaleIcon.setImageResource(R.drawable.female_selected);
      this.maleIcon.setImageResource(R.drawable.male_normal);
      this.edit.mSex = 0;
    }
}
