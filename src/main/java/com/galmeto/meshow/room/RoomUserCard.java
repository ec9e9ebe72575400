/*
 * Controls a user profile card inside a room layout. The constructor finds the user_card view
 * under the given root and hides it. For any user other than the signed-in one, it also places and
 * sizes the card and its sibling menu, binds the views and listeners, and builds 400 ms slide
 * animations. Showing and hiding go through ChatBarHandler as message 1 (show) and message 2
 * (hide), and setUserInfo posts message 3. Every show or hide first removes pending 1 and 2
 * messages, so the most recent request wins. refreshCard and delayHideCard queue a hide 5000 ms
 * later. For the signed-in user's own id, isSelf is true and every public method except isShowing
 * does nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CircleDownloadImageView;

/**
 * 房间中用户资料卡片
 */
public final class RoomUserCard {
	
	Context context;
	View root;
	 RelativeLayout menuLayout;
	private boolean isSelf = false;
	 TranslateAnimation slideInAnimation;
	 TranslateAnimation slideOutAnimation;
	 ImageView statusIcon;
	 TextView signatureView;
	 CircleDownloadImageView avatar;
	 TextView nameView;
	 ImageView genderIcon;
	 TextView countView;
	private Button actionButton;
	private ImageView actionIcon;
	long userId;
    /**
     * Set only through setUserInfo, and read by refreshUserInfo, so refreshUserInfo needs
     * setUserInfo to have run first.
     */
    SessionInfo userInfo;
    View.OnClickListener onCardClickListener;
    private Handler handler = new ChatBarHandler(this);

	/**
	 * 用当前用户资料刷新卡片内容
	 */
	static void refreshUserInfo(RoomUserCard card) {
		// Status 5 shows the status icon. Gender 1 gets the male icon, and any other value gets
		// the female icon.
		if (card.userInfo.getStatus() == 5) {
			card.statusIcon.setVisibility(View.VISIBLE);
		} else {
			card.statusIcon.setVisibility(View.GONE);
		}
		card.nameView.setText(card.userInfo.getNickname());
		if (card.userInfo.getGender() == 1) {
			card.genderIcon.setImageResource(R.drawable.gender_male);
		} else {
			card.genderIcon.setImageResource(R.drawable.gender_female);
		}
		card.avatar.setLoadListener(new PlaceholderImageCallback(card));
		// An empty avatar URL falls back to the default avatar instead of starting a load.
		if (!TextUtils.isEmpty(card.userInfo.getAvatarUrl())) {
			card.avatar.loadImage(card.userInfo.getAvatarUrl());
		} else {
			card.avatar.setImageResource(R.drawable.default_avatar);
		}
		card.countView.setText("" + card.userInfo.getUserId());
		if (!TextUtils.isEmpty(card.userInfo.getSignature())) {
			card.signatureView.setText(card.userInfo.getSignature());
		} else {
			// With no signature, a default text built from the nickname is shown.
			card.signatureView.setText(card.context.getString(R.string.user_card_default_signature,
					card.userInfo.getNickname()));
		}
		// The follow button state is read from UserManager each time the card is refreshed.
		if (UserManager.getInstance().isFollowed(card.userInfo.getUserId())) {
			card.setFollowState();
		} else {
			card.setUnfollowState();
		}
	}
	
    public RoomUserCard(Context context, View root, long userId) {
    	this.context = context;
		// The passed root is replaced by its user_card child. If that child is missing, nothing
		// else is set up.
		this.root = root.findViewById(R.id.user_card);
		this.userId = userId;
		if (this.root != null){
    		this.root.setVisibility(View.GONE);
    		// For the signed-in user's own card, no views are bound, which is why the other
    		// methods check isSelf.
    		if (userId == UserManager.getInstance().getUserId()) {
    			isSelf = true;
    		}else{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MeshowUtil.dpToPx(context, 79f));
		    	// Puts the card's bottom edge at three quarters of the screen's short side. With a
		    	// short side of 1080 that is 1080 * 3 / 4 = 810, minus the card height.
		    	lp.topMargin = AppPaths.screenShortSide * 3 / 4 - MeshowUtil.dpToPx(context, 79f);
		    	this.root.setLayoutParams(lp);
		    	
		    	this.root.setOnClickListener(new EmptyClickListener(this));
		    	statusIcon = (ImageView) this.root.findViewById(R.id.user_card_status);  	
		        signatureView = (TextView) this.root.findViewById(R.id.user_card_signature);
		        avatar = (CircleDownloadImageView) this.root.findViewById(R.id.user_card_avatar);
		    	avatar.enableCircleClip();
		    	avatar.setBorderWidth(0);
		    	avatar.setOnClickListener(new UserCardClickListener(this));
		        nameView = (TextView) this.root.findViewById(R.id.user_card_name);
		        genderIcon = (ImageView) this.root.findViewById(R.id.user_card_gender);
		        countView = (TextView) this.root.findViewById(R.id.user_card_id);
		        actionButton = (Button) this.root.findViewById(R.id.user_card_action);
		        actionIcon = (ImageView) this.root.findViewById(R.id.user_card_action_icon);
		        actionButton.setOnClickListener(new ClickForwarder(this));
		        
		        // The menu is looked up in the card's parent, so it must be a sibling of
		        // user_card.
		        this.menuLayout = (RelativeLayout) ((View)this.root.getParent()).findViewById(R.id.user_card_menu);
		        lp = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
		    	// The menu's top is 3/4 of the short side minus 42 * density, for example 810 - 42
		    	// * 3.0 = 684.
		    	lp.topMargin = (int) (AppPaths.screenShortSide * 3 / 4 - 42 * AppPaths.density);
		        menuLayout.setLayoutParams(lp);
		        menuLayout.findViewById(R.id.user_card_menu_chat).setOnClickListener(new ChatClickListener(this));
		        
		        // Slides in from 80 dp below its resting place, and slides out back down by the
		        // same 80 dp.
		        slideInAnimation = new TranslateAnimation(0, 0, MeshowUtil.dpToPx(context, 80f), 0);
		        slideInAnimation.setDuration(400);
		        
		        slideOutAnimation = new TranslateAnimation(0, 0,  0, MeshowUtil.dpToPx(context, 80f));
		        slideOutAnimation.setDuration(400);
    		}        
    	}  	
    }
    
    public final void setClickListener(View.OnClickListener listener) {
    	this.onCardClickListener = listener;
    }
    
    public final void setFollowState() {
    	 if (!isSelf) {
	    	// Following hides the menu if it is open before the button switches to its followed
	    	// look.
	    	if (menuLayout.getVisibility() == View.VISIBLE) {
	    		menuLayout.setVisibility(View.GONE);
	    	}
			 actionButton.setText(R.string.followed);
			 actionIcon.setVisibility(View.GONE);
			 actionButton.setTextColor(context.getResources().getColorStateList(R.color.followed_button_text));
			 actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.followed_button_bg));
    	 }
    }
    
    public final void setUnfollowState() {
    	// As in setFollowState: the actor's own card has no follow button (its views are never set up).
    	if (isSelf) return;
    	actionButton.setText(R.string.follow);
		// The icon hidden by setFollowState is shown again.
		actionIcon.setVisibility(View.VISIBLE);
		actionButton.setTextColor(context.getResources().getColorStateList(R.color.follow_button_text));
		actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.follow_button_bg));
    }
    
    public final void setUserInfo(SessionInfo info) {
    	// A null info is ignored. Message 3 is queued ahead of the show message that showCard
    	// posts.
    	if (info != null && !isSelf){
    		userInfo = info;
            handler.sendEmptyMessage(3);
            showCard();
    	}
    }
    
    public final void showCard() {   	
		 if (!isSelf) {
    		cancelPendingMessages();
	    	// isShown also checks that the ancestors are visible. The show message is queued only
	    	// when the card is not already on screen, and a delay of 0 still runs it on a later
	    	// loop pass rather than inline.
	    	if (!root.isShown()) {
	    		Message msg = handler.obtainMessage(1);
	    		handler.sendMessageDelayed(msg, 0);
	    	}
		 }
    }
    
    public final void hideCard() {
		 if (!isSelf) {
    		cancelPendingMessages();
    		Message msg = handler.obtainMessage(2);
    		// A time of 0 lies in the past, so the hide goes to the front of the handler's queue
    		// ahead of normally timed messages.
    		handler.sendMessageAtTime(msg, 0);
		 }
    }

    public final void refreshCard() {   	
		 if (!isSelf) {
			 cancelPendingMessages();
			 // showCard removes pending 1 and 2 messages, so the 5000 ms hide must be posted after
			 // it, or it would be removed.
			 showCard();
			 handler.sendEmptyMessageDelayed(2, 5000);
		 }
    }
    
    public final void delayHideCard() {
		 if (!isSelf) {
    		// This also drops a pending show, so a card that is not yet visible stays hidden.
    		cancelPendingMessages();
    		handler.sendEmptyMessageDelayed(2, 5000);
		 }
    }
    
    /**
     * Only show and hide messages are removed. A pending message 3 from setUserInfo is kept.
     */
    private void cancelPendingMessages() {
    	handler.removeMessages(1);
		handler.removeMessages(2);
    }
    
    public final boolean isShowing(){
    	return root.isShown();
    }
}
