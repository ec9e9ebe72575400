/*
 * Shows a match schedule as one flat list: the first schedule title, then the ranked entrants,
 * then a view-more row, then the remaining schedule titles. setData supplies both lists and the
 * rank count, and takes the promotion cut-off from the first title. getItemViewType maps each
 * position to one of three row kinds, and getView inflates or reuses a row and binds it. The
 * caller supplies most click handlers through the setters. The detail-dialog listeners are built
 * here and find their MatchRankEntry through a view tag. onActivityDestroy releases the image
 * cache, the ListView and both lists.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.meshow.model.ScheduleItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class MatchRankAdapter extends BaseAdapter{

	private final String tag = MatchRankAdapter.class.getSimpleName();
	Context context;
	/**
	 * Held so onActivityDestroy can detach this adapter from the list.
	 */
	private ListView lv;
	private ArrayList mTitleList;
	/**
	 * Compared with 10 when the view-more row is inflated; at 10 or fewer its text is hidden.
	 */
	private int mRankCount;
	private ArrayList mRankList;
	private final int itemTypeTitle = 0;
	private final int itemTypeRank = 1;
	private final int itemTypeViewMore = 2;
	private ImageLoader2 imageLoader;
	private ImageCache imageCache;
	private int mPromotionCount=0;  // 晋级人数
	private int mTotalCount=0; //总成员ITEM数（标题＋成员＋查看更多）
	private View.OnClickListener mRefreshListener;
	/**
	 * Shared by every rank row. Both dialog listeners read the entry from the kk_match_rank_tag
	 * tag set in getView and store their dialog in detailDialog.
	 */
	private View.OnLongClickListener longClickListener = new RankItemLongClickListener(this);
	private View.OnClickListener clickListener = new RankItemClickListener(this);

	/**
	 * Set by the rank listeners to the dialog they last opened; each new click replaces it.
	 */
	Dialog detailDialog;
	
	public MatchRankAdapter(Context context, ListView lv) {
		this.context = context;
		this.lv = lv;
		this.mTitleList = new ArrayList();
		this.mRankList = new ArrayList();
		imageCache = new ImageCache("picture");
		imageCache.cacheFactory = ImageCacheFactory.create(context);
		imageLoader = new ImageLoader(context, 0, 0);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, imageCache));
		imageLoader.setDefaultImage(R.drawable.kk_family_head);
	}

	/**
	 * Keeps the given list references rather than copying them. A null list makes the call do
	 * nothing. The title list must hold at least one ScheduleItem, since its first entry's
	 * getTotal becomes the promotion count.
	 */
	public final void setData(ArrayList data, ArrayList data2, int rankCount) {
		if (data == null || data2 == null) {
			return;
		}
		LogUtil.logInfo(tag, "append data for adapter ");
		mTitleList = data;
		mRankList = data2;
		this.mRankCount=rankCount;
		mPromotionCount = ((ScheduleItem)data.get(0)).getTotal();
		LogUtil.logInfo(tag, "mPromotionCount-> " + mPromotionCount);
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		int count = 0;
		if (mTitleList == null || mRankList == null || mTitleList.size() == 0) {
			count = 0;
		} else {
			count += mTitleList.size() + mRankList.size() + 1;
			mTotalCount = count;
			LogUtil.logInfo(tag, "mTitleList.size -> " + mTitleList.size());
			LogUtil.logInfo(tag, "mRankList.size()-> " + mRankList.size());
			LogUtil.logInfo(tag, "getCount count-> " + count);
		}
		return count;
	}


	@Override
	public Object getItem(int position) {
		// Rows are not looked up by position; the listeners read their data from view tags
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 only when mRankList is null, which is the case after onActivityDestroy.
		int itemType = -1;
		if (mRankList != null) {
			if (position == 0 || position > mRankList.size()+1) {   // 第1个及查看更多之后的ITEM为标题
				itemType = itemTypeTitle;
			} else if(position == mRankList.size()+1){
				itemType = itemTypeViewMore;
			}else {
				itemType = itemTypeRank;
			}
			LogUtil.logVerbose(tag, "position=" + position + " getItemViewType-> "
					+ itemType);
		}
		return itemType;
	}

	
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(pos);
		MatchViewHolder holder;
		View view;
		if (convertView == null) {
			// MatchViewHolder keeps the row's children in the view tag, so a recycled row of the
			// same type skips findViewById.
			holder = new MatchViewHolder();
			switch (itemType) {
			case itemTypeTitle:
				view = LayoutInflater.from(context).inflate(
						R.layout.kk_match_title_item, null);
				holder.titleRoot = (FrameLayout) view.findViewById(R.id.title_root);
				holder.titleText = (TextView) view.findViewById(R.id.title);
				holder.stateText = (TextView) view.findViewById(R.id.state);
				holder.titleTips = (TextView) view.findViewById(R.id.title_tips);
				holder.refreshButton = view.findViewById(R.id.refresh);
				
				holder.arrowIcon = (ImageView)view.findViewById(R.id.arrow);
				
				// Listeners attached at inflation are read only then, so setRefreshListener,
				// setRankItemClickListener and setViewMoreListener must be called before rows are
				// first created; mTitleClickListener is read on every bind instead.
				holder.refreshButton.setOnClickListener(mRefreshListener);
				break;
			case itemTypeRank:
				view = LayoutInflater.from(context).inflate(
						R.layout.kk_match_ranklist_item, null);
				holder.itemBackground = view.findViewById(R.id.item_bg);
				holder.indexBackground = view.findViewById(R.id.idx_view);
				holder.indexText = (TextView) view.findViewById(R.id.idx);
				holder.rankOneIcon = (ImageView) view
						.findViewById(R.id.rank_one);
				holder.avatar = (ImageView) view.findViewById(R.id.avatar);
				holder.nameText = (TextView) view.findViewById(R.id.name);
				holder.gradeText = (TextView) view.findViewById(R.id.grade);
				holder.moreButton = (ImageView) view.findViewById(R.id.more);
				
				holder.promotedText = (TextView) view.findViewById(R.id.promoted);
				
				holder.itemBackground
						.setOnClickListener(mRankItemClickListener);
				// The more button opens the detail dialog on click and the row background opens it
				// on long press; the background also carries the caller's click listener.
				holder.moreButton.setOnClickListener(clickListener);
				holder.itemBackground.setOnLongClickListener(longClickListener);
				
				break;
			case itemTypeViewMore:
				view = LayoutInflater.from(context).inflate(
						R.layout.kk_match_title_item, null);
				// Both fields point at the same title TextView of the reused title layout.
				holder.seeMoreText = (TextView) view.findViewById(R.id.title);

				holder.titleText = (TextView) view.findViewById(R.id.title);
				// Decided only when the row is inflated, so a recycled view-more row keeps the
				// choice made then.
				if (mRankCount<=10) {
					holder.seeMoreText.setVisibility(View.GONE);
					View v = view.findViewById(R.id.background_root);
					v.setMinimumHeight(0);
				}else{
					holder.seeMoreText.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
					holder.seeMoreText.setText(R.string.match_info_ranklist_seemorerank);
					holder.seeMoreText.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
				}
				// The whole view-more row is hidden when there are no ranks. This is checked
				// again on every bind.
				if (mRankList.size()==0) {
					View v = view.findViewById(R.id.title_root);
					v.setVisibility(View.GONE);
				}
				view.findViewById(R.id.title_root).setOnClickListener(mViewMoreListener);
				break;
			default:
				view = null;
			}
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MatchViewHolder) view.getTag();
		}

		switch (itemType) {
		case itemTypeTitle:
			holder.stateText.setVisibility(View.VISIBLE);
			View viewRoot =  view.findViewById(R.id.background_root);
			viewRoot.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
			// The first title row has no click handler or arrow, shows the refresh button and
			// drops the foreground. The later-title branch sets all of these back, since both
			// kinds share one view type and recycle into each other.
			if (pos == 0) {
				holder.titleRoot.setOnClickListener(null);
				holder.arrowIcon.setVisibility(View.GONE);
				holder.refreshButton.setVisibility(View.VISIBLE);
				holder.titleRoot.setForeground(null);
				view.findViewById(R.id.top_div).setVisibility(View.GONE);
				// The tag carries the ScheduleItem for listeners on titleRoot; a null title is
				// shown as the text null.
				holder.titleRoot.setTag(R.string.kk_match_title_tag, mTitleList.get(pos));
				holder.titleText.setText(((ScheduleItem) mTitleList.get(pos)).getTitle()==null ? "null" : ((ScheduleItem) mTitleList.get(pos)).getTitle());
				holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_black));
				holder.stateText.setText(R.string.kk_match_state1);
				holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_green));
				
				// Tips show when getDeleteTime and getPageSize are both non-zero, or when
				// getPageNo is 2, because && binds tighter than ||. State 2 shows only the
				// formatted delete time; the other case shows the duration and the time.
				if(((ScheduleItem) mTitleList.get(pos)).getDeleteTime() != 0 && ((ScheduleItem) mTitleList.get(pos)).getPageSize()!=0 ||((ScheduleItem) mTitleList.get(pos)).getPageNo()==2){
					holder.titleTips.setVisibility(View.VISIBLE);
					if (((ScheduleItem) mTitleList.get(pos)).getPageNo()==2) {
						holder.titleTips.setText(context.getString(R.string.match_rank_end_title_tips2,
								MeshowUtil.formatDateTime(context, ((ScheduleItem) mTitleList.get(pos)).getDeleteTime())));
					}else{
						holder.titleTips.setText(context.getString(R.string.match_rank_title_tips,
								MeshowUtil.formatDuration(context, ((ScheduleItem) mTitleList.get(pos)).getPageSize()),MeshowUtil.formatDateTime(context, ((ScheduleItem) mTitleList.get(pos)).getDeleteTime())));	
					}
				}else{
					holder.titleTips.setVisibility(View.GONE);
				}
				// Replaces the default state text set above for states 0 to 2; any other value
				// keeps the state-1 text in green.
				switch (((ScheduleItem) mTitleList.get(pos)).getPageNo()) {
				case 0:
					holder.stateText.setText(R.string.kk_match_state0);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
					break;
				case 1:
					holder.stateText.setText(R.string.kk_match_state1);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_green));
					break;
				case 2:
					holder.stateText.setText(R.string.kk_match_state2);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
					break;
				}
			} else {
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.refreshButton.setVisibility(View.GONE);
				holder.titleRoot.setOnClickListener(mTitleClickListener);
				holder.titleRoot.setForeground(context.getResources().getDrawable(R.drawable.kk_view_foreground_bg));
				
				// Later titles come after the view-more row, e.g. with 5 ranks position 7 maps to
				// title index 7-5-1 = 1.
				int curPos =  pos-mRankList.size()-1;
				holder.titleRoot.setTag(R.string.kk_match_title_tag, mTitleList.get(curPos));
				LogUtil.logInfo(tag, "on itemType ITEM_TYPE_TITLE , calposition->" +  curPos );
				holder.titleText.setText(((ScheduleItem) mTitleList.get(curPos)).getTitle()==null ? "null" : ((ScheduleItem) mTitleList.get(curPos)).getTitle());
				holder.titleTips.setVisibility(View.GONE);
				holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_black));
				int common = context.getResources().getColor(R.color.kk_match_offtitle);
				view.findViewById(R.id.background_root).setBackgroundColor(common);
				view.findViewById(R.id.top_div).setVisibility(View.VISIBLE);
				switch (((ScheduleItem) mTitleList.get(curPos)).getPageNo()) {
				case 0:
					holder.stateText.setText(R.string.kk_match_state0);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
					break;
				case 1:
					holder.stateText.setText(R.string.kk_match_state1);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_green));
					break;
				case 2:
					holder.stateText.setText(R.string.kk_match_state2);
					holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
					holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
					break;
				}
			}
			break;
		case itemTypeRank:
			
			// Rank rows start at position 1, so the entry index is one less and the displayed
			// number is the position itself.
			int rank = pos-1;
			
			// The promotion tip appears only on the last promoted row, e.g. on position 3 when the
			// promotion count is 3.
			if (mPromotionCount!=pos) {
				holder.promotedText.setVisibility(View.GONE);
			}else{
				holder.promotedText.setVisibility(View.VISIBLE);
				holder.promotedText.setText(context.getString(R.string.kk_match_romotion_tips,mPromotionCount));
			}
			holder.itemBackground.setTag(R.string.kk_match_rank_tag,mRankList.get(rank));
			holder.moreButton.setTag(R.string.kk_match_rank_tag, mRankList.get(rank));
			int standardGreen=context.getResources().getColor(R.color.kk_standard_green);
			int colorGray=context.getResources().getColor(R.color.kk_match_uncometitle);
			view.findViewById(R.id.left_div).setVisibility(View.VISIBLE);
			view.findViewById(R.id.right_div).setVisibility(View.VISIBLE);
			// The first three index backgrounds start green, but rows past the promotion count are
			// set gray below; e.g. with a count of 2, position 3 ends gray.
			if (rank<3) {
				holder.indexBackground.setBackgroundColor(standardGreen);
			}else{
				holder.indexBackground.setBackgroundColor(colorGray);
			}
			
			
			// The top entry shows the rank-one icon instead of a number and is styled as promoted
			// whatever the count.
			if (rank == 0) {	
				view.findViewById(R.id.left_div).setBackgroundColor(context.getResources().getColor(R.color.kk_app_color_light_gray));
				holder.indexText.setVisibility(View.GONE);
				holder.rankOneIcon.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_black));
				holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_green));
			} else {
				holder.indexText.setVisibility(View.VISIBLE);
				holder.rankOneIcon.setVisibility(View.GONE);
				holder.indexText.setText("" + pos);
				// The row just past the cut-off hides both dividers, e.g. position 4 when the
				// count is 3.
				if (pos == mPromotionCount+1) {
					view.findViewById(R.id.left_div).setVisibility(View.GONE);
					view.findViewById(R.id.right_div).setVisibility(View.GONE);
				}
				if (pos>mPromotionCount) {
					holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
					holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
					holder.indexBackground.setBackgroundColor(colorGray);
				}else{
					holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_black));
					holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_green));
				}
			}

			// A null name is shown as the text null.
			holder.nameText.setText(((MatchRankEntry) mRankList.get(rank)).getName()==null ? "null" : ((MatchRankEntry) mRankList.get(rank)).getName());
			holder.gradeText.setText((((MatchRankEntry) mRankList.get(rank))).getAccuracy()
					+ context.getString(R.string.match_rank_grade));
			// Without an address the default avatar is set directly, so a recycled row does not
			// keep the previous entrant's image.
			if (((MatchRankEntry) mRankList.get(rank)).getAddress() != null) {
				imageLoader.displayImage(((MatchRankEntry) mRankList.get(rank)).getAddress(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.kk_family_head);
			}
			break;
		case itemTypeViewMore:
			// Visibility and the first title's tag are set again on every bind, since the rank
			// list may have changed since inflation.
			if (view.findViewById(R.id.title_root)!=null) {
				view.findViewById(R.id.title_root).setVisibility(mRankList.size()==0 ? View.GONE : View.VISIBLE);
				view.findViewById(R.id.title_root).setTag(R.string.kk_match_rankviewmore_tag, mTitleList.get(0));
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.titleText
					.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.titleText.setLayoutParams(lp);
			break;
		}
		return view;
	}

	private OnClickListener mViewMoreListener;
	public final void setViewMoreListener(OnClickListener lis) {
		mViewMoreListener = lis;	
	}

	private OnClickListener mTitleClickListener;
	/**
	 * Read on each bind of a later title row, so a new listener applies from the next redraw.
	 */
	public final void setTitleClickListener(OnClickListener lis) {
		mTitleClickListener = lis;
	}
	public final void setRefreshListener(OnClickListener lis) {
		mRefreshListener = lis;	
		
	}
	private OnClickListener mRankItemClickListener;
	public final void setRankItemClickListener(OnClickListener lis) {
		mRankItemClickListener = lis;
	}
	
	/**
	 * 页面destory时资源释放
	 */
	public final void onActivityDestroy() {
		LogUtil.logInfo(tag, "MatchInfoAdapter onActivityDestroy");
		if(imageLoader != null){
			imageLoader.getImageCache().clear();
			imageLoader = null;
		}
		// After this both lists are null, so getCount returns 0.
		context = null;
		mTotalCount = 0;
		if (lv != null) {
			lv.setAdapter(null);
			lv = null;
		}
		if (mTitleList != null) {
			mTitleList.clear();
		}
		mTitleList = null;
		if (mRankList != null) {
			mRankList.clear();
		}
		mRankList = null;
	}
}
