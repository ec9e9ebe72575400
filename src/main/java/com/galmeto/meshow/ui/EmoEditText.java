/*
 * Composite input bar that inflates emo_edit_text and wires its text field, emo toggle button and
 * clear button to small helper listeners, each holding this view as owner and reaching its
 * package-private fields. An emoticon panel attached through setEmoView receives the insert
 * listener, and keyboard and panel are switched through showKeyboard, hideKeyboard, hideEmoPanel
 * and the toggle listener. Text edits funnel into updateSendButton, which drives clear-button
 * visibility and the optional EmoInputListener, while EmoPanelListener hears the panel show and
 * hide.
 */
package com.galmeto.meshow.ui;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.room.EmoManager;
import com.galmeto.meshow.room.EmoSelectListener;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.util.MeshowUtil;

public class EmoEditText extends LinearLayout {

	private Context context;

	EditText editText;

	/**
	 * 表情按钮
	 */
	ImageView emoButton;

	/**
	 * 清除文字按钮
	 */
	private ImageView clearButton;

	EmoManager emoManager;

	RoomEmoView emoView;

	EmoInputListener inputListener;

	EmoPanelListener panelListener;

	/**
	 * 点击输入框隐藏表情面板
	 */
	private View.OnTouchListener touchListener = new EmoTouchListener(
			this);

	/**
	 * 点击emo按钮显示、隐藏emoview
	 */
	private OnClickListener emoClickListener = new EmoToggleClickListener(this);

	/**
	 * 选择emo后的插入监听
	 */
	private EmoSelectListener emoSelectListener = new EmoInsertListener(this);

	/**
	 * emo文本变化监听，更新清除按钮显示状态
	 */
	private TextWatcher textWatcher = new EmoTextWatcher(this);

	/**
	 * 点击清除键，清除文本框文字
	 */
	private OnClickListener clearClickListener = new EmoDeleteClickListener(this);

	public final void setInputListener(EmoInputListener liste) {
		inputListener = liste;
	}

	public EmoEditText(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public EmoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Field initializers have already built the listener objects, since they run after super() and
	 * before the constructor body calls initViews.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.emo_edit_text, this, true);
		editText = (EditText) findViewById(R.id.emo_input);
		emoButton = (ImageView) findViewById(R.id.emo_button);
		clearButton = (ImageView) findViewById(R.id.clear_button);

		editText.addTextChangedListener(textWatcher);
		emoButton.setOnClickListener(emoClickListener);
		clearButton.setOnClickListener(clearClickListener);

		emoManager = EmoManager.getInstance(getContext());
		editText.setOnTouchListener(touchListener);
	}

	/**
	 * Set a panel here before the emo button or the input is touched, because the toggle listener
	 * and isEmoShown read emoView without a null check.
	 */
	public final void setEmoView(RoomEmoView view) {
		emoView = view;
		emoView.setSelectListener(emoSelectListener);
	}

	public final void closeEmoView() {
		if (emoView != null) {
			emoView.release();
			emoView = null;
		}
	}

	public final void showKeyboard() {
		editText.requestFocus();
		MeshowUtil.scheduleDelayedRun(getContext());
		hideEmoPanel();
		updateSendButton();
	}

	/**
	 * Hides the clear button for empty text and shows it otherwise, then passes the full text to
	 * inputListener if one is set.
	 */
	final void updateSendButton() {
		if (editText.getText().length() == 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		if (inputListener != null) {
			inputListener.onTextChanged(editText.getText().toString());
		}
	}

	public final void hideKeyboard() {
		MeshowUtil.hideKeyboard(getContext(), editText);
		hideEmoPanel();
	}

	public final void hideEmoPanel() {
		if (emoView != null) {
			emoView.hide();
		}
		emoButton.setImageResource(R.drawable.emo_button_normal);
		if (panelListener != null) {
			panelListener.onEmoHidden();
		}
	}

	public final boolean isEmoShown() {
		return emoView.isShown();
	}

	public final EditText getEditText() {
		return editText;
	}

	public final void setPanelListener(EmoPanelListener panelListener) {
		this.panelListener = panelListener;
	}
}
