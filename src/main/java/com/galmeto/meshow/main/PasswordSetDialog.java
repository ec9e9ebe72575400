/*
 * Builds and shows a modal dialog in which the user sets a password. show() inflates the layout,
 * looks up its views and attaches helper listeners. Each listener gets this object and reads or
 * writes its package-private fields: the length watcher enables nextButton, the visibility
 * listener flips passwordHidden, the submit listener sends the update and shows loadingView, and
 * the back-key listener uses lastBackTime and handler. show() must run before dismissDialog or any
 * listener, because the dialog and views are created there.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

public final class PasswordSetDialog {
	/**
	 * Codes handled by PasswordDialogHandler. BackKeyListener sends a literal 2, so these values
	 * must stay in step with it.
	 */
	private final int msgShowInput = 1;
	private final int msgKillProcess = 2;

	View rootView;
	View loadingView;
	View backView;
	View btnLayout;
	Context context;
	EditText passwordEdit;
	private InputMethodManager inputMethodManager;

	private Dialog dialog;
	PasswordSetCallback callback;
	private TextView titleText;
	private TextView contentText;
	private ImageView closeButton;
	private boolean cancelable = false;
	/**
	 * PasswordVisibilityListener reads this on each tap to choose the next input type, then flips
	 * it.
	 */
	boolean passwordHidden = true;
	Button nextButton;
	Button showPasswordButton;

	/**
	 * Built with the object, so it posts to the looper of the thread that constructs the dialog.
	 */
	Handler handler = new PasswordDialogHandler(this);
	/**
	 * Time in ms of the last back press that showed the quit toast; 0 means there has been none
	 * yet.
	 */
	long lastBackTime = 0;
	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	private View.OnClickListener nextClickListener = new SubmitClickListener(this);

	public PasswordSetDialog(Context context, boolean cancelable) {
		this.context = context;
		this.cancelable = cancelable;
	}

	public void setCallback(PasswordSetCallback callback) {
		this.callback = callback;
	}

	public void show() {
		// Each call makes a new Dialog, and touching outside it never dismisses it.
		dialog = new Dialog(this.context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);

		rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_password_set_window, null);

		View parent = rootView;
		inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		titleText = (TextView) parent.findViewById(R.id.title);
		contentText = (TextView) parent.findViewById(R.id.text);
		nextButton = (Button) parent.findViewById(R.id.next_btn);
		passwordEdit = (EditText) parent.findViewById(R.id.password_edit);
		showPasswordButton = (Button) parent.findViewById(R.id.is_show_password);
		loadingView = parent.findViewById(R.id.loading_view);
		backView = parent.findViewById(R.id.back_view);
		btnLayout = parent.findViewById(R.id.btn_layout);
		// Sets the new views to form state: loading hidden, input area and buttons shown.
		showForm();

		// Stays disabled until PasswordLengthWatcher sees 6 to 16 characters.
		nextButton.setEnabled(false);
		dialog.setOnKeyListener(keyListener);
		titleText.setText(R.string.kk_title_set_password);
		nextButton.setOnClickListener(this.nextClickListener);

		passwordEdit.addTextChangedListener(new PasswordLengthWatcher(this));

		showPasswordButton.setOnClickListener(new PasswordVisibilityListener(this));

		closeButton = (ImageView) parent.findViewById(R.id.close_btn);
		// With forced login the close button is removed. Per the comment below, this also makes
		// the dialog non-cancelable by back.
		if (UserManager.getInstance().isForceLogin()) {
			closeButton.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(new CloseDialogListener(this));

		// Back-cancel is allowed only when the close button is visible.
		dialog.setCancelable(closeButton.getVisibility() == View.VISIBLE);

		passwordEdit.requestFocus();

		// The keyboard toggle is delayed 100 ms so that it runs after the dialog is shown and the
		// field has focus.
		handler.sendEmptyMessageDelayed(msgShowInput, 100);

		dialog.setContentView(rootView);
		dialog.show();
	}

	public void showForm() {
		loadingView.setVisibility(View.GONE);
		backView.setVisibility(View.VISIBLE);
		btnLayout.setVisibility(View.VISIBLE);
	}

	public void dismissDialog() {
		// Does nothing before show() or once the dialog is closed; otherwise it hides the keyboard
		// for the field before dismissing.
		if (dialog != null && dialog.isShowing()) {
			MeshowUtil.hideKeyboard(this.context, passwordEdit);
			dialog.dismiss();
		}
	}
}
