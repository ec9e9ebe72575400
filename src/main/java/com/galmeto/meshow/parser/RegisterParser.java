/*
 * Handles a registration reply that carries a recommended room list and an embedded login result.
 * Rooms are appended only when the nested "TagCode" is 0; nested problems are logged and do not
 * stop the login step. The login string goes through AccountLoginParser. UserManager then gets the
 * account, token and credentials built from the name and password given to the constructor, and an
 * AppMessage reports the login code. parse returns the outer code, not the login code.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

public final class RegisterParser extends BaseParser {

	private ArrayList rooms;
	
	private int canInvite;
	
	private final String tag = "RegisterParser";
	
	private final String roomListKey = "roomList";

	private String account;

	private String password;

	private boolean verified;
	
	/**
	 * The account and password are kept to fill UserManager and the outgoing message; nothing in
	 * the response replaces them.
	 */
	public RegisterParser(String account, String pass) {
		rooms = new ArrayList();
		this.account = account;
		this.password = pass;
	}

	public final ArrayList getRooms() {
		return rooms;
	}

	public final int getCanInvite() {
		return canInvite;
	}

	public final void clear() {
		rooms.clear();
		rooms = null;
		json = null;
	}

	@Override
	public final int parse(String dataStr) {
		String ret = null;
		int rc = -1;
		try {
			json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc == 0) {
					ret = getString("getRecommendedListResult");
					if (ret != null) {
						try {
						JSONObject room = new JSONObject(ret);
						if (room.has("TagCode")) {
							String rcStr = room.getString("TagCode");
							// A non-numeric nested code throws. The catch around the nested list
							// logs it, and the login step still runs.
							if (Integer.parseInt(rcStr) == 0) {
								if(room.has(roomListKey)){
									ret=room.getString(roomListKey);
									if (ret != null) {
										rooms.addAll(ParserUtils.parseUserList(ret));
										LogUtil.logInfo(tag,"room parser complete and getsize->"+rooms.size());
									}
								}
							} else {
								LogUtil.logError(tag,
										"rc error->" + room.getString("TagCode"));
							}
						} else {
							LogUtil.logError(tag, "no key RESPONSE_KEY");
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						LogUtil.logError(tag, "no key getRecommendedListResult");
					}

					canInvite = getInt("canInvite");

					ret = getString("loginResult");

					if (ret != null) {						
						AccountLoginParser parser = new AccountLoginParser();
						int loginRc = parser.parse(ret);
						if (loginRc == 0) {
							UserManager.getInstance().setAccount(parser.getAccount());
							// Overwrites the username that AccountLoginParser took from the
							// response with the account passed in.
							UserManager.getInstance().setUsername(account);
							String up = MeshowUtil.encodeCredentials(account, password);
							UserManager.getInstance().setCredentials(up);
							UserManager.getInstance().setToken(parser.getToken());
							// verified mirrors the inner parser's area-changed flag, e.g. an
							// unlocked area moving from 3 to 5 makes isVerified true.
							verified = parser.isAreaChanged();
						}
						parser.clear();
						
						// Sent for every login result that was parsed, failed ones included. The
						// second argument carries loginRc, e.g. outer code 0 with login code 7
						// returns 0 while the message holds 7.
						MessageBus.getInstance().sendMessage(
								new AppMessage(10001013, loginRc, -1, account,
										password, null));

					} else {
						LogUtil.logError(tag, "no loginInfo ");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public final boolean isVerified() {
		return verified;
	}
}
