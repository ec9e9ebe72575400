/*
 * A mutable three-float vector; the two-argument set places the point on the z = 0 plane.
 */
package com.galmeto.meshow.room;

public final class Vec3 {
	public float x;
	public float y;
	public float z;
	
	public final void set(float fx, float fy) {
		x = fx;
		y = fy;
		z = 0;
	}
	@Override
	public final String toString(){
		return new String("(" + x + ", " + y + ", " + z + ")");
	}

}
