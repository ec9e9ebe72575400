/*
 * Feeds the popup's list of RankedItem rows. setItems replaces the list, updates the count label,
 * requests a stream for each user, then calls refresh. refresh notifies the live listener,
 * redraws, calls startCountdown and toggles the empty text. getView picks each row's avatar, time
 * text and action button from the item's count, and gives the current user's own row the two mode
 * buttons, coloured from the room type. The row listeners keep an index and read the list as it
 * stands when clicked.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends BaseAdapter
{
	public UserListAdapter(RoomOnLivePopupWindow popup, Context context)
	{
		this.popup = popup;
		this.context = context;
	}
	
	/**
	 * The owning popup; its sender, owner id, timer, listener and texts drive binding and clicks.
	 */
	final RoomOnLivePopupWindow popup;
	
	Context context;
	
	/**
	 * Starts empty; setItems stores the caller's list itself, so later changes to that list show
	 * up here.
	 */
	List items = new ArrayList();

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	public final List getItems()
	{
		return items;
	}

	/**
	 * The list must be non-null, since its size feeds the count label before anything else runs.
	 */
	public final void setItems(List items)
	{
		this.items = items;
		this.popup.countText.setText(context.getString(R.string.on_live_count, Integer.valueOf(items.size())));

        if(this.items != null){

            // Each non-null item gets a stream request with its user id and level; null entries
            // are skipped but still counted in the label.
            for(RankedItem item : (List<RankedItem>)this.items)
            {
                if(item != null){
                    LogUtil.logVerbose(popup.logTag, "seeStream asycStreamMode >>> " + item.getUserId() + " > " + item.getLevel());

                    popup.requestStream(item.getUserId(), item.getLevel());
                }
            }

        }

		// refresh runs last so that the listener, the countdown and the empty text see the new
		// list.
		refresh();
	}

	public final void refresh()
	{
		if(popup.liveStateListener != null)
			popup.liveStateListener.notifyOnliveTotalChange(this.getCount());
		
		this.notifyDataSetChanged();
		
		// Every refresh calls startCountdown, so item sets and PopupHandler's seat events all
		// reach it.
		popup.startCountdown();
		
		if(popup.emptyText == null)
			return;
		// The empty text shows only for a visible list with no rows; having rows or a hidden list
		// hides it.
		if(items != null && items.size() != 0 || !popup.listVisible)
			popup.emptyText.setVisibility(View.GONE);
		else
			popup.emptyText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final View getView(final int index, View reuseView, ViewGroup parentView)
	{
		ViewHolder holder;

		//find cache holder
		if (reuseView == null){
			holder = new ViewHolder(popup);

			reuseView = LayoutInflater.from(this.context).inflate(R.layout.on_live_list_item, null);
			holder.avatar = ((ImageView)reuseView.findViewById(R.id.item_avatar));

			holder.nameText = ((TextView)reuseView.findViewById(R.id.item_name));
			// The layout's own name width is saved under the item_name key so that each bind can
			// restore it after the default case has widened it.
			holder.nameText.setTag(R.id.item_name, Integer.valueOf(holder.nameText.getLayoutParams().width));
			
			holder.levelText = ((TextView)reuseView.findViewById(R.id.item_time));
			
			holder.actionButton = ((Button)reuseView.findViewById(R.id.item_action));
			holder.actionLayout = (LinearLayout) reuseView.findViewById(R.id.mode_layout);
			holder.modeOneLayout = (LinearLayout) reuseView.findViewById(R.id.mode_one_layout);
			holder.modeOneText = (TextView) reuseView.findViewById(R.id.mode_one_text);
			holder.modeTwoLayout = (LinearLayout) reuseView.findViewById(R.id.mode_two_layout);
			holder.modeTwoText = (TextView) reuseView.findViewById(R.id.mode_two_text);
			holder.modeOneLayout.setOnClickListener(new FirstModeClickListener(this));
			holder.modeTwoLayout.setOnClickListener(new SecondModeClickListener(this));
			reuseView.setTag(holder);
		}else
			holder = (ViewHolder)reuseView.getTag();

		// Resets what a recycled row may still carry: the action button is hidden and the name
		// width goes back to the saved value.
		holder.actionButton.setVisibility(View.GONE);
		ViewGroup.LayoutParams nameParams = holder.nameText.getLayoutParams();
		nameParams.width = ((Integer)holder.nameText.getTag(R.id.item_name)).intValue();
		holder.nameText.setLayoutParams(nameParams);
		
		//set holder
		
		if(items != null && items.size() > 0)
		{
			RankedItem item = (RankedItem)items.get(index);
			
			// Item time is in seconds and is a long, so large values do not overflow int; 90 gives
			// 90000 ms.
			long time = item.getTime() * 1000;

			// count picks the look: 0 is idle with its time, 1 is idle with no time, 2 is
			// streaming with countdown text, and any other value is idle with a widened name.
			switch(item.getCount())
			{
			case 0:
				
					holder.avatar.setImageResource(R.drawable.on_live_idle);
					
					holder.levelText.setText(CountDownTextTimer.formatTime(time));
					
					// Only row 0 gets the invite button, and only for the room owner.
					if(index == 0 && popup.roomOwnerId == UserManager.getInstance().getUserId())
					{
						holder.actionButton.setVisibility(View.VISIBLE);
						
						holder.actionButton.setBackgroundResource(R.drawable.action_invite_bg);
						
						holder.actionButton.setText(R.string.on_live_invite);
						
						holder.actionButton.setOnClickListener(new CopyItemClickListener(this, index));
					}

					break;
					
			case 1:

				holder.avatar.setImageResource(R.drawable.on_live_idle);
				
				holder.levelText.setText("");
				
				// At count 1 the stop goes out at once through ItemActionClickListener; at count
				// 2, below, it asks for confirmation first.
				if(popup.roomOwnerId == UserManager.getInstance().getUserId())
				{
					holder.actionButton.setVisibility(View.VISIBLE);
					
					holder.actionButton.setBackgroundResource(R.drawable.action_stop_bg);
					
					holder.actionButton.setText(R.string.on_live_stop);
					
					holder.actionButton.setOnClickListener(new ItemActionClickListener(this, index));
				}
				
				break;
				
			case 2:
				
				holder.avatar.setImageResource(R.drawable.on_live_streaming);
				
				if(popup.roomOwnerId == UserManager.getInstance().getUserId())
				{
					holder.actionButton.setVisibility(View.VISIBLE);
					
					holder.actionButton.setBackgroundResource(R.drawable.action_stop_bg);
					
					holder.actionButton.setText(R.string.on_live_stop);
					
					holder.actionButton.setOnClickListener(new ItemDialogClickListener(this, index));
				}
				
				if(popup.countdownTimer != null)
				{
					popup.countdownTimer.setTimerText(holder.levelText);
				}
				
				break;
				
			default:
				
				RelativeLayout.LayoutParams levelParams = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();
				
				// Below density 2.0 the width is 195 scaled, for example 292 px at 1.5; otherwise
				// it is wrap content.
				if(AppPaths.density < 2.0f)
					levelParams.width = (int)(195 * AppPaths.density);
				else
					levelParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				
				holder.nameText.setLayoutParams(levelParams);		
                holder.avatar.setImageResource(R.drawable.on_live_idle);
				
				holder.levelText.setText("");
				
				break;
			}

			// Only the current user's own row gets the coloured name and the mode buttons; other
			// rows hide them.
			if(item.getUserId() == UserManager.getInstance().getUserId()){
                // The Html markup colours only the name and keeps the 1-based number plain, so
                // index 0 reads as 1.
                String nameTextFormat = (index + 1) + "." + "<font color='#11c1cc'>"
						+ ((RankedItem) items.get(index)).getName() + "</font>";
                holder.nameText.setText(Html.fromHtml(nameTextFormat));

				holder.actionLayout.setVisibility(View.VISIBLE);
				RoomChatState roomChatState = RoomChatState.getInstance();
				// Type 10010312 highlights mode one's text and gives mode two its plain
				// background; other types do the reverse, with an English variant for mode two.
				if(roomChatState.getSelfRoomType() == 10010312) {
					holder.modeOneText.setTextColor(context.getResources().getColor(R.color.mode_text_selected));
					holder.modeTwoText.setTextColor(context.getResources().getColor(R.color.mode_text_normal));
					if(MeshowUtil.getLanguageCode(context).equals(MeshowUtil.langEnglish)) {
						holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg_en);
					} else {
						holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg);
					}
				} else {
					holder.modeOneText.setTextColor(context.getResources().getColor(R.color.mode_text_normal));
					holder.modeTwoText.setTextColor(context.getResources().getColor(R.color.mode_text_selected));
					holder.modeOneLayout.setBackgroundResource(R.drawable.mode_one_bg);
				}
				// The selected mode's background is then set: chatting variants while a video chat
				// controller exists, and selected variants otherwise.
				if(popup.videoChatController != null) {
					if(roomChatState.getSelfRoomType() == 10010312) {
						holder.modeOneLayout.setBackgroundResource(R.drawable.mode_one_bg_chatting);
					} else if(MeshowUtil.getLanguageCode(context).equals(MeshowUtil.langEnglish)) {
						holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg_en_chatting);
					} else {
						holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg_chatting);
					}
				} else {
	        		if(roomChatState.getSelfRoomType() == 10010312) {
	        			holder.modeOneLayout.setBackgroundResource(R.drawable.mode_one_bg_selected);
	                } else if(MeshowUtil.getLanguageCode(context).equals(MeshowUtil.langEnglish)){
	                	holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg_en_selected);
	                } else {
	                	holder.modeTwoLayout.setBackgroundResource(R.drawable.mode_two_bg_selected);
	                }
				}
			} else {
                holder.nameText.setText((index + 1) + "." + ((RankedItem) items.get(index)).getName());
				holder.actionLayout.setVisibility(View.GONE);
			}
		}

		return reuseView;
	}
}
