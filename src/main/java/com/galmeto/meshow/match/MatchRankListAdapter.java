/*
 * Backs the match rank list: one row per MatchRankEntry, plus a trailing load-more row.
 * MatchRankHandler passes pages to appendItems, which fixes maxCount from the first total;
 * getCount adds the load-more row until maxCount rows are in. Binding that row in getView asks
 * HttpManager for the next page and hands the task to taskHolder, while requestedOffset keeps one
 * offset from being asked for twice. Each rank row gets listeners that open the room or a details
 * dialog, and its badge colours compare getType() with promotedCount.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.MatchRankEntry;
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

public final class MatchRankListAdapter extends BaseAdapter
{
	/**
	 * promotedCount positions the promoted label and the divider change, and playId keys every
	 * page request. Images load at width and height 0 through a cache in the factory's cache dir,
	 * with kk_family_head as the default image.
	 */
	public MatchRankListAdapter(Context context, int promotedCount, long playId)
    {
        modeFirst = 1;
        modeSecond = 2;
        modeThird = 3;
        /*总排行榜上限为150*/
        pageLimit = 150;
        zero = 0;
        one = 1;
        imageWidth = 0;
        imageHeight = 0;
        taskHolder = new ResponseDispatcher();
        this.context = context;
        this.promotedCount = promotedCount;
        this.playId = playId;
        items = new ArrayList();
        imageCache = new ImageCache("picture");
        imageCache.cacheDir = ImageCacheFactory.getCacheDir(context);
        imageLoader = new ImageLoader(context, imageWidth, imageHeight);
        imageLoader.setDefaultImage(R.drawable.kk_family_head);
        imageLoader.setDisplayer(new ImageDisplayer(context, imageCache));
    }
	
	public final int getCount()
    {
        // the load-more row follows the rank rows while fewer than maxCount are loaded
        return items.size() < maxCount ? items.size() + 1 : items.size();
    }

	public final Object getItem(int position)
    {
        // Call only for rank positions: the load-more position is items.size(), one past the end
        // of the list.
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }
    
	public final int getViewTypeCount()
    {
        // Matches the two values getItemViewType returns.
        return 2;
    }
	
	/**
	 * Appends a page; refresh true replaces the current rows. maxCount is taken once from the total,
	 * capped at pageLimit: a total of 300 gives 150 and 45 gives 45.
	 */
	public final void appendItems(List list, int total, boolean refresh)
    {
        // A null or empty page changes nothing, not even on refresh, so the old rows stay.
        if(list == null || list.size() <= 0){
        	return;
        }
        if(refresh){
        	items.clear();
        	// Resetting requestedOffset lets offsets be requested again; with requestedOffset 20
        	// and a refresh bringing 20 rows, offset 20 would otherwise count as already asked
        	// for.
        	requestedOffset = -1;
        }
        //防止异常定义的一个总数
        if(maxCount <= 0){
        	// maxCount is never reset afterwards, even on refresh. A total of 0 leaves it at 0, so
        	// the next page tries again, and until then getCount adds no load-more row.
        	maxCount = total>pageLimit ? pageLimit : total;
        }
        if(items.addAll(list)){
            // The list is non-empty here, so addAll returns true and the view is always notified,
            // which also shows the clear done by a refresh.
            notifyDataSetChanged();
        }
    }
	
	public final void hideLoadMoreView()
    {
        // Only the row last bound by getView is hidden. Resetting requestedOffset means the next
        // bind of the load-more row shows it again and re-requests the same offset, for example
        // after the failed page that MatchRankHandler reports.
        if(loadMoreView != null)
        {
            loadMoreView.setVisibility(View.GONE);
            loadMoreView = null;
            requestedOffset = -1;
        }
    }
	
	/**
	 * Type 0 is the load-more row: the position after the rank rows, there only while fewer than
	 * maxCount rows are loaded. With no network, a toast is shown as well.
	 */
	public final int getItemViewType(int position)
    {
        if(position == items.size()){
            // This runs on every getView call, so with network type 0 the toast appears each time
            // the load-more row is bound.
            if(MeshowUtil.getNetworkType(context) == 0){
                MeshowUtil.showToast(context, R.string.kk_error_no_network);
            }
            return 0;
        }
        return 1;
    }
	
	public final void releaseImages()
    {	
        // Only the displayer's cache is cleared; the rows stay.
        if(imageLoader != null)
            imageLoader.getDisplayer().clearCache();
    }
	
	/**
	 * There are two view types, so a recycled view always matches the row's type and its holder has
	 * the fields for that type.
	 */
	public final View getView(int position, View view, ViewGroup parent)
    {
		MatchRankEntry info = null;
        // The type is taken first because it picks both the layout to inflate and the binding
        // branch below.
        int viewType = getItemViewType(position);
        RankItemHolder holder = null;
        // A new holder is filled only for its own type: a load-more holder has no rank fields, and
        // a rank holder has no loadMoreRoot.
        if(view == null){
            holder = new RankItemHolder(this, (byte)0);
            switch(viewType){
            default:
                break;
                
            case 0:
            	view = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
            	holder.loadMoreRoot = view.findViewById(R.id.root_view);
                break;
                
            case 1:
            	view = LayoutInflater.from(context).inflate(R.layout.kk_match_ranklist_item, null);
            	holder.promotedText = (TextView)view.findViewById(R.id.promoted);
            	holder.itemBg = view.findViewById(R.id.item_bg);
            	holder.indexBg = view.findViewById(R.id.idx_view);
            	holder.indexText = (TextView)view.findViewById(R.id.idx);
            	holder.rankOneIcon = (ImageView)view.findViewById(R.id.rank_one);
            	holder.avatar = (ImageView)view.findViewById(R.id.avatar);
                holder.nameText = (TextView)view.findViewById(R.id.name);
                holder.gradeText = (TextView)view.findViewById(R.id.grade);
                holder.moreIcon = (ImageView)view.findViewById(R.id.more);
                break;
            }
            
            view.setTag(holder);
        }
        else
        {
            holder = (RankItemHolder)view.getTag();
        }
        
        // Binding the load-more row fires the next page request starting at items.size(); it is
        // issued once per offset until the row is hidden or the rows are replaced.
        if(viewType == 0)
        {
            // A recycled row may have been hidden by hideLoadMoreView, so it is made visible again
            // on each bind.
            holder.loadMoreRoot.setVisibility(View.VISIBLE);
            loadMoreView = holder.loadMoreRoot;
            //剩余数据不到20
            if(requestedOffset == items.size()){
            	// 该页已请求
            }else if((maxCount - items.size())<20){
            	ServerTask task = HttpManager.getInstance().requestMatchPlayList(items.size(),
            			maxCount - items.size(), playId);
                if(task != null){
                	// requestedOffset is set only when a task was created, so a null task lets the
                	// next bind try again.
                	requestedOffset = items.size();
                	taskHolder.addCallback(task);
                }
            }else{
                ServerTask task = HttpManager.getInstance().requestMatchPlayList(items.size(),
                		20, playId);
                if(task != null){
                	requestedOffset = items.size();
                	taskHolder.addCallback(task);
                }
            }
        }else if(viewType == 1){
            // Listeners are built anew on each bind, so they refer to the entry now shown rather
            // than the one the recycled view held before.
            info = (MatchRankEntry)items.get(position);
            holder.moreIcon.setOnClickListener(new MoreButtonListener(this, info));
            holder.itemBg.setOnClickListener(new ChatRoomClickListener(this, info));
            holder.itemBg.setOnLongClickListener(new MoreLongClickListener(this, info));
            /*更改两边被淘汰之间的线条*/            
            if(position == promotedCount){
            	view.findViewById(R.id.left_div).setVisibility(View.GONE);
                view.findViewById(R.id.right_div).setVisibility(View.GONE);
            }else{
            	view.findViewById(R.id.left_div).setVisibility(View.VISIBLE);
                view.findViewById(R.id.right_div).setVisibility(View.VISIBLE);
            }
            
            // Only the first row gets a light-gray left divider, and every other row is reset to
            // white because views are recycled.
            if(position == 0){
            	view.findViewById(R.id.left_div).setBackgroundColor(context.getResources()
                		.getColor(R.color.kk_app_color_light_gray));
            }else{
            	view.findViewById(R.id.left_div).setBackgroundColor(context.getResources()
                		.getColor(R.color.kk_background_white));
            }
            
            // With promotedCount 3, position 2, the third row, shows the label formatted with 3.
            if(position == -1 + promotedCount){
            	holder.promotedText.setVisibility(View.VISIBLE);
            	holder.promotedText.setText(String.format(context.getString(R.string.kk_match_romotion_tips), promotedCount));
            }else{
            	holder.promotedText.setVisibility(View.GONE);
            }
            /*进行排行榜各个名词的具体显示和颜色设置*/
            int mode = ((MatchRankEntry)items.get(position)).getType();
            // The badge follows getType(), not position. With promotedCount 5, type 1 gets the
            // rank-one icon, types 2 and 3 a green badge, types 4 and 5 a gray badge with a black
            // name and green grade, and type 6 and up are gray throughout.
            if(mode == modeFirst){
            	//冠军模式，只显示三角形
            	holder.indexText.setVisibility(View.GONE);
            	holder.rankOneIcon.setVisibility(View.VISIBLE);
            	holder.indexBg.setBackgroundResource(R.color.kk_standard_green);
                holder.nameText.setTextColor(context.getResources()
                		.getColor(R.color.kk_custom_black));
                holder.gradeText.setTextColor(context.getResources()
                		.getColor(R.color.kk_standard_green));
            }else if(mode > modeFirst && mode <= promotedCount){
            	if(mode == modeSecond && promotedCount >= modeSecond){
            		holder.indexText.setVisibility(View.VISIBLE);
                	holder.rankOneIcon.setVisibility(View.GONE);
                	holder.indexText.setText(""+((MatchRankEntry)items.get(position)).getType());
                	holder.indexBg.setBackgroundResource(R.color.kk_standard_green);
                    holder.nameText.setTextColor(context.getResources()
                    		.getColor(R.color.kk_custom_black));
                    holder.gradeText.setTextColor(context.getResources().
                    		getColor(R.color.kk_standard_green));
            	}else if(mode == modeThird && promotedCount >= modeThird){
            		holder.indexText.setVisibility(View.VISIBLE);
                	holder.rankOneIcon.setVisibility(View.GONE);
                	holder.indexText.setText(""+((MatchRankEntry)items.get(position)).getType());
                	holder.indexBg.setBackgroundResource(R.color.kk_standard_green);
                    holder.nameText.setTextColor(context.getResources()
                    		.getColor(R.color.kk_custom_black));
                    holder.gradeText.setTextColor(context.getResources()
                    		.getColor(R.color.kk_standard_green));
            	}else{
            		holder.indexText.setVisibility(View.VISIBLE);
                	holder.rankOneIcon.setVisibility(View.GONE);
                	holder.indexText.setText(""+((MatchRankEntry)items.get(position)).getType());
                	holder.indexBg.setBackgroundResource(R.color.kk_app_color_light_gray);
                    holder.nameText.setTextColor(context.getResources()
                    		.getColor(R.color.kk_custom_black));
                    holder.gradeText.setTextColor(context.getResources()
                    		.getColor(R.color.kk_standard_green));
            	}
            }else{
            	//打印正常名次的灰圈	            	
            	holder.indexText.setVisibility(View.VISIBLE);
            	holder.rankOneIcon.setVisibility(View.GONE);
            	holder.indexText.setText(""+((MatchRankEntry)items.get(position)).getType());
            	holder.indexBg.setBackgroundResource(R.color.kk_app_color_light_gray);
                holder.nameText.setTextColor(context.getResources()
                		.getColor(R.color.kk_app_color_dark_gray));
                holder.gradeText.setTextColor(context.getResources()
                		.getColor(R.color.kk_app_color_dark_gray));
            }

            // The grade is getAccuracy() followed by the match_rank_grade suffix.
            holder.nameText.setText(((MatchRankEntry)items.get(position)).getName());
            holder.gradeText.setText(((MatchRankEntry)items.get(position)).getAccuracy()+context.
            		getString(R.string.match_rank_grade));
            // A null address sets the default head directly, since a recycled avatar would
            // otherwise keep the old image.
            if(((MatchRankEntry)items.get(position)).getAddress() != null){
                imageLoader.loadImage(((MatchRankEntry)items.get(position)).getAddress(), holder.avatar);
            }else{
            	holder.avatar.setImageResource(R.drawable.kk_family_head);
            }
        }
        return view;
    }
	
	public final void clearItems()
    {
        // Only the rows are cleared; maxCount, requestedOffset and loadMoreView keep their values.
        if(items != null){
            items.clear();
        }
        // startDispatch is called on the same taskHolder that collected every page task.
        taskHolder.startDispatch();
    }

	/**
	 * Package-private so the listeners in this package can reach it through adapter.context.
	 */
	Context context;
	private ImageLoader2 imageLoader;
	private ImageCache imageCache;
	private int promotedCount;
	private long playId;
	private List items;
	private final int modeFirst;
	private final int modeSecond;
	private final int modeThird;
	private final int pageLimit;
	private final int zero;
	private final int one;
	/**
	 * The load-more row last bound, kept so hideLoadMoreView can hide it.
	 */
	private View loadMoreView;
	/**
	 * 0 until the first non-empty page arrives, then the row limit, at most pageLimit.
	 */
	private int maxCount;
	/**
	 * Offset of the last page asked for, or -1 after a refresh or hide.
	 */
	private int requestedOffset = -1;
	private int imageWidth;
	private int imageHeight;
	private ResponseDispatcher taskHolder;
}
