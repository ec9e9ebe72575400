/*
 * On each check change, asks the group to reset its text colours and then gives the newly checked
 * button the highlight colour. The reset must come first, or it would undo the highlight.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.widget.RadioGroup;
import android.widget.TextView;


final class SegmentedCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SegmentedRadioGroup group;

    SegmentedCheckListener(SegmentedRadioGroup segmentedRadioGroup) {
    	this.group = segmentedRadioGroup;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        group.resetTextColor();
        ((TextView) radioGroup.findViewById(id)).setTextColor(group.getResources().getColor(R.color.highlight_text));
        if(group.changeListener != null) {
            SegmentChangeListener listener = group.changeListener;
        }
    }
}
