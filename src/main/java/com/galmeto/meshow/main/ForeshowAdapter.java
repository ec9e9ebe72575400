/*
 * Backs the foreshow list with the loaded ActPreviewItem rows plus one trailing footer row. When
 * getView draws the footer and paging is not ended, failed or already running, it requests the
 * page that starts after the last item's start time. addData appends each page, recomputes the
 * day-header flags and clears loadingMore. Until addData runs, itemCount stays 0, so no footer is
 * drawn and getView sends no request. Every access to the list and paging flags goes through lock.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.talk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class ForeshowAdapter extends BaseAdapter {

	final ForeshowActivity activity;
	/**
	 * Row count given to the list: 0 after construction or reset, then items.size() + 1 once
	 * addData has run, the extra row being the footer.
	 */
	int itemCount = 0;

	/**
	 * Guards items, itemCount and the three paging flags across reset, addData, getCount and
	 * getView.
	 */
	Object lock = new Object();
	ArrayList items = new ArrayList();
	ImageLoader3 imageLoader;
	Context context;
    /**
     * Set when a page of fewer than 6 items arrives; the footer then shows the no-more text and
     * sends no further requests.
     */
    boolean reachedEnd;
    /**
     * True while a page request is out, so binding the footer again does not send a duplicate;
     * cleared by addData and reset.
     */
    boolean loadingMore;
    /**
     * Set when addData gets null. The footer shows the failure text once and clears the flag, so
     * the footer's next bind requests again.
     */
    boolean loadFailed;

	private final int normalTimeColor = Color.parseColor("#a9a9a9");
	private final int subscribedTextColor = Color.parseColor("#c5c5c5");

	ForeshowAdapter(ForeshowActivity activity, Context c) {
		this.activity = activity;
		this.context = c;
		// Short screen side minus 30 dp and 37 px: at 720 px and density 2.0 that is 720 - 60 - 37
		// = 623; h is 57 dp, 114 px at that density.
		int w = (int) (AppPaths.screenShortSide - 30 * AppPaths.density - 37);
		LogUtil.logVerbose(ForeshowActivity.TAG, "w = " + w);
		int h = (int) (57 * AppPaths.density);
		this.imageLoader = new ImageLoader(c, w, h);
		ImageCache cache = new ImageCache("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(c);
		ImageDisplayer dis = new ImageDisplayer(context, cache);
		this.imageLoader.setDisplayer(dis);
	}

	// Clears the list and the loading state so that paging starts over
	void reset(boolean clearCache) {
		synchronized (lock) {
			this.itemCount = 0;
			if (imageLoader != null) {
				imageLoader.getDisplayer().clear(clearCache);
			}
			items.clear();
			loadFailed = false;
			loadingMore = false;
			reachedEnd = false;
		}
	}

	public final void addData(ArrayList Data) {
		synchronized (lock) {
			LogUtil.logVerbose(ForeshowActivity.TAG, "addData " + Data);
			if (Data != null) {
				items.addAll(Data);
			    // Runs over the whole list, not just the new page, so the first new item is
			    // compared against the previous page's last item.
			    markDayChanges(items);
				// A page of fewer than 6 items ends paging; an empty non-null page counts too.
				if (Data.size() < 6)
					this.reachedEnd = true;
			} else {
			    loadFailed = true;
			}
			loadingMore = false;
			// Set on failure as well, so the footer row still exists to show the failure text.
			this.itemCount = items.size() + 1;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets each item's live flag when its local calendar day differs from the item before it;
	 * getView reads that flag to show a day header. For start times of 09:00 and 20:00 on one day
	 * and 10:00 the next day, the flags come out true, false, true. Because prev starts at epoch
	 * 0, the first item is flagged unless it also falls on that day.
	 */
	private static void markDayChanges(ArrayList items) {
		Date prev = new Date(0);
		for(int i = 0, size = items.size(); i < size; i++) {
			ActPreviewItem up = (ActPreviewItem) items.get(i);
			Date d = new Date(up.getStartTime());
			if(d.getYear() == prev.getYear() && d.getMonth() == prev.getMonth() && d.getDate() == prev.getDate()) {
				up.setLive(false);
			} else {
				up.setLive(true);
			}
			prev = d;
		}
	}

	@Override
	public final int getCount() {
		synchronized (lock) {
			return this.itemCount;
		}
	}

	@Override
	public final Object getItem(int position) {
		// Rows are not looked up through the adapter: click listeners get their item from the view
		// tag or their own field.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		synchronized (lock) {
			ForeshowViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_activity_foreshow_item, null);
				holder = new ForeshowViewHolder(this);
				holder.dayView = (TextView) convertView.findViewById(R.id.day);
				holder.dayFirstView = (TextView)convertView.findViewById(R.id.day_first);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.itemView = convertView.findViewById(R.id.item_view);
				holder.actionButton = (Button) convertView.findViewById(R.id.btn);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
				holder.loadMoreProgress = (ProgressBar)convertView.findViewById(R.id.loadmore_progress);
				holder.loadMoreText = (TextView)convertView.findViewById(R.id.loadmore_txt);
				holder.dataView = convertView.findViewById(R.id.data_view);
				holder.loadMoreView = convertView.findViewById(R.id.loadmore_view);
				// Attached once per inflated view. It reads the item from itemView's tag, which
				// each bind resets, so recycled views open the right item.
				holder.itemView.setOnClickListener(new ItemClickListener(this));
				convertView.setTag(holder);
			} else {
				holder = (ForeshowViewHolder) convertView.getTag();
			}

			int length = items.size();
			// The last position is the footer, whose row shows only the load-more views.
			if (position == this.itemCount - 1) {
				holder.dataView.setVisibility(View.GONE);
				holder.loadMoreView.setVisibility(View.VISIBLE);
				if (reachedEnd) {
                    holder.loadMoreProgress.setVisibility(View.GONE);
				    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_foreshow_no_more_activity);
                } else if (loadFailed) {
                    // Cleared on display so that the next time the footer is bound it sends the
                    // request again.
                    loadFailed = false;
                    holder.loadMoreProgress.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_load_failed);
                } else if (!loadingMore) {
					LogUtil.logVerbose(ForeshowActivity.TAG, "send get more data request");
                    holder.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_loading);

                    // Set before sending so that binding the footer again while the request is out
                    // does not send another.
                    loadingMore = true;
                    // Starts 1 ms after the last item's start time so the page begins strictly
                    // after it, e.g. a last item at 1,000,000 gives a start of 1,000,001; an empty
                    // list asks from 0.
                    long start = length == 0 ? 0 : ((ActPreviewItem) items.get(length - 1)).getStartTime() + 1;
                    ServerTask task = HttpManager.getInstance().requestActPreviews(start);
                    activity.taskManager.addCallback(task);
				}
			} else {
				ActPreviewItem item = (ActPreviewItem) items.get(position);

                holder.itemView.setTag(item);
				holder.dataView.setVisibility(View.VISIBLE);
				holder.loadMoreView.setVisibility(View.GONE);
				// isLive here is the day-change flag from markDayChanges; row 0 uses dayFirstView
				// and later rows use dayView.
				if(item.isLive()) {
					if (position == 0) {
						holder.dayFirstView.setVisibility(View.VISIBLE);
						holder.dayFirstView.setText(formatDayLabel(item.getStartTime()));
						holder.dayView.setVisibility(View.GONE);
					} else {
						holder.dayView.setVisibility(View.VISIBLE);
						holder.dayView.setText(formatDayLabel(item.getStartTime()));
						holder.dayFirstView.setVisibility(View.GONE);
					}
				} else {
					holder.dayView.setVisibility(View.GONE);
					holder.dayFirstView.setVisibility(View.GONE);
				}
				holder.titleView.setText(item.getNickname());
				holder.timeView.setText(new SimpleDateFormat("HH:mm").format(item.getStartTime()));
				if (item.getLevel() == 1) {//正在直播
					// itemCount - 2 is the last data row, just above the footer, and gets the
					// "_last" background.
					if (position == itemCount - 2) {
						holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_playing_last);
					} else {
						holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_playing);
					}
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
				} else {
					holder.timeView.setTextColor(normalTimeColor);
					if (position == itemCount - 2) {
						holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_toplay_last);
					} else {
						holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_toplay);
					}
				}

				// Thumbnail width is the short side minus 32 dp, and height keeps a 464:100 ratio:
				// at 720 px and density 2.0, w = 656 and h = 65600 / 464 = 141.
				int w = (int) (AppPaths.screenShortSide - 32 * AppPaths.density);
				int h = w * 100 / 464;
				// set photo width and height
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumbView.getLayoutParams();
				lp.width = w;
				lp.height = h;
				holder.thumbView.setLayoutParams(lp);
				// Visibility is set both ways because a recycled row may carry the previous item's
				// state.
				if (TextUtils.isEmpty(item.getAvatarUrl())) {
					holder.thumbView.setVisibility(View.GONE);
				} else {
					holder.thumbView.setVisibility(View.VISIBLE);
					imageLoader.loadImage(item.getAvatarUrl(), holder.thumbView);
				}

				// Button by state: level 1 enters the room, followed items unsubscribe, and others
				// subscribe with touch feedback. Setting the touch listener to null drops a
				// ButtonTouchListener left from a recycled row.
				if (item.getLevel() == 1) {
					holder.actionButton.setBackgroundResource(R.drawable.kk_rad_small_btn_bg);
					holder.actionButton.setText(R.string.kk_foreshow_go_to_room);
					holder.actionButton.setTextColor(activity.getResources().getColor(R.color.kk_text_white));
					holder.actionButton.setOnTouchListener(null);
					holder.actionButton.setOnClickListener(new ButtonClickListener(this, item));
				} else if (item.isFollowing()) {
					holder.actionButton.setBackgroundResource(R.drawable.kk_activity_preshow_notifyed_btn);
					holder.actionButton.setText(R.string.kk_foreshow_issubed);
					holder.actionButton.setTextColor(subscribedTextColor);
					holder.actionButton.setOnTouchListener(null);
					holder.actionButton.setOnClickListener(new UnsubscribeClickListener(this, item));
				} else {
					holder.actionButton.setBackgroundResource(R.drawable.kk_preshow_btn_normal);
					holder.actionButton.setText(R.string.kk_foreshow_unsubed);
					holder.actionButton.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
					holder.actionButton.setOnTouchListener(new ButtonTouchListener(this));
					holder.actionButton.setOnClickListener(new SubscribeClickListener(this, item));
				}
			}
			return convertView;
		}
	}

	/**
	 * Returns the today or tomorrow text, or else a date. The English locale uses US month names;
	 * other languages build the pattern from the localized year, month and day strings.
	 */
	private String formatDayLabel(long startTime) {
		String dayStr = null;
		String language = context.getResources().getConfiguration().locale.getLanguage();
		if (language.equals("en")) {
			long curTime = System.currentTimeMillis();
			Date currentDate = new Date(curTime);
			Date startDate = new Date(startTime);
			if (currentDate.getMonth() == startDate.getMonth() && currentDate.getDate() == startDate.getDate()) {
				dayStr = activity.getString(R.string.kk_foreshow_today);
			} else if ((new SimpleDateFormat("yyyyMMdd")).format(curTime + 24 * 60 * 60 * 1000).equals((new SimpleDateFormat("yyyyMMdd")).format(startTime))) {
				dayStr = activity.getString(R.string.kk_foreshow_tomorrow);
			} else if (currentDate.getYear() == startDate.getYear()) {//是本年的显示月份日
				// Dates in the current year drop the year, e.g. pattern "MMM dd"; other years add
				// ",yyyy".
				dayStr = new SimpleDateFormat("MMM dd", Locale.US).format(startTime);
			} else {//不是今年的显示年月份日
				dayStr = new SimpleDateFormat("MMM dd ,yyyy", Locale.US).format(startTime);
			}
		} else {
			// Repeats the same today, tomorrow and year tests; only the date patterns differ.
			long curTime = System.currentTimeMillis();
			Date currentDate = new Date(curTime);
			Date startDate = new Date(startTime);
			if (currentDate.getMonth() == startDate.getMonth() && currentDate.getDate() == startDate.getDate()) {
				dayStr = activity.getString(R.string.kk_foreshow_today);
			} else if ((new SimpleDateFormat("yyyyMMdd"))
					.format(curTime + 24 * 60 * 60 * 1000).equals((new SimpleDateFormat("yyyyMMdd")).format(startTime))) {
				dayStr = activity.getString(R.string.kk_foreshow_tomorrow);
			} else if (currentDate.getYear() == startDate.getYear())
				//是本年的显示月份日
				dayStr = new SimpleDateFormat("MM" + activity.getString(R.string.kk_month) + "dd" + activity.getString(R.string.kk_day))
						.format(startTime);
			else//不是今年的显示年月份日
				dayStr = new SimpleDateFormat("yyyy" + activity.getString(R.string.kk_year) + "MM" 
			+ activity.getString(R.string.kk_month) + "dd" + activity.getString(R.string.kk_day)).format(startTime);
		}
		return dayStr;
	}

}
