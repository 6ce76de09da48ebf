/*
 * Shows an approval-opinion form: a text box, a list of saved common opinions and an optional
 * signing-date row, and hands the chosen values back to the host through getters. Arguments from
 * either factory are copied into fields in onCreateCustomView, which then builds the list, asks
 * the server for any opinion already recorded on the current node, and wires the listeners in
 * bindView. Saving or deleting a common opinion mutates listOpinion in place, pushes it back into
 * the adapter and re-evaluates whether the "more" link is shown. The host reads getContent or
 * getContentWithoutTip, getDraftOpinionDate and getOpinionId once the user is done.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.MoreOpinionListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.FlowOpinionListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CurNodeOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SaveOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetOpinionParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SaveMyOpinionParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.NotScrollVerLinearLayoutManager;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.picker.DatePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发意见
 */

public class FlowSendOpinionFragment_FZGWT extends BaseFragment<ModuleDTO> {

    /**
     * Captured when the view is created and used as the context for every toast and HTTP call.
     */
    private Activity mActivity;

    private EditText opinionET;
    private TextView moreOpinionTv;//更多常用意见
    private RecyclerView opinionListRv;

    /**
     * The same list instance is given to the adapter; save and delete edit it in place and then
     * call setNewData.
     */
    private List<OpinionListDTO> listOpinion;

    /**
     * Read once during view creation to decide whether the required marker is drawn.
     */
    boolean isNeedShowTip = true;
    private FlowOpinionListAdapter opinionListAdapter;
    private ExecutorDTO executorDTO;
    public static final int REQUEST_CODE_MORE_OPINION_LIST = 10034;

    /**
     * Stays empty until the current-node lookup returns an id; a missing id from the server is
     * also stored as "".
     */
    private String opinionId = "";
    private TextView dateTv;
    private View view;
    private View dateView;
    private String opinionStr;
    /**
     * Built lazily on the first tap on the date row and reused afterwards, so later opens keep the
     * last picked date.
     */
    private DatePicker draftOpinionDateDP;
    private String draftOpinionDateStr;
    /**
     * Only the four-argument factory sets this; without it the date row stays hidden.
     */
    private boolean hasModifyTime;
    private String opinionTitleName;


    /**
     * Factory for an opinion tied to a flow executor, which enables the server lookup of the
     * current node's opinion. The cast throws at runtime if the given list does not implement
     * Serializable.
     */
    public static FlowSendOpinionFragment_FZGWT newInstance(List<OpinionListDTO> listOpinion, ExecutorDTO executorDTO, boolean hasModifyTime, String draftOpinionDateStr) {
        FlowSendOpinionFragment_FZGWT fragment = new FlowSendOpinionFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("opinionListDTOList", (Serializable) listOpinion);
        bundle.putSerializable("executorDTO", executorDTO);
        bundle.putBoolean("hasModifyTime", hasModifyTime);
        bundle.putString("draftOpinionDateStr", draftOpinionDateStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory without an executor: no server lookup is made and the date row is hidden because
     * hasModifyTime falls back to false.
     */
    public static FlowSendOpinionFragment_FZGWT newInstance(List<OpinionListDTO> listOpinion, String opinionStr) {
        FlowSendOpinionFragment_FZGWT fragment = new FlowSendOpinionFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("opinionListDTOList", (Serializable) listOpinion);
        bundle.putString("opinionStr", opinionStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flow_send_opinion_fzgwt, container, false);
        mActivity = getActivity();
        // Every value is re-read from the arguments here, so opinionStr or draftOpinionDateStr set
        // earlier through their setters is replaced by the argument value, or null if the argument
        // was not supplied.
        draftOpinionDateStr = getArguments().getString("draftOpinionDateStr");
        hasModifyTime = getArguments().getBoolean("hasModifyTime", false);
        listOpinion = (List<OpinionListDTO>) getArguments().getSerializable("opinionListDTOList");
        executorDTO = (ExecutorDTO) getArguments().getSerializable("executorDTO");
        opinionStr = getArguments().getString("opinionStr");
        opinionET = view.findViewById(R.id.opinion_text);
        // This prefill can be overwritten later when the asynchronous current-node lookup returns.
        if (!TextUtils.isEmpty(opinionStr)) {
            opinionET.setText(opinionStr);
            opinionET.setSelection(opinionStr.length());
        }
        dateView = view.findViewById(R.id.flow_send_opinion_fzgwt_date_view);
        dateView.setVisibility(hasModifyTime ? View.VISIBLE : View.GONE);
        dateTv = view.findViewById(R.id.flow_send_opinion_fzgwt_date_tv);

        //设置默认当前时间
        if (!TextUtils.isEmpty(draftOpinionDateStr)) {
            dateTv.setText(draftOpinionDateStr);
        } else {
            // With no preset date the row shows today in yyyy-MM-dd form, which is what
            // getDraftOpinionDate returns if the user never opens the picker.
            String currentDate = DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd");
            dateTv.setText(currentDate);
        }
        moreOpinionTv = view.findViewById(R.id.option_more_list_tv);
        opinionListRv = view.findViewById(R.id.opinion_list_rv);
        opinionListRv.setLayoutManager(new NotScrollVerLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        opinionListRv.addItemDecoration(new SimpleDividerDecoration(getActivity()));

        opinionListAdapter = new FlowOpinionListAdapter(getActivity(), listOpinion);
        opinionListRv.setAdapter(opinionListAdapter);
        TextView tvView = (TextView) view.findViewById(R.id.option_tip_title);
        // The title is applied only here, so setOpinionTitleName must run before the view is
        // created.
        if (!TextUtils.isEmpty(opinionTitleName)) tvView.setText(opinionTitleName);
        //获取当前节点意见（回显）
        getCurrNodeOpinion();
        if (isNeedShowTip) {
            showRequiredTip();
        }
        bindView();
        return view;
    }

    /**
     * Sets the flag as well as drawing the marker, so a view created later still shows it even
     * when the current view does not exist yet.
     */
    public void showTipNeedSelect() {
        showRequiredTip();
        this.isNeedShowTip = true;
    }

    private void getCurrNodeOpinion() {
        GetOpinionParams params = new GetOpinionParams();
        if (executorDTO != null) {
            params.setId(executorDTO.getId());
            params.setNodeId(executorDTO.getCurNodeId());
            params.setNodeName(executorDTO.getCurNodeName());
            AppHttpUtils.postJson(mActivity, OAServiceConfig.GET_CUR_NODE_OPINION, params, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject jo) {
                    // The raw result is converted back to JSON text with toString and then parsed
                    // into the DTO.
                    CurNodeOpinionDTO curNodeOpinionDTO = GsonUtil.jsonToBean(result.toString(), CurNodeOpinionDTO.class);
                    opinionET.setText(curNodeOpinionDTO.getContent());
                    if (TextUtils.isEmpty(curNodeOpinionDTO.getOpinionId())) {//获取当前意见无结果，给opinionId赋值为空串
                        opinionId = "";
                    } else {
                        opinionId = curNodeOpinionDTO.getOpinionId();
                    }
                }
            });
        }
    }

    /**
     * Puts the required icon at the left of the tip title; does nothing before onCreateCustomView
     * has stored the view.
     */
    private void showRequiredTip() {
        if (this.view == null) {
            return;
        }
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_required_tag);
        TextView tvView = (TextView) this.view.findViewById(R.id.option_tip_title);
        if (tvView != null) {
            tvView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        }
    }

    private void bindView() {
        // The "more" link is hidden only for a non-null list of at most two items: two items hide
        // it, three show it, and a null list shows it.
        if (listOpinion != null && listOpinion.size() <= 2) {
            moreOpinionTv.setVisibility(View.GONE);
        } else {
            moreOpinionTv.setVisibility(View.VISIBLE);
        }
        moreOpinionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreOpinionListActivity.startAction(getActivity(), REQUEST_CODE_MORE_OPINION_LIST);
            }
        });

        opinionListAdapter.setOnItemDeleteClickListener(new FlowOpinionListAdapter.OnItemDeleteClickListener() {
            @Override
            public void deleteItem(int position, String uuid) {
                delelteOpinion(position, uuid);
            }
        });

        opinionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row copies its text into the box and moves the cursor to the end.
                opinionET.setText(listOpinion.get(position).getOpinion());
                opinionET.setSelection(listOpinion.get(position).getOpinion().length());
            }
        });
        view.findViewById(R.id.save_opinion_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the save callback can put the same text into the new list
                // entry.
                final String content = opinionET.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    // The box's hint doubles as the empty-input message.
                    ToastUtils.show(mActivity, opinionET.getHint().toString());
                    return;
                }
                SaveMyOpinionParams params = new SaveMyOpinionParams();
                params.setOpinion(content);
                AppHttpUtils.postJson(mActivity, OAServiceConfig.SAVE_OPINION, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject jo) {
                        SaveOpinionDTO saveOpinionDTO = GsonUtil.jsonToBean(result.toString(), SaveOpinionDTO.class);
                        // A false result means the server refused the save, which is reported as
                        // the opinion already existing.
                        if (saveOpinionDTO.getResult()) {
                            ToastUtils.show(mActivity, "保存意见成功");
                            if (result != null) {
                                OpinionListDTO opinionListDTO = new OpinionListDTO();
                                opinionListDTO.setOpinion(content);
                                opinionListDTO.setId(saveOpinionDTO.getUuid());
                                if (listOpinion == null) {
                                    listOpinion = new ArrayList<OpinionListDTO>();
                                }
                                // The new entry goes to index 0 so the latest saved opinion is
                                // listed first; the list is created here if the fragment started
                                // with none.
                                listOpinion.add(0, opinionListDTO);
                                opinionListAdapter.setNewData(listOpinion);
                                if (listOpinion.size() <= 2) {
                                    moreOpinionTv.setVisibility(View.GONE);
                                } else {
                                    moreOpinionTv.setVisibility(View.VISIBLE);

                                }
                            }
                        } else {
                            ToastUtils.show(mActivity, "该意见已存在");
                        }
                    }
                }, "");
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDraftOpinionDateDilog(dateTv);
            }
        });
    }

    /**
     * The picker's initial selection comes from draftOpinionDateStr or today, not from the text
     * currently shown in dateTv.
     */
    private void showDraftOpinionDateDilog(final TextView dateTv) {
        if (draftOpinionDateDP == null) {
            draftOpinionDateDP = new DatePicker(getActivity(), 0);
            draftOpinionDateDP.setTitleText("签批时间");
            draftOpinionDateDP.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The picked parts are joined with dashes in the form the picker passes them.
                    String time = year + "-" + month + "-" + day;
                    DateUtil.parseDate(time, "yyyy-MM-dd").getTime();
                    dateTv.setText(time);
                }
            });
            if (!TextUtils.isEmpty(draftOpinionDateStr)) {
                Date date = DateUtil.parseDate(draftOpinionDateStr, "yyyy-MM-dd");
                // Date.getYear counts from 1900 and getMonth starts at zero, so 1900 and 1 are
                // added to get the calendar year and month; a parsed March gives getMonth 2 and
                // the picker receives 3.
                draftOpinionDateDP.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
            } else {
                Date date = DateUtil.parseDate(DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                draftOpinionDateDP.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
            }
        }
        draftOpinionDateDP.show();
    }

    /**
     * 获取意见内容
     */
    public String getContent() {
        // Returns null, after showing the hint as a toast, when the box is empty, so callers must
        // check for null before submitting.
        String content = opinionET.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(mActivity, opinionET.getHint().toString());
            return null;
        }
        return content;
    }

    /**
     * No validation: may return an empty string.
     */
    public String getContentWithoutTip() {
        return opinionET.getText().toString();
    }

    /**
     * Returns the displayed text, which is the preset date, today or the last picked date.
     */
    public String getDraftOpinionDate() {
        return dateTv.getText().toString();
    }

    private void delelteOpinion(final int position, String uuid) {
        String deleteUrl = OAServiceConfig.DELETE_OPINION;
        // The opinion's uuid replaces the {ids} placeholder in the delete URL.
        deleteUrl = deleteUrl.replace("{ids}", uuid);
        AppHttpUtils.deleteJson(mActivity, deleteUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jo) {
                // Only a result that prints as "true" counts as success; the row is removed by the
                // position captured when delete was tapped.
                if ("true".equals(result.toString())) {
                    ToastUtils.show(mActivity, "删除成功");
                    listOpinion.remove(position);
                    opinionListAdapter.setNewData(listOpinion);
                    if (listOpinion.size() <= 2) {
                        moreOpinionTv.setVisibility(View.GONE);
                    } else {
                        moreOpinionTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen text arrives in the "data" extra from the more-opinions screen and replaces
        // the box content, with the cursor moved to the end.
        if (requestCode == REQUEST_CODE_MORE_OPINION_LIST && resultCode == Activity.RESULT_OK) {
            String moreContent = data.getStringExtra("data");
            opinionET.setText(moreContent);
            opinionET.setSelection(moreContent.length());
        }
    }

    /**
     * Empty string when the current node has no recorded opinion.
     */
    public String getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public String getOpinionTitleName() {
        return opinionTitleName;
    }

    public void setOpinionTitleName(String opinionTitleName) {
        this.opinionTitleName = opinionTitleName;
    }

    public boolean isNeedShowTip() {
        return isNeedShowTip;
    }

    /**
     * Only affects views created after this call; use showTipNeedSelect to show the marker on the
     * current view.
     */
    public void setNeedShowTip(boolean needShowTip) {
        isNeedShowTip = needShowTip;
    }

    public String getOpinionStr() {
        return opinionStr;
    }

    /**
     * A value set here before the view is created is replaced by the argument value in
     * onCreateCustomView.
     */
    public void setOpinionStr(String opinionStr) {
        this.opinionStr = opinionStr;
    }

    public String getDraftOpinionDateStr() {
        return draftOpinionDateStr;
    }

    /**
     * Replaced in onCreateCustomView by the argument value, so it only influences the picker's
     * initial selection if set after view creation and before the first tap on the date row.
     */
    public void setDraftOpinionDateStr(String draftOpinionDateStr) {
        this.draftOpinionDateStr = draftOpinionDateStr;
    }
}
