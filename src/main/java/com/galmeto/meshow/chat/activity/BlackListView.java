/*
 * Shows the user's blacklist as a list that switches between loading, empty, list and failed
 * states, and lets the user remove entries. The view registers on the message bus when built with
 * attributes and unregisters on detach. Bus replies arrive in onMsg, which updates blackList and
 * posts numbered messages to a handler. Removal runs through a prompt dialog, then a
 * blacklist-remove IQ sent over XMPP, then a reply matched against the stored request id. Sorting,
 * lookup and removal synchronize on the current list object.
 */
package com.galmeto.meshow.chat.activity;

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

import com.galmeto.xmpp.message.xmpp.BlacklistRemoveIq;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.xmpp.XmppPacketBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BlackListView extends FrameLayout implements View.OnClickListener, MessageListener {
	final String TAG = BlackListView.class.getName();

	Context context;

	ListView listView;

	LinearLayout emptyLayout;

	AnimProgressBar progressBar;

	CustomProgressDialog progressDialog;

	/**
	 * Holds Conversation entries; it is replaced wholesale by the contact manager's recent
	 * contacts when a successful query reply or a clear notice arrives.
	 */
	List blackList = new ArrayList(5);

	View.OnClickListener onClickListener = new BlackListButtonListener(this);

	BaseAdapter adapter = new BlackListAdapter(this);

	/**
	 * Last remove request sent; a remove reply is acted on only when its id matches this one,
	 * ignoring case.
	 */
	BlacklistRemoveIq request = null;

	private Handler handler;

	/**
	 * Key returned by the message bus on registration, kept so onDetachedFromWindow can
	 * unregister.
	 */
	private String callBack = null;

	Dialog dialog;

	// Switches between loading (1), empty (2), list (3) and load-failed (4) states
	static void showState(BlackListView view, int state) {
		// State 1 starts the loading animation, while state 4 keeps the progress bar visible to
		// show its failed look; any other value changes nothing.
		switch (state) {
		case 1:
			view.progressBar.setVisibility(View.VISIBLE);
			view.emptyLayout.setVisibility(View.INVISIBLE);
			view.listView.setVisibility(View.INVISIBLE);
			view.progressBar.showLoading();
			break;
		case 2:
			view.progressBar.stopLoading();
			view.progressBar.setVisibility(View.INVISIBLE);
			view.listView.setVisibility(View.INVISIBLE);
			view.emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			view.progressBar.setVisibility(View.INVISIBLE);
			view.progressBar.stopLoading();
			view.emptyLayout.setVisibility(View.INVISIBLE);
			view.listView.setVisibility(View.VISIBLE);
			break;
		case 4:
			view.progressBar.setVisibility(View.VISIBLE);
			view.progressBar.showLoadFailed();
			view.emptyLayout.setVisibility(View.INVISIBLE);
			view.listView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a remove IQ naming one user id and stores it as the pending request so onMsg can
	 * match the reply before it is sent over XMPP.
	 */
	static void sendRemoveRequest(BlackListView view, long userId) {
		BlacklistRemoveIq iq = new BlacklistRemoveIq();
		iq.setId(MessageParser.generateId());
		iq.addItem(String.valueOf(userId));
		view.request = iq;
		// The id is regenerated here; since view.request is the object actually sent, onMsg
		// compares replies against this final id.
		view.request.setId(MessageParser.generateId());
		XmppManager.getInstance().sendPacket(view.request);
	}

	/**
	 * The prompt embeds the contact's nickname; confirming hands the contact to the remove
	 * listener, and the built dialog is kept in view.dialog.
	 */
	static void showRemovePrompt(BlackListView view, Conversation contact) {
		String prompt = view.context.getString(R.string.black_list_remove_prompt, contact.getNickname());
		MessageDialogBuilder builder = new MessageDialogBuilder(view.context);
		builder.setMessage(prompt);
		builder.setPositiveButton(R.string.black_list_remove_confirm,
				new BlackListRemoveListener(view, contact));
		builder.setNegativeButton(R.string.cancel, new BlackListCancelListener(view));
		view.dialog = builder.create();
		view.dialog.show();
	}

	/**
	 * Creates the progress dialog once and reuses it; touches outside and the back key cannot
	 * close it, so hideProgress must.
	 */
	static void showProgress(BlackListView view) {
		if (view.progressDialog == null) {
			view.progressDialog = new CustomProgressDialog(view.context);
			view.progressDialog.setCanceledOnTouchOutside(false);
			view.progressDialog.setCancelable(false);
		}
		view.progressDialog.show();
	}

	/**
	 * Shows the progress bar and sends the blacklist query; the reply is handled later in onMsg.
	 */
	static void queryBlackList(BlackListView view) {
		view.progressBar.setVisibility(View.VISIBLE);
		XmppManager.getInstance().sendPacket(XmppPacketBuilder.createBlacklistQuery());
	}

	/**
	 * Sorts in place under the list's lock, so this cannot interleave with findContact or the
	 * removals in onMsg.
	 */
	static void sortBlackList(BlackListView view) {
		synchronized (view.blackList) {
			Collections.sort(view.blackList, new BlackListNameComparator(view));
		}
	}

	/**
	 * Registers on the message bus, inflates the layout, hides both list and empty layout until a
	 * state is chosen, routes retry taps to onClick, and creates the handler last.
	 */
	public BlackListView(Context cont, AttributeSet attrs) {
		super(cont, attrs);
		context = cont;

		callBack = MessageBus.getInstance().addListener(this);
		LayoutInflater.from(context).inflate(R.layout.black_list_view,
				this, true);
		listView = (ListView) this.findViewById(R.id.black_list);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		
		TextView txtMessage = (TextView) findViewById(R.id.empty_message);
		txtMessage.setText(R.string.black_list_empty_message);
		
		TextView noteList = (TextView) findViewById(R.id.empty_note);
		noteList.setText(R.string.black_list_empty_note);
		
		emptyLayout.setVisibility(View.INVISIBLE);
		listView.setVisibility(INVISIBLE);

		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BlackListItemClickListener(this));

		progressBar = (AnimProgressBar) findViewById(R.id.progress_bar);
		progressBar.setRetryListener(this);
		
		progressBar.setVisibility(View.INVISIBLE);

		handler = new BlackListHandler(this);
	}

	/**
	 * Inflates no layout and sets no handler, views or bus registration; refresh, onClick and
	 * onMsg rely on the attribute constructor having run.
	 */
	public BlackListView(Context cont) {
		super(cont);
	}

	public final void refresh() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Closes the dialog only if it was created and is showing, so repeated calls have no effect.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Dispatches bus messages by type: 7028 queues a refresh, 7026 and 7048 reload the list from
	 * the contact manager, and 7024 handles a remove reply.
	 */
	@Override
	public void onMsg(AppMessage msg) {
		int msgType = msg.getMessageType();
		int rc = msg.getRc();

		BlacklistRemoveIq remove = null;
		Conversation find;
		switch (msgType) {
		case 7028:
			handler.sendEmptyMessage(1);
			break;
		case 7026:
			// A return code of 0 replaces the list and picks the empty or list state from its
			// size; any other code queues message 4.
			if (rc == 0) {
				blackList.clear();
				blackList = ContactManager.getInstance().getRecentContacts();
				updateEmptyView();

			} else {
				handler.sendEmptyMessage(4);
			}
			break;

		case 7024:
			if (msg.getData() != null
					&& msg.getData() instanceof BlacklistRemoveIq) {
				remove = (BlacklistRemoveIq) msg.getData();
			}
			// Skips data that is not a remove IQ, replies when no request is pending, and replies
			// whose id differs from the last request.
			if (remove == null || request == null || !remove.getId().equalsIgnoreCase(request.getId())) {
				return;
			}
			// The progress dialog closes for every matching reply, whether it succeeded or failed.
			hideProgress();
			if (rc == 0) {
				if (msg.getData() != null
						&& msg.getData() instanceof BlacklistRemoveIq) {
					BlacklistRemoveIq removeIq = (BlacklistRemoveIq) msg
							.getData();
					List list = removeIq.getItems();
					synchronized (blackList) {
						// Each item is a user id string parsed with Long.valueOf; for example,
						// item "42" removes the entry whose user id is 42, if one is present.
						for (String ss : (List<String>) list) {
							long aa = Long.valueOf(ss);
							find = findContact(aa);
							if (find != null) {
                                blackList.remove(find);
							}
						}
					}
					updateEmptyView();
				}
			} else {
				// On failure nothing is removed; one toast is shown per reply item whose contact
				// is still in the list, naming that contact.
				for (String ss : (List<String>) remove.getItems()) {
					long aa = Long.valueOf(ss);
					find = findContact(aa);
					if (find != null) {
						String s = context.getString(R.string.black_list_remove_failed, find.getNickname());
						Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		case 7048:
			// The cleared notice is posted only when the change succeeded (long parameter 1; an
			// error reply gives 0). The list is reloaded in either case.
			if (msg.getILParam() != 0) {
				handler.sendMessage(handler.obtainMessage(6,
						context.getString(R.string.black_list_cleared)));
			}
			blackList.clear();
			blackList = ContactManager.getInstance().getRecentContacts();
			handler.sendEmptyMessage(5);
			updateEmptyView();
			break;

		}

	}

	/**
	 * Queues message 2 when the list is empty and 3 otherwise, the same numbers showState uses for
	 * the empty and list states.
	 */
	private void updateEmptyView() {
		if (blackList.size() == 0) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Linear search under the list lock that returns the first entry whose user id equals id, or
	 * null when none does, including for an empty list.
	 */
	final Conversation findContact(long id) {
		synchronized (blackList) {
			Iterator<Conversation> list = blackList.iterator();
			while (list.hasNext()) {
				Conversation s = list.next();
				if (s.getUserId() == id) {
					return s;
				}
			}
			return null;
		}
	}

	/**
	 * Unregisters from the bus with the stored key and closes any showing progress dialog, so a
	 * detached view leaves no dialog on screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (callBack != null) {
			MessageBus.getInstance().removeListener(callBack);
		}
		this.hideProgress();
	}
}
