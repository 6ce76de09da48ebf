/*
 * Shows the detail page of one office workflow item, such as a received or sent document, a leave
 * request, a report or a meeting notice, chosen by the integer type in the launching Intent.
 * onCreate maps that type to a documentType string and a title, then refreshDetail fetches the
 * main record by GET. On success, renderData builds the bottom buttons, a placeholder tab list,
 * the header and the draft opinion, and initOtherFragment posts to a second endpoint whose answer
 * replaces the tab list in both the horizontal tab strip and the vertical content list. Button
 * taps are routed by button name through doBtnOperateReal, either to other screens or to direct
 * HTTP calls, which then tell the list screen over EventBus and either reload this page or finish
 * it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.CreateNumActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SignAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SortAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CurNodeOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DeliveryDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RightBean;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.CuiBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.CurNodeTakeBackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackSubmitParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowRevokePageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetOpinionParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.HandleDetailParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SendHanleerParam;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SignRecodeParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionParame;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.TakeBackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.WorkReportForwardParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanFaParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZuoFeiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.CheckListener;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OperateBottomDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 办件详情页
 */
public class HandleDetailActivity extends CommonActivity implements View.OnClickListener, CheckListener {

    /**
     * Set by smoothMoveToPosition after the content list jumps to a tab's item. The scroll
     * listener reads it once to line that item's top up with the list top, then clears it.
     */
    private boolean move = false;

    /**
     * Index of the tab last tapped in the tab strip. setChecked hands it to the header decoration
     * as the current tag.
     */
    private int targetPosition;

    /**
     * Set to true on every tab tap in the strip.
     */
    private boolean isMoved;

    /**
     * Content-list position to bring to the top for the selected tab. The scroll listener compares
     * it with the first visible item to find the child to snap.
     */
    private int mIndex;

    /**
     * Horizontal tab strip. It shows the same tab list that fills contentRv, so index i in one
     * matches index i in the other.
     */
    private RecyclerView tabRv;

    /**
     * Adapter of the tab strip. initTopTab creates it with only the first tab, and
     * initOtherFragment's callbacks later swap in the full list with setList.
     */
    public SortAdapter mSortAdapter;

    /**
     * Horizontal layout manager of tabRv. moveToCenter uses its first visible position to turn an
     * adapter position into a child index.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created on the first tap of the title-bar "more" control and reused after that, so each
     * later tap only toggles it.
     */
    private PopupWindow morePopupWindow;
    /**
     * Anchor for the "more" popup. It is the same view that initView also reads as moreTv.
     */
    private View rightView;
    /**
     * JSON of the list row that opened this page. sign() parses it, marks the row as signed and
     * sends it back so the list can redraw that row.
     */
    private String listDTOStr;

    /**
     * 参数
     */
    public static final String PARAMS = "params";

    /**
     * 文档ID
     */
    public String documentId;

    /**
     * 文档类型
     */
    public String documentType;

    /**
     * Container into which initBtnReal inflates one button per visible function button.
     */
    public LinearLayout bottomLL;

    /**
     * Outer bottom bar. It is hidden when there are no visible buttons.
     */
    public LinearLayout bottomViewLL;

    /**
     * Separator under the header. It stays hidden until initTitleInfo has filled a header.
     */
    private View divider;

    /**
     * Extra path or query suffix from the PARAMS extra, used only by refreshDetail for the
     * emergency and sign-notice types. onCreate overwrites the initial "" with getStringExtra,
     * which gives null when the extra was not put.
     */
    public String params = "";

    /**
     * Three alternative header layouts. initView hides all of them, and initTitleInfo shows the
     * one that fits detailType.
     */
    private RelativeLayout receiveView, leaveView, receptionView;

    /**
     * 操作Bottom按钮
     */
    public ImageView operateIv;

    /**
     * Content-list adapter. It is rebuilt on every renderData, so state such as the draft opinion
     * is lost and has to be refilled by getCurrNodeOpinion.
     */
    public HandleDetailAdapter mAdapter;

    /**
     * Main response of refreshDetail. setOtherFragmentData merges sections from the second request
     * into this same object before it is handed to mAdapter again.
     */
    public AffairsDTO affairsDTO;

    /**
     * Detail part of affairsDTO. It stays null until the first response arrives, and doBtnOperate
     * and getCurrNodeOpinion return early while it is null.
     */
    public AffairsDetailDTO affairsDetailDTO;

    /**
     * Function buttons whose visible flag is false. They are reached through OperateBottomDialog
     * behind operateIv.
     */
    public List<FunctionButton> bottomDialogBtns = new ArrayList<>();

    /**
     * Buttons laid out in the bottom bar: the caller's extra buttons first, then the server's
     * visible buttons in server order.
     */
    public List<FunctionButton> bottomBtns = new ArrayList<>();

    /**
     * initData resets it to null, and initBtnReal recreates it only when there are hidden buttons,
     * so onClick shows nothing while it is null.
     */
    public OperateBottomDialog operateBottomDialog;

    /**
     * Vertical list with one item per tab. ItemHeaderDecoration watches it and reports which tab's
     * item is at the top.
     */
    public RecyclerView contentRv;

    //选择转发人员
    public static final int INT_REQUEST_CODE_FORWARD = 11234;

    /**
     * Array built from the forward list of the second response. startChooseForwordMember passes it
     * to the contact picker as the members that already exist.
     */
    public String[] mHasForwardMembers;
    /**
     * String form of that same forward list, passed to the picker as existMemberDtos.
     */
    public String mHasForwardMemberDtoStr;

    //区分类型
    public static final String TYPE = "type";
    /**
     * Chooses the endpoints, the title, the header layout and documentType. It falls back to
     * RECEIVTYPE when the Intent carries no "type" extra.
     */
    public int detailType = OAInnochinaServiceConfig.RECEIVTYPE;
    /**
     * Only matters for ASKFORLEAVE, where true appends "?type=1" to the detail URL.
     */
    private boolean isDeleteLeave;
    /**
     * Current header decoration of contentRv. initHeaderTabData replaces it and removes the old
     * one first, so only one decoration ever reports positions through check().
     */
    private ItemHeaderDecoration mDecoration;
    /**
     * Vertical layout manager of contentRv. It is used to find the first visible item when jumping
     * to or snapping a tab's item.
     */
    public LinearLayoutManager mManager;
    /**
     * One title bean per tab, each tagged with its tab index as a string, which the decoration
     * uses to report positions.
     */
    private List<RightBean> mDatas = new ArrayList<>();
    private String receiveType;
    /**
     * Extra buttons supplied by the caller. initBtns puts them in front of the server's visible
     * buttons on every load, and it is null when the Intent has no such extra.
     */
    private List<FunctionButton> otherButton;
    public static final String BUTTONINFOTAG = "buttonInfoTag";
    /**
     * With RECEIVTYPE, the values 8 or 9 add "?type=read" to the detail URL. It is -1 when the
     * extra is absent.
     */
    private int fileType;
    /**
     * Second endpoint, chosen by refreshDetail together with the main URL and posted to by
     * initOtherFragment. It keeps its last value for types that refreshDetail does not map.
     */
    private String otherUrl = "";

    /**
     * Opens the page as the default received-document type, with no extra buttons.
     */
    public static void startAction(Activity activity, String id, int listPosition, String listDTO) {
        startAction(activity, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, listDTO);
    }

    /**
     * Passes an explicit null button list, so no extra buttons are put in front. The cast picks
     * the button-list overload, because the overload that takes String params accepts null in the
     * same position.
     */
    public static void startAction(Activity activity, String id, int type, int listPosition, String listDTO) {
        startAction(activity, id, type, (ArrayList<FunctionButton>) null, listPosition, listDTO);
    }

    /**
     * Launcher for leave items. The isDeleteLeave flag changes the detail URL only when type is
     * ASKFORLEAVE.
     */
    public static void startLeaveAction(Activity activity, String id, int type, boolean isDeleteLeave, int listPosition, String listDTO) {
        Intent intent = new Intent(activity, HandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", listDTO);
        activity.startActivity(intent);
    }

    /**
     * General launcher. The keys "id", "type", "listPosition" and "affairsListDTO" are the ones
     * onCreate reads back.
     */
    public static void startAction(Activity activity, String id, int type, ArrayList<FunctionButton> otherButton, int listPosition, String listDTO) {
        Intent intent = new Intent(activity, HandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra(BUTTONINFOTAG, otherButton);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", listDTO);
        activity.startActivity(intent);
    }

    /**
     * Same as the button-list launcher, but also stores the given string under "receiveType".
     */
    public static void startReceiveAction(Activity activity, String id, int type, ArrayList<FunctionButton> otherButton, int listPosition, String listDTO, String isMyDraft) {
        Intent intent = new Intent(activity, HandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra(BUTTONINFOTAG, otherButton);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", listDTO);
        intent.putExtra("receiveType", isMyDraft);
        activity.startActivity(intent);
    }

    /**
     * Launcher that passes a PARAMS suffix, which refreshDetail uses only for the emergency and
     * sign-notice types.
     */
    public static void startAction(Activity activity, String id, int type, String params, int listPosition, String listDTO) {
        Intent intent = new Intent(activity, HandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra(PARAMS, params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", listDTO);
        activity.startActivity(intent);
    }

    /**
     * Puts the combined value under "KEY_DATA" and sets no "type" extra, so onCreate falls back to
     * RECEIVTYPE and leaves params null.
     */
    public static void startAction(Activity activity, String id, String paramsAndType, int listPosition, String listDTO) {
        Intent intent = new Intent(activity, HandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", paramsAndType);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", listDTO);
        activity.startActivity(intent);
    }

    /**
     * Row index of this item in the list screen, or -1 when absent. Every list-refresh event sent
     * from here carries it so that the list updates only that row.
     */
    public int listPosition;

    /**
     * 取items_unid
     */
    public String itemUnid = "";

    /**
     * Reads all extras first because the type mapping and the request depend on them. It registers
     * on EventBus before loading so that refresh or finish events are caught, and it runs initView
     * before initData because the request callbacks write to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_common_detail);
        // Draws the user watermark over the content frame.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.oa_common_detail_content_fl));
        documentId = getIntent().getStringExtra("id");
        // Defaults to -1 when the caller gave no list position.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        params = getIntent().getStringExtra(PARAMS);
        isDeleteLeave = getIntent().getBooleanExtra("isDeleteLeave", false);
        listDTOStr = getIntent().getStringExtra("affairsListDTO");
        receiveType = getIntent().getStringExtra("receiveType");
        // The cast is unchecked. The value is null when the activity was started without the
        // button-list extra.
        otherButton = (List<FunctionButton>) getIntent().getSerializableExtra(BUTTONINFOTAG);
        fileType = getIntent().getIntExtra("fileType",-1);
        // TYPE is the same "type" key that the start methods use.
        detailType = getIntent().getIntExtra(TYPE, OAInnochinaServiceConfig.RECEIVTYPE);
        // documentType is later sent as the type in most request params. Types not listed here,
        // such as report, meeting or supervision, leave it null.
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
            documentType = "received";
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
            documentType = "baseinfo";
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {
            documentType = "leave";
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {
            documentType = "emergency";
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {
            documentType = "executive";
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            documentType = "baseinfo";//发文办理
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {
            documentType = "received";//收文办理
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {
            documentType = "receptionmanagement";//接待办理
        }

        // Lets the three @Subscribe methods receive events. onDestroy undoes this.
        EventBus.getDefault().register(this);
        setCenterTitle(getActivityTitle());
        initView();
        initData();
    }

    /**
     * Returns the title by detailType, falling back to a generic title for types it does not list.
     * It is protected and used only once, when onCreate sets the title.
     */
    protected String getActivityTitle() {
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
            return "收文办理";
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
            return "发文办理";
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {
            return "事件办理";
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {
            return "议题办理";
        } else if ((detailType == OAInnochinaServiceConfig.ASKFORLEAVE) ||
                (detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE)) {
            return "请假办理";
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {
            return "考勤管理";
        } else if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE) {
            return "会议通知";
        } else if (detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {
            return "签收通知";
        } else if ((detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) ||
                (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE)) {
            return "公文办理";
        } else if (detailType == OAInnochinaServiceConfig.REPORT_TYPE) {
            return "汇报详情";
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {
            return "接待办理";
        } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
            return "督查办理";
        } else if (detailType == OAInnochinaServiceConfig.MEETING_MANAGE_TYPE) {
            return "会议通知";
        } else {
            return "办理详情";
        }
    }

    /**
     * Hides the three headers and the divider until initTitleInfo picks one. It also turns the
     * title-bar right view into the "more" icon.
     */
    public void initView() {
        tabRv = findViewById(R.id.oa_common_detail_sort_tab);
        contentRv = findViewById(R.id.oa_common_detail_content_rv);
        bottomLL = findViewById(R.id.bottom_ll);
        bottomViewLL = findViewById(R.id.bottom_ll_view);
        operateIv = findViewById(R.id.oa_common_detail_operate);
        divider = findViewById(R.id.oa_common_detail_base_layout_divider);
        receiveView = findViewById(R.id.oa_common_detail_receive_view);
        leaveView = findViewById(R.id.oa_common_detail_leave_view);
        receptionView = findViewById(R.id.oa_common_detail_reception_view);
        divider.setVisibility(View.GONE);
        leaveView.setVisibility(View.GONE);
        receiveView.setVisibility(View.GONE);
        receptionView.setVisibility(View.GONE);
        rightView = findViewById(R.id.right_fit);
        TextView moreTv = findViewById(R.id.right_fit);
        moreTv.setText(R.string.icon_more);
        moreTv.setVisibility(View.VISIBLE);
        moreTv.setTextColor(getResources().getColor(R.color.colorWhite));
        // Tapping the icon toggles the popup that links back to the home tab.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMoreViewVisiable();
            }
        });

    }

    /**
     * Clears the old dialog before reloading, so tapping operateIv does nothing until the new
     * response has rebuilt the buttons.
     */
    private void initData() {
        operateIv.setOnClickListener(this);
        operateBottomDialog = null;
        refreshDetail();
    }

    /**
     * 刷新详情页
     */
    private void refreshDetail() {
        // Each branch sets both the main GET URL and the otherUrl that initOtherFragment posts to
        // after the main record arrives. For unmapped types, url stays "".
        String url = "";
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
            url = OAInnochinaServiceConfig.GET_RECEIVE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_RECEIVE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
            url = OAInnochinaServiceConfig.GET_SEND_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_SEND_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE ||
                detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE ||
                detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {
            url = OAInnochinaServiceConfig.GET_ASKFORLEAVE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_ASKFORLEAVE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {
            url = OAInnochinaServiceConfig.GET_EMERGENCY_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_EMERGENCY_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {
            url = OAInnochinaServiceConfig.GET_ISSUE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_ISSUE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE) {
            url = OAInnochinaServiceConfig.GET_MEETING__NOTICE_MANAGEMENT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_MEETING_NOTICE_MANAGEMENT_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {
            url = OAInnochinaServiceConfig.GET_SIGN_MEETING__NOTICE_MANAGEMENT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_MEETING_NOTICE_MANAGEMENT_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {
            url = OAInnochinaServiceConfig.DOCUMENT_RECEIPT;
            otherUrl = OAInnochinaServiceConfig.GET_DOCUMENT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            url = OAInnochinaServiceConfig.DOCUMENT_DISPATCH;
            otherUrl = OAInnochinaServiceConfig.GET_DOCUMENT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.REPORT_TYPE) {
            url = OAInnochinaServiceConfig.REPORT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.REPORT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {
            url = OAInnochinaServiceConfig.RECEPTION_DETAIL;
            otherUrl = OAInnochinaServiceConfig.RECEPTION_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
            url = OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.MEETING_MANAGE_TYPE) {
            url = OAInnochinaServiceConfig.MEETING_MANAGE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.MEETING_MANAGE_TAB_LIST;
        }
        // The chained ternary builds the final URL. ASKFORLEAVE gives url+id, plus "?type=1" when
        // isDeleteLeave. EMMERGENCYTYPE gives url+"submit-detail/"+id+"?"+params when params is
        // not null, else url+id. SIGN_NOTICE gives url+id, or url+id+"/"+params when params is not
        // empty. RECEIVTYPE with fileType 8 or 9 gives url+id+"?type=read". Every other type gives
        // url+id. For example, sign-notice with id "42" and params "abc" requests url+"42/abc".
        AppHttpUtils.getJson(this, detailType == OAInnochinaServiceConfig.ASKFORLEAVE ?
                isDeleteLeave ? url + documentId + "?type=1" : url + documentId : detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE
                ? params != null ? url+"submit-detail/"+ documentId + "?" + params : url + documentId : detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE ? TextUtils.isEmpty(params) ? url + documentId : url + documentId + "/" + params : detailType == OAInnochinaServiceConfig.RECEIVTYPE  ? (fileType == 8||fileType==9)? url +documentId +"?type=read": url+documentId : url + documentId, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject api, JsonObject extra) {
                // renderData must run before initOtherFragment, because that second request's
                // callbacks use the mSortAdapter and mAdapter that renderData creates.
                affairsDTO = GsonUtil.jsonToBean(api.toString(), AffairsDTO.class);
                renderData();
                initOtherFragment();
            }

            @Override
            public boolean onFail(JsonObject error) {
                // On failure the error view replaces the page, and the base handler's own handling
                // still runs.
                showErrorView();
                return super.onFail(error);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                showErrorView();
                return super.onSysFail(error);
            }
        }, "");

    }

    /**
     * Returns before creating any adapter when the detail part is missing. initOtherFragment
     * checks the same condition and also stops. The content list first gets the "基本信息" and "加载"
     * tabs, and the strip gets only the first of them, until the second request replaces both.
     */
    protected void renderData() {
        /**公文正文基础信息**/
        affairsDetailDTO = affairsDTO.getAffairsDetailDTO();
        if (affairsDetailDTO == null) {
            return;
        }
        // Buttons are rebuilt first so they appear even if later steps fail.
        initBtns(affairsDetailDTO.getFunctionButtonList());
        List<Tab> tabList = new ArrayList<>();
        Tab t = new Tab();
        t.setName("基本信息");
        t.setNameCn("基本信息");
        t.setVisible(true);
        tabList.add(t);
        Tab t1 = new Tab();
        t1.setName("加载");
        t1.setNameCn("加载");
        t1.setVisible(true);
        tabList.add(t1);
        // initFragment creates mAdapter, which getCurrNodeOpinion's callback and the legitimacy
        // flag below both write to, so it must come first.
        initFragment(tabList);
        initTopTab(tabList);
        initTitleInfo(affairsDetailDTO);
        getCurrNodeOpinion(affairsDetailDTO);
        //是否为合法性审查人
        String isLegitimateMan = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "isLegitimateMan");
        // Only the exact field value "true" turns the flag on. Missing or other values turn it
        // off.
        if ("true".equals(isLegitimateMan)) {
            mAdapter.setLegitimateMan(true);
        } else {
            mAdapter.setLegitimateMan(false);
        }
    }

    /**
     * tab大条目
     *
     * @param oldTabList
     */
    private void initTopTab(List<Tab> oldTabList) {
        // Only the first tab goes into the strip, so the placeholder tab appears only in the
        // content list until setList replaces the strip's data.
        List<Tab> tabList = new ArrayList<>();
        tabList.add(oldTabList.get(0));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRv.setLayoutManager(mLinearLayoutManager);
        // A tab tap records the target and runs setChecked with isTab true, which highlights the
        // tab, jumps the content list and centres the tab.
        mSortAdapter = new SortAdapter(this, tabList, new RvListener() {
            @Override
            public void onItemClick(int itemPosition, int innerItemPoition) {
                isMoved = true;
                targetPosition = innerItemPoition;
                setChecked(innerItemPoition, true);
            }
        });
        tabRv.setAdapter(mSortAdapter);
    }

    /**
     * 初始化标题信息
     *
     * @param affairsDetailDTO
     */
    private void initTitleInfo(AffairsDetailDTO affairsDetailDTO) {
        // Fills one of three headers. Leave types show name, time and a year link; reception shows
        // guest and arrival time; meeting management shows title and meeting time. All other types
        // show title, a status icon and a date chosen by type.
        List filedListDTOS = affairsDetailDTO.getFieldList();
        String mTitle = OACommonUtils.getValueFromList(filedListDTOS, "title");
        String status = affairsDetailDTO.getStatus();
        if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE
                || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE
                || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {
            receiveView.setVisibility(View.GONE);
            leaveView.setVisibility(View.VISIBLE);

            // The leave header shows the "title" field, but ASKFORLEAVE_JIANGLE shows the
            // "userName" field instead.
            TextView name = findViewById(R.id.oa_common_detail_leave_name_text);
            name.setText(mTitle);
            if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE) {
                String createName = OACommonUtils.getValueFromList(filedListDTOS, "userName");
                name.setText(createName);
            }
            // 请假办件
            String fieldDateTime=OACommonUtils.getValueFromList(filedListDTOS, "createTime");
            TextView time =  findViewById(R.id.fragment_handle_base_info_leave_time_text);
            // The time row is hidden when "createTime" is missing or empty.
            if(!TextUtils.isEmpty(fieldDateTime)){
                time.setText(fieldDateTime);
                time.setVisibility(View.VISIBLE);
            }else{
                time.setVisibility(View.GONE);
            }
            TextView curYear = findViewById(R.id.oa_common_detail_leave_curyear_text);
            // The year-summary link is hidden for every leave type except ASKFORLEAVE, although
            // its listener is still attached.
            if(detailType != OAInnochinaServiceConfig.ASKFORLEAVE){
                curYear.setVisibility(View.GONE);
            }
            curYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a toast when the leave summary is empty. Otherwise it opens the
                    // scrollable summary dialog.
                    if (TextUtils.isEmpty(affairsDetailDTO.getLeaveSituation())) {
                        ToastUtils.show(HandleDetailActivity.this, "本年暂无请假");
                    } else {
                        showLeaveInfoDialog(HandleDetailActivity.this, affairsDetailDTO.getLeaveSituation());
                    }
                }
            });
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {
            receptionView.setVisibility(View.VISIBLE);
            TextView receiveTitle = findViewById(R.id.oa_common_detail_reception_title);
            receiveTitle.setText(OACommonUtils.getValueFromList(filedListDTOS, "guest"));
            TextView receiveTime = findViewById(R.id.oa_common_detail_reception_time);
            receiveTime.setText("抵达时间: "+OACommonUtils.getValueFromList(filedListDTOS, "arriveTime"));
        } else if (detailType == OAInnochinaServiceConfig.MEETING_MANAGE_TYPE) {
            receiveView.setVisibility(View.VISIBLE);
            TextView receiveTitle = findViewById(R.id.oa_common_detail_receive_title);
            receiveTitle.setText(mTitle);
            TextView receiveTime = findViewById(R.id.oa_common_detail_receive_time);
            receiveTime.setText("会议时间："+OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dateStr"));
        } else {
            receiveView.setVisibility(View.VISIBLE);
            leaveView.setVisibility(View.GONE);
            TextView receiveTitle = findViewById(R.id.oa_common_detail_receive_title);
            ImageView imgIv = findViewById(R.id.oa_common_detail_receive_status_iv);
            if (detailType == OAInnochinaServiceConfig.RECEIVTYPE || detailType == OAInnochinaServiceConfig.SENDTYPE) {
                // Only received and sent items show a status icon: "0", "1" and "2" pick the three
                // drawables, and any other value hides the icon.
                if ("0".equals(status)) {
                    imgIv.setImageResource(R.drawable.rs_img_state_todo);
                } else if ("1".equals(status)) {
                    imgIv.setImageResource(R.drawable.rs_img_state_done);
                } else if ("2".equals(status)) {
                    imgIv.setImageResource(R.drawable.rs_img_state_handled);
                } else {
                    imgIv.setVisibility(View.GONE);
                }
            } else {
                imgIv.setVisibility(View.GONE);
            }
            // Meeting notice types take the heading from "meetingName" rather than "title".
            if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE
                    || detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {
                mTitle = OACommonUtils.getValueFromList(filedListDTOS, "meetingName");
            }
            receiveTitle.setText(mTitle);
            String timeStr = "";
            // The date field depends on type: receiptDate, dispatchDate, noticeTime or
            // supervisionTime, with createTime for all others. An empty result hides the time row.
            if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                timeStr = OACommonUtils.getValueFromList(filedListDTOS, "receiptDate");
            } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
                timeStr = OACommonUtils.getValueFromList(filedListDTOS, "dispatchDate");
            } else if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE || detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {
                timeStr = OACommonUtils.getValueFromList(filedListDTOS, "noticeTime");
            } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
                timeStr = OACommonUtils.getValueFromList(filedListDTOS, "supervisionTime");
            }else {
                timeStr = OACommonUtils.getValueFromList(filedListDTOS, "createTime");
            }
            TextView receiveTime = findViewById(R.id.oa_common_detail_receive_time);
            if (!TextUtils.isEmpty(timeStr)) {
                receiveTime.setText(timeStr);
                receiveTime.setVisibility(View.VISIBLE);
            } else {
                receiveTime.setVisibility(View.GONE);
            }
        }
        // The divider is shown only after one of the headers has been filled.
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * 获取当前节点意见
     */
    private void getCurrNodeOpinion(AffairsDetailDTO affairsDetailDTO) {
        // Called from renderData and from every onResume. The first onResume comes before any
        // response, so the null checks make it return without a request. Items without flow info
        // never ask for an opinion.
        if (affairsDetailDTO == null) {
            return;
        }
        if (affairsDetailDTO.getFlowBaseInfo() == null) {
            return;
        }
        GetOpinionParams params = new GetOpinionParams();
        params.setId(affairsDetailDTO.getId());
        params.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
        params.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
        // Posts the item id and current node id and name, and copies the answer's content and
        // opinionId into the adapter as the draft, turning empty or null into "".
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CUR_NODE_OPINION, params, new
                AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object curNodeOpinionDTO, JsonObject extra) {
                        CurNodeOpinionDTO dto = GsonUtil.jsonToBean(curNodeOpinionDTO.toString
                                (), CurNodeOpinionDTO.class);
                        if (TextUtils.isEmpty(dto.getContent())) {
                            mAdapter.setDraftOpinionStr("");
                        } else {
                            mAdapter.setDraftOpinionStr(dto.getContent());
                        }
                        if (TextUtils.isEmpty(dto.getOpinionId())) {
                            mAdapter.setDraftOpinionId("");
                        } else {
                            mAdapter.setDraftOpinionId(dto.getOpinionId());
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject error) {
                        // Both failure callbacks return true without calling the base handler,
                        // unlike the other requests in this class.
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject error) {
                        return true;
                    }
                });
    }

    /**
     * 设置Bottom按钮
     *
     * @param btnList
     */
    private void initBtns(List<FunctionButton> btnList) {
        // A null list counts as empty. Both lists are new objects, so an earlier
        // OperateBottomDialog keeps its old list. For example, extra [A] with server buttons [B
        // visible, C hidden] gives bar A, B and dialog C.
        if (btnList == null) {
            btnList = new ArrayList<>();
        }
        bottomLL.removeAllViews();
        bottomDialogBtns = new ArrayList<>();
        bottomBtns = new ArrayList<>();
        if (otherButton != null) {
            bottomBtns.addAll(otherButton);
        }
        for (int i = 0; i < btnList.size(); i++) {
            FunctionButton functionButton = btnList.get(i);
            if (functionButton.isVisible()) {
                bottomBtns.add(functionButton);
            } else {
                bottomDialogBtns.add(functionButton);
            }
        }
        initBtnReal();
    }

    /**
     * Shows operateIv and builds the dialog only when there are hidden buttons. It fills the bar
     * from bottomBtns and hides the whole bar when that list is empty.
     */
    public void initBtnReal() {
        if (bottomDialogBtns.size() != 0) {
            operateIv.setVisibility(View.VISIBLE);
            initBottomBtnDialog();
        } else {
            operateIv.setVisibility(View.GONE);
        }
        if (bottomBtns.size() != 0) {
            for (int i = 0; i < bottomBtns.size(); i++) {
                FunctionButton functionButton = bottomBtns.get(i);
                View btnView = LayoutInflater.from(HandleDetailActivity.this).inflate(R.layout.item_button, null);
                Button btn = btnView.findViewById(R.id.item_bottom_btn);
                // Width 0 with weight 1 gives each button an equal share of the bar.
                btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                btn.setTag(functionButton.getName());
                btn.setText(functionButton.getNameCn());
                // With exactly two buttons, the first one is drawn with a white background and
                // dark text.
                if (bottomBtns.size() == 2 && i == 0) {
                    btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    btn.setTextColor(getResources().getColor(R.color.textDark));
                    btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                btn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Bar buttons and dialog items both go through doBtnOperate with the
                        // button's name, label and dynamic params, so one dispatch handles either
                        // source.
                        doBtnOperate(functionButton.getName(), functionButton.getNameCn(), functionButton.getDaynamicParams());
                    }
                });
                bottomLL.addView(btnView);
            }
            bottomViewLL.setVisibility(View.VISIBLE);
        } else {
            bottomViewLL.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化底部操作对话框
     */
    public void initBottomBtnDialog() {
        // Each dialog item is handled exactly like a bar button with the same name.
        operateBottomDialog = new OperateBottomDialog(mCommonContext, bottomDialogBtns);
        operateBottomDialog.setOnMyItemClickListener(new OperateBottomDialog.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(String value, String buttonNameCn, Map<String, String> daynamicParams, int position) {
                doBtnOperate(value, buttonNameCn, daynamicParams);
            }
        });
    }

    /**
     * 收藏
     *
     * @param receiptId
     */
    private void collection(String receiptId) {
        // Success is shown only when the answer's string form is exactly "true". Failures fall
        // through to the base handler.
        AppHttpResultHandler mAppHttpResultHandler = new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object object, JsonObject extra) {
                super.onSuccess(object, extra);
                hideLoadingView();
                if ("true".equals(object.toString())) {
                    ToastUtils.show(mCommonActivity, getString(R.string.collectionsuccess));
                } else {
                    ToastUtils.show(mCommonActivity, getString(R.string.collectionfail));
                }
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                return super.onSysFail(error);
            }

            @Override
            public boolean onFail(JsonObject error) {
                return super.onFail(error);
            }
        };
        // Posts an empty JSON body to the collection URL with the record id appended.
        AppHttpUtils.postJson(mCommonActivity, OAInnochinaServiceConfig.POST_COLLECTION_URL + receiptId, new JsonObject(), mAppHttpResultHandler, "正在催收,请稍后");
    }

    /**
     * Creates a new vertical manager and adapter on every render, and gives the adapter the
     * collection callback and detailType before attaching it.
     */
    public void initFragment(List<Tab> listDatas) {
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(RecyclerView.VERTICAL);
        contentRv.setLayoutManager(mManager);
        initAdapter(listDatas);
        mAdapter.setCollectionClickCallback(collectionClickCallback);
        mAdapter.setType(detailType);
        contentRv.setAdapter(mAdapter);
    }

    /**
     * A record's collect action in the content list calls collection with that record's id.
     */
    public SignAdapter.CollectionClickCallback collectionClickCallback = new SignAdapter.CollectionClickCallback() {
        @Override
        public void collectionClick(ReceiptRecordDTO receiptRecord) {
            collection(receiptRecord.getId());
        }
    };

    /**
     * Creates the adapter with the current tab list, response and documentType. It is public and
     * can be replaced.
     */
    public void initAdapter(List<Tab> listDatas) {
        mAdapter = new HandleDetailAdapter(listDatas, affairsDTO, documentType);
    }


    /**
     * Builds the second request from the main response: title, id, flowId when flow info exists,
     * and the tab list. Document types add dispatchId and drafterUnid, and received items add the
     * current node id.
     */
    private void initOtherFragment() {
        HandleDetailParams handleDetailParams = new HandleDetailParams();
        // This local variable holds the same object as the field that renderData set.
        AffairsDetailDTO affairsDetailDTO = affairsDTO.getAffairsDetailDTO();
        if (affairsDetailDTO == null) {
            return;
        }
        String mTitle = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "title");
        handleDetailParams.setTitle(mTitle);
        handleDetailParams.setStrId(affairsDetailDTO.getId());
        if (affairsDetailDTO.getFlowBaseInfo() != null) {
            handleDetailParams.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
        }
        handleDetailParams.setTab(affairsDetailDTO.getTabList());
        if (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE || detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {
            handleDetailParams.setDispatchId(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dispatchId"));
            handleDetailParams.setDrafterUnid(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "drafterUnid"));
        } else if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
            if (affairsDetailDTO.getFlowBaseInfo() != null) {
                handleDetailParams.setCurrentNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            }
        }
        // Four outcomes: a usable body is merged by setOtherFragmentData. A null body, an
        // unparsable body, a failure or a system failure each fall back to the single "基本信息" tab,
        // which also removes the placeholder tab.
        AppHttpUtils.postJson(this, otherUrl, handleDetailParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject extra) {
                if (object != null) {
                    // Parsed into a local; setOtherFragmentData merges it into the field instead
                    // of replacing the field.
                    AffairsDTO affairsDTO = GsonUtil.jsonToBean(object.toString(), AffairsDTO.class);
                    if (affairsDTO == null) {
                        List<Tab> list = new ArrayList<>();
                        Tab t = new Tab();
                        t.setName("基本信息");
                        t.setNameCn("基本信息");
                        t.setVisible(true);
                        list.add(t);
                        initHeaderTabData(list);
                        mSortAdapter.setList(list);
                        mAdapter.setNewData(list);
                        return;
                    }
                    setOtherFragmentData(affairsDTO);
                } else {
                    List<Tab> list = new ArrayList<>();
                    Tab t = new Tab();
                    t.setName("基本信息");
                    t.setNameCn("基本信息");
                    t.setVisible(true);
                    list.add(t);
                    initHeaderTabData(list);
                    mSortAdapter.setList(list);
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public boolean onFail(JsonObject error) {
                List<Tab> list = new ArrayList<>();
                Tab t = new Tab();
                t.setName("基本信息");
                t.setNameCn("基本信息");
                t.setVisible(true);
                list.add(t);
                initHeaderTabData(list);
                mSortAdapter.setList(list);
                mAdapter.setNewData(list);
                return super.onFail(error);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                List<Tab> list = new ArrayList<>();
                Tab t = new Tab();
                t.setName("基本信息");
                t.setNameCn("基本信息");
                t.setVisible(true);
                list.add(t);
                initHeaderTabData(list);
                mSortAdapter.setList(list);
                mAdapter.setNewData(list);
                return super.onSysFail(error);
            }
        });
    }

    /**
     * The first tab is always "基本信息". With a server tab list, visible tabs are appended in server
     * order, and each non-empty section is copied into the field, because empty lists do not
     * overwrite. Without one, tabs are built from whichever sections are present, in a fixed
     * order.
     */
    public void setOtherFragmentData(AffairsDTO affairsDTO1) {
        List<Tab> tab = new ArrayList<>();
        Tab t = new Tab();
        t.setName("基本信息");
        t.setNameCn("基本信息");
        t.setVisible(true);
        tab.add(t);
        if (affairsDTO1.getTabList() != null) {
            List<Tab> tabList = affairsDTO1.getTabList();
            for (int i = 0; i < tabList.size(); i++) {
                Tab tt = tabList.get(i);
                if (tt.isVisible()) {
                    tab.add(tt);
                }
            }
            // In this branch the sections are only copied, because the tabs come from the server
            // list.
            if (affairsDTO1.getFeedbackList() != null && affairsDTO1.getFeedbackList().size() != 0) {
                affairsDTO.setFeedbackList(affairsDTO1.getFeedbackList());
            }
            if (affairsDTO1.getMyfeedbackList() != null && affairsDTO1.getMyfeedbackList().size() != 0) {
                affairsDTO.setMyfeedbackList(affairsDTO1.getMyfeedbackList());
            }
            if (affairsDTO1.getOpinionList() != null && affairsDTO1.getOpinionList().size() != 0) {
                affairsDTO.setOpinionList(affairsDTO1.getOpinionList());
            }
            if (affairsDTO1.getProcessLogsList() != null && affairsDTO1.getProcessLogsList().size() != 0) {
                affairsDTO.setProcessLogsList(affairsDTO1.getProcessLogsList());
            }
            if (affairsDTO1.getReceiptRecordList() != null && affairsDTO1.getReceiptRecordList().size() != 0) {
                affairsDTO.setReceiptRecordList(affairsDTO1.getReceiptRecordList());
            }
            if (affairsDTO1.getDocumentDTO() != null) {
                affairsDTO.setDocumentDTO(affairsDTO1.getDocumentDTO());
            }
            if (affairsDTO1.getFlowChart() != null) {
                affairsDTO.setFlowChart(affairsDTO1.getFlowChart());
            }
            if (affairsDTO1.getDistributeRecordList() != null && affairsDTO1.getDistributeRecordList().size() != 0) {
                affairsDTO.setDistributeRecordList(affairsDTO1.getDistributeRecordList());
            }
            if (affairsDTO1.getNoticeReceiptRecordList() != null && affairsDTO1.getNoticeReceiptRecordList().size() != 0) {
                affairsDTO.setNoticeReceiptRecordList(affairsDTO1.getNoticeReceiptRecordList());
            }
            if (affairsDTO1.getSubmitReceiptDTO() != null && affairsDTO1.getSubmitReceiptDTO().size() != 0) {
                affairsDTO.setSubmitReceiptDTO(affairsDTO1.getSubmitReceiptDTO());
            }
            if (affairsDTO1.getEvaluateList() != null && affairsDTO1.getEvaluateList().size() != 0) {
                affairsDTO.setEvaluateList(affairsDTO1.getEvaluateList());
            }
            if(affairsDTO1.getNoticePaper()!=null){
                affairsDTO.setNoticePaper(affairsDTO1.getNoticePaper());
            }
            // The forward list also fills the member array and string that the forward button
            // passes to the picker.
            if (affairsDTO1.getForwardList() != null && affairsDTO1.getForwardList().size() != 0) {
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(affairsDTO1.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(affairsDTO1.getForwardList());
                affairsDTO.setForwardList(affairsDTO1.getForwardList());
            }
            if (affairsDTO1.getModifyLogList() != null && affairsDTO1.getModifyLogList().size() != 0) {
                affairsDTO.setModifyLogList(affairsDTO1.getModifyLogList());
            }
            if (affairsDTO1.getModifyLogMap() != null && affairsDTO1.getModifyLogMap().size() != 0) {
                affairsDTO.setModifyLogMap(affairsDTO1.getModifyLogMap());
            }
            if (affairsDTO1.getResourceLinkList() != null && affairsDTO1.getResourceLinkList().size() != 0) {
                affairsDTO.setResourceLinkList(affairsDTO1.getResourceLinkList());
            }
            if (affairsDTO1.getFeedbackRoomDTO() != null) {
                affairsDTO.setFeedbackRoomDTO(affairsDTO1.getFeedbackRoomDTO());
            }
            if (affairsDTO1.getMeetSignedList() != null && affairsDTO1.getMeetSignedList().size() != 0) {
                affairsDTO.setMeetSignedList(affairsDTO1.getMeetSignedList());
            }
            if (affairsDTO1.getMeetUnsignList() != null && affairsDTO1.getMeetUnsignList().size() != 0) {
                affairsDTO.setMeetUnsignList(affairsDTO1.getMeetUnsignList());
            }
            if (affairsDTO1.getMeetfeedbackList() != null && affairsDTO1.getMeetfeedbackList().size() != 0) {
                affairsDTO.setMeetfeedbackList(affairsDTO1.getMeetfeedbackList());
            }
        } else {
            if (affairsDTO1.getDocumentDTO() != null) {
                affairsDTO.setDocumentDTO(affairsDTO1.getDocumentDTO());
                Tab t1 = new Tab();
                t1.setName("公文正文");
                t1.setNameCn("公文正文");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getOpinionList() != null && affairsDTO1.getOpinionList().size() != 0) {
                affairsDTO.setOpinionList(affairsDTO1.getOpinionList());
                Tab t1 = new Tab();
                t1.setName("意见列表");
                t1.setNameCn("意见列表");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getProcessLogsList() != null && affairsDTO1.getProcessLogsList().size() != 0) {
                affairsDTO.setProcessLogsList(affairsDTO1.getProcessLogsList());
                Tab t1 = new Tab();
                t1.setName("流转日志");
                t1.setNameCn("流转日志");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getFlowChart() != null) {
                affairsDTO.setFlowChart(affairsDTO1.getFlowChart());
                Tab t1 = new Tab();
                t1.setName("流程图");
                t1.setNameCn("流程图");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getReceiptRecordList() != null && affairsDTO1.getReceiptRecordList().size() != 0) {
                affairsDTO.setReceiptRecordList(affairsDTO1.getReceiptRecordList());
                Tab t1 = new Tab();
                t1.setName("签收记录");
                t1.setNameCn("签收记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getDistributeRecordList() != null && affairsDTO1.getDistributeRecordList().size() != 0) {
                affairsDTO.setDistributeRecordList(affairsDTO1.getDistributeRecordList());
                Tab t1 = new Tab();
                t1.setName("分发记录");
                t1.setNameCn("分发记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getFeedbackList() != null && affairsDTO1.getFeedbackList().size() != 0) {
                affairsDTO.setFeedbackList(affairsDTO1.getFeedbackList());
                Tab t1 = new Tab();
                t1.setName("反馈记录");
                t1.setNameCn("反馈记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getMyfeedbackList() != null && affairsDTO1.getMyfeedbackList().size() != 0) {
                affairsDTO.setMyfeedbackList(affairsDTO1.getMyfeedbackList());
                Tab t1 = new Tab();
                t1.setName("我的反馈记录");
                t1.setNameCn("我的反馈记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getNoticeReceiptRecordList() != null && affairsDTO1.getNoticeReceiptRecordList().size() != 0) {
                affairsDTO.setNoticeReceiptRecordList(affairsDTO1.getNoticeReceiptRecordList());
                Tab t1 = new Tab();
                t1.setName("签收情况");
                t1.setNameCn("签收情况");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getSubmitReceiptDTO() != null && affairsDTO1.getSubmitReceiptDTO().size() != 0) {
                affairsDTO.setSubmitReceiptDTO(affairsDTO1.getSubmitReceiptDTO());
                Tab t1 = new Tab();
                t1.setName("报送签收情况");
                t1.setNameCn("报送签收情况");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getEvaluateList() != null && affairsDTO1.getEvaluateList().size() != 0) {
                affairsDTO.setEvaluateList(affairsDTO1.getEvaluateList());
                Tab t1 = new Tab();
                t1.setName("评价列表");
                t1.setNameCn("评价列表");
                t1.setVisible(true);
                tab.add(t1);
            }

            if (affairsDTO1.getForwardList() != null && affairsDTO1.getForwardList().size() != 0) {
                affairsDTO.setForwardList(affairsDTO1.getForwardList());
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(affairsDTO1.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(affairsDTO1.getForwardList());
                Tab t1 = new Tab();
                t1.setName("转发情况");
                t1.setNameCn("转发情况");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getModifyLogList() != null && affairsDTO1.getModifyLogList().size() != 0) {
                affairsDTO.setModifyLogList(affairsDTO1.getModifyLogList());
                Tab t1 = new Tab();
                t1.setName("修改记录");
                t1.setNameCn("修改记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            // This adds a tab with the same label as the modify-log list, so both tabs appear when
            // both sections are present.
            if (affairsDTO1.getModifyLogMap() != null && affairsDTO1.getModifyLogMap().size() != 0) {
                affairsDTO.setModifyLogMap(affairsDTO1.getModifyLogMap());
                Tab t1 = new Tab();
                t1.setName("修改记录");
                t1.setNameCn("修改记录");
                t1.setVisible(true);
                tab.add(t1);
            }
            if (affairsDTO1.getResourceLinkList() != null && affairsDTO1.getResourceLinkList().size() != 0) {
                affairsDTO.setResourceLinkList(affairsDTO1.getResourceLinkList());
                Tab t1 = new Tab();
                t1.setName("资源链接");
                t1.setNameCn("资源链接");
                t1.setVisible(true);
                tab.add(t1);
            }
        }
        // The adapter gets the merged response before the new list. The decoration is rebuilt, and
        // both adapters receive the same list, so content position i belongs to tab i.
        mAdapter.setAffairsDTO(affairsDTO);
        initHeaderTabData(tab);
        mSortAdapter.setList(tab);
        mAdapter.setNewData(tab);
    }

    /**
     * Builds one title bean per tab, tagged "0", "1" and so on. It swaps in a new
     * ItemHeaderDecoration that reports the visible tab through check().
     */
    public void initHeaderTabData(List<Tab> tab) {
        if (tab == null) {
            return;
        }
        mDatas = new ArrayList<>();
        for (int i = 0; i < tab.size(); i++) {
            RightBean bean = new RightBean(tab.get(i).getName());
            bean.setTitle(true);
            bean.setTitleName(tab.get(i).getName());
            bean.setTag(String.valueOf(i));
            mDatas.add(bean);
        }
        // The old decoration is removed first, or both would draw and both would report positions.
        // On the first call mDecoration is null, so nothing is removed.
        if (contentRv.getItemDecorationCount() != 0 && mDecoration != null) {
            contentRv.removeItemDecoration(mDecoration);
        }
        mDecoration = new ItemHeaderDecoration(this, mDatas);
        contentRv.addItemDecoration(mDecoration);
        mDecoration.setCheckListener(this);
    }

    /**
     * isTab is true for taps in the strip and false for positions reported while the content
     * scrolls. Both paths highlight the tab and set the decoration tag, but only the tap path
     * moves the content list, and both end by centring the tab.
     */
    private void setChecked(int position, boolean isTab) {
        if (isTab) {
            mSortAdapter.setCheckedPosition(position);
            // Content item i belongs to tab i; there are no leading items in the content list.
            mIndex = position;
            if (contentRv != null) {
                // Stops any running fling, so it cannot carry the list past the target after the
                // jump.
                contentRv.stopScroll();
                smoothMoveToPosition(mIndex);
            }
            if (null != mDecoration) {
                mDecoration.setCurrentTag(String.valueOf(targetPosition));
            }
        } else {
            mSortAdapter.setCheckedPosition(position);
            if (null != mDecoration) {
                mDecoration.setCurrentTag(String.valueOf(position));
            }
        }
        moveToCenter(position);
    }

    /**
     * Jumps without animation: scrollToPositionWithOffset(n, 0) puts item n at the very top. The
     * first and last visible positions are only logged, and exceptions are printed and swallowed.
     */
    private void smoothMoveToPosition(int n) {
        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));
            contentRv.scrollToPosition(n);
            LinearLayoutManager llm = (LinearLayoutManager) contentRv.getLayoutManager();
            llm.scrollToPositionWithOffset(n, 0);
            move = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After scrolling the strip so the tab exists, the child index is the position minus the first
     * visible position. The distance is the child's centre minus the strip's centre. For example,
     * left 300, width 100 and strip width 400 give 300+50-200 = 150 px to the right. A null child
     * skips centring, and exceptions are ignored.
     */
    private void moveToCenter(int position) {
        try {
            //将点击的position转换为当前屏幕上可见的item的位置以及即将要移动的位置
            tabRv.scrollToPosition(position);
            View childAt = tabRv.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
            if (childAt != null) {
                //最终滑动的距离 当前item的中心点到recyclerview中心点的距离
                int y = childAt.getLeft() + childAt.getWidth() / 2 - tabRv.getWidth() / 2;
                tabRv.smoothScrollBy(y, 0);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Callback from ItemHeaderDecoration; it goes to the same handling as a tab tap.
     */
    @Override
    public void check(int position, boolean isTab) {
        setChecked(position, isTab);
    }

    /**
     * Combines two jobs: snapping the selected tab's item to the top after a jump, and calling
     * hide or show once the scroll has built up more than THRESHOLD pixels in one direction.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {

        /**
         * Distance in pixels of summed dy that must be passed before the visible state flips.
         */
        private final int THRESHOLD = 20;
        private boolean visible = true;
        private int distance = 0;
        private HideAndShowListener mHideAndShowListener;

        public RecyclerViewListener(HideAndShowListener listener) {
            mHideAndShowListener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                // When scrolling stops after a jump, it smooth-scrolls by the target child's top.
                // For example, mIndex 5 with first visible 3 uses child 2. Indexes outside the
                // attached children are skipped.
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    if (0 <= n && n < contentRv.getChildCount()) {
                        int top = contentRv.getChildAt(n).getTop();
                        Log.d("top--->", String.valueOf(top));
                        contentRv.smoothScrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                // Same snap, done on the next scroll event without animation. Clearing move first
                // keeps it from repeating.
                if (move) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < contentRv.getChildCount()) {
                        int top = contentRv.getChildAt(n).getTop();
                        contentRv.scrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.i("tag", "dy--->" + dy);
            // The threshold is checked before dy is added, so the switch happens on the call after
            // the sum passes 20. For example, when visible, dy of 8, 8 and 8 reaches 24, and the
            // next call hides.
            if (distance > THRESHOLD && visible) {
                //向下滑动
                visible = false;
                mHideAndShowListener.hide();
                distance = 0;
            } else if (distance < -THRESHOLD && !visible) {
                //向上滚动
                visible = true;
                mHideAndShowListener.show();
                distance = 0;
            }
            // Only movement in the direction that would flip the state is added. Visible adds
            // downward dy, hidden adds upward dy, and the sum is reset after each flip.
            if ((visible && dy > 0) || (!visible && dy < 0)) {
                distance += dy;
            }
        }
    }

    /**
     * Receives the hide and show calls made by RecyclerViewListener.
     */
    private interface HideAndShowListener {
        void hide();

        void show();
    }

    private boolean isShow = true;


    /**
     * 显示操作按钮
     *
     * @param mButton
     */
    private void showOperateButton(View mButton) {
        // Grows the view to full scale and opacity in 300 ms. The listener makes it visible at the
        // start so the growth can be seen.
        ViewCompat.animate(mButton)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .alpha(1.0F)
                .setDuration(300L)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setListener(new AnimStateListener(true, mButton))
                .start();

    }

    /**
     * 隐藏操作按钮
     *
     * @param mButton
     */
    private void hideOperateButton(View mButton) {
        // Shrinks the view to zero scale and opacity in 300 ms. The listener sets GONE only at the
        // end so the shrinking can be seen.
        ViewCompat.animate(mButton)
                .scaleX(0.0F)
                .scaleY(0.0F)
                .alpha(0.0F)
                .setDuration(300L)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setListener(new AnimStateListener(false, mButton))
                .start();
    }

    /**
     * Show animations change visibility at the start and hide animations at the end. A cancel only
     * clears the isAnimating flag.
     */
    class AnimStateListener implements ViewPropertyAnimatorListener {

        private boolean isAnimShow;

        private View targetView;

        public AnimStateListener(boolean isAnimShow, View targetView) {
            this.isAnimShow = isAnimShow;
            this.targetView = targetView;
        }

        @Override
        public void onAnimationStart(View view) {
            isAnimating = true;
            if (isAnimShow) {
                targetView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimating = false;
            if (!isAnimShow) {
                targetView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            isAnimating = false;
        }
    }

    /**
     * True between an animation's start and its end or cancel.
     */
    private boolean isAnimating = false;

    /**
     * Reloads the whole page and notifies two router subjects so those components refresh their
     * lists. Several actions call it after a successful request.
     */
    @Override
    public void refresh() {
        initData();
        // 刷新待办
        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
        SubjectTable.getInstance().getSubject("ACComponentItemWaitingExec", "refreshData").notify(new RouterCallback.Result(0, "", ""));
    }


    /**
     * Balances the register in onCreate and tells the adapter to destroy its PDF. The adapter is
     * null when no detail was ever rendered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.destroyPDF();
        }
    }

    /**
     * Any post of ReceivingDetailRefreshEvent reloads this page. EventBus's default thread mode
     * delivers it on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(ReceivingDetailRefreshEvent event) {
        this.refresh();
    }

    /**
     * Empty marker event that asks for a reload.
     */
    public static class ReceivingDetailRefreshEvent {

    }

    /**
     * A post of this event closes the page.
     */
    @Subscribe
    public void onEventMainThread(ReceivingDetailFinshActivityEvent event) {
        this.finish();
    }

    /**
     * Empty marker event that asks for the page to close.
     */
    public static class ReceivingDetailFinshActivityEvent {

    }

    /**
     * Puts the opinion text carried by the event into the adapter's draft. It does nothing before
     * the first render.
     */
    @Subscribe
    public void onEventMainThread(ReceivingDetailOpinionEvent event) {
        String value = event.getOpinion();
        if (mAdapter != null) {
            mAdapter.setDraftOpinionStr(value);
        }
    }

    /**
     * Carries one opinion string from the screen that posts it.
     */
    public static class ReceivingDetailOpinionEvent {

        String opinion;

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }
    }

    /**
     * The operate icon opens the dialog of hidden buttons. The dialog is null between initData and
     * a response that has hidden buttons.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oa_common_detail_operate) {
            if (operateBottomDialog != null) {
                operateBottomDialog.show();
            }
        }
    }

    /**
     * Ignores taps until the first response has arrived. It builds an ExecutorDTO from the current
     * detail, reading the next node from the fields, and passes everything on. The flow ids and
     * node name are set only when flow info exists.
     */
    public void doBtnOperate(String value, String buttonNameCn, Map<String, String> daynamicParams) {
        if (affairsDetailDTO == null) {
            return;
        }
        String nextNodeId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "nextNodeId");
        String nextNodeName = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "nextNodeName");
        String title = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "title");
        final ExecutorDTO executorDTO = new ExecutorDTO();
        executorDTO.setTitle(title);
        executorDTO.setId(affairsDetailDTO.getId());
        if (affairsDetailDTO.getFlowBaseInfo() != null) {
            executorDTO.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            executorDTO.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            executorDTO.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            executorDTO.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
        }
        executorDTO.setType(documentType);
        executorDTO.setDaynamicParams(daynamicParams);
        doBtnOperateReal(value,buttonNameCn,daynamicParams,title,nextNodeId,nextNodeName,executorDTO);
    }
    /**
     * Dispatches on the button's name string. A name that matches no branch does nothing. Most
     * branches read getFlowBaseInfo() directly, so they expect flow info to be present.
     */
    public void doBtnOperateReal(String value, String buttonNameCn, Map<String, String> daynamicParams,String title,String nextNodeId,String nextNodeName,
                                 final ExecutorDTO executorDTO) {
        if ("noticeSign".equals(value)) {
            // The receipt id comes from the button's dynamic params, so daynamicParams must not be
            // null here.
            signTipDialog(daynamicParams.get("receiptId"));
        }
        else if ("issueFlowSendToEndInssue".equals(value)) {
            // The sub-flow send params go straight to the issue screen, with SMS sending set to 0.
            FlowSendParams params = new FlowSendParams();
            //子流程是否发送短信 1发送 0其他不发送
            params.setSendSms(0);
            params.setCurNodeId(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "currNodeId"));
            params.setType(documentType);
            params.setId(affairsDetailDTO.getId());
            params.setDaynamicParams(daynamicParams);
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setTitle(title);
            IssueBanJieActivity.startAcion(mCommonActivity, params, listPosition);
        }else if ("remindToReadPage".equals(value)) {//提醒阅知
            RemindToReadActivity.startAction(HandleDetailActivity.this,title,affairsDetailDTO.getId());
        } else if ("circulatePage".equals(value)) {//传阅
            ChuanYueActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId());
        }else if ("opinionApprovalPage".equals(value)) {//意见签批
            YiJianQianPiParams params = new YiJianQianPiParams();
            params.setId(affairsDetailDTO.getId());
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setTitle(title);
            params.setDaynamicParams(daynamicParams);
            params.setType(documentType);
            params.setButtonNameCn(buttonNameCn);
            // A "needWrite" value of "true", or no params at all, opens the writing screen.
            // Otherwise it posts the approval directly, and on "true" it reloads, also telling the
            // list when the button label is "办理结束".
            if (daynamicParams != null) {
                if (("true").equals(daynamicParams.get("needWrite"))) {
                    YiJianQianPiActivity.startAction(HandleDetailActivity.this, params, listPosition);
                } else {
                    AppHttpUtils.postJson(HandleDetailActivity.this, OAServiceConfig.OPINION_APPROVAL, params, new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                            if (jsonPrimitive != null && "true".equals(jsonPrimitive.toString())) {
                                ToastUtils.show(HandleDetailActivity.this, "发送成功");
                                if("办理结束".equals(buttonNameCn)){
                                    OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                                }
                                refresh();
                            }
                        }
                    }, "");
                }
            } else {
                YiJianQianPiActivity.startAction(HandleDetailActivity.this, params, listPosition);
            }
        } else if ("transferToPage".equals(value)) {//转办
            ZhuanBanParams params = new ZhuanBanParams();
            params.setId(affairsDetailDTO.getId());
            params.setInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setType(documentType);
            params.setDaynamicParams(daynamicParams);
            ZhuanBanActivity.startAction(HandleDetailActivity.this, params, listPosition);
        } else if ("distributePage".equals(value)) {//分发
            // Received items open the distribution screen with only id and type. Sent items also
            // pass the dispatch type and the main and copy department lists. Other types do
            // nothing.
            if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                DistributeSendActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId(), detailType);
            } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
                String dispatchType = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dispatchType");
                List<NodeUserDTO> mainDeliveryDeptList = getNodeUserDTOList(affairsDetailDTO, 0);
                List<NodeUserDTO> carbonCopyDeptList = getNodeUserDTOList(affairsDetailDTO, 1);
                DistributeSendActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId(), detailType, documentType,
                        dispatchType, mainDeliveryDeptList, carbonCopyDeptList);
            }
        } else if ("flowTerminatePage".equals(value)) {//办结
            BanJieParams params = new BanJieParams();
            params.setDaynamicParams(daynamicParams);
            params.setId(affairsDetailDTO.getId());
            params.setNextNodeId(nextNodeId);
            params.setNextNodeName(nextNodeName);
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setTitle(title);
            params.setType(documentType);
            params.setDaynamicParams(daynamicParams);
            params.setButtonNameCn(buttonNameCn);
            // Same needWrite split as above. The direct path tells the list and reloads this page
            // rather than finishing, unlike "flowTerminate", which goes through doBanjie and
            // closes the page.
            if (daynamicParams != null) {
                if (("true").equals(daynamicParams.get("needWrite"))) {
                    BanJieActivity.startAction(HandleDetailActivity.this, params, listPosition);
                } else {
                    AppHttpUtils.postJson(HandleDetailActivity.this, OAServiceConfig.GET_BAN_JIE, params, new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                            if ("true".equals(jsonPrimitive.toString())) {
                                ToastUtils.show(HandleDetailActivity.this, "发送成功");
                                OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                                event.setPosition(listPosition);
                                EventBus.getDefault().post(event);
                                refresh();
                            }
                        }
                    }, "");
                }
            } else {
                BanJieActivity.startAction(HandleDetailActivity.this, params, listPosition);
            }
        } else if ("flowTerminate".equals(value)) {
            BanJieParams params = new BanJieParams();
            params.setDaynamicParams(daynamicParams);
            params.setId(affairsDetailDTO.getId());
            params.setNextNodeId(nextNodeId);
            params.setNextNodeName(nextNodeName);
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setTitle(title);
            params.setType(documentType);
            params.setDaynamicParams(daynamicParams);
            params.setButtonNameCn(buttonNameCn);
            doBanjie(params);
        } else if ("takeBack".equals(value)) {
            // After confirmation it posts only the item id. On success it tells the list and
            // closes the page.
            OACommonUtils.showCustomDialog(HandleDetailActivity.this, "确定要收回吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TakeBackParams params = new TakeBackParams();
                    params.setId(executorDTO.getId());
                    AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.TAKE_BACK, params, new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object object, JsonObject extra) {
                            OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                            event.setPosition(listPosition);
                            EventBus.getDefault().post(event);
                            ToastUtils.show(mCommonContext, "收回成功");
                            finish();
                        }
                    }, "");
                }
            });
        } else if ("takeBackPage".equals(value)) {
            FlowTakeBackActivity.startAction(mCommonActivity, executorDTO, listPosition);
        } else if ("sendBack".equals(value)) {
            // The same screen handles both send-back and revoke, and the boolean tells it which
            // one: false for send-back, true for revoke.
            FlowTuiHuiActivity.startAction(mCommonActivity, executorDTO, false, listPosition);
        } else if ("flowRevokePage".equals(value)) {
            FlowTuiHuiActivity.startAction(mCommonActivity, executorDTO, true, listPosition);
        } else if ("doGetBack".equals(value)) {
            DocumentTransferTuiHuiActivity.startAction(mCommonActivity, executorDTO, listPosition);
        } else if ("doUrge".equals(value)) {
            doUrge();
        } else if ("invalidDocument".equals(value)) {//作废
            OACommonUtils.showCustomDialog(HandleDetailActivity.this, "确定作废该文件？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    invalidDocument();
                }
            });
        } else if ("doInitFlowPage".equals(value)) {//送主办
            showSendHandleDialog(title);
        } else if ("dispatchFeedBackPage".equals(value)) {//反馈
            FeedbackSubmitParams params = new FeedbackSubmitParams();
            params.setDaynamicParams(daynamicParams);
            FeedBackActivity.startAction(HandleDetailActivity.this, affairsDetailDTO, detailType, listPosition,params);
        } else if ("dispatchFeedBackSWPage".equals(value)) {//反馈收文
            FeedbackSubmitParams params = new FeedbackSubmitParams();
            params.setDaynamicParams(daynamicParams);
            FeedBackSWActivity.startAction(HandleDetailActivity.this, affairsDetailDTO, detailType, listPosition,params);
        } else if ("doFlowDocSendPage".equals(value)) {//流程发送
            String dispatchType = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dispatchType");
            List<NodeUserDTO> mainDeliveryDeptList = getNodeUserDTOList(affairsDetailDTO, 0);
            List<NodeUserDTO> carbonCopyDeptList = getNodeUserDTOList(affairsDetailDTO, 1);
            DistributeSendActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId(), detailType, documentType, dispatchType, mainDeliveryDeptList, carbonCopyDeptList);
        } else if ("doDelivery".equals(value)) {
            // When the "Is_notice" field is "1", it fetches the delivery data before opening the
            // notification page. Otherwise it opens the page with null delivery data.
            if (TextUtils.equals(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "Is_notice"), "1")) {
                getDeliveryDTOAndStartPage(executorDTO);
            } else {
                startReportNotificationPage(null, affairsDetailDTO, executorDTO);
            }
        } else if ("signingOpinion".equals(value)) {
            SigningOpinionParame parame = new SigningOpinionParame();
            parame.setId(affairsDetailDTO.getId());
            SigningOpinionActivity.startAction(mCommonActivity, parame, executorDTO);
        } else if ("send".equals(value)) {
            FlowSendToActivity.startAction(mCommonActivity, executorDTO, listPosition);
        } else if ("distributionProcessingPage".equals(value)) {//分发办理
            ZhuanBanParams params = new ZhuanBanParams();
            params.setId(affairsDetailDTO.getId());
            params.setInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setType(documentType);
            params.setDaynamicParams(daynamicParams);
            SongGushiActivity.startAction(HandleDetailActivity.this, params, title, buttonNameCn);
        } else if ("dispatchArchive".equals(value)) {//归档
            OACommonUtils.showCustomDialog(HandleDetailActivity.this, "确定要归档吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doGuiDang();
                }
            });
        } else if ("getDeptWouldData".equals(value)) {
            //部门会签
            HuiQianActivity.startAction(HandleDetailActivity.this, executorDTO, 0);
        } else if ("getInnerWouldData".equals(value)) {
            //内部会签
            HuiQianActivity.startAction(HandleDetailActivity.this, executorDTO, 1);
        } else if ("askForLeavePage".equals(value)) {
            //请假
            DeleteLeaveActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId(), listPosition);
        } else if ("getThrough".equals(value)) {
            //通过
            CurNodeTakeBackParams curNodeTakeBackParams = new CurNodeTakeBackParams();
            curNodeTakeBackParams.setDocUnid(affairsDetailDTO.getId());
            curNodeTakeBackParams.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            curNodeTakeBackParams.setType(documentType);
            doGetThrough(curNodeTakeBackParams);
        } else if ("confirmationReply".equals(value)) {
            // 确认回复
            new CustomDialog.Builder(mCommonContext)
                    .setTitle("您确认回复？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmReply();
                        }
                    })
                    .create().show();
        } else if ("documentTransmissionTakeBackPage".equals(value)) {
            // 流程公文传输  收回
            DocumentTakeBackActivity.startAction(HandleDetailActivity.this, executorDTO, 1, affairsDetailDTO.getId());
        } else if ("replacement".equals(value)) {
            // 补件
            DocumentTakeBackActivity.startAction(HandleDetailActivity.this, executorDTO, 2, affairsDetailDTO.getId());
        } else if ("editPage".equals(value)) {
            //汇报编辑
            EditReportActivity.startAction(HandleDetailActivity.this, affairsDetailDTO);
        } else if ("report".equals(value)) {
            //汇报
            report();
        } else if ("evaluate".equals(value)) {
            //评价
            EvaluateActivity.startAction(HandleDetailActivity.this, affairsDetailDTO.getId(), listPosition);
        } else if ("forward".equals(value)) {//转发当前汇报
            // Opens the contact picker with the members already forwarded. The choice comes back
            // in onActivityResult under INT_REQUEST_CODE_FORWARD.
            startChooseForwordMember(mHasForwardMembers, mHasForwardMemberDtoStr);
        } else if ("workReportSendBack".equals(value)) {
            //汇报退回
            doWorkReportTakeBack();
        } else if ("delReceiption".equals(value)) {
            //作废
            tipIsRepeal();
        } else if ("forwardingPage".equals(value)) {
            //转发
            ZhuanFaParams params = new ZhuanFaParams();
            params.setId(affairsDetailDTO.getId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            // The forward type is "received" for the document-receive type and "baseinfo" for
            // every other type.
            if(detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE){
                params.setType("received");
            }else{
                params.setType("baseinfo");
            }
            ZhuanFaActivity.startAction(HandleDetailActivity.this, params, listPosition );
        } else if ("edit".equals(value)) {
            //编辑
            String uri = "ACComponentItemClockInQZUnityOA://mehtod/startEditActionFromDetail?id=" + documentId;
            // Opens the edit screen of another component by router URI, keyed by this page's
            // documentId.
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {

                }
            });
        }else if ("serialNumber".equals(value)) {
            //公文编号
            String agencyCode = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(),"agencyGeneration");
            String dispatchNumber = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(),"dispatchNumber");
            // Passes the "agencyGeneration" and "dispatchNumber" fields to the numbering screen.
            CreateNumActivity.startAction(HandleDetailActivity.this, documentId,agencyCode,dispatchNumber);
        } else if ("flowRevoke".equals(value)) {
            //撤办
            FlowRevokePageParams flowRevokePageParams = new FlowRevokePageParams();
            // Posts the revoke request with an empty opinion and the flow data from executorDTO.
            // On success it tells the list and closes.
            flowRevokePageParams.setId(executorDTO.getId());
            flowRevokePageParams.setFlowId(executorDTO.getFlowId());
            flowRevokePageParams.setInstanceId(executorDTO.getFlowInstanceId());
            flowRevokePageParams.setOpinion("");
            flowRevokePageParams.setTitle(executorDTO.getTitle());
            flowRevokePageParams.setType(executorDTO.getType());
            flowRevokePageParams.setCurNodeId(executorDTO.getCurNodeId());
            flowRevokePageParams.setDaynamicParams(executorDTO.getDaynamicParams());
            AppHttpUtils.postJson(mCommonActivity,OAServiceConfig.FLOW_REVOKE,flowRevokePageParams,new AppHttpResultHandler<Object>(){
                @Override
                public void onSuccess(Object object, JsonObject extra) {
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    ToastUtils.show(mCommonContext, "撤办成功");
                    finish();
                }
            },"");
        }
    }

    /**
     * Asks before deleting. The negative button only closes the dialog.
     */
    private void tipIsRepeal(){
        new CustomDialog.Builder(mCommonContext)
                .setMessage("是否确认作废")
                .setPositiveButton(R.string.config, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repeal();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
    /**
     * Sends DELETE with "{id}" replaced by documentId. A null answer, false, a failure or a system
     * failure all toast the failure text. Only true closes the page, and no list event is sent.
     */
    public void repeal(){
        AppHttpUtils.deleteJson(mCommonContext, OAInnochinaServiceConfig.DELETE_REPEAL_OPINION.replace("{id}",documentId), new AppHttpResultHandler<JsonPrimitive>(){
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                if(jsonPrimitive==null){
                    ToastUtils.show(mCommonContext,"作废失败");
                    return;
                }
                boolean isSuccess = jsonPrimitive.getAsBoolean();
                if(isSuccess){
                    ToastUtils.show(mCommonContext,"作废成功");
                    finish();
                }else{
                    ToastUtils.show(mCommonContext,"作废失败");
                }
            }

            @Override
            public boolean onFail(JsonObject error) {
                ToastUtils.show(mCommonContext,"作废失败");
                return super.onFail(error);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                ToastUtils.show(mCommonContext,"作废失败");
                return super.onSysFail(error);
            }
        });
    }

    /**
     * Builds the picker URI with the existing members and their DTO string. The requestCode must
     * equal INT_REQUEST_CODE_FORWARD for onActivityResult to send the forward.
     */
    public void startChooseForwordMember(String[] oldMembers, String dtoStr) {
        String uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNewest?maxCount=10000&isPassInDataCanChoose=false&existMembers="+
                StringUtil.transferStringArrayToStrWithSpilt(oldMembers)+"&existMemberDtos="+dtoStr+"&groupId=&requestCode="+INT_REQUEST_CODE_FORWARD;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
    }

    /**
     * Joins the chosen ids with "," as the receiver list and PUTs them with the report id. A true
     * answer reloads the page.
     */
    private void doForward(String[] members) {
        WorkReportForwardParams params = new WorkReportForwardParams();
        params.setReceiveUserId(StringUtil.transferStringArrayToStrWithSpilt(members, ","));
        params.setWorkReportId(affairsDetailDTO.getId());
        AppHttpUtils.putJson(this, OAInnochinaServiceConfig.PUT_FORWARD, params, new
                AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                        super.onSuccess(jsonPrimitive, extra);
                        if (jsonPrimitive.getAsBoolean()) {
                            refresh();
                            ToastUtils.show(HandleDetailActivity.this, "转发成功");
                        } else {
                            ToastUtils.show(HandleDetailActivity.this, "转发失败");
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject error) {
                        ToastUtils.show(HandleDetailActivity.this, "转发失败");
                        return super.onSysFail(error);
                    }

                    @Override
                    public boolean onFail(JsonObject error) {
                        ToastUtils.show(HandleDetailActivity.this, "转发失败");
                        return super.onFail(error);
                    }
                }, "");
    }

    /**
     * PUTs an empty body with "{id}" replaced by the item id. On true it reloads, tells the list
     * and closes the page.
     */
    public void doWorkReportTakeBack() {
        AppHttpUtils.putJson(this, OAInnochinaServiceConfig.PUT_TAKE_BACK.replace("{id}", affairsDetailDTO.getId()), new BaseParams(), new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                super.onSuccess(jsonPrimitive, extra);
                if (jsonPrimitive.getAsBoolean()) {
                    refresh();
                    OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                    ToastUtils.show(HandleDetailActivity.this, "退回成功");
                    HandleDetailActivity.this.finish();
                } else {
                    ToastUtils.show(HandleDetailActivity.this, "退回失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                ToastUtils.show(HandleDetailActivity.this, "退回失败");
                return super.onSysFail(error);
            }

            @Override
            public boolean onFail(JsonObject error) {
                ToastUtils.show(HandleDetailActivity.this, "退回失败");
                return super.onFail(error);
            }
        }, "");
    }

    /**
     * PUTs an empty body to the report URL plus the item id. On success it reloads and posts
     * EditReportActivity.ListEvent for that screen's listeners.
     */
    public void report() {
        AppHttpUtils.putJson(this, OAInnochinaServiceConfig.REPORT + affairsDetailDTO.getId(), new BaseParams(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject extra) {
                super.onSuccess(object, extra);
                refresh();
                EventBus.getDefault().post(new EditReportActivity.ListEvent());
                ToastUtils.show(HandleDetailActivity.this, "汇报成功");
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                ToastUtils.show(HandleDetailActivity.this, "汇报失败");
                return super.onSysFail(error);
            }

            @Override
            public boolean onFail(JsonObject error) {
                ToastUtils.show(HandleDetailActivity.this, "汇报失败");
                return super.onFail(error);
            }
        }, "");
    }

    /**
     * Posts the item id. On success it closes the page first, then toasts and tells the list.
     */
    public void confirmReply() {
        SignRecodeParams signRecodeParams = new SignRecodeParams();
        signRecodeParams.setId(affairsDetailDTO.getId());
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.FLOW_CONFIRM_REPLY, signRecodeParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject extra) {
                super.onSuccess(object, extra);
                HandleDetailActivity.this.finish();
                ToastUtils.show(mCommonContext, "确认回复成功");
                OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                event.setPosition(listPosition);
                EventBus.getDefault().post(event);
            }

            @Override
            public boolean onFail(JsonObject error) {
                ToastUtils.show(mCommonContext, "确认回复失败");
                return super.onFail(error);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                ToastUtils.show(mCommonContext, "确认回复失败");
                return super.onSysFail(error);
            }
        }, "");
    }

    /**
     * 签收Dialog
     *
     * @param id
     */
    public void signTipDialog(String id) {
        // Asks for confirmation before signing the receipt with the given id. Cancel does nothing.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle(getString(R.string.configsignfile));
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sign(id);
                    }
                });
        builder.create().show();
    }

    /**
     * 签收
     *
     * @param id
     */
    private void sign(String id) {
        // On "true", the row from listDTOStr is marked signed ("needSign" false, "receipt" "1")
        // and sent back as a type-1 list event, and then the page closes. A row that cannot be
        // parsed still closes the page, but no event is sent.
        AppHttpResultHandler mAppHttpResultHandler = new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object object, JsonObject extra) {
                super.onSuccess(object, extra);
                hideLoadingView();
                if ("true".equals(object.toString())) {
                    ToastUtils.show(mCommonActivity, getString(R.string.signsuccess));
                    AffairsListDTO affairsListDTO = GsonUtil.jsonToBean(listDTOStr, AffairsListDTO.class);
                    if (affairsListDTO != null) {
                        // 设置状态为已签收 并刷新列表项
                        OACommonUtils.setValueWithList(affairsListDTO.getFieldList(), "needSign", "false");
                        OACommonUtils.setValueWithList(affairsListDTO.getFieldList(), "receipt", "1");
                        OACommonUtils.sendListRefreshEvent(1, affairsListDTO, listPosition);
                    }
                    finish();
                } else {
                    ToastUtils.show(mCommonActivity, getString(R.string.signfail));
                }
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                return super.onSysFail(error);
            }

            @Override
            public boolean onFail(JsonObject error) {
                return super.onFail(error);
            }
        };
        // Posts an empty JSON body to the sign URL with the receipt id appended.
        AppHttpUtils.postJson(mCommonActivity, OAInnochinaServiceConfig.POST_NOTICE_SIGN_URL + id, new JsonObject(), mAppHttpResultHandler, "正在提交,请稍后");

    }

    /**
     * 获取报送信息并跳转通知页面
     */
    public void getDeliveryDTOAndStartPage(ExecutorDTO executorDTO) {
        // GETs the delivery data for documentId and then opens the notification page with it.
        // Failures go to the base handler and open nothing.
        AppHttpUtils.getJson(this, OAInnochinaServiceConfig.NOTICE_URL + documentId, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject api, JsonObject extra) {
                hideLoadingView();
                DeliveryDTO deliveryDTO = GsonUtil.jsonToBean(api.toString(), DeliveryDTO.class);
                startReportNotificationPage(deliveryDTO, affairsDetailDTO, executorDTO);
            }

            @Override
            public boolean onFail(JsonObject error) {

                return super.onFail(error);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                return super.onSysFail(error);
            }
        });
    }

    /**
     * 跳转
     *
     * @param deliveryDTO
     */
    public void startReportNotificationPage(DeliveryDTO deliveryDTO, AffairsDetailDTO affairsDetailDTO, ExecutorDTO executorDTO) {
        // Passes delivery data, which can be null, and the detail and executor straight to the
        // notification screen.
        ReportNotificationActivity.starAction(mCommonActivity, deliveryDTO, affairsDetailDTO, executorDTO);
    }

    /**
     * 送主办Dialog
     */
    public void showSendHandleDialog(final String title) {
        // After confirmation, a non-empty itemUnid posts the send directly and closes on "true".
        // Because itemUnid starts empty, the usual path opens the handler-choice screen instead.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonContext);
        builder.setTitle(getString(R.string.sendhandleertip));
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(getString(R.string.config),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AffairsDetailDTO affairsDetailDTO = affairsDTO.getAffairsDetailDTO();
                        if (!TextUtils.isEmpty(itemUnid)) {
                            final SendHanleerParam handleerParam = new SendHanleerParam(itemUnid, title, affairsDetailDTO.getId());
                            handleerParam.setType(documentType);
                            AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.SEN_HANDLER_URL, handleerParam, new AppHttpResultHandler<Object>() {
                                @Override
                                public void onSuccess(Object object, JsonObject extra) {
                                    super.onSuccess(object, extra);
                                    hideLoadingView();
                                    if ("true".equals(object.toString())) {
                                        refresh();
                                        ToastUtils.show(HandleDetailActivity.this, getString(R.string.sendsuccess));
                                        finish();
                                    }
                                }
                            });
                        } else {
                            SendHandleActivity.startAction(mCommonActivity, affairsDTO.getAffairsDetailDTO(), documentType, listPosition);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * 办结
     *
     * @param parms
     */
    public void doBanjie(BanJieParams parms) {
        // Posts the params directly. On "true" it tells the list row and closes the page. Other
        // answers only hide the loading view.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_BAN_JIE, parms, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                hideLoadingView();
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(HandleDetailActivity.this, "发送成功");
                    //发消息给列表
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        }, "");
    }


    /**
     * 收回本节点（通过）
     *
     * @param parms
     */
    public void doGetThrough(CurNodeTakeBackParams parms) {
        // Posts the doc id, the flow instance and the type. On "true" it tells the list row and
        // closes.
        AppHttpUtils.postJson(this, OAServiceConfig.POST_CUR_NODES_TAKE_BACK, parms, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(HandleDetailActivity.this, "本节点收回成功");
                    //发消息给列表
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        }, "");
    }

    /**
     * 催办
     */
    public void doUrge() {
        // The handler ids come from "instance_node_transactor", or from "instanceNodeTransact"
        // when that is empty. On "true" it closes without telling the list.
        CuiBanParams params = new CuiBanParams();
        params.setTitle(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "title"));
        String instanceNodeTransactor = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "instance_node_transactor");
        String instanceNodeTransact = TextUtils.isEmpty(instanceNodeTransactor) ? OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "instanceNodeTransact") : instanceNodeTransactor;
        params.setUnids(instanceNodeTransact);
        params.setId(affairsDetailDTO.getId());

        AppHttpUtils.postJson(this, OAServiceConfig.GET_CUI_BAN, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                hideLoadingView();
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(HandleDetailActivity.this, "发送成功");
                    finish();
                }
            }
        }, "");
    }

    /**
     * 归档
     */
    public void doGuiDang() {
        // Archives with a GET on the archive URL plus documentId. On "true" it closes without
        // telling the list.
        AppHttpUtils.getJson(this, OAServiceConfig.GET_GUI_DANG + documentId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(HandleDetailActivity.this, "发送成功");
                    finish();
                }
            }
        }, "");
    }

    /**
     * 作废
     */
    public void invalidDocument() {
        // Posts the id and documentType. On "true" it tells the list row and closes.
        ZuoFeiParams params = new ZuoFeiParams();
        params.setId(affairsDetailDTO.getId());
        params.setType(documentType);
        AppHttpUtils.postJson(this, OAServiceConfig.GET_ZUO_FEI, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                hideLoadingView();
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(HandleDetailActivity.this, "作废成功");
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        }, "");
    }

    /**
     * Shows the leave summary in a dialog that fills the screen. The text scrolls, and tapping
     * outside or the close icon dismisses it.
     */
    private void showLeaveInfoDialog(Activity activity, String leaveStr) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(activity, R.style.curDialog);
        View leaveView = layoutInflater.inflate(R.layout.pop_leave_records, null);
        ImageView close = leaveView.findViewById(R.id.pop_leave_records_close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView textView = leaveView.findViewById(R.id.pop_leave_records_content_tv);
        textView.setText(leaveStr);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.addContentView(leaveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.showFillScreen();
    }

    /**
     * Opens the main tab container through the router.
     */
    private void startHome() {
        ACRouter.getACRouter().getmClient().invoke(HandleDetailActivity.this, new ACUri("ACComponentTabbarContainer://mehtod/startMain"), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
    }

    /**
     * 右侧更多视图
     */
    private void changeMoreViewVisiable() {
        // The popup's label is the stored name of the selected home tab, with "首页" when none is
        // stored. Tapping the label goes home, tapping elsewhere in the popup closes it, and each
        // tap on the icon toggles it.
        if (morePopupWindow == null) {
            View view = LayoutInflater.from(mCommonContext).inflate(R.layout.dialog_more, null);
            TextView showTV = view.findViewById(R.id.dialog_more_tip_tv);
            showTV.setText((String) SharedPreferencesUtil.get(HandleDetailActivity.this, "ACComponentTabbarContainer_MAIN_ACTIVITY_SELECTED_TAB_NAME", "首页"));
            showTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHome();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                }
            });
            morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setFocusable(true);
        }
        if (!morePopupWindow.isShowing()) {
            morePopupWindow.showAsDropDown(rightView);
        } else {
            morePopupWindow.dismiss();
        }
    }

    /**
     * 获取部门数据
     */
    public List<NodeUserDTO> getNodeUserDTOList(AffairsDetailDTO affairsDetailDTO, int type) {
        // type 0 reads the main-delivery department fields and any other value reads the
        // carbon-copy fields. Names and ids are split on commas and paired by index, so "A,B" with
        // "1,2" gives (A,1) and (B,2). The id string needs at least as many entries as the names,
        // and an empty name field gives an empty list.
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        if (type == 0) {
            String mainDeliveryDept = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDeliveryDept");
            String mainDeliveryDeptId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDeliveryDeptId");
            if (TextUtils.isEmpty(mainDeliveryDept)) {
                return new ArrayList<>();
            }
            List<String> nodeUserDTONames = Arrays.asList(mainDeliveryDept.split(","));
            List<String> nodeUserDTOIds = Arrays.asList(mainDeliveryDeptId.split(","));
            for (int j = 0; j < nodeUserDTONames.size(); j++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(nodeUserDTONames.get(j));
                nodeUserDTO.setUserId(nodeUserDTOIds.get(j));
                nodeUserDTOList.add(nodeUserDTO);
            }
        } else {
            String carbonCopyDept = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopyDept");
            String carbonCopyDeptId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopyDeptId");
            if (TextUtils.isEmpty(carbonCopyDept)) {
                return new ArrayList<>();
            }
            List<String> nodeUserDTONames = Arrays.asList(carbonCopyDept.split(","));
            List<String> nodeUserDTOIds = Arrays.asList(carbonCopyDeptId.split(","));
            for (int j = 0; j < nodeUserDTONames.size(); j++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(nodeUserDTONames.get(j));
                nodeUserDTO.setUserId(nodeUserDTOIds.get(j));
                nodeUserDTOList.add(nodeUserDTO);
            }
        }
        return nodeUserDTOList;
    }

    /**
     * When true, every resume fetches the current draft opinion again, so an opinion saved on
     * another screen shows up on return.
     */
    public boolean isGetCurrentNodeOpinionOnResume = true;

    /**
     * The first resume comes before the detail has loaded, so getCurrNodeOpinion returns at once.
     * Later resumes refresh the draft.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isGetCurrentNodeOpinionOnResume) {
            getCurrNodeOpinion(affairsDetailDTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. Only the forward picker's OK result is handled, and it
        // forwards the chosen member ids.
        if (data == null) {
            return;
        }
        if (requestCode == INT_REQUEST_CODE_FORWARD && resultCode == RESULT_OK) {
            String[] newmembers = data.getStringArrayExtra("newmembers");
            String newmemberDtos = data.getStringExtra("newmemberDtos");
            doForward(newmembers);
        }
    }
}
