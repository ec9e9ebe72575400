package com.galmeto.meshow.chat.model;

/**
 * An image message (content_type 1). content, text and imageUrl are the one url of the uploaded
 * image, extra its thumbnail url, path the local file that is uploaded.
 */
public class ChatTextItem extends ChatItem {
	private String url;
	private String extra;
	private String nickname;
	private String imagePath;
	private int imageWidth;
	private int imageHeight;

	public int getKind() { return 1; }
	public final String getText() { return url; }
	public final void setText(String text) { this.url = text; }
	public final String getContent() { return url; }
	public final void setContent(String content) { this.url = content; }
	public final String getImageUrl() { return url; }
	public final void setImageUrl(String imageUrl) { this.url = imageUrl; }
	public final String getOriginalUrl() { return url; }
	/** The url to show in the list: the thumbnail when known. */
	public final String getUrl() { return extra == null || extra.length() == 0 ? url : extra; }
	public final String getExtra() { return extra; }
	public final void setExtra(String extra) { this.extra = extra; }
	public final String getThumbnailUrl() { return extra; }
	public final String getNickname() { return nickname; }
	public final void setNickname(String nickname) { this.nickname = nickname; }
	public final String getImagePath() { return imagePath; }
	public final void setImagePath(String imagePath) { this.imagePath = imagePath; }
	public final String getPath() { return imagePath; }
	public final void setPath(String path) { this.imagePath = path; }
	public final String getLocalPath() { return imagePath; }
	public final int getImageWidth() { return imageWidth; }
	public final void setImageWidth(int w) { this.imageWidth = w; }
	public final int getWidth() { return imageWidth; }
	public final int getImageHeight() { return imageHeight; }
	public final void setImageHeight(int h) { this.imageHeight = h; }
	public final int getHeight() { return imageHeight; }
}
