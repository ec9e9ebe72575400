package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;

/**
 * The actor edits the room's announcement (its theme), at most 50 characters; saving sends it with
 * the room settings request (40040001). Extra "announcement": the current text.
 */
public class RoomAnnouncementActivity extends Activity {
	TextView mLeftTextView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		editText = new EditText(this);
		mLeftTextView = new TextView(this);
		Button save = new Button(this);
		save.setText(R.string.confirm);
		Button close = new Button(this);
		close.setText(R.string.cancel);
		root.addView(editText);
		root.addView(mLeftTextView);
		root.addView(save);
		root.addView(close);
		setContentView(root);
		editText.addTextChangedListener(new AnnouncementTextWatcher(this));
		String current = getIntent().getStringExtra("announcement");
		editText.setText(current == null ? "" : current);
		save.setOnClickListener(new ModifyClickListener(this));
		close.setOnClickListener(new CloseClickListener(this));
	}

	final void modifyAnnouncement() {
		String text = editText.getText().toString();
		if (text.length() > 50)
			return;
		HttpManager.getInstance().requestUpdateRoomInfo(null, text, 0, 0, 0);
		finish();
	}

	final void closeActivity() {
		finish();
	}
}
