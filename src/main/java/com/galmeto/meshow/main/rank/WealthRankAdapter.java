/*
 * Binds RoomNode entries to wealth rank rows. setItems copies entries into rankList and caches the
 * count. getView fills a recycled row through a WealthViewHolder with an avatar, a name, a rich
 * level icon, a rank badge, a shortened wealth amount and a fans-level label. Each row's
 * WealthItemClickListener reports taps to the UserClickListener given to setItemClickListener.
 * Avatars load through one image loader backed by an ImageCache, and release clears that cache and
 * drops the context, loader and list.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class WealthRankAdapter extends BaseAdapter {
    private Context context;
    /**
     * WealthItemClickListener reads entries from this list by row position, so it must match the
     * rows shown.
     */
    ArrayList rankList; // data that contains rank list
    private ImageLoader3 imageLoader;
    private ImageCache imageCache;
    /**
     * Cached row count for getCount; it is set in setItems and zeroed in release.
     */
    private int itemCount;
    /**
     * Receives tapped user ids; it must be set before any row is tapped.
     */
    UserClickListener itemClickListener;
    private final String logTag = WealthRankAdapter.class.getSimpleName();

    /**
     * Text color of the fans label at fans level 1.
     */
    private static final int luckyTypeColor = Color.parseColor("#ff6c00");

    /**
     * Divisors for shortening wealth amounts; all fit in an int, the largest being 1,000,000,000.
     */
    private static final int tenThousand = 10000;
    private static final int million = 1000 * 1000;
    private static final int tenMillion = 1000 * 10000;
    private static final int hundredMillion = 10000 * 10000;
    private static final int billion = 1000 * 1000 * 1000;

    WealthRankAdapter(Context context) {
        this.context = context;
        this.rankList = new ArrayList();
        // The size in pixels is 45 times the density, truncated; at density 3.0 that is 135.
        this.imageLoader = new ImageLoader(context, (int) (45 * AppPaths.density));
        this.imageCache = new ImageCache("picture");
        this.imageCache.cacheDir = ImageCacheFactory.getCacheDir(context);
        this.imageLoader.setImageDisplayer(new ImageDisplayer(context, this.imageCache));  // 45dp is image width and height
    }

    /**
     * @param addList
     *            replaces the shown entries with the given rankList data
     */
    final void setItems(List addList) {
        // A null list throws before the current rows are cleared.
        if (addList == null) {
            throw new NullPointerException("can not add null rank list");
        }

        if (rankList != null) {
            rankList.clear();
        }

        LogUtil.logInfo(logTag, "addList.size=" + addList.size());

        // Contents are copied into the adapter's list, so the caller's list object is not kept.
        rankList.addAll(addList);
        itemCount = rankList.size();

        notifyDataSetChanged();
    }

    public final void setItemClickListener(UserClickListener l) {
        itemClickListener = l;
    }

    @Override
    public int getCount() {

        return itemCount;
    }

    @Override
    public Object getItem(int position) {

        // No item objects are exposed; the click listener reads rankList itself.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        WealthViewHolder holder;
        if (null == v) {
            v = LayoutInflater.from(context).inflate(R.layout.wealth_rank_list_item, null);
            holder = new WealthViewHolder(this);
            holder.avatar = (RoundAngleImageView) v.findViewById(R.id.avatar);
            holder.nameText = (TextView) v.findViewById(R.id.name_text);
            holder.luckyText = (TextView) v.findViewById(R.id.lucky_text);
            holder.typeIcon = (ImageView) v.findViewById(R.id.wealth_level_icon);
            holder.itemView = v.findViewById(R.id.item_view);
            holder.rankBadge = (ImageView) v.findViewById(R.id.rank_badge);
            holder.wealthText = (TextView) v.findViewById(R.id.wealth_text);
            holder.rankNumberText = (TextView) v.findViewById(R.id.rank_number_text);
            // Created once per inflated row; it reads the position tag set below on each bind.
            holder.itemView.setOnClickListener(new WealthItemClickListener(this));
            v.setTag(holder);
        }
        else {
            holder = (WealthViewHolder) v.getTag();
        }
        // Refreshed on every bind because a recycled row can move to another position.
        holder.itemView.setTag(R.string.item_position_tag, position);
        RoomNode iamgeRoomNode = (RoomNode) rankList.get(position);

        if (null != iamgeRoomNode) {

            int defalutResId = R.drawable.default_avatar;
            if (TextUtils.isEmpty(iamgeRoomNode.getAvatar())) {
                holder.avatar.setImageResource(defalutResId);
            }
            else {
                // The default avatar goes in the background, and the image itself is left to the
                // loader.
                holder.avatar.setBackgroundResource(defalutResId);
                imageLoader.loadImage(iamgeRoomNode.getAvatar(), holder.avatar);
            }

            holder.nameText.setText(" " + iamgeRoomNode.getRoomName());
            // Always takes the rich level from getRank; -1 hides the icon.
            int id = MeshowUtil.getRichLevelResId(iamgeRoomNode.getRank());
            if (id != -1) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(id);
            }
            else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // When a badge is found, both views show. Positions 0 to 2 use their own badge and no
            // number, and later ones use the default badge with the one-based rank, e.g. position
            // 10 shows 11. A result of -1 hides both.
            id = MeshowUtil.getRankBadgeResId(position);
            if (id != -1) {
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.rankNumberText.setVisibility(View.VISIBLE);
                if (position < 3) {
                    holder.rankBadge.setImageResource(id);
                    holder.rankNumberText.setText("");
                }
                else {
                    holder.rankBadge.setImageResource(R.drawable.rank_badge_default);
                    holder.rankNumberText.setText(String.valueOf(position + 1));
                }
            }
            else {
                holder.rankBadge.setVisibility(View.GONE);
                holder.rankNumberText.setVisibility(View.GONE);
            }

            // The getLastActiveTime value is shown as the wealth amount; values of 1 or less hide
            // it.
            if (iamgeRoomNode.getLastActiveTime() > 1) {
                String wealthStr;
                double money = iamgeRoomNode.getLastActiveTime();

                // large amounts are shortened with a unit suffix; English uses other steps than the default locale
                if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
                {
                    // English: above one billion the value is divided by a billion, and above one
                    // million by a million, each rounded to two decimals. For example, 1,234,567
                    // gives 1.23 plus the million unit. The test is strict, so exactly
                    // 1,000,000,000 gives 1000.0 plus the million unit.
                    if (money / billion > 1)
                    {
                        wealthStr = Math.round(money / billion * 100.0) / 100.0 + context.getString(R.string.wealth_unit_large);
                    }
                    else if (money / million > 1)
                    {
                        wealthStr = Math.round(money / million * 100.0) / 100.0 + context.getString(R.string.wealth_unit_million);
                    }
                    else
                        wealthStr = "" + iamgeRoomNode.getLastActiveTime();
                }
                else {
                    // Other languages: above a hundred million the value is divided by a hundred
                    // million. Above ten million it is divided by ten thousand, e.g. 25,000,000
                    // gives 2500.0 plus the ten-thousand unit. Ten million and below show the raw
                    // value.
                    if (money / hundredMillion > 1)
                        wealthStr = Math.round(money / hundredMillion * 100.0) / 100.0 + context.getString(R.string.wealth_unit_large);
                    else if (money / tenMillion > 1)
                        wealthStr = Math.round(money / (double) tenThousand * 100.0) / 100.0 + context.getString(R.string.wealth_unit_ten_thousand);
                    else
                        wealthStr = "" + iamgeRoomNode.getLastActiveTime();
                }

                holder.wealthText.setText(wealthStr);
                holder.wealthText.setVisibility(View.VISIBLE);
            }
            else {
                holder.wealthText.setVisibility(View.GONE);
            }

            if (iamgeRoomNode.getFansLevel() > 0) {
                holder.luckyText.setVisibility(View.VISIBLE);
                // Shows the live level after a space, tinted and given an icon by fans level.
                holder.luckyText.setText(" " + iamgeRoomNode.getLiveLevel());

                int luckyType = iamgeRoomNode.getFansLevel();
                LogUtil.logVerbose(logTag, "luckyType = " + luckyType);
                // Level 1 uses luckyTypeColor and the type-one icon. Level 2 uses red and the
                // type-two icon, switched to its level-zero variant when the anchor level is 0.
                // Other positive levels hide the text.
                if (luckyType == 1) {
                    holder.luckyText.setTextColor(luckyTypeColor);
                    holder.luckyText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.lucky_icon_type_one), null, null, null);
                }
                else
                    if (luckyType == 2) {
                        holder.luckyText.setTextColor(Color.RED);

                        int luckyRes = R.drawable.lucky_icon_type_two;
                        if (iamgeRoomNode.getAnchorLevel() == 0)
                            luckyRes = R.drawable.lucky_icon_type_two_level_zero;

                        holder.luckyText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(luckyRes), null, null, null);

                    }
                    else {
                        holder.luckyText.setVisibility(View.GONE);
                    }

            }
            else {
                holder.luckyText.setVisibility(View.GONE);
            }

        }

        return v;
    }

    /**
     * refresh listview;
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public static void doNothing() {

    }

    /**
     * releases the image loader and drops the context and data;
     */
    public final void release() {
        // After release, getCount returns 0 and setItems throws NullPointerException because
        // rankList is null.
        context = null;
        itemCount = 0;
        // The cache is cleared through the displayer before the loader is dropped.
        imageLoader.getImageDisplayer().clearCache();
        imageLoader = null;

        if (rankList != null) {
            rankList.clear();
        }

        rankList = null;
    }
}
