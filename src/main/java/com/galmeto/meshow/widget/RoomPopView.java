package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that holds the room's pop-up panels. */
public class RoomPopView extends FrameLayout {
	public RoomPopView(Context context) {
		super(context);
	}

	public RoomPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
