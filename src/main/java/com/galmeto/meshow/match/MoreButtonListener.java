/*
 * Opens a details dialog for one rank entry when the row's more button is tapped. It inflates
 * kk_match_seemore into a MatchDialog-styled dialog that closes on an outside touch. It fills in
 * the name and three score lines from the entry, then switches the more icon to its pressed image.
 * MoreDismissListener switches the icon back when the dialog closes, however it is closed.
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

final class MoreButtonListener implements android.view.View.OnClickListener
{	
	MoreButtonListener(MatchRankListAdapter rankListAdapter, MatchRankEntry info)
    {
        adapter = rankListAdapter;
        item=info;
    }
	
	public final void onClick(View view)
    {
		Context context = adapter.context;
        // In getView this listener sits on the more icon itself, and findViewById also returns the
        // view when its own id matches.
        ImageView moreIcon = (ImageView)view.findViewById(R.id.more);
        Dialog dialog = new Dialog(context, R.style.MatchDialog);
        dialog.setCanceledOnTouchOutside(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.kk_match_seemore, null);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new MoreDismissListener(adapter, moreIcon));
        dialog.show();        
        
        /*显示解析*/
        String score = context.getString(R.string.kk_match_score);
        String ticket = context.getString(R.string.kk_match_ticket);
        String gift = context.getString(R.string.kk_match_ge);
        
        TextView nameText = (TextView)layout.findViewById(R.id.name);
        nameText.setText(item.getName());
        
        TextView voteText= (TextView)layout.findViewById(R.id.vote);
        // Each MatchRankEntry getter is shown as it stands, paired with the unit string loaded
        // above.
        voteText.setText(String.valueOf(item.getLongitude())+score+"   ("+String.valueOf(item.getDistance())+ticket+")");
        
        TextView giftText = (TextView)layout.findViewById(R.id.gift);
        giftText.setText(String.valueOf(item.getLatitude())+score+"   ("+String.valueOf(item.getStatus())+gift+")");
        
        TextView judgeText = (TextView)layout.findViewById(R.id.judge);
        // The third line has only a score, with no bracketed count.
        judgeText.setText(String.valueOf(item.getAltitude())+score);
        
        // Set after show; MoreDismissListener resets it, so the pressed look lasts exactly as long
        // as the dialog.
        moreIcon.setImageResource(R.drawable.kk_match_more_f);
    }
	final MatchRankListAdapter adapter;
	final MatchRankEntry item;
	
}
