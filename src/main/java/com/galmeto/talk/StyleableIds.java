/*
 * Holds groups of attribute id values as public static int arrays that other code can index by
 * position. Each array lists consecutive ascending values, and the digit in each name matches its
 * element count, with a letter suffix separating groups of equal size.
 */
package com.galmeto.talk;

// 自定义属性id组
public final class StyleableIds {

    /**
     * The groups are not stored in ascending order of their values, so code should reach a group
     * by name and never assume the fields are sorted.
     */
    public static final int[] attrIdsGroup3 = {2130771991, 2130771992, 2130771993};

    public static final int[] attrIdsGroup6 = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};

    public static final int[] attrIdsGroup2 = {2130771989, 2130771990};

    public static final int[] attrIdsGroup14 = {2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014};

    public static final int[] attrIdsGroup1a = {2130772000};

    public static final int[] attrIdsGroup1b = {2130771975};

    public static final int[] attrIdsGroup4a = {2130771980, 2130771981, 2130771982, 2130771983};

    public static final int[] attrIdsGroup7 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};

    public static final int[] attrIdsGroup4b = {2130771976, 2130771977, 2130771978, 2130771979};

    public static final int[] attrIdsGroup2b = {2130771984, 2130771985};

    public static final int[] attrIdsGroup3a = {2130771986, 2130771987, 2130771988};

}
