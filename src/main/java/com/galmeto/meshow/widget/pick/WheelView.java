/*
 * Draws a vertical wheel of texts taken from a WheelAdapter and lets the user pick one by touch.
 * The texts around currentItem are laid out in one StaticLayout, one per line, and drawn shifted
 * by scrollOffset. The selected text is drawn from a separate layout, and a center drawable marks
 * the selection band. Touch events go to a GestureDetector with a WheelGestureListener. doScroll
 * turns whole item heights of offset into item changes, and on release scrollToNearestItem starts
 * a short Scroller run driven by messages to a WheelHandler. Each item change clears the layouts
 * and notifies every OnWheelChangedListener.
 */
package com.galmeto.meshow.widget.pick;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.galmeto.meshow.AppPaths;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Scrollable wheel view.
 */
public class WheelView extends View
{
    /**
     * Sizes scale with AppPaths.density; e.g. at density 2, LARGE_TEXT_SIZE is 40, ITEM_PADDING is
     * 8 and TEXT_SIZE is 20.
     */
    private static final float LARGE_TEXT_SIZE = 20f * AppPaths.density;

    /** Vertical padding of the items */
    private static final float ITEM_PADDING = LARGE_TEXT_SIZE / 5;

    /**
     * Used as extra line spacing in every StaticLayout here, not as a text size.
     */
    private static final float TEXT_SIZE = 10f * AppPaths.density;

	/** Paint */
    private TextPaint centerPaint;
    
    /** Center drawable */
    private Drawable centerDrawable;

    private GestureDetector gestureDetector;
    private final GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
    /** Cyclic */
    boolean isCyclic = false;
    /** Current value & label text dimensions */
    private int itemsWidth = 0, labelWidth = 0;
    /** Label */
    private String label;
    /** Label layout */
    private StaticLayout labelLayout;
    /** Layout */
    private StaticLayout itemsLayout;

    /** Label paint */
    private TextPaint labelPaint;
    
    /** Selected item layout */
    private StaticLayout selectedLayout;

    /** Listeners */
    private List changeListeners = new LinkedList();

    /**
     * sendScrollMessage removes both ids before sending, so a new request replaces a pending one.
     */
    private final int msgScrollStart = 0, msgFlingStart = 1;

    @SuppressLint("HandlerLeak")
    Handler handler;
    
    /** Current flinging */
    int flingScroll;

    /** Is scrolling */
    boolean isScrolling;
    
    @SuppressWarnings("unchecked")
    List scrollListeners;
    Scroller scroller;
    /**
     * Pixel shift applied to the drawn items; clearLayouts resets it to 0.
     */
    int scrollOffset;
    /** The scroller position last applied by {@link WheelHandler}. */
    int lastScrollY;
    WheelAdapter adapter = null;
    int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Stays 0 until getItemHeight derives it from a layout with more than two lines; after that it
     * is never recomputed.
     */
    private int itemHeight = 0;

    /**
     * Scrolls the wheel by the given offset and updates the current item
     * @param view the wheel
     * @param delta the scrolling offset
     */
    static void doScroll(WheelView view, int delta) {
        int newItem = 0;
        view.scrollOffset += delta;
        // Counts whole items covered by the offset, truncated toward zero. For example, offset 130
        // with item height 50 gives count 2, pos = currentItem - 2, and a remainder of 30.
        int count = view.scrollOffset / view.getItemHeight();
        int pos = view.currentItem - count;
        // Cyclic case: pos wraps into range, e.g. pos -2 with 5 items becomes 3.
        if (view.isCyclic && view.adapter.getItemsCount() > 0) {
            while (pos < 0) {
                pos += view.adapter.getItemsCount();
            }
            newItem = pos % view.adapter.getItemsCount();
        } else if (view.isScrolling) {
            if (pos < 0) {
                count = view.currentItem;
            } else if (pos >= view.adapter.getItemsCount()) {
                count = view.currentItem - view.adapter.getItemsCount() + 1;
                newItem = view.adapter.getItemsCount() - 1;
            } else {
                newItem = pos;
            }
        } else {
            // Not scrolling: a plain clamp to the first or last item, with count left unchanged.
            newItem = Math.min(Math.max(pos, 0), view.adapter.getItemsCount() - 1);
        }
        // setCurrentItemInternal calls clearLayouts, which zeroes scrollOffset, so the offset is
        // saved first and the remainder is written back from it.
        int offset = view.scrollOffset;
        if (newItem != view.currentItem) {
            view.setCurrentItemInternal(newItem);
        } else {
            view.invalidate();
        }
        // keep the remainder of the offset that did not change the item
        view.scrollOffset = offset - view.getItemHeight() * count;
        // Caps a large remainder to between one and two view heights, e.g. 700 in a 300-high view
        // becomes 700 % 300 + 300 = 400.
        if (view.scrollOffset > view.getHeight()) {
            view.scrollOffset = view.scrollOffset % view.getHeight() + view.getHeight();
        }
    }

    /**
     * Marks the wheel as scrolling
     * @param view the wheel
     */
    static void startScrolling(WheelView view) {
        // Only the first call sets the flag; finishScrolling clears it.
        if (!view.isScrolling) {
            view.isScrolling = true;
            for (Object listener : view.scrollListeners) {
            }
        }
    }

    /**
     * Sends the scroll start message
     * @param view the wheel
     */
    static void sendScrollStartMessage(WheelView view) {
        // 0 is msgScrollStart.
        view.sendScrollMessage(0);
    }

	/**
	 * Constructor
	 */
    public WheelView(Context context) {
        super(context);
        scrollListeners = new LinkedList();
        handler = new WheelHandler(this);
        init(context);
    }

	/**
	 * Constructor
	 */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListeners = new LinkedList();
        handler = new WheelHandler(this);
        init(context);
    }

	/**
	 * Constructor
	 */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollListeners = new LinkedList();
        handler = new WheelHandler(this);
        init(context);
    }

    /**
     * Initializes class data
     * @param context the context
     */
    @android.annotation.SuppressLint("NewApi")
	private void init(Context context) {
    	gestureDetector = new GestureDetector(context, gestureListener);
    	// Long-press detection is off, so a held finger does not produce a long-press event.
    	gestureDetector.setIsLongpressEnabled(false);
    	
    	scroller = new Scroller(context);
    }

    /**
     * Sets wheel adapter
     * @param adapter the adapter
     */
    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Cached layouts hold the old adapter's texts; they are rebuilt on the next measure or
        // draw.
        clearLayouts();
        invalidate();
    }
    
    /**
	 * Resets view items number.
	 */
	public final void resetVisibleItems()
	{
		visibleItems = 5;
		invalidate();
	}

    /**
     * Adds wheel changing listener
     * @param listener the listener 
     */
    public final void addChangingListener(OnWheelChangedListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Returns current value
     * @return the current value
     */
    public final int getCurrentItem()
    {
		return currentItem;
	}
    
    /**
     * Sets the current item w/o animation. Does nothing when index is wrong and the wheel is not cyclic.
     * @param index the item index
     */
    final void setCurrentItemInternal(int index)
    {
        // Also does nothing when there is no adapter or the adapter is empty.
        if ((adapter != null) && (adapter.getItemsCount() != 0)) {
            if ((index < 0) || (index >= adapter.getItemsCount())) {
                // Cyclic indices wrap, e.g. with 4 items -1 becomes 3 and 9 becomes 1.
                if (isCyclic) {
                	while (index < 0) {
                		index += adapter.getItemsCount();
                	}
                	index %= adapter.getItemsCount();
                } else{
                	return;
                }
            }
            clearLayouts();
            
            int old = currentItem;
            currentItem = index;
            
            // Listeners run even when the index equals the old item, so setCurrentItem(0) on a
            // fresh wheel still notifies them.
            Iterator iterator = changeListeners.iterator();
            int newItem = currentItem;
            while (iterator.hasNext()) {
                OnWheelChangedListener listener = (OnWheelChangedListener) iterator.next();
                listener.onChanged(newItem);
            }
            invalidate();
        }
    }

    /**
     * Sets the current item.
     * @param index the item index
     */
    public final void setCurrentItem(int index)
    {
    	setCurrentItemInternal(index);
    }
    
    /**
	 * Makes the wheel cyclic.
	 */
	public final void setCyclic()
	{
		isCyclic = true;
		invalidate();
		// Cyclic mode changes which texts buildItemsText fills in, so the layouts are dropped.
		clearLayouts();
	}

    /**
     * Gets view item by index
     * @param index the item index
     * @return the item or null
     */
    private String getItemText(int index) {
        String result = null;
        
        if ((adapter != null) && (adapter.getItemsCount() != 0)) {
            int itemsCount = adapter.getItemsCount();
            if ((index >= 0) && (index < itemsCount)) {
                result = adapter.getItem(index);
            } else 
            if (isCyclic) {
                while (index < 0) {
                    index += itemsCount;
                }
                index %= itemsCount;
                result = adapter.getItem(index);
            }
        }
        
        return result;
    }
    
    /**
     * Builds text depending on current value
     * @return the text
     */
    private String buildItemsText(boolean isScrolling) {
        StringBuilder itemsText = new StringBuilder();
        // Adds one extra item above and below the visible ones. For example, visibleItems 5 gives
        // addItems 3 and 7 lines, from currentItem - 3 to currentItem + 3.
        int addItems = visibleItems / 2 + 1;
         
        for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
    		// The current item's line is left blank while not scrolling, because selectedLayout
    		// draws it then.
    		if (isScrolling || i != currentItem) {
                String text = getItemText(i);
                if (text != null) {
                    itemsText.append(text);
                }
    		}
            // A newline after every line but the last keeps the line count fixed even when texts
            // are missing.
            if (i < currentItem + addItems) {
            	itemsText.append("\n");
            }
        }
        
        return itemsText.toString();
    }

    /**
     * Calculates max item length.
     * @return the max length
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = this.adapter;
        if (adapter == null) {
            return 0;
        }
        
        // A positive value from the adapter is used directly; ArrayWheelAdapter returns -1, so the
        // loop below measures texts.
        int adapterLength = adapter.getMaxLength();
        if (adapterLength > 0) {
            return adapterLength;
        }
        
        String maxText = null;
        int addItems = visibleItems / 2;
        // Scans from currentItem - visibleItems / 2 up to currentItem + visibleItems, clamped to
        // the list. For example, currentItem 0, 5 visible and 20 items scans 0 to 4. The result
        // counts characters, not pixels.
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemsCount()); i++) {
        	 String text = adapter.getItem(i);
        	 if (text != null && (maxText == null || maxText.length() < text.length())) {
        		 maxText = text;
        	 }
        }
        
        return maxText != null ? maxText.length() : 0;
    } 

    /**
     * Returns height of wheel item
     * @return the item height
     */
    final int getItemHeight() {
    	if (itemHeight != 0) {
    		return itemHeight;
    	} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
        	itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
        	return itemHeight;
    	}

        return getHeight() / visibleItems;
    }
    /**
     * Calculates control width and creates text layouts
     * @param widthSize the input layout width
     * @param mode the layout mode
     * @return the calculated control width
     */
    @SuppressLint("FloatMath")
	private int measureWidth(int widthSize, int mode) {
        int width;
        
        // Calc text width
        if (centerPaint == null) {
        	// Paints and the center drawable are created on the first measureWidth call, which
        	// onDraw also makes when nothing has been measured yet.
        	centerPaint = new TextPaint( TextPaint.ANTI_ALIAS_FLAG);
            centerPaint.setTextSize(LARGE_TEXT_SIZE);
        }
        if (labelPaint == null) {
        	labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
        	labelPaint.setTextSize(LARGE_TEXT_SIZE);
        }
        if (centerDrawable == null) {
        	centerDrawable = getContext().getResources().getDrawable(R.drawable.wheelCenter);
        }
        
        int maxLength = getMaxTextLength();
        if (maxLength > 0) {
            // Every character is assumed to be as wide as the digit 0. For example, 6 characters
            // with a 0 of 11.3 px give 6 * 12 = 72, and then 82 after the 10 below.
            itemsWidth = (int)(maxLength*FloatMath.ceil(Layout.getDesiredWidth("0", centerPaint)));
        } else {
            itemsWidth = 0;
        }
        itemsWidth += 10; // make it some more
        
        width = 0;
        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
        	// Parent has told us how big to be. So be it.
        	width = widthSize;
        	recalculate = true;
        } else {
        	// Unconstrained width is items plus label plus 20, plus 8 between items and label when
        	// a label exists; e.g. 82 + 0 + 20 = 102.
        	width += itemsWidth + labelWidth + 20;
        	if (labelWidth > 0) {
        		width += 8;
        	}

        	// Check against our minimum width
        	width = Math.max(width, getSuggestedMinimumWidth());
        	
        	if (mode == MeasureSpec.AT_MOST && widthSize < width) { 
        		width = widthSize;
        		recalculate = true;
        	}
        }
        
    	// assign remaining space after paddings
        if (recalculate) {
	        // When the parent fixed or capped the width, the space left after 28 of padding is
	        // split between items and label in proportion to their measured widths. For example,
	        // width 120 with items 82 and label 40 leaves 92: items get 82 * 92 / 122 = 61 and the
	        // label gets 31.
	        int widthWithoutPaddings = width - 8 - 20;
	        // Small widths can leave nothing, e.g. width 20 gives -8, so with no label itemsWidth
	        // becomes -8 + 8 = 0 and no layouts are built.
	        if (widthWithoutPaddings <= 0) {
	        	labelWidth = itemsWidth = 0;
	        }
	        if (labelWidth > 0) {
	            	itemsWidth = (int) ((double) itemsWidth * widthWithoutPaddings / (itemsWidth + labelWidth));
	            	labelWidth = widthWithoutPaddings - itemsWidth;
	        } else {
	        	itemsWidth = widthWithoutPaddings + 8;
	        }
        }
        
        if (itemsWidth > 0) {
	        buildLayouts(itemsWidth, labelWidth);
        }
        
        return width;
    }

    private void buildLayouts(int width, int labelWidth) {
        // Text layout
    	if (itemsLayout == null || itemsLayout.getWidth() > width) {
            itemsLayout = new StaticLayout(buildItemsText(isScrolling), centerPaint, width, 
                labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, TEXT_SIZE, false);
    	} else {
    		itemsLayout.increaseWidthTo(width);
    	}

    	// The selected layout exists only when not scrolling. During scrolling it is dropped, and
    	// itemsLayout, whose text then includes the current item, draws it.
    	if (!isScrolling && (selectedLayout == null || selectedLayout.getWidth() > width)) {
            String text = adapter != null ? adapter.getItem(currentItem) : null;
            SpannableStringBuilder builder = new SpannableStringBuilder();  
            if (!TextUtils.isEmpty(text)) {  
                builder.append(text); 
                // A text with a space gets two colors: one for the part before the first space and
                // one from that space to the end.
                if(text.contains(" ")) {
            		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff67ae")), 0, text.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	builder.setSpan(new ForegroundColorSpan(Color.parseColor("#474747")), text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }  
            // Drawn with labelPaint, so the gray that onDraw sets on centerPaint does not apply to
            // the selected text.
            selectedLayout = new StaticLayout(builder, labelPaint, width, 
            	labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, TEXT_SIZE, false);
    	} else if (isScrolling) {
    		selectedLayout = null;
    	} else {
    		selectedLayout.increaseWidthTo(width);
    	}

        if (labelWidth > 0) {            
            if (labelLayout == null || labelLayout.getWidth() > labelWidth) {
                labelLayout = new StaticLayout(label, labelPaint, labelWidth, Layout.Alignment.ALIGN_NORMAL, 1, TEXT_SIZE, false); 
            } else {
            	labelLayout.increaseWidthTo(labelWidth);
            }
        }
    }	
		
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Get result width
        int width = measureWidth(widthSize, widthMode);
        
        // Get result height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
        	height = heightSize;
        } else {
            // Without a layout, e.g. when itemsWidth came out 0, the wrap height is 0.
            if (itemsLayout == null) {
                height = 0;
            } else {
    			// Visible items minus paddings & line spacing, checked against our minimum height
                height = Math.max((int) (getItemHeight() * visibleItems - ITEM_PADDING * 2 - TEXT_SIZE), getSuggestedMinimumHeight());
            }            
            
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) { 
            	height = heightSize;
            }
        }
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
        // Layouts are null after clearLayouts (on an item change, adapter change or scroll end),
        // so they are rebuilt here. With no width yet, the view measures against its actual width
        // as if exact; otherwise it reuses the widths from the last measure.
        if (itemsLayout == null) {
            // view width is incorrect now ...
        	if (itemsWidth == 0) {
        		measureWidth(getWidth(), MeasureSpec.EXACTLY);
        	} else {
        		buildLayouts(itemsWidth, labelWidth);
        	}
        }

        if (itemsWidth > 0) {
        	canvas.save();
        	// Shifts everything right by 10 and up by ITEM_PADDING.
        	canvas.translate(10, - ITEM_PADDING);

        	// Draw items
        	canvas.save();
            canvas.translate(0, - itemsLayout.getLineTop(1) + (int) scrollOffset);
            centerPaint.setColor(0xFFA9A9A9);
            centerPaint.drawableState = getDrawableState();
            itemsLayout.draw(canvas);
            canvas.restore();

        	// Draw label
        	labelPaint.drawableState = getDrawableState();
            Rect rc = new Rect();
            itemsLayout.getLineBounds(visibleItems / 2, rc);
            
            if (labelLayout != null) {
                canvas.save();
                canvas.translate(itemsLayout.getWidth() + 8, rc.top);
                labelLayout.draw(canvas);
                canvas.restore();
            }

        	// Draw current value
            if (selectedLayout != null) {
                canvas.save();
	            // Moves with scrollOffset like the items, so the selected text stays on its row.
	            canvas.translate(0, rc.top + scrollOffset);
                selectedLayout.draw(canvas);
                canvas.restore();
            }

            canvas.restore();
        }
        
        // Draw center wheel drawable
        int left = 0;
        int right = getWidth();
        // The drawable covers one item height centered vertically, e.g. height 300 with item 50
        // gives top 125 and bottom 175.
        int top = getHeight() / 2 - getItemHeight() / 2;
        int bottom = getHeight() / 2 + getItemHeight() / 2;

        centerDrawable.setBounds(
        		left,
        		top,
        		right,
        		bottom
        		);
        centerDrawable.draw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        
    	// A release that the gesture detector did not handle snaps to the nearest item. Every
    	// event is consumed, and with no adapter nothing else happens.
    	if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
    		scrollToNearestItem();
    	}
    	
		return true;
	}
    
    /**
     * Sends sMessage to the handler
     * @param sMessage the sMessage id to send.
     */
    final void sendScrollMessage(int sMessage) {
        removeScrollMessages();
        handler.sendEmptyMessage(sMessage);
    }
    
    /** Removes messages from the handler */
    final void removeScrollMessages() {
        handler.removeMessages(msgScrollStart);
        handler.removeMessages(msgFlingStart);
    }
    
    /**
     * Scrolls to nearest item.
     */
    final void scrollToNearestItem() {
        if (adapter != null) {
            flingScroll = 0;
    		int offset = scrollOffset;
	        int height = getItemHeight();
    		// needToIncrease is false only when currentItem has reached the item count for a
    		// positive offset, or is 0 for a zero or negative offset; then, if not cyclic, the
    		// distance stays the offset.
    		boolean needToIncrease = (offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0);
	        if (!isCyclic && !needToIncrease) {
	        	// do nothing
	        } else if (Math.abs((float) offset) > height / 2.0F) {
	            if (offset < 0) {
	            	offset += height + 1;
	            } else {
	            	offset -= height + 1;
	            }
	        }
		    // A distance above 1 pixel starts a 20 ms Scroller run from y 0, with lastScrollY
		    // reset to match, and posts msgFlingStart; otherwise scrolling ends at once.
		    if (Math.abs(offset) > 1) {
		     	lastScrollY = 0;
		     	scroller.startScroll(0, 0, 0, offset, 20);
		     	sendScrollMessage(msgFlingStart);
		    } else {
		    	finishScrolling();
		    }
         }
    } 
        
    /**
     * Finishes scrolling
     */
    final void finishScrolling() {
        if (isScrolling) {
            for (Object listener : scrollListeners) {
            }
            isScrolling = false;
        }
        // Dropping the layouts and scrollOffset makes the next draw build the resting view with
        // selectedLayout.
        clearLayouts();
        invalidate();
    } 
    
    /**
     * Only the items and selected layouts are dropped; labelLayout is kept.
     */
    private void clearLayouts() {
    	itemsLayout = null;
    	selectedLayout = null;
    	
    	scrollOffset = 0;
    }
}
