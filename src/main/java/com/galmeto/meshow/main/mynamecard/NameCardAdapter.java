/*
 * Fills a list that shows one user's card: a profile header, that user's works as VideoUploadTask
 * rows, and then either a loading row or a closing bottom row. The host Context must be the
 * UserNameCard activity, because its isMySelf flag picks the self or other layout for the header
 * and the work rows. Paging state is shared between appendItems, which counts the pages received,
 * and the loading row's bind in getView, which asks HttpManager for the page after the last one
 * received. totalCount is set once and then adjusted by adds and removals, and it decides whether
 * the loading row or the bottom row follows the works. Clicks and long clicks from every row go to
 * two shared listener objects built with this adapter, and the package-level methods near the end
 * show dialogs and send the follow and one-to-one requests.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.CustomDialogBuilder;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.works.WorksManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class NameCardAdapter extends BaseAdapter {
    /**
     * Row view types. The bottom row uses the literal 3 instead of a named constant, so
     * getViewTypeCount returns 4 to cover header, item, loading and bottom.
     */
    public final int TYPE_HEADER = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_LOADING = 2;
    /**
     * Loaded works in display order. Row position p (p >= 1) binds items.get(p - 1), and getView
     * casts every entry to VideoUploadTask.
     */
    ArrayList items;
    Context context;
    SessionInfo anchorInfo;
    /**
     * Taken from the launching Intent extra "OTOState", with 0 when absent. In the other-user
     * header, 2 and 1 choose fixed texts for the one-to-one area, and any other value falls back
     * to formatStatus.
     */
    int otoState = 0;
    private ImageLoader2 imageLoader;
    /**
     * Number of appendItems calls with a non-null list, counting empty lists too. It is the last
     * page received and is compared with requestedPage in the loading row.
     */
    private int pageCount = 0;
    /** Works a page (op 10002052); page 1 is asked by UserNameCard, the next one by the loading row. */
    static final int PAGE_SIZE = 10;
    /**
     * Highest page number already asked for. Starting at 1 means the first loading bind after page
     * 1 arrives asks for page 2.
     */
    private int requestedPage = 1;
    /**
     * Expected total number of works. setTotalCount accepts a value only while this is not
     * positive, and addItemFirst and removeItem then move it by one.
     */
    private int totalCount;
    /**
     * Both sides are 170 dp converted to pixels and passed to the ImageLoader as its target size
     * for work cover images.
     */
    private int avatarWidth = 0;
    private int avatarHeight = 0;
    /**
     * Most recently inflated loading row. hideFooter hides it, and binding a loading row shows it
     * again.
     */
    private View footerView;
    View.OnLongClickListener longClickListener;
    /**
     * Created on the first followAnchor call and reused afterwards. dismissLoading closes it.
     */
    CustomProgressDialog loadingDialog;
    /**
     * One-to-one state for the other-user header: 1 started, 2 next time pending, 3 ended, 4
     * hidden. getView sets it right before formatStatus reads it, so the order of those two steps
     * matters.
     */
    int countdownState = 4;

    private ImageCache imageCache;

    public NameCardAdapter(Context context) {

        this.context = context;

        // The cast requires an Activity; other methods go further and cast the same context to
        // UserNameCard.
        otoState = ((Activity) this.context).getIntent().getIntExtra("OTOState", 0);

        items = new ArrayList();

        avatarWidth = MeshowUtil.dpToPx(this.context, 170);
        avatarHeight = MeshowUtil.dpToPx(this.context, 170);

        // Cache named "picture", sized by ImageCacheFactory for this device, and handed to the
        // ImageDisplayer that the loader uses to show results.
        imageCache = new ImageCache("picture");
        imageCache.cacheSize = ImageCacheFactory.getCacheSize(this.context);

        // Work covers are loaded at the 170 dp avatar size, with image_loading shown until each
        // load completes.
        imageLoader = new ImageLoader(this.context, avatarWidth, avatarHeight);
        imageLoader.setLoadingImage(R.drawable.image_loading);
        imageLoader.setImageDisplayer(new ImageDisplayer(this.context, imageCache));
    }

    @Override
    public int getCount() {
        // Rows are the header plus the works, plus a loading row while more can still be loaded.
        // Once items.size() equals totalCount, a bottom row is added instead. Example: totalCount
        // 10 with 10 loaded gives 12 rows; with 8 loaded and more to load it gives 10.
        if (items.size() <= 0
                || items.size() != totalCount) {
            // With no works loaded this returns 1, only the header, whatever totalCount says. With
            // works loaded but moreToLoad false and the size still short of totalCount, no extra
            // row follows: 8 loaded, totalCount 10 and WorksManager holding 8 gives 9 rows.
            return items.size() + (items.size() > 0 && moreToLoad() ? 2 : 1);
        } else {
            return items.size() + 2;
        }
    }

    /** Fewer works are loaded than totalCount and than WorksManager holds, so a loading row follows them. */
    private boolean moreToLoad() {
        return items.size() != WorksManager.getInstance().getWorks().size() && items.size() < totalCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from items in getView, so no item object or stable id is exposed
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            // Position 0 is always the header, even when no works are loaded.
            return TYPE_HEADER;
        }

        // 当列表不在最后一页时
        if (position == items.size() + 1 && moreToLoad()) {
            // While fewer works are loaded than totalCount and than WorksManager holds, the row
            // after the last work, at position items.size() + 1, renders as the loading footer.
            return TYPE_LOADING;
        }
        // Otherwise position items.size() + 1 is the bottom row, present only when every one of
        // totalCount works is loaded.
        if (position - 1 == items.size()) {
            return 3;
        }

        // Positions 1 to items.size() are works.
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles convertView only within one type. That keeps the NameCardHolder fields
        // filled for that type when getView reuses a row.
        return 4;// 这里返回类型个数
    }

    public void hideFooter() {
        // Only the last loading row inflated is tracked. Binding a loading row in getView sets it
        // visible again.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setTotalCount(int totalCount) {
        // Only the first positive value sticks. A later positive value is ignored, and zero or
        // negative values are always ignored. If removeItem brings the count back to 0, the next
        // positive value is accepted again.
        if (totalCount > 0 && this.totalCount <= 0) {
            this.totalCount = totalCount;
        }
    }

    public void addItemFirst(VideoUploadTask videoUploadTask) {
        if (videoUploadTask != null) {
            // totalCount grows with the list, so a fully loaded list stays equal to totalCount and
            // keeps its bottom row. The new work shows at row position 1.
            this.totalCount++;
            items.add(0, videoUploadTask);
            notifyDataSetChanged();
        }
    }

    public void appendItems(ArrayList temp) {
        if (temp != null) {
            // An empty page still bumps pageCount. That makes requestedPage <= pageCount hold, so
            // the next loading-row bind asks for the following page.
            pageCount++;
            items.addAll(temp);
            notifyDataSetChanged();
        }
    }

    public void removeItem(VideoUploadTask videoUploadTask) {
        if (items != null) {
            // The task is removed by equals, and totalCount is decremented whether or not it was
            // found in the list.
            items.remove(videoUploadTask);
            totalCount--;
            notifyDataSetChanged();
        }
    }

    public void addAnchorCount(int num) {

        if (anchorInfo != null) {

            // The level is what the header's cityText shows, so a negative num lowers the shown
            // value.
            anchorInfo.setLevel(anchorInfo.getLevel() + num);
            notifyDataSetChanged();
        }

    }

    public void setAnchorInfo(SessionInfo anchorInfo) {
        // With null, header binding skips every profile field and the follow/one-to-one section.
        this.anchorInfo = anchorInfo;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        final int type = getItemViewType(position);
        NameCardHolder holder = null;

        // A new row is inflated only when nothing is recycled. Its holder is filled for the row's
        // type and stored as the view tag, so a recycled row reuses those same field references.
        if (convertView == null) {

            // The holder is built with this adapter and a byte argument of 0.
            holder = new NameCardHolder(this, (byte) 0);

            switch (type) {

                // 处理顶部头部资料
                case TYPE_HEADER:

                    // The self header wires the level text, tag arrow, edit card and new works
                    // buttons. The other-user header wires the follow and one-to-one controls.
                    // Fields from the other layout stay null here.
                    if (isMySelf()) {
                        rowView = LayoutInflater.from(context).inflate(
                                R.layout.name_card_header_self, null);
                        holder.splitView = rowView.findViewById(R.id.split_view);
                        holder.levelText = (TextView) rowView
                                .findViewById(R.id.level_text);
                        holder.tagArrow = (ImageView) rowView.findViewById(R.id.tag_arrow);
                        // Every clickable view in both headers shares the single
                        // CardActionListener built with this adapter.
                        holder.tagArrow.setOnClickListener(itemClickListener);
                        holder.levelText.setOnClickListener(itemClickListener);
                        rowView.findViewById(R.id.edit_card).setOnClickListener(itemClickListener);
                        rowView.findViewById(R.id.new_works).setOnClickListener(itemClickListener);
                    } else {
                        rowView = LayoutInflater.from(context).inflate(
                                R.layout.name_card_header_other, null);
                        holder.splitView = rowView.findViewById(R.id.split_view);
                        holder.divider = rowView.findViewById(R.id.divider);
                        holder.addressIcon = (ImageView) rowView
                                .findViewById(R.id.address_icon);

                        holder.addressLayout = (LinearLayout) rowView
                                .findViewById(R.id.address_layout);

                        holder.contactLayout = (LinearLayout) rowView
                                .findViewById(R.id.contact_layout);
                        holder.contactIcon = (ImageView) rowView
                                .findViewById(R.id.contact_icon);
                        holder.phoneText = (TextView) rowView
                                .findViewById(R.id.phone_text);

                        holder.workContainer = (LinearLayout) rowView
                                .findViewById(R.id.work_container);
                        holder.coverImage = (ImageView) rowView
                                .findViewById(R.id.cover_image);
                        holder.titleText = (TextView) rowView
                                .findViewById(R.id.title_text);
                        holder.emailText = (TextView) rowView
                                .findViewById(R.id.email_text);
                        holder.webText = (TextView) rowView
                                .findViewById(R.id.web_text);

                        holder.linkIcon = (ImageView) rowView.findViewById(R.id.link_icon);

                        holder.addressLayout.setOnClickListener(itemClickListener);
                        holder.addressIcon.setOnClickListener(itemClickListener);
                        holder.contactLayout.setOnClickListener(itemClickListener);
                        holder.workContainer.setOnClickListener(itemClickListener);

                    }

                    // These views exist in both header layouts, so they are read after either
                    // branch.
                    holder.itemView = rowView.findViewById(R.id.item_view);
                    holder.avatarImage = (CircleImageView) rowView
                            .findViewById(R.id.avatar_image);
                    holder.nameText = (TextView) rowView.findViewById(R.id.name_text);
                    holder.genderIcon = (ImageView) rowView
                            .findViewById(R.id.gender_icon);
                    holder.ageText = (TextView) rowView.findViewById(R.id.age_text);
                    holder.cityText = (TextView) rowView.findViewById(R.id.city_text);
                    holder.signText = (TextView) rowView.findViewById(R.id.sign_text);
                    holder.fansText = (TextView) rowView.findViewById(R.id.fans_text);
                    holder.followText = (TextView) rowView
                            .findViewById(R.id.follow_text);
                    holder.scoreText = (TextView) rowView
                            .findViewById(R.id.score_text);
                    holder.infoLayout = (LinearLayout) rowView
                            .findViewById(R.id.info_layout);
                    holder.tagText = (TextView) rowView.findViewById(R.id.tag_text);
                    holder.tagIcon = (ImageView) rowView.findViewById(R.id.tag_icon);
                    holder.tagLayout = (LinearLayout) rowView
                            .findViewById(R.id.tag_layout);
                    holder.tagIcon.setOnClickListener(itemClickListener);
                    holder.ageText.setOnClickListener(itemClickListener);
                    holder.cityText.setOnClickListener(itemClickListener);


                    break;

                // 处理底部作品
                case TYPE_ITEM:

                    // Only the self item layout has overlay, duration, touch and bottom-line
                    // views. In the other layout those holder fields stay null, which is why
                    // binding checks durationText for null there.
                    if (((UserNameCard) context).isMySelf) {
                        rowView = LayoutInflater.from(context).inflate(R.layout.name_card_item_self, null);

                        holder.overlayView = rowView.findViewById(R.id.overlay_view);
                        holder.durationText = (TextView) rowView.findViewById(R.id.duration_text);
                        holder.touchView = rowView.findViewById(R.id.touch_view);
                        holder.bottomLine = rowView.findViewById(R.id.bottom_line);
                    } else {
                        rowView = LayoutInflater.from(context).inflate(R.layout.name_card_item_other, null);
                    }

                    holder.subtitleText = (TextView) rowView.findViewById(R.id.subtitle_text);
                    holder.countText = (TextView) rowView.findViewById(R.id.count_text);
                    holder.timeText = (TextView) rowView.findViewById(R.id.time_text);
                    holder.playIcon = (ImageView) rowView.findViewById(R.id.play_icon);
                    holder.thumbImage = (ImageView) rowView.findViewById(R.id.thumb_image);

                    break;

                case TYPE_LOADING:
                    rowView = LayoutInflater.from(context).inflate(R.layout.list_loading_footer, null);
                    // Remembered so that hideFooter and the loading bind can reach this row.
                    footerView = rowView;
                    break;

                case 3:
                    rowView = LayoutInflater.from(context).inflate(R.layout.name_card_bottom, null);
                    // The hint's visibility is set only when the row is inflated. A recycled
                    // bottom row keeps it, which matches as long as isMySelf does not change.
                    if (((UserNameCard) context).isMySelf) {
                        rowView.findViewById(R.id.bottom_hint).setVisibility(View.GONE);
                    } else {
                        rowView.findViewById(R.id.bottom_hint).setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
            // Loading and bottom rows also get a holder, though its fields stay empty.
            rowView.setTag(holder);

        } else {
            rowView = convertView;
            holder = (NameCardHolder) rowView.getTag();
        }

        switch (type) {

            // 顶部资料
            case TYPE_HEADER:

                // Profile fields are filled only when anchorInfo has been set.
                if (anchorInfo != null) {

                    String url = anchorInfo.getAvatarUrl();

                    int res = R.drawable.default_avatar;


                    if (url != null && !"".equals(url) && url.startsWith("http://") && MeshowUtil.hasSdcard()) {

                        if (!TextUtils.isEmpty(anchorInfo.getLocalAvatarPath())) {

                            holder.avatarImage.setImageURI(Uri.parse(anchorInfo.getLocalAvatarPath()));

                        } else {
                            String savePath = AppPaths.avatarDir
                                    + url.hashCode();
                            File cacheFile = new File(savePath);

                            if (cacheFile.exists()) {

                                holder.avatarImage.setImageURI(Uri.parse(savePath));
                            } else {

                                DownloadTask downloadTask = new DownloadTask(
                                        url, savePath);
                                DownloadManager2.getInstance().startDownload(
                                        downloadTask);

                                holder.avatarImage.setImageResource(res);
                            }
                        }
                    } else {
                        holder.avatarImage.setImageResource(res);
                    }

                    holder.avatarImage.setOnClickListener(itemClickListener);

                    holder.nameText.setText(anchorInfo.getNickname());

                    // Gender 1 gets gender_icon_1; any other value, including 0, gets the default
                    // icon.
                    int genderRes = R.drawable.gender_icon_1;

                    if (anchorInfo.getGender() != 1) {

                        genderRes = R.drawable.gender_icon_default;
                    }

                    holder.genderIcon.setImageResource(genderRes);

                    // cityText shows the level and ageText shows the follow count. Both pass
                    // through Html.fromHtml, so markup in the label strings is rendered.
                    holder.cityText.setText(
                            Html.fromHtml(context.getString(R.string.level_label) + "  " + anchorInfo.getLevel()));

                    holder.ageText.setText(Html.fromHtml(
                            context.getString(R.string.follow_count_label) + "  "
                                    + (anchorInfo.getFollowCount())));

                    bindCountdown(holder);

                    int levelMsg = R.string.level_msg_default;
                    if (anchorInfo != null && anchorInfo.getUserType() != 4) {
                            levelMsg = R.string.level_msg_other;
                    }

                    // scoreText shows the user id.
                    holder.scoreText.setText(String.valueOf(anchorInfo
                            .getUserId()));

                    int regionId = anchorInfo.getRegionId();

                    // Region 0 means none. The text is cleared so a recycled header does not keep
                    // an earlier location.
                    if (regionId != 0) {


                        holder.signText.setText(RegionManager.getInstance()
                                .getLocationName(regionId, context));
                    } else {
                        holder.signText.setText("");
                    }

                    // Empty signature and introduction fall back to fixed strings, again so
                    // recycled rows do not show stale text.
                    if (TextUtils.isEmpty(anchorInfo.getSignature())) {
                        holder.fansText.setText(R.string.no_signature);
                    } else {
                        holder.fansText.setText(anchorInfo.getSignature());
                    }

                    if (TextUtils.isEmpty(anchorInfo.getIntroduction())) {
                        holder.followText.setText(R.string.no_introduction);
                    } else {
                        holder.followText.setText(anchorInfo.getIntroduction());
                    }

                }

                // The follow state and the one-to-one area exist only in the other-user header
                // layout.
                if (!isMySelf()) {
                    if (anchorInfo != null) {
                        if (UserManager.getInstance().isFollowed(
                                anchorInfo.getUserId())) {
                            holder.contactIcon.setImageResource(R.drawable.followed_icon);
                            holder.phoneText.setText(context.getResources()
                                    .getString(R.string.followed));

                        } else {
                            holder.contactIcon.setImageResource(R.drawable.follow_icon);
                            holder.phoneText.setText(context.getResources()
                                    .getString(R.string.follow));
                        }

                        long beginTime = anchorInfo.getBeginTime();
                        long endSubmitTime = anchorInfo.getEndSubmitTime();
                        long intervalTime = anchorInfo.getIntervalTime();

                        // All three times zero hides the one-to-one area.
                        if (beginTime == 0 && endSubmitTime == 0
                                && intervalTime == 0) {
                            countdownState = 4;
                        } else {
                            long currentTime = System.currentTimeMillis();

                            // For example, begin 30 minutes ago with endSubmit 0 gives 1.
                            // endSubmit past with interval still ahead gives 2. endSubmit and
                            // interval both past gives 3. endSubmit still ahead gives 4. Begin
                            // ahead with endSubmit 0 gives 2 if interval is ahead, otherwise 4.
                            if (beginTime > currentTime || endSubmitTime != 0) {
                                if (currentTime > endSubmitTime) {
                                    if (intervalTime > 0
                                            && intervalTime > currentTime) {

                                        countdownState = 2;
                                    } else if (endSubmitTime > 0
                                            && endSubmitTime < currentTime) {

                                        countdownState = 3;
                                    } else {
                                        countdownState = 4;
                                    }
                                } else {
                                    countdownState = 4;
                                }
                            } else {

                                countdownState = 1;
                            }

                        }

                        // State 4 hides the whole one-to-one area.
                        if (countdownState == 4) {

                            holder.addressLayout.setVisibility(View.GONE);
                        } else {

                            holder.addressLayout.setVisibility(View.VISIBLE);

                            // State 1 always shows the elapsed text and the action link. Other
                            // states let otoState pick between fixed texts and, for any other
                            // otoState, the formatStatus text without a link.
                            if (countdownState == 1) {

                                // The arguments land in formatStatus's parameters in order, so its
                                // endTime receives endSubmitTime and its endSubmitTime receives
                                // intervalTime.
                                holder.emailText.setText(formatStatus(context,
                                        beginTime, endSubmitTime, intervalTime));

                                holder.webText.setVisibility(View.VISIBLE);
                                holder.webText
                                        .setText(R.string.oto_started_action);
                                holder.linkIcon.setVisibility(View.VISIBLE);

                            } else if (otoState == 2) {

                                holder.emailText
                                        .setText(context.getString(R.string.oto_state2_text));

                                holder.webText.setVisibility(View.VISIBLE);
                                holder.webText
                                        .setText(R.string.oto_state2_action);
                                holder.linkIcon.setVisibility(View.VISIBLE);

                            } else if (otoState == 1) {

                                holder.emailText.setText(context.getString(R.string.oto_state1_text));

                                holder.webText.setVisibility(View.GONE);
                                holder.linkIcon.setVisibility(View.GONE);

                            } else {

                                holder.emailText.setText(formatStatus(context,
                                        beginTime, endSubmitTime, intervalTime));

                                holder.webText.setVisibility(View.GONE);
                                holder.linkIcon.setVisibility(View.GONE);
                            }
                        }

                    }

                    // The divider shows only when at least one work is loaded.
                    if (holder.divider != null) {
                        if (items.size() > 0) {
                            holder.divider.setVisibility(View.VISIBLE);
                        } else {
                            holder.divider.setVisibility(View.GONE);
                        }
                    }
                }

                break;

            // 作品列表
            case TYPE_ITEM:
                // Row p binds items.get(p - 1), since row 0 is the header.
                final VideoUploadTask videoUploadTask = (VideoUploadTask) items
                        .get(position - 1);

                // Each bind overwrites the task's msg id with its current row, so the id shifts
                // when addItemFirst inserts at the top.
                videoUploadTask.setMsgId(position);

                // Works from the current year show today, yesterday or month-day, and older ones
                // show the full date. Yesterday is now minus 24 hours, so early in a year a work
                // from the previous day falls into the full-date branch.
                long time = videoUploadTask.getTime();
                String dateText;
                // 今年的作品显示今天、昨天或月日，否则显示完整日期
                if (formatDate(time, SHORT_DATE_FORMAT, context).equals(
                        formatDate(System.currentTimeMillis(), SHORT_DATE_FORMAT, context))) {
                    long now = System.currentTimeMillis();
                    String today = formatDate(now, M_D_DATE_FORMAT, context);
                    String yesterday = formatDate(now - 86400000L, M_D_DATE_FORMAT, context);
                    String day = formatDate(time, M_D_DATE_FORMAT, context);
                    if (day.equals(today)) {
                        dateText = context.getString(R.string.today);
                    } else if (day.equals(yesterday)) {
                        dateText = context.getString(R.string.yesterday);
                    } else {
                        dateText = day;
                    }
                } else {
                    dateText = formatDate(time, DEFAULT_DATE_FORMAT, context);
                }

                // SimpleDateFormat.format accepts the long as milliseconds. HH:mm uses the default
                // locale and time zone.
                holder.subtitleText.setText(

                        dateText
                                + " " + new SimpleDateFormat("HH:mm").format(time)


                );

                // The view names do not match what they show: countText gets the count, timeText
                // the title, and playIcon the cover.
                holder.countText.setText(videoUploadTask.getCount() + "");

                holder.timeText.setText(videoUploadTask.getTitle());

                // With no remote image URL, the cover is read from the local image path instead of
                // being loaded.
                if (TextUtils.isEmpty(videoUploadTask.getImgUrl())) {
                    holder.playIcon.setImageURI(Uri.parse(videoUploadTask
                            .getLocalImgPath()));

                } else {

                    imageLoader.loadImage(videoUploadTask.getImgUrl(), holder.playIcon);

                }

                // 仅自己能看到审核状态
                if (isMySelf()) {

                    // Status 3 first shows the edit thumb. Stage 2 keeps that look, while stage 1
                    // and other stages replace it with a cyan or red duration text and the touch
                    // view.
                    if (videoUploadTask.getStatus() == 3) {
                            holder.durationText.setVisibility(View.GONE);
                            holder.thumbImage.setVisibility(View.VISIBLE);
                            holder.thumbImage.setTag(videoUploadTask);
                            holder.thumbImage.setClickable(true);
                            // Only the failed-upload branch makes the overlay clickable; status 3
                            // and 2 turn it off, because a recycled row may have it on.
                            holder.overlayView.setClickable(false);
                            holder.thumbImage.setOnClickListener(itemClickListener);
                            holder.thumbImage.setImageResource(R.drawable.work_edit);
                            holder.touchView.setVisibility(View.GONE);

                            if (videoUploadTask.getStage() == 2) {
                                holder.durationText.setVisibility(View.GONE);
                                holder.thumbImage.setVisibility(View.VISIBLE);
                                holder.thumbImage.setTag(videoUploadTask);
                                holder.thumbImage.setClickable(true);
                                holder.thumbImage
                                        .setOnClickListener(itemClickListener);
                                holder.thumbImage
                                        .setImageResource(R.drawable.work_edit);
                                holder.touchView.setVisibility(View.GONE);
                            } else if (videoUploadTask.getStage() == 1) {
                                holder.durationText.setVisibility(View.VISIBLE);
                                holder.thumbImage.setVisibility(View.GONE);
                                holder.durationText
                                        .setText(R.string.work_stage_1_text);
                                holder.durationText.setTextColor(Color
                                        .parseColor("#5adae2"));
                                holder.touchView.setVisibility(View.VISIBLE);
                            } else {
                                holder.durationText.setVisibility(View.VISIBLE);
                                holder.thumbImage.setVisibility(View.GONE);
                                holder.durationText
                                        .setText(R.string.work_stage_other_text);
                                holder.durationText.setTextColor(Color
                                        .parseColor("#fe4c5d"));
                                holder.touchView.setVisibility(View.VISIBLE);
                            }

                            // Every status branch tags bottomLine with the task under
                            // R.string.tag_work and attaches the same long-click listener.
                            if (holder.bottomLine != null) {
                                    holder.bottomLine.setTag(R.string.tag_work,
                                            videoUploadTask);
                                    holder.bottomLine
                                            .setOnLongClickListener(itemLongClickListener);
                            }
                    } else if (videoUploadTask.getStatus() == 2) {
                            holder.durationText.setVisibility(View.VISIBLE);
                            holder.thumbImage.setVisibility(View.GONE);
                            holder.overlayView.setClickable(false);
                            String reviewText = context.getString(R.string.work_uploading);
                            // At 100 or more only the label shows. Below that the percent is
                            // appended, so 42 gives the label followed by "42 %".
                            if (videoUploadTask.getProgress() >= 100) {

                                holder.durationText.setText(reviewText);
                            } else {
                                holder.durationText.setText(reviewText
                                        + videoUploadTask.getProgress() + " %");
                            }
                            holder.durationText.setTextColor(Color
                                    .parseColor("#5adae2"));
                            holder.touchView.setVisibility(View.VISIBLE);
                            if (holder.bottomLine != null) {
                                    holder.bottomLine.setTag(R.string.tag_work, videoUploadTask);
                                    holder.bottomLine.setOnLongClickListener(itemLongClickListener);
                            }

                    } else {
                            // Any status other than 3 or 2 counts as a failed upload. The overlay
                            // gets the task as its tag and becomes the clickable area with the
                            // retry icon.
                            holder.durationText.setVisibility(View.VISIBLE);
                            holder.thumbImage.setVisibility(View.VISIBLE);
                            holder.thumbImage.setImageResource(R.drawable.work_retry);
                            holder.durationText.setText(R.string.work_upload_failed);
                            holder.durationText.setTextColor(Color.parseColor("#fe4c5d"));
                            holder.thumbImage.setClickable(false);
                            holder.overlayView.setTag(videoUploadTask);
                            holder.overlayView.setClickable(true);
                            holder.overlayView.setOnClickListener(itemClickListener);
                            holder.touchView.setVisibility(View.VISIBLE);
                            if (holder.bottomLine != null) {
                                holder.bottomLine.setTag(R.string.tag_work, videoUploadTask);
                                holder.bottomLine.setOnLongClickListener(itemLongClickListener);
                            }
                    }
                } else {

                    // The other-user item layout has no duration view, hence the null check. The
                    // thumb carries the task as its tag for the click listener.
                    if (holder.durationText != null) {
                            holder.durationText.setVisibility(View.GONE);
                    }
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.thumbImage.setTag(videoUploadTask);
                    holder.thumbImage.setClickable(true);
                    holder.thumbImage.setOnClickListener(itemClickListener);
                    holder.thumbImage.setImageResource(R.drawable.work_edit);
                }

                break;

            // TODO 有更多时 状态
            case TYPE_LOADING:
                // footerView is the last loading row inflated, which is the row being bound
                // whenever only one loading row exists at a time.
                footerView.setVisibility(View.VISIBLE);
                if (items != null && anchorInfo != null) {
                    // The row is bound again on every refresh: each next page is asked once.
                    if (requestedPage <= pageCount) {
                        requestedPage = pageCount + 1;
                        HttpManager.getInstance().requestNewsList(PAGE_SIZE, requestedPage, anchorInfo.getUserId());
                    }
                }

                break;

            case 3:

                break;

            default:
                break;
        }

        return rowView;
    }

    /**
     * Field initializers run before the constructor body, so both shared listeners exist before
     * any getView. The task each action targets travels in the view tags set during binding.
     */
    private View.OnLongClickListener itemLongClickListener = new WorkLongClickListener(this);

    private View.OnClickListener itemClickListener = new CardActionListener(this);


    public void clearAnchorInfo() {

        if (anchorInfo != null) {
            if (!TextUtils.isEmpty(null)) {
                anchorInfo.setAvatarPath(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the header's countdown as one boxed digit view per digit, left-padded with zero boxes
     * to at least four.
     */
    private void bindCountdown(NameCardHolder holder) {

        int degreeStringId, countdownTime;

        // Degree type 1 counts whole hours from the long duration; any other type counts minutes
        // from the short duration. Both are rounded up from seconds: 5400 seconds gives 2 hours
        // and 90 seconds gives 2 minutes.
        if (anchorInfo.getDegreeType() == 1) {

            degreeStringId = R.string.degree_hours;

            countdownTime = (int) Math.ceil((float) anchorInfo.getLongDuration() / 3600)
            ;
        } else {
            degreeStringId = R.string.degree_minutes;

            countdownTime = (int) Math.ceil((float) anchorInfo.getShortDuration() / 60)
            ;
        }

        // A count of 0 hides the tag layout entirely.
        if (countdownTime == 0) {

            holder.tagLayout.setVisibility(View.GONE);

        } else {

            holder.tagLayout.setVisibility(View.VISIBLE);

            holder.tagText.setText(context.getResources().getString(
                    degreeStringId));

            // Old digit views are cleared first because the header row is recycled; without this,
            // digits would pile up on each bind.
            holder.infoLayout.removeAllViews();

            // Each character of the decimal count is parsed as one digit, so the count must be
            // non-negative.
            char[] countArr = String.valueOf(countdownTime).toCharArray();

            for (int i = 0; i < countArr.length; i++) {

                int num = Integer.valueOf(String.valueOf(countArr[i]));
                TextView text = createDigitView(num);

                holder.infoLayout.addView(text);
            }

            // Padding goes in at index 0, so 7 shows as 0, 0, 0, 7. Counts with five or more
            // digits show all their digits with no padding.
            if (holder.infoLayout.getChildCount() < 4) {
                int padNum = 4 - holder.infoLayout.getChildCount();
                for (int i = 0; i < padNum; i++) {

                    TextView text = createDigitView(0);
                    holder.infoLayout.addView(text, 0);
                }
            }
        }
    }

    private TextView createDigitView(int countdownTime) {

        TextView text = new TextView(context);

        LinearLayout.LayoutParams mLayoutParame = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels and setTextSize(14) takes scaled pixels, so the gap does not
        // scale with density but the text does.
        mLayoutParame.setMargins(5, 0, 0, 0);
        text.setLayoutParams(mLayoutParame);

        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        text.setTextColor(context.getResources().getColor(
                R.color.digit_text));
        text.setBackgroundResource(R.drawable.digit_background);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);

        text.setText(String.valueOf(countdownTime));

        return text;
    }

    private boolean isMySelf() {

        // Requires the context to be a UserNameCard; any other activity throws ClassCastException
        // here and in the other casts.
        return ((UserNameCard) context).isMySelf;
    }

    private String formatStatus(Context context, long beginTime, long endTime,
                                long endSubmitTime) {
        String result = "";

        long now = System.currentTimeMillis();

        // The branch comes from the countdownState field set in getView, not from the times passed
        // in.
        switch (countdownState) {

            case 1:

                Configuration config = MeshowUtil.getAppContext().getResources().getConfiguration();
                // The locale's own display name is capitalized and then tested for an "English"
                // prefix. For English only the prefix is shown, without the elapsed time.
                String lang = config.locale.getDisplayName(config.locale);

                if (lang != null && lang.length() > 1) {
                    lang = Character.toUpperCase(lang.charAt(0)) + lang.substring(1);
                }

                boolean isEnglish = lang != null && lang.length() > 1 && lang.startsWith("English");
                if (isEnglish) {
                    result = context.getString(R.string.started_prefix);
                } else {
                    long time = (now - beginTime);
                    // Up to and including one hour, only minutes show, so exactly 60 minutes gives
                    // 60 and the minute unit. For 90 minutes, the result is the prefix followed by
                    // 1, the hour unit, 30 and the minute unit, with no space between the hour
                    // unit and the minutes. For an exact 2 hours, the minute part is left off.
                    if (time <= 3600000) {
                        result = context.getString(R.string.started_prefix)
                                + (time / 60000) + " "
                                + context.getString(R.string.unit_minute);
                    } else {
                        int hours = (int) (time / 3600000);
                        result = context.getString(R.string.started_prefix)
                                + hours + " " + context.getString(R.string.unit_hour);
                        if ((time - hours * 3600000L) / 60000 > 0) {
                            result += (time - hours * 3600000L) / 60000 + " "
                                    + context.getString(R.string.unit_minute);
                        }
                    }
                }

                break;

            case 2:

                // As called from getView, this parameter holds intervalTime.
                result = context.getString(R.string.next_time_prefix)
                        + MeshowUtil.formatTime(context, endSubmitTime);
                break;

            case 3:

                // As called from getView, endTime holds endSubmitTime.
                result = context.getString(R.string.end_time_label) + " : "
                        + MeshowUtil.formatEndTime(context, endTime);
                break;

            default:
                result = "";
        }

        return result;
    }

    /**
     * Pattern selectors for formatDate: year only, month-day, and full date.
     */
    private static final int SHORT_DATE_FORMAT = 0;
    private static final int M_D_DATE_FORMAT = 1;
    private static final int DEFAULT_DATE_FORMAT = 2;

    private String formatDate(long time, int  format, Context context) {
        SimpleDateFormat formatter = null;
        Date date = null;

        date = new Date(Long.valueOf(time));
        // The year pattern is used for SHORT_DATE_FORMAT, which getView compares between two times
        // to tell whether a work is from the current year.
        formatter = new SimpleDateFormat("yyyy", Locale.US);

        if (format == SHORT_DATE_FORMAT) {
            return formatter.format(date);
        } else if (format == M_D_DATE_FORMAT) {
            String formatString = "";
            // English locales get slash patterns. Other locales put the date unit strings straight
            // into the pattern unquoted, so those strings must not contain ASCII letters, which
            // SimpleDateFormat would read as pattern letters.
            if (context.getResources().getConfiguration().locale.getLanguage()
                    .equals("en")) {
                formatString = "MM/dd";
            } else {
                formatString = "MM" + context.getString(R.string.date_month) + "dd"
                        + context.getString(R.string.date_day);
            }
            formatter = new SimpleDateFormat(formatString, Locale.US);
            return formatter.format(date);
        } else {
            String formatString = "";
            if (context.getResources().getConfiguration().locale.getLanguage()
                    .equals("en")) {
                formatString = "yyyy/MM/dd";
            } else {
                formatString = "yyyy" + context.getString(R.string.date_year) + "MM"
                        + context.getString(R.string.date_month) + "dd"
                        + context.getString(R.string.date_day);
            }

            formatter = new SimpleDateFormat(formatString, Locale.US);
            return formatter.format(date);
        }
    }

    public void setLongClickListener(
            View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOtoState(int state) {
        // Rebinds only on a real change, so repeating the same state causes no refresh.
        if (otoState != state) {
            otoState = state;
            notifyDataSetChanged();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Applies for a one-to-one call with the card's actor, as the one-to-one list does; the
     * answer (op of requestOtoApply) opens the call.
     */
    final void showPhonesDialog() {
        // Both the nickname and the user id come from anchorInfo, so it must be set before this is
        // called.
        RoomChatState.getInstance().setUserName(anchorInfo.getNickname());
        HttpManager.getInstance().requestOtoApply(UserManager.getInstance().getUserId(), anchorInfo.getUserId());
    }

    void showWorkDialog(VideoUploadTask videoUploadTask) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setMessage(R.string.work_dialog_message);
        builder.setMessageColor(context.getResources().getColor(R.color.dialog_text));
        // Confirm hands the chosen task to WorkDeleteDialogListener, and cancel goes to
        // CancelDialogListener. Both are built with this adapter.
        builder.setPositiveButton(R.string.work_dialog_confirm,
                new WorkDeleteDialogListener(this, videoUploadTask));
        builder.setNegativeButton(R.string.work_dialog_cancel,
                new CancelDialogListener(this));
        builder.setCancelable(Boolean.valueOf(true));
        builder.create().show();
    }

    void followAnchor() {
        // One progress dialog is kept and reused. The isShowing check avoids showing it twice when
        // following is triggered again before dismissLoading runs.
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The stat event is reported with the nickname before the follow request is sent, so
        // anchorInfo must be set.
        StatHelper.reportEvent(StatHelper.STAT_CODE_2100, anchorInfo.getNickname());
        HttpManager.getInstance().addFriend(anchorInfo.getUserId());
    }

}
