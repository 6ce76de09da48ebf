/*
 * Lets the user edit one profile value (nickname, email, phone number or postal code), chosen by
 * an int type passed through startAction. startAction packs the current text, hint, title and type
 * into the Intent and starts the screen for a result. onCreate reads the type into mType, sets
 * that type's input limits and puts the existing text in the field with the cursor at its end.
 * submit branches on the same mType: invalid text gets a toast and nothing is sent, otherwise the
 * text goes through PersonalInfoApi, and on success a confirmation is shown and onSubmitSuccess
 * receives the same text.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;

import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.editactivity.TextEditMiniActivity;

public class PersonalNameEditActivity extends TextEditMiniActivity {

	/**
	 * Extra key that carries the edit type from startAction to onCreate.
	 */
	private static final String KEY_TYPE = "KEY_TYPE";
	/**
	 * One of the *_EDIT_TYPE constants, set in onCreate; submit relies on it to pick the
	 * validation and the request.
	 */
	private int mType;

	public static final int NAME_EDIT_TYPE = 0;//昵称编辑
	public static final int MAIL_EDIT_TYPE = 1;//邮箱编辑
	public static final int PHONE_EDIT_TYPE = 2;//手机号编辑
	public static final int ZIP_CODE_EDIT_TYPE = 3;//邮政编码编辑



	/**
	 * Starts the editor for a result, so the caller gets it back in onActivityResult under
	 * requestCode. Any type outside the four constants matches no case in onCreate or submit, so
	 * no limits are set and submit sends nothing.
	 */
	public static void startAction(Activity act,String content,String hint,String title,int type,int requestCode){
		Intent intent = new Intent(act, PersonalNameEditActivity.class);
		intent.putExtra("KEY_CONTENT",content);
		intent.putExtra("KEY_HINT",hint);
		intent.putExtra("KEY_TITLE",title);
		intent.putExtra(KEY_TYPE,type);
		act.startActivityForResult(intent,requestCode);
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the type extra is missing, the default makes this a nickname edit.
		mType = getIntent().getIntExtra(KEY_TYPE,NAME_EDIT_TYPE);
		// Each case replaces the field's whole filter array, so the LengthFilter becomes its only
		// filter; the nickname case leaves the field as it was.
		switch (mType){
			case NAME_EDIT_TYPE:

				break;
			case MAIL_EDIT_TYPE:
				mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
				break;
			case ZIP_CODE_EDIT_TYPE:
				// Postal code gets a digits-only keyboard and at most 6 characters.
				mLayoutInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				break;
			case PHONE_EDIT_TYPE:
				// Phone gets at most 12 characters and a digits-only keyboard.
				mLayoutInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
				mLayoutInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
		}

		// The filters are set before this text, so a longer existing value is cut to the limit,
		// e.g. a 15-digit phone value shows only its first 12 digits.
		mLayoutInput.getEditText().setText(mContent);
		// Puts the cursor after the last character, e.g. at position 3 for "abc", so typing
		// appends.
		Selection.setSelection(mLayoutInput.getEditText().getText(), mLayoutInput.getEditText().getText().length());
		mLayoutInput.getEditText().requestFocus();

	}

	@Override
	public void submit(final String content) {
		switch (mType){
			case NAME_EDIT_TYPE:
				// On an invalid nickname the hint passed to startAction is reused as the error
				// toast, and no request is made.
				if(!ValidUtils.stringFilter(content)){
					ToastUtils.show(mCommonContext, mHint);
					return;
				}
				// Nicknames use their own API call; the other three types go through changeValue
				// with an endpoint URL.
				PersonalInfoApi.changeNickname(getApplicationContext(), content, new AppResultHandler() {
					@Override
					public boolean onSuccess(Object o) {
						super.onSuccess(o);
						ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
						onSubmitSuccess(content);
						return true;
					}
				}, getString(R.string.loading));
				break;
			case MAIL_EDIT_TYPE:
				if (!ValidUtils.isMailValid(content)) {
					ToastUtils.show(mCommonContext, "请输入正确的邮箱");
					return;
				}


				PersonalInfoApi.changeValue(mCommonContext,CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-email"), content, new AppResultHandler() {
					@Override
					public boolean onSuccess(Object o) {
						super.onSuccess(o);
						ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
						onSubmitSuccess(content);
						return true;
					}
				}, getString(R.string.loading));
				break;
			case ZIP_CODE_EDIT_TYPE:
				if (!ValidUtils.isPostCode(content)) {
					ToastUtils.show(mCommonContext, "请输入正确的邮政编码");
					return;
				}

				PersonalInfoApi.changeValue(mCommonContext,CommonConfig.getUrl(""), content, new AppResultHandler() {
					@Override
					public boolean onSuccess(Object o) {
						super.onSuccess(o);
						ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
						onSubmitSuccess(content);
						return true;
					}
				}, getString(R.string.loading));
				break;
			case PHONE_EDIT_TYPE:
				// Phone input is checked only for length, not for format.
				if (content.length() > 12) {
					ToastUtils.show(mCommonContext, "请输入正确的电话号码");
					return;
				}

				PersonalInfoApi.changeValue(mCommonContext,CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-telephone"), content, new AppResultHandler() {
					@Override
					public boolean onSuccess(Object o) {
						super.onSuccess(o);
						ToastUtils.show(getApplicationContext(), mCommonActivity.getString(R.string.modify_success));
						onSubmitSuccess(content);
						return true;
					}
				}, getString(R.string.loading));
				break;

		}
	}



}
