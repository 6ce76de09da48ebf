/*
 * Renders a detail screen as a list of tab rows and picks a layout for each tab's view type,
 * falling back to the parent adapter for unknown types. It replaces the parent's opinion and
 * sign-record rows. In the opinion row, the logged-in user drafts an opinion with an optional
 * date, saves it over HTTP, or deletes it after confirming in a dialog. A send action saves first
 * and then clicks the hosting activity's send or operate control. The draft text, id and date
 * fields, plus sendAfterSave, are shared by the render code, the save/delete callbacks, the date
 * picker and the nested opinion list adapter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.fzgwt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 事项详情适配器（FZGWT 定制）
 */
public class HandleDetailAdapter_FZGWT extends HandleDetailAdapter {

    public boolean isMyFeedBackFirstLoad = true;
    /**
     * Recomputed on each renderOpinionView call. It is true when the opinion list holds a
     * deletable opinion by the logged-in user, which hides the draft editor and takes that
     * opinion's time as the draft date.
     */
    private boolean hasCurrentUserOpinion;
    /**
     * Replaced by a new picker each time showDraftOpinionDateDilog runs.
     */
    private DatePicker draftOpinionDateDP;
    /**
     * Set to true once deleteOpinion has shown its confirmation dialog, whichever button is then
     * pressed.
     */
    private boolean isDelDialogShow = false;
    /**
     * Set by a draft's send click (here or in the opinion list) for the save it starts, which takes
     * it and runs it on success.
     */
    Runnable sendAfterSave;

    /**
     * Passes the layout id and tabs straight to the parent.
     */
    public HandleDetailAdapter_FZGWT(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    public HandleDetailAdapter_FZGWT(@Nullable List<Tab> data, AffairsDTO affairsDTO, String typeTag) {
        super(data, affairsDTO, typeTag);
        // Starts the draft date empty. The first renderOpinionView then fills it with today's date
        // or with the user's existing opinion time.
        draftOpinionDateStr = "";
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Maps each tab view type to its layout. TYPE_FEEDBACK and TYPE_MYFEEDBACK share the
        // feedback layout, TYPE_DISTRIBUTE and TYPE_BAOSONG_SIGN share the distribute-record
        // layout, and TYPE_LOADING is the loading row. Any other type falls back to the parent
        // adapter.
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
        } else if (viewType == TYPE_DOCUMENT_TYPE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        } else if (viewType == TYPE_OPINION_LIST) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        } else if (viewType == TYPE_FLOW_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        } else if (viewType == TYPE_FLOW_IMG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        } else if (viewType == TYPE_SIGN_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        } else if (viewType == TYPE_FEEDBACK || viewType == TYPE_MYFEEDBACK) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        } else if (viewType == TYPE_DISTRIBUTE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_SIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        } else if (viewType == TYPE_BAOSONG_SIGN) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_EVALUATE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        } else if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        } else if (viewType == TYPE_LOADING) {
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }


    /**
     * 重写父类的方法
     * 1.草拟意见时间可修改  2.意见可删除
     */
    @Override
    public void renderOpinionView(final BaseViewHolder helper, Tab item) {

        // Binds the opinion tab in several stages: the draft editor, the opinion list adapter, the
        // save and send buttons, the editor's visibility, and the collapse toggle. The closures
        // capture views from this holder, so each bind wires fresh listeners to the current views.
        final LinearLayout contentView = helper.getView(R.id.fragment_handle_opinion_list_contentview);
        final LinearLayout draftOpinionView = helper.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);

        // Restores unsaved draft text when the row is rebound. The watcher below then keeps
        // draftOpinionStr in step with every edit.
        draftOpinionEt.setText(draftOpinionStr);
        draftOpinionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field with setText("") also clears draftOpinionStr through this
                // watcher, as the delete listener does.
                draftOpinionStr = s.toString();
            }
        });

        final RecyclerView opinionRecyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
        opinionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Stays an empty list when the DTO has no opinions, so the nested adapter never receives
        // null.
        List<Opinion> adapterList = new ArrayList<>();
        hasCurrentUserOpinion = false;
        if (affairsDTO.getOpinionList() != null) {
            adapterList = affairsDTO.getOpinionList();

            for (int i = 0; i < adapterList.size(); i++) {
                Opinion opinion = adapterList.get(i);
                // Looks for the first deletable opinion that belongs to the logged-in user, and
                // takes its creation time as the draft date. The login user id must not be null.
                // hasCurrentUserOpinion is reset before each scan.
                if (AppSessionUtils.getInstance().getLoginInfo(mContext).
                        getUserId().equals(opinion.getUserId()) && opinion.isDeleteOpinionButton()) {
                    hasCurrentUserOpinion = true;
                    draftOpinionDateStr = opinion.getCreateTime();
                    break;
                }
            }
        }

        final TextView dateTv = helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_date_tv);
        // Today's date in yyyy-MM-dd form, the same pattern the date picker and
        // showDraftOpinionDateDilog parse.
        String dateTimeByLong = DateUtil.getDateTimeByLong(System.currentTimeMillis(),
                "yyyy-MM-dd");

        // With no own opinion, today's date becomes both the shown and the stored draft date.
        // Otherwise the found opinion's createTime is shown exactly as it came in the list.
        if (!hasCurrentUserOpinion) {//默认草拟日期为当前日期
            dateTv.setText(dateTimeByLong);
            draftOpinionDateStr = dateTimeByLong;
        } else {
            dateTv.setText(draftOpinionDateStr);
        }
        // hasModifyTime hides the date and its arrow together. The click listener is still
        // attached but cannot be reached while the view is gone.
        dateTv.setVisibility(hasModifyTime ? View.VISIBLE : View.GONE);
        helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_date_arrow_tv).setVisibility(
                hasModifyTime ? View.VISIBLE : View.GONE);

        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDraftOpinionDateDilog(dateTv);
            }
        });

        // Copies the current draft state into the nested adapter and gives it a reference back to
        // this adapter. saveDraftOpinion later pushes the updated state to the nested adapter the
        // same way.
        final HandleOpinionListAdapter_FZGWT mAdapter = new HandleOpinionListAdapter_FZGWT(R.layout.item_opinion_list_2_fzgwt,
                adapterList);
        mAdapter.setDraftOpinionShow(draftOpinionShow);
        mAdapter.setLegitimateMan(isLegitimateMan());
        mAdapter.setDraftOpinionStr(draftOpinionStr);
        mAdapter.setDraftOpinionDateStr(draftOpinionDateStr);
        mAdapter.setHasModifyTime(hasModifyTime);
        mAdapter.setDraftOpinionId(draftOpinionId);
        mAdapter.setAdapter_fzgwt(this);
        // After an opinion is deleted in the list, the editor reappears if drafting is allowed.
        // The id is cleared so the next save creates a new opinion, and the text is cleared, which
        // also empties draftOpinionStr.
        mAdapter.setOnDeleteBtnClickListener(new HandleOpinionListAdapter_FZGWT.OnDeleteBtnClickListener() {
            @Override
            public void deleteBtnClick() {
                if (draftOpinionShow && isLegitimateMan()) {
                    draftOpinionView.setVisibility(View.VISIBLE);
                }
                draftOpinionId = "";
                draftOpinionEt.setText("");
            }
        });

        opinionRecyclerView.setAdapter(mAdapter);
        opinionRecyclerView.setVisibility(View.VISIBLE);

        final RelativeLayout saveOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);

        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decision runs in three cases. Empty text with no id does nothing. Empty text
                // with an id asks to delete that opinion. Any text saves it with the date
                // currently shown in dateTv.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())) {
                    if (TextUtils.isEmpty(draftOpinionId)) {
                        //对草拟意见为空且无草拟意见ID不操作，否则执行删除
                        return;
                    } else {
                        //删除草拟意见
                        deleteOpinion(draftOpinionId);
                    }
                } else {
                    //保存
                    saveDraftOpinion(draftOpinionEt.getText().toString(), dateTv.getText().toString(),
                            draftOpinionEt, draftOpinionView, mAdapter);
                }
            }
        });


        RelativeLayout sendOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires mContext to be a HandleDetailActivity, otherwise the casts throw. A
                // non-empty bottomDialogBtns list means the operate icon is clicked. Otherwise the
                // view tagged "send" in bottomLL is clicked, if it exists.
                Runnable send = new Runnable() {
                    @Override
                    public void run() {
                        if (((HandleDetailActivity) mContext).bottomDialogBtns.size() != 0) {
                            ((HandleDetailActivity) mContext).operateIv.performClick();
                        } else {
                            View sendView = ((HandleDetailActivity) mContext).bottomLL.findViewWithTag("send");
                            if (sendView != null) {
                                sendView.performClick();
                            }
                        }
                    }
                };
                // Runs the save/delete logic before sending. The save is an HTTP call, so a save
                // started by this click takes the send along and runs it only once it succeeds.
                sendAfterSave = send;
                // performClick runs the save listener synchronously, so its outcome decides the
                // checks below.
                saveOpinion.performClick();
                // A null field here means saveDraftOpinion took the send, which now runs only in
                // its success callback.
                if (sendAfterSave == null) {
                    return;
                }
                // Reaching this line means no save took the send: the text was empty, or the DTO
                // lacked flow info. Clearing the field stops a later unrelated save from sending.
                sendAfterSave = null;
                // Empty text with an id means the delete dialog is open, so nothing is sent. Empty
                // text with no id, or text whose save was skipped, sends at once.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString()) && !TextUtils.isEmpty(draftOpinionId)) {
                    return;
                }
                send.run();
            }
        });

        // The editor shows only when drafting is enabled, the user is permitted, and the user has
        // no deletable opinion yet. Otherwise that opinion is edited in the list.
        if (draftOpinionShow && isLegitimateMan() && !hasCurrentUserOpinion) {
            draftOpinionView.setVisibility(View.VISIBLE);
        } else {
            draftOpinionView.setVisibility(View.GONE);
        }

        final LinearLayout opinionTabView = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);

        // Tapping the tab header collapses or expands the content, and the arrow icon is switched
        // to match.
        opinionTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    moreFIT.setText(R.string.icon_arrow_down);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    moreFIT.setText(R.string.icon_arrow_up);
                }
            }
        });
    }

    /**
     * 重写父类的方法
     * 签收记录使用自定义的 HandleSignRecordListAdapter_FZGWT，并传入标题
     */
    @Override
    public void renderSignRecordView(BaseViewHolder helper, Tab item) {
        // Needs getAffairsDetailDTO() and its field list to be non-null, because the loop reads
        // them without checks.
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        String title = "";
        // The loop does not break, so the last field named "title" wins. The title stays empty if
        // no field has that name.
        for (BaseFieldItem itemField : affairsDTO.getAffairsDetailDTO().getFieldList()) {
            if ("title".equals(itemField.getFieldName())) {
                title = itemField.getFieldValue();
            }
        }
        mRecyclerView.setAdapter(new HandleSignRecordListAdapter_FZGWT(R.layout.item_signed_record_2_fzgwt,
                affairsDTO.getReceiptRecordList(), title, typeTag));
        mRecyclerView.setVisibility(View.VISIBLE);

        final LinearLayout signRecordTabView = helper.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_sign_record_tab_more);
        // Starts pointing up because the list starts visible. The header toggle keeps the icon and
        // the visibility paired.
        moreFIT.setText(R.string.icon_arrow_up);

        signRecordTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    moreFIT.setText(R.string.icon_arrow_down);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    moreFIT.setText(R.string.icon_arrow_up);
                }
            }
        });
    }


    /**
     * Nothing is sent until the positive button is pressed. The id is substituted into the {id}
     * placeholder of the delete URL.
     */
    private void deleteOpinion(String id) {
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        AppHttpUtils.deleteJson(mContext, OAInnochinaServiceConfig.DELETE_DEL_OPINION_FZGWT.replace("{id}", id), new AppHttpResultHandler<JsonPrimitive>() {

                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive,JsonObject jsonObject) {
                                // The delete counts as done only when the response is the boolean
                                // true. A null or false response shows the failure toast.
                                if(jsonPrimitive==null){
                                    ToastUtils.show(mContext, "删除失败");
                                } else {
                                    if(jsonPrimitive.getAsBoolean()){
                                        ToastUtils.show(mContext, "删除成功");
                                        // Posts a refresh event for subscribers instead of editing
                                        // the local list.
                                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                    } else {
                                        ToastUtils.show(mContext, "删除失败");
                                    }
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject errorJson) {
                                ToastUtils.show(mContext, "删除失败");
                                // Shows the toast, then returns whatever the parent handler
                                // returns for the error.
                                return super.onFail(errorJson);
                            }

                            @Override
                            public boolean onSysFail(JsonObject errorMsg) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onSysFail(errorMsg);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
        isDelDialogShow = true;
    }

    /**
     * Public, so it can be called from outside this adapter as well as from the save button. It
     * passes the current draftOpinionId with the content and date. The string returned on success
     * becomes the id that later saves and deletes use.
     */
    public void saveDraftOpinion(final String opinionContent, final String createTime, final EditText draftOpinionEt,
                                 final View draftOpinionView, final HandleOpinionListAdapter_FZGWT adapter) {
        // Without a detail DTO and flow info it returns without a request. sendAfterSave is then
        // left set, which the send click checks.
        if ((affairsDTO != null) && (affairsDTO.getAffairsDetailDTO() != null)
                && (affairsDTO.getAffairsDetailDTO().getFlowBaseInfo() != null)) {
            // Takes the pending send and clears the field before the request starts. The send
            // click then sees null and returns, and only this save's success can run the send.
            final Runnable send = sendAfterSave;
            sendAfterSave = null;
            OACommonUtils.saveCurNodeOpinion_FZGWT(mContext, affairsDTO.getAffairsDetailDTO().getId(),
                    affairsDTO.getAffairsDetailDTO().getFlowBaseInfo().getCurNodeId(),
                    affairsDTO.getAffairsDetailDTO().getFlowBaseInfo().getCurNodeName(),
                    opinionContent, draftOpinionId, createTime, new AppHttpResultHandler<JsonPrimitive>() {

                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive,JsonObject jsonObject) {
                            super.onSuccess(jsonPrimitive,jsonObject);

                            // Success needs a non-empty id string. Otherwise a failure toast
                            // appears and the captured send is dropped.
                            if (jsonPrimitive != null && !TextUtils.isEmpty(jsonPrimitive.getAsString())) {

                                draftOpinionId = jsonPrimitive.getAsString();
                                // Copies the field's current text as the saved draft, then hides
                                // the editor. The saved opinion now appears in the list instead.
                                draftOpinionStr = draftOpinionEt.getText().toString();

                                ToastUtils.show(mContext, "保存成功");
                                draftOpinionEt.clearFocus();
                                draftOpinionView.setVisibility(View.GONE);

                                String userId = AppSessionUtils.getInstance().
                                        getLoginInfo(mContext).getUserId();
                                String userName = AppSessionUtils.getInstance().
                                        getLoginInfo(mContext).getNickname();
                                boolean exist = false;

                                if (adapter.getData() != null) {
                                    List<Opinion> data = adapter.getData();
                                    for (int i = 0; i < data.size(); i++) {
                                        Opinion opinion = data.get(i);
                                        // Uses the same match as the scan in renderOpinionView.
                                        // The first deletable opinion by this user is updated in
                                        // place with the new content and date.
                                        if (userId.equals(opinion.getUserId()) && opinion.isDeleteOpinionButton()) {
                                            exist = true;
                                            opinion.setContent(opinionContent);
                                            opinion.setCreateTime(createTime);
                                            break;
                                        }
                                    }

                                    // With no match, a new deletable opinion carrying the server
                                    // id is put at index 0, so the user's opinion heads the list.
                                    if (exist == false) {
                                        Opinion opinion = new Opinion();
                                        opinion.setContent(draftOpinionEt.getText().toString());
                                        opinion.setCreateTime(createTime);
                                        opinion.setDeleteOpinionButton(true);
                                        opinion.setId(draftOpinionId);
                                        opinion.setUserId(userId);
                                        opinion.setUserName(userName);
                                        data.add(0, opinion);
                                    }
                                    // Hands the edited list back so the nested adapter redraws it.
                                    adapter.setNewData(data);
                                }

                                // Pushes the updated draft id, text and date to the nested
                                // adapter, so its state matches this adapter's state after the
                                // save.
                                adapter.setDraftOpinionShow(draftOpinionShow);
                                adapter.setLegitimateMan(isLegitimateMan());
                                adapter.setDraftOpinionStr(draftOpinionStr);
                                adapter.setDraftOpinionDateStr(draftOpinionDateStr);
                                adapter.setHasModifyTime(hasModifyTime);
                                adapter.setDraftOpinionId(draftOpinionId);
                                // The send runs last, after the list and the state are updated,
                                // and only on a successful save.
                                if (send != null) {
                                    send.run();
                                }

                            } else {

                                ToastUtils.show(mContext, "保存失败");
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject errorJson) {
                            // On a business or system failure the toast appears and the captured
                            // send is discarded, so nothing is sent.
                            ToastUtils.show(mContext, "保存失败");
                            return super.onFail(errorJson);
                        }

                        @Override
                        public boolean onSysFail(JsonObject errorMsg) {
                            ToastUtils.show(mContext, "保存失败");
                            return super.onSysFail(errorMsg);
                        }
                    });
        }
    }

    public void showDraftOpinionDateDilog(final TextView dateTv) {
        // mContext must be an Activity for this cast to work.
        draftOpinionDateDP = new DatePicker((Activity) mContext, 0);
        draftOpinionDateDP.setTitleText("签批日期");

        draftOpinionDateDP.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined with dashes. The result is shown in dateTv and
                // stored as the draft date, and the save button later reads it back from dateTv.
                String selectDate = year + "-" + month + "-" + day;
                long millisecond = DateUtil.parseDate(selectDate, "yyyy-MM-dd").getTime();
                dateTv.setText(selectDate);
                draftOpinionDateStr = selectDate;
            }
        });


        // Preselects the shown date. Date.getYear() counts from 1900 and getMonth() from 0, so the
        // +1900 and +1 give the calendar year and month; for example, getMonth() 0 becomes month
        // 1.
        if (!TextUtils.isEmpty(dateTv.getText().toString())) {
            Date setDate = DateUtil.parseDate(dateTv.getText().toString(), "yyyy-MM-dd");
            draftOpinionDateDP.setSelectedItem(setDate.getYear() + 1900, setDate.getMonth() + 1, setDate.getDate());
        } else {
            // With no date shown, today is formatted and parsed back, which drops the time of day
            // before the picker is preset.
            Date setDate = DateUtil.parseDate(DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
            draftOpinionDateDP.setSelectedItem(setDate.getYear() + 1900, setDate.getMonth() + 1, setDate.getDate());
        }
        draftOpinionDateDP.show();
    }


}
