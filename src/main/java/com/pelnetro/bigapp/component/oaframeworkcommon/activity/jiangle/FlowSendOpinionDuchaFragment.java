/*
 * Shows an editable opinion box for a workflow step, with a list of saved common phrases, an
 * opinion-type picker and a link to a fuller phrase list. One of the two factories stores the
 * phrase list plus either an executor or preset text in the arguments, and onCreateCustomView
 * reads them, wires the views, asks the server for the current node's opinion when an executor is
 * present, then calls bindView to attach the handlers. Saving posts the typed text and puts the
 * new phrase first in the list, and deleting removes the tapped phrase once the server answers. A
 * host screen reads the results through getContent, getOpinionTypeStr and getOpinionId.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 流程意见
 */
public class FlowSendOpinionDuchaFragment extends BaseFragment<ModuleDTO>{

    //流程意见列表-查看更多['常用语']请求码
    public static final int REQUEST_CODE_MORE_OPINION_LIST = 10034;

    //当前流程执行人DTO
    private ExecutorDTO executorDTO;
    //意见列表
    private List<OpinionListDTO> listOpinion;
    /**
     * Shown only when the list has three or more phrases, or when the list is null; two or fewer
     * hide it.
     */
    private TextView moreOpinionTv;
    //意见相关
    private RecyclerView opinionListRv;
    /**
     * Built from listOpinion, and after each save or delete listOpinion is handed back with
     * setNewData so rows and list stay aligned by position.
     */
    private FlowOpinionListAdapter opinionListAdapter;
    private EditText opinionET;
    /**
     * Preset text from the second factory; it is only copied into the box while the view is built,
     * so setOpinionStr after that does not change what is shown.
     */
    private String opinionStr;
    private TextView opinionTypeTv;
    /**
     * Tapping this row opens the type picker, and the chosen name ends up in opinionTypeTv.
     */
    private View opinionTypeView; // 意见类型

    private Activity mActivity;
    /**
     * Starts as "" and stays "" until a current-node response carries a non-empty id, unless the
     * host sets it.
     */
    private String opinionId = "";
    /**
     * Kept so showRequiredTip can reach the title later; it is null before onCreateCustomView
     * runs.
     */
    private View view;
    /**
     * Read once in onCreateCustomView, so setNeedShowTip(false) must come before the view is built
     * to keep the required tag hidden.
     */
    boolean isNeedShowTip = true;

    /**
     * 意见栏标题
     */
    private String opinionTitleName;

    /**
     * With an executor the fragment will fetch the current node's opinion. The list is cast to
     * Serializable, so a List implementation that is not Serializable throws ClassCastException
     * here.
     */
    public static FlowSendOpinionDuchaFragment newInstance(List<OpinionListDTO> opinionListDTOList, ExecutorDTO executorDTO){
        FlowSendOpinionDuchaFragment flowSendOpinioFragment = new FlowSendOpinionDuchaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("opinionListDTOList", (Serializable) opinionListDTOList);
        bundle.putSerializable("executorDTO", executorDTO);
        flowSendOpinioFragment.setArguments(bundle);
        return flowSendOpinioFragment;
    }

    /**
     * No executor is stored, so no current-node request is made and the box is prefilled with
     * opinionStr instead.
     */
    public static FlowSendOpinionDuchaFragment newInstance(List<OpinionListDTO> opinionListDTOList, String opinionStr){
        FlowSendOpinionDuchaFragment flowSendOpinioFragment = new FlowSendOpinionDuchaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("opinionListDTOList", (Serializable) opinionListDTOList);
        bundle.putString("opinionStr", opinionStr);
        flowSendOpinioFragment.setArguments(bundle);
        return flowSendOpinioFragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flow_send_opinion_ducha, container, false);
        mActivity = getActivity();

        // Keys the chosen factory did not set come back null: executorDTO after the second
        // factory, opinionStr after the first.
        listOpinion = (List<OpinionListDTO>) getArguments().getSerializable("opinionListDTOList");
        executorDTO = (ExecutorDTO) getArguments().getSerializable("executorDTO");
        opinionStr = getArguments().getString("opinionStr");

        opinionET = (EditText) view.findViewById(R.id.opinion_text);
        // Places the caret after the prefilled text; with the first factory opinionStr is null and
        // the box stays empty until the node opinion arrives.
        if(!TextUtils.isEmpty(opinionStr)){
            opinionET.setText(opinionStr);
            opinionET.setSelection(opinionStr.length());
        }
        moreOpinionTv = (TextView) view.findViewById(R.id.option_more_list_tv);
        opinionTypeView = view.findViewById(R.id.flow_send_opinion_ducha_opiniontype_ll);
        opinionTypeTv = (TextView) view.findViewById(R.id.flow_send_opinion_ducha_opiniontype_tv);
        opinionTypeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                openOpinionTypeDialog();
            }
        });
        opinionListRv = (RecyclerView) view.findViewById(R.id.opinion_list_rv);
        opinionListRv.setLayoutManager(new NotScrollVerLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        opinionListRv.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        opinionListAdapter = new FlowOpinionListAdapter(getActivity(), listOpinion);
        opinionListRv.setAdapter(opinionListAdapter);

        // Replaces the layout's title only if setOpinionTitleName was called before the view was
        // built.
        TextView titleTv = ((TextView) view.findViewById(R.id.option_tip_title));
        if(!TextUtils.isEmpty(opinionTitleName)){
            titleTv.setText(opinionTitleName);
        }

        // Does nothing when executorDTO is null; otherwise its reply overwrites whatever the box
        // holds.
        getCurrNodeOpinion();
        if(isNeedShowTip){
            showRequiredTip();
        }

        // Runs after the views are found, because bindView uses moreOpinionTv, opinionListAdapter
        // and view.
        bindView();

        return view;
    }

    /**
     * Builds twelve fixed entries, and picking one only changes the label text; nothing is sent to
     * the server. Each listener captures its own loop variable, so every entry sets its own name.
     */
    private void openOpinionTypeDialog() {
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        List<String> opinionTypes = new ArrayList<>();
        opinionTypes.add("批示意见");
        opinionTypes.add("办理说明");
        opinionTypes.add("审核意见");
        opinionTypes.add("转办意见");
        opinionTypes.add("呈批意见");
        opinionTypes.add("核稿意见");
        opinionTypes.add("会稿意见");
        opinionTypes.add("会签意见");
        opinionTypes.add("厅反馈批示");

        opinionTypes.add("反馈件批示");

        opinionTypes.add("签发意见");
        opinionTypes.add("反馈意见");
        for (String name : opinionTypes) {
            PopItemsBottomDialog.DialogBean bean = new PopItemsBottomDialog.DialogBean();
            bean.setText(name);
            bean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opinionTypeTv.setText(name);
                }
            });
            dialogBeans.add(bean);
        }
        PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(getActivity(), dialogBeans);
        popItemsBottomDialog.setMaxItemHeight(5);
        popItemsBottomDialog.show();
    }

    /**
     * 显示“必填”标记
     */
    public void showTipNeedSelect() {
        // Shows the tag now if the view exists, and sets the flag so the tag also comes back if
        // the view is built again.
        showRequiredTip();
        isNeedShowTip = true;
    }

    /**
     * 获取当前节点拟办意见
     */
    private void getCurrNodeOpinion(){
        // The request carries the record id, node id and node name from the executor. On success
        // the content replaces the box text, and an empty or null opinionId is stored as "".
        GetOpinionParams params = new GetOpinionParams();
        if(executorDTO != null){
            params.setId(executorDTO.getId());
            params.setNodeId(executorDTO.getCurNodeId());
            params.setNodeName(executorDTO.getCurNodeName());

            AppHttpUtils.postJson(mActivity, OAServiceConfig.GET_CUR_NODE_OPINION, params, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object response, JsonObject rawData) {
                    CurNodeOpinionDTO opinionDTO = GsonUtil.jsonToBean(response.toString(), CurNodeOpinionDTO.class);
                    opinionET.setText(opinionDTO.getContent());
                    if (TextUtils.isEmpty(opinionDTO.getOpinionId())) {
                        opinionId = "";
                    } else {
                        opinionId = opinionDTO.getOpinionId();
                    }
                }
            });
        }
    }

    /**
     * 显示“必填”标记
     */
    private void showRequiredTip() {
        // Before onCreateCustomView there is no view to decorate, so the call is a no-op.
        if (view == null) {
            return;
        }
        // The tag is drawn at the left of the title text at its own size.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_required_tag);

        TextView textView = ((TextView) view.findViewById(R.id.option_tip_title));
        if(textView != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    /**
     * 绑定数据
     */
    private void bindView(){
        // Example: with two phrases the link is hidden, and after one save makes three it is shown
        // again by the same rule in the save callback.
        if(listOpinion != null && listOpinion.size() <= 2){
            moreOpinionTv.setVisibility(View.GONE);
        }else{
            moreOpinionTv.setVisibility(View.VISIBLE);
        }
        moreOpinionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen phrase comes back through onActivityResult under this request code.
                MoreOpinionListActivity.startAction(getActivity(), REQUEST_CODE_MORE_OPINION_LIST);
            }
        });

        opinionListAdapter.setOnItemDeleteClickListener(new FlowOpinionListAdapter.OnItemDeleteClickListener() {
            @Override
            public void deleteItem(int position, String id) {
                // Passes both the row position and the phrase id, because the delete needs the id
                // for the URL and the position to find the item.
                delelteOpinion(position, id);
            }
        });

        opinionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped phrase into the box and moves the caret to its end; the
                // position indexes listOpinion, which matches the adapter's rows.
                opinionET.setText(listOpinion.get(position).getOpinion());
                opinionET.setSelection(listOpinion.get(position).getOpinion().length());
            }
        });

        view.findViewById(R.id.save_opinion_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box is not sent; the field's hint text serves as the warning message.
                final String content = opinionET.getText().toString();
                if(StringUtils.isEmpty(content)){
                    ToastUtils.show(mActivity, opinionET.getHint().toString());
                    return;
                }
                SaveMyOpinionParams saveMyOpinionParams = new SaveMyOpinionParams();
                saveMyOpinionParams.setOpinion(content);
                AppHttpUtils.postJson(mActivity, OAServiceConfig.SAVE_OPINION, saveMyOpinionParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object response, JsonObject rawData) {
                        SaveOpinionDTO saveOpinionDTO = GsonUtil.jsonToBean(response.toString(), SaveOpinionDTO.class);
                        // A false result means the server refused the phrase, shown to the user as
                        // already existing.
                        if (saveOpinionDTO.getResult()) {
                            ToastUtils.show(mActivity, "保存意见成功");
                            if (response != null) {
                                OpinionListDTO opinionListDTO = new OpinionListDTO();
                                opinionListDTO.setOpinion(content);
                                // The server's uuid becomes the row id, so a later delete of this
                                // new row can build its URL.
                                opinionListDTO.setId(saveOpinionDTO.getUuid());
                                if (listOpinion == null) {
                                    // The fragment may have been started with a null list, so one
                                    // is created before the first insert.
                                    listOpinion = new ArrayList<OpinionListDTO>();
                                }
                                // New phrases go to the top, which shifts every existing row down
                                // by one position.
                                listOpinion.add(0,opinionListDTO);
                                opinionListAdapter.setNewData(listOpinion);
                                if(listOpinion.size() <= 2){
                                    moreOpinionTv.setVisibility(View.GONE);
                                }else{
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
    }

    /**
     * 返回输入框内容，为空时提示并返回null
     */
    public String getContent(){
        // Returns null and shows the hint as a warning when the box is empty, so callers must
        // check for null before submitting.
        String opinion = opinionET.getText().toString();
        if(StringUtils.isEmpty(opinion)){
            ToastUtils.show(mActivity, opinionET.getHint().toString());
            return null;
        }
        return opinion;
    }

    /**
     * 返回输入框内容，无内容不提示
     */
    public String getContentWithoutTip() {
        // Returns the raw text, which may be empty, and shows no warning.
        return opinionET.getText().toString();
    }

    /**
     * Returns whatever the label shows, which is the layout's default text until a type is picked.
     */
    public String getOpinionTypeStr() {
        return opinionTypeTv.getText().toString();
    }

    /**
     * 删除持久化意见
     */
    private void delelteOpinion(final int position, String id) {
        // The id fills the "{ids}" placeholder of the delete URL.
        String url = OAServiceConfig.DELETE_OPINION.replace("{ids}", id);
        // The item is looked up before the request, so the callback removes that item even if a
        // save has since moved it.
        final OpinionListDTO deletedItem = listOpinion.get(position);
        AppHttpUtils.deleteJson(mActivity, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object response, JsonObject rawData) {
                // Only a literal "true" reply removes the row. The item removed is the one
                // that was tapped, wherever it now sits in the list.
                if ("true".equals(response.toString())) {
                    ToastUtils.show(mActivity, "删除成功");
                    listOpinion.remove(deletedItem);
                    opinionListAdapter.setNewData(listOpinion);
                    // Uses the same visibility rule as bindView: two or fewer phrases hide the
                    // link.
                    if(listOpinion.size() <= 2){
                        moreOpinionTv.setVisibility(View.GONE);
                    }else{
                        moreOpinionTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the phrase list activity fills the box; the phrase arrives
        // in the "data" extra and the caret is moved after it.
        if (requestCode == REQUEST_CODE_MORE_OPINION_LIST && resultCode == Activity.RESULT_OK) {
            String opinionContent = data.getStringExtra("data");
            opinionET.setText(opinionContent);
            opinionET.setSelection(opinionContent.length());
        }
    }

    /**
     * Gives "" until a current-node reply with an id arrives or setOpinionId is called.
     */
    public String getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    /**
     * The title is only applied while the view is being built.
     */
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

    /**
     * Returns the preset text from creation, not what the user has typed; getContentWithoutTip
     * gives the typed text.
     */
    public String getOpinionStr() {
        return opinionStr;
    }

    public void setOpinionStr(String opinionStr) {
        this.opinionStr = opinionStr;
    }
}
