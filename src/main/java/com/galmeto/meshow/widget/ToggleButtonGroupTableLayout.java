/*
 * TableLayout that makes the RadioButtons in its rows act as one single-choice group across rows.
 * When a TableRow is added, its direct RadioButton children get this layout as click listener and
 * a shared checked-change listener. A click unchecks the previous button, checks the clicked one
 * and forwards the click. Any checked change records that button's view id as selectedIndex and
 * tells selectListener.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener{
	
	/**
	 * Holds a view id, not a position; -1 means none.
	 */
	int selectedIndex = -1;
	RadioButton selectedButton;
	boolean selectable = false;
	OnIndexChangedListener selectListener;
	private Button extraButton;
	private OnClickListener clickListener;

	public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public ToggleButtonGroupTableLayout(Context context) {
		super(context);
	}
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new OnToggleCheckedListener();

	private class OnToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (selectable) {
				return;
			}
			// selectable guards re-entry: unchecking the old button fires this listener again, and
			// that call returns at once.
			selectable = true;
			if (selectedIndex != -1) {
				uncheckView(selectedIndex);
			}
			selectable = false;
			// isChecked is ignored, so unchecks are reported too. Clicking B after A reports A's
			// id first, then B's.
			setSelectedIndex(buttonView.getId());
		}
	}

	void uncheckView(int id) {
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(false);
		}
	}

	void setSelectedIndex(int index) {
		selectedIndex = index;
		if (selectListener != null) {
			selectListener.onIndexChanged(selectedIndex);
		}
	}
	
	@Override
	public void onClick(View v) {
		RadioButton clickedBtn = (RadioButton)v;
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
		
		if (extraButton != null) {
			extraButton.setEnabled(true);
		}
		
		clickedBtn.setChecked(true);
		selectedButton = clickedBtn;
		
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Every direct child must be a TableRow or the cast throws. Only RadioButtons already in
		// the row when it is added are registered.
		registerRadios((TableRow)child);
	}
		
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		registerRadios((TableRow)child);
	}	
		
	private void registerRadios(TableRow row) {
		int num = row.getChildCount();
		View child;
		for (int i = 0; i < num; i++) {
			child = row.getChildAt(i);
			if (child instanceof RadioButton) {
				child.setOnClickListener(this);
				((RadioButton)child).setOnCheckedChangeListener(checkedChangeListener);
			}
		}
	}
	
    public final int getSelectedId() {
        // Returns View.NO_ID when no button has been clicked or set.
        return selectedButton != null ? selectedButton.getId() : View.NO_ID;
    }

	public final void setSelectedButton(RadioButton button) {
		this.selectedButton = button;
	}

	public final void setSelectListener(OnIndexChangedListener onIndexChangedListener) {
		this.selectListener = onIndexChangedListener;
	}
	
	@Override
	public final void setOnClickListener(OnClickListener listener) {
		// Stored for onClick to forward, not set on the layout itself.
		this.clickListener = listener;
	}
}
