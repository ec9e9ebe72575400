/*
 * Supplies the rows of a comment list: row 0 is a placeholder, row 1 a title, then one row per
 * loaded comment, plus a trailing load-more row while fewer than maxItemCount are loaded. Pages
 * arrive through appendDynamics, which recomputes count and clears isLoading. Binding the
 * load-more row in getView is what sends the next page request, with isLoading and noMoreData
 * choosing between requesting, showing a spinner or showing a final message. The click listeners
 * in this package read dynamicList, context and the input widgets directly and map row position p
 * to list index p - 2.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.TaskItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {
	static final String TAG = DynamicCommentAdapter.class.getSimpleName();
	/**
	 * These values are what getItemViewType returns, and they must stay within
	 * 0..getViewTypeCount()-1, which is why getViewTypeCount returns 3.
	 */
	private final int VIEW_TYPE_PLACEHOLDER = 0; // placeholder layout
	private final int VIEW_TYPE_TITLE = 1;
	private final int VIEW_TYPE_ITEM = 2;
	/**
	 * Holds TaskItem objects, one per loaded comment; row p shows element p - 2.
	 */
	List dynamicList = new ArrayList();
	Context context;
	long replyUserId; // record the comment's userId
	EditText replyInput;
	EditText commentInput;
	Button sendButton;
	/**
	 * Set when a page request is sent or load-more is tapped, and cleared by appendDynamics and
	 * setPendingList; while it is true the normal load-more branch sends no new request.
	 */
	boolean isLoading;
	private AnimPlayer dynamicInfo;
	/**
	 * Starts at 2 for the placeholder and title rows, is recomputed by appendDynamics and is reset
	 * to 2 by clear.
	 */
	private int count = 2;
	private DynamicEmoManager dynamicHelper;
	private ResponseDispatcher dynamicDataLoader = new ResponseDispatcher();
	private ImageCache pictureCache;
	private ImageLoader2 imageLoader;
	private boolean noMoreData; // if no more dynamics to load more
	private List pendingList;
	private RichTextRenderer faceTextHelper;
	/**
	 * Fills the title text and decides in appendDynamics whether a load-more row is added, so
	 * setMaxItem should run before pages are appended; at 0 no load-more row ever appears.
	 */
	private int maxItemCount;
	private RelativeLayout placeholderLayout;
	private void requestMoreDynamics() {
		// The second argument is the number of comments already held; the task is queued on the
		// dispatcher only when the manager returned one.
		ServerTask task = HttpManager.getInstance().requestCommentList(
				dynamicInfo.getCount(), dynamicList.size());
		if (task != null)
			dynamicDataLoader.addCallback(task);
	}

	public DynamicCommentAdapter(Context c, AnimPlayer dynamicInfo,
			EditText replyInput, Button sendButton,EditText commentInput) {
		this.context = c;
		this.replyInput = replyInput;
		this.sendButton = sendButton;
		this.dynamicInfo = dynamicInfo;
		dynamicHelper = new DynamicEmoManager(context);
		this.commentInput = commentInput;

		pictureCache = new ImageCache("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(context);

		imageLoader = new ImageLoader(context, 0, 0);
		imageLoader.setLoadingImage(R.drawable.maopao_head_default);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));

		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setName(dynamicInfo.getUrl());
		faceTextHelper = new RichTextRenderer(context,
				dynamicHelper, sessionInfo);
		
		// Default empty layout for row 0 until setPlaceholderLayout supplies another.
		placeholderLayout = new RelativeLayout(this.context);
	}

	public int getCount() {
		return count;
	}

	/**
	 * Rows are not exposed as items; the listeners read dynamicList directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder = null;
		LogUtil.logInfo(TAG,
				"position=" + position + ",size=" + dynamicList.size());
		// A row is built only when nothing was recycled; placeholder rows get no holder because
		// row 0 is replaced below anyway.
		if (null == convertView) {
			if (viewType == VIEW_TYPE_PLACEHOLDER) {
				convertView = new RelativeLayout(context);
			}else {
				holder = new ViewHolder(this);
				if(viewType == VIEW_TYPE_TITLE){
					convertView = LayoutInflater.from(context).inflate(
							R.layout.comment_count, null);
					holder.titleText = (TextView) convertView
							.findViewById(R.id.comment_tips);
					convertView.setTag(holder);
				}else{
					convertView = LayoutInflater.from(context).inflate(
							R.layout.lay_comment_item, null);
					holder.itemLayout = (LinearLayout) convertView
							.findViewById(R.id.item_layout);
					holder.avatar = (RoundAngleImageView) convertView
							.findViewById(R.id.user_head); 
					holder.nicknameText = (TextView) convertView
							.findViewById(R.id.user_nickname);
					holder.levelIcon = (ImageView) convertView
							.findViewById(R.id.user_level);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.comment_content);
					holder.replyIcon = (ImageView) convertView
							.findViewById(R.id.reply_icon);
					holder.mainView = convertView.findViewById(R.id.content);
					holder.replyButton = convertView.findViewById(R.id.reply_layout);
					// The item layout also serves as the load-more row, so each inflated item row
					// gets its LoadMoreListener once, at creation.
					holder.replyButton.setOnClickListener(new LoadMoreListener(this));
					holder.loadMoreText = (TextView)convertView.findViewById(R.id.more_reply_tips);
					holder.loadingBar = (ProgressBar)convertView.findViewById(R.id.more_load);
					convertView.setTag(holder);
				}
			}
		} else {
			if (viewType != VIEW_TYPE_PLACEHOLDER) {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		
		// Row 0 always returns the shared placeholderLayout, discarding the view made or recycled
		// above.
		if (viewType == VIEW_TYPE_PLACEHOLDER) {
			convertView = this.placeholderLayout;
		}else if (position > dynamicList.size() + 1) {
			holder.mainView.setVisibility(View.GONE);
			holder.replyButton.setVisibility(View.VISIBLE);
			holder.loadMoreText.setVisibility(View.VISIBLE);
			// After an empty page, the first rebind finds the spinner still visible and shows the
			// no-more message; a later rebind, with the spinner hidden, clears noMoreData and
			// retries when getNetworkType returns more than 0.
			if(noMoreData){
				if(holder.loadingBar.getVisibility() == View.VISIBLE){
					holder.loadingBar.setVisibility(View.GONE);
					holder.loadMoreText.setText(R.string.dynamic_no_more);
				}else{
					if(MeshowUtil.getNetworkType(context) > 0){
						noMoreData = false;
						isLoading = true;
						holder.loadingBar.setVisibility(View.VISIBLE);
						holder.loadMoreText.setText(R.string.dynamic_reply_loading);
						requestMoreDynamics();
					}else{
						holder.loadingBar.setVisibility(View.GONE);
						holder.loadMoreText.setText(R.string.dynamic_load_fail);
					}
				}
			}else{
				// While a request is outstanding only the spinner is shown, so rebinding this row
				// sends no duplicate request.
				if(isLoading){
					holder.loadingBar.setVisibility(View.VISIBLE);
					holder.loadMoreText.setText(R.string.dynamic_reply_loading);
				}else{
					if(MeshowUtil.getNetworkType(context) > 0){
						holder.loadingBar.setVisibility(View.VISIBLE);
						holder.loadMoreText.setText(R.string.dynamic_reply_loading);
						isLoading = true;
						requestMoreDynamics();
					}else{
						holder.loadingBar.setVisibility(View.GONE);
						holder.loadMoreText.setText(R.string.dynamic_load_fail);
					}
				}
			}
		} else if(viewType == VIEW_TYPE_TITLE){
			if(dynamicList.size() > 0){
				// Once any comment is loaded, the title shows maxItemCount rather than the number
				// loaded.
				holder.titleText.setText(context.getString(R.string.dynamic_title,maxItemCount));
			}else{
				holder.titleText.setText(context.getString(R.string.dynamic_title_empty));
			}
		}else{
			// A recycled view may have been the load-more row, so the comment content is shown
			// again and the load-more widgets are hidden.
			holder.mainView.setVisibility(View.VISIBLE);
			TaskItem task = (TaskItem) dynamicList.get(position - 2);
			final int defaultAvatar = R.drawable.comment_head_default;
			if (TextUtils.isEmpty(task.getLabel())) {
				holder.avatar.setImageResource(defaultAvatar);
			} else {
				imageLoader.loadImage(task.getLabel(), defaultAvatar,
						holder.avatar);
			}
			faceTextHelper.bindRichText(holder.contentText,
					task.getUrl());
			holder.nicknameText.setText(task.getName());
			holder.levelIcon
					.setImageResource(MeshowUtil.getRichLevelResId(task.getScore()));

			// Listeners are created anew on every bind so each one captures the row's current
			// position.
			holder.replyIcon.setOnClickListener(new ReplyIconClickListener(this, position));
			holder.contentText.setOnClickListener(new ReplyTextClickListener(this, position));
			holder.loadingBar.setVisibility(View.GONE);
			holder.loadMoreText.setVisibility(View.GONE);
			holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
			holder.itemLayout.setOnClickListener(new ContentClickListener(this, position));
		}
		return convertView;
	}

	public final void resetReplyUserId() {
		replyUserId = 0;
	}

	public final long getReplyUserId() {
		return replyUserId;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = VIEW_TYPE_ITEM;
		if(position == 0){
			viewType = VIEW_TYPE_PLACEHOLDER;
		}else if(position == 1){
			viewType = VIEW_TYPE_TITLE;
		}
		LogUtil.logVerbose(TAG, "getItemViewType_" + position + " = " + viewType);
		return viewType;
	}

	/**
	 * Afterwards context and imageLoader are null, so the adapter must not bind rows again.
	 */
	public final void release() {
		dynamicDataLoader.startDispatch();
		imageLoader.getImageCache().clearCache();
		imageLoader = null;
		context = null;
	}

	/**
	 * A null or empty page only sets noMoreData and leaves count unchanged; in every case
	 * isLoading is cleared and the rows are rebound.
	 */
	public final void appendDynamics(List dynamicList) {
		if (dynamicList == null || dynamicList.size() == 0) {
			noMoreData = true;
		}else{
			this.dynamicList.addAll(dynamicList);
			// two header rows, plus a load-more row while items remain
			if(this.dynamicList.size() < maxItemCount){
				count = this.dynamicList.size() + 2 + 1;
			}else{
				// Once every comment is loaded the load-more row is dropped: 25 comments with
				// maxItemCount 25 give count 27.
				count = this.dynamicList.size() + 1 + 1;
			}
			LogUtil.logInfo(TAG, "mCount=" + count + ",mDynamicList.size="+ this.dynamicList.size());
		}
		isLoading = false;
		this.notifyDataSetChanged();
	}
	public final void refresh(){
		this.notifyDataSetChanged();
	}
	public final void setPendingList(List list) {
		pendingList = list;
		isLoading = false;
		this.notifyDataSetChanged();
	}

	/**
	 * Only the list and count are reset; noMoreData, isLoading and maxItemCount keep their values.
	 */
	public final void clear() {
		dynamicList.clear();
		count = 2;
		this.notifyDataSetChanged();
	}
	public final void setMaxItem(int maxItem){
		LogUtil.logInfo(TAG, "maxItem = " + maxItem);
		maxItemCount = maxItem;
	}
	public final void setPlaceholderLayout(RelativeLayout placeholderLayout) {
		this.placeholderLayout = placeholderLayout;
	}

}
