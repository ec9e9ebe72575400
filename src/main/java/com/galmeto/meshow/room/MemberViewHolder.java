/*
 * Caches a member row's views so that MemberListAdapter.getView looks them up once per inflated
 * row and rebinds through the holder when the row is recycled. Each row has content, loading and
 * footer sections, and getView shows one of them at a time.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

final class MemberViewHolder {

	MemberViewHolder(MemberListAdapter memberListAdapter) {
		super();
		adapter = memberListAdapter;
		
	}

	TextView badgeText;
	CircleImageView avatarImage;
	View muteView;
	ImageView muteIcon;
	ImageView statusIcon;
	TextView statusText;
	View actionView;
	View inviteView;
	View footerView;
	TextView footerText;
	View loadingView;
	View contentView;
	View selectedMark;
	ImageView levelIcon;
	TextView nickText;
	TextView idText;
	View adminView;
	ImageView moreIcon;
	final MemberListAdapter adapter;

}
