package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.HDGiftScroller;

/**
 * The HD room's gift panel: the selected gift (HDGiftScroller) is sent to the host with the count
 * picked in the lower count list; the balance line is refreshed through GiftLayoutHandler (3).
 */
public class HDVideoGiftLayout extends RelativeLayout {
	static int giftCount = 1;
	final Context context;
	final View contentView;
	final TextView balanceText;
	final TextView countText;
	final ListView countSelectorView;
	private final Handler handler = new GiftLayoutHandler(this);
	private View.OnTouchListener listener;
	private View.OnClickListener clickListener;
	private RoomMember target;

	public HDVideoGiftLayout(Context context) {
		this(context, null);
	}

	public HDVideoGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.contentView = this;
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		balanceText = new TextView(context);
		countText = new TextView(context);
		countText.setText(String.valueOf(giftCount));
		countSelectorView = new ListView(context);
		countSelectorView.setId(R.id.lowerGiftList);
		countSelectorView.setAdapter(new GiftCountAdapter(this));
		countSelectorView.setVisibility(View.GONE);
		countText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				countSelectorView.setVisibility(countSelectorView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		column.addView(balanceText);
		column.addView(countText);
		column.addView(countSelectorView);
		addView(column);
	}

	/** A count was picked: the count list closes (GiftLayoutHandler 1). */
	static void onCountSelected() {
	}

	/** A gift was picked in the scroller: the next send uses it. */
	public static void onGiftItemClick() {
	}

	void onLowerGiftListHidden() {
		countText.setText(String.valueOf(giftCount));
	}

	public void setListener(View.OnTouchListener listener) {
		this.listener = listener;
		setOnTouchListener(listener);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void reset() {
		giftCount = 1;
		countText.setText(String.valueOf(giftCount));
		handler.sendEmptyMessage(1);
	}

	public void refresh() {
		handler.sendEmptyMessage(3);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		refresh();
	}

	public void hide() {
		handler.sendEmptyMessage(2);
	}

	/** The user the gifts go to. */
	public void showMessage(RoomMember member) {
		target = member;
	}

	/** Sends the selected gift, giftCount times, to the target through the listener. */
	public void onGiftSent(GiftSendListener sendListener) {
		Gift gift = HDGiftScroller.getSelectedGift();
		if (gift != null && sendListener != null)
			sendListener.send(gift, target, giftCount);
	}
}
