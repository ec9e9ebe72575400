/*
 * Shows a list inside a frame layout, switching between loading, empty, list and retry views, and
 * keeps it in step with replies delivered through MessageBus. The two-argument constructor
 * registers for bus messages, inflates the layout and posts message 1 to its handler;
 * onDetachedFromWindow undoes the registration. items holds the MediaItem rows from the list
 * reply, while assistants holds RoomMember entries given by the host, which updateAssistantStates
 * uses to flag each row. Removal goes out through deleteAssistant, and message 10003016 then drops
 * the matching row by id and refreshes the view.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.MediaItem;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomDialogBuilder;
import com.galmeto.meshow.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AssistantListView extends FrameLayout implements
		View.OnClickListener, MessageListener {
	ListView listView;
	Context context;
	CustomProgressDialog loadingDialog;
	LinearLayout emptyLayout;
	AnimProgressBar progressBar;
	Handler handler;

	/**
	 * RoomMember entries set by the host; may stay null, in which case add and remove only post
	 * message 3 and no row is flagged.
	 */
	private List assistants;

	ImageLoader imageLoader;
	private ImageCache imageCache;
	/**
	 * Token from MessageBus.addListener, kept so onDetachedFromWindow can unregister; stays null
	 * when the one-argument constructor was used.
	 */
	private String registration = null;

	List items = new ArrayList(5);
	Dialog dialog;
	OnAssistantRemoveListener listener;

	public final void setListener(OnAssistantRemoveListener listener) {
		this.listener = listener;
	}

	View.OnClickListener clickListener = new AssistantRemoveClickListener(this);

	BaseAdapter adapter = new AssistantListAdapter(this);

	public AssistantListView(Context context) {
		super(context);
	}

	public AssistantListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		registration = MessageBus.getInstance().addListener(this);

		LayoutInflater.from(this.context).inflate(R.layout.assistant_list_view,
				this,true);
		
		listView = (ListView) findViewById(R.id.list_view);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		emptyLayout.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AssistantItemClickListener(this));
		progressBar = (AnimProgressBar) findViewById(R.id.progress_bar);
		progressBar.setRetryListener(this);
		progressBar.setVisibility(View.INVISIBLE);
		// The handler is created only after all views exist, and message 1 is posted at once to
		// start the first load.
		handler = new AssistantListHandler(this);
		handler.sendEmptyMessage(1);
		// Image size is 60 dp converted to pixels and truncated: at density 1.5 this is 90, at 2.0
		// it is 120.
		imageLoader = new ImageLoader(this.context, (int) (60.0F * AppPaths.density));
		imageCache = new ImageCache("picture");
		imageCache.cacheSize = ImageCacheFactory.getCacheSize(this.context);
		imageLoader.setDisplayer(new ImageDisplayer(this.context, imageCache));
	}

	// 1: loading, 2: empty list, 3: show list, 4: load failed
	void switchState(int state) {
		// After each state exactly one of progress bar, empty layout and list is visible; state 4
		// keeps the bar shown with its retry control, whose clicks reach onClick and post message
		// 1. Any other value leaves the views unchanged.
		switch (state) {
		case 1:
			progressBar.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			progressBar.startLoading();
			break;
		case 2:
			progressBar.stopLoading();
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			progressBar.setVisibility(View.INVISIBLE);
			progressBar.stopLoading();
			emptyLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 4:
			progressBar.setVisibility(View.VISIBLE);
			progressBar.showRetry();
			emptyLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	void notifyAssistantRemove(long id) {
		// Does nothing when no OnAssistantRemoveListener has been set.
		if (listener != null) {
			listener.removeAssistant(id);
		}
	}

	void showRemoveDialog(MediaItem item) {
		// The item name is put into the confirm text, and the positive button's listener receives
		// the item itself.
		String message = context.getString(R.string.remove_assistant_confirm,
				item.getItemName());
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage(message);
		builder.setMessageColor(getResources().getColor(R.color.dialog_message_text));
		builder.setPositiveButton(R.string.remove,
				new AssistantConfirmListener(this, item));
		builder.setNegativeButton(R.string.cancel,
				null);
		dialog = builder.create();
		dialog.show();
	}

	/** The removal is asked for: the list waits for 10003016. */
	void showPickUpDone() {
		showLoading();
	}

	void deleteAssistant(long id) {
		HttpManager.getInstance().requestRevokeAssistant(id);
	}

	void showLoading() {
		// Created once and reused; it cannot be cancelled by touch or back key, so it stays up
		// until dismissLoading runs.
		if (loadingDialog == null) {
			loadingDialog = new CustomProgressDialog(context);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	void requestAssistants() {
		// The bar is shown before the request goes out; the reply arrives later through onMsg.
		progressBar.setVisibility(View.VISIBLE);
		HttpManager.getInstance().requestAssistantList();
	}

	// 标记每一项是否在管理员列表中，要同步
	void updateAssistantStates() {
		// Each row gets state 1 when its id equals some assistant's userId, else 0; with
		// assistants null every row gets 0. Locks items first, then assistants.
		synchronized (items) {
			for (Object object : items) {
				MediaItem item = (MediaItem) object;
				if (containsAssistant(item.getItemId())) {
					item.setAssistantState(1);
					continue;
				}
				item.setAssistantState(0);
			}
		}
	}

	void sortItems() {
		synchronized (items) {
			Collections.sort(items, new AssistantComparator(this));
		}
	}

	void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onMsg(AppMessage msg) {
		int type = msg.getMessageType();
		int code = msg.getRc();
		switch (type) {
		// Message 7028 closes the loading dialog and posts message 1 to load again.
		case 7028:
			dismissLoading();
			handler.sendEmptyMessage(1);
			break;
		case 10003016:
			dismissLoading();
			if (code == 0) {
				//remove and update ui
				Long id = (Long) msg.getData();
				MediaItem item = findAssistant(id);
				if (item != null) {
					items.remove(item);
					refreshView();
				}
			} else {
				Long id = (Long) msg.getData();
				MediaItem item = findAssistant(id);
				// On failure the toast names the item; if the id is no longer in items nothing is
				// shown.
				if (item != null) {
					String s = context
							.getString(R.string.remove_assistant_failed,
									item.getItemName());
					Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case 10003017:
			if (code == 0) {
				// The old list is cleared and then replaced by the reply's list, so the rows come
				// from the latest reply.
				items.clear();
				items = (List) msg.getData();
				refreshView();
			}
			else
			{
				// Failure posts message 4, the number switchState uses for a failed load.
				handler.sendEmptyMessage(4);
			}
			break;
		}
	}

	private void refreshView() {
		// The count is read from the adapter before the state message is posted; an empty items
		// list posts 2, otherwise 3, matching switchState's numbers.
		int c = adapter.getCount();
		if (items.size() == 0)
			handler.sendEmptyMessage(2);
		else
			handler.sendEmptyMessage(3);
		if (countText != null)
			countText.setText(context
					.getResources()
					.getString(R.string.assistant_count,
							Integer.valueOf(c)));
	}

	MediaItem findAssistant(long id) {
		// Linear scan returning the first row whose id matches, or null when none does.
		synchronized (items) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				MediaItem item = (MediaItem) iterator.next();
				if (item.getItemId() == id)
					return item;
			}
		}
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Undoes the constructor's bus registration, then closes the image displayer and hides any
		// loading dialog as the view leaves the window.
		if (registration != null) {
			MessageBus.getInstance().removeListener(registration);
		}
		if (imageLoader != null) {
			imageLoader.getDisplayer().setClosed(true);
		}
		dismissLoading();
	}

	public final void setAssistants(List list) {
		synchronized (list) {
			// The list is kept by reference, so later edits by the host show here; message 3
			// follows.
			assistants = list;
		}
		handler.sendEmptyMessage(3);
	}

	TextView countText;

	public final void setCountView(TextView textView) {
		countText = textView;
	}

	// 添加管理员，要同步
	public final void addAssistant(RoomMember roomMember) {
		// Null members are ignored; duplicates are rejected through contains, so RoomMember's
		// equals decides what counts as the same member.
		if (roomMember != null) {
			if (assistants != null) {
				synchronized (assistants) {
					if (!assistants.contains(roomMember)) {
						assistants.add(roomMember);
					}
				}
			}
			handler.sendEmptyMessage(3);
		}
	}

	// 取消管理员，要同步
	public final void removeAssistant(RoomMember roomMember) {
		if (roomMember != null) {
			if (assistants != null) {
				synchronized (assistants) {
					if (assistants.contains(roomMember)) {
						assistants.remove(roomMember);
					}
				}
			}
			handler.sendEmptyMessage(3);
		}
	}

	// 检查这个用户是否存在于管理员列表中，要同步
	private boolean containsAssistant(long userId) {
		if (assistants != null) {
			synchronized (assistants) {
				for (Iterator iterator = assistants.iterator(); iterator
						.hasNext();) {
					RoomMember iteratorRoomMember = (RoomMember) iterator
							.next();
					if (iteratorRoomMember.userId == userId) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
