/*
 * Backs a ListView of actors with paged loading. refresh asks HttpManager for the first page at
 * offset 0, and appendData merges each page it is given. While more pages may exist, getCount adds
 * one trailing row; when getView binds that row, it requests the next page at an offset equal to
 * the current list size. The flags refreshing, loadingMore and isEnd carry state between these
 * calls, and appendData resets the first two. Avatar taps open a name card through
 * UserNameCardClickListener, and row taps go to the listener set by setItemClickListener.
 */
package com.galmeto.meshow.main.oto;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class OTOActorListAdapter extends BaseAdapter {
	private final String TAG = OTOActorListAdapter.class.getSimpleName();

	/**
	 * This is a raw list. getActor casts each element, so only RoomSummary objects may be
	 * appended.
	 */
	private ArrayList actorList;

	private ImageLoader2 thumbLoader;

	Context context;

	private ListView listView;

	/**
	 * These values must match the case labels 0 and 1 in getView's switches and stay below
	 * getViewTypeCount, which returns 2.
	 */
	private final int normalViewType = 0;
	private final int loadMoreViewType = 1;
	/**
	 * Set by refresh so that the next appendData replaces the list instead of extending it.
	 */
	private boolean refreshing;
	/**
	 * Set when the load-more row sends a request and cleared by appendData; while it is true,
	 * rebinding that row sends no second request.
	 */
	private boolean loadingMore;
	private boolean loadFailed;
	private View.OnClickListener itemClickListener;
	private ImageCache imageConfig;
	private int itemWidth = 260;
	private int itemHeight = 260;
	/**
	 * Starts true so that no load-more row shows before the first page arrives; appendData then
	 * sets it from the size of each page.
	 */
	private boolean isEnd = true;
	/**
	 * Only used in appendData's log line.
	 */
	private int total;


	public OTOActorListAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.actorList = new ArrayList();
		
		// The cache config and the loader both use the 260 by 260 item size, and the cache is
		// initialised before any row can request an image.
		imageConfig = new ImageCache("picture");
		imageConfig.cache = ImageCacheFactory.create(context);
		imageConfig.height = itemHeight;
		imageConfig.width = itemWidth;
		thumbLoader = new ImageLoader(context, itemWidth, itemHeight);
		thumbLoader.setImageDisplayer(new ImageDisplayer(context, imageConfig));
		thumbLoader.setLoadingImage(R.drawable.kk_image_default);
		thumbLoader.getCache().init();
		notifyDataSetChanged();

	}
	
	/**
	 * Only rows inflated after this call get the listener, because getView attaches it when a row
	 * view is first created, not when a row is reused.
	 */
	public final void setItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}

	public final void appendData(ArrayList roomList) {
		// An empty or null page ends paging and clears both request flags, but leaves the current
		// list untouched even during a refresh.
		if ((roomList == null) || (roomList.size() == 0)) {
			LogUtil.logError(TAG, "append Room Data is null ");
			loadingMore = false;
			refreshing = false;
			isEnd = true;
			notifyDataSetChanged();
			return;
		} else
			LogUtil.logInfo(TAG,
					"append Room Data for adapter, size = "
							+ roomList.size() + " , total = " + total);
		if (refreshing)
			actorList.clear();
		loadingMore = false;
		refreshing = false;
		// Entries already present, as found by contains using the element's equals, are skipped,
		// so an overlapping page adds only new actors.
		for (int i = 0;; i++) {
			if (i >= roomList.size()) {
				// A page of 20 items, counted before duplicates are dropped, keeps paging open:
				// isEnd stays false and getCount reports one extra row, while a page of 15 sets
				// isEnd and removes that row.
				isEnd = (roomList.size() < 20);
				notifyDataSetChanged();
				return;
			}
			if (actorList.contains(roomList.get(i)))
				continue;
			actorList.add(roomList.get(i));
		}
		
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void refresh() {
		LogUtil.logInfo(TAG, "refresh");
		// When getNetworkType returns 0, a toast is shown and no request is made, so refreshing
		// stays unchanged.
		if (MeshowUtil.getNetworkType(this.context) == 0) {
			MeshowUtil.showToast(this.context, R.string.kk_error_no_network);
			return;
		}
		refreshing = true;
		// Offset 0 asks for the first page; the old list is replaced when appendData is next
		// called while refreshing is still set.
		HttpManager.getInstance().getOTOList(0);
	}

	/**
	 * With 40 actors and isEnd false this returns 41, and position 40 is then the load-more row.
	 */
	public int getCount() {
		if (actorList != null) {
			int count = actorList.size();
			if (!isEnd)
				return count + 1;
			return count;
		}
		return 0;
	}

	public Object getItem(int position) {
		return getActor(position);
	}

	/**
	 * Returns null for the load-more position or for any index outside the list, and getItem
	 * passes that on unchanged.
	 */
	private RoomSummary getActor(int position) {
		if (position >= 0 && position < actorList.size()) {
			return (RoomSummary) actorList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		LogUtil.logDebug(TAG, "seeAdapter getItemViewType > " + position
				+ " > isEnd " + isEnd + " mList > " + actorList);
		// the extra row after the last actor shows the load-more view
		if ((isEnd) || (actorList == null)
				|| (position != actorList.size()))
			return normalViewType;
		return loadMoreViewType;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int i = getItemViewType(position);
		LogUtil.logDebug(TAG, "seeAdapter > " + i);
		ActorViewHolder holder;
		// A new row's holder gets fields for its own type only; reused views bring back the holder
		// stored here, and the ListView hands back only views of the same type, as declared by
		// getViewTypeCount and getItemViewType.
		if (convertView == null) {
			holder = new ActorViewHolder(this);
			switch (i) {
			case 0:
				convertView = View.inflate(context,
						R.layout.kk_oto_room_item, null);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.image_oto_list_avator);
				holder.stateView = (ImageView) convertView.findViewById(R.id.image_oto_list_state);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.text_oto_nickname);
				holder.iconView = (TextView) convertView.findViewById(R.id.text_oto_icon);
				holder.cityView = (TextView) convertView.findViewById(R.id.text_oto_city);
				holder.priceView = (TextView) convertView.findViewById(R.id.text_oto_price);
				holder.genderView = (ImageView) convertView.findViewById(R.id.image_oto_list_gener);
				holder.avatarOverView = (ImageView) convertView.findViewById(R.id.image_oto_list_avator_over);
				holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.layout_oto_list_main);
				holder.lineTopView = convertView.findViewById(R.id.layout_oto_list_line_top);
				// The avatar and the main layout both carry the actor as a tag, which their click
				// listeners read to know which row was tapped.
				holder.avatarView.setOnClickListener(avatarClickListener);
				holder.mainLayout.setOnClickListener(itemClickListener);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = View.inflate(context,
						R.layout.kk_room_list_loadmore, null);
				holder.loadingProgress = (ProgressBar) convertView
						.findViewById(R.id.loading_more_progress);
				holder.loadingInfo = (TextView) convertView
						.findViewById(R.id.loading_more_info);
				convertView.setTag(holder);
			}
		} else {
			holder = (ActorViewHolder) convertView.getTag();				
		}
		switch (i) {
		case 0:
			RoomSummary actor = getActor(position);
			if (actor != null) {
				convertView.setVisibility(View.VISIBLE);
				holder.avatarView.setTag(actor);
				// Only the first row shows the top divider; the else branch hides it again because
				// views are reused.
				if(position==0){
					holder.lineTopView.setVisibility(View.VISIBLE);
				}else{
					holder.lineTopView.setVisibility(View.GONE);
				}
				holder.mainLayout.setTag(actor);
				
				if (!TextUtils.isEmpty(actor.getImageUrl())) {
					thumbLoader.loadImage(actor.getImageUrl(),
							R.drawable.kk_default_avatar_small_human,
							holder.avatarView);
				} else {
					holder.avatarView
							.setImageResource(R.drawable.kk_default_avatar_small_human);
				}
				holder.genderView.setImageResource(actor.getType()==1?R.drawable.kk_sex_man:R.drawable.kk_sex_woman);
				holder.nicknameView.setText(actor.getName());
				// 城市
				if (actor.getLevel() > 0) {
					holder.cityView
							.setText(RegionManager.getInstance()
									.getLocationName(actor.getLevel(), context));
				} else {
					holder.cityView.setText("");
				}
				holder.priceView.setText(context.getString(R.string.oto_list_price, (int) actor.getScore()));
				// getCount selects one of two flag labels. The flag is coloured only when getState
				// is non-zero and greyed with the hint colour otherwise; any other count clears
				// the text.
				if(actor.getCount()==15){
					holder.iconView.setText(context.getString(R.string.kk_string_studio_funny_flag));
					if(actor.getState()!=0){
						holder.iconView.setTextColor(context.getResources().getColor(R.color.kk_color_studio_funny_flag));
					}else{
						holder.iconView.setTextColor(context.getResources().getColor(R.color.kk_app_color_edit_hint));
					}
				}else if(actor.getCount()==12){
					holder.iconView.setText(context.getString(R.string.kk_string_studio_avtor_flag));
					if(actor.getState()!=0){
						holder.iconView.setTextColor(context.getResources().getColor(R.color.kk_color_studio_avtor_flag));
					}else{
						holder.iconView.setTextColor(context.getResources().getColor(R.color.kk_app_color_edit_hint));
					}
				}else{
					holder.iconView.setText("");
				}
				// States 1 and 2 differ only in the state icon, while state 0 greys all three
				// texts and shows the avatar overlay. Any other value leaves these views as the
				// reused row last set them.
				switch (actor.getState()) {
				case 1:
					holder.stateView.setImageResource(R.drawable.icon_oto_livestate_busy);
					holder.nicknameView.setTextColor(context.getResources().getColor(R.color.kk_text_black));
					holder.cityView.setTextColor(context.getResources().getColor(R.color.kk_app_tips_text));
					holder.priceView.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
					holder.avatarOverView.setVisibility(View.GONE);
					break;
				case 2:
					holder.stateView.setImageResource(R.drawable.icon_oto_livestate_live);
					holder.nicknameView.setTextColor(context.getResources().getColor(R.color.kk_text_black));
					holder.cityView.setTextColor(context.getResources().getColor(R.color.kk_app_tips_text));
					holder.priceView.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
					holder.avatarOverView.setVisibility(View.GONE);
					break;
				case 0:
					holder.stateView.setImageResource(R.drawable.icon_oto_livestate_off);
					holder.nicknameView.setTextColor(context.getResources().getColor(R.color.kk_app_color_edit_hint));
					holder.cityView.setTextColor(context.getResources().getColor(R.color.kk_app_color_edit_hint));
					holder.priceView.setTextColor(context.getResources().getColor(R.color.kk_app_color_edit_hint));
					holder.avatarOverView.setVisibility(View.VISIBLE);
					break;
				}
				
			}else{
				// A normal-type position with no actor is hidden rather than bound.
				convertView.setVisibility(View.GONE);
			}
			break;
		case 1:
			// Binding the load-more row is what triggers paging: the next page is requested with
			// the current list size as offset, for example offset 40 when 40 actors are held.
			if (!loadingMore) {
				if (loadFailed) {
					holder.loadingProgress
							.setVisibility(View.GONE);
					holder.loadingInfo
							.setVisibility(View.VISIBLE);
					holder.loadingInfo
							.setText(R.string.kk_load_failed);
					// The failure text is shown once; clearing loadFailed means the next bind of
					// this row sends a new request.
					loadFailed = false;
				} else {
					loadingMore = true;
					holder.loadingProgress.setVisibility(View.VISIBLE);
					holder.loadingInfo.setVisibility(View.VISIBLE);
					holder.loadingInfo.setText(R.string.kk_loading);
					HttpManager.getInstance().getOTOList(actorList.size());
				}
			}
			break;
		}
		return convertView;
	}
	
	
	
	/**
	 * Although it is declared after the constructor, this field initializer runs before the
	 * constructor body, so the listener is set before any getView call.
	 */
	private View.OnClickListener avatarClickListener = new UserNameCardClickListener(this);
	
	

	

	public final ImageLoader2 getThumbLoader() {
		return thumbLoader;
	}

	public final static void noop() {
	}

	/**
	 * Clears the image cache, drops the loader and detaches this adapter from its ListView; after
	 * this, getThumbLoader returns null.
	 */
	public final void release() {
		if (thumbLoader != null) {
			thumbLoader.getCache().clear();
			thumbLoader = null;
		}
		if (listView != null) {
			listView.setAdapter(null);
		}

	}
}
