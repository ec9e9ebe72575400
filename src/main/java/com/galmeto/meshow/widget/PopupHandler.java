/*
 * Applies messages for the on-live popup: codes 1 and 2 animate its tip title, and the others
 * apply server events to the shared RoomOnLivePopupWindow state. Payloads arrive in message.obj
 * and are cast per code, so each code must be sent with its matching parser type. Seat events
 * 10010259, 10010260 and 10010262 find a row by seat, set its count to 1 or 2, and refresh the
 * adapter, which draws each row from that count. Codes with no case go to handleErrorCode.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.json.ItemSwitchParser;
import com.galmeto.meshow.json.RankedUserParser;
import com.galmeto.meshow.json.RoomLiveListParser;
import com.galmeto.meshow.json.RoomOnLiveControlParser;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.roomchat.RoomChatState;

final class PopupHandler extends Handler
{

	PopupHandler(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{	
		// Shows the tip: arg2 is a string resource id formatted with arg1, and a hide is queued
		// three seconds later, so two shows queue two hides.
		case 1:
			Animation showAnim = AnimationUtils.loadAnimation(popup.context, R.anim.tip_show);
			int minRank = message.arg1;
			popup.titleText.setVisibility(View.VISIBLE);
			popup.titleText.startAnimation(showAnim);
			popup.titleText.setText(popup.context.getString(message.arg2, minRank));
			sendEmptyMessageDelayed(2, 3000);
			break;
			
		//hide animation
		case 2:
			// HideAnimationListener sets the title GONE when this animation ends, which undoes the
			// VISIBLE set by the show step.
			Animation hideAnim = AnimationUtils.loadAnimation(popup.context, R.anim.tip_hide);
			hideAnim.setAnimationListener(new HideAnimationListener(this));
			popup.titleText.startAnimation(hideAnim);	
			break;

		case 202:
			
			if(popup.videoChatController != null)
			{
				popup.videoChatController.onVideoReceived();
			}
			
			break;
			
		case 10010250:
			
			popup.updateActionButton();
		
			break;
			
		case 10010252:

			// The new user is always added; the steps below run only when that user is the current
			// user.
			RankedUserParser userParser = (RankedUserParser)message.obj;
			
			popup.addUser(userParser.getUser());
			
			if(userParser.getUser().getUserId() == UserManager.getInstance().getUserId()){
				
				
				popup.callState = 0;

				popup.markOnLive();
				
				popup.update();

				if(popup.liveStateListener != null)
					popup.liveStateListener.notifyOnLiveStateChange(popup.onLive);
				
				
				
				
				popup.updateActionButton();
				
				popup.dismissProgress();
				
			}
			
			
			
			break;	
			
		case 10010253:

			// Video counts as chatting only when the room's video chat layout exists and reports
			// chatting.
			boolean onLive = ((ChatRoom)popup.context).getRoomVideoChatLayout() != null ? ((ChatRoom)popup.context).getRoomVideoChatLayout().isVideoChatting() : false;
				
			// Stays true only while the popup is disabled and roomMessage is still null, which is
			// checked before the assignment just below.
			onLive = popup.disabled && popup.roomMessage == null && onLive;
						
			popup.roomMessage = (RoomLiveListParser)message.obj;

			popup.adapter.setItems(popup.roomMessage.getItems());
			
			popup.roomId = popup.roomMessage.getInterval();

			RoomChatState.getInstance().setUnreadCount(popup.roomMessage.getMaxCount());

			boolean invoke = false;
			
			// Free seats plus liveState 2 set invoke; for example, 3 items with a max count of 5
			// qualify, and 5 of 5 do not.
			if(popup.roomMessage.getItems().size() < popup.roomMessage.getMaxCount() && popup.liveState == 2)
				invoke = true;
			
			if(popup.roomMessage.getActiveItem() != null){
				
				popup.playingState = 2;
				popup.playingUserId = popup.roomMessage.getActiveItem().getUserId();
				if(popup.chatLayout != null)
					popup.chatLayout.showPlayingItem(popup.roomMessage.getActiveItem());
				
			}
			
			// When all the checks above hold, the popup expands, shows below the chat layout and
			// runs its action click.
			if(onLive && invoke && popup.liveState == 2){

				popup.expand();
				popup.showAsDropDown(popup.chatLayout);
				popup.onActionClick();
			}

			//update the state of the invoke button
			popup.updateActionButton();
	
			break;
			
		case 10010254:
			
			ItemSwitchParser switchParser = (ItemSwitchParser)message.obj;
			
			switchParser.getDirection();
				
			popup.swapSeats(switchParser.getChangeItemIndex(), switchParser.getChangeToItemIndex());

			break;
			
		case 10010257:
		case 10010258:
			
			RoomOnLiveControlParser controlParser = (RoomOnLiveControlParser)message.obj;
			
			// Both codes pass their own value, with the control user id, to onUserLeft.
			popup.onUserLeft(message.what, controlParser.getUserId());
			
			break;
			
		case 10010259:
			
			// For the current user, the call state becomes 1 and a stream is requested; for other
			// users, only the room owner shows the item and sets playing state 1.
			RoomOnLiveControlParser beginParser = (RoomOnLiveControlParser)message.obj;
			
			// findUserBySeat may return null; then only the adapter refresh below runs.
			RankedItem beginItem = popup.findUserBySeat(beginParser.getSortIndex());
			
			if(beginItem != null)
			{
				if(beginItem.getUserId() == UserManager.getInstance().getUserId())
				{
					popup.callState = 1;
					popup.sendStreamRequest();
				}
				else
				{
					if(popup.roomOwnerId == UserManager.getInstance().getUserId())
					{
						if(popup.chatLayout != null)
						{
							beginItem.setLabel(beginParser.getMediaAddress());
							popup.chatLayout.showPlayingItem(beginItem);
						}

						popup.playingUserId = beginItem.getUserId();
						popup.playingState = 1;					
					}
				}
				
				// streamId is stored for every seat that begins, and case 10010260 reuses it as
				// the row label.
				popup.streamId = beginParser.getMediaAddress();
					
				beginItem.setCount(1);
			}
			
			popup.adapter.refresh();
			
			break;
			
		case 10010260:
			
			popup.blockOutsideTouch();
			
			RoomOnLiveControlParser endParser = (RoomOnLiveControlParser)message.obj;
			
			RankedItem endItem = popup.findUserBySeat(endParser.getSortIndex());
			
			if(endItem != null)
			{
				if(endItem.getUserId() == UserManager.getInstance().getUserId())
				{
					popup.callState = 2;
				}
				else
				{
					// Another user's row becomes the playing item, labelled with streamId, or with
					// its own label when streamId is null.
					popup.playingState = 2;
					popup.playingUserId = endItem.getUserId();
					
					if(popup.streamId == null)
						popup.streamId = endItem.getLabel();
					
					endItem.setLabel(popup.streamId);
					
					// Only non-owners show it here, since case 10010259 shows it for the owner.
					if(popup.roomOwnerId != UserManager.getInstance().getUserId())
					{
						if(popup.chatLayout != null)
						{
							popup.chatLayout.showPlayingItem(endItem);
						}
					}	
				}
				
				endItem.setCount(2);
			}
			
			popup.adapter.refresh();
			
			break;
			
		case 10010262:
			
			RoomOnLiveControlParser stopParser = (RoomOnLiveControlParser)message.obj;
			
			RankedItem stopItem = popup.findUserBySeat(stopParser.getSortIndex());
			
			if(stopItem != null)
			{
				if(stopItem.getUserId() == UserManager.getInstance().getUserId())
				{
					popup.callState = 2;
				}
			
				// Sets the count back to 1; unlike the two cases above, the refresh runs only when
				// the seat was found.
				stopItem.setCount(1);
				
				popup.adapter.refresh();
				
				if(popup.videoChatController != null)
				{
					// Live is stopped and notifyonlive(true) is sent only when a video chat
					// controller exists and the stopped row belongs to the current user.
					if(stopItem.getUserId() == UserManager.getInstance().getUserId())
					{
						popup.videoChatController.stopLive();
						
						if(popup.liveStateListener != null)
                        	popup.liveStateListener.notifyonlive(true);
					}
				}
			}
			
			break;
			
		// Consumed with no action, so this code never reaches handleErrorCode.
		case 10010293:
			
			break;
			
		case 10010294:
			popup.openLiveController();
			break;
			
		default:
			popup.handleErrorCode(message.what);
			break;

		}
	}

	final RoomOnLivePopupWindow popup;
}
