/*
 * Handles a tap on one area row. It stores the area's id and name in UserManager and saves them,
 * moves the highlight from the previous row to this one, then passes the click on to the adapter's
 * listener.
 */
package com.galmeto.meshow.area;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

final class AreaItemClickListener implements View.OnClickListener {
    final AreaSelectAdapter adapter;
    final int position;

    AreaItemClickListener(AreaSelectAdapter a,int pos) {
        adapter = a;
        position=pos;
    }

    @Override
    public final void onClick(View v) {
        // The ErrorInfo error code supplies the area id, and its error message supplies the area
        // name.
        UserManager.getInstance().setAreaId(adapter.cities.get(position).getErrorCode());
        UserManager.getInstance().setAreaName(adapter.cities.get(position).getErrorMessage());
        UserManager.getInstance().saveAreaSetting();
        v.setBackgroundColor(adapter.context.getResources().getColor(R.color.kk_text_disable_gray));
        if (adapter.selectedView != null && adapter.selectedView != v) {
            adapter.selectedView.setBackgroundColor(adapter.context.getResources().getColor(R.color.kk_area_item_defutl_bg));
        }
        adapter.selectedView = v;
        adapter.itemClickListener.onClick(v);
    }
}
