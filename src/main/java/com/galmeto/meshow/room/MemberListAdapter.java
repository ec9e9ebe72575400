/*
 * Binds the room member list to a ListView and pages more members in from the server. setMembers,
 * reached through the layout's handler, replaces the list, sorts it with MemberRankComparator and
 * refreshes the view. getView renders each member row. At the index just past the loaded members
 * it shows either a loading row, which requests the next batch of up to five, or a footer with the
 * count. The data methods synchronize on layout.lock, the same lock the click listeners hold while
 * they read the selection and the members.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.meshow.widget.ImageLoaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class MemberListAdapter extends BaseAdapter {

	/**
	 * One action listener instance is shared by every row, and the item click listener is
	 * registered on the list view here.
	 */
	MemberListAdapter(RoomMemLayout l, ListView listView, Context c) {
		super();
		layout = l;
		logTag = "RoomMemLayout";
		grayColor = Color.parseColor("#A4A4A4");
		orangeColor = Color.parseColor("#FF9001");
		redColor = Color.RED;
		navyColor = Color.parseColor("#130f30");
		actionListener = new MemberActionClickListener(this);

		context = c;
		this.listView = listView;
		members = new ArrayList();
		listView.setOnItemClickListener(new MemberItemClickListener(this, l));

	}

	@Override
	public final int getCount() {
		synchronized (layout.lock) {
			return memberTotal;
		}
	}

	@Override
	public final Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		synchronized (layout.lock) {
			LogUtil.logDebug(logTag, (new StringBuilder("[memAdapter] getView->")).append(position)
							.toString());
			
			int gettedMemberSize;
			MemberViewHolder viewholder;
			// A row is inflated only when the ListView offers no recycled view; the holder is
			// stored as the row's tag so that recycled rows skip the lookups.
			if (convertView == null) {
				LogUtil.logVerbose(logTag,(new StringBuilder("[memAdapter] ")).append(position)
										.append("->").append("convertView null").toString());
				viewholder = new MemberViewHolder(this);
				rowView = LayoutInflater.from(context)
						.inflate(R.layout.az, null);
				viewholder.contentView = rowView.findViewById(R.id.im);
				viewholder.loadingView = rowView.findViewById(R.id.ij);
				viewholder.footerView = rowView.findViewById(R.id.ii);
				// The footer reuses the avatar and name ids inside its own subtree, so each lookup
				// is scoped to footerView or contentView to keep the two apart.
				CircleImageView footerAvatar = (CircleImageView) viewholder.footerView.findViewById(R.id.Q);
				footerAvatar.setBorderWidth(0);
				footerAvatar.setImageResource(R.drawable.au);
				viewholder.footerText = (TextView) viewholder.footerView.findViewById(R.id.fw);
			
				viewholder.selectedMark = viewholder.contentView.findViewById(R.id.eW);
				viewholder.avatarImage = (CircleImageView) viewholder.contentView.findViewById(R.id.Q);
				viewholder.avatarImage.setBorderWidth(0);
				viewholder.levelIcon = (ImageView) viewholder.contentView.findViewById(R.id.jL);
				viewholder.nickText = (TextView) viewholder.contentView.findViewById(R.id.fw);
				viewholder.idText = (TextView) viewholder.contentView.findViewById(R.id.db);
				viewholder.adminView = viewholder.contentView.findViewById(R.id.hd);
				viewholder.moreIcon = (ImageView) viewholder.contentView.findViewById(R.id.A);
				viewholder.badgeText = (TextView) viewholder.contentView.findViewById(R.id.fX);
				viewholder.actionView = viewholder.contentView.findViewById(R.id.k);
				viewholder.statusIcon = (ImageView) viewholder.contentView.findViewById(R.id.i);
				viewholder.statusText = (TextView) viewholder.contentView.findViewById(R.id.j);
				viewholder.muteView = viewholder.contentView.findViewById(R.id.la);
				viewholder.muteIcon = (ImageView) viewholder.contentView.findViewById(R.id.lb);
				viewholder.inviteView = viewholder.contentView.findViewById(R.id.dC);
				// Plain tags hold the action code read by MemberActionClickListener. The row
				// position goes under the R.string.hW key at bind time.
				viewholder.actionView.setTag(Integer.valueOf(8));
				viewholder.inviteView.setTag(Integer.valueOf(3));
				viewholder.muteView.setTag(Integer.valueOf(6));
				viewholder.adminView.setTag(Integer.valueOf(4));
				// The admin and invite listeners are set once here, while the action and mute
				// listeners are set at bind time because mystery members have mute disabled.
				viewholder.adminView.setOnClickListener(actionListener);
				viewholder.inviteView.setOnClickListener(actionListener);
				rowView.setTag(viewholder);
			} else {
				rowView = convertView;
				viewholder = (MemberViewHolder) convertView.getTag();
			}
			
			// gettedMemberSize is totalCount minus gottenCount, and it is compared with k, the
			// number of loaded members.
			gettedMemberSize = totalCount - gottenCount;
			int k = members.size();
			LogUtil.logVerbose(logTag,
					(new StringBuilder("[memAdapter] gettedMemberSize=")).append(k)
							.append(" ").append(gottenCount).append("/")
							.append(totalCount).toString());
			// Worked case: totalCount 20 and gottenCount 8 give 12; with 10 members loaded, the
			// row at position 10 becomes the loading row.
			if (gettedMemberSize > k && position == k) {
				viewholder.contentView.setVisibility(View.GONE);
				viewholder.loadingView.setVisibility(View.VISIBLE);
				viewholder.footerView.setVisibility(View.GONE);
				LogUtil.logVerbose(logTag,(new StringBuilder("[adapter getview] LoadMoreView   loading?==>  "))
						.append(layout.isRequestingMembers).toString());
				// The request flag stops a second request while one is pending; it is set here.
				if (!layout.isRequestingMembers) {
					layout.isRequestingMembers = true;
					int l = 0;
					// The batch is capped at five: 12 minus 10 loaded gives a request for 10 to
					// 12, while 30 minus 10 gives 10 to 15.
					if (gettedMemberSize > k) {
						if (gettedMemberSize - k > 5)
							l = 5;
						else
							l = gettedMemberSize - k;
					}
					if (l > 0) {
						LogUtil.logVerbose(logTag,
								(new StringBuilder("[adapter getview] add loadMore task:"))
										.append(k).append("->").append(k + l)
										.toString());
						// pendingRequest keeps the start index of the batch just sent; the request
						// string is built from the start and end indices.
						layout.pendingRequest = k;
						String s = ChatMessageFactory.buildMemberListRequest(k, k+l);
						layout.roomApi.sendRequest(s);
					} else {
						LogUtil.logError(logTag,
								(new StringBuilder(
										"[adapter getview] TYPE_LOADMORE but totalMemberCount = "))
										.append(gettedMemberSize)
										.append(",gettedCount = ").append(k)
										.toString());
					}
				} else {
					LogUtil.logVerbose(logTag,"mLoadingMore is true...");
				}
			} else {
				// When no more members are pending, the row at k is the footer, showing
				// gottenCount through the R.string.cL format, and it returns before any member
				// binding.
				if (position == k) {
					viewholder.contentView.setVisibility(View.GONE);
					viewholder.loadingView.setVisibility(View.GONE);
					viewholder.footerView.setVisibility(View.VISIBLE);
					viewholder.footerText.setText(context
							.getString(R.string.cL, (new StringBuilder())
									.append(gottenCount).toString()));
					return rowView;
				}
			
				viewholder.contentView.setVisibility(View.VISIBLE);
				viewholder.loadingView.setVisibility(View.GONE);
				viewholder.footerView.setVisibility(View.GONE);
				// Each clickable child gets this row's position under the R.string.hW key, so
				// MemberActionClickListener can map a click back to the member after recycling.
				viewholder.actionView.setTag(R.string.hW, Integer.valueOf(position));
				viewholder.muteView.setTag(R.string.hW, Integer.valueOf(position));

				viewholder.inviteView.setTag(R.string.hW, Integer.valueOf(position));
				viewholder.adminView.setTag(R.string.hW, Integer.valueOf(position));
				gettedMemberSize = 0;
				RoomMember nodeinfo = null;
				// Positions outside the loaded list skip all the member binding below.
				if (0 <= position && position < members.size())
					nodeinfo = (RoomMember) members.get(position);
				if (nodeinfo != null) {
					LogUtil.logVerbose(logTag,
							(new StringBuilder("node==>")).append(nodeinfo)
									.toString());
					// The action control is shown only when the room id equals the logged-in
					// user's id.
					if (layout.roomId == UserManager.getInstance().getUserId())
						viewholder.actionView.setVisibility(View.VISIBLE);
					else
						viewholder.actionView.setVisibility(View.GONE);
					// The action tag flips between 9 for a current admin and 8 otherwise, so the
					// same listener receives a different action code for each member.
					if (nodeinfo.isRoomAdmin) {
						viewholder.statusIcon
								.setImageResource(R.drawable.dp);
						viewholder.statusText.setText(R.string.hU);
						viewholder.actionView
								.setTag(Integer.valueOf(9));
					} else {
						viewholder.statusIcon
								.setImageResource(R.drawable.do__2);
						viewholder.statusText.setText(R.string.hV);
						viewholder.actionView
								.setTag(Integer.valueOf(8));
					}
					viewholder.actionView.setOnClickListener(actionListener);
					if (viewholder.moreIcon != null) {
						viewholder.moreIcon.setTag(Integer.valueOf(position));
						// The more icon appears only when the viewer is a room admin and the row
						// is not the viewer.
						if (RoomUtil.isRoomAdmin(context, UserManager
								.getInstance().getUserId())
								&& nodeinfo.userId != UserManager
										.getInstance().getUserId())
							viewholder.moreIcon.setVisibility(View.VISIBLE);
						else
							viewholder.moreIcon.setVisibility(View.GONE);
					}
					// Selection is compared with RoomMember.equals; the highlighted icon and mark
					// appear only when the row is selected and the viewer is a room admin.
					if (!nodeinfo.equals(selectedMember)) {
						viewholder.moreIcon
								.setImageResource(R.drawable.dm);
						viewholder.selectedMark.setVisibility(View.GONE);
					} else if (RoomUtil.isRoomAdmin(context, UserManager
							.getInstance().getUserId())) {
						viewholder.moreIcon
								.setImageResource(R.drawable.dn);
						viewholder.selectedMark.setVisibility(View.VISIBLE);
					}
					// The owner check comes first, so a room owner who is also flagged admin shows
					// the owner icon.
					if (nodeinfo.userId == layout.roomId) {
						viewholder.levelIcon.setVisibility(View.VISIBLE);
						viewholder.levelIcon
								.setImageResource(R.drawable.ds);
					} else if (nodeinfo.isRoomAdmin) {
						viewholder.levelIcon.setVisibility(View.VISIBLE);
						viewholder.levelIcon
								.setImageResource(R.drawable.cN);
					} else {
						viewholder.levelIcon.setVisibility(View.GONE);
					}
					viewholder.nickText.setText(nodeinfo.userName);
					// The viewer's own row uses color I, and every other row uses color A.
					if (nodeinfo.userId == UserManager.getInstance().getUserId()
							)
						viewholder.nickText.setTextColor(context
								.getResources().getColor(R.color.I));
					else
						viewholder.nickText.setTextColor(context
								.getResources().getColor(R.color.A));
					viewholder.idText.setText((new StringBuilder(
							"ID:")).append(nodeinfo.userId).toString());
					if (nodeinfo.isSpecial)
						viewholder.badgeText.setVisibility(View.VISIBLE);
					else
						viewholder.badgeText.setVisibility(View.GONE);
					LogUtil.logVerbose(logTag,(new StringBuilder("prettyNum==>"))
							.append(nodeinfo.luckId).toString());
					
					// Mystery members get a disabled mute control with no listener, so action code
					// 6 is never sent for them.
					if (nodeinfo.isMystery) {
						viewholder.muteView.setEnabled(false);
						viewholder.muteView.setOnClickListener(null);
					} else {
						viewholder.muteView.setEnabled(true);
						viewholder.muteView
								.setOnClickListener(actionListener);
					}
					gettedMemberSize = R.drawable.Z;
					// A null or empty URL sets drawable Z directly; otherwise the URL is passed to
					// the image loader along with Z.
					if (TextUtils.isEmpty(nodeinfo.avatarUrl))
						viewholder.avatarImage
								.setImageResource(gettedMemberSize);
					else
						ImageLoaderManager.getInstance().displayImage(
								nodeinfo.avatarUrl,
								R.drawable.Z,
								viewholder.avatarImage);
				}
			}
		}
		return rowView;
	}

	/**
	 * Resets the list, counts and selection under the lock; it does not call notifyDataSetChanged,
	 * so the ListView is not told to redraw here.
	 */
	public final void clearMembers() {
		synchronized (layout.lock) {
			memberTotal = 0;
			if (members != null)
				members.clear();
			gottenCount = 0;
			totalCount = 0;
			selectedMember = null;
		}
	}

	/**
	 * Returns -1 for null without locking; otherwise returns the position found by
	 * RoomMember.equals, which is also -1 when the member is absent.
	 */
	final int indexOfMember(RoomMember member) {
		if (member == null)
			return -1;
		synchronized (layout.lock) {
			return members.indexOf(member);
		}
	}

	/**
	 * Bounds-checked lookup under the lock: any index outside 0 to size-1, including a negative
	 * one, yields null.
	 */
	public final RoomMember getMember(int i) {
		RoomMember roomMember = null;
		synchronized (layout.lock) {
			if (0 <= i && i < members.size())
				roomMember = (RoomMember) members.get(i);
			else
				roomMember = null;
		}
		return roomMember;
	}

	/**
	 * Counts loaded members only, which can differ from getCount.
	 */
	public final int getMemberCount() {
		return members.size();
	}

	/**
	 * Linear scan by user id that returns the first match, or null when there is no list or no
	 * match.
	 */
	public final RoomMember findMemberById(long userId) {
		if (this.members != null) {
			Iterator iterator = this.members.iterator();

			while (iterator.hasNext()) {
				RoomMember member = (RoomMember) iterator.next();
				if (member != null && member.userId == userId) {
					return member;
				}
			}
		}

		return null;
	}

	/**
	 * The parameter order is total, gotten, row count, then the list. The passed list's contents
	 * are added after a clear, then sorted with MemberRankComparator for the layout before the
	 * ListView is notified.
	 */
	public final void setMembers(int totalCount, int gotCount, int memberCount, ArrayList member2ist) {
		synchronized (layout.lock) {
			this.totalCount = totalCount;
			this.gottenCount = gotCount;
			this.memberTotal = memberCount;
			members.clear(); // 强制清除所有成员数据
			members.addAll(member2ist);
			Collections.sort(this.members, new MemberRankComparator(this.layout));
			super.notifyDataSetChanged();
		}

	}

	final RoomMemLayout layout;

	/**
	 * Loaded members in sorted order, read and written under layout.lock by the locking methods.
	 */
	ArrayList members;
	/**
	 * Row count reported by getCount.
	 */
	private int memberTotal;
	private int totalCount;// 当前房间用户人数
	/**
	 * Subtracted from totalCount in getView and shown in the footer text.
	 */
	private int gottenCount;
	
	/**
	 * Member currently highlighted by an admin's tap; cleared by clearMembers and by every action
	 * click.
	 */
	RoomMember selectedMember;
	private final String logTag;

	private final int grayColor;
	private final int orangeColor;
	private final int redColor;
	private final int navyColor;
	private View.OnClickListener actionListener;
	Context context;
	private ListView listView;

}
