/*
 * Callback that receives a search word; SearchWordClickListener calls it with the text of the
 * tapped view.
 */
package com.galmeto.meshow.main.search;

public interface SearchWordListener {
    public void onSearchWord(String word);
}
