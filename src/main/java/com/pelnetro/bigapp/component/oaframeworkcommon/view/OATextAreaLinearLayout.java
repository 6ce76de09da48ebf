/*
 * Compound text-area widget that inflates a title, an EditText and a character counter, configures
 * them from TextAreaInput attributes, and keeps the counter in step with the text. The counter is
 * HTML text in the form "typed/max" with two colors. The text watcher rebuilds it after every
 * edit, and setWordSize rebuilds it when the limit changes. Only the two-argument constructor
 * inflates and initializes the views, so after the one-argument constructor every view field is
 * null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.utils.StringUtil;

public class OATextAreaLinearLayout extends LinearLayout {

	/**
	 * 输入框
	 */
	private EditText mEditText;
	/**
	 * 右下的文本框
	 */
	private TextView mTextView;
	/**
	 * 左上的的文本
	 */
	private TextView mTitleView;
	/**
	 * 字数限制的LinearLayout
	 */
	private LinearLayout mLimitLL;

	/**
	 * 最大可输入的字数
	 */
	private int maxLength = 140;

	/**
	 * 右下角的文字
	 */
	private String bottomTip;

	/**
	 * No layout is inflated here, so every view field stays null and the methods that dereference
	 * those fields cannot be used.
	 */
	public OATextAreaLinearLayout(Context context) {
		super(context);
	}

	public OATextAreaLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.oa_custem_view_textarea_linearlayout, this);
		initWidget(context,
				context.obtainStyledAttributes(attrs,
						R.styleable.TextAreaInput));
	}

	/**
	 * Must run after inflation, because every findViewById lookup depends on the inflated layout.
	 */
	private void initWidget(Context context, TypedArray obtainStyledAttributes) {
		mEditText = (EditText) findViewById(R.id.textBox);
		mTextView = (TextView) findViewById(R.id.remain_word);
		mTitleView = (TextView) findViewById(R.id.title);
		mLimitLL = (LinearLayout) findViewById(R.id.stringLimit);

		String title = obtainStyledAttributes
				.getString(R.styleable.TextAreaInput_text_title);
		if (StringUtil.isEmpty(title)) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setText(title);
		}

		// Uses 11 lines when min_line is not set.
		int minLines = obtainStyledAttributes.getInteger(
				R.styleable.TextAreaInput_min_line, 11);
		mEditText.setMinLines(minLines);

		String hint = obtainStyledAttributes
				.getString(R.styleable.TextAreaInput_textarea_hint);
		mEditText.setHint(hint);

		// The same value drives the LengthFilter and the counter; for example, word_size 50 stops
		// input at 50 characters and shows 0/50, and the limit is 200 when the attribute is
		// absent.
		maxLength = obtainStyledAttributes.getInteger(
				R.styleable.TextAreaInput_word_size, 200);
		// The TypedArray must not be read after this call, so every attribute is read above it.
		obtainStyledAttributes.recycle();

		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		mEditText.setFilters(filters);

		// This plain number is replaced by the HTML counter a few lines below.
		mTextView.setText("" + maxLength);
		bottomTip = "<font color='#141414'>0</>"
				+ "<font color='#787878'>/" + maxLength + "</font>";
		mTextView.setText(Html.fromHtml(bottomTip));

		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			public void afterTextChanged(Editable s) {
				// Both branches give the same form of text; typing "abc" with a limit of 200 shows
				// 3/200, and clearing the box shows 0/200.
				if (!TextUtils.isEmpty(s.toString())) {
					int number = s.length();
					bottomTip = "<font color='#141414'>" + number
							+ "</>" + "<font color='#787878'>/"
							+ maxLength + "</font>";
					mTextView.setText(Html.fromHtml(bottomTip));
				} else {
					bottomTip = "<font color='#141414'>0</>"
							+ "<font color='#787878'>/" + maxLength + "</font>";
					mTextView.setText(Html.fromHtml(bottomTip));
				}
			}
		});
	}

	/**
	 * 控制字数提示文字隐藏显示
	 * 
	 * @param visibility 可见性
	 */
	public void setRemainWordVisible(int visibility) {
		mTextView.setVisibility(visibility);
	}

	/**
	 * 设置最大限制字数
	 * 
	 */
	public void setWordSize(int maxLength) {
		// setFilters replaces every existing filter on the EditText, and a LengthFilter only
		// limits new input, so text longer than a lowered limit stays and can show, for example,
		// 250/200.
		this.maxLength = maxLength;
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		mEditText.setFilters(filters);
		bottomTip = "<font color='#141414'>" + mEditText.length()
				+ "</>" + "<font color='#787878'>/" + maxLength
				+ "</font>";
		mTextView.setText(Html.fromHtml(bottomTip));
	}

	/**
	 * 获取字数数
	 * @return
	 */
	public int getEidtTextCount() {
		// Counts every character including whitespace, while getEditTextContent trims its result.
		return mEditText.length();
	}
	/**
	 * 获取输入内容
	 * @return
	 */
	public String getEditTextContent() {
		return mEditText.getText().toString().trim();
	}

	/**
	 * 设置编辑框文字内容
	 * @param content 内容
     */
	public void setEditTextContent(String content) {
		// This guard covers the one-argument constructor, which leaves mEditText null.
		if (mEditText != null) {
			mEditText.setText(content);
		}
	}


	/**
	 * 获取editText 专用于外部监听输入
	 * @return
	 */
	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 获取字数限制布局，可设置隐藏显示
	 * @return
	 */
	public LinearLayout getLimitLL() {
		return mLimitLL;
	}

	/**
	 * 设置edittext
	 * @param mEditText
	 */
	public void setEditText(EditText mEditText) {
		// Only the reference is swapped, and the counter watcher and length filter stay on the
		// original EditText, while later calls to getEidtTextCount, setWordSize and
		// getEditTextContent act on the new one.
		this.mEditText = mEditText;
	}
}
