/*
 * Holds one int constant, equal to the first entry of StyleableIds.rangeAttrs.
 */
package com.galmeto.meshow;

public final class ThemeIds {
    public static final int themeResId = 2130771986;
}
