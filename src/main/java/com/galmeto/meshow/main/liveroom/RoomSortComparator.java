/*
 * Orders RoomNode objects by live type. Any live room (type above 0) comes before an offline one
 * (type 0), type 1 comes before higher types, and type 2 before type 3. All other pairs compare
 * equal, so [0, 3, 1, 2] sorts to [1, 2, 3, 0]. Both arguments must be RoomNode instances, or the
 * cast throws.
 */
package com.galmeto.meshow.main.liveroom;

import java.util.Comparator;

import com.galmeto.meshow.model.RoomNode;

public final  class RoomSortComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		RoomNode nodeRand1=(RoomNode)object1;
		RoomNode nodeRand2=(RoomNode)object2;

		if (nodeRand1.getLiveType()>0&&nodeRand2.getLiveType()==0) {
			return -1;
		}
		if (nodeRand1.getLiveType()==0&&nodeRand2.getLiveType()>0) {
			return 1;
		}
		if (nodeRand1.getLiveType()>1&&nodeRand2.getLiveType()==1) {
			return 1;
		}
		if (nodeRand1.getLiveType()==1&&nodeRand2.getLiveType()>1) {
			return -1;
		}
		if (nodeRand1.getLiveType()==3&&nodeRand2.getLiveType()==2) {
			return 1;
		}
		if (nodeRand1.getLiveType()==2&&nodeRand2.getLiveType()==3) {
			return -1;
		}
		
		return 0;
	}

}
