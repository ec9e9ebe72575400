/*
 * Holds one category's id, name and stream source as filled in by CategoryListParser, together
 * with a reference to the parser that created it.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.model.StreamSource;

public final class CategoryItem {

	public CategoryItem(CategoryListParser parser) {
		parent = parser;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int i) {
		categoryId = i;
	}

	public String getCataName() {
		return cataName;
	}

	public void setCataName(String s) {
		cataName = s;
	}

	public StreamSource getCdnState() {
		return cdnState;
	}

	public void setCdnState(StreamSource streamSource) {
		cdnState = streamSource;
	}
	
    private int categoryId;
    private String cataName;

    private StreamSource cdnState;
    
    /**
     * Set only in the constructor and visible to the whole package.
     */
    final CategoryListParser parent;
}
