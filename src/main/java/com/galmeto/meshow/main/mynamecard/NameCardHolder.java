/*
 * View holder for rows of a NameCardAdapter, with one field per child view of a row: avatar,
 * gender, age and name, follow and fan counts, level and score, works with cover, play icon and
 * titles, tags, city and signature, and address and contact details. The constructor sets only
 * parent, so every view field stays null until it is assigned after construction.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

final class NameCardHolder {
	final NameCardAdapter parent;
	CircleImageView avatarImage;
	ImageView genderIcon;
	TextView ageText;
	TextView nameText;
	LinearLayout infoLayout;
	TextView followText;
	TextView fansText;
	View splitView;
	TextView levelText;
	TextView scoreText;
	LinearLayout workContainer;
	View itemView;
	ImageView coverImage;
	View overlayView;
	ImageView playIcon;
	TextView countText;
	TextView titleText;
	TextView timeText;
	LinearLayout tagLayout;
	ImageView tagIcon;
	TextView tagText;
	ImageView tagArrow;
	View touchView;
	ImageView thumbImage;
	TextView subtitleText;
	TextView durationText;
	View divider;
	TextView cityText;
	TextView signText;
	View bottomLine;
	LinearLayout addressLayout;
	ImageView addressIcon;
	LinearLayout contactLayout;
	ImageView contactIcon;
	TextView phoneText;
	TextView emailText;
	TextView webText;
	ImageView linkIcon;

	private NameCardHolder(NameCardAdapter adapter) {
		parent = adapter;
	}

	NameCardHolder(NameCardAdapter adapter, byte b) {
		this(adapter);
	}
}
