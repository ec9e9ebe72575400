/*
 * Holds the links and pixel size of an image message and turns them into the type-specific part of
 * a message body. MessageBody.toXml calls getType for the msgtype value and getContent for the
 * tags that follow msgid and msgtype. It then escapes the whole run, so the tags built here are
 * sent as escaped text.
 */
package com.galmeto.xmpp.message;

public final class ImageBody extends MessageBody {

	/**
	 * 缩略图地址
	 */
	private String thumbUrl;

	/**
	 * 大图地址
	 */
	private String largeUrl;

	/**
	 * 原图地址
	 */
	private String originalUrl;

	/**
	 * the width of image
	 */
	private int width;

	/**
	 * the height of image
	 */
	private int height;

	@Override
	final int getType() {
		// Code 22 marks an image body in the msgtype element.
		return 22;
	}

	@Override
	final String getContent() {
		// Tags are built unescaped in a fixed order. A null URL is appended as the text null, and
		// an unset width or height as 0.
		StringBuffer content = new StringBuffer();
		content.append("<thumburl>").append(thumbUrl).append("</thumburl>");
		content.append("<largeurl>").append(largeUrl).append("</largeurl>");
		content.append("<originalurl>").append(originalUrl).append("</originalurl>");
		content.append("<width>").append(width).append("</width>");
		content.append("<height>").append(height).append("</height>");
		return content.toString();
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final void setThumbUrl(String originUrl) {
		this.thumbUrl = originUrl;
	}

	public final String getLargeUrl() {
		return largeUrl;
	}

	public final void setLargeUrl(String zoomUrl) {
		this.largeUrl = zoomUrl;
	}

	public final String getOriginalUrl() {
		return originalUrl;
	}

	final public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(final int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(final int height) {
		this.height = height;
	}

	@Override
	public final String toString() {
		return "ImageBody [thumburl=" + thumbUrl + ", " + "largeurl=" + largeUrl + ", " + "originalurl=" + originalUrl + ", "
				+ "width=" + width + ", " + "height=" + height + "]" ;
	}

}
