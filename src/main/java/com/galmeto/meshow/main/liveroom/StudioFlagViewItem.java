/*
 * Hosts a flag picker: the constructors inflate the flag layout into this view and keep its flag
 * pool container. The static selectFlag records a flag as selected and keeps exactly that one flag
 * checked among the stored flag items.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.talk.R;

import java.util.ArrayList;

public class StudioFlagViewItem extends LinearLayout {

	/* 挑选标签容器. */
	private LinearLayout flagPool;

	/* 标签item View集合. */
	ArrayList flagItems = new ArrayList();

	/* 当前选中的标签. */
	StudioFlagItem selectedFlag = null;

	boolean flagsShown = false;

	boolean flagsEnabled = true;

	/* 标签点击回调监听. */
	View.OnClickListener clickListener;

	/* 标签项被点击RadioGroup转接监听. */
	private View.OnClickListener itemClickListener = new FlagItemClickListener(this);

	/** 选中指定标签项，其余标签项取消选中. */
	static void selectFlag(StudioFlagViewItem item, StudioFlagItem flag) {
		item.selectedFlag = flag;
		// The raw list is cast to StudioFlagItem on iteration, so any other element type fails
		// with a ClassCastException here; the match uses object identity, not equals.
		for (StudioFlagItem flagItem : (ArrayList<StudioFlagItem>) item.flagItems) {
			if (flag == flagItem) {
				flagItem.setChecked(true);
				continue;
			}
			flagItem.setChecked(false);
		}
	}

	public StudioFlagViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public StudioFlagViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/** 初始化布局. */
	private void initViews() {
		// Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
		// which is why findViewById on the next line can find the pool.
		LayoutInflater.from(getContext()).inflate(R.layout.kk_layout_studio_flag, this, true);
		View item = findViewById(R.id.layout_flag_pool);
		flagPool = (LinearLayout) item;
	}


}
