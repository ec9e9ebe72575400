/*
 * Mutable holder for one page of a list answer. Its setters store references as given.
 */
package com.galmeto.meshow.model;

import java.util.List;

/** One page of a list answer (HotMediaListParser): its items, the page total and the path prefixes. */
public final class SearchResult {
    private String footer, nextPage, title;
    private int total;
    /**
     * items is a raw List. setItems keeps the caller's list itself and getItems hands back that
     * same list, so element types are unchecked and callers must cast each item.
     */
    private List items;

    public final String getFooter() { return footer; }
    public final void setFooter(String footer) { this.footer = footer; }
    public final int getTotal() { return total; }
    public final void setTotal(int total) { this.total = total; }
    public final String getNextPage() { return nextPage; }
    public final void setNextPage(String nextPage) { this.nextPage = nextPage; }
    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }
    public final List getItems() { return items; }
    public final void setItems(List items) { this.items = items; }
}
