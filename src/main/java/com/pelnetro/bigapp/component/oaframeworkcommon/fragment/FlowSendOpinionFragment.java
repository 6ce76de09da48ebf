/*
 * A fragment where the user picks or types an approval opinion, and which keeps a list of saved
 * opinions in step with the server. The arguments carry the saved-opinion list and either an
 * ExecutorDTO, which triggers a request for the current node's opinion, or a plain opinion string
 * used to prefill the box. Tapping a saved entry, or returning from the more-opinions screen,
 * copies its text into the edit box. Saving posts the text and puts the new entry at the top, and
 * deleting removes an entry once the server answers "true". The host reads the result through
 * getContent, getContentWithoutTip and getOpinionId.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.fragment;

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
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业OA-获取审批意见/输入意见Fragment
 */
public class FlowSendOpinionFragment extends BaseFragment<ModuleDTO> {

    /**
     * Request code checked in onActivityResult to recognise the result of the more-opinions
     * screen.
     */
    public static final int REQUEST_CODE_MORE_OPINION_LIST = 10034;
    private TextView moreOpinionTv;//更多常用意见
    private RecyclerView opinionListRv;
    private EditText opinionET;
    private FlowOpinionListAdapter opinionListAdapter;

    private Activity mActivity;
    private List<OpinionListDTO> listOpinion;
    /**
     * Non-null only when the fragment was created with the executor overload, and only then is the
     * current node opinion fetched.
     */
    private ExecutorDTO executorDTO;
    /**
     * Applied to the tip title only if set before the view is created.
     */
    private String opinionTitleName;//意见标题
    /**
     * Read once during view creation, so it must be set before the fragment is shown to affect the
     * first layout.
     */
    private boolean isNeedShowTip = true;
    /**
     * Holds "" until the server supplies an id or setOpinionId is called, so callers never see
     * null from the server path.
     */
    private String opinionId = "";
    private String opinionStr;//意见

    /**
     * The opinionStr argument stays unset here, so the box starts empty until the node opinion
     * arrives from the server.
     */
    public static FlowSendOpinionFragment newInstance(List<OpinionListDTO> data, ExecutorDTO executorDTO) {
        FlowSendOpinionFragment fragment = new FlowSendOpinionFragment();
        Bundle args = new Bundle();
        // The list must be Serializable at runtime (for example an ArrayList), or this cast throws
        // ClassCastException.
        args.putSerializable("opinionListDTOList", (Serializable) data);
        args.putSerializable("executorDTO", executorDTO);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No executor is stored, so getCurrNodeOpinion sends no request and the box keeps the given
     * text.
     */
    public static FlowSendOpinionFragment newInstance(List<OpinionListDTO> data, String opinionStr) {
        FlowSendOpinionFragment fragment = new FlowSendOpinionFragment();
        Bundle args = new Bundle();
        args.putSerializable("opinionListDTOList", (Serializable) data);
        args.putString("opinionStr", opinionStr);
        fragment.setArguments(args);
        return fragment;
    }

    private View view;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flow_send_opinion, container, false);
        mActivity = getActivity();
        // Requires the arguments Bundle that the newInstance factories set; a fragment built
        // another way gets a NullPointerException here.
        listOpinion = (List<OpinionListDTO>) getArguments().getSerializable("opinionListDTOList");
        executorDTO = (ExecutorDTO) getArguments().getSerializable("executorDTO");
        opinionStr = getArguments().getString("opinionStr");
        opinionET = (EditText) view.findViewById(R.id.opinion_text);
        if(!TextUtils.isEmpty(opinionStr)){
            opinionET.setText(opinionStr);
            // Moves the cursor to the end of the prefilled text.
            opinionET.setSelection(opinionStr.length());
        }
        moreOpinionTv = (TextView) view.findViewById(R.id.option_more_list_tv);
        opinionListRv = (RecyclerView) view.findViewById(R.id.opinion_list_rv);
        opinionListRv.setLayoutManager(new NotScrollVerLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        opinionListRv.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        // The adapter gets the same list instance that later save and delete calls change before
        // calling setNewData.
        opinionListAdapter = new FlowOpinionListAdapter(getActivity(), listOpinion);
        opinionListRv.setAdapter(opinionListAdapter);
        TextView optionTip = (TextView) view.findViewById(R.id.option_tip_title);
        if (!TextUtils.isEmpty(opinionTitleName)) {
            optionTip.setText(opinionTitleName);
        }
        // The request is asynchronous; when it succeeds it replaces whatever is in the box at that
        // moment, including any prefilled opinionStr.
        getCurrNodeOpinion();
        // Marks the title as required unless the host turned the flag off beforehand.
        if (isNeedShowTip) {
            showRequiredTip();
        }
        bindView();
        return view;
    }

    /**
     * Before the view exists, showRequiredTip returns at once and only the flag takes effect, so
     * the mark appears when the view is created.
     */
    public void showTipNeedSelect(){
        showRequiredTip();
        isNeedShowTip = true;
    }
    /**
     * 获取当前节点意见
     */
    private void getCurrNodeOpinion() {
        GetOpinionParams params = new GetOpinionParams();
        if(executorDTO!=null){
            params.setId(executorDTO.getId());
            params.setNodeId(executorDTO.getCurNodeId());
            params.setNodeName(executorDTO.getCurNodeName());
            AppHttpUtils.postJson(mActivity, OAServiceConfig.GET_CUR_NODE_OPINION, params, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object o, JsonObject jsData) {
                    // The server payload is turned back into JSON text and parsed into the DTO.
                    CurNodeOpinionDTO curNodeOpinionDTO = GsonUtil.jsonToBean(o.toString(), CurNodeOpinionDTO.class);
                    opinionET.setText(curNodeOpinionDTO.getContent());
                    // An empty or null id from the server is stored as "", which keeps
                    // getOpinionId non-null.
                    if(TextUtils.isEmpty(curNodeOpinionDTO.getOpinionId())){
                        opinionId = "";
                    }else{
                        opinionId = curNodeOpinionDTO.getOpinionId();
                    }
                }
            });
        }
    }

    private void showRequiredTip() {
        // Guards calls from showTipNeedSelect made before onCreateCustomView has stored the view.
        if(view == null){
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.icon_required_tag);
        TextView  optionTip = (TextView) view.findViewById(R.id.option_tip_title);
        if (optionTip != null) {
            // Puts the required mark to the left of the tip title text.
            optionTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private void bindView() {
        // The more link stays hidden for up to two entries; for example, two entries hide it and
        // three show it. A null list also shows it.
        if (listOpinion != null && listOpinion.size() <= 2) {
            moreOpinionTv.setVisibility(View.GONE);
        } else {
            moreOpinionTv.setVisibility(View.VISIBLE);
        }
        moreOpinionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen text comes back through onActivityResult under this request code.
                MoreOpinionListActivity.startAction(getActivity(), REQUEST_CODE_MORE_OPINION_LIST);
            }
        });
        opinionListAdapter.setOnItemDeleteClickListener(new FlowOpinionListAdapter.OnItemDeleteClickListener() {
            @Override
            public void deleteItem(final int position, String id) {
                // Server-side delete of the tapped entry; the list changes only after the server
                // confirms.
                delelteOpinion(position,id);
            }
        });
        opinionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped entry into the box and places the cursor after it.
                opinionET.setText(listOpinion.get(position).getOpinion());
                opinionET.setSelection(listOpinion.get(position).getOpinion().length());
            }
        });
        view.findViewById(R.id.save_opinion_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Final so the asynchronous save callback can use the same text to build the new
                // list entry.
                final String content = opinionET.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    // Empty input shows the box's hint as a toast and sends nothing.
                    ToastUtils.show(mActivity,opinionET.getHint().toString());
                    return;
                }
                SaveMyOpinionParams params = new SaveMyOpinionParams();
                params.setOpinion(content);
                AppHttpUtils.postJson(mActivity, OAServiceConfig.SAVE_OPINION, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsData) {
                        SaveOpinionDTO saveOpinionDTO = GsonUtil.jsonToBean(o.toString(),SaveOpinionDTO.class);
                        // A false result is taken to mean the text is already saved, and the list
                        // is left unchanged.
                        if(saveOpinionDTO.getResult()){
                            ToastUtils.show(mActivity,"保存意见成功");
                            if(o != null ){
                                OpinionListDTO opinionListDTO = new OpinionListDTO();
                                opinionListDTO.setOpinion(content);
                                // The server uuid becomes the entry id, so a later delete can send
                                // it in the URL.
                                opinionListDTO.setId(saveOpinionDTO.getUuid());
                                if (listOpinion == null) {
                                    listOpinion = new ArrayList<OpinionListDTO>();
                                }
                                // New entries go to the top, matching the order in which the list
                                // is shown.
                                listOpinion.add(0,opinionListDTO);
                                opinionListAdapter.setNewData(listOpinion);
                                // Rechecks the two-entry threshold because the list has just grown
                                // by one.
                                if(listOpinion.size()<= 2) {
                                    moreOpinionTv.setVisibility(View.GONE);
                                } else {
                                    moreOpinionTv.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            ToastUtils.show(mActivity,"该意见已存在");
                        }
                    }
                },"");
            }
        });
    }

    /**
     * 填写了意见
     */
    public String getContent() {
        // Returns null after showing the hint toast when the box is empty; callers treat null as
        // "not filled".
        String content = opinionET.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(mActivity, opinionET.getHint().toString());
            return null;
        } else {
            return content;
        }
    }

    /***
     * 不需要填写意见
     */
    public String getContentWithoutTip() {
        // Returns the box text as is, possibly empty, without any toast.
        return opinionET.getText().toString();
    }

    /**
     * 删除意见
     */
    private void delelteOpinion(final int position, String id) {
        // The id replaces the {ids} placeholder in the delete URL template.
        String url = OAServiceConfig.DELETE_OPINION.replace("{ids}", id);
        AppHttpUtils.deleteJson(mActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsData) {
                // Only a payload whose text is exactly "true" counts as success; any other answer
                // leaves the list and view unchanged.
                if("true".equals(data.toString())){
                    //删除成功
                    ToastUtils.show(mActivity,"删除成功");
                    // Removes by the position captured when the delete was tapped.
                    listOpinion.remove(position);
                    opinionListAdapter.setNewData(listOpinion);
                    if(listOpinion.size()<= 2) {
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
        // Cancelled or foreign results are ignored; the extra may be "" when the picked opinion
        // had no text.
        if(requestCode == REQUEST_CODE_MORE_OPINION_LIST && resultCode == Activity.RESULT_OK){
            String content = data.getStringExtra("data");
            opinionET.setText(content);
            opinionET.setSelection(content.length());
        }
    }

    public String getOpinionId() {
        // The current node's opinion id, or "" when none is known.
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

    public void setNeedShowTip(boolean needShowTip) {
        isNeedShowTip = needShowTip;
    }

    public String getOpinionStr() {
        // The value from the arguments or the setter; editing the box does not change it, so
        // getContent returns the live text.
        return opinionStr;
    }

    public void setOpinionStr(String opinionStr) {
        this.opinionStr = opinionStr;
    }
}
