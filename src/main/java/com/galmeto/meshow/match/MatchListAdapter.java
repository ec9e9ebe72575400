/*
 * Feeds a list of match cards, each a banner image sized from the screen's short side with a
 * status line. While fewer cards than the server total have loaded, a load-more row follows the
 * last card. Pages arrive through appendMatches, which also stores the total from the first
 * non-empty page. Binding the footer in getView asks HttpManager for the next page and registers
 * the task with matchLoader. pendingOffset allows one request per offset until hideLoadMore clears
 * it, and getItemViewType returns only the card or footer type, so recycled rows keep to their
 * kind.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.MatchItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Match cards with a load-more footer shown after the last card while fewer than the total have
 * loaded.
 */
public final class MatchListAdapter extends BaseAdapter {
	
	Context context;
	private List matchList;
	private ImageLoader2 imageLoader;
	private ImageCache imageCache;
	private final int typeLoadMore = 0;
	private final int typeItem = 1;
	private final int typeExtra = 2;
	/**
	 * Values of MatchItem.getWidth that pick the status text in getView; a third state is matched
	 * as the literal 2.
	 */
	private final int stateZero = 0;
	private final int stateOne = 1;
	private final int flagZero = 0;
	private final int flagOne = 1;
	private View loadMore;
	private int itemWidth = 0;
	private int itemHeight = 0;
	public MatchListAdapter(Context context) {
		this.context = context;
		matchList = new ArrayList();
		// Card width is the short side less 22 density units rounded to pixels, e.g. 1080 px at
		// density 3: 22*3+0.5 = 66.5, truncated to 66, giving 1014; the next line then gives
		// 1014/2.61003861003861 ≈ 388.5, truncated to a height of 388.
		itemWidth = AppPaths.screenShortSide-(int)(22*AppPaths.density+0.5f);
		itemHeight = (int)(itemWidth/2.61003861003861);
		imageCache = new ImageCache("picture");
		imageCache.cacheFactory = ImageCacheFactory.create(this.context);
		// The loader is built with the card size, and getView sets every banner's layout params to
		// this same width and height.
		imageLoader = new ImageLoader(this.context, itemWidth, itemHeight);
		imageLoader.setDefaultImage(R.drawable.kk_match_default_bg);
		imageLoader.setImageDisplayer(new ImageDisplayer(this.context, imageCache));
	}

	/**
	 * Collects the page tasks that footer binds start in getView; cancelLoading passes them to
	 * startDispatch.
	 */
	private ResponseDispatcher matchLoader = new ResponseDispatcher();
	/**
	 * Taken from the first non-empty append and not changed afterwards; while it is 0 the list
	 * size is never below it, so getCount adds no footer.
	 */
	private int totalMatchCount = 0;
	/**
	 * Offset of the page already requested, or -1 when none is pending; compared with the list
	 * size so that rebinding the footer does not request the same page twice.
	 */
	private int pendingOffset = -1;

	@Override
	public final int getCount() {
		// the load-more footer follows the cards while fewer than the total have loaded
		return matchList.size() < totalMatchCount ? matchList.size() + 1 : matchList.size();
	}

	@Override
	public final Object getItem(int position) {
		// Only card positions are valid here; the footer sits at the position equal to the list
		// size.
		return matchList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Adds a page of MatchItem objects and redraws. A null or empty page returns early and leaves
	 * the total unset, so no footer appears until real data arrives; e.g. a first page of 10 with
	 * a total of 25 makes getCount return 11.
	 */
	public final void appendMatches(List appendList, int total) {
			if (appendList == null || appendList.size() <= 0) {
				return;
			}
			// Once a total has been stored, totals passed with later pages are ignored.
			if (totalMatchCount <= 0) {
				totalMatchCount = total;
			}
			if (matchList.addAll(appendList)) {
				notifyDataSetChanged();
			}
	}

	/**
	 * Hides the current footer and drops the reference, so a repeat call does nothing. The page
	 * may then be requested again.
	 */
	public final void hideLoadMore() {
		if (loadMore != null) {
			loadMore.setVisibility(View.GONE);
			loadMore = null;
			// Clearing the offset lets the next footer bind request the same page again.
			pendingOffset = -1;
		}
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType = typeItem;
		// Only the position after the cards is the footer, there only when more matches remain.
		if (position == matchList.size()) {
			// With no network a toast is shown as well. This can repeat on every layout pass.
			if (MeshowUtil.getNetworkType(context) == 0) {
				MeshowUtil.showToast(context, R.string.kk_error_no_network);
			}
			viewType = typeLoadMore;
		}
		return viewType;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Clears the cache that the loader returns; the loader itself is kept, so later binds can
	 * still display images.
	 */
	public final void releaseImages() {
		if (imageLoader != null) {
			imageLoader.getImageCache().clear();
		}
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		CardHolder cardHolder = null;
		View view = null;
		// The type is worked out before the recycled view is used, so a convertView of one kind is
		// never bound as the other.
		int viewType = getItemViewType(pos);
		if (convertView == null) {
			// CardHolder keeps the looked-up child views in the view's tag so later binds of a
			// recycled row skip findViewById.
			cardHolder = new CardHolder(this, (byte) 0);
			switch (viewType) {
			case typeLoadMore:
				view = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
				cardHolder.bottomView = view;
				break;
			case typeItem:
				view = LayoutInflater.from(context).inflate(R.layout.kk_match_item, null);
				cardHolder.imageView = (ImageView) view.findViewById(R.id.match_banner);
				cardHolder.titleView = (TextView) view.findViewById(R.id.match_status);
				cardHolder.topView = view.findViewById(R.id.match_all);
				break;
			}
			view.setTag(cardHolder);
		} else {
			view = convertView;
			cardHolder = (CardHolder) view.getTag();
		}

		switch (viewType) {
		case typeLoadMore:
				cardHolder.bottomView.setVisibility(View.VISIBLE);
				// Kept so hideLoadMore can hide this footer and reset the pending offset.
				loadMore = cardHolder.bottomView;
				// request at most 10 more items, once per offset
				if (matchList.size() == pendingOffset) {
					// this page has already been requested
				} else if ((totalMatchCount - matchList.size()) < 10) {
					// Fewer than 10 remain, so only the rest is requested, e.g. a total of 25 with
					// 20 loaded asks for 5 items from offset 20.
					ServerTask pageTask = HttpManager.getInstance().requestMatchList(matchList.size(), (totalMatchCount - matchList.size()));
					// A null task leaves pendingOffset unchanged, so the next bind of the footer
					// tries the same page again.
					if(pageTask != null){
						pendingOffset = matchList.size();
						matchLoader.addCallback(pageTask);
					}
				}
				else {
					// At least 10 remain, e.g. a total of 40 with 20 loaded asks for items 20 to
					// 29.
					ServerTask pageTask = HttpManager.getInstance().requestMatchList(matchList.size(), 10);
					if(pageTask != null){
						pendingOffset = matchList.size();
						matchLoader.addCallback(pageTask);
					}
				}
				
			break;
		case typeItem:
			// The size is set on every bind because a recycled card keeps whatever params it had
			// before.
			LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) cardHolder.imageView.getLayoutParams();
			lp.height = itemHeight;
			lp.width = itemWidth;
			cardHolder.imageView.setLayoutParams(lp);
			MatchItem mf = (MatchItem)matchList.get(pos);
			long matchId = mf.getFileId();
			// getHeight acts as the sign-up status here: 0 selects the no-apply text, and the same
			// value goes to the click listener.
			int signUpStatus = mf.getHeight();
			cardHolder.topView.setOnClickListener(new MatchItemClickListener(this, matchId, signUpStatus));
			
			imageLoader.displayImage(mf.getPath(), cardHolder.imageView);
			// MatchItem.getWidth acts as the match state: 0 and 1 use black text, and 2 uses the
			// disabled gray.
			switch (mf.getWidth()) {
			case stateZero:
				cardHolder.titleView.setTextColor(context.getResources().getColor(R.color.kk_text_black));
				cardHolder.titleView.setText(R.string.match_no_start_apply);
				break;
			case stateOne:
				cardHolder.titleView.setTextColor(context.getResources().getColor(R.color.kk_text_black));
				if (mf.getHeight() == flagZero) {
					cardHolder.titleView.setText(R.string.match_start_no_apply);
				}else{
					cardHolder.titleView.setText(R.string.match_start_apply);
				}
				break;
			case 2:
				cardHolder.titleView.setTextColor(context.getResources().getColor(R.color.kk_text_disable_gray));
				cardHolder.titleView.setText(R.string.match_stop_no_apply);
				break;
			}
			break;
		}
		return view;
	}

	public final void cancelLoading() {
		// The tasks dispatched here are the ones added each time a footer bind started a page
		// request.
		matchLoader.startDispatch();
	}
}
