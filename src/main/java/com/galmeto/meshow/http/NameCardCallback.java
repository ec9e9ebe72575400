/*
 * Handles a name card response. UserProfileParser fills a profile, which is wrapped in a
 * SessionInfo. That SessionInfo replaces the current user's profile in UserManager when its room
 * id equals the logged-in user id. It is also pushed into ContactManager as a chat message and
 * finally posted on the MessageBus. Runs only for flag 1 and a stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UserProfileParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class NameCardCallback implements InputStreamHandler {
	private final ServerTask request;

	private final HttpManager owner;
	
	NameCardCallback(HttpManager owner, ServerTask request){
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void handleStream(InputStream stream) {
		if(request.getFlag() == 1 && stream != null){
			LogUtil.logInfo("HttpManager", "getViewNameCardUrl response end ");
			UserProfileParser parser = new UserProfileParser();
			int result = ParserUtils.parseStream(stream, parser);
			SessionInfo sif = new SessionInfo(parser.getProfile());
			// A room id equal to the current user id marks the profile as the user's own: room id
			// 1001 with user id 1001 updates UserManager, and any other pair skips the update.
			if (sif.getRoomId() == UserManager.getInstance().getUserId()){
				UserManager.getInstance().setProfile(sif);
			}
			
			// The contact update happens for every parsed profile, including the user's own, and
			// before the bus message is sent.
			ContactManager.getInstance().updateContact(
                    sif.toChatMessage());
			AppMessage message = new AppMessage(request.getOperation(), result, 0, null, null, sif);
			MessageBus.getInstance().sendMessage(message);
			parser.clear();
		}
	}
}
