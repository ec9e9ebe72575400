/*
 * Keeps a lock-guarded list of RoomMember entries plus two counts, loadedCount and totalCount,
 * that the room reports, and posts message 1 to its handler after each change. addMembers fills
 * the list from a member-list reply; onUserIn, onUserOut, onGuestIn and onGuestOut apply single
 * changes and recompute mTempItemCount. setupList must have run first, because the other methods
 * use the adapter, members list and handler it creates. requestMemberList sets
 * isRequestingMembers, and the four in/out events are dropped until addMembers clears it.
 * isRefreshDue keeps a separate per-user record of last update times.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RoomMemLayout extends android.widget.RelativeLayout {
    private View.OnClickListener clickListener;
    private Context context;
    private final String tag = "RoomMemLayout";
	ChatEventListener callback;
	ChatSender roomApi;

    public boolean isRequestingMembers;
    /**
     * Maps a boxed Long user id to the last time passed to isRefreshDue; onActivityPaused empties
     * it.
     */
    private Map lastUpdateTimes =  new java.util.HashMap();

    public RoomMemLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.lock = new Object();
    }

    /**
     * Stores timeNow before comparing, so a second call inside the window returns false. The first
     * call for an id returns true. get and put both box the long to Long, so keys match. With a
     * last time of 1,000,000, a time of 1,300,001 gives a gap of 300,001, which is past 0x493e0
     * (300,000) and returns true; a gap of exactly 300,000 returns false.
     */
    public final boolean isRefreshDue(long userId, long timeNow) {
        Long lastTime = (Long) lastUpdateTimes.get(userId);
        lastUpdateTimes.put(userId, timeNow);
        if (lastTime == null) {
            return true;
        } else {
            // more than five minutes since the last update
            return timeNow - lastTime.longValue() > 0x493e0L;
        }
    }

    public final void setCallback(ChatEventListener callback) {
        this.callback = callback;
    }

    public final void setMemberClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

	/**
	 * Only the first call, while memberList is null, looks up the views, builds or clears the
	 * adapter and creates a fresh members list and handler. Every call drops any queued message 0.
	 */
	public final void setupList() {
		if (memberList == null) {
			memberList = (ListView) this.findViewById(R.id.member_list);
			progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

			if (adapter == null) {
				adapter = new MemberListAdapter(this,  memberList,  context);
			} else {
				adapter.clearMembers();
			}
			// The adapter is attached only when the list has none, so a list that already has one
			// is not reset.
			if (memberList.getAdapter() == null)
				memberList.setAdapter(adapter);
			members = new ArrayList();
			handler = new MemLayoutHandler(this);
		}
		handler.removeMessages(0);

	}

	public final void setRoomApi(ChatSender api) {
		this.roomApi = api;
	}

	/**
	 * Returns null until setupList has created the adapter.
	 */
	public final RoomMember getMemberInfo(long userId) {
		LogUtil.logVerbose("tag", "setAvatatsetAvatat >>> getMemberInfo > "
				+ adapter);
		if (adapter != null) {
			return adapter.findMemberById(userId);
		}
		return null;
	}

	public final void setRoomId(long id) {
		this.roomId = id;
	}

	public final void addMembers(ArrayList buf, int addedMembersCount,
			int totalMemberCount) {
		synchronized (this.lock) {
			// Message 1800 is sent on every reply, including an empty one.
			Message msg = handler
					.obtainMessage(1800);
			handler.sendMessage(msg);
			// Cleared here so that the in/out events are processed again.
			isRequestingMembers = false;
			if (buf != null)
				LogUtil.logDebug("RoomMemLayout", ">>>addMembers:" + buf.size()
						+ "  " + totalMemberCount + "/" + addedMembersCount);
			// An empty reply whose counts match the stored ones returns without a refresh. If the
			// counts changed, they are stored and a refresh is still posted.
			if (buf == null || buf.size() == 0) {
				LogUtil.logError("RoomMemLayout", "nima,no mems data");
				if (loadedCount == addedMembersCount
						&& totalCount == totalMemberCount)
					return;
			}
			loadedCount = addedMembersCount;
			totalCount = totalMemberCount;
			LogUtil.logInfo("RoomMemLayout", "begin add member:"
					+ members.size() + " + " + (buf == null ? 0 : buf.size()));
			if (buf != null && buf.size() > 0) {
				// pendingRequest is only ever set to 0 in this class, so here a non-empty batch
				// replaces the list rather than extending it.
				if (pendingRequest == 0)
					members.clear();
                pendingRequest = 0;
				// Iterates a copy of buf. Entries already present, by equals, are logged and
				// skipped, so a batch with repeats adds each member once.
				ArrayList temp = new ArrayList(buf);
				Iterator iter = temp.iterator();
				for (RoomMember member = null; iter.hasNext(); member = null) {
					member = (RoomMember) iter.next();
					if (!members.contains(member))
						members.add(member);
					else
						LogUtil.logError(
								"RoomMemLayout",
								(new StringBuilder())
										.append("addMembers,but duplicate RoomMember:")
										.append(member).toString());
				}

			}
			int memberAdded = members.size();
			LogUtil.logInfo("RoomMemLayout", "after memberAdded:" + memberAdded
					+ "  " + totalCount + "/" + loadedCount);
			// mTempItemCount is set from members.size() against delta. With loadedCount 30 and
			// totalCount 10, delta is 20. A size of 15 gives 16. A size of 20 gives 21, or 20 if
			// totalCount is 0. A size of 25 takes the last branch, which here leaves
			// mTempItemCount unchanged.
			int delta = loadedCount - totalCount;
			if (memberAdded < delta) {
				mTempItemCount = memberAdded + 1;
			} else if (memberAdded == delta) {
				LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
						.append("all members is loaded:").append(memberAdded)
						.toString());
				if (totalCount > 0)
					mTempItemCount = memberAdded + 1;
				else
					mTempItemCount = memberAdded;
			} else {
				LogUtil.logError(
						"RoomMemLayout",
						(new StringBuilder())
								.append("!!!addMembers, gettedMemberCount=")
								.append(memberAdded)
								.append(" > totalMemberCount=").append(delta)
								.toString());
			}
			LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
					.append("addMembers,set mTempItemCount = ")
					.append(mTempItemCount).toString());
			isLoadingMember = false;
			// A refresh is posted only if none is queued, so a burst of updates collapses into one
			// message 1.
			if (!handler.hasMessages(1))
				handler.obtainMessage(1)
						.sendToTarget();
			else
				LogUtil.logError("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * Needs setupList to have run, because adapter and handler are dereferenced. Sends 1800 when
	 * the adapter already holds members and 1798 when it is empty.
	 */
	public final void requestMemberList(int timeout) {
		if (adapter.getMemberCount() > 0) {
			Message msg = handler
					.obtainMessage(1800);
			handler.sendMessage(msg);
		} else {
			Message msg = handler
					.obtainMessage(1798);
			handler.sendMessage(msg);
		}
		synchronized (this.lock) {
			LogUtil.logVerbose("RoomMemLayout", "==>getMemList");
            // With no roomApi, nothing is sent and isRequestingMembers keeps its old value.
            if(roomApi != null) {
                isRequestingMembers = true;
                pendingRequest = 0;
			    roomApi.sendMessage(ChatMessageFactory.buildMemberListRequest(pendingRequest, timeout));
            }
		}
	}

	/**
	 * Dropped while a member-list request is outstanding.
	 */
	public final void onUserIn(RoomMember p, final int idx, int addedMemberCount,
			int totalMemberCount) {
        if (this.isRequestingMembers)
            return;
		synchronized (this.lock) {
			LogUtil.logDebug("RoomMemLayout", ">>>onUserIn->" + idx + ":"
					+ p.userName + " " + totalMemberCount + "/"
					+ addedMemberCount);
			int curMemSize = members.size();
			// The counts are stored before idx is checked, so a rejected index still updates them.
			loadedCount = addedMemberCount;
			totalCount = totalMemberCount;
			LogUtil.logInfo("RoomMemLayout", "curMemSize=" + curMemSize
					+ ",mTempItemCount=" + mTempItemCount);
			// idx may range from 0 to the current size; an idx equal to the size appends. With 5
			// members, idx 5 appends and idx 6 is rejected without a refresh.
			if (idx < 0 || idx > curMemSize) {
				LogUtil.logError("RoomMemLayout", (new StringBuilder())
						.append("onUserIn : mMembers= ").append(curMemSize)
						.append(" but userIn at idx:").append(idx).toString());
				return;
			}
			if (!members.contains(p))
				members.add(idx, p);
			else
				LogUtil.logError("RoomMemLayout",
						(new StringBuilder())
								.append("onUserIn but mTempMembers has contains:")
								.append(p).toString());
			int memberAdded = members.size();
			LogUtil.logInfo("RoomMemLayout", "after addUser,memSize="
					+ memberAdded + "  " + totalCount + "/" + loadedCount);
			int delta = loadedCount - totalCount;
			if (memberAdded < delta) {
				mTempItemCount = memberAdded + 1;
			} else if (memberAdded == delta) {
				LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
						.append("all members is loaded:").append(memberAdded)
						.toString());
				if (totalCount > 0)
					mTempItemCount = memberAdded + 1;
				else
					mTempItemCount = memberAdded;
			} else {
				LogUtil.logError(
						"RoomMemLayout",
						(new StringBuilder())
								.append("!!!onUserIn, gettedMemberCount=")
								.append(memberAdded)
								.append(" > totalMemberCount=").append(delta)
								.toString());
				// When the list outgrows delta, loadedCount is rewritten to size plus totalCount,
				// so delta equals the size afterwards. With totalCount 10 and 12 members,
				// loadedCount becomes 22.
				mTempItemCount = memberAdded + 1;
				loadedCount = memberAdded + totalCount;
			}
			LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
					.append("onUserIn,set mTempItemCount = ")
					.append(mTempItemCount).toString());
			if (!handler.hasMessages(1))
				handler.obtainMessage(1)
						.sendToTarget();
			else
				LogUtil.logError("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * Does nothing for a null member or while a request is outstanding. The counts are stored even
	 * when the member is not in the list.
	 */
	public final void onUserOut(RoomMember p, int addedMemberCount,
			int totalMemberCount) {
		if (p == null || this.isRequestingMembers)
			return;
		synchronized (this.lock) {
			LogUtil.logDebug("RoomMemLayout", ">>>onUserOut:" + p.userName + " "
					+ totalMemberCount + "/" + addedMemberCount);
			loadedCount = addedMemberCount;
			totalCount = totalMemberCount;
			if (!members.contains(p)) {
				LogUtil.logError("RoomMemLayout",
						"the user out is out of list->" + p.userName);
				return;
			}
			members.remove(p);
			int memberAdded = members.size();
			int delta = loadedCount - totalCount;
			if (memberAdded < delta) {
				mTempItemCount = memberAdded + 1;
			} else if (memberAdded == delta) {
				LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
						.append("all members is loaded:").append(memberAdded)
						.toString());
				if (totalCount > 0)
					mTempItemCount = memberAdded + 1;
				else
					mTempItemCount = memberAdded;
			} else {
				LogUtil.logError(
						"RoomMemLayout",
						(new StringBuilder())
								.append("!!!onUserOut, gettedMemberCount=")
								.append(memberAdded)
								.append(" > totalMemberCount=").append(delta)
								.toString());
				mTempItemCount = memberAdded + 1;
				loadedCount = memberAdded + totalCount;
			}
			// Drops the adapter's selection if the departing member was the selected one.
			if (p.equals(adapter.selectedMember))
				adapter.selectedMember = null;
			LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
					.append("onUserOut,set mTempItemCount = ")
					.append(mTempItemCount).toString());
			if (!handler.hasMessages(1))
				handler.obtainMessage(1)
						.sendToTarget();
			else
				LogUtil.logError("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * Guests change only the counts; the member list is not touched.
	 */
	public final void onGuestIn(int addedMemberCount, int totalMemberCount) {
        if (this.isRequestingMembers)
            return;
		synchronized (this.lock) {
			loadedCount = addedMemberCount;
			totalCount = totalMemberCount;
			int memberAdded = members.size();
			LogUtil.logDebug("RoomMemLayout",
					(new StringBuilder())
							.append(">>>onGuestIn:nowMemSize = ")
							.append(memberAdded).append("  ")
							.append(totalCount).append("/")
							.append(loadedCount).toString());
			int delta = loadedCount - totalCount;
			if (memberAdded < delta) {
				mTempItemCount = memberAdded + 1;
			} else if (memberAdded == delta) {
				LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
						.append("all members is loaded:").append(memberAdded)
						.toString());
				if (totalCount > 0)
					mTempItemCount = memberAdded + 1;
				else
					mTempItemCount = memberAdded;
			} else {
				LogUtil.logError(
						"RoomMemLayout",
						(new StringBuilder())
								.append("!!!onGuestIn, gettedMemberCount=")
								.append(memberAdded)
								.append(" > totalMemberCount=").append(delta)
								.toString());
			}
			LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
					.append("onGuestIn,set mTempItemCount = ")
					.append(mTempItemCount).toString());
			if (!handler.hasMessages(1))
				handler.obtainMessage(1)
						.sendToTarget();
			else
				LogUtil.logError("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * Same as onGuestIn: only the counts change before mTempItemCount is recomputed and a refresh
	 * is posted.
	 */
	public final void onGuestOut(int addedMemberCount, int totalMemberCount) {
        if (this.isRequestingMembers)
            return;
		synchronized (this.lock) {
			loadedCount = addedMemberCount;
			totalCount = totalMemberCount;
			int memberAdded = members.size();
			LogUtil.logDebug("RoomMemLayout",
					(new StringBuilder())
							.append(">>>onGuestOut:nowMemSize = ")
							.append(memberAdded).append("  ")
							.append(totalCount).append("/")
							.append(loadedCount).toString());
			int delta = loadedCount - totalCount;
			if (memberAdded < delta) {
				mTempItemCount = memberAdded + 1;
			} else if (memberAdded == delta) {
				LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
						.append("all members is loaded:").append(memberAdded)
						.toString());
				if (totalCount > 0)
					mTempItemCount = memberAdded + 1;
				else
					mTempItemCount = memberAdded;
			} else {
				LogUtil.logError(
						"RoomMemLayout",
						(new StringBuilder())
								.append("!!!onGuestOut, gettedMemberCount=")
								.append(memberAdded)
								.append(" > totalMemberCount=").append(delta)
								.toString());
			}
			LogUtil.logVerbose("RoomMemLayout", (new StringBuilder())
					.append("onGuestOut,set mTempItemCount = ")
					.append(mTempItemCount).toString());
			if (!handler.hasMessages(1))
				handler.obtainMessage(1)
						.sendToTarget();
			else
				LogUtil.logError("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/** Shows the member count (guests excluded) and asks the room for the first page of members. */
	public final void setMemberCount(int count) {
		visibleCount = count;
		// setupList runs first because requestMemberList needs the adapter and handler.
		setupList();
		requestMemberList(20);
	}

	int visibleCount;

	/** Empties the list and its counts, for a new room. */
	/** Empties the list for a new room; the list view stays. */
	public final void clear() {
		setupList();
		// Handler messages and lastUpdateTimes are left as they are.
		synchronized (this.lock) {
			totalCount = 0;
			loadedCount = 0;
			members.clear();
			mTempItemCount = 0;
			isLoadingMember = false;
			adapter.clearMembers();
		}
	}

	/**
	 * Monitors are reentrant, so calling onActivityPaused while holding the lock does not block.
	 */
	public final void onActivityDestroyed() {
		synchronized (this.lock) {
			LogUtil.logVerbose("RoomMemLayout", "==>onActivityDestroy");
			this.callback = null;
            isRequestingMembers = false;
			this.onActivityPaused();
		}
	}

	/**
	 * Resets the counts and list, detaches the adapter, drops queued refreshes and removes all
	 * child views. memberList keeps its reference, so a later setupList skips the view lookup and
	 * only removes message 0.
	 */
	private void onActivityPaused() {
		synchronized (this.lock) {
			LogUtil.logVerbose("RoomMemLayout", "==>onActivityPaused");
			totalCount = 0;
			loadedCount = 0;
			members.clear();
			mTempItemCount = 0;
			isLoadingMember = false;
			if (adapter != null) {
				adapter.clearMembers();
			}
		}
        if (memberList != null) {
            memberList.setAdapter(null);
        }
        if (handler != null) {
            handler.removeMessages(1);
        }
        this.removeAllViews();
        lastUpdateTimes.clear();
	}

	ListView memberList;
	MemberListAdapter adapter;
	ProgressBar progressBar;
	long roomId;
	Handler handler;
    int pendingRequest;
	/**
	 * Count reported by the latest reply or event; delta is this value minus totalCount.
	 */
	int loadedCount;
	int totalCount;
	/**
	 * Raw list of RoomMember, replaced only by the first setupList call and guarded by lock.
	 */
	ArrayList members;
	/**
	 * Item count derived from members.size(), one more than the size while delta exceeds the size
	 * or totalCount is positive.
	 */
	int mTempItemCount;
	boolean isLoadingMember;
    /**
     * Guards members, the counts and mTempItemCount across the update methods.
     */
    final Object lock ;

}
