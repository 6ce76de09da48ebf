/*
 * Screen for turning a meeting into a received document. `startAction` opens it with an item id
 * under the extra "id". `onCreate` binds the views, attaches character-limit watchers with live
 * counters to two text fields, and overlays a user-info watermark on the content frame. Tapping
 * save runs `canSubmit`, which only requires the content field to be non-empty, then hides the
 * keyboard and calls `doSave`.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.EditLimitTextWatcher;
import com.pelnetro.common.view.picker.DatePicker;

/**
 * 会议：转收文
 */
public class Transfer2Receive_Meeting_JiangLe extends CommonActivity
        implements View.OnClickListener {
    public static final int INT_REQUEST_CODE_UNDERTAKE_DEPT = 12222;
    private TextView deptTv;
    private View deptView;
    private TextView peopleTv;
    private EditText contentEt;
    private TextView contentWords;
    private EditText remarkEt;
    private TextView remarkWords;
    private Button saveBtn;
    private String xbdwDtoStr;
    private EditText countEt;
    private DatePicker datePicker;
    private TextView dateTv;
    private View dateView;
    private DatePicker deadlinePicker;
    private TextView deadlineTv;
    private View deadlineView;
    private PopItemsBottomDialog emmergencyLevelDialog;
    private TextView emmergencyLevelTv;
    private View emmergencyLevelView;
    private EditText fileNumEt;
    private PopItemsBottomDialog secretLevelDialog;
    private TextView secretLevelTv;
    private View secretLevelView;
    private EditText titleTv;
    private TextView typeTv;

    private String[] xbdwNames, xbdwIds;
    private String mId;

    /**
     * The id is stored under the key "id", so any reader of this screen's intent must use that
     * same key.
     */
    public static void startAction(Context mContext, String id) {
        Intent intent = new Intent(mContext, Transfer2Receive_Meeting_JiangLe.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * The layout must be set before `initView` looks up views, and `initView` must run before
     * `initData` because `initData` attaches listeners to those views; the watermark goes last
     * because it needs the content frame from the layout.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_transfer2receive_jiangle);
        initView();
        initData();
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,
                (FrameLayout) findViewById(R.id.meeting_transfer2receive_jiangle_content_fl));
    }

    /**
     * Each cast assumes the layout declares a widget of that type under the given id; a mismatch
     * throws `ClassCastException` at start-up.
     */
    private void initView() {
        setCenterTitle("转收文");
        deptTv = (TextView) findViewById(R.id.meeting_transfer2receive_jiangle_dept_tv);
        peopleTv = (TextView) findViewById(R.id.meeting_transfer2receive_jiangle_people_tv);
        contentEt = (EditText) findViewById(R.id.meeting_transfer2receive_jiangle_whereto_et);
        contentWords = (TextView) findViewById(
                R.id.meeting_transfer2receive_jiangle_whereto_words);
        remarkEt = (EditText) findViewById(R.id.meeting_transfer2receive_jiangle_remark_et);
        remarkWords = (TextView) findViewById(
                R.id.meeting_transfer2receive_jiangle_remark_words);
        saveBtn = (Button) findViewById(R.id.meeting_transfer2receive_jiangle_save_btn);
    }

    private void initData() {
        getDetail();
        // `super.afterTextChanged` runs first so the base watcher applies the 100-character limit
        // before the counter reads the length; e.g. 37 characters shows "37/100".
        contentEt.addTextChangedListener(new EditLimitTextWatcher(100, contentEt) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                int l = contentEt.getText().length();
                contentWords.setText(l + "/100");
            }
        });
        // Same pattern with a 500-character limit, so 120 characters in the remark shows
        // "120/500".
        remarkEt.addTextChangedListener(new EditLimitTextWatcher(500, remarkEt) {
            @Override public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                int l = remarkEt.getText().length();
                remarkWords.setText(l + "/500");
            }
        });
        saveBtn.setOnClickListener(this);
    }

    private void getDetail() {
        showLoadingView();
    }

    /**
     * Only the content field is required; the remark may be left empty, and an empty content field
     * shows a toast and blocks saving.
     */
    private boolean canSubmit() {
        String opinion = contentEt.getText().toString();
        if (StringUtils.isEmpty(opinion)) {
            ToastUtils.show(this, "请输入反馈问题");
            return false;
        }
        return true;
    }

    /**
     * Only the save button is handled, since it is the only view registered with this listener.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.meeting_transfer2receive_jiangle_save_btn) {
            //保存
            if (!canSubmit()) { return; }
            // Validation runs before the keyboard is hidden, so on failure the keyboard stays up
            // and the user can correct the text.
            SystemUtils.hideSoftInput(this, 0);
            doSave();
        }
    }

    private void doSave() {
    }
}
