/*
 * Holds the login account name and password together with the user's id and avatar URL. Every
 * setter stores its argument unchanged and every getter hands it back, with no checks, trimming or
 * encoding.
 */
package com.galmeto.meshow.model;

/**
 * 用户登录凭据
 * 
 */
public final class UserCredential {

	/**
	 * 用户名
	 */
	private String account;

	/**
	 * 密码
	 */
	private String password;
	/**
	 * 用户ID
	 */
	private long userId;

	/**
	 * 头像
	 */
	private String avatarUrl;

	/**
	 * 用户名
	 */
	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 密码
	 */
	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
