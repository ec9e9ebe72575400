/*
 * Extracts the news id a response returns, alongside a preset id the caller supplies at
 * construction and gets back unchanged. parse returns a nonzero TagCode as is, 0 once newsId is
 * read, and -1 with no TagCode. It returns 103 on any exception, including a missing newsId key.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

public final class NewsIdParser extends BaseParser {
	
	private final String newsIdKey = "newsId";
	private int newsId;		// 新闻ID
	/**
	 * Defaults to 0 when the no-argument constructor is used.
	 */
	private long presetNewsId;	// 事先定制的新闻ID
	public NewsIdParser() {}
	
	/**
	 * 创建NewsIdParser对象
	 * 
	 * @param presetNewsId 定制的新闻ID
	 */
	public NewsIdParser(long presetNewsId) {
		this.presetNewsId = presetNewsId;
	}
	
	/**
     * 获取新闻ID
     */
	@Override
	public final int parse(String jsonData) {
		int code = -1;
		
		try {
			json = new JSONObject(jsonData);
			// 获取TagCode
			if (json.has("TagCode")) {
				// 获取TagCode并尝试转换为Integer
				String tagCodeStr = getString("TagCode");
				
				if (tagCodeStr != null) {
					code = Integer.parseInt(tagCodeStr);
				}
				
				if (code != 0) {
					return code;
				}
				
				newsId = json.getInt(newsIdKey);
				code = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 103;
		}
		
		return code;
	}
	
	/**
	 * 返回新闻ID
	 * 
	 * @return 新闻ID
	 */
	public final int getNewsId() {
		return newsId;
	}
	
	/**
	 * 返回事先定制的新闻ID
	 * 
	 * @return 事先定制的新闻ID
	 */
	public final long getPresetNewsId() {
		return presetNewsId;
	}
}
