/*
 * Holds one page of loaded items together with the owning user's id, nickname and page index.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

public final class ItemPage{
	
	private ArrayList items = new ArrayList();
	
	private long userId;
	
	private String nickname;
	
	private int pageIndex;
	
	
	public final void setUserId(long userId){
		this.userId = userId;
	}
	
	public final void setNickname(String nickname){
		this.nickname = nickname;
	}

	public final void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}
	
	/**
	 * Clears the page's own list and copies the argument's elements into it, so later changes to
	 * the passed list do not reach this page. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public final void setItems(ArrayList items){
		if(this.items != null){
			this.items.clear();
		}
		this.items.addAll(items);
	}
	
	public final ArrayList getItems(){
		return items;
	}
}
