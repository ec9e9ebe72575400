package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.chat.ContactTimeComparator;
import com.galmeto.meshow.chat.adapter.MessageSelectAdapter;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.chat.task.ChatListThread;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.xmpp.XmppManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Conversation list screen. It registers on the message bus in onCreate and removes itself in
 * onDestroy. Most bus messages are forwarded to mHandler under the same number.
 */
public class ContactActivity extends Activity implements MessageListener {

	final String TAG = ContactActivity.class.getName();

	private ListView mListView;
	
	private LinearLayout mLayoutNoMsg;
	
	private LinearLayout mLayoutHasMsg;

	MessageSelectAdapter mAdapter;

	private static final int MSG_REFLASH_LIST = 1;

	private ImageView mBlackList;

	private ImageView mBtnBack;

	private TextView mPrepareing;

	private CustomProgressDialog mProgressDialog;

	LinearLayout mBtnDelete;

	private TextView mTxtTitle;

	private Animation mAnimShow;

	private Animation mAnimHide;

	// 当前第一个可视部分的item编号
	int mFirstItem = 0;

	// 当前屏幕可视的item数量
	int mVisibleItem = 0;

	// 列表中总共item数量
	int mTotalItem = 0;

	/**
	 * While this is true, showDelete and showNormal do nothing, so a tap during an animation
	 * cannot toggle selection mode twice.
	 */
	boolean isAnimationRunning = false;

	private String mCallBack;

	Handler mHandler = new ContactHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);

		// Registered under the class name, which is the same key onDestroy removes.
		ImageLoaderManager.getInstance().addUrl(
				ContactActivity.class.getName(), this);

		mCallBack = MessageBus.getInstance().addListener(this);
		mListView = (ListView) findViewById(R.id.contact_list);
		mBtnDelete = (LinearLayout) findViewById(R.id.delete_layout);
		mTxtTitle = (TextView) findViewById(R.id.title_text);
		mBlackList = (ImageView) findViewById(R.id.right_button);
		mBtnBack = (ImageView) findViewById(R.id.back_button);
		mLayoutNoMsg = (LinearLayout) findViewById(R.id.no_msg_layout);
		mPrepareing = (TextView) findViewById(R.id.preparing_text);
		mLayoutHasMsg = (LinearLayout) findViewById(R.id.has_msg_layout);
		mBtnBack.setOnClickListener(mOnClickListener);

		mBlackList.setOnClickListener(mOnClickListener);
		mBlackList.setImageResource(R.drawable.black_list_icon);
		mBlackList.setVisibility(View.VISIBLE);

		findViewById(R.id.right_view).setVisibility(View.GONE);
		
		mTxtTitle.setText(getString(R.string.contact_title));

		mBtnDelete.setOnClickListener(mOnClickListener);

		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnItemLongClickListener(mOnItemLongClickListener);
	}

	private Animation.AnimationListener mShowAnimationListener = new ContactHideAnimListener(
			this);

	private Animation.AnimationListener mHIdeAnimationListener = new ContactDeleteAnimListener(
			this);

	private AdapterView.OnItemClickListener mOnItemClickListener = new ContactItemClickListener(
			this);

	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new ContactItemLongClickListener(
			this);

	private View.OnClickListener mOnClickListener = new ContactActionClickListener(this);

	private ActionCallback mUpdateHandle = new ContactRefreshListener(this);

	/**
	 * Reloads the conversations that have messages. When there are none, it shows the no-message
	 * layout and leaves selection mode, but the adapter keeps its old items. Otherwise it sorts
	 * with ContactTimeComparator, then either creates the adapter once or replaces its items.
	 */
	final void reflashList() {
		List recentContacts = ContactManager.getInstance()
				.getContactsWithMessages();
		if (recentContacts == null || recentContacts.size() == 0) {
			mLayoutHasMsg.setVisibility(View.GONE);
			mLayoutNoMsg.setVisibility(View.VISIBLE);
			// Leaves selection mode so the delete bar is put away when nothing remains to select.
			if (mAdapter != null && mAdapter.isSelectionMode()) {
				showNormal();
			} 
			return;
		}
		mLayoutHasMsg.setVisibility(View.VISIBLE);
		mLayoutNoMsg.setVisibility(View.GONE);

		Collections.sort(recentContacts, new ContactTimeComparator());

		if (mAdapter == null) {
			mAdapter = new MessageSelectAdapter(this, recentContacts);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.replaceItems(recentContacts);
		}
	}

	/**
	 * The dialog is created lazily and reused. It is shown only when not already visible, so
	 * repeated calls do not stack dialogs. Touching outside does not close it.
	 */
	final void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setMessage(this.getString(R.string.loading_message));
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * When offline, it shows the preparing notice and disables the black-list button. When online,
	 * it hides the notice and sets the button from the unread count.
	 */
	final void checkPreparing() {
		if (XmppManager.getInstance().isConnected()) {
			mPrepareing.setVisibility(View.GONE);
			reflashUnread();
			return;
		} else {
			mPrepareing.setVisibility(View.VISIBLE);
			mBlackList.setEnabled(false);
		}

	}

	final void hideProgress() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPreparing();
		// Checks the connection and reloads the list on every resume, so changes made while paused
		// show up.
		mHandler.sendEmptyMessage(MSG_REFLASH_LIST);
	}

	final void endReflsh() {

		SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
		String label = df.format(System.currentTimeMillis());

	}

	/**
	 * Enters selection mode and animates the delete bar in. Nothing happens if an animation is
	 * running or selection mode is already on. The animation is loaded once and reused.
	 */
	final void showDelete() {
		if (!isAnimationRunning && !mAdapter.isSelectionMode()) {
			mAdapter.setSelectionMode(true);
			if (mAnimShow == null) {
				mAnimShow = AnimationUtils.loadAnimation(this, R.anim.delete_bar_show);
				mAnimShow.setAnimationListener(mShowAnimationListener);
			}
			mBtnDelete.setVisibility(View.VISIBLE);
			mBtnDelete.clearAnimation();
			mBtnDelete.startAnimation(mAnimShow);
		}
	}

	/**
	 * Reverse of showDelete. The bar is only animated out here, not hidden.
	 */
	final void showNormal() {
		if (!isAnimationRunning && mAdapter.isSelectionMode()) {
			mAdapter.setSelectionMode(false);
			if (mAnimHide == null) {
				mAnimHide = AnimationUtils.loadAnimation(this, R.anim.delete_bar_hide);
				mAnimHide.setAnimationListener(mHIdeAnimationListener);
			}
			mBtnDelete.clearAnimation();
			mBtnDelete.startAnimation(mAnimHide);
		}
	}

	/**
	 * An empty selection shows no dialog. The count fills the prompt, so 3 selected contacts gives
	 * a prompt about 3.
	 */
	final void onContactDelete(List list) {
		int size = list.size();
		if (size == 0) {
			return;
		}
		String prompt = getString(R.string.delete_contacts_prompt, size);
		showDialog(prompt, R.string.delete_confirm, new ContactDeleteConfirmListener(this));
	}

	private void showDialog(String prompt, int comfirmBtn,
			DialogInterface.OnClickListener comfirmListener) {
		MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setMessage(prompt);
		builder.setMessageColor(this.getResources().getColor(R.color.dialog_message_text));
		builder.setPositiveButton(comfirmBtn, comfirmListener);
		builder.setNegativeButton(R.string.cancel,
				new ContactDialogCancelListener(this));
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.show();
	}

	final void onUnReadClear() {
		showDialog(getString(R.string.clear_unread_prompt),
				R.string.clear_unread_confirm, new ContactClearConfirmListener(this));
	}

	final void startDelete() {
		// Copies the selection first, so later changes to the adapter's selected items do not
		// reach the background thread.
		new ChatListThread(new ArrayList(mAdapter.getSelectedItems())).start();
	}

	/**
	 * The black-list button is enabled only while the unread count is above zero.
	 */
	final void reflashUnread() {
		int unreadMessages = ContactManager.getInstance().getUnreadCount();
		if (unreadMessages > 0) {
			mBlackList.setEnabled(true);
		} else {
			mBlackList.setEnabled(false);
		}

	}

	private AbsListView.OnScrollListener mOnScrollListener = new ContactScrollListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallBack != null) {
			MessageBus.getInstance().removeListener(mCallBack);
			mCallBack = null;
		}
		ImageLoaderManager.getInstance().removeUrl(
				ContactActivity.class.getName());
	}

	/**
	 * 7019, 7020 and 7042 all reload the list. 7044 updates the button directly without going
	 * through the handler.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		int msgType = msg.getMessageType();
		switch (msgType) {
		case 7017:
			mHandler.sendEmptyMessage(7017);
			break;
		case 7018:
			mHandler.sendMessage(mHandler.obtainMessage(7018, this
					.getString(R.string.contact_notice)));
			break;
		case 7019:
		case 7020:
		case 7042:
			mHandler.sendEmptyMessage(MSG_REFLASH_LIST);
			break;
		case 7027:
			mHandler.sendEmptyMessage(7027);
			break;
		case 7044:
			reflashUnread();
			break;
		case 20000008:
			mHandler.sendEmptyMessage(20000008);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves selection mode. Only a back press outside selection mode closes the
		// screen.
		if(mAdapter != null && mAdapter.isSelectionMode()) {
			this.showNormal();
		}else {
			super.onBackPressed();
		}
	}

}
