/*
 * Carries the data for one share action and turns it into share text, a summary or a share link.
 * getShareText branches first on category (1 to 5), then on type. It builds text from this
 * instance's strings, localized resources and the static shareBase and shareUrl; categories 3 and
 * 4 go through getShareContent. Every instance shares the static fields, so type 8 text depends on
 * what setShareBase, setShareUrl or an earlier category-2 call left there. Accessor names don't
 * always match the field behind them.
 */
package com.galmeto.meshow.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ShareInfo implements Serializable {

        // message type
        private int category;
    private boolean muSpeak;
        private int type;
        /**
         * Backs getNickname, setNickname and getUserId; the field named nickname below holds a
         * different value.
         */
        private String userName;
        private String content;
        /**
         * Appended to shareBase in category 2 type 8, and counted against the 140-character budget
         * in category 5 type 9.
         */
        private String suffix;
        /**
         * The whole share text for type 9, also returned by getShareType; category 5 type 9 may
         * shorten it.
         */
        private String text;
        /**
         * Backs getTitle, setTitle, getThumbUrl and getImageUrl, not getNickname.
         */
        private String nickname;
        /**
         * getImagePath returns this too.
         */
        private String link;
        private boolean done;

        // target
        private long targetId;
        /**
         * Chooses the link pattern in getShareUrl for type 4; any value other than 2, 4 or 5 uses
         * the default pattern.
         */
        private int roomSource;

        // share options:
        private boolean shared;
        private int count;
        private boolean hasImage;
        private String extra;
        
        // share link
        private static String shareBase;
        /**
         * Static, so one value serves every instance: category 2 types 4 and 6 in getShareText
         * overwrite it, and type 8 text reads it.
         */
        private static String shareUrl;

        
        
        public final int getCategory() {
                return category;
        }

        public final void setCategory(int category) {
                this.category = category;
        }

        public final String getNickname() {
                return userName;
        }

        public final int getType() {
                return type;
        }

        public final void setType(final int type) {
                this.type = type;
        }

        public final void setNickname(String uName) {
                this.userName = uName;
        }

        public final String getContent() {
                return content;
        }

        public final void setContent(final String content) {
                this.content = content;
        }
        public final void setRoomSource(int roomSource) {
                this.roomSource = roomSource;
        }
        
        public final long getTargetId() {
                return targetId;
        }

        public final void setTargetId(final long targetId) {
                this.targetId = targetId;
        }

        public final void setSuffix(String suffix) {
                this.suffix = suffix;
        }

        public final void setCount(int count) {
                this.count = count;
        }

        public final void setText(String text) {
                this.text = text;
        }

        public final String getTitle() {
                return this.nickname;
        }

        public final void setTitle(String nname) {
                this.nickname = nname;
        }

        public final void setHasImage(boolean b) {
                this.hasImage = b;
        }

        public final boolean isShared() {
                return this.shared;
        }

        /**
         * One-way: nothing in this class sets shared or done back to false.
         */
        public final void markShared() {
                this.shared = true;
        }

        public final void setExtra(String extra) {
                this.extra = extra;
        }

        /**
         * Static, so it changes the type 8 text of every instance from the next call on.
         */
        public static void setShareBase(String sb) {
                shareBase = sb;
        }

        public static void setShareUrl(String su) {
                shareUrl = su;
        }
        
        public final void setLink(String link) {
                this.link = link;
        }

        public final String getLink() {
                return link;
        }
        
        public final boolean isDone() {
                return done;
        }

        public final void markDone() {
                this.done = true;
        }

        
        /**
         * Returns null for a category outside 1 to 5 or a type whose branch assigns no text, such
         * as 6 or 7. Category 2 can change the static shareUrl as a side effect, so the order of
         * calls across instances affects later type 8 results.
         */
        public static String getShareText(Context ctx, ShareInfo si) {
                String shareText = null;
                UserManager.getInstance().getUserProfile();
                if (si.getCategory() == 2) {
                        switch(si.getType()) {
                        case 3:
                        case 4:
                                // getShareUrl returns a URL only for type 4, or the static value
                                // for type 8. For type 3 the shared static field keeps its value
                                // and no URL is added.
                                String url = getShareUrl(si);
                                if (url != null) {
                                        shareUrl = url;
                                }
                                String content = "";
                                // Quotes are added only around non-empty content; empty content
                                // leaves an empty slot between spaces in the format.
                                if (!TextUtils.isEmpty(si.getContent())) {
                                        content = "\"" + si.getContent() + "\"";
                                }
                                
                                String target = ctx.getString(R.string.kk_share_of_you);
                                // The of-somebody phrase with the nickname is used only when
                                // targetId is not the current user.
                                if (!MeshowUtil.isCurrentUser(si.getTargetId())) {
                                        target = ctx.getString(R.string.kk_share_of_sb, si.getNickname());
                                }
                                // Four values joined by single spaces: the share-to string, the
                                // target phrase, the quoted content and the link. A type 3 share
                                // ends with a trailing space because its link slot is empty.
                                shareText = String.format("%s %s %s %s", ctx.getResources().getString(R.string.kk_share_to),
                                                target, content, url == null ? "" : url);
                                
                                break;
                        case 6:
                        {
                                // For type 6 getShareUrl returns null, so this clears the shared
                                // shareUrl for later type 8 calls.
                                shareUrl = getShareUrl(si);
                                if(MeshowUtil.isCurrentUser(si.getTargetId())) {
                                }
                                else {
                                        
                                }
                                if( si.getCategory() == 2)
                                {
                                }
                                break;
                        }
                                
                        case 8:
                        {
                                
                                // Example: shareBase B, suffix S and shareUrl U give B+S+U; an
                                // empty shareUrl leaves the text null even when base is set.
                                String base = shareBase;
                                if (!TextUtils.isEmpty(si.suffix))
                                        base += si.suffix;
                                if (!TextUtils.isEmpty(shareUrl)) {
                                        shareText = base + shareUrl;
                                }
                                break;
                        }
                        }
                        
                }
                else if(si.getCategory() == 5) {
                        switch(si.getType()) {
                        case 4:
                        {
                                getShareUrl(si);
                                if(MeshowUtil.isCurrentUser(si.getTargetId())) {
                                }
                                else {
                                        
                                }
                                break;
                        }
                                
                        case 6:
                        {
                                getShareUrl(si);
                                if(MeshowUtil.isCurrentUser(si.getTargetId())) {
                                }
                                else {
                                        
                                }
                                if( si.getCategory() == 2)
                                {
                                }
                                
                                break;
                        }
                                
                        case 7:
                                if (si.getCategory() == 5) {
                                        
                                }
                                
                                break;
                        case 8:
                        {
                                // Unlike category 2, an empty shareUrl still yields shareBase on
                                // its own.
                                if (TextUtils.isEmpty(shareUrl)) {
                                        shareText = shareBase;
                                }
                                else {
                                        shareText = shareBase + shareUrl;
                                }
                                break;
                        }

                        case 9:
                        {
                                
                        
                                final int MAX_SIZE = 140;
                                
                                
                                
                                
                                String sName = "";
                                // The budget starts at 140, and the empty sName takes nothing off
                                // it.
                                int reducedLength = MAX_SIZE;

                                int nameLength = sName.length();
                                reducedLength -= nameLength;

                                String sText = si.text;

                                int suffixLength = 0;
                                // A non-empty suffix takes its own length plus 5 more from the
                                // budget.
                                if (!TextUtils.isEmpty(si.suffix)) {
                                        suffixLength = si.suffix.length();
                                        reducedLength -= suffixLength;
                                        reducedLength -= 5;
                                }
                                // Over-budget text keeps budget minus 3 characters and gains
                                // "...", ending exactly at the budget. Example: a 5-character
                                // suffix gives 140-5-5=130, so a 200-character text becomes its
                                // first 127 characters plus "..."; with no suffix it becomes 137
                                // plus "..." = 140.
                                if (sText.length() > reducedLength) {
                                        reducedLength -= 3;
                                        sText = sText.substring(0, reducedLength) + "...";
                                }

                                // The from-text and suffix are appended after the cut, so the
                                // result passes 140 when the from-text is longer than 5
                                // characters.
                                shareText = sText + sName;
                                if (!TextUtils.isEmpty(si.suffix)) {
                                        shareText += ctx.getString(R.string.kk_share_from) + si.suffix;
                                }
                        
                                break;
                        }
                        }
                        
                }
                else if(si.getCategory() == 1) {
                        switch(si.getType()) {
                        case 3:
                        case 4:
                                // Category 1 types 3 and 4 use the content as is, with none of the
                                // quoting, target phrase or link that category 2 adds.
                                shareText = si.getContent();
                                break;
                        case 6:
                        {
                                if(MeshowUtil.isCurrentUser(si.getTargetId())) {
                                }
                                else {
                                        
                                }
                                if( si.getCategory() == 2)
                                {
                                }
                                
                                break;
                        }
                                
                        case 7:
                                if (si.getCategory() == 5) {
                                        
                                }
                                
                                break;
                        case 8:
                        {
                                // Category 1 type 8 uses shareBase alone and ignores shareUrl.
                                shareText = shareBase;
                                break;
                        }

                        case 9:
                        {
                                shareText = si.text;
                        }
                        }
                }
                else if(si.getCategory() == 3) {
                	// Categories 3 and 4 share one type mapping in getShareContent.
                	shareText = getShareContent(si);
                }
                else if(si.getCategory() == 4) {
                	shareText = getShareContent(si);
                }

                return shareText;
        }
        
        /**
         * Builds the summary text for a social share.
         */
        public static String getShareSummary(Context ctx, ShareInfo si) {
                // Only categories 1 and 3 with type 4 build a target phrase: the current user gets
                // the of-you and share-to strings joined, anyone else the of-somebody string with
                // the nickname.
                String sSummary = null;
                UserManager.getInstance().getUserProfile();
        	if(si.getCategory() == 3) {
        		sSummary = "";
                        switch(si.getType()) {
                        case 4:
                                if (MeshowUtil.isCurrentUser(si.getTargetId())) {
                                	sSummary += ctx.getString(R.string.kk_share_of_you) + ctx.getString(R.string.kk_share_to);
                                }
                                else {
                                	sSummary += ctx.getString(R.string.kk_share_of_sb, si.getNickname());
                                }
                                break;
                        }
        	} else if(si.getCategory() == 1) {
        		sSummary = "";
        		switch(si.getType()) {
                        case 4: 
                        	if (MeshowUtil.isCurrentUser(si.getTargetId())) {
                            	sSummary += ctx.getString(R.string.kk_share_of_you) + ctx.getString(R.string.kk_share_to);
                            }
                            else {
                            	sSummary += ctx.getString(R.string.kk_share_of_sb, si.getNickname());
                            }
			                break;
			        }
        	}
        	
        	// Anything still null or empty falls back to the content and then to the generic
        	// share-content string, so every category and type ends with some text.
        	if(TextUtils.isEmpty(sSummary)) {
        		if(!TextUtils.isEmpty(si.getContent())) {
        			sSummary = si.getContent();
        		} else {
        			sSummary = ctx.getString(R.string.kk_share_content);
        		}
        	}
        	
        	return sSummary;
        }

        /**
         * Returns the content for types 3 and 4, shareBase+shareUrl for type 8 only when shareUrl
         * is non-empty, the text for type 9, and null for all other types.
         */
        private static String getShareContent(final ShareInfo si) {
                String shareText = null;
                
                switch(si.getType()) {
                case 3:
                case 4:
                        shareText = si.getContent();
                        break;
                case 6:
                {
                        if (MeshowUtil.isCurrentUser(si.getTargetId())) {
                        }
                        else {

                        }

                        break;
                }

                case 7:
                        if (si.hasImage) {
                        }
                        else {

                        }

                        break;
                case 8:
                {
                        if (!TextUtils.isEmpty(shareUrl)) {
                                shareText = shareBase + shareUrl;
                        }
                        break;
                }

                case 9:
                {
                        shareText = si.text;
                }
                }

                return shareText;
        }
        
        /**
         * Type 4 appends targetId to a link pattern picked by roomSource; type 8 returns the
         * static shareUrl unchanged; every other type returns null. The log lines record the
         * roomSource values and the result only.
         */
        public static String getShareUrl(final ShareInfo si) {
                Log.i("", "SHARE getShareUrl Setting roomSource = " + UserManager.getInstance().getRoomSource());
                Log.i("", "SHARE getShareUrl roomSource = " + si.roomSource);
            String shareUrl = null;
            if (si.getType() == 4) {
                switch (si.roomSource) {
                case 2:
                        shareUrl = "http://www.showsite.example/social/" + si.getTargetId();
                        break;
                case 4:
                        shareUrl = "http://www.socialsite.example/social/" + si.getTargetId();
                        break;
                case 5:
                        shareUrl = "http://chat.socialsite.example/social/" + si.getTargetId();
                        break;
                default:
                        shareUrl = "http://m.mobilesite.example/social/" + si.getTargetId();
                        break;
                }
                        
        } else if (si.getType() == 8) {
                shareUrl = ShareInfo.shareUrl;
        }
        Log.i("", "SHARE getShareUrl url = " + shareUrl);

        return shareUrl;
}

    // The names the share screens use: the picture url is kept as the title, the type-8 picture as the link.
    public static String buildShareUrl(ShareInfo si) { return getShareUrl(si); }
    /**
     * getThumbUrl and getImageUrl return the field that getTitle reads, so setTitle sets the value
     * for all three.
     */
    public final String getThumbUrl() { return nickname; }
    public final String getImageUrl() { return nickname; }
    public final String getImagePath() { return link; }
    /**
     * getShareTypeValue returns the int type, whereas getShareType returns the text field.
     */
    public final int getShareTypeValue() { return type; }
    public final String getShareType() { return text; }
    /**
     * targetId is the id that getShareUrl appends for type 4 and that isCurrentUser checks.
     */
    public final long getRoomId() { return targetId; }
    /**
     * Returns the same userName value as getNickname.
     */
    public final String getUserId() { return userName; }
    /**
     * isMuSpeak and useSecondaryThumb read the same flag.
     */
    public final boolean isMuSpeak() { return muSpeak; }
    public final boolean useSecondaryThumb() { return muSpeak; }
}
