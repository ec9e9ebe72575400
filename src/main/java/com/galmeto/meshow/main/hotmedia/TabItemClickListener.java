/*
 * Handles taps in the tab grid. The tab whose id equals HotMediaActivity.TAB_MORE_ID opens the
 * more-tabs screen. Any other tab opens HotTabActivity with the tapped tab as the "hot_tab" extra.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.NamedId;

/**
 * 跳转到更多标签界面或者热门图片界面
 */
final class TabItemClickListener implements AdapterView.OnItemClickListener {
	
	final HotMediaAdapter adapter;
	TabItemClickListener(HotMediaAdapter hotMediaAdapter) {
		adapter = hotMediaAdapter;
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
			NamedId nmid = (NamedId)parent.getItemAtPosition(position);

			// 点击您进入更多标签界面
			if(nmid!=null &&nmid.getId() == HotMediaActivity.TAB_MORE_ID){
				Intent intent = new Intent(adapter.context, MoreHotTabActivity.class);
				adapter.context.startActivity(intent);
			}
			else {	 
				Intent intent = new Intent(adapter.context, HotTabActivity.class);
				intent.putExtra("hot_tab", nmid);
				adapter.context.startActivity(intent);}
		}
}
