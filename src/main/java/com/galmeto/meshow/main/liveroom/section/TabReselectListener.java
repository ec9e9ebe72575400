/*
 * Empty interface used as the type of the indicator's pagerHelper field.
 */
package com.galmeto.meshow.main.liveroom.section;

public interface TabReselectListener {
}
