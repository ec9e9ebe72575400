package com.galmeto.meshow.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.model.LocationInfo;
import com.galmeto.talk.R;

final class MoreLongClickListener implements android.view.View.OnLongClickListener
{	
	MoreLongClickListener(MatchRankListAdapter rankListAdapter, LocationInfo info)
    {
        adapter = rankListAdapter;
        item=info;
    }
	
	/**
	 * Long-press version of MoreButtonListener with the same dialog; here the more icon is looked
	 * up under the long-pressed row background, not taken from the clicked view.
	 */
	public final boolean onLongClick(View view)
    {
		Context context = adapter.context;
        ImageView moreIcon = (ImageView)view.findViewById(R.id.more);
        Dialog dialog = new Dialog(context, R.style.MatchDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view1 = LayoutInflater.from(context).inflate(R.layout.kk_match_seemore, null);
        dialog.setContentView(view1);
        dialog.setOnDismissListener(new MoreDismissListener(adapter, moreIcon));
        dialog.show();
        
        /*对解析赋值*/
        String score = context.getString(R.string.kk_match_score);
        String ticket = context.getString(R.string.kk_match_ticket);
        String name = context.getString(R.string.kk_match_ge);
        
        TextView textView = (TextView)view1.findViewById(R.id.name);
        textView.setText(item.getName());
        
        TextView textView1= (TextView)view1.findViewById(R.id.vote);
        textView1.setText(String.valueOf(item.getLongitude())+score+"   ("+String.valueOf(item.getDistance())+ticket+")");
        
        TextView textView2 = (TextView)view1.findViewById(R.id.gift);
        textView2.setText(String.valueOf(item.getLatitude())+score+"   ("+String.valueOf(item.getStatus())+name+")");
        
        TextView textView3 = (TextView)view1.findViewById(R.id.judge);
        textView3.setText(String.valueOf(item.getAltitude())+score);
        
        moreIcon.setImageResource(R.drawable.kk_match_more_f);
        // Returning false leaves the long press unconsumed, so the row's click listener can still
        // fire on release.
        return false;
    }
	
	final MatchRankListAdapter adapter;
	final LocationInfo item;
}
