// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api): text part of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
