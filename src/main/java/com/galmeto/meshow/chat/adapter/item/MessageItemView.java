/*
 * Chat row that shows one message on either the user's own side or the other party's side, with an
 * avatar, nickname and badge, an optional time label and header, and a send-status icon for own
 * messages. initViews inflates the layout once, gets the bubble views from the overridable
 * createItemView and installs listeners from overridable factories, so subclasses change content
 * and behavior by overriding those. setMessage is the binding entry point: it sets the side, fills
 * in the avatar and status, and then passes the content to bindContent. The status popup menu is
 * built on the first showMenu call and reused after that.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.chat.view.OptionListener;
import com.galmeto.meshow.chat.view.OptionListView;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.ImageLoaderManager;

import java.util.List;

public class MessageItemView extends LinearLayout {
	final String logTag = MessageItemView.class.getName();
	/**
	 * Currently bound item, read by the click and menu listeners in this package.
	 */
	protected ChatItem message;
	private TextView timeView;
	private CircleImageView avatarView;
	private ImageView badgeView, playIcon;
	/**
	 * Text bubbles for each side, created on first request in createItemView.
	 */
	ChatItemView selfItemView, otherItemView;
	private TextView nameView;
	private LinearLayout playLayout, selfLayout, otherLayout, statusLayout;
	private ImageView voiceIcon;
	private LinearLayout selfContentLayout, otherContentLayout, selectBox;
	private View headerView;
	private OptionListView menuAdapter;
	
	PopupWindow menuPopup;
	
	View.OnClickListener itemClickListener;
	
	private boolean selectable;
	/**
	 * True when the bound message is the user's own; it also decides which content layout anchors
	 * the menu.
	 */
	private boolean isSelf = false;
	
	public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
	
	public MessageItemView(Context context) {
        super(context);
        initViews();
    }
	
	public final void setMessage(ChatItem message) {
		this.message = message;
		
		// Exactly one of the two side layouts is visible after binding.
		if (message.isMine()) {
			isSelf = true;
			otherLayout.setVisibility(View.GONE);
			selfLayout.setVisibility(View.VISIBLE);
		} else {
			isSelf = false;
			otherLayout.setVisibility(View.VISIBLE);
			selfLayout.setVisibility(View.GONE);
		}
		
        // Badge and nickname are set only for selectable rows that show another user's message
        // with a conversation.
        if (selectable && !isSelf && message.getConversation() != null) {
        	// A match with AppPaths.lastErrorTime takes precedence over the conversation's own
        	// badge.
        	if (AppPaths.lastErrorTime == message.getConversation().getUserId()) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setImageResource(R.drawable.specialBadge);
			}
			else if (message.getConversation().hasBadge()) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setImageResource(R.drawable.userBadge);
			} else {
				badgeView.setVisibility(View.GONE);
			}
        	
        	nameView.setText(message.getConversation().getNickname());
        }
        
        Conversation contact = message.getConversation();
        
        // The tag carries the bound ChatItem for avatar click handling.
        avatarView.setTag(this.message);
        
        int gener = 0;
    	String avatar = "";
        int defultImgId = R.drawable.defaultAvatar;
        
        // Own messages take the gender and avatar from the signed-in profile, others take them
        // from the conversation. An empty conversation avatar leaves the default image in place.
        if(isSelf){		            
            gener = UserManager.getInstance().getProfile().getGender();
			avatar = UserManager.getInstance().getAvatarUrl();
        }else{    
        	if (contact != null){
        		gener = contact.getGender();
        		if (!TextUtils.isEmpty(contact.getAvatar())){
        			avatar = contact.getAvatarUrl();
        		}
        	}
        }
        
        Log.d( logTag, "generSee message name > " + ( (contact !=null ) ? contact.getNickname() : "") + " |  gener > " + gener);

		//显示头像图片
        if (!TextUtils.isEmpty(avatar)){
        	ImageLoaderManager.getInstance().displayImage(avatar, defultImgId, avatarView);				
		}else{
			avatarView.setImageResource(defultImgId);
		}
        
        // The status drives the own-side indicators. Statuses 1 and 6 spin a sending icon, 2 hides
        // the icon, 4 shows the play layout and starts its frame animation, 3 and 8 show a failed
        // icon, and 5 shows a sent icon. Other values leave the views as they were.
        if (isSelf) {
        	switch (message.getStatus()) {
			case 1:
			case 6:
				statusLayout.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.VISIBLE);
			    
				selfContentLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
				
				voiceIcon.setImageResource(R.drawable.statusSending);
				stopPlayAnimation();
				
				Log.d(logTag,"recordXXF startSendAnimation start");
				// Any earlier rotation is cancelled first, so only one animation runs on the icon.
				if (sendAnimation != null) {
					stopSendAnimation();
				}
				Log.d(logTag,"recordXXF startSendAnimation start in");
				sendAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sendingRotate);
				sendAnimation.setInterpolator(new LinearInterpolator());
				voiceIcon.startAnimation(sendAnimation);
				break;

			case 2:
				statusLayout.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.GONE);
				
				selfContentLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
				stopPlayAnimation();
				stopSendAnimation();
				break;

			case 4:
				statusLayout.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
				// The cast expects playIcon's background to be an AnimationDrawable; a null
				// background skips the start.
				AnimationDrawable anim = (AnimationDrawable) playIcon.getBackground();
				if (anim != null) {
					if (! anim.isRunning()) {
						anim.start();
					}
				}
				stopSendAnimation();
				break;

			case 3:
			case 8:
				statusLayout.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.VISIBLE);
			    
				selfContentLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
				voiceIcon.setImageResource(R.drawable.statusFailed);
				stopPlayAnimation();
				stopSendAnimation();
				break;
				
			case 5:
				statusLayout.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.VISIBLE);
			    
				selfContentLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
				voiceIcon.setImageResource(R.drawable.statusSent);
				stopPlayAnimation();
				stopSendAnimation();
				break;
				
			default:
				break;
			}
        }

        // Content is bound last, after isSelf has been settled.
        bindContent(isSelf, message);
	}

	protected void bindContent(boolean self, ChatItem data) {
		// The hidden side first gets an empty hint item, so a recycled row does not keep the other
		// side's earlier content.
		ChatHintItem dummyItem = new ChatHintItem();
		dummyItem.setContent("");
		if (self) {
			otherItemView.setData(dummyItem);
		} else {
			selfItemView.setData(dummyItem);
		}
		
		if (self) {
			selfItemView.setData(data);
		} else {
			otherItemView.setData(data);
		}
	}
	
	private OnClickListener avatarClickListener = new ContentClickListener(this);
	private Animation sendAnimation;
	
	/**
	 * Runs from the constructors, so subclass overrides of createItemView and the listener
	 * factories run before the subclass's field initializers.
	 */
	private void initViews() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		View view1 = factory.inflate(R.layout.messageItem, null);
		headerView = view1.findViewById(R.id.itemHeader);
		timeView = (TextView) view1.findViewById(R.id.itemTime);
		
		selfLayout = (LinearLayout) view1.findViewById(R.id.selfLayout);
		statusLayout = (LinearLayout) view1.findViewById(R.id.selfStatusLayout);
		voiceIcon = (ImageView) view1.findViewById(R.id.voiceIcon);
		selfContentLayout = (LinearLayout) view1.findViewById(R.id.selfContentLayout);
		playIcon = (ImageView) view1.findViewById(R.id.playIcon);
		avatarView = (CircleImageView) view1.findViewById(R.id.avatar);
		playLayout = (LinearLayout) view1.findViewById(R.id.playLayout);
		
		otherLayout = (LinearLayout) view1.findViewById(R.id.otherLayout);
		selectBox = (LinearLayout) view1.findViewById(R.id.selectBox);
		
		badgeView = (ImageView) view1.findViewById(R.id.badge);
		nameView = (TextView) view1.findViewById(R.id.nickname);
		
		otherContentLayout = (LinearLayout) view1.findViewById(R.id.otherContentLayout);
		
		// The inflated layout fills this LinearLayout.
		addView(view1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		avatarView.setOnClickListener(avatarClickListener);

		View self = createItemView(true);
		View other = createItemView(false);
		selfContentLayout.addView(self);
		otherContentLayout.addView(other);

		selfContentLayout.setOnClickListener(createClickListener());
		selfContentLayout.setOnLongClickListener(createLongClickListener());

		otherContentLayout.setOnClickListener(createClickListener());
		otherContentLayout.setOnLongClickListener(createLongClickListener());
		
		// Starts out not selectable, which hides the select box until setSelectable(true) is
		// called.
		setSelectable(false);
	}

	/**
	 * Returns the existing bubble when one exists, so repeated calls give the same view for each
	 * side.
	 */
	protected View createItemView(boolean self) {
		ChatItemView target;
		if (self) {
			if (selfItemView == null) {
				selfItemView = new ChatItemView(getContext());
				selfItemView.setTextColor(getContext().getResources().getColor(R.color.chatText));
				selfItemView.setTextIsSelectable(true);
			}
			target = selfItemView;
		} else {
			if (otherItemView == null) {
				otherItemView = new ChatItemView(getContext());
				otherItemView.setTextColor(getContext().getResources().getColor(R.color.chatText));
				otherItemView.setTextIsSelectable(true);
			}
			target = otherItemView;
		}
		return target;
	} 
	

	private OptionListener menuCallback = new PopupDismissListener(this);

	private void stopPlayAnimation() {
		AnimationDrawable anim = (AnimationDrawable) playIcon.getBackground();
		if (anim != null) {
			if (anim.isRunning()) {
				anim.stop();
			}
		}
	}

	public final ChatItem getMessage() {
		return message;
	}
	
	/**
	 * Does nothing when no send animation is active. Otherwise it cancels the animation, clears it
	 * from the icon and drops the reference so setMessage can start a new one.
	 */
	private void stopSendAnimation() {
		Log.d(logTag,"recordXXF startSendAnimation end");
		if (sendAnimation != null) {
			Log.d(logTag,"recordXXF startSendAnimation end in");
			sendAnimation.cancel();
			voiceIcon.clearAnimation();
			sendAnimation = null;
		}
	}


	/**
	 * The text is updated only when the label is shown; hiding it leaves the old text in place.
	 */
	public final void setTimeText(String string, boolean b) {
		if (b) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(string);
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	public final void setHeaderVisible(boolean b) {
		if (b) {
            headerView.setVisibility(VISIBLE);
        } else {
            headerView.setVisibility(GONE);
        }
	}

	final public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (selectable) {
			selectBox.setVisibility(View.VISIBLE);
		} else {
			selectBox.setVisibility(View.GONE);
		}
	}

	protected View.OnLongClickListener createLongClickListener() {
		return new ForwardMenuLongClickListener(this);
	}
	
	protected View.OnClickListener createClickListener() {
		return new MessageClickListener(this);
	}

	/**
	 * The list view and popup are created once and reused, and each call only swaps in the new
	 * items.
	 */
	protected final void showMenu(List menuItems) {
		if (menuAdapter == null) {
			menuAdapter = new OptionListView(getContext(), menuCallback);
		}
		menuAdapter.setItems(menuItems);
		if (menuPopup == null) {
			menuPopup = new PopupWindow(getContext());
			menuPopup.setWidth(LayoutParams.WRAP_CONTENT);
			menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
			menuPopup.setOutsideTouchable(true);
			// The parsed color has a zero alpha, so the popup background is fully transparent.
			menuPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			menuPopup.setContentView(menuAdapter);
		}
		
		View host = (isSelf ? selfContentLayout : otherContentLayout);
		int[] point = new int[2];
		host.getLocationOnScreen(point);
		// Room left between the bubble's bottom edge and AppPaths.screenLongSide.
		int rest = AppPaths.screenLongSide - (point[1] + host.getHeight());
		// With less than 110dp of room, the menu is measured and placed above the bubble by its
		// own height. For example, a bubble top at y=1500 and a 200px menu give y=1300. Otherwise
		// the menu drops down below the bubble.
		if (rest < MeshowUtil.dpToPx(getContext(), 110)) {
			menuPopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int offset = menuPopup.getContentView().getMeasuredHeight();
			menuPopup.showAtLocation(host, Gravity.NO_GRAVITY, point[0], point[1] - offset);							
		} else {
			menuPopup.showAsDropDown(host);
		}
	}

	public final void setItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}
}
