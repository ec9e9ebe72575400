package com.galmeto.meshow.transfer;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.util.LogUtil;

/**
 * Description: Displays the download progress on a view
 */
public final class ProgressRunnable implements Runnable {
	private final String TAG = "PercentRunnable";
    /** Context. */
    private Context context; // used to load the progress text
    /** The percentage of download. */
    private int percent = 0;
    /** PercentView. The show percent object can be a TextView, ProgressBar, or ProgressDialog. */
    private Object view;
    
    /**
     * Created on the download thread for each chunk and run on the handler's thread, which must
     * own the view.
     */
    public ProgressRunnable(Context context, int percent, Object percentView) {
    	this.context = context;
    	this.percent = percent;
    	this.view = percentView;
    }

    public final void run() {
    	LogUtil.logInfo(TAG, "runnable==>" + percent + ", percentView=" + view);
    	if (view != null) {
            if (view instanceof TextView) {
                // The label comes from a string resource, so without a context the text stays
                // unchanged.
                if (context != null)
                	((TextView)view).setText(context.getString(R.string.downloadingText) + percent + "%");
            } else if (view instanceof ProgressBar) {
                ((ProgressBar)view).setProgress(percent);
            } else if (view instanceof ProgressDialog) {
            	// The dialog is updated only for 1 to 99. Values 0 and 100 are ignored.
            	if (percent > 0 && percent < 100)
            		((ProgressDialog)view).setProgress(percent);
            } else {
            	// Other view types are only logged.
            	LogUtil.logVerbose(TAG, "==>illegal View");
            }
        }
    }
}
