package com.galmeto.meshow.util;

public class TagHolder {

    /**
     * Holds the simple class name, "TagHolder".
     */
    private static final String TAG = TagHolder.class.getSimpleName();
}
