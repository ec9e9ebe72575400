/*
 * Holds one ranked room entry for an activity list: room and owner ids, title, cover, type, rank,
 * count, flag, sort order, room status and level. equals and hashCode use the same subset of these
 * fields, leaving out roomId, rank and count.
 */
package com.galmeto.meshow.model;

public final class ActivityRecord {
	
	/**
	 * roomId is ignored by equals and hashCode, as are rank and count, so entries differing only
	 * there compare equal.
	 */
	private long roomId;
	
	//房间名称
	private String title;
	//直播间头像
	private String cover;
	private int type;
	private long userId;
	private int rank ;
	/**
	 * count and title have setters but no getters.
	 */
	private int count;
	private int flag;
	/**
	 * sort
	 */
	private int sort;
	/**
	 * room state
	 */
	private int status;
	/**
	 * level
	 */
	private int level;
	
	public final int getSort() {
		return sort;
	}

	public final void setSort(int sort) {
		this.sort = sort;
	}

	
	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}
	
	public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setRank(int rank) {
		this.rank = rank;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCover() {
		return cover;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setCount(int count) {
		this.count = count;
	}
	public final int getRank() {
        return rank;
    }
    
    @Override
    public final boolean equals(Object obj) {
        // instanceof is false for null, so this also rejects null; subclasses cannot occur because
        // the class is final.
        if (obj == null || !(obj instanceof ActivityRecord)) {
            return false;
        }
        
        ActivityRecord other = (ActivityRecord)obj;
        // Strings match when both are null or equal by value; the other fields compare exactly.
        return other.userId == this.userId
               && (other.title == this.title
                    || (null!=other.title && other.title.equals(this.title)))
               && (other.cover == this.cover
                    || (null!=other.cover && other.cover.equals(this.cover)))
               && other.type == this.type
               && other.status == this.status
               && other.level == this.level
               && other.flag == this.flag
               && other.sort == this.sort;

    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit userId into 32 bits like Long.hashCode: 0x100000005 gives 1 ^ 5 = 4.
        // The remaining fields are mixed in with the usual 31 multiplier, matching equals field
        // for field.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (cover == null ? 0 : cover.hashCode());
        result = 31 * result + type;
        result = 31 * result + status;
        result = 31 * result + level;
        result = 31 * result + flag;
        result = 31 * result + sort;
        return result;
    }
}
