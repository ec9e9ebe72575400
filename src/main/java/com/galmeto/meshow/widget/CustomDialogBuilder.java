/*
 * Wraps one MessageDialogBuilder and passes every setting on to it unchanged, returning itself so
 * calls can be chained. The dialog comes from the wrapped builder's create(), typed as
 * CustomDialog, so callers only ever deal with this class and CustomDialog.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.DialogInterface;

/** Builds a message dialog with one or two buttons: the callers' name for {@link MessageDialogBuilder}. */
public class CustomDialogBuilder {
	/**
	 * The builder all settings go to; each CustomDialogBuilder owns its own, made from the same
	 * context.
	 */
	private final MessageDialogBuilder builder;

	public CustomDialogBuilder(Context context) {
		builder = new MessageDialogBuilder(context);
	}

	public CustomDialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public CustomDialogBuilder setTitle(int resId) {
		builder.setTitle(resId);
		return this;
	}

	public CustomDialogBuilder setMessage(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	public CustomDialogBuilder setMessage(int resId) {
		builder.setMessage(resId);
		return this;
	}

	public CustomDialogBuilder setMessageColor(int color) {
		builder.setMessageColor(color);
		return this;
	}

	/**
	 * The text and resource-id overloads of each button go to the matching overload of the wrapped
	 * builder, together with the click listener.
	 */
	public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public CustomDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(resId, listener);
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(resId, listener);
		return this;
	}

	public CustomDialogBuilder setCancelable(Boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	/**
	 * Settings made after this call are not applied to the returned dialog unless the wrapped
	 * builder does so itself.
	 */
	public CustomDialog create() {
		return builder.create();
	}

	/** Creates the dialog and shows it. */
	public CustomDialog show() {
		// Returns the shown dialog so the caller can later dismiss it or attach data to it.
		CustomDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
