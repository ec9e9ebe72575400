/*
 * Lets another part of the app pass in a song list through the static setSongList, and shows that
 * list on whichever song screen is open. The static songList and current fields are shared by
 * every instance. onCreate builds the views in code, records itself as current, then sends a
 * song-list request through the room's message manager. The handler gets message 1 when songs
 * arrive for an open screen, and message 2 when the request cannot be sent.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's song list: asks the room socket for the songs (ChatRoom.onGetSongList hands them to
 * setSongList) and lets the user buy one (SongPurchaseListener). Extras: "roomId", "roomLevel".
 */
public class ChoiceSong extends Activity {
	static final String TAG = ChoiceSong.class.getSimpleName();
	/**
	 * Static, so a list delivered earlier stays for the next screen, and onCreate can show it at
	 * once after a successful request.
	 */
	private static List songList;
	/**
	 * Only this screen is told about new songs; null while no song screen is open.
	 */
	private static ChoiceSong current;

	long miRoomId;
	int miRoomLv;
	long mNeedPayMoney;
	int mGoodsId;
	ProgressBar mProgress;
	ListView mListView;
	TextView mErrorTxt;
	TextView mInfoTextView;
	private int infoTextHeight;
	private SongListAdapter adapter;
	private final Handler handler = new SongListHandler(this);

	/** The songs from the room socket; an open song screen shows them. */
	public static void setSongList(List songs) {
		// The list is stored even when no screen is open, so a later onCreate can use it.
		songList = songs;
		ChoiceSong screen = current;
		if (screen != null)
			screen.handler.sendEmptyMessage(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		miRoomId = getIntent().getLongExtra("roomId", 0);
		miRoomLv = getIntent().getIntExtra("roomLevel", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mInfoTextView = new TextView(this);
		mProgress = new ProgressBar(this);
		mErrorTxt = new TextView(this);
		mErrorTxt.setVisibility(View.GONE);
		mListView = new ListView(this);
		root.addView(mInfoTextView);
		root.addView(mProgress);
		root.addView(mErrorTxt);
		root.addView(mListView);
		setContentView(root);
		mInfoTextView.getViewTreeObserver().addOnPreDrawListener(new InfoTextPreDrawListener(this));
		adapter = new SongListAdapter(this);
		adapter.setListener(new SongPurchaseListener(this));
		mListView.setAdapter(adapter);
		// Set before the request is sent, so a reply passed to setSongList finds this screen.
		current = this;
		// Songs are requested only when a room exists, it has a message manager, and send returns
		// true. Otherwise message 2 is sent with network_error as arg1.
		if (ChatRoom.instance != null && ChatRoom.instance.getMsgManger() != null
				&& ChatRoom.instance.getMsgManger().send(ChatMessageFactory.buildSongListRequest())) {
			if (songList != null)
				setSongsData();
		} else {
			handler.obtainMessage(2, R.string.network_error, 0).sendToTarget();
		}
	}

	final void setSongsData() {
		mProgress.setVisibility(View.GONE);
		mErrorTxt.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// A null list becomes an empty list, so the adapter always gets a list.
		adapter.setSongs(songList == null ? new ArrayList() : songList);
	}

	final int getInfoTextHeight() {
		return infoTextHeight;
	}

	final void setInfoTextHeight(int height) {
		infoTextHeight = height;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it is still this screen, so a newer screen that registered itself first
		// stays registered.
		if (current == this)
			current = null;
		adapter.clear();
		super.onDestroy();
	}
}
