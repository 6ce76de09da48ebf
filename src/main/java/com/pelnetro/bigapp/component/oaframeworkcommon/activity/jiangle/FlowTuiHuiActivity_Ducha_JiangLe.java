/*
 * Shows a screen titled 撤办 or 退回, according to the isRevoke extra, and sends a workflow item back
 * to its previous node. onCreate reads the item and its list position from the launching Intent.
 * initData then fetches the return-page data, parses it into flowRevokeDTO and attaches an opinion
 * fragment built from that data's opinion list. The send handler from bindView does nothing until
 * that reply has arrived. It then builds one send-back request from the item's ids, the previous
 * node and user in flowRevokeDTO, and the fragment's opinion, opinion id and opinion type. On
 * success it posts refresh events for the detail page and the list row, sets RESULT_OK and closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowRevokePageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlowTuiHuiActivity_Ducha_JiangLe extends CommonActivity {

	/**
	 * Request code that startAction passes to startActivityForResult, so the caller can match the
	 * RESULT_OK this screen sets after a successful send.
	 */
	public static final int FLOW_SEND_REQUEST_CODE = 10002;

	/**
	 * Item being handled, read from the KEY_DATA extra. It supplies the ids, title, type, current
	 * node and dynamic params for both requests, so initData and the send handler both dereference
	 * it.
	 */
	private ExecutorDTO executorDTO;

	private boolean isRevoke;

	/*
	 * 需要发送到进入节点的意见列表
	 */
	private List<OpinionListDTO> listOpinion;

	/**
	 * 意见Fragment
	 */
	private FlowSendOpinionDuchaFragment flowSendOpinionFragment;
	private FragmentManager mFragmentManager;
	/**
	 * Begun once in onCreate and committed in initData's success callback. A FragmentTransaction
	 * can be committed only once, so that callback must not run twice for the same transaction.
	 */
	private FragmentTransaction fTransaction;
	/**
	 * 下一节点信息
	 */
	private FlowRevokeDTO flowRevokeDTO;
	private NextNodeDTO curNextNodeDTO;

	private TextView nodeNameTV;
	private FontIconText nodeNameFIT;

	/**
	 * Row index of the item in the calling list, or -1 when the extra is missing. It is passed in
	 * the list refresh event after a successful send.
	 */
	private int listPosition;

	/**
	 * 启动activity
	 * @param activity
	 * @param executorDTO
	 * @param isRevoke
	 * @param listPosition
	 */
	public static void startAction(Activity activity, ExecutorDTO executorDTO,
								   boolean isRevoke,int listPosition) {
		Intent intent = new Intent(activity, FlowTuiHuiActivity_Ducha_JiangLe.class);
		// These extra keys must match the ones onCreate reads back.
		intent.putExtra("KEY_DATA", executorDTO);
		intent.putExtra("isRevoke", isRevoke);
		intent.putExtra("listPosition", listPosition);
		activity.startActivityForResult(intent,FLOW_SEND_REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_flow_tui_hui);
		if (getIntent().getBooleanExtra("isRevoke",false)) {
			setCenterTitle("撤办");
		}else{

			setCenterTitle("退回");
		}

		listPosition = getIntent().getIntExtra("listPosition",-1);
		executorDTO = (ExecutorDTO)getIntent().getSerializableExtra("KEY_DATA");
		mFragmentManager = getSupportFragmentManager();
		fTransaction = mFragmentManager.beginTransaction();
		// initView must run first so the node views are bound. initData only starts the request,
		// and bindView can attach the handler before the reply because that handler checks the
		// fragment and flowRevokeDTO for null at click time.
		initView();
		initData();
		bindView();
	}


	private void bindView(){
		//发送
		findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {

				//判断意见是否填写
				//不能放在initDate处，第一次加载的时候Fragment还没有生成。
				if(flowSendOpinionFragment == null || null == flowSendOpinionFragment.getContent()){
					return ;
				}

				if(flowRevokeDTO == null){
					return ;
				}

				FlowSendParams executorParams = new FlowSendParams();
				executorParams.setId(executorDTO.getId());
				// Audit type, next node and next user all come from the pre* fields of the page
				// data, which routes the item back to where it came from; for example, a preNodeId
				// of N becomes nextNodeId N in the request.
				executorParams.setAuditType(flowRevokeDTO.getPreAuditType());
				executorParams.setFlowId(executorDTO.getFlowId());
				executorParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
				executorParams.setNextNodeId(flowRevokeDTO.getPreNodeId());
				executorParams.setNextNodeName(flowRevokeDTO.getPreNodeName());
				executorParams.setNextUserId(flowRevokeDTO.getPreUserId());
				executorParams.setNextUserName(flowRevokeDTO.getPreUserName());
				// The opinion text is sent without the fragment's tip, while the null check above
				// uses getContent.
				executorParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
				executorParams.setTitle(executorDTO.getTitle());
				executorParams.setType(executorDTO.getType());
				executorParams.setCurNodeId(executorDTO.getCurNodeId());
				executorParams.setCurNodeName(executorDTO.getCurNodeName());
				executorParams.setOpinionId(flowSendOpinionFragment.getOpinionId());
				executorParams.setDaynamicParams(executorDTO.getDaynamicParams());
				executorParams.setOpinionType(flowSendOpinionFragment.getOpinionTypeStr());
				// Only success is overridden here, so failures go to the base handler's methods
				// and leave the screen open for another attempt.
				AppHttpUtils.postJson(mCommonActivity, CommonConfig.getServiceUrl() +
						"/tongplatform/business/government-enterprise/affairs/v1/flow/flow-send-back",
						executorParams, new AppHttpResultHandler() {
					@Override
					public void onSuccess(Object object, JsonObject result) {
						//通知详情页刷新
						EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

						//刷新列表项
						OAListItemRefreshEvent refreshEvent = new OAListItemRefreshEvent();
						refreshEvent.setPosition(listPosition);
						EventBus.getDefault().post(refreshEvent);
						ToastUtils.show(mCommonContext,"发送成功");
						setResult(RESULT_OK);
						// The button is disabled before finish so that a further tap cannot send
						// the item a second time while the activity closes.
						findViewById(R.id.flow_send_bt).setEnabled(false);
						finish();
					}
				}, "");
			}
		});
	}
	
	/**
	 * @Description 初始化业务数据
	 */
	private void initData() {

		FlowRevokePageParams params = new FlowRevokePageParams();
		params.setId(executorDTO.getId());
		params.setInstanceId(executorDTO.getFlowInstanceId());
		params.setCurNodeId(executorDTO.getCurNodeId());
		params.setCurNodeName(executorDTO.getCurNodeName());
		params.setTitle(executorDTO.getTitle());
		params.setType(executorDTO.getType());
		params.setDaynamicParams(executorDTO.getDaynamicParams());
		// Each of the three callbacks below hides the loading view, so it does not stay up
		// whatever the outcome.
		showLoadingView();
		AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.FLOW_REVOKE_PAGE,
				params, new AppHttpResultHandler() {
					@Override
					public void onSuccess(Object object, JsonObject result) {
						hideLoadingView();
						// flowRevokeDTO stays null until this point, which keeps the send button
						// inert.
						flowRevokeDTO = GsonUtil.jsonToBean(object.toString(), FlowRevokeDTO.class);
						listOpinion = flowRevokeDTO.getOpinionList();
						// 填充参数
						flowSendOpinionFragment = FlowSendOpinionDuchaFragment.newInstance(listOpinion,executorDTO);
						//填充数据
						fTransaction.show(flowSendOpinionFragment);
						fTransaction.replace(R.id.id_opinion_fl,flowSendOpinionFragment);
						// commitAllowingStateLoss lets the commit go through even if the reply
						// arrives after the activity has saved its state. In that case the
						// fragment change is not kept in the saved state.
						fTransaction.commitAllowingStateLoss();
					}

					@Override
					public boolean onSysFail(JsonObject result) {
						hideLoadingView();
						return super.onSysFail(result);
					}

					@Override
					public void onFail(String errorMsg) {
						hideLoadingView();
						super.onFail(errorMsg);
					}
				});
	}


	/**
	 * Fills the next-node label from a node-send reply and preselects the first node. Only with
	 * two or more nodes does the icon appear and a tap on the row open a bottom dialog listing
	 * every node name. Picking a name sets curNextNodeDTO and the label; for example, three nodes
	 * give three entries. A null or empty list leaves the label and curNextNodeDTO unchanged.
	 */
	private void renderNextNodeView(final NodeSendDTO nodeSendDTO) {
		final List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
		if (nextNodedtoList != null && nextNodedtoList.size() > 0) {
			curNextNodeDTO = nextNodedtoList.get(0);
			nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
			if (nextNodedtoList.size() > 1) {
				nodeNameFIT.setVisibility(View.VISIBLE);
				findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						List<PopItemsBottomDialog.DialogBean> dataList = new ArrayList<>();
						for (final NextNodeDTO nextNodeDTO : nextNodedtoList) {
							PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
							dialogBean.setText(nextNodeDTO.getNextNodeName());
							dialogBean.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									curNextNodeDTO = nextNodeDTO;
									nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
								}
							});
							dataList.add(dialogBean);
						}

						PopItemsBottomDialog popBottomDialog = new PopItemsBottomDialog(mCommonActivity, dataList);
						popBottomDialog.show();
					}
				});
			}
		}
	}


	private void initView() {
		nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
		nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for the more-opinions request are forwarded to the opinion fragment, but only
		// once initData has created it; other request codes go only to the base class.
		if (requestCode == FlowSendOpinionDuchaFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null){
			flowSendOpinionFragment.onActivityResult(requestCode,resultCode,data);
		}
	}

}
