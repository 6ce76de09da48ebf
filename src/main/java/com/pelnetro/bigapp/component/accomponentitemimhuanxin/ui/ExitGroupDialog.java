/*
 * Shows a small confirmation sheet for leaving a group. The caller may pass a "deleteToast" extra
 * to replace the default hint. Confirming returns RESULT_OK. Cancelling, or touching anywhere the
 * views do not consume, closes the screen without setting a result.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

/**
 * 退群dialog
 *
 */
public class ExitGroupDialog extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_logout_actionsheet);
		TextView contentTV = (TextView) findViewById(R.id.tv_text);
		Button exitBtn = (Button) findViewById(R.id.btn_exit);

		contentTV.setText(R.string.exit_group_hint);
		String deleteToast = getIntent().getStringExtra("deleteToast");

		// When the extra is present, it overrides the default exit hint set just above.
		if(deleteToast != null){
			contentTV.setText(deleteToast);
		}

		exitBtn.setText(R.string.exit_group);

	}

	public void logout(View view) {
		// No data intent is attached; the caller only learns that the user confirmed.
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}
	
	/**
	 * 点击对话框外部时关闭
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it and returns true, so the event counts as
		// handled.
		finish();
		return true;
	}
}
