/*
 * Builds a room message row from the kk_room_msg_purchase_list layout and drives its loading
 * indicator and its gift purchase flow. The user-state callbacks do no view work themselves. They
 * post messages to handler, which changes loadingView's image and animation on the thread that
 * built the panel. A click given to clickListener opens one of two things. It shows the
 * login/register popup through poper, or a one-wheel picker built from prices whose confirm button
 * either sends a gift request or offers recharge. The constructor must run first: it inflates
 * every view and fills prices, options and pickItems, which the listeners read.
 */
package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.poplayout.LoginPanel;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.pick.WheelPickerDialog;

public class PurchasePanel implements UserVideoCallback, NewsItemView{
    private static final String TAG = PurchasePanel.class.getSimpleName();
	
	public View				rootView;
	public ImageView		thumbView;
	public TextView			nameView;
	public TextView			countView;
	public ImageView 		loadingView;
	
	public ImageView		closeView;
	public ImageView		iconView;
	public TextView			hintView;
	public ImageView		arrowView;
	
	public ImageView		badgeView;	
	public TextView			balanceView;
	public ImageView		coinView;
	public TextView			tipView;
	
	public View				rechargeBtn;
	public View				vipBtn;
	public View				coinBtn;
	public View				giftBtn;
	/**
	 * Set from prices when the picker is confirmed; it is written and read only inside that
	 * confirm listener.
	 */
	int selectedPrice = 0;
	
	public Context			context;
	public DynamicEmoManager callback;
	
	public ImageLoader2 userInfo;

	public View.OnLongClickListener longClickListener;
	
	@SuppressWarnings("unchecked")
	public PurchasePanel(Context context, Bitmap coverBitmap, DynamicEmoManager emo,
			ImageLoader2 imageWorker) {
		this.context = context;
		callback = emo;
		this.userInfo = imageWorker;
		rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_msg_purchase_list, null);
		thumbView = (ImageView)rootView.findViewById(R.id.thumb);
		nameView = (TextView)rootView.findViewById(R.id.name);
		countView = (TextView)rootView.findViewById(R.id.count);
		loadingView = (ImageView)rootView.findViewById(R.id.user_indicator);
		
		closeView = (ImageView)rootView.findViewById(R.id.kk_room_close_preview);
		iconView = (ImageView)rootView.findViewById(R.id.kk_room_preview_img);
		hintView = (TextView)rootView.findViewById(R.id.kk_room_preview_left);
		arrowView = (ImageView)rootView.findViewById(R.id.kk_room_preview_arrow_btn);
		
		badgeView = (ImageView)rootView.findViewById(R.id.user_level_id);
		balanceView = (TextView)rootView.findViewById(R.id.bonus_count_text);
		coinView = (ImageView)rootView.findViewById(R.id.bonus_icon);
		tipView = (TextView)rootView.findViewById(R.id.gift_tip);
		
		// poper stays null when the context is not a ChatRoom, and showRechargePopup then builds
		// its panel without ever showing it.
		if(context instanceof ChatRoom)
			poper = ((ChatRoom) context).getmRoomPoper();
		
		prices = UserManager.d().bu();
		String[] nicks = UserManager.d().bv();
		
		// A single empty option makes pickItems 1 × prices.length; that first wheel is hidden in
		// the picker, so only the wheel of prices is visible.
		options = new String[] { "" };
		pickItems = new String[options.length][prices.length];
		// nicks must have at least prices.length entries. Example: prices {"1","10"} with nicks
		// {"a","b"} give rows "♥x1  a" and "♥x10  b", and the picker's second index maps straight
		// back into prices.
		for(int i = 0; i < prices.length; i++)
			pickItems[0][i] = "♥x" + prices[i] + "  " + nicks[i];
			
		rechargeBtn = rootView.findViewById(R.id.kk_room_buy_btn);
		vipBtn = rootView.findViewById(R.id.vip_btn);
		coinBtn = rootView.findViewById(R.id.bonus_btn);
		giftBtn = rootView.findViewById(R.id.kk_room_present_btn);
		
		// A recycled bitmap is skipped because drawing it throws; the thumb then keeps whatever
		// the layout set.
		if(coverBitmap != null && !coverBitmap.isRecycled()) {
			thumbView.setImageBitmap(coverBitmap);
		}
	}
	
	String[][] pickItems;
	String[] options;
	String[] prices;

	@Override
	public void bindDynamic(AudioPlayer dynamicItem) {
	}
	
	@Override
	public void bindMessage(com.galmeto.meshow.room.mode.ChatMessage cMessage) {
		// The message argument is not read; binding only drops the listeners on these controls and
		// sets no new ones.
		closeView.setOnClickListener(null);
		coinBtn.setOnClickListener(null);
		vipBtn.setOnClickListener(null);
		giftBtn.setOnClickListener(null);
		vipBtn.setOnClickListener(null);
		giftBtn.setOnLongClickListener(null);
		rechargeBtn.setOnClickListener(null);
		loadingView.setOnClickListener(null);
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			//not login
			if(UserManager.d().S())
			{
				showRechargePopup();
			}
			else
			{
				// A new picker is built on each click, so each confirm listener below captures its
				// own picker instance.
				final WheelPickerDialog picker = new WheelPickerDialog(
							context, options, pickItems, 1);
				picker.show();
				picker.hideFirstWheel();
				picker.setSecondaryCyclic();
				picker.setConfirmText(context.getString(R.string.kk_userinfo_gift_send_confirm));
				picker.setConfirmListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// Each prices entry must parse as an int, or confirming throws
						// NumberFormatException.
						selectedPrice = Integer.parseInt(prices[picker.getSecondaryIndex()]);
						
						// The gift is only sent when UserManager.d().aa() reaches selectedPrice
						// times UserManager.d().bw(). For example, a price of 10 with bw() of 5
						// needs aa() of at least 50, and 49 opens the recharge dialog instead.
						if(UserManager.d().aa() < selectedPrice * UserManager.d().bw())
						{
							final MessageDialogBuilder builder=new MessageDialogBuilder(context);
							builder.setTitle(context.getString(R.string.kk_dialog_title)).setMessage(context.getString(R.string.kk_gift_balance_lacked)).setPositiveButton(R.string.kk_room_go_fillmoney, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,	int position) {
									try {
										// The payment screen is resolved by class name at run
										// time; if the class is missing, the exception is only
										// printed and no screen opens.
										Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
										context.startActivity(intent);
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}
								}
							}).setNegativeButton(R.string.kk_cancel, null);
							// Not cancelable, so the back key does not close it; the user must
							// press one of the two buttons.
							builder.setCancelable(false);
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
								@Override
								public void onCancel(DialogInterface dialog) {	
								}
							});
	
							Dialog dialog=builder.create();
							dialog.show();
							
							// The picker closes at once, without animateDismiss, leaving only the
							// dialog on screen.
							picker.dismiss();
						}
						else
						{
							// Once setDismissing is called after the send, further taps during
							// animateDismiss fall through, so one confirmation sends one request.
							if (!picker.isDismissing()) {
		
								// The index is read from the picker again rather than reusing
								// selectedPrice; both refer to the same prices entry.
								HttpManager.getInstance().requestGiftSend(UserManager.d().ab(),
										UserManager.d().ab(), getCount(), Integer.valueOf(prices[picker.getSecondaryIndex()]), -1, -1);
		
								picker.setDismissing();
								picker.animateDismiss();
							}
						}
					}
				});
			}
		}
	};
	
	PopLayoutController poper;
	final void showRechargePopup()
	{
		// A new panel is built on every call; it is shown only when poper exists.
		LoginPanel panel = new LoginPanel(context);
		panel.setPrimaryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The login screen is also looked up by name; on ClassNotFoundException only
					// the trace is printed, but the popup is still dismissed.
					Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				if(poper != null)
					poper.dismiss();
			}
		});
		
		panel.setSecondaryListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MeshowUtil.openUserRegister(-1);
				if(poper != null)
					poper.dismiss();
			}
		});
		if(poper != null) {
			poper.showLayout(panel);
			poper.showAtDefault();
		}
	}

	@Override
	public final void setImage(Bitmap bitmap){
		if (bitmap != null && !bitmap.isRecycled()) {
			thumbView.setImageBitmap(bitmap);
		}
	}
	
	public void resetState() {
		
	}
	
	public void onReady()
	{
		
	}
	
	public int getCount() {
		return 0;

	}
	
	/**
	 * Created with no Looper, so it handles messages on the thread that constructed the panel.
	 * what 1 carries callback states in arg1 (1, 10, 2), and what 2 carries arg1 11 to spin the
	 * clock icon or 10 to hide it.
	 */
	public Handler handler = new Handler() 
	{
		@Override
		public final void handleMessage(android.os.Message msg) 
		{
			if(msg.what == 1)
			{
				switch (msg.arg1)
				{
				// arg1 1 shows the wait label with the kk_rotate_loading animation; clearAnimation
				// first drops any animation already attached.
				case 1:
					if(loadingView != null)
					{
						loadingView.clearAnimation();
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setImageResource(R.drawable.kk_state_label_wait);
						
						Animation anim = AnimationUtils.loadAnimation(context, R.anim.kk_rotate_loading);
						loadingView.setAnimation(anim);
                        anim.start();
					}
					break;
				// Hides the indicator but keeps its space, since it is INVISIBLE rather than GONE;
				// resetState is empty here.
				case 10:
					resetState();
					loadingView.clearAnimation();
					loadingView.setVisibility(View.INVISIBLE);
					break;
				// Shows the green label without animation after onReady, which is empty here.
				case 2:
					onReady();
					loadingView.setVisibility(View.VISIBLE);
					loadingView.clearAnimation();
					loadingView.setImageResource(R.drawable.kk_state_label_green);
					break;
				}
				
			}
			else if(msg.what == 2)
			{
				switch (msg.arg1)
				{
				case 11:
					loadingView.setVisibility(View.VISIBLE);
					loadingView.setImageResource(R.drawable.kk_time_ico);
					RotateAnimation animation = null;
					// A new 3000 ms infinite turn around the view's centre is built only when
					// nothing is attached; otherwise the attached animation is restarted, so
					// repeated arg1 11 messages do not stack animations.
					if (loadingView.getAnimation() == null) {
						animation = new RotateAnimation(0, 360,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						LinearInterpolator lir = new LinearInterpolator();
						animation.setInterpolator(lir);
						animation.setDuration(3000);
						loadingView.startAnimation(animation);
						animation.setRepeatCount(RotateAnimation.INFINITE);
						animation.start();
					} else {
						animation = (RotateAnimation) loadingView.getAnimation();
						animation.start();
					}
					break;
				case 10:
					loadingView.clearAnimation();
					loadingView.setVisibility(View.INVISIBLE);
				}		
			}

		};
	};
	
	@Override
	public final View getView() {
		return rootView;
	}


	@Override
	public final void onUserConnected(long time) {
		// Connected and state-changed both post what 1 / arg1 1 (spinner), disconnect posts arg1
		// 10 and removal arg1 2; the time values are ignored.
		Message m = handler.obtainMessage(1, 1, 0);
		handler.sendMessage(m);
	}

	@Override
	public final void onUserStateChanged(int state, long time) {
		Message m = handler.obtainMessage(1, 1, 0);
		handler.sendMessage(m);
	}

	@Override
	public final void onUserDisconnected(long time) {
		Message m = handler.obtainMessage(1, 10, 0);
		handler.sendMessage(m);
	}

	@Override
	public final void onUserRemoved(long time) {
		Message m = handler.obtainMessage(1, 2, 0);
		handler.sendMessage(m);
	}
	
	public View.OnLongClickListener lisener;

	@Override
	public void setLongClickListener(View.OnLongClickListener listener) {
	}
	
}
