/*
 * Press-and-hold record control: a panel view that watches a given Button through a touch listener
 * and shows recording progress. A state field drives the display. startRecord sets state 4 and
 * shows the tip dialog, canProceed moves state 4 to 1 and starts a repeating one-second timer
 * task, and onStop redraws the panels, icon, hint and button for the current state. Timer and
 * listener code reach the UI by posting message codes to RecordButtonHandler, which makes the
 * moves to states 2, 3 and 0. The optional RoomCallback hears when recording can proceed, when it
 * stops, and each count update.
 */
package com.galmeto.meshow.room.record;

import com.galmeto.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.Timer;
import java.util.TimerTask;

public class RecordButtonView extends LinearLayout
{
    /**
     * Log tag, also read by RecordButtonHandler.
     */
    final String tag = RecordButtonView.class.getName();
    
    private final int volumeMax = 25;
    private final int stateStart = 1;
    private final int stateRecord = 1;
    private final int stateSend = 1;
    private final int maxSeconds = 30;//语音记录最大秒数
    private final int delayMillis = 500;
    
    private LinearLayout topPanel;
    private LinearLayout bottomPanel;
    private ImageView iconView;
    private TextView countText;
    private TextView hintText;
    ClickGuard actionListener;
    Button button;
    RoomCallback callback;
    
    /**
     * The number shown in countText. The handler resets it to 1, checks it against 1 to spot a
     * too-short recording, and onStop checks it against 3 to pick the hint text.
     */
    int count = 1;
    private Animation loadAnimation;
    boolean isPreCancel = false;//是否准备取消语音录制
    
    int state = 0;//语音录制状态
    int volumeLevel = 0;//麦克风收音等级
    long lastVolumeTime = 0L;//上次麦克风回话时间
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Button size used for hit testing, filled from the button directly or from its pre-draw
     * measurement.
     */
    float viewHeight;
    int viewWidth;
    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds
     * this view.
     */
    Handler handler = new RecordButtonHandler(this);
    private View.OnTouchListener touchListener = new RoomTouchListener(this);
    /**
     * Shown by startRecord and dismissed by the handler's reset.
     */
    FullScreenDialog tipPopup;
    
    // true when the point lies inside the measured button bounds
    static boolean isInsideButton(RecordButtonView view, float x, float y)
    {
        Log.v(view.tag, "record Info touch xy >>> x:" + x + " > y:" + y + " > width:" + view.viewWidth + " > height:" + view.viewHeight);
        // Bounds are exclusive and start at 0, so the coordinates must be relative to the button.
        // For example, with width 200, x of 200 is outside; while the width is still 0, every
        // point is outside.
        return 0.0F < x && x < view.viewWidth && 0.0F < y && y < view.viewHeight;
    }
    
    static void startRecord(RecordButtonView view)
    {
        // If the size is unknown, it is read from the button when the button is already laid out,
        // or else left to a one-shot pre-draw listener.
        if (view.viewWidth <= 0 || view.viewHeight <= 0.0F)
        {
            if (view.button.getWidth() > 0)
            {
                view.viewWidth = view.button.getWidth();
                view.viewHeight = view.button.getHeight();
            } else
            {
                view.button.getViewTreeObserver().addOnPreDrawListener(new RecordPreDrawListener(view));
            }
        }
        // State 4 with the cancel flag cleared; onStop then shows the sending panel and its
        // animation.
        view.state = 4;
        view.isPreCancel = false;
        // A tip dialog that is already showing is dismissed before show, so it is shown afresh.
        if (view.tipPopup.isShowing())
            view.tipPopup.dismiss();
        view.tipPopup.show();
        view.onStop();
        // The view stays in state 4 until canProceed is called on it.
        if (view.callback != null)
            view.callback.canProceed();
    }
    
    static void stopRecord(RecordButtonView view)
    {
        // The reset goes through the handler as code 7, so it runs on the handler's thread; the
        // callback is told right away.
        view.handler.sendEmptyMessage(7);
        if (view.callback != null)
            view.callback.onStop();
    }
    
    /**
     * Returns the record handler instead of the one View provides, so callers posting to
     * getHandler reach RecordButtonHandler.
     */
    @Override
	public Handler getHandler()
    {
    	return handler;
    }
    
    public RecordButtonView(Context context, Button button)
    {
        super(context);
        View recordView = LayoutInflater.from(getContext()).inflate(R.layout.record_panel, null);
        topPanel = (LinearLayout)recordView.findViewById(R.id.record_top_panel);
        bottomPanel = (LinearLayout)recordView.findViewById(R.id.record_bottom_panel);
        iconView = (ImageView)recordView.findViewById(R.id.record_icon);
        countText = (TextView)recordView.findViewById(R.id.record_count);
        hintText = (TextView)recordView.findViewById(R.id.record_hint);
        addView(recordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setBackgroundResource(android.R.color.transparent);
        this.button = button;
        // The button passed in is not added to this view; only its touch handling and appearance
        // are managed here.
        button.setOnTouchListener(touchListener);
        tipPopup = new FullScreenDialog(getContext(), this);
    }
    
    public final void canProceed()
    {
        // Acts only in state 4; a call in any other state is ignored.
        if (state == 4)
        {
            state = 1;
            isPreCancel = false;
            // Any running timer is cancelled first, so only one task ticks at a time.
            if (timer != null || timerTask != null)
            	cancelTimers();
            timer = new Timer();
            timerTask = new HeartbeatTask(this);
            // First tick after one second, then one every second.
            timer.schedule(timerTask, 1000L, 1000L);
            // onStop redraws for state 1, and isBusy refreshes the count text.
            onStop();
            isBusy();
        }
    }

    final void onStop()
    {
        Log.d(tag, "clickxxf reflashUI start,mCurrentRecordState = " + state + ",isPreCancel= " + isPreCancel);
        // Only redraws: it reads state and isPreCancel and changes views, but never changes the
        // state itself.
        if (state == 4)
        {
            topPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);
            topPanel.setBackgroundResource(R.drawable.record_panel_bg);
            iconView.setImageResource(R.drawable.record_sending);
            hintText.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.record_button_pressed);
            button.setText(getContext().getString(R.string.record_button_release));
            button.setTextColor(getContext().getResources().getColor(R.color.record_text_highlight));
            Log.d(tag, "record mLoadAnimation start");
            // The animation is loaded once and kept until a redraw outside state 4 cancels it.
            if (loadAnimation == null)
            {
                Log.d(tag, "recordXXF startSendAnimation start in");
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_sending);
                loadAnimation.setInterpolator(new LinearInterpolator());
            }
            iconView.startAnimation(loadAnimation);
        } else
        {
            Log.d(tag, "record mLoadAnimation end");
            if (loadAnimation != null)
            {
                loadAnimation.cancel();
                loadAnimation = null;
                iconView.clearAnimation();
            }
            hintText.setVisibility(View.VISIBLE);
            // A pending cancel overrides the per-state layout and shows the cancel icon and hint.
            if (isPreCancel)
            {
                topPanel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                topPanel.setBackgroundResource(R.drawable.record_panel_bg_highlight);
                iconView.setImageResource(R.drawable.record_cancel);
                hintText.setText(getContext().getString(R.string.record_hint_cancel));
                button.setBackgroundResource(R.drawable.record_button_cancel);
                button.setText(getContext().getString(R.string.record_button_release));
                button.setTextColor(getContext().getResources().getColor(R.color.record_text_normal));
            } else
            {
                // States outside 0 to 3 leave the views as they were, apart from the cleared
                // animation and the visible hint.
                switch (state)
                {
                default:
                    return;

                case 0:
                    Log.d(tag, "clickxxf reflashUI STATE_END go");
                    topPanel.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.record_button_normal);
                    button.setText(getContext().getString(R.string.record_button_hold));
                    button.setTextColor(getContext().getResources().getColor(R.color.record_text_normal));
                    return;

                case 1:
                    topPanel.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    topPanel.setBackgroundResource(R.drawable.record_panel_bg);
                    updateVolumeIcon();
                    // From a count of 3 on, the recording hint switches to its alternate text.
                    if (count < 3)
                    {
                        hintText.setText(getContext().getString(R.string.record_hint_recording));
                    } else
                    {
                        hintText.setText(getContext().getString(R.string.record_hint_recording_more));
                    }
                    button.setBackgroundResource(R.drawable.record_button_pressed);
                    button.setText(getContext().getString(R.string.record_button_recording));
                    button.setTextColor(getContext().getResources().getColor(R.color.record_text_normal));
                    return;

                // State 2 highlights the top panel, and updateVolumeIcon picks the alternate
                // volume icons.
                case 2:
                    topPanel.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    topPanel.setBackgroundResource(R.drawable.record_panel_bg_highlight);
                    updateVolumeIcon();
                    hintText.setText(getContext().getString(R.string.record_hint_prepared));
                    button.setBackgroundResource(R.drawable.record_button_pressed);
                    button.setText(getContext().getString(R.string.record_button_recording));
                    button.setTextColor(getContext().getResources().getColor(R.color.record_text_normal));
                    return;
                    
                // State 3 hides the volume row and shows the too-short icon, with the button given
                // the same look as in state 0.
                case 3:
                    topPanel.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.INVISIBLE);
                    topPanel.setBackgroundResource(R.drawable.record_panel_bg_highlight);
                    iconView.setImageResource(R.drawable.record_too_short);
                    hintText.setText(getContext().getString(R.string.record_hint_too_short));
                    button.setBackgroundResource(R.drawable.record_button_normal);
                    button.setText(getContext().getString(R.string.record_button_hold));
                    button.setTextColor(getContext().getResources().getColor(R.color.record_text_normal));
                	break;
                }
            }
        }
    }

    final void isBusy()
    {
        // Returns nothing; it formats count into countText using record_count_format, so a count
        // of 5 fills that format with 5.
        countText.setText(getContext().getString(R.string.record_count_format, new Object[] {Integer.valueOf(count)}));
    }

    final void updateVolumeIcon() // update the recording icon to the proper volume level
    {
        // A level outside 0 to 4 keeps the level-0 icon.
        int leveledVolume = R.drawable.record_volume_0;
        switch (volumeLevel)
        {
        default:
            break;

        case 0:
            leveledVolume = R.drawable.record_volume_0;
            
            break;

        case 1:
            // In state 2 each level uses its alternate drawable.
            leveledVolume = state == 2 ? R.drawable.record_volume_alt_1 : R.drawable.record_volume_1;
            break;

        case 2:
            leveledVolume = state == 2 ? R.drawable.record_volume_alt_2 : R.drawable.record_volume_2;
            break;

        case 3:
            leveledVolume = state == 2 ? R.drawable.record_volume_alt_3 : R.drawable.record_volume_3;
            break;

        case 4:
            leveledVolume = state == 2 ? R.drawable.record_volume_alt_4 : R.drawable.record_volume_4;
            break;
        }
        iconView.setImageResource(leveledVolume);
    }

    final void cancelTimers()
    {
        if (timer != null)
        {
            // Both the timer and its task are cancelled and cleared, so canProceed can start fresh
            // and a later call does nothing.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
    }
    
    public final void setCallback(RoomCallback roomCallback)
    {
        // Null is allowed; every use of callback here and in RecordButtonHandler checks for it.
        callback = roomCallback;
    }

    public final void setActionListener(ClickGuard listener)
    {
        actionListener = listener;
    }
}
