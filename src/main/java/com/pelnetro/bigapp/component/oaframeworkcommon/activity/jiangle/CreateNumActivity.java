/*
 * Lets the user create or delete a document number of the form filenum〔year〕index号. If the caller
 * passed no existing number (empty, or the "暂无" placeholder), the screen shows the editing view,
 * asks POST_AUTOCREATE_NUM for the next index, and labels the action button "保存" (save). Otherwise
 * it shows the existing number and labels the button "删除" (delete). A text watcher keeps the
 * preview in step with the index field. The skip-number screen can return a chosen SerialNumberDTO
 * through onActivityResult. Saving posts SaveNumParams, deleting calls deleteJson with the
 * document id, and either one, on a true result, broadcasts a detail refresh and closes the
 * screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SerialNumberDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AutoCreateNumParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SaveNumParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 生成文号
 */
public class CreateNumActivity extends CommonActivity implements View.OnClickListener {

    /**
     * 文件类型
     */
    private TextView fileNumTv;
    /**
     * 年份
     */
    private TextView yearTv;
    /**
     * 序号(自动生成)
     */
    private TextView autoCreateTv;
    /**
     * 跳号
     */
    private TextView missTv;
    /**
     * 序号(用户填写)
     */
    private EditText indexEt;
    /**
     * 文号
     */
    private TextView finalFileNumTv;
    /**
     * 保存或删除按钮
     */
    private Button saveOrDeleteBtn;

    /**
     * 当前文号
     */
    private String curNumStr;
    /**
     * Prefix from the launch intent. It is the file-number part of every preview rebuild and the
     * agency code sent in auto-create requests.
     */
    private String curFileNumStr;
    /**
     * Set once in initData from the current year. It is used in previews, auto-create requests and
     * the save body.
     */
    private String curYearStr;
    /**
     * 已生成的文号
     */
    private String passFinalFileNumStr;
    /**
     * 已生成文号时的视图
     */
    private View hasCreatedView;
    /**
     * 已生成文号
     */
    private TextView finalFileNumHasCreatedTv;
    /**
     * 未生成文号时的视图
     */
    private View unCreateView;
    /**
     * Request code used when launching MissNumActivity, so that its result is recognised in
     * onActivityResult.
     */
    private final int INT_REQUEST_CODE_MISS_NUM = 19731;
    private String docId;
    /**
     * Keeps the full-screen loading view to the first load. It is cleared only after a non-null
     * auto-create response, so later taps on auto-create run without it.
     */
    private boolean isFirstLoad = true;

    /**
     * Passes the prefix, the existing number (if any) and the document id as extras, which
     * initView reads back.
     */
    public static void startAction(Activity mCommonActivity, String docId, String filenum, String finalFileNum) {
        Intent mIntent = new Intent(mCommonActivity, CreateNumActivity.class);
        mIntent.putExtra("passFileNumStr", filenum);
        mIntent.putExtra("passFinalFileNumStr", finalFileNum);
        mIntent.putExtra("docId", docId);
        mCommonActivity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_number_jiangle);
        setCenterTitle("编号");
        initView();
        initData();
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,(FrameLayout)findViewById(R.id.create_num_jiangle_content_view));
    }

    private void initView() {
        fileNumTv = findViewById(R.id.create_num_jiangle_filenum_tv);
        yearTv = findViewById(R.id.create_num_jiangle_year_tv);
        autoCreateTv = findViewById(R.id.create_num_jiangle_num_autocreate_tv);
        missTv = findViewById(R.id.create_num_jiangle_name_miss_tv);
        indexEt = findViewById(R.id.create_num_jiangle_num_et);
        finalFileNumTv = findViewById(R.id.create_num_jiangle_final_filenum_tv);
        saveOrDeleteBtn = findViewById(R.id.create_num_jiangle_save_bt);
        unCreateView = findViewById(R.id.create_num_jiangle_uncreate_view);
        hasCreatedView = findViewById(R.id.create_num_jiangle_hascreated_view);
        finalFileNumHasCreatedTv = findViewById(R.id.create_num_jiangle_final_filenum_hascreated_tv);
        curFileNumStr = getIntent().getStringExtra("passFileNumStr");
        passFinalFileNumStr = getIntent().getStringExtra("passFinalFileNumStr");
        docId = getIntent().getStringExtra("docId");
    }

    private void initData() {
        fileNumTv.setText(curFileNumStr);
        // Year taken from the device clock in "yyyy" format, so numbers are always built for the
        // current calendar year.
        String year = DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy");
        yearTv.setText(year);
        curYearStr = year;
        // An empty value and the "暂无" placeholder are both treated as "no number yet".
        if (TextUtils.isEmpty(passFinalFileNumStr) || "暂无".equals(passFinalFileNumStr)) {
            //刚进入时请求生成文号
            autoCreateNum(curFileNumStr, year);
            unCreateView.setVisibility(View.VISIBLE);
            hasCreatedView.setVisibility(View.GONE);
            saveOrDeleteBtn.setText("保存");
        } else {
            //填入已生成的文号
            finalFileNumHasCreatedTv.setText(passFinalFileNumStr);
            unCreateView.setVisibility(View.GONE);
            hasCreatedView.setVisibility(View.VISIBLE);
            saveOrDeleteBtn.setText("删除");
        }
        autoCreateTv.setOnClickListener(this);
        missTv.setOnClickListener(this);
        saveOrDeleteBtn.setOnClickListener(this);
        // afterTextChanged also runs when the code itself calls setText on indexEt, so curNumStr
        // and the preview follow both typed and loaded values.
        indexEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                curNumStr = s.toString();
                setFinalFileText(curFileNumStr, curYearStr, s.toString());
            }
        });
    }

    private void setFinalFileText(String filenum, String year, String index) {
        // For example, filenum "F", year "Y" and index "7" give "F〔Y〕7号". An empty index gives
        // "F〔Y〕号".
        finalFileNumTv.setText(filenum + "〔" + year + "〕" + index + "号");
    }

    /**
     * 发送自动生成文号请求
     */
    private void autoCreateNum(String fileNum, String year) {
        if (isFirstLoad) {
            //第一次进入页面时,显示等待视图
            showLoadingView();
        }
        AutoCreateNumParams params = new AutoCreateNumParams();
        params.setAgencyCode(fileNum);
        params.setYear(year);
        AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_AUTOCREATE_NUM, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject extra) {
                hideLoadingView();
                // A null response counts as a failure and shows the error view.
                if (data == null) {
                    hideLoadingView();
                    showErrorView();
                    return;
                }
                isFirstLoad = false;
                // The response arrives as a plain Object. Its text form is parsed by Gson into
                // SerialNumberDTO.
                SerialNumberDTO numberDTO = GsonUtil.jsonToBean(data.toString(), SerialNumberDTO.class);
                indexEt.setText(numberDTO.getNumber());
                if (!TextUtils.isEmpty(numberDTO.getNumber())) {
                    // Moves the cursor to the end of the loaded number so the user can edit from
                    // there. It is skipped for an empty number.
                    indexEt.setSelection(numberDTO.getNumber().length());
                }
                curNumStr = numberDTO.getNumber();
                // Repeats what the text watcher already did after setText, so curNumStr and the
                // preview match the response.
                setFinalFileText(curFileNumStr, curYearStr, curNumStr);
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(object);
            }

            @Override
            public void onFail(String errMsg) {
                hideLoadingView();
                showErrorView();
                super.onFail(errMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_num_jiangle_num_autocreate_tv) {
            //自动生成
            autoCreateNum(curFileNumStr, curYearStr);

        } else if (id == R.id.create_num_jiangle_name_miss_tv) {
            //跳号
            MissNumActivity.startActionForResult(this, curFileNumStr, curYearStr, INT_REQUEST_CODE_MISS_NUM);
        } else if (id == R.id.create_num_jiangle_save_bt) {
            //保存或删除
            Button btn = (Button) v;
            // The action depends on the button label set in initData, not on a separate flag.
            if ("保存".equals(btn.getText().toString())) {
                SaveNumParams params = new SaveNumParams();
                params.setId(docId);
                params.setYear(curYearStr);
                // curNumStr holds the latest index, whether typed, auto-created or set by the
                // watcher.
                params.setNumber(curNumStr);
                // The symbol sent is exactly the text the preview currently shows.
                params.setSymbol(finalFileNumTv.getText().toString());
                AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_SAVE_NUM, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive data, JsonObject extra) {
                        if (data == null) {
                            ToastUtils.show(CreateNumActivity.this, "保存失败");
                            return;
                        }
                        // Only a boolean true counts as success and closes the screen. false, like
                        // the failure callbacks, only shows a toast.
                        if (data.getAsBoolean()) {
                            ToastUtils.show(CreateNumActivity.this, "保存成功");
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            finish();
                        } else {
                            ToastUtils.show(CreateNumActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject object) {
                        ToastUtils.show(CreateNumActivity.this, "保存失败");
                        return super.onSysFail(object);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        ToastUtils.show(CreateNumActivity.this, "保存失败");
                        super.onFail(errMsg);
                    }
                }, "");
            } else if ("删除".equals(btn.getText().toString())) {
                // The {id} placeholder in the URL template is replaced with docId before the
                // request is made.
                AppHttpUtils.deleteJson(mCommonActivity, JiangLeOAUrl.DELETE_DEL_NUM.replace("{id}", docId), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive data, JsonObject extra) {
                        if (data == null) {
                            ToastUtils.show(CreateNumActivity.this, "删除失败");
                            return;
                        }
                        if (data.getAsBoolean()) {
                            ToastUtils.show(CreateNumActivity.this, "删除成功");
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            finish();
                        } else {
                            ToastUtils.show(CreateNumActivity.this, "删除失败");
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject object) {
                        ToastUtils.show(CreateNumActivity.this, "删除失败");
                        return super.onSysFail(object);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        ToastUtils.show(CreateNumActivity.this, "删除失败");
                        super.onFail(errMsg);
                    }
                }, "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INT_REQUEST_CODE_MISS_NUM) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The skip-number screen returns its selection as a SerializableExtra under
                // "data".
                SerialNumberDTO numberDTO = (SerialNumberDTO) data.getSerializableExtra("data");
                finalFileNumTv.setText(numberDTO.getSymbol());
                fileNumTv.setText(numberDTO.getAgencyCode());
                // This setText triggers the watcher, which updates curNumStr and rebuilds the
                // preview from curFileNumStr and curYearStr.
                indexEt.setText(numberDTO.getNumber());
                if (!TextUtils.isEmpty(numberDTO.getNumber())) {
                    indexEt.setSelection(numberDTO.getNumber().length());
                }
            }
        }
    }
}
