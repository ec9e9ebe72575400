package com.galmeto.statistics;

/**
 * One queued event held before it is written through StatDbHelper. Built only by
 * StatService.enqueueRecord in the shown code.
 */
public final class StatRecord {
	/**
	 * 当前打开的页面名字
	 */
	private String page;
	/**
	 * 事件动作
	 */
	private String action;
	/**
	 * 用户会话id
	 */
	private String sessionId;
	/**
	 * 用户是否是活跃用户
	 */
	private int isActive;
	/**
	 * 用户的UserId
	 */
	private long userId;
	/**
	 * 本次事件（页面）开始的时间戳
	 */
	private String issueTime;
	/**
	 * 其他备注信息
	 */
	private String remark;
	/**
	 * 房间Id 与 work id
	 */
	private String roomId = null;
	/**
	 * roomId and workId have no setters here, so they stay null and reach the database as empty
	 * strings.
	 */
	private String workId = null;

	// getter and setter
	/**
	 * 获得当前打开页面的名字
	 * @return 页面的名字
	 */
	public final String getPage() {
		return page;
	}

	/**
	 * 设置当前页的名字
	 * @param page 页名
	 */
	public final void setPage(String page) {
		this.page = page;
	}

	/**
	 * 获得事件动作
	 * @return 事件动作
	 */
	public final String getAction() {
		return action;
	}

	/**
	 * 设置事件动作
	 * @param action 事件动作
	 */
	public final void setAction(String action) {
		this.action = action;
	}

	/**
	 * 获得当前会话的id
	 * @return id
	 */
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置会话Id
	 * @param sessionId 会话Id
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 获得用户激活状态
	 * @return 激活状态
	 */
	public final int getIsActive() {
		// An int rather than a boolean. StatService copies the value given at init or setIsActive.
		return isActive;
	}

	/**
	 * 设置用户激活状态
	 * @param isActive 激活状态
	 */
	public final void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	/**
	 * 获得用户Id
	 * @return id
	 */
	public final long getUserId() {
		return userId;
	}

	/**
	 * 设置用户Id
	 * @param userId id
	 */
	public final void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 获得本页打开的时间戳
	 * @return 时间戳
	 */
	public final String getIssueTime() {
		return issueTime;
	}

	/**
	 * 设置本页的打开时间戳
	 * @param issueTime 时间戳
	 */
	public final void setIssueTime(String issueTime) {
		// StatService passes epoch milliseconds as text. This value is later ordered and compared
		// as a string.
		this.issueTime = issueTime;
	}

	/**
	 * 获得备注信息
	 * @return 备注信息
	 */
	public final String getRemark() {
		return remark;
	}

	/**
	 * 设置备注信息
	 * @param remark 备注信息
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 获得房间Id
	 * @return id
	 */
	public final String getRoomId() {
		return roomId;
	}

	/**
	 * 清除房间Id
	 */
	public final void clearRoomId() {
		this.roomId = null;
	}

	/**
	 * 获得work id
	 * @return id
	 */
	public final String getWorkId() {
		return workId;
	}

	/**
	 * 清除work id
	 */
	public final void clearWorkId() {
		this.workId = null;
	}
}
