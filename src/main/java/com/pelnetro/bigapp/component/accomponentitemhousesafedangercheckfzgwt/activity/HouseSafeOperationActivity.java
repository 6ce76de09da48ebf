/*
 * Lets a user record one feedback step (chosen by keywords in the title extra) as a status picked
 * from a bottom dialog, a remark, and two photo grids. When a feedback id is passed, the saved
 * record is loaded and its attachments seed both grids; otherwise both grids start empty. Each
 * grid has a parallel list of server file ids kept in photo order. That list is filled from loaded
 * attachments and from upload callbacks, and it is used to delete a photo on the server by its
 * position. Submitting waits until both grids report all uploads done, and the upload callbacks
 * retry the submit; it then posts the feedback and fires a refresh event for the detail screen.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouceFeedBackListDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeFeedbackDetailParams;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeFeedbackParams;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload.PhotoFragment;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload.PhotoResultAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OACommonConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Attachment;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DelFileParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.detail.Option;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds state shared by the two grids' listeners and the submit flow: publishAfterUpload links
 * them, and each id list must stay aligned with its grid's photo positions.
 */
public class HouseSafeOperationActivity extends CommonActivity {

    /**
     * Grid for the on-site photos. Its uploads use file type FEEDBACK_ATT_XC and its deletes use
     * type 0.
     */
    public PhotoFragment processGridFragment;// 照片网格显示
    /**
     * Applied to each grid on its own, so each grid allows up to 9 photos.
     */
    public static final int MAX_COUNT = 9;
    /**
     * Second grid, with file type FEEDBACK_ATT_QM, delete type 1 and its own photo-picker request
     * code 33.
     */
    public PhotoFragment qzsmGridFragment;// 照片网格显示
    /**
     * Set by submitWithPhoto when uploads are still pending. While it is true, an upload start
     * shows the progress dialog and a grid's onAllComplete retries the submit. doSubmit and any
     * upload error clear it.
     */
    private boolean publishAfterUpload;// 图片上传完成后是否自动提交
    /**
     * Request code whose result fills the status text from a list of checked options in
     * onActivityResult.
     */
    private final int INT_REQUEST_CODE = 10001;
    /**
     * mId is sent as the id in the detail query and is handed to both photo fragments. mFeedbackId
     * is the owner of uploaded files and the id sent on submit. title picks the step type.
     */
    private String mId, title, mFeedbackId;
    private TextView nodeNameTv, nodeTv;
    private EditText contentEt;
    private Button submitBtn;
    /**
     * Read from the launch intent, then overwritten by setData depending on whether the loaded
     * record already has a status.
     */
    private boolean isEditMode;

    private PopItemsBottomDialog popItemsBottomDialog;
    private List<Option> checkedList = new ArrayList();
    /**
     * Created by the first upload start that needs it and then reused; it is cancelled, never
     * recreated.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Both sizes are reset to MAX_COUNT every time a grid is built.
     */
    private int curProcessSize;
    private int curQzsmSize;
    /**
     * Server file ids of the process grid. Index i must hold the id of the photo at grid position
     * i, because delFileStart looks the id up by position.
     */
    private List<String> processUnids = new ArrayList<>();
    private List<String> qzsmUnids = new ArrayList<>();
    private View nodeView;
    /**
     * Set when an upload finishes or a photo close is handled, so that leaving by back asks the
     * detail screen to reload.
     */
    private boolean isNeedRefreshDetail = false;

    /**
     * The two starters differ only in the isEditMode extra. An empty feedBackId makes the screen
     * start blank instead of loading a record.
     */
    public static void startAction(Context context, String id, String feedBackId, String title) {
        Intent it = new Intent(context, HouseSafeOperationActivity.class);
        it.putExtra("id", id);
        it.putExtra("feedBackId", feedBackId);
        it.putExtra("title", title);
        it.putExtra("isEditMode", false);
        context.startActivity(it);
    }

    public static void startEditAction(Context context, String id, String feedBackId, String title) {
        Intent it = new Intent(context, HouseSafeOperationActivity.class);
        it.putExtra("id", id);
        it.putExtra("feedBackId", feedBackId);
        it.putExtra("title", title);
        it.putExtra("isEditMode", true);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_safe_operation);
        // Views must be bound before initData, which writes into them and attaches listeners.
        initView();
        initData();
    }

    private void initView() {
        nodeView = findViewById(R.id.house_safe_operation_node_view);
        nodeNameTv = findViewById(R.id.house_safe_operation_node_name);

        nodeTv = findViewById(R.id.house_safe_operation_node_tv);

        contentEt = findViewById(R.id.house_safe_operation_content_et);
        submitBtn = findViewById(R.id.house_safe_operation_submit_btn);
    }

    private void initData() {
        findViewById(R.id.backBtn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackPressed();
            }
        });
        // The title extra must be present, since it is used without a null check here and by every
        // keyword test below.
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        title = getIntent().getStringExtra("title");

        // 标题中可能带有换行，显示时去掉
        setCenterTitle(title.replace("\n", ""));

        mId = getIntent().getStringExtra("id");
        mFeedbackId = getIntent().getStringExtra("feedBackId");
        // Built before the load so the status label and options exist whatever the request
        // returns.
        initBottomPopDialog(title);
        if (!StringUtils.isEmpty(mFeedbackId)) {
            getData();
        } else {
            setInitData();
        }

        nodeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (popItemsBottomDialog != null) {
                    popItemsBottomDialog.show();
                }
            }
        });


        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Runs the same path the upload callbacks use, so a tap while uploads are pending
                // only arms auto-submit.
                submitWithPhoto();

            }
        });

    }

    /**
     * Loads the saved record. The first title keyword that matches decides listType, and a title
     * with none of them sends no listType. On success both grids are built from the response; on
     * failure the error view is shown and no grid is built.
     */
    private void getData() {
        HouseSafeFeedbackDetailParams params = new HouseSafeFeedbackDetailParams();
        params.setId(mId);
        if (title.contains("信息核实")) {
            params.setListType("info");
        } else if (title.contains("处置措施")) {
            params.setListType("disposal");
        } else if (title.contains("核办验收")) {
            params.setListType("check");
        }

        showLoadingView();
        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_FEEDBACK_DETAIL, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                hideLoadingView();
                // The response payload is turned back into JSON text and parsed into the record
                // bean.
                HouceFeedBackListDTO houceFeedBackListDTO = GsonUtil.jsonToBean(o.toString(), HouceFeedBackListDTO.class);
                setData(houceFeedBackListDTO);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        });
    }

    /**
     * Rebuilds both grids from the record's scene pictures and signature scans. Status and remark
     * are restored only when a status was saved.
     */
    private void setData(HouceFeedBackListDTO houceFeedBackListDTO) {
        initProcessGridView(houceFeedBackListDTO.getScenePicture());
        initQzsmGridView(houceFeedBackListDTO.getSignatureScan());

        if (!StringUtils.isEmpty(houceFeedBackListDTO.getCheckStatus())) {
            isEditMode = true;
            nodeTv.setText(houceFeedBackListDTO.getCheckStatus());
            contentEt.setText(houceFeedBackListDTO.getRemark());
        } else {
            isEditMode = false;
        }
    }

    /**
     * Used when no feedback id was passed: both grids start empty, so their id lists start empty
     * too.
     */
    private void setInitData() {

        initProcessGridView(new ArrayList<Attachment>());
        initQzsmGridView(new ArrayList<Attachment>());
    }

    /**
     * Builds the on-site photo grid inside its frame and wires its upload and delete callbacks to
     * the shared id list and the submit flow. Existing attachments are shown by file path, and
     * their file ids are kept separately in processUnids.
     */
    private void initProcessGridView(List<Attachment> picList) {
        UploadFileParams uploadFileParams = new UploadFileParams();
        uploadFileParams.setFile_type("FEEDBACK_ATT_XC");
        uploadFileParams.setBelongTo(mFeedbackId);
        uploadFileParams.setFile_creator(AppSessionUtils.getInstance().getLoginInfo(this).getUserId());
        ArrayList<String> el = new ArrayList<>();
        if (picList != null && picList.size() != 0) {
            for (Attachment attachment : picList) {
                el.add(attachment.getFilePath());
            }
        }

        processGridFragment = PhotoFragment.newInstance(uploadFileParams, el, mId, true, false, true);
        processGridFragment.setTagStr("process");
        processGridFragment.setShowCamera(true);
        processGridFragment.setParentId(R.id.house_safe_operation_process_fl);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.house_safe_operation_process_fl, processGridFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, which
        // matters because this can run from a network callback.
        fragmentTransaction.commitAllowingStateLoss();
        //重新设置
        curProcessSize = MAX_COUNT;
        processGridFragment.setMaxPhotoCount(curProcessSize);
        processGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {
            @Override
            public void onStart(File[] files) {
                // Shows the dialog only when a submit is waiting. Uploads started by picking
                // photos run without it.
                if (publishAfterUpload) {
                    if (progressDialog == null) progressDialog = createProgressDialog(mCommonActivity, " 图片上传中...");
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(File[] files, int index, String fileUnid) {
                isNeedRefreshDetail = true;
                // When no submit is waiting, any open dialog is dismissed as soon as one file
                // finishes.
                if (!publishAfterUpload && progressDialog != null) progressDialog.cancel();
                // Goes before the ids of the photos after it in the grid (a retried photo can finish
                // after them), so the ids keep the grid order. A photo that was not sent again (saved
                // or still uploading) reports no id: its id is here or still to come.
                if (StringUtils.isEmpty(fileUnid)) return;
                List<String> gridIds = processGridFragment.getPhotoResultAdapter().getUploadList();
                int at = 0;
                while (at < processUnids.size() && gridIds.indexOf(processUnids.get(at)) < gridIds.indexOf(fileUnid)) at++;
                processUnids.add(at, fileUnid);
            }

            @Override
            public void onAllComplete(List<File> unCompleteFiles) {
                // Each grid calls this on its own, and submitWithPhoto checks both grids again.
                // Because doSubmit clears publishAfterUpload, a grid that finishes after the
                // submit only closes the dialog.
                if (publishAfterUpload) {
                    if (processGridFragment.isAllUploadSuccess()) {
                        // 全部完成成功，准备提交
                        submitWithPhoto();
                    } else {
                        ToastUtils.show(mCommonActivity, "有图片上传失败");
                        if (progressDialog != null) progressDialog.cancel();
                    }
                } else {
                    if (progressDialog != null) progressDialog.cancel();
                }
            }

            @Override
            public void onError(File[] unCompleteFiles) {
                if (progressDialog != null) progressDialog.cancel();
                // An error in either grid disarms auto-submit, so the user has to tap submit
                // again.
                publishAfterUpload = false;

            }

            @Override
            public void closeComplete(File file, int index) {
                isNeedRefreshDetail = true;
                // The status must be read before deleting, because it decides between a local-only
                // removal and a server delete.
                int status = processGridFragment.getPhotoResultAdapter().getUploadStatus(file.getPath());
                delFileStart(0, file, index, status);
            }
        });

        // Must follow the fragment setup so each id's index matches its photo's position. Newly
        // uploaded ids go after these, in grid order, in onComplete.
        if (picList != null) {
            for (Attachment attachment : picList) {
                processUnids.add(attachment.getFileId());
            }
        }

    }


    /**
     * Works like the process grid but for the second grid, with its own file type, request code
     * 33, the id list qzsmUnids and delete type 1.
     */
    private void initQzsmGridView(List<Attachment> picList) {
        UploadFileParams uploadFileParams = new UploadFileParams();
        uploadFileParams.setFile_type("FEEDBACK_ATT_QM");
        uploadFileParams.setBelongTo(mFeedbackId);

        uploadFileParams.setFile_creator(AppSessionUtils.getInstance().getLoginInfo(this).getUserId());
        ArrayList<String> pl = new ArrayList<>();
        if (picList != null && picList.size() != 0) {
            for (Attachment attachment : picList) {
                pl.add(attachment.getFilePath());
            }
        }


        qzsmGridFragment = PhotoFragment.newInstance(uploadFileParams, pl, mId, true, false, true);
        qzsmGridFragment.setTagStr("qzsm");
        qzsmGridFragment.setShowCamera(true);
        qzsmGridFragment.setRequestCodeSelectPhoto(33);
        qzsmGridFragment.setParentId(R.id.house_safe_operation_qzsm_fl);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.house_safe_operation_qzsm_fl, qzsmGridFragment);
        fragmentTransaction.commitAllowingStateLoss();
        //重新设置
        curQzsmSize = MAX_COUNT;
        qzsmGridFragment.setMaxPhotoCount(curQzsmSize);
        qzsmGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {
            @Override
            public void onStart(File[] files) {
                if (publishAfterUpload) {
                    if (progressDialog == null) progressDialog = createProgressDialog(mCommonActivity, " 图片上传中...");
                    progressDialog.show();
                }

            }

            @Override
            public void onComplete(File[] files, int index, String fileUnid) {
                isNeedRefreshDetail = true;
                if (!publishAfterUpload && progressDialog != null) progressDialog.cancel();
                if (StringUtils.isEmpty(fileUnid)) return;
                List<String> gridIds = qzsmGridFragment.getPhotoResultAdapter().getUploadList();
                int at = 0;
                while (at < qzsmUnids.size() && gridIds.indexOf(qzsmUnids.get(at)) < gridIds.indexOf(fileUnid)) at++;
                qzsmUnids.add(at, fileUnid);

            }

            @Override
            public void onAllComplete(List<File> unCompleteFiles) {
                if (publishAfterUpload) {
                    if (qzsmGridFragment.isAllUploadSuccess()) {
                        // 全部完成成功，准备提交
                        submitWithPhoto();
                    } else {
                        ToastUtils.show(mCommonActivity, "有图片上传失败");
                        if (progressDialog != null) progressDialog.cancel();
                    }
                } else {
                    if (progressDialog != null) progressDialog.cancel();
                }
            }

            @Override
            public void onError(File[] files) {
                if (progressDialog != null) progressDialog.cancel();
                publishAfterUpload = false;
            }

            @Override
            public void closeComplete(File file, int index) {
                isNeedRefreshDetail = true;
                int status = qzsmGridFragment.getPhotoResultAdapter().getUploadStatus(file.getPath());
                delFileStart(1, file, index, status);
            }
        });

        if (picList != null) {
            for (Attachment attachment : picList) {
                qzsmUnids.add(attachment.getFileId());
            }
        }

    }

    /**
     * Entry point for submit from both the button and each grid's onAllComplete. Required fields
     * are checked first. If every photo in both grids is uploaded it posts at once; otherwise it
     * arms publishAfterUpload so that a grid's onAllComplete calls back here.
     */
    private void submitWithPhoto() {
        if (!canSubmit()) {//这里判断如果有些必填没有填的话，直接返回
            return;
        }
        if (processGridFragment.isAllUploadSuccess() && qzsmGridFragment.isAllUploadSuccess()) {//当都确定成功的时候，提交

            doSubmit();
        } else {
            //先判断下是不正在上传，正在上传，不再重复传递了，只需要改变publishAfterUpload，让上传完成后自动提交
            if (!processGridFragment.isUploading() && !qzsmGridFragment.isUploading()) {
                publishAfterUpload = true;
                processGridFragment.reUpload();
                qzsmGridFragment.reUpload();
            } else {

                publishAfterUpload = true;
                if (processGridFragment.getOnPhotoUploadListener() != null) {
                    // When uploads are already running, calling each listener's onStart with null
                    // only shows the progress dialog; it starts no upload.
                    processGridFragment.getOnPhotoUploadListener().onStart(null);
                }
                if (qzsmGridFragment.getOnPhotoUploadListener() != null) {
                    qzsmGridFragment.getOnPhotoUploadListener().onStart(null);
                }
            }

        }
    }


    /**
     * 删除文件
     *
     * @param delFile
     * @param position
     */
    public void delFileStart(int type, File delFile, int position, int uploadStatus) {
        // type 0 means the process grid and any other value means the second grid. The event's tag
        // and position tell the matching fragment which photo to remove, with no server call.
        if (uploadStatus == PhotoResultAdapter.STATUS_FAIL) {//都没有传递到服务器成功，不需要管
            PhotoFragment.PhotoChooseDelRefreshEvent event = new PhotoFragment.PhotoChooseDelRefreshEvent();
            if (type == 0) {
                event.setTag("process");
            } else {
                event.setTag("qzsm");
            }
            event.setPosition(position);
            EventBus.getDefault().post(event);
            ToastUtils.show(mCommonActivity, "附件删除成功");
            return;
        }
        // Otherwise the file is on the server. A token is fetched first, and the delete is then
        // sent with it and the id found at the photo's position.
        AppHttpUtils.getJson(this, InnochinaServiceConfig.GET_UPLOAD_TOKEN, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive token, JsonObject jsonObject) {
                super.onSuccess(token, jsonObject);
                DelFileParams delFileParams = new DelFileParams();
                delFileParams.setToken(token.getAsString());
                delFileParams.setUserunid(AppSessionUtils.getInstance().getLoginInfo(HouseSafeOperationActivity.this).getUserId());
                if (type == 0) {
                    // A position past the end of the id list means the id is not known yet, so
                    // nothing is deleted and no message is shown. Example: with two ids, position
                    // 2 gives 3 > 2, so it returns.
                    if (null == processUnids || processUnids.size() == 0 || position + 1 > processUnids.size())
                        return;
                    delFileParams.setUnid(processUnids.get(position));
                } else {
                    if (null == qzsmUnids || qzsmUnids.size() == 0 || position + 1 > qzsmUnids.size()) return;
                    delFileParams.setUnid(qzsmUnids.get(position));
                }

                delFileParams.setFn("delUploadFile");
                delFileReal(type, delFileParams, delFile, position);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                ToastUtils.show(HouseSafeOperationActivity.this, "获取删除token失败");
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                ToastUtils.show(HouseSafeOperationActivity.this, "获取删除token失败");
                return super.onSysFail(jsonObject);
            }
        });

    }

    /**
     * Posts the delete to the common service, and only a true result field counts as success. On
     * success the id, the adapter's url and status entries for the file path, and the grid cell
     * (through the event) are all removed at the same position, so the list and the grid stay
     * aligned.
     */
    private void delFileReal(int type, DelFileParams delFileParams, File delFile, int position) {
        AppHttpUtils.postStr(this,
                OACommonConfig.getOAServiceUrl() + "/appinterface.action", delFileParams, new AppHttpResultHandler<String>() {
                    public void onSuccess(String data, JsonObject reqObject) {
                        if (reqObject.get("result").getAsBoolean()) {
                            PhotoFragment.PhotoChooseDelRefreshEvent event = new PhotoFragment.PhotoChooseDelRefreshEvent();
                            if (type == 0) {
                                // remove(int) removes by index, not by value.
                                processUnids.remove(position);
                                processGridFragment.getPhotoResultAdapter().removeUrlMap(delFile.getPath());
                                processGridFragment.getPhotoResultAdapter().removeStatusMap(delFile.getPath());
                                event.setTag("process");
                            } else {
                                qzsmUnids.remove(position);
                                qzsmGridFragment.getPhotoResultAdapter().removeUrlMap(delFile.getPath());
                                qzsmGridFragment.getPhotoResultAdapter().removeStatusMap(delFile.getPath());
                                event.setTag("qzsm");
                            }
                            event.setPosition(position);
                            EventBus.getDefault().post(event);
                            ToastUtils.show(mCommonActivity, "附件删除成功");
                        } else {
                            ToastUtils.show(mCommonActivity, "附件删除失败");
                        }
                    }

                    public boolean onFail(JsonObject reqObject) {
                        ToastUtils.show(mCommonActivity, "附件删除失败");
                        return super.onFail(reqObject);
                    }

                    public boolean onSysFail(JsonObject reqObject) {
                        ToastUtils.show(mCommonActivity, "附件删除失败");
                        return super.onSysFail(reqObject);
                    }
                }, "");


    }

    /**
     * Fills the status options from the first title keyword found and sets the label. A title with
     * no keyword leaves the dialog with no options. Choosing an option writes its text into
     * nodeTv, which canSubmit and doSubmit read.
     */
    private void initBottomPopDialog(String title) {
        List<PopItemsBottomDialog.DialogBean> dialogBeanList = new ArrayList<>();
        List<String> stringList = new ArrayList<String>();
        if (title.contains("信息核实")) {
            nodeNameTv.setText("信息核实");
            stringList.add("属实");
            stringList.add("部分属实");
            stringList.add("不属实");
        } else if (title.contains("处置措施")) {
            nodeNameTv.setText("处置措施");
            stringList.add("拟采取");
            stringList.add("已采取");
        } else if (title.contains("核办验收")) {
            nodeNameTv.setText("信息是否已处置完成");
            stringList.add("已完成");
            stringList.add("未完成");
        }

        for (String s : stringList) {
            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
            dialogBean.setText(s);

            dialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nodeTv.setText(s);
                }
            });
            dialogBeanList.add(dialogBean);
        }

        popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeanList);
    }

    /**
     * Requires a chosen status and a non-empty remark, and shows a message naming the missing
     * field. Photos are not checked here.
     */
    public boolean canSubmit() {

        if (StringUtils.isEmpty(nodeTv.getText().toString())) {
            String addInfoStr = "";
            if (title.contains("信息核实")) {
                addInfoStr = "信息核实";
            } else if (title.contains("处置措施")) {
                addInfoStr = "处置措施";
            } else if (title.contains("核办验收")) {
                addInfoStr = "信息是否已处置完成";
            }
            ToastUtils.show(this, "请选择" + addInfoStr);
            return false;
        }

        if (StringUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.show(this, "请输入意见内容");
            return false;
        }


        return true;
    }

    /**
     * Clears publishAfterUpload first, so a later onAllComplete from either grid does not submit
     * again. The type follows the same title keywords as the detail query. Only a true response
     * counts as success: the detail screen is told to refresh and this screen closes.
     */
    public void doSubmit() {
        publishAfterUpload = false;
        if (progressDialog != null) progressDialog.cancel();
        HouseSafeFeedbackParams houseSafeFeedbackParams = new HouseSafeFeedbackParams();
        houseSafeFeedbackParams.setId(mFeedbackId);
        houseSafeFeedbackParams.setCheckStatus(nodeTv.getText().toString());
        houseSafeFeedbackParams.setRemark(contentEt.getText().toString());
        if (title.contains("信息核实")) {
            houseSafeFeedbackParams.setType("info");
        } else if (title.contains("处置措施")) {
            houseSafeFeedbackParams.setType("disposal");
        } else if (title.contains("核办验收")) {
            houseSafeFeedbackParams.setType("check");
        }
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_FEEDBACK, houseSafeFeedbackParams, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                if (jsonPrimitive.getAsBoolean()) {
                    EventBus.getDefault().post(new HouseSafeDetailActivity.ReceivingDetailRefreshEvent());
                    ToastUtils.show(mCommonContext, "反馈成功");
                    finish();
                } else {
                    ToastUtils.show(mCommonContext, "反馈失败");

                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                ToastUtils.show(mCommonContext, "反馈失败");
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                ToastUtils.show(mCommonContext, "反馈失败");
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both fragments, each with its own request code, before the
        // status-list result is handled here.
        processGridFragment.onActivityResult(requestCode, resultCode, data);
        qzsmGridFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INT_REQUEST_CODE) {

            if (data != null && resultCode == RESULT_OK) {
                checkedList = (List<Option>) data.getSerializableExtra("KEY_CHECKED_DATA");
                StringBuffer stringBuffer = new StringBuffer();
                if (checkedList != null && checkedList.size() != 0) {
                    // Joins the checked option names with commas, so [A, B, C] gives A,B,C. An
                    // empty or missing list clears the status text.
                    for (int i = 0; i < checkedList.size(); i++) {
                        stringBuffer.append(checkedList.get(i).getName());
                        if (i != checkedList.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                }
                nodeTv.setText(stringBuffer.toString());

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the detail screen to reload only if an upload finished or a photo close was handled
        // here; doSubmit posts its own refresh.
        if (isNeedRefreshDetail){
            EventBus.getDefault().post(new HouseSafeDetailActivity.ReceivingDetailRefreshEvent());
        }
        super.onBackPressed();
    }
}
