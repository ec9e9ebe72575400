/*
 * On/off switch drawn from bitmaps that keeps its own checked flag instead of CheckBox's. Checked
 * puts the thumb at onPos, half a thumb from the left edge, and unchecked puts it at offPos, half
 * a thumb from the right. A short tap runs performClick, which animates toward the opposite state.
 * A drag moves the thumb between the two ends and, on release, animates toward the nearer end. The
 * animation steps every 16 ms; at an end it posts setChecked 10 ms later, which snaps the thumb
 * and notifies the listeners.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.galmeto.meshow.util.LogUtil;

public class SwitchButton extends CheckBox {

	private PerformClickRunnable pressRunnable;

	private Bitmap trackOverlay, trackBitmap, thumbMask, thumbOn,
			thumbOff, currentThumb;
	private final int alphaOn = 0xff;
	/**
	 * Layer alpha for onDraw: 255 when enabled, and 127 when disabled (0xff / 2 in integer math).
	 */
	private int alpha = alphaOn;

	
	/**Thumb按钮当前X轴位置*/
	float thumbX;
	private float pressStartPos;
	float onPos;
	float offPos;
	private float trackWidth, trackHeight;
	

	private boolean checked = false;

	private Paint paint;

	private PorterDuffXfermode xferMode;
	private RectF trackRect;

	private float thumbWidth;
	/**Thumb左上角绘制X轴位置*/
	float thumbDrawX;

	private float downX, downY;
	private final float trackWidthDp = 350;
	private float trackWidthPx;
	float animPosition;
	private final float thumbMarginDp = 15f;
	private float marginPx;

	private boolean notifying;
	
	private boolean willBeChecked;
    float animVelocity;

	private int tapTimeout;
	private int touchSlop;
    
	/**选中值变更监听器*/
	private OnCheckedChangeListener checkedListener;

	private ViewParent parentView;

	
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(0xffffffff);//Color.WHITE
		Resources res = context.getResources();
		// A touch counts as a tap only if it is released within the pressed-state duration plus
		// the tap timeout.
		tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		thumbMask = BitmapFactory.decodeResource(res, R.drawable.switch_thumb_mask);
		thumbOn = BitmapFactory.decodeResource(res, R.drawable.switch_thumb_on);
		thumbOff = BitmapFactory.decodeResource(res, R.drawable.switch_thumb_off);
		trackOverlay = BitmapFactory.decodeResource(res, R.drawable.switch_track_overlay);
		trackBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_track);
		currentThumb = thumbOff;
		thumbWidth = thumbOn.getWidth();
		trackWidth = trackBitmap.getWidth();
		trackHeight = trackBitmap.getHeight();
		
		// Positions are thumb centers. With a 100 px track and a 40 px thumb, offPos is 80 and
		// onPos is 20, and toDrawX gives left edges of 60 and 0.
		offPos = trackWidth - thumbWidth / 2;
		onPos = thumbWidth / 2;
		
		LogUtil.logDebug("aaa", "switchBtn - mBtnOffPos > " + offPos);
		LogUtil.logDebug("aaa", "switchBtn - mBtnOnPos > " + onPos);
		
		thumbX = (checked ? onPos : offPos);
		thumbDrawX = toDrawX(thumbX);
		final float density = getResources().getDisplayMetrics().density;
		
		// Animation speed in px per second, rounded. 350 dp at density 2 gives 700, so each 16 ms
		// frame moves 11.2 px.
		trackWidthPx = trackWidthDp * density + 0.5f;
		trackWidthPx = (int)trackWidthPx;
		// Vertical margin above and below the track. 15 dp at density 2 is 30 px, and onMeasure
		// adds it twice to the height.
		marginPx = thumbMarginDp * density + 0.5f;
		marginPx = (int)marginPx;
		
		trackRect = new RectF(0, marginPx, trackBitmap.getWidth(),
				trackBitmap.getHeight() + marginPx);
		xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	public SwitchButton(Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		alpha = enabled ? alphaOn : alphaOn / 2;
		super.setEnabled(enabled);
	}

	/** 按钮的状态 */
	@Override
	public boolean isChecked() {
		return checked;
	}

	/** 按钮状态取反 */
	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/** 延迟10毫秒设置按钮状态 */
	private void animateTo(boolean checked) {
		postDelayed(new SetCheckedRunnable(checked), 10);
	}

	/**
	 * 设置按钮的当前状态 </p> 默认为false
	 * 
	 * @param checked 是否选中
	 */
	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			thumbX = (checked ? onPos : offPos);
			thumbDrawX = toDrawX(thumbX);
			invalidate();
			// notifying blocks re-entry: if a listener calls setChecked, the state and thumb still
			// change but no second round of callbacks fires.
			if (!notifying) {
				notifying = true;
				if (checkedListener != null) checkedListener.onCheckedChanged(
						this, this.checked);
				if (extraCheckedListener != null) extraCheckedListener.onCheckedChanged(
						this, this.checked);
				notifying = false;
			}
		}
	}

	
	private OnCheckedChangeListener extraCheckedListener;                   

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {  
    	// Kept in this class rather than passed to CheckBox; setChecked here is what calls it.
    	checkedListener = listener;  
    }  
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		final float upX;
		final float upY;
		final float dx;
		final float dy;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			parentView = getParent();
			if (parentView != null) {
				// Stops a scrolling parent from intercepting the rest of the drag.
				parentView.requestDisallowInterceptTouchEvent(true);
			}
			
			downX = x;
			downY = y;
			
			currentThumb = thumbOn;
			// Drag offsets are measured from the thumb's resting end, not from where the finger
			// lands on the track.
			pressStartPos = checked ? onPos : offPos;
			break;
		case MotionEvent.ACTION_MOVE:
			event.getEventTime();
			event.getDownTime();
			thumbX = pressStartPos + event.getX() - downX;
			
			// Clamped to the range from onPos to offPos; within it the thumb follows the finger
			// one-to-one.
			if (thumbX >= offPos){
				thumbX = offPos;
			}
			
			if (thumbX <= onPos){
				thumbX = onPos;
			}
			
			// The midpoint is (onPos + offPos) / 2. willBeChecked is true when the thumb is right
			// of it, toward offPos. The release then animates to !willBeChecked, that is,
			// unchecked.
			if (thumbX > offPos + (onPos - offPos) / 2) {
				willBeChecked = true;
			} else {
				willBeChecked = false;
			}
			
			thumbDrawX = toDrawX(thumbX);
			
			break;
		case MotionEvent.ACTION_UP:
			currentThumb = thumbOff;
			final long time = event.getEventTime() - event.getDownTime();
			upX = event.getX();
			upY = event.getY();
			dy = Math.abs(upY - downY);
			dx = Math.abs(upX - downX);

			// Little movement plus a short press count as a tap. The click is posted, or run at
			// once when post returns false.
			if (dy < touchSlop && dx < touchSlop && time < tapTimeout) {
				if (pressRunnable == null) pressRunnable = new PerformClickRunnable();
				if (!post(pressRunnable)) performClick();
			} else {
				startAnimation(!willBeChecked);
			}
			break;
		}

		invalidate();
		// A disabled switch returns false, so it handles the DOWN but receives no further events
		// of that gesture.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// Animates instead of calling super, so click listeners set on the view are not invoked.
		startAnimation(!checked);
		return true;
	}

	private float toDrawX(float x) {
		return x - (float) thumbWidth / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything is drawn into a layer clipped to trackRect, at the enabled or disabled alpha.
		canvas.saveLayerAlpha(trackRect, alpha, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(trackBitmap, 0, marginPx, paint);
		// SRC_IN keeps mask pixels only where the track is already drawn, so the mask cannot spill
		// outside the track.
		paint.setXfermode(xferMode);
		canvas.drawBitmap(thumbMask, thumbDrawX, marginPx, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(trackOverlay, 0, marginPx, paint);
		canvas.drawBitmap(currentThumb, thumbDrawX, marginPx, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) trackWidth, (int) (trackHeight + 2 * marginPx));
	}

	private void startAnimation(boolean targetState) {
		animating = true;
		animVelocity = (targetState ? trackWidthPx : -trackWidthPx);
		animPosition = (thumbX);
		// The first step runs synchronously; RepeatingClickRunnable then reposts itself every 16
		// ms while animating.
		new RepeatingClickRunnable().run();
	}

    boolean animating = false;

	/** 按16毫秒一帧推进动画，到达端点时停止并设置状态 */
	void doAnimation() {
		// Velocity is positive for target checked, so the position falls toward onPos; a negative
		// velocity makes it rise toward offPos.
		animPosition -= animVelocity * 16.0f / 1000.0f;
		if (animPosition <= onPos) {
			animating = false;
			animPosition = onPos;
			// At an end the position snaps to that end, and the state is set 10 ms later through
			// SetCheckedRunnable.
			animateTo(true);
		} else if (animPosition >= offPos) {
			animating = false;
			animPosition = offPos;
			animateTo(false);
		}
		thumbX = animPosition;
		thumbDrawX = toDrawX(thumbX);
		invalidate();
	}

    private class PerformClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }

    private class RepeatingClickRunnable implements Runnable {
    	
        @Override
        public void run() {
            if (!animating) return;
			doAnimation();
			if (animating) {
				postDelayed(this, 16);
			}
        }
    }

    private class SetCheckedRunnable implements Runnable {
    	
        private boolean state;

        public SetCheckedRunnable(boolean state) {
            this.state = state;
        }

        @Override
        public void run() {
            setChecked(state);
        }
    }
}
