/*
 * Adapter for the publish dialog's options. Each entry in items is a type code string; getView
 * maps codes 1 to 7 to an icon, a title and a click listener, and hides the row for any other
 * code. Code 6 also mirrors plugin state: installed, not installed, or downloading with a
 * percentage that setProgress feeds in and resetProgress clears. The row count is fixed once in
 * the constructor, and each row's listener reaches the dialog through owner and the shared
 * context.
 */
package com.galmeto.meshow.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PublishOptionAdapter extends BaseAdapter {
	final PublishDialog owner;
	
	/**
	 * Type codes matching the strings in items. getView parses each string and switches on these
	 * values, so they must stay compile-time constants.
	 */
	private final int itemTypeOne = 1;
	private final int itemTypeTwo = 2;
	private final int itemTypeThree = 3;
	private final int itemTypeFour = 4;
	private final int itemTypeFive = 5;
	private final int itemTypeSix = 6;// 小影录制及上传
	private final int itemTypeSeven = 7;

	/**
	 * Set only in the constructor, so getCount does not count items added later.
	 */
	private int count;

	Context context;
	private List items;
	private AppConfig config;
	/**
	 * Download percentage shown on row 6. A value of -1 means none, and 100 switches the row to
	 * the installed icon.
	 */
	private int progress = -1;

	public PublishOptionAdapter(PublishDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
		items = new ArrayList();
		// Camera photo, album photo and going live; the plugin row (6) has no download address.
		Collections.addAll(items, "1", "2", "5");
		count = items.size();
		config = UserManager.getInstance().getAppConfig();
		MeshowUtil.getVersionCode(this.context);
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PublishOptionViewHolder holder;
		View view;

		// A new row is inflated without a parent, and its views are cached in a holder stored as
		// the tag. Recycled rows reuse that holder, so each case from 1 to 7 sets icon, title and
		// badge again.
		if (convertView == null) {
			holder = new PublishOptionViewHolder(this);

			view = LayoutInflater.from(context).inflate(R.layout.publish_option_item, null);
			holder.container = view.findViewById(R.id.publish_option_layout);
			holder.percentText = (TextView) view.findViewById(R.id.publish_option_percent);
			holder.icon = (ImageView) view.findViewById(R.id.publish_option_icon);
			holder.badge = (ImageView) view.findViewById(R.id.publish_option_badge);
			holder.titleText = (TextView) view.findViewById(R.id.publish_option_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PublishOptionViewHolder) view.getTag();
		}

		// Integer.valueOf parses the code string, so a non-numeric entry throws
		// NumberFormatException here.
		switch (Integer.valueOf((String) items.get(position))) {
		case itemTypeOne:
			holder.icon.setImageResource(R.drawable.publish_option_one);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_one);
			holder.container.setOnClickListener(new OptionOneClickListener(this));
			break;
		case itemTypeTwo:
			holder.icon.setImageResource(R.drawable.publish_option_two);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_two);
			holder.container.setOnClickListener(new OptionTwoClickListener(this));
			break;
		case itemTypeThree:
			holder.icon.setImageResource(R.drawable.publish_option_three);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_three);
			holder.container.setOnClickListener(new OptionThreeClickListener(this));
			break;
		case itemTypeFour:
			holder.icon.setImageResource(R.drawable.publish_option_four);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_four);
			break;
		case itemTypeFive:
			holder.icon.setImageResource(R.drawable.publish_option_five);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_five);
			holder.container.setOnClickListener(new ChatRoomClickListener(this));
			break;
		case itemTypeSix:
			holder.titleText.setText(R.string.publish_option_plugin);
			// Plugin missing: start from the download icon with the badge and no percentage, then
			// let the download status and progress override that.
			if (!owner.isPluginInstalled()) {
				holder.icon.setImageResource(R.drawable.publish_option_plugin_download);
				long downloadId = UserManager.getInstance().getDownloadId();
				int downloadStatus = 0;
				holder.badge.setVisibility(View.VISIBLE);
				holder.percentText.setVisibility(View.GONE);
				// When the stored id is positive and its download is running, the adapter sends
				// refresh message 1 to the dialog's handler, so drawing the list again resumes
				// polling.
				if (downloadId > 0) {
					downloadStatus = owner.getDownloadStatus(downloadId);
					switch (downloadStatus) {
					case DownloadManager.STATUS_RUNNING:
						Message msg = owner.handler.obtainMessage(1);
						owner.handler.sendMessage(msg);
						break;
					}
				}
				// Example: progress 42 shows the downloading icon, no badge and "42%". Progress
				// 100 hides the percentage and shows the installed icon.
				if (progress >= 0) {
					holder.icon.setImageResource(R.drawable.publish_option_plugin_downloading);
					holder.badge.setVisibility(View.GONE);

					holder.percentText.setVisibility(View.VISIBLE);
					holder.percentText.setText(progress + "%");

					if (progress == 100) {
						holder.percentText.setVisibility(View.GONE);
						holder.icon.setImageResource(R.drawable.publish_option_plugin_installed);
						holder.badge.setVisibility(View.GONE);
					}
				} else {
					holder.percentText.setVisibility(View.GONE);
				}
			} else {
				holder.badge.setVisibility(View.GONE);
				holder.icon.setImageResource(R.drawable.publish_option_plugin_installed);
			}
			// All plugin states share one listener, which decides at click time whether to launch,
			// poll or download.
			holder.container.setOnClickListener(new VideoPickClickListener(this));
			break;
		case itemTypeSeven:
			holder.icon.setImageResource(R.drawable.publish_option_seven);
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setText(R.string.publish_option_seven);
			holder.container.setOnClickListener(new OptionSevenClickListener(this));
            break;
		// Any code outside 1 to 7 hides the whole row view.
		default:
			view.setVisibility(View.GONE);
			break;
		}

		return view;
	}

	/**
	 * A value of -1 hides the percentage on row 6; notifyDataSetChanged makes the list call
	 * getView again to redraw.
	 */
	public final void resetProgress() {
		progress = -1;
		notifyDataSetChanged();
	}

	/**
	 * Stores the percentage and notifies the list, which then runs getView again and shows the new
	 * value on row 6.
	 */
	public final void setProgress(int value) {
		progress = value;
		notifyDataSetChanged();
	}

}
