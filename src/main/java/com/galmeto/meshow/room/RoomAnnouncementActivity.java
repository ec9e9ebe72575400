package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

/**
 * The room's announcement, at most 50 characters: shows the text of extra "announcement", else the
 * notice of the room on screen (ChatRoom.getAnnouncent); the room's actor saves it on the room socket
 * (NOTICE), which hands the new notice to everyone in the room.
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
		if (current == null && ChatRoom.instance != null)
			current = ChatRoom.instance.getAnnouncent();
		editText.setText(current == null ? "" : current);
		if (ChatRoom.instance == null || !ChatRoom.instance.isActor()) { // only the room's actor changes it
			editText.setEnabled(false);
			save.setVisibility(View.GONE);
		}
		save.setOnClickListener(new ModifyClickListener(this));
		close.setOnClickListener(new CloseClickListener(this));
	}

	final void modifyAnnouncement() {
		String text = editText.getText().toString();
		if (text.length() > 50)
			return;
		if (ChatRoom.instance != null && ChatRoom.instance.getMsgManger() != null)
			ChatRoom.instance.getMsgManger().send(ChatMessageFactory.buildNoticeMessage(text));
		finish();
	}

	final void closeActivity() {
		finish();
	}
}
