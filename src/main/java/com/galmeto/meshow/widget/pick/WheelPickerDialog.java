/*
 * Shows a dialog with two linked WheelViews: the first lists primaryItems and the second lists
 * secondaryItems[i] for the row i picked on the first. Every call to show builds a new Dialog,
 * looks up its views, binds the first wheel, and attaches PrimaryWheelListener and
 * SecondaryWheelListener. Those listeners keep the selected indices and texts in the package
 * fields here. In mode 1 the constructor loads a price list and the second wheel's listener shows
 * price and balance text; other modes hide those texts. The dismissing flag is cleared by show and
 * set through setDismissing.
 */
package com.galmeto.meshow.widget.pick;

import com.galmeto.meshow.R;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;

public class WheelPickerDialog
{
	Dialog dialog;
	View topView;
	Button confirmButton;
	TextView titleText;
	TextView priceText;
	TextView balanceText;
	Context context;
	View contentPanel;
	View animatedPanel;
	/**
	 * Rows of the first wheel. secondaryItems[i] holds the second wheel's rows for
	 * primaryItems[i], so both arrays need matching lengths.
	 */
	String[] primaryItems;
	String selectedPrimary;
	int primaryIndex;
	/**
	 * Filled only in mode 1; SecondaryWheelListener indexes it with secondaryIndex.
	 */
	String[] prices;
	String[][] secondaryItems;
	String selectedSecondary;
	int secondaryIndex;
	WheelView firstWheel;
	WheelView secondWheel;
	private final String tag = WheelPickerDialog.class.getSimpleName();
	private boolean dismissing;
	private ImageView iconView;
	private TextView leftText;
	private TextView rightText;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private View rootView;
	private View leftPanel;
	private View rightPanel;
	private View.OnClickListener confirmListener;
	/**
	 * 1 turns on the price and balance display; set once in the public constructor.
	 */
	int mode;

	/** Short fade-in starting almost transparent */
	static ObjectAnimator createFadeInAnimator(View view)
	{
		// Alpha goes from 0.1 to 1 over 200 ms.
		return createFadeAnimator(view, 0.1F, 200);
	}

	private WheelPickerDialog(Context context, String[] primaryItems, String[][] secondaryItems)
	{
		this.context = context;
		this.primaryItems = primaryItems;
		this.secondaryItems = secondaryItems;
	}

	public WheelPickerDialog(Context context, String[] primaryItems, String[][] secondaryItems, int mode)
	{
		this(context, primaryItems, secondaryItems);
		this.mode = mode;
		// The price list is read when the picker is built, not each time it is shown.
		if(mode == 1){
			prices = UserManager.getInstance().getPriceList();
			
			// In mode 1, a first primary or secondary entry whose text contains "null" is replaced
			// with a default; this writes into the caller's arrays.
			if(primaryItems[0].contains("null"))
				primaryItems[0] = "\u2665x1";
			if(secondaryItems[0][0].contains("null"))
				secondaryItems[0][0] = context.getResources().getString(R.string.pickerDefaultItem);
		}
	}
	
	@SuppressLint("NewApi") 
	public final void show()
	{
		dismissing = false;
		dialog = new Dialog(context, R.style.pickerDialogTheme);
		dialog.setCanceledOnTouchOutside(true);
		// The cast needs context to be an Activity; any other Context throws ClassCastException
		// here.
		dialog.setOwnerActivity((Activity) context);
		rootView = LayoutInflater.from(context).inflate(R.layout.wheelPicker, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		topView = rootView.findViewById(R.id.pickerTop);
		priceText = (TextView) rootView.findViewById(R.id.pickerPrice);
		balanceText = (TextView) rootView.findViewById(R.id.pickerBalance);
		confirmButton = (Button) rootView.findViewById(R.id.pickerConfirm);
		firstWheel = (WheelView) rootView.findViewById(R.id.pickerFirstWheel);
		secondWheel = (WheelView) rootView.findViewById(R.id.pickerSecondWheel);
		contentPanel = rootView.findViewById(R.id.pickerContent);
		animatedPanel = rootView.findViewById(R.id.pickerAnimated);
		iconView = (ImageView) rootView.findViewById(R.id.pickerIcon);
		titleText = (TextView) rootView.findViewById(R.id.pickerTitle);
		leftPanel = contentPanel.findViewById(R.id.pickerLeftPanel);
		leftIcon = (ImageView) contentPanel.findViewById(R.id.pickerLeftIcon);
		leftText = (TextView) contentPanel.findViewById(R.id.pickerLeftText);
		rightPanel = contentPanel.findViewById(R.id.pickerRightPanel);
		rightIcon = (ImageView) contentPanel.findViewById(R.id.pickerRightIcon);
		rightText = (TextView) contentPanel.findViewById(R.id.pickerRightText);
		dialog.setContentView(rootView);
		dialog.show();
		
		if(mode != 1){
			priceText.setVisibility(View.INVISIBLE);
			balanceText.setVisibility(View.INVISIBLE);
		}
		
		// Only the first wheel gets an adapter here; the second wheel gets its adapter from
		// PrimaryWheelListener.
		firstWheel.setAdapter(new ArrayWheelAdapter(primaryItems, (byte) 0));
		firstWheel.resetVisibleItems();
		secondWheel.resetVisibleItems();
		firstWheel.addChangingListener(new PrimaryWheelListener(this));
		secondWheel.addChangingListener(new SecondaryWheelListener(this));
		rootView.findViewById(R.id.pickerClose).setOnClickListener(new DismissClickListener(this));
		
		// Must run after the listeners are added. Selecting item 0 on the first wheel fires
		// PrimaryWheelListener, which binds the second wheel to secondaryItems[0] and fires
		// SecondaryWheelListener; without this call the second wheel would have no adapter.
		firstWheel.setCurrentItem(0);
		secondWheel.setCurrentItem(0);

		// Read back from the wheels, so the fields hold the same values the listeners stored.
		primaryIndex = firstWheel.getCurrentItem();
		selectedPrimary = primaryItems[primaryIndex];

		secondaryIndex = secondWheel.getCurrentItem();
		selectedSecondary = secondaryItems[primaryIndex][secondaryIndex];
	}
	
	@SuppressLint("NewApi") 
	public final void animateDismiss()
	{
		// ObjectAnimator exists from API 11 on; older platforms close the dialog at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ObjectAnimator fadeAnimator = createFadeAnimator(contentPanel, 0.5F, 400);
			// animatedPanel moves in x from confirmButton's x to AppPaths.screenShortSide / 2, and
			// in y from screenLongSide - 240 * density to screenLongSide / 3. Both moves take 400
			// ms and accelerate. For example, with density 2, y starts 480 units above
			// screenLongSide.
			ObjectAnimator x = ObjectAnimator.ofFloat(animatedPanel, View.X, new float[]{confirmButton.getX(), AppPaths.screenShortSide / 2}).setDuration(400L);
			ObjectAnimator y = ObjectAnimator.ofFloat(animatedPanel, View.Y, new float[]{AppPaths.screenLongSide - 240 * AppPaths.density, AppPaths.screenLongSide / 3}).setDuration(400L);
			x.setInterpolator(new AccelerateInterpolator());
			y.setInterpolator(new AccelerateInterpolator());
			// Both fades run toward alpha 1: contentPanel from 0.5 over 400 ms, and animatedPanel
			// from 0.3 over 500 ms.
			ObjectAnimator fadeOutAnim = createFadeAnimator(animatedPanel, 0.3F, 500);
			// The end of the y move is reported to a DismissAnimatorListener that holds this
			// picker; this branch itself never calls dialog.dismiss.
			y.addListener(new DismissAnimatorListener(this));
			animatedPanel.setVisibility(View.VISIBLE);
			y.start();
			x.start();
			fadeAnimator.start();
			fadeOutAnim.start();
		}
		else
		{
			dialog.dismiss();
		}
	}
	
	@SuppressLint("NewApi") 
	static ObjectAnimator createFadeAnimator(View view, float fromAlpha, int duration)
	{
		// Duration is in milliseconds.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { fromAlpha, 1.0F });
		animator.setDuration(duration);
		return animator;
	}

	public final void dismiss()
	{
		if ((dialog != null))
		{
			dialog.dismiss();
		}

	}

	public final void setConfirmText(String text)
	{
		// confirmButton is null until show has run.
		confirmButton.setText(text);
	}

	public final void setConfirmListener(View.OnClickListener listener)
	{
		confirmListener = listener;
		// The listener is attached only when confirmButton exists, which is after show; show
		// itself does not read confirmListener.
		if (confirmButton != null)
		{
			confirmButton.setOnClickListener(confirmListener);
		}

	}

	public final int getSecondaryIndex()
	{
		return secondaryIndex;
	}

	public final void setSecondaryIndex(int index)
	{
		// Moving the second wheel fires SecondaryWheelListener, which updates secondaryIndex. An
		// index outside the range is ignored unless the wheel is cyclic.
		if (secondWheel != null)
			secondWheel.setCurrentItem(index);
	}

	public final void hideFirstWheel()
	{

		if (firstWheel != null)
		{
			// The hidden wheel gives up its space.
			firstWheel.setVisibility(View.GONE);
		}
	}

	public final void setSecondaryCyclic()
	{
		// secondWheel is null until show has run.
		secondWheel.setCyclic();
	}

	public final boolean isDismissing()
	{
		return dismissing;
	}

	public final void setDismissing()
	{
		dismissing = true;
	}
}
