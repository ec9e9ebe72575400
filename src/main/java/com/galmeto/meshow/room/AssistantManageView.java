/*
 * Shows a list backed by a ManageAdapter plus a manage button: the constructor inflates
 * assistant_manage_view into this view, attaches the adapter and a ManageClickListener, and builds
 * a ManageHandler on the main looper.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;


public class AssistantManageView extends LinearLayout {
	private Context context;
	private ListView listView;
	
	private BaseAdapter adapter = new ManageAdapter(this);
	
	private Handler handler;

	public AssistantManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated into this view, so the list and the button show where this view is placed.
		LinearLayout assistantView = (LinearLayout) inflater.inflate(
				R.layout.assistant_manage_view, this, true);
		listView = (ListView) assistantView.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		assistantView.findViewById(R.id.manage_btn).setOnClickListener(new ManageClickListener(this));
		// Built on the main looper, so its messages run on the UI thread whatever thread creates
		// this view.
		handler = new ManageHandler(this,Looper.getMainLooper());
	}

	/** Redraws the assistant list. */
	final void refresh() {
		// Adapter notifications touch views, so call this on the UI thread.
		adapter.notifyDataSetChanged();
	}
}
