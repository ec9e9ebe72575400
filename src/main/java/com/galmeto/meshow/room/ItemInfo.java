/*
 * Mutable holder that groups one item's data, flag, offset, position and weight.
 */
package com.galmeto.meshow.room;

final class ItemInfo {
	Object data;
	boolean flag;
	float offset;
	int position;
	float weight;
}
