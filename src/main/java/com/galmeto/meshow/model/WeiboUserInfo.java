/*
 * Weibo user details on top of UserInfoBase: the category is 2, and getRemark and setRemark read
 * and write this class's own bio field.
 */
package com.galmeto.meshow.model;

/**
 * 新浪微博用户信息
 * 
 */
public final class WeiboUserInfo extends UserInfoBase {

	private String bio;

	@Override
	public final String getRemark() {
		return bio;
	}

	@Override
	public final void setRemark(String bio){
		this.bio = bio;
	}
	
	@Override
	public final int getCategory() {
		return 2;
	}

	/**
	 * Lists the inherited title, avatar, type and nickname fields, in that order, under the labels
	 * shown.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("WeiboUserInfo[");
		sb.append("uid=");
		sb.append(title);
		sb.append(",");
		sb.append("name=");
		sb.append(avatar);
		sb.append(",");
		sb.append("gender=");
		sb.append(type);
		sb.append(",");
		sb.append("profileImageUrl=");
		sb.append(nickname);
		sb.append("]");
		return sb.toString();
	}
}
