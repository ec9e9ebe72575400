/*
 * Lays out an EditText with weight 1 next to a clear icon that starts gone. An
 * InputVisibilityWatcher on the text and a ClearInputListener on the icon both receive this layout
 * and use its fields.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** An input field with a clear button that shows while there is text and clears it. */
public class EditInputLayout extends LinearLayout {
	public final EditText editText;
	final View clearView;

	public EditInputLayout(Context context) {
		this(context, null);
	}

	public EditInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Built with this layout's attrs, so the XML's input settings reach the real field.
		editText = new EditText(context, attrs);
		// Without this the field would also carry the XML id copied from attrs.
		editText.setId(NO_ID);
		// Width 0 with weight 1 gives the field whatever the icon leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView delete = new ImageView(context);
		delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		delete.setVisibility(GONE);
		clearView = delete;
		addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		editText.addTextChangedListener(new InputVisibilityWatcher(this));
		delete.setOnClickListener(new ClearInputListener(this));
	}

	public EditText getEditText() {
		return editText;
	}
}
