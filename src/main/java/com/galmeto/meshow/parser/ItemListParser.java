/*
 * Exposes a list and a count through getters; clear() empties and drops the list and resets the
 * count to 0.
 */
package com.galmeto.meshow.parser;

import java.util.List;

public final class ItemListParser extends BaseParser {
	private int count;
	private List list;
	
	public List getList() {
		return list;
	}
	
	public int getCount() {
		return count;
	}
	
	@Override
	public int parse(String jsonStr) {
		return 0;
	}

    public void clear() {
        if (list != null)
			list.clear();
        list = null;
        count = 0;
    }
}
