/*
 * Popup content that holds a list of strings: getView inflates the list once and caches it, sizes
 * the list to the set width and hooks up item clicks, while the offsets and animation style tell
 * the popup host where and how to show it. release drops the views, the adapter and the callback,
 * so a later getView inflates a new view.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;


public class StringListPopup implements PopLayout {
	Context context;
	String[] items; // list content
	private View contentView; // ui root view
	private ListView listView; // ui
	// 选择item的回调
	ValueSelectListener selectCallback;
	private int width;
	private TextItemAdapter adapter; // list adapter
	private final String simpleName = StringListPopup.class.getSimpleName();
	private int posX = -1;
	private int posY = -1;

	public StringListPopup(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	final void clearItems() {
		// Leaves an empty array rather than null.
		items = new String[0];
	}

	public final void setSelectCallback(ValueSelectListener callback) {
		selectCallback = callback;
	}

	public final void setWidth(int wth) {
		this.width = wth;
	}

	public final void setPosX(int pos) {
		this.posX = pos;
	}

	public final void setPosY(int pos) {
		this.posY = pos;
	}

	@Override
	public int getWidth() {
		// Always wrap-content; a custom width is applied to the inner list in getView instead.
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getXOffset() {
		// Stays -1 until setPosX is called, as does the Y offset until setPosY is called.
		return posX;
	}

	@Override
	public int getYOffset() {
		return posY;
	}

	@Override
	public View getView() {
		if (contentView != null) {
			return contentView;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.stringListPopup, null);
		contentView = root;

		listView = (ListView) root.findViewById(R.id.itemList);
		// A zero or negative width keeps the list width set by the layout.
		if (this.width > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
			params.width = this.width;
			listView.setLayoutParams(params);
		}
		adapter = new TextItemAdapter(this, context);
		listView.setAdapter(adapter);
		// 为每一个item设置响应点击事件
		listView.setOnItemClickListener(new GiftGridItemClickListener(this));
		return root;
	}

	@Override
	public void release() {
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;
		adapter.reset();
		selectCallback = null;
		adapter = null;
		contentView = null;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.popupAnimation;
	}

	@Override
	public Drawable getBackground() {
		Drawable dr = context.getResources()
				.getDrawable(R.drawable.popupBackground);
		return dr;
	}

}
