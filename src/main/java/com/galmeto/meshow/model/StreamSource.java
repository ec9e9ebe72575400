/*
 * Three states for where a room's stream source comes from.
 */
package com.galmeto.meshow.model;

/**
 * 直播源状态：需要获取，已获取，API提供
 */
public enum StreamSource {
	CDN_NEED_GET, CDN_HAVE, API;
}
