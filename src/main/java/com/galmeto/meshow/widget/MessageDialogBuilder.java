/*
 * Builds the app's two-button message dialog: setters store text, colours, checkbox state and
 * listeners on the builder, create() inflates the layout into a fresh LockedMessageDialog, and
 * small wrapper classes hold the builder and read its fields when an event fires. The button,
 * cancel and dismiss wrappers look up the listener fields at event time, so replacing a listener
 * after create() still takes effect, while text and colour changes do not. The checkbox writes
 * back into checked through DialogCheckListener. dismiss and setCanceledOnTouchOutside do nothing
 * before the first create(), and isShowing returns false until then.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * Collects text, buttons and listeners, then builds a LockedMessageDialog from the message dialog layout
 * in create(). Settings changed after create() reach the dialog only when create() runs again.
 */
public final class MessageDialogBuilder
{
  /**
   * These fields are package-private so the listener wrappers can read them when an event fires; a
   * null listener means no callback, and the button still dismisses.
   */
  DialogInterface.OnClickListener positiveListener;
  DialogInterface.OnClickListener negativeListener;
  DialogInterface.OnCancelListener cancelListener;
  DialogInterface.OnDismissListener dismissListener;
  /**
   * DialogCheckListener writes each toggle here, and create() seeds the checkbox from it, so the
   * state carries over to rebuilt dialogs.
   */
  boolean checked = false;
  /**
   * Holds the last dialog that create() made; it is null until then and replaced, without
   * dismissing the old one, on each further create().
   */
  LockedMessageDialog dialog;
  Context context;
  CharSequence title;
  private CharSequence message;
  /**
   * Zero means not set: create() then keeps the layout's own message colour.
   */
  private int messageColor;
  /**
   * When non-empty it takes precedence over message in create().
   */
  private SpannableStringBuilder spannableMessage;
  private String positiveText;
  private String negativeText;
  private String checkBoxText;
  private boolean cancelable = true;
  private boolean linksClickable = false;
  private boolean showCheckBox = false;
  private View customView = null;
  private boolean useCustomView = false;
  /**
   * Both colour fields start as colour resource ids; the constructor replaces them with resolved
   * colour values, so the setters expect colour values, not ids.
   */
  private int positiveTextColor = R.color.dialogPositiveText;
  private int negativeTextColor = R.color.dialogNegativeText;

  public MessageDialogBuilder(Context context)
  {
    this.context = context;
    this.positiveTextColor = this.context.getResources().getColor(this.positiveTextColor);
    this.negativeTextColor = this.context.getResources().getColor(this.negativeTextColor);
  }

  public final MessageDialogBuilder setTitleRes(int resId)
  {
    // A null context leaves the previous title in place.
    if (this.context != null)
      this.title = this.context.getString(resId);
    return this;
  }

  public final MessageDialogBuilder setTitle(CharSequence title)
  {
    this.title = title;
    return this;
  }

  public final void setPositiveTextColor(int color)
  {
    this.positiveTextColor = color;
  }

  public final void setNegativeTextColor(int color)
  {
    this.negativeTextColor = color;
  }

  public final MessageDialogBuilder setMessage(CharSequence message)
  {
    this.message = message;
    return this;
  }

  public final MessageDialogBuilder setSpannableMessage(SpannableStringBuilder spannableMessage)
  {
    this.spannableMessage = spannableMessage;
    return this;
  }

  public final MessageDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
  {
    this.positiveText = text;
    this.positiveListener = listener;
    return this;
  }

  public final MessageDialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener)
  {
    // A non-positive id or a null context keeps the old text but still replaces the listener.
    if ((this.context != null) && (resId > 0))
      this.positiveText = this.context.getString(resId);
    this.positiveListener = listener;
    return this;
  }

  public final MessageDialogBuilder setCancelable(Boolean cancelable)
  {
    // Unboxing a null Boolean throws NullPointerException.
    this.cancelable = cancelable.booleanValue();
    return this;
  }

  public final boolean isChecked()
  {
    return this.checked;
  }

  public final MessageDialogBuilder setCheckBox(Boolean show, String text)
  {
    this.showCheckBox = show.booleanValue();
    this.checkBoxText = text;
    return this;
  }

  public final MessageDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener)
  {
    this.cancelListener = listener;
    return this;
  }

  public final MessageDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener)
  {
    this.dismissListener = listener;
    return this;
  }

  /**
   * Has no effect before create(). LockedMessageDialog also forces outside touches off whatever value is
   * passed.
   */
  public final void setCanceledOnTouchOutside(boolean cancel)
  {
    if (this.dialog != null)
      this.dialog.setCanceledOnTouchOutside(cancel);
  }

  public final LockedMessageDialog create()
  {
    // Each call builds a new dialog and drops the reference to any earlier one, which create()
    // does not dismiss.
    this.dialog = new LockedMessageDialog(this.context);
    this.dialog.setCancelable(this.cancelable);
    LockedMessageDialog createdDialog = this.dialog;
    View rootView = LayoutInflater.from(this.context).inflate(R.layout.messageDialog, null);
    ViewGroup contentGroup = (ViewGroup)rootView.findViewById(R.id.dialogContent);
    // Empties whatever the layout placed in the content container before this dialog's content is
    // added.
    contentGroup.removeAllViews();
    if ((this.useCustomView) && (this.customView != null))
    {
      contentGroup.addView(this.customView);
    }
    else
    {
      View contentView = LayoutInflater.from(this.context).inflate(R.layout.messageDialogContent, null);
      TextView messageView = (TextView)contentView.findViewById(R.id.dialogMessage);
      CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.dialogCheckBox);
      if (this.showCheckBox)
      {
        checkBox.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.checkBoxText))
          checkBox.setText(this.checkBoxText);
      }
      else
      {
        checkBox.setVisibility(View.GONE);
      }
      // The state is seeded before the listener is attached, so restoring it does not echo back
      // into checked.
      checkBox.setChecked(this.checked);
      checkBox.setOnCheckedChangeListener(new DialogCheckListener(this));
      // The message view is filled only when one of the two texts is non-empty; otherwise it keeps
      // its layout text.
      if ((!TextUtils.isEmpty(this.message)) || (!TextUtils.isEmpty(this.spannableMessage)))
      {
        if (!TextUtils.isEmpty(this.spannableMessage))
          messageView.setText(this.spannableMessage);
        else
          messageView.setText(this.message);
        if (this.messageColor != 0)
          messageView.setTextColor(this.messageColor);
        if (this.linksClickable)
          messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Posted so it runs after layout, when getLineCount reports the real line count used for
        // centring.
        messageView.post(new AdjustMessageLayoutRunnable(this, messageView, checkBox));
      }
      contentGroup.addView(contentView);
    }
    TextView titleView = (TextView)rootView.findViewById(R.id.dialogTitle);
    LinearLayout buttonBar = (LinearLayout)rootView.findViewById(R.id.dialogButtonBar);
    Button positiveButton = (Button)rootView.findViewById(R.id.dialogPositiveButton);
    Button negativeButton = (Button)rootView.findViewById(R.id.dialogNegativeButton);
    // An empty title hides the title view.
    if (TextUtils.isEmpty(this.title))
      titleView.setVisibility(View.GONE);
    else
      titleView.setText(this.title);
    // An empty button text hides that button; the whole button bar is hidden only when both
    // button texts are empty.
    if (TextUtils.isEmpty(this.positiveText))
    {
      positiveButton.setVisibility(View.GONE);
      buttonBar.setVisibility(View.GONE);
    }
    else
    {
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(this.positiveText);
      buttonBar.setVisibility(View.VISIBLE);
    }
    // Colours are applied even to hidden buttons.
    positiveButton.setTextColor(this.positiveTextColor);
    if (TextUtils.isEmpty(this.negativeText))
    {
      negativeButton.setVisibility(View.GONE);
      if (TextUtils.isEmpty(this.positiveText))
        buttonBar.setVisibility(View.GONE);
    }
    else
    {
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(this.negativeText);
      buttonBar.setVisibility(View.VISIBLE);
    }
    negativeButton.setTextColor(this.negativeTextColor);
    // New wrappers are made on each create() call, and they read the builder's listener fields
    // only when clicked.
    positiveButton.setOnClickListener(new PositiveClickListener(this));
    negativeButton.setOnClickListener(new NegativeClickListener(this));
    // Cancel goes through a wrapper that also dismisses, so a cancel reaches both the cancel
    // listener and the dismiss listener.
    this.dialog.setOnCancelListener(new MessageDialogCancelListener(this));
    this.dialog.setOnDismissListener(new MessageDialogDismissListener(this));
    createdDialog.setContentView(rootView);
    return this.dialog;
  }

  public final MessageDialogBuilder setMessageRes(int resId)
  {
    if (this.context != null)
      this.message = this.context.getString(resId);
    return this;
  }

  public final MessageDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
  {
    this.negativeText = text;
    this.negativeListener = listener;
    return this;
  }

  public final void dismiss()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
  }

  public final MessageDialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener)
  {
    if ((this.context != null) && (resId > 0))
      this.negativeText = this.context.getString(resId);
    this.negativeListener = listener;
    return this;
  }

  public final boolean isShowing()
  {
    // False before the first create().
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  // The names that callers use for the setters above: resource ids, and colour values.
  public final MessageDialogBuilder setTitle(int resId)
  {
    return setTitleRes(resId);
  }

  public final MessageDialogBuilder setMessage(int resId)
  {
    return setMessageRes(resId);
  }

  public final MessageDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener)
  {
    return setPositiveButtonRes(resId, listener);
  }

  public final MessageDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener)
  {
    return setNegativeButtonRes(resId, listener);
  }

  public final MessageDialogBuilder setSpannedMessage(SpannableStringBuilder message)
  {
    return setSpannableMessage(message);
  }

  public final MessageDialogBuilder setMessageColor(int color)
  {
    this.messageColor = color;
    return this;
  }

  public final MessageDialogBuilder setTextColor(int color)
  {
    return setMessageColor(color);
  }

  public final MessageDialogBuilder setPositiveColor(int color)
  {
    setPositiveTextColor(color);
    return this;
  }

  public final MessageDialogBuilder setNegativeColor(int color)
  {
    setNegativeTextColor(color);
    return this;
  }

  public final MessageDialogBuilder setNegativeButtonColor(int color)
  {
    return setNegativeColor(color);
  }

  /**
   * Gives both buttons the same colour value.
   */
  public final MessageDialogBuilder setButtonTextColor(int color)
  {
    setPositiveTextColor(color);
    return setNegativeColor(color);
  }

  /**
   * The argument is unboxed, so null throws; like setCanceledOnTouchOutside, it only affects a
   * dialog that has already been created.
   */
  public final void setTouchOutsideCancelable(Boolean cancel)
  {
    setCanceledOnTouchOutside(cancel.booleanValue());
  }

  public final void close()
  {
    dismiss();
  }
}
