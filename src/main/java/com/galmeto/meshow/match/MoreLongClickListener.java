/*
 * Long-press version of the details dialog. It builds the same kk_match_seemore dialog as
 * MoreButtonListener, with the same name, score lines and icon switch, and MoreDismissListener
 * restores the icon afterwards.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.talk.R;

final class MoreLongClickListener implements android.view.View.OnLongClickListener
{	
	MoreLongClickListener(MatchRankListAdapter rankListAdapter, MatchRankEntry info)
    {
        adapter = rankListAdapter;
        item=info;
    }
	
	public final boolean onLongClick(View view)
    {
		Context context = adapter.context;
        // Here view is the row background itemBg, not the icon, so the more icon is searched for
        // under it.
        ImageView moreIcon = (ImageView)view.findViewById(R.id.more);
        Dialog dialog = new Dialog(context, R.style.MatchDialog);
        dialog.setCanceledOnTouchOutside(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.kk_match_seemore, null);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new MoreDismissListener(adapter, moreIcon));
        dialog.show();
        
        /*对解析赋值*/
        String score = context.getString(R.string.kk_match_score);
        String ticket = context.getString(R.string.kk_match_ticket);
        String gift = context.getString(R.string.kk_match_ge);
        
        TextView nameText = (TextView)layout.findViewById(R.id.name);
        nameText.setText(item.getName());
        
        TextView voteText= (TextView)layout.findViewById(R.id.vote);
        voteText.setText(String.valueOf(item.getLongitude())+score+"   ("+String.valueOf(item.getDistance())+ticket+")");
        
        TextView giftText = (TextView)layout.findViewById(R.id.gift);
        giftText.setText(String.valueOf(item.getLatitude())+score+"   ("+String.valueOf(item.getStatus())+gift+")");
        
        TextView judgeText = (TextView)layout.findViewById(R.id.judge);
        judgeText.setText(String.valueOf(item.getAltitude())+score);
        
        moreIcon.setImageResource(R.drawable.kk_match_more_f);
        // Returning false marks the long press as not consumed, so Android still delivers the
        // row's click on release.
        return false;
    }
	
	final MatchRankListAdapter adapter;
	final MatchRankEntry item;
}
