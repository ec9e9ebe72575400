/*
 * Builds each row of the star rank list from the activity's shared mGiftList, reading items as
 * VideoDetail and loading images through the activity's mImageWorker. Rows reuse inflated views
 * through a GiftViewHolder kept in the view's tag. Each row shows an image and a rank badge for
 * items whose count is exactly 1. It also shows a name line of cover URL plus count label, and a
 * rank line whose highlighted parts are found from @ markers in a formatted string resource.
 */
package com.galmeto.meshow.room;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.VideoDetail;

final class GiftListAdapter extends BaseAdapter {
    final RoomStarRankActivity activity;

    GiftListAdapter(RoomStarRankActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The list is read from the activity on every call, so changes to it need
        // notifyDataSetChanged to reach the list view.
        return activity.mGiftList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the list element; callers wanting the item must
        // read mGiftList.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.star_rank_item, null);
            holder = new GiftViewHolder(this);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.gift_image);
            holder.rankBadge =  (ImageView) convertView.findViewById(R.id.rank_badge);
            holder.rankText = (TextView)convertView.findViewById(R.id.rank_text);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
            convertView.setTag(holder);
        } else
            holder = (GiftViewHolder) convertView.getTag();

        VideoDetail gift = (VideoDetail) activity.mGiftList.get(position);
        if (gift != null) {

            if (!TextUtils.isEmpty(gift.getLocation())) {
                // The placeholder is set on the shared worker right before each load, so it
                // applies to this request.
                activity.mImageWorker.setLoadingImage(R.drawable.gift_default);
                activity.mImageWorker.loadImage(gift.getLocation(), holder.giftImage);
            } else {
                // Without a location the default image is set directly, which also replaces any
                // image left on a recycled row.
                holder.giftImage.setImageResource(R.drawable.gift_default);
            }

            // Badge visibility is set in both branches, so a recycled row does not keep a badge
            // from an earlier item.
            if (gift.getCount() == 1) {
                holder.rankBadge.setVisibility(View.VISIBLE);
                // Bitrate values 0 to 5 pick their own badge; any other value, such as 7 or -1,
                // falls back to badge 0.
                switch (gift.getBitrate()) {
                    case 0:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_0);
                        break;
                    case 1:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_1);
                        break;
                    case 2:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_2);
                        break;
                    case 3:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_3);
                        break;
                    case 4:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_4);
                        break;
                    case 5:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_5);
                        break;
                    default:
                        holder.rankBadge.setImageResource(R.drawable.rank_badge_0);
                        break;
                }
            } else {
                holder.rankBadge.setVisibility(View.GONE);
            }

            String coverUrl = "";
            if (!TextUtils.isEmpty(gift.getCoverUrl())) {
                coverUrl = gift.getCoverUrl();
            }
            // A positive count is appended after the count label. For example, cover "abc" with
            // count 3 gives "abc", then the label, then "3". With no cover URL the line starts
            // empty.
            if (gift.getCount() > 0) {
                coverUrl += activity.getString(R.string.count_label)
                        + gift.getCount();
            }
            holder.nameText.setText(coverUrl);

            // rankText is filled only when the height is positive, and cleared otherwise.
            if (gift.getHeight() > 0) {
                if (gift.getMaxCount() > 0) {
                    String text = String.format(activity.getResources()
                            .getString(R.string.rank_with_max_format), gift.getHeight(), gift.getMaxCount());
                    // Positions are taken before the markers are stripped. The first span assumes
                    // the first marker sits at index 5 or later, and the format yields at least
                    // three markers; otherwise a span end falls before its start.
                    int pos = text.indexOf("@");
                    // Start of the second highlight in stripped text: the character after the
                    // second marker shifts left by two, landing at that marker's index minus 1.
                    int rMaxPos = text.indexOf("@", pos + 1) - 1;
                    // Exclusive end of the second highlight: characters before the last marker
                    // shift left by two. With markers at 8, 12 and 15, the spans become [5,8) and
                    // [11,13).
                    int lMaxPos = text.lastIndexOf("@") - 2;
                    // replaceAll takes a regex, but @ has no special meaning there, so every
                    // marker is removed literally.
                    text = text.replaceAll("@", "");
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                            R.color.rank_highlight)), 5, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.max_highlight)),
                            rMaxPos, lMaxPos,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.rankText.setText(ss);
                } else {
                    String text = String.format(activity.getResources()
                            .getString(R.string.rank_format), gift.getHeight());
                    // Single-marker format: only one highlight, running from index 5 to where the
                    // marker was.
                    int pos = text.indexOf("@");
                    text = text.replaceAll("@", "");
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                            R.color.rank_highlight)), 5, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.rankText.setText(ss);
                }
            } else {
                holder.rankText.setText("");
            }
        }

        return convertView;
    }
}
