/*
 * Groups fixed int constants into public arrays, one per attribute set named by each field.
 * Nothing in this class reads or changes them.
 */
package com.galmeto.meshow;

public final class StyleableIds {
  public static final int[] iconAttrs = {2130771975};
  public static final int[] textAttrs = {2130771980, 2130771981, 2130771982, 2130771983};
  public static final int[] shadowAttrs = {2130771976, 2130771977, 2130771978, 2130771979};
  public static final int[] paddingAttrs = {2130771989, 2130771990};
  public static final int[] dividerAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
  public static final int[] gravityAttrs = {2130771984, 2130771985};
  public static final int[] rangeAttrs = {2130771986, 2130771987, 2130771988};
}
