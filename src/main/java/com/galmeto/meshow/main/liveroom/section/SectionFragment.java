/*
 * Pager page that shows the live rooms of one category. It is built with a CategoryItem, whose id
 * and CDN state configure a RoomListAdapter in onCreateView. onCreateView also registers the
 * fragment on the MessageBus. Room list replies arrive in onMsg, and a fragment accepts a
 * successful reply only when the reply's int param equals its own cataId. Refresh requests come
 * from the retry button, from pull-to-refresh, and from reloadData, which
 * SectionPageChangeListener calls when the page is selected.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.parser.CategoryItem;
import com.galmeto.meshow.model.ItemList;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SectionFragment extends Fragment implements MessageListener{

	private PullToRefresh refreshLayout;
	/**
	 * Package-private so RefreshClickListener and RefreshListener can reach the adapter and
	 * loading bar.
	 */
	RoomListAdapter adapter;
	AnimProgressBar loadingBar;
	private View noDataView;

	private ListView listView;
	private List items;

	/**
	 * Stays -1 when the no-argument constructor is used. onMsg matches replies against it, so
	 * every fragment picks only its own category's rooms from the shared bus.
	 */
	private int cataId = -1;
	private StreamSource apiType = StreamSource.API;

	/**
	 * Shows the no-data view only until the first non-empty list arrives. Example: an empty reply
	 * shows it and firstLoad stays true. A later reply with 3 rooms hides it and sets firstLoad
	 * false. After that, even an empty reply keeps it hidden.
	 */
	private boolean firstLoad = true;
	private CategoryItem cata;

	private String callbackKey;
	private ResponseDispatcher taskManager = new ResponseDispatcher();
	
	// get position of this fragment in adapter list
	private int position = -1;
	
	public SectionFragment() {
	}

	/**
	 * Copies the category id and CDN state that onCreateView hands to the adapter. With a null
	 * category, every field keeps its default: cataId -1, StreamSource.API and position -1.
	 */
	public SectionFragment(CategoryItem cata,int position) {
		if (cata != null) {
			this.cata = cata;
			cataId = this.cata.getCategoryId();
			apiType = this.cata.getCdnState();
			this.position = position;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kk_section_fragment_layout, container, false);
		LogUtil.logInfo("SectionFragment", "mCataID == " + cataId);
		noDataView = root.findViewById(R.id.section_no_data);
		noDataView.setVisibility(View.GONE);
		
		refreshLayout = (PullToRefresh)root.findViewById(R.id.pulltorefresh);
		loadingBar = (AnimProgressBar)root.findViewById(R.id.loading_progress);
		listView = (ListView)root.findViewById(R.id.popularity);
		items = new ArrayList();
		// cataId and apiType must already hold the constructor's values here, because the adapter
		// is built with them.
		adapter = new RoomListAdapter(getActivity(), items, cataId, apiType);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new RoomClickListener(this));
		loadingBar.setOnRetryListener(new RefreshClickListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		// register for room list messages
		callbackKey = MessageBus.getInstance().addListener(this);
		
		return root;
	}
	
	public final int getCataId(){
		return cataId;
	}

	/**
	 * Called by SectionPageChangeListener when this page is selected. Before onCreateView runs,
	 * the adapter is null and the call only logs.
	 */
	public final void reloadData(){
		if(adapter == null){
			LogUtil.logInfo("SectionFragment", "mSectionRoomAdapter is null");
			return;
		}
		adapter.refresh();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Balances the addListener in onCreateView, using the saved key.
		MessageBus.getInstance().removeListener(callbackKey);
		callbackKey = null;
		if(taskManager != null){
			taskManager.startDispatch();
		}
		if(adapter != null){
			adapter.releaseResources();
		}
	}
	
	@Override
	public final void onMsg(final AppMessage msg) {
		switch (msg.getMessageType()) {
		case 20010302: // room list result
			LogUtil.logInfo("SectionFragment", "rc === 0");
			LogUtil.logInfo("SectionFragment", " msg.getLParam() === " + msg.getILParam() + ", cataId: " + cataId);
			if (msg.getRc() == 0) {
				// Every registered fragment receives every room list reply. Only the fragment
				// whose cataId equals the reply's int param updates its list.
				if (msg.getILParam() == cataId) {
					ItemList itemList = (ItemList) msg.getData();
					if (itemList != null) {
						List items = itemList.getItems();
						if (items != null) {
							if(firstLoad && items.size() <= 0){
								noDataView.setVisibility(View.VISIBLE);						
							}else{
								noDataView.setVisibility(View.GONE);
								firstLoad = false;
							}
							adapter.addRooms(items);
							loadingBar.setVisibility(View.GONE);
							loadingBar.stopLoading();
							// Formats the refresh time as 24-hour hours and minutes, for example
							// 14:05, for the pull-to-refresh header.
							SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
									Locale.US);
							String dateStr = timeFormat
									.format(System.currentTimeMillis());
							refreshLayout.setLastUpdateText(getString(R.string.last_update, dateStr));
						} else {
							loadingBar.showError(R.string.kk_load_failed);
						}
					} else {
						loadingBar.showError(R.string.kk_load_failed);
					}
				}
			} else {
				// Failure replies are not matched by int param. The error is shown only by the
				// fragment whose cataId equals the page SectionActivity last recorded as selected.
				FragmentActivity activity = getActivity();
				if (activity instanceof SectionActivity && ((SectionActivity) activity).getFragmentCataId() == cataId) {
					loadingBar.showError(R.string.kk_load_failed);					
				}
			}
			break;
		default:
		}
	}

}
