/*
 * Shows the detail of one work item. onCreate reads the id, type and caller options from the
 * Intent and maps the type to a document kind, a title and two server URLs. It then GETs the
 * detail and, once that arrives, POSTs for the item's tab data. The detail fills the header,
 * creates the content adapter with a "基本信息" tab and a "加载" placeholder, and lays out the action
 * buttons; the tab-data reply then replaces the placeholder with the real section tabs, or leaves
 * "基本信息" alone on failure. The horizontal tab strip and the vertical content list stay in step
 * through setChecked, the header decoration's check callback, and the shared mIndex and move
 * fields read by the scroll listener. Buttons are dispatched by label in doBtnOperate, and each
 * server action that closes the screen first posts an OAListItemRefreshEvent for the list row.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.adapter.HouseSafeDetailAdapter;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeTabDataDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeReAddResponseParams;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeTabParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SignAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SortAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CurNodeOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RightBean;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetOpinionParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.WorkReportForwardParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.CheckListener;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OperateBottomDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HouseSafeDetailActivity extends CommonActivity implements View.OnClickListener, CheckListener {
    /**
     * Intent extra key for a serializable list of FunctionButton. onCreate reads it back into
     * otherButton, and initBtns puts those buttons into the row ahead of the server's labels
     * before the list is reversed.
     */
    public static final String BUTTONINFOTAG = "buttonInfoTag";
    /**
     * Request code placed in the query built by startChooseForwordMember; onActivityResult acts
     * only on a result carrying this code together with RESULT_OK.
     */
    public static final int INT_REQUEST_CODE_FORWARD = 11234;

    /**
     * Keys for the int detail type and the string params extras. Every starter here puts TYPE
     * except the keyData overload, and only one overload puts PARAMS.
     */
    public static final String TYPE = "type";
    public static final String PARAMS = "params";

    private AnimStateListener animStateListener;

    /**
     * Vertical list holding one item per tab section. A tab click jumps it to a section, and the
     * decoration added in initHeaderTabData calls check on this activity as it scrolls.
     */
    public RecyclerView contentRv;
    /**
     * Horizontal strip of section tabs driven by mSortAdapter; moveToCenter scrolls it so the
     * checked tab sits near the strip's middle.
     */
    private RecyclerView tabRv;

    /**
     * Document kind handed to the adapter's constructor, set in onCreate from detailType. Types
     * without a branch there, HOUSE_SAFE_TYPE among them, leave it null.
     */
    public String documentType;

    /**
     * Record id from the "id" extra. refreshDetail appends it to the detail URL and doTuihuiReAdd
     * passes it on, while the other server actions send detailDTO's own id.
     */
    public String detailId;

    /**
     * Rebuilt by initAdapter on every detail load. initBtns, the opinion callbacks and the
     * tab-data callbacks all call into it, so none of them may run before initFragment has created
     * it.
     */
    public HouseSafeDetailAdapter mAdapter;
    public SortAdapter mSortAdapter;
    public LinearLayout bottomViewLL;
    public ImageView operateIv;

    /**
     * Layout manager of contentRv. smoothMoveToPosition and RecyclerViewListener read its first
     * visible position to find the child view of the target section.
     */
    public LinearLayoutManager mManager;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This is -1 when the extra is missing. Every action that closes this screen posts it in an
     * OAListItemRefreshEvent, and doSend reopens the screen with it.
     */
    public int listPosition;//列表上的位置
    /**
     * Parsed detail response. It stays null until refreshDetail succeeds, and doBtnOperate does
     * nothing while it is null.
     */
    public HouseSafeDetailDTO detailDTO;
    /**
     * Parsed tab-data response. It stays null until initOtherFragment gets a body that parses.
     * Until then the feedback-step buttons pass an empty id, and doTuihuiReAdd returns without
     * acting.
     */
    public HouseSafeTabDataDTO tabDataDTO;
    /**
     * When true and the type is ASKFORLEAVE, refreshDetail appends "?type=1" to the detail URL;
     * for other types it has no effect.
     */
    private boolean isDeleteLeave;
    private String listDTOStr;

    /**
     * Current header decoration on contentRv. initHeaderTabData removes it before adding a
     * replacement, so repeated loads do not stack decorations.
     */
    private ItemHeaderDecoration mDecoration;
    /**
     * Set together with targetPosition by a tab click. setChecked then writes targetPosition into
     * the decoration's current tag.
     */
    private boolean isMoved;
    private int targetPosition;
    /**
     * Bottom sheet for the buttons split off into bottomDialogBtns. initData nulls it, and
     * initBottomBtnDialog recreates it only when such buttons exist, so every caller checks it for
     * null first.
     */
    public OperateBottomDialog operateBottomDialog;

    /**
     * Initialised to "", but onCreate overwrites it with the PARAMS extra, which is null when the
     * starter gave none. refreshDetail tests it for null under EMMERGENCYTYPE and for emptiness
     * under SIGN_NOTICE_MANAGEMENT_TYPE.
     */
    public String params = "";
    /**
     * Read from a "fileType" extra that none of the starters here put. When opened through them it
     * is -1, so refreshDetail never adds the "?type=read" suffix.
     */
    private int fileType;
    /**
     * Tab-data URL, chosen in refreshDetail alongside the detail URL and posted to by
     * initOtherFragment. refreshDetail must therefore run before any tab-data request.
     */
    private String otherUrl = "";

    private RelativeLayout receiveView;
    private RelativeLayout leaveView;
    private RelativeLayout receptionView;
    private View divider;
    /**
     * Caller-supplied buttons from BUTTONINFOTAG. It is null when the starter passed none, and
     * initBtns then adds nothing from it.
     */
    private List<FunctionButton> otherButton;
    public String itemUnid = "";
    /**
     * Selects the title, URLs and document kind. It defaults to RECEIVTYPE both here and when
     * onCreate finds no TYPE extra.
     */
    public int detailType = OAInnochinaServiceConfig.RECEIVTYPE;

    /**
     * Already-forwarded members taken from the forward list in setOtherFragmentData, once as a
     * serialized DTO string and once as a string array. A reload that returns no forward list
     * leaves the previous values in place.
     */
    public String mHasForwardMemberDtoStr;
    public String[] mHasForwardMembers;
    /**
     * Value of the "receiveType" extra, which only startReceiveAction puts; otherwise it is null.
     */
    private String receiveType;

    private View rightView;
    /**
     * Popup created lazily by changeMoreViewVisiable on the first tap and reused for every later
     * toggle.
     */
    private PopupWindow morePopupWindow;

    /**
     * Set by smoothMoveToPosition after a jump. Whichever RecyclerViewListener callback runs first
     * clears it and nudges the target section flush with the top of the list.
     */
    private boolean move;
    /**
     * Buttons shown in the bottom sheet versus directly in bottomLL. initBtns builds both lists
     * afresh on every load.
     */
    public List<FunctionButton> bottomDialogBtns = new ArrayList<>();
    public List<FunctionButton> bottomBtns = new ArrayList<>();
    /**
     * Header entries given to ItemHeaderDecoration, one per tab; initHeaderTabData rebuilds them.
     */
    private List<RightBean> mDatas = new ArrayList<>();

    /**
     * Opens with type RECEIVTYPE.
     */
    public static void startAction(Activity context, String id, int listPosition, String affairsListDTO) {
        startAction(context, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    /**
     * Delegates with no extra buttons. The cast only selects the overload that takes a button
     * list, because a bare null would match both that overload and the String params one.
     */
    public static void startAction(Activity context, String id, int type, int listPosition, String affairsListDTO) {
        startAction(context, id, type, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO);
    }


    /**
     * Starts without a button list but with isDeleteLeave. That flag changes the detail URL only
     * when the type is ASKFORLEAVE.
     */
    public static void startLeaveAction(Activity context, String id, int type, boolean isDeleteLeave, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, HouseSafeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE, type);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * The button list goes in as a Serializable extra and comes back in onCreate through
     * getSerializableExtra; null is allowed.
     */
    public static void startAction(Activity context, String id, int type, ArrayList<FunctionButton> otherButton, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, HouseSafeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE, type);
        intent.putExtra(BUTTONINFOTAG, otherButton);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * Same as the button overload, plus a receiveType string that onCreate stores.
     */
    public static void startReceiveAction(Activity context, String id, int type, ArrayList<FunctionButton> otherButton, int listPosition, String affairsListDTO, String receiveType) {
        Intent intent = new Intent(context, HouseSafeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE, type);
        intent.putExtra(BUTTONINFOTAG, otherButton);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("receiveType", receiveType);
        context.startActivity(intent);
    }


    /**
     * Only refreshDetail uses params. For EMMERGENCYTYPE it becomes a query string, and for
     * SIGN_NOTICE_MANAGEMENT_TYPE an extra path segment.
     */
    public static void startAction(Activity context, String id, int type, String params, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, HouseSafeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(TYPE, type);
        intent.putExtra(PARAMS, params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * Puts keyData under "KEY_DATA" alongside the id, list position and list DTO string.
     */
    public static void startAction(Activity context, String id, String keyData, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, HouseSafeDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * Order matters here. The watermark goes over the content frame first. All extras are read and
     * detailType mapped before setCenterTitle, which reads detailType through getActivityTitle.
     * initView must precede initData, because initData uses operateIv and the detail callback
     * fills the views found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_common_detail);

        FrameLayout content_layout = findViewById(R.id.oa_common_detail_content_fl);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, content_layout);

        detailId = getIntent().getStringExtra("id");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        params = getIntent().getStringExtra(PARAMS);
        isDeleteLeave = getIntent().getBooleanExtra("isDeleteLeave", false);
        listDTOStr = getIntent().getStringExtra("affairsListDTO");
        receiveType = getIntent().getStringExtra("receiveType");

        // The unchecked cast yields null when no button list was put, and initBtns handles that
        // case.
        otherButton = (List<FunctionButton>) getIntent().getSerializableExtra(BUTTONINFOTAG);
        fileType = getIntent().getIntExtra("fileType", -1);
        // RECEIVTYPE is the default, so starters that put no TYPE, like the keyData overload, open
        // as RECEIVTYPE.
        detailType = getIntent().getIntExtra(TYPE, OAInnochinaServiceConfig.RECEIVTYPE);
        // Several types share a kind. SENDTYPE and DOCUMENT_SEND_TYPE both give "baseinfo",
        // RECEIVTYPE and DOCUMENT_RECEIVE_TYPE both give "received", and the three leave types all
        // give "leave".
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {//收文办理
            documentType = "received";
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {//发文办理
            documentType = "baseinfo";
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {//请假办理
            documentType = "leave";
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {//事件办理
            documentType = "emergency";
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {//议题办理
            documentType = "executive";
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {//公文办理
            documentType = "baseinfo";
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {//公文办理
            documentType = "received";
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {//接待管理 接待办理
            documentType = "receptionmanagement";
        }
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        setCenterTitle(getActivityTitle());

        initView();
        initData();
    }

    /**
     * Maps detailType to a fixed title, and any type not listed gets "办理详情". MEETING_MANAGE_TYPE
     * shares the "会议通知" title with MEETING_NOTICE_MANAGEMENT_TYPE.
     */
    protected String getActivityTitle() {
        String title = "";
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {//收文办理
            title = "收文办理";
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {//发文办理
            title = "发文办理";
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {//事件办理
            title = "事件办理";
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {//议题办理
            title = "议题办理";
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE) {//请假办理
            title = "请假办理";
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {//考勤管理
            title = "考勤管理";
        } else if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE) {//会议通知
            title = "会议通知";
        } else if (detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {//签收通知
            title = "签收通知";
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {//公文办理
            title = "公文办理";
        } else if (detailType == OAInnochinaServiceConfig.REPORT_TYPE) {//汇报详情
            title = "汇报详情";
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {//接待管理 接待办理
            title = "接待办理";
        } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {//督查办理
            title = "督查办理";
        } else if (detailType == OAInnochinaServiceConfig.MEETING_MANAGE_TYPE) {//会议管理
            title = "会议通知";
        } else if (detailType == OAInnochinaServiceConfig.HOUSE_SAFE_TYPE) {//安全排查办理
            title = "排查办理";
        } else {
            title = "办理详情";
        }

        return title;
    }

    /**
     * Looks up the views of activity_oa_common_detail and hides the divider and all three header
     * variants; initTitleInfo later shows only the receive header. The right title slot is turned
     * into a "more" icon that toggles the home popup.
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

        // rightView and mIv are the same view, found twice; rightView serves as the popup's
        // anchor.
        rightView = findViewById(R.id.right_fit);
        TextView mIv = findViewById(R.id.right_fit);
        mIv.setText(R.string.icon_more);
        mIv.setVisibility(View.VISIBLE);
        mIv.setTextColor(getResources().getColor(R.color.colorWhite));
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMoreViewVisiable();
            }
        });
    }

    /**
     * Runs on create and on every refresh. It nulls operateBottomDialog so a stale sheet cannot be
     * shown when the reloaded buttons no longer need one, then reloads the detail.
     */
    private void initData() {
        operateIv.setOnClickListener(this);
        operateBottomDialog = null;
        refreshDetail();
    }

    /**
     * Picks the detail URL and tab-data URL for detailType, builds the final detail URL, then GETs
     * it. On success the JSON becomes detailDTO, and renderData runs before initOtherFragment,
     * which needs the adapters renderData creates. On either failure the error view is shown and
     * the default handling still runs through super.
     */
    private void refreshDetail() {
        String url = "";
        if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {//收文办理
            url = OAInnochinaServiceConfig.GET_RECEIVE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_RECEIVE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {//发文办理
            url = OAInnochinaServiceConfig.GET_SEND_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_SEND_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.ASKFORLEAVE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_JIANGLE || detailType == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {//请假办理
            url = OAInnochinaServiceConfig.GET_ASKFORLEAVE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_ASKFORLEAVE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE) {//事件办理
            url = OAInnochinaServiceConfig.GET_EMERGENCY_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_EMERGENCY_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.ISSUETYPE) {//议题办理
            url = OAInnochinaServiceConfig.GET_ISSUE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_ISSUE_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE) {//会议通知
            url = OAInnochinaServiceConfig.GET_MEETING__NOTICE_MANAGEMENT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_MEETING_NOTICE_MANAGEMENT_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE) {//签收通知
            url = OAInnochinaServiceConfig.GET_SIGN_MEETING__NOTICE_MANAGEMENT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GET_OTHER_MEETING_NOTICE_MANAGEMENT_DETAIL;
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {//公文办理
            url = OAInnochinaServiceConfig.DOCUMENT_RECEIPT;
            otherUrl = OAInnochinaServiceConfig.GET_DOCUMENT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {//公文办理
            url = OAInnochinaServiceConfig.DOCUMENT_DISPATCH;
            otherUrl = OAInnochinaServiceConfig.GET_DOCUMENT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.REPORT_TYPE) {//汇报详情
            url = OAInnochinaServiceConfig.REPORT_DETAIL;
            otherUrl = OAInnochinaServiceConfig.REPORT_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE) {//接待详情
            url = OAInnochinaServiceConfig.RECEPTION_DETAIL;
            otherUrl = OAInnochinaServiceConfig.RECEPTION_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {//督查详情
            url = OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_DETAIL;
            otherUrl = OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TAB_LIST;
        } else if (detailType == OAInnochinaServiceConfig.MEETING_MANAGE_TYPE) {//会议管理详情
            url = OAInnochinaServiceConfig.MEETING_MANAGE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.MEETING_MANAGE_TAB_LIST;
        }else if (detailType == OAInnochinaServiceConfig.HOUSE_SAFE_TYPE) {//安全排查详情
            url = OAInnochinaServiceConfig.HOUSE_SAFE_DETAIL;
            otherUrl = OAInnochinaServiceConfig.HOUSE_SAFE_TAB_LIST;
        }
        // Builds the final URL by type. With HOUSE_SAFE_TYPE and id "42" it is HOUSE_SAFE_DETAIL +
        // "42". ASKFORLEAVE with isDeleteLeave appends "?type=1". EMMERGENCYTYPE with non-null
        // params becomes base + "submit-detail/" + id + "?" + params. SIGN_NOTICE_MANAGEMENT_TYPE
        // with non-empty params appends "/" + params. RECEIVTYPE with fileType 8 or 9 appends
        // "?type=read".
        url = detailType == OAInnochinaServiceConfig.ASKFORLEAVE ? (isDeleteLeave ? url + detailId + "?type=1" : url + detailId) :
                (detailType == OAInnochinaServiceConfig.EMMERGENCYTYPE ? (params != null ? url + "submit-detail/" + detailId + "?" + params : url + detailId)
                        : detailType == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE ? (TextUtils.isEmpty(params) ? url + detailId : url + detailId + "/" + params)
                        : detailType == OAInnochinaServiceConfig.RECEIVTYPE ? ((fileType == 8 || fileType == 9) ? (url + detailId + "?type=read") : (url + detailId)) : (url + detailId));
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject1) {
                detailDTO = GsonUtil.jsonToBean(jsonObject.toString(), HouseSafeDetailDTO.class);
                renderData();
                initOtherFragment();
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                showErrorView();
                return super.onFail(optErrorMsg);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    /**
     * 处理右上角渲染数据 和 tab渲染数据
     */
    protected void renderData() {
        // A null detail leaves the screen unchanged. Otherwise the first tab set is "基本信息" plus a
        // "加载" placeholder, and both go to the content adapter. initTopTab shows only the first
        // until the tab data arrives. initBtns runs last because it calls mAdapter, which
        // initFragment has just created.
        if (null == detailDTO) {
            return;
        }
        List<Tab> sortList = new ArrayList<>();
        Tab tab = new Tab();
        tab.setName("基本信息");
        tab.setNameCn("基本信息");
        tab.setVisible(true);
        sortList.add(tab);

        // 占位的加载tab，tab数据返回后替换
        Tab tab2 = new Tab();
        tab2.setName("加载");
        tab2.setNameCn("加载");
        tab2.setVisible(true);
        sortList.add(tab2);

        initFragment(sortList);
        initTopTab(sortList);

        initTitleInfo(detailDTO);

        initBtns(detailDTO.getBtnList());
    }

    /**
     * Copies only the first tab, so the strip shows just "基本信息" while loading. A click records the
     * target position and calls setChecked with isMoved true, so the content list jumps to that
     * section.
     */
    private void initTopTab(List<Tab> sortList) {
        List<Tab> sorts = new ArrayList<>();
        sorts.add(sortList.get(0));
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRv.setLayoutManager(mLinearLayoutManager);
        mSortAdapter = new SortAdapter(this, sorts, new RvListener() {
            @Override
            public void onItemClick(int position, int pos) {
                isMoved = true;
                targetPosition = pos;
                setChecked(pos, true);
            }
        });
        tabRv.setAdapter(mSortAdapter);
    }

    /**
     * Fills the receive header with the detail content. jiaobanTime goes into the time view when
     * it is non-empty and the view is hidden otherwise. The status icon stays hidden and the
     * divider is shown.
     */
    private void initTitleInfo(HouseSafeDetailDTO affairsDetailDTO) {//receiveView
        receiveView.setVisibility(View.VISIBLE);
        leaveView.setVisibility(View.GONE);
        TextView receive_title = findViewById(R.id.oa_common_detail_receive_title);
        ImageView receive_status_iv = findViewById(R.id.oa_common_detail_receive_status_iv);
        receive_status_iv.setVisibility(View.GONE);
        receive_title.setText(affairsDetailDTO.getDetailContent());

        String jiaobanTime = affairsDetailDTO.getJiaobanTime();
        final TextView receptionUnit = findViewById(R.id.oa_common_detail_receive_time);
        if (!TextUtils.isEmpty(jiaobanTime)) {
            receptionUnit.setText(jiaobanTime);
            receptionUnit.setVisibility(View.VISIBLE);
        } else {
            receptionUnit.setVisibility(View.GONE);
        }

        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the data or its flow base info is null. Otherwise it posts the id and the
     * current node id and name, then stores the draft opinion text and id in the adapter, using ""
     * for empty values. Both failure handlers return true without calling super.
     */
    private void getCurrNodeOpinion(AffairsDetailDTO data) {
        if (null == data) {
            return;
        }
        if (null == data.getFlowBaseInfo()) {
            return;
        }
        GetOpinionParams p = new GetOpinionParams();
        p.setId(data.getId());
        p.setNodeId(data.getFlowBaseInfo().getCurNodeId());
        p.setNodeName(data.getFlowBaseInfo().getCurNodeName());
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CUR_NODE_OPINION, p, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                CurNodeOpinionDTO d = GsonUtil.jsonToBean(data.toString(), CurNodeOpinionDTO.class);
                if (TextUtils.isEmpty(d.getContent())) {
                    mAdapter.setDraftOpinionStr("");
                } else {
                    mAdapter.setDraftOpinionStr(d.getContent());
                }
                if (TextUtils.isEmpty(d.getOpinionId())) {
                    mAdapter.setDraftOpinionId("");
                } else {
                    mAdapter.setDraftOpinionId(d.getOpinionId());
                }

            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return true;
            }
        });
    }


    /**
     * Row holding the bottom buttons. initBtns clears it at the start of every load, so reloads do
     * not append duplicate buttons.
     */
    public LinearLayout bottomLL;

    /**
     * A null list counts as empty. "退回" and labels containing "信息核实", "处置措施" or "核办验收" go to the
     * sheet; the rest follow any caller buttons in the row, and both lists are then reversed.
     * Example: ["提交","退回","设置时限"] with no caller buttons gives the row [设置时限, 提交] and the sheet
     * [退回], and initBtnReal then appends "更多" to the row.
     */
    private void initBtns(List<String> btnList) {

        if (null == btnList) {
            btnList = new ArrayList<>();
        }
        bottomLL.removeAllViews();
        bottomDialogBtns = new ArrayList<>();
        bottomBtns = new ArrayList<>();
        if (null != otherButton) {
            bottomBtns.addAll(otherButton);
        }
        // The adapter's re-add view is hidden exactly when "补充责任信息" is offered as a button, and
        // shown otherwise.
        if (btnList.contains("补充责任信息")) {
            mAdapter.setShowReAddResponseView(false);
        } else {
            mAdapter.setShowReAddResponseView(true);
        }
        for (int i = 0; i < btnList.size(); i++) {
            FunctionButton functionButton = new FunctionButton();
            String nameCn = btnList.get(i);
            if ("退回".equals(btnList.get(i)) || nameCn.contains("信息核实") || nameCn.contains("处置措施") || nameCn.contains("核办验收")) {
                // A line break goes after the fourth character so the sheet shows the label on two
                // lines, e.g. "信息核实提交" becomes "信息核实\n提交". doBtnOperate matches these three steps
                // with contains, so a label with the break still matches its keyword.
                if (nameCn.contains("信息核实") || nameCn.contains("处置措施") || nameCn.contains("核办验收")) {
                    StringBuilder name = new StringBuilder(nameCn);
                    name.insert(4, "\n");
                    nameCn = name.toString();
                }
                functionButton.setNameCn(nameCn);
                bottomDialogBtns.add(functionButton);
            } else {
                functionButton.setNameCn(nameCn);
                bottomBtns.add(functionButton);
            }
        }
        // Reversal flips the server's order, so caller buttons, which were added first, end up at
        // the end of the row.
        Collections.reverse(bottomBtns);
        Collections.reverse(bottomDialogBtns);
        initBtnReal();
    }

    /*底部按钮加载完下面数据*/
    public void initBtnReal() {
        // Expects the lists initBtns has just rebuilt. operateIv is always hidden, so the sheet
        // opens only through the "更多" button, which is added only when sheet buttons exist. With
        // no row buttons the row is hidden; otherwise each entry becomes an equal-weight button.
        // With two buttons the second gets the white style, with three the first and third, and
        // the rest keep the item_button look.
        operateIv.setVisibility(View.GONE);
        if (bottomDialogBtns.size() != 0) {
            FunctionButton moreButton = new FunctionButton();
            moreButton.setName("more_btn");
            moreButton.setNameCn("更多");
            bottomBtns.add(moreButton);
            initBottomBtnDialog();
        }

        if (bottomBtns.size() == 0) {
            bottomLL.setVisibility(View.GONE);
            return;
        } else {
            for (int i = 0; i < bottomBtns.size(); i++) {
                final FunctionButton functionButton = bottomBtns.get(i);
                View view = LayoutInflater.from(HouseSafeDetailActivity.this).inflate(R.layout.item_button, null);
                Button btn = view.findViewById(R.id.item_bottom_btn);
                btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                // Tag, text and click dispatch all use nameCn, so a button's action depends
                // entirely on its exact label.
                btn.setTag(functionButton.getNameCn());
                btn.setText(functionButton.getNameCn());
                if (bottomBtns.size() == 2 && (i == 1)) {
                    btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    btn.setTextColor(getResources().getColor(R.color.textDark));
                    btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                } else if (bottomBtns.size() == 3 && (i == 2 || i == 0)) {
                    btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    btn.setTextColor(getResources().getColor(R.color.textDark));
                    btn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                }

                btn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        doBtnOperate(functionButton.getNameCn());
                    }
                });

                bottomLL.addView(view);
            }
            bottomLL.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the sheet from bottomDialogBtns. Each item click calls doBtnOperate with the ename
     * the sheet reports.
     */
    public void initBottomBtnDialog() {
        operateBottomDialog = new OperateBottomDialog(mCommonContext, bottomDialogBtns);
        operateBottomDialog.setOnMyItemClickListener(new OperateBottomDialog.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(String category, String ename, Map<String, String> params, int pos) {
                doBtnOperate(ename);
            }
        });
    }

    /**
     * 收藏
     */
    public SignAdapter.CollectionClickCallback collectionClickCallback = new SignAdapter.CollectionClickCallback() {

        @Override
        public void collectionClick(ReceiptRecordDTO dto) {
            // Given to the adapter in initFragment. A collect tap forwards the receipt record's id
            // to collection.
            collection(dto.getId());
        }
    };

    /**
     * 收藏实现
     *
     * @param id
     */
    private void collection(String id) {
        // Posts an empty JSON object to POST_COLLECTION_URL with the id appended. On success the
        // loading view is hidden, and a body reading "true" shows the success toast while any
        // other body shows the failure toast. The failure handlers only delegate to super.
        AppHttpResultHandler<Object> resultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                hideLoadingView();
                if ("true".equals(o.toString())) {
                    ToastUtils.show(mCommonActivity, getString(R.string.collectionsuccess));
                } else {
                    ToastUtils.show(mCommonActivity, getString(R.string.collectionfail));
                }
            }

            @Override
            public boolean onSysFail(JsonObject optErrorMsg) {
                return super.onSysFail(optErrorMsg);
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                return super.onFail(optErrorMsg);
            }
        };

        AppHttpUtils.postJson(mCommonActivity, OAInnochinaServiceConfig.POST_COLLECTION_URL + id, new JsonObject(), resultHandler, "正在催收,请稍后");
    }

    /**
     * Sets a fresh vertical layout manager and a new adapter for the given tabs, wiring in the
     * collect callback and detailType. The tab-data callbacks later swap the tabs through
     * setNewData rather than calling this again.
     */
    public void initFragment(List<Tab> list) {
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(mManager);
        initAdapter(list);
        mAdapter.setCollectionClickCallback(collectionClickCallback);
        mAdapter.setType(detailType);
        contentRv.setAdapter(mAdapter);
    }

    public void initAdapter(List<Tab> tabList) {
        // Releases the previous adapter's PDF resources before a reload replaces it.
        if (null != mAdapter) {
            mAdapter.destroyPDF();
        }
        mAdapter = new HouseSafeDetailAdapter(tabList, detailDTO, documentType);
    }

    /**
     * 获取各个tab下的数据
     */
    private void initOtherFragment() {
        // Posts detailDTO's tab list and id to otherUrl. A body that parses goes to
        // setOtherFragmentData. A null body, a body that parses to null, or either kind of failure
        // collapses the tabs to "基本信息" alone, which drops the "加载" placeholder.
        HouseSafeTabParams params = new HouseSafeTabParams();
        params.setTab(detailDTO.getTabList());
        params.setStrId(detailDTO.getId());
        AppHttpUtils.postJson(this, otherUrl, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject1) {
                if (null != jsonObject) {
                    tabDataDTO = GsonUtil.jsonToBean(jsonObject.toString(), HouseSafeTabDataDTO.class);
                    if (tabDataDTO == null) {
                        List<Tab> tempData = new ArrayList<>();
                        Tab tab = new Tab();
                        tab.setName("基本信息");
                        tab.setNameCn("基本信息");
                        tab.setVisible(true);
                        tempData.add(tab);
                        initHeaderTabData(tempData);
                        mSortAdapter.setList(tempData);
                        mAdapter.setNewData(tempData);
                        return;
                    }
                    setOtherFragmentData(tabDataDTO);
                } else {
                    List<Tab> tempData = new ArrayList<>();
                    Tab tab = new Tab();
                    tab.setName("基本信息");
                    tab.setNameCn("基本信息");
                    tab.setVisible(true);
                    tempData.add(tab);
                    initHeaderTabData(tempData);
                    mSortAdapter.setList(tempData);
                    mAdapter.setNewData(tempData);
                }
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                List<Tab> tempData = new ArrayList<>();
                Tab tab = new Tab();
                tab.setName("基本信息");
                tab.setNameCn("基本信息");
                tab.setVisible(true);
                tempData.add(tab);
                initHeaderTabData(tempData);
                mSortAdapter.setList(tempData);
                mAdapter.setNewData(tempData);
                return super.onFail(optErrorMsg);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                List<Tab> tempData = new ArrayList<>();
                Tab tab = new Tab();
                tab.setName("基本信息");
                tab.setNameCn("基本信息");
                tab.setVisible(true);
                tempData.add(tab);
                initHeaderTabData(tempData);
                mSortAdapter.setList(tempData);
                mAdapter.setNewData(tempData);
                return super.onSysFail(jsonObject);
            }
        });
    }

    /**
     * Always starts the list with "基本信息". When the response has a tab list, its visible tabs
     * follow in server order; otherwise tabs are created for whichever data is present, in a fixed
     * order. The adapter then receives both DTOs before setNewData, and the header decoration and
     * tab strip get the same list, so tab and section indices agree.
     */
    public void setOtherFragmentData(HouseSafeTabDataDTO tabDataDTO) {
        List<Tab> tempData = new ArrayList<>();
        Tab baseInfo = new Tab();
        baseInfo.setName("基本信息");
        baseInfo.setNameCn("基本信息");
        baseInfo.setVisible(true);
        tempData.add(baseInfo);
        if (tabDataDTO.getTabList() != null) {
            for (int i = 0; i < tabDataDTO.getTabList().size(); i++) {
                Tab tab = tabDataDTO.getTabList().get(i);
                if (tab.isVisible()) {
                    // A server "反馈记录" tab is kept only when houceFeedBack has at least one
                    // verification-check, disposal-measures or info-verification record with a
                    // non-empty id. The fallback branch adds the same tab under the same test.
                    if ("反馈记录".equals(tab.getNameCn())) {
                        if (tabDataDTO.getHouceFeedBack() != null && ((tabDataDTO.getHouceFeedBack().getVerificationCheck() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getVerificationCheck().getId())) || (tabDataDTO.getHouceFeedBack().getDisposalMeasures() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getDisposalMeasures().getId())) || (tabDataDTO.getHouceFeedBack().getInfoVerification() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getInfoVerification().getId())))) {
                            tempData.add(tab);
                        }
                    } else {
                        tempData.add(tab);
                    }
                }
            }
            if (tabDataDTO.getFeedbackList() != null && tabDataDTO.getFeedbackList().size() != 0) {
                tabDataDTO.setFeedbackList(tabDataDTO.getFeedbackList());
            }
            if (tabDataDTO.getMyfeedbackList() != null && tabDataDTO.getMyfeedbackList().size() != 0) {
                tabDataDTO.setMyfeedbackList(tabDataDTO.getMyfeedbackList());
            }
            if (tabDataDTO.getOpinionList() != null && tabDataDTO.getOpinionList().size() != 0) {
                tabDataDTO.setOpinionList(tabDataDTO.getOpinionList());
            }
            if (tabDataDTO.getProcessLogsList() != null && tabDataDTO.getProcessLogsList().size() != 0) {
                tabDataDTO.setProcessLogsList(tabDataDTO.getProcessLogsList());
            }
            if (tabDataDTO.getReceiptRecordList() != null && tabDataDTO.getReceiptRecordList().size() != 0) {
                tabDataDTO.setReceiptRecordList(tabDataDTO.getReceiptRecordList());
            }
            if (tabDataDTO.getDocumentDTO() != null) {
                tabDataDTO.setDocumentDTO(tabDataDTO.getDocumentDTO());
            }
            if (tabDataDTO.getFlowChart() != null) {
                tabDataDTO.setFlowChart(tabDataDTO.getFlowChart());
            }
            if (tabDataDTO.getDistributeRecordList() != null && tabDataDTO.getDistributeRecordList().size() != 0) {
                tabDataDTO.setDistributeRecordList(tabDataDTO.getDistributeRecordList());
            }
            if (tabDataDTO.getNoticeReceiptRecordList() != null && tabDataDTO.getNoticeReceiptRecordList().size() != 0) {
                tabDataDTO.setNoticeReceiptRecordList(tabDataDTO.getNoticeReceiptRecordList());
            }
            if (tabDataDTO.getSubmitReceiptDTO() != null && tabDataDTO.getSubmitReceiptDTO().size() != 0) {
                tabDataDTO.setSubmitReceiptDTO(tabDataDTO.getSubmitReceiptDTO());
            }
            if (tabDataDTO.getEvaluateList() != null && tabDataDTO.getEvaluateList().size() != 0) {
                tabDataDTO.setEvaluateList(tabDataDTO.getEvaluateList());
            }
            if (tabDataDTO.getNoticePaper() != null) {
                tabDataDTO.setNoticePaper(tabDataDTO.getNoticePaper());
            }
            // When a forward list is present, the already-forwarded members are recomputed from
            // it; otherwise the earlier values stay.
            if (tabDataDTO.getForwardList() != null && tabDataDTO.getForwardList().size() != 0) {
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(tabDataDTO.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(tabDataDTO.getForwardList());
                tabDataDTO.setForwardList(tabDataDTO.getForwardList());
            }
            if (tabDataDTO.getModifyLogList() != null && tabDataDTO.getModifyLogList().size() != 0) {
                tabDataDTO.setModifyLogList(tabDataDTO.getModifyLogList());
            }
            if (tabDataDTO.getModifyLogMap() != null && tabDataDTO.getModifyLogMap().size() != 0) {
                tabDataDTO.setModifyLogMap(tabDataDTO.getModifyLogMap());
            }
            if (tabDataDTO.getResourceLinkList() != null && tabDataDTO.getResourceLinkList().size() != 0) {
                tabDataDTO.setResourceLinkList(tabDataDTO.getResourceLinkList());
            }
            if (tabDataDTO.getFeedbackRoomDTO() != null) {
                tabDataDTO.setFeedbackRoomDTO(tabDataDTO.getFeedbackRoomDTO());
            }
            if (tabDataDTO.getMeetSignedList() != null && tabDataDTO.getMeetSignedList().size() != 0) {
                tabDataDTO.setMeetSignedList(tabDataDTO.getMeetSignedList());
            }
            if (tabDataDTO.getMeetUnsignList() != null && tabDataDTO.getMeetUnsignList().size() != 0) {
                tabDataDTO.setMeetUnsignList(tabDataDTO.getMeetUnsignList());
            }
            if (tabDataDTO.getMeetfeedbackList() != null && tabDataDTO.getMeetfeedbackList().size() != 0) {
                tabDataDTO.setMeetfeedbackList(tabDataDTO.getMeetfeedbackList());
            }
            if (tabDataDTO.getHouceFeedBack() != null && ((tabDataDTO.getHouceFeedBack().getVerificationCheck() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getVerificationCheck().getId())) || (tabDataDTO.getHouceFeedBack().getDisposalMeasures() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getDisposalMeasures().getId())) || (tabDataDTO.getHouceFeedBack().getInfoVerification() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getInfoVerification().getId())))) {
                tabDataDTO.setHouceFeedBack(tabDataDTO.getHouceFeedBack());
            }
        } else {
            // Fallback order: 公文正文, 意见列表, 流转日志, 流程图, 签收记录, 分发记录, 反馈记录, 我的反馈记录, 签收情况, 报送签收情况, 评价列表,
            // 转发情况, 修改记录, 资源链接, then the house feedback tab. Each is added only when its data is
            // non-null and, for lists and maps, non-empty.
            if (tabDataDTO.getDocumentDTO() != null) {
                tabDataDTO.setDocumentDTO(tabDataDTO.getDocumentDTO());
                Tab tab = new Tab();
                tab.setName("公文正文");
                tab.setNameCn("公文正文");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getOpinionList() != null && tabDataDTO.getOpinionList().size() != 0) {
                tabDataDTO.setOpinionList(tabDataDTO.getOpinionList());
                Tab tab = new Tab();
                tab.setName("意见列表");
                tab.setNameCn("意见列表");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getProcessLogsList() != null && tabDataDTO.getProcessLogsList().size() != 0) {
                tabDataDTO.setProcessLogsList(tabDataDTO.getProcessLogsList());
                Tab tab = new Tab();
                tab.setName("流转日志");
                tab.setNameCn("流转日志");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getFlowChart() != null) {
                tabDataDTO.setFlowChart(tabDataDTO.getFlowChart());
                Tab tab = new Tab();
                tab.setName("流程图");
                tab.setNameCn("流程图");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getReceiptRecordList() != null && tabDataDTO.getReceiptRecordList().size() != 0) {
                tabDataDTO.setReceiptRecordList(tabDataDTO.getReceiptRecordList());
                Tab tab = new Tab();
                tab.setName("签收记录");
                tab.setNameCn("签收记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getDistributeRecordList() != null && tabDataDTO.getDistributeRecordList().size() != 0) {
                tabDataDTO.setDistributeRecordList(tabDataDTO.getDistributeRecordList());
                Tab tab = new Tab();
                tab.setName("分发记录");
                tab.setNameCn("分发记录");
                tab.setVisible(true);
                tempData.add(tab);
            }

            // A non-empty feedback list and a qualifying houceFeedBack each add a tab named
            // "反馈记录", so when both are present two tabs share that name.
            if (tabDataDTO.getFeedbackList() != null && tabDataDTO.getFeedbackList().size() != 0) {
                tabDataDTO.setFeedbackList(tabDataDTO.getFeedbackList());
                Tab tab = new Tab();
                tab.setName("反馈记录");
                tab.setNameCn("反馈记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getMyfeedbackList() != null && tabDataDTO.getMyfeedbackList().size() != 0) {
                tabDataDTO.setMyfeedbackList(tabDataDTO.getMyfeedbackList());
                Tab tab = new Tab();
                tab.setName("我的反馈记录");
                tab.setNameCn("我的反馈记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getNoticeReceiptRecordList() != null && tabDataDTO.getNoticeReceiptRecordList().size() != 0) {
                tabDataDTO.setNoticeReceiptRecordList(tabDataDTO.getNoticeReceiptRecordList());
                Tab tab = new Tab();
                tab.setName("签收情况");
                tab.setNameCn("签收情况");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getSubmitReceiptDTO() != null && tabDataDTO.getSubmitReceiptDTO().size() != 0) {
                tabDataDTO.setSubmitReceiptDTO(tabDataDTO.getSubmitReceiptDTO());
                Tab tab = new Tab();
                tab.setName("报送签收情况");
                tab.setNameCn("报送签收情况");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getEvaluateList() != null && tabDataDTO.getEvaluateList().size() != 0) {
                tabDataDTO.setEvaluateList(tabDataDTO.getEvaluateList());
                Tab tab = new Tab();
                tab.setName("评价列表");
                tab.setNameCn("评价列表");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getForwardList() != null && tabDataDTO.getForwardList().size() != 0) {
                tabDataDTO.setForwardList(tabDataDTO.getForwardList());
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(tabDataDTO.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(tabDataDTO.getForwardList());
                Tab tab = new Tab();
                tab.setName("转发情况");
                tab.setNameCn("转发情况");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getModifyLogList() != null && tabDataDTO.getModifyLogList().size() != 0) {
                tabDataDTO.setModifyLogList(tabDataDTO.getModifyLogList());
                Tab tab = new Tab();
                tab.setName("修改记录");
                tab.setNameCn("修改记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
            // When both a modify log list and a modify log map are present, they likewise give two
            // tabs named "修改记录".
            if (tabDataDTO.getModifyLogMap() != null && tabDataDTO.getModifyLogMap().size() != 0) {
                tabDataDTO.setModifyLogMap(tabDataDTO.getModifyLogMap());
                Tab tab = new Tab();
                tab.setName("修改记录");
                tab.setNameCn("修改记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getResourceLinkList() != null && tabDataDTO.getResourceLinkList().size() != 0) {
                tabDataDTO.setResourceLinkList(tabDataDTO.getResourceLinkList());
                Tab tab = new Tab();
                tab.setName("资源链接");
                tab.setNameCn("资源链接");
                tab.setVisible(true);
                tempData.add(tab);
            }
            if (tabDataDTO.getHouceFeedBack() != null && ((tabDataDTO.getHouceFeedBack().getVerificationCheck() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getVerificationCheck().getId())) || (tabDataDTO.getHouceFeedBack().getDisposalMeasures() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getDisposalMeasures().getId())) || (tabDataDTO.getHouceFeedBack().getInfoVerification() != null && !StringUtils.isEmpty(tabDataDTO.getHouceFeedBack().getInfoVerification().getId())))) {
                tabDataDTO.setHouceFeedBack(tabDataDTO.getHouceFeedBack());
                Tab tab = new Tab();
                tab.setName("反馈记录");
                tab.setNameCn("反馈记录");
                tab.setVisible(true);
                tempData.add(tab);
            }
        }
        mAdapter.setAffairsDTO(detailDTO);
        mAdapter.setTabDataDTO(tabDataDTO);
        initHeaderTabData(tempData);
        mSortAdapter.setList(tempData);
        mAdapter.setNewData(tempData);
    }

    /**
     * A null list is ignored. Each tab becomes a title RightBean tagged with its index as a
     * string; the third tab, for example, gets "2", matching String.valueOf(position) in
     * setChecked. The decoration is then replaced, and this activity is set as its check listener.
     */
    public void initHeaderTabData(List<Tab> tempData) {
        if (null == tempData                                                                                                 ) {
            return;
        }
        mDatas = new ArrayList<>();
        for (int i = 0; i < tempData.size(); i++) {
            RightBean r = new RightBean(tempData.get(i).getName());
            r.setTitle(true);
            r.setTitleName(tempData.get(i).getName());
            r.setTag(String.valueOf(i));
            mDatas.add(r);
        }

        // The old decoration is removed only when one exists, so reloads swap it rather than
        // stacking a second one.
        if (contentRv.getItemDecorationCount() != 0 && mDecoration != null) {
            contentRv.removeItemDecoration(mDecoration);
        }
        mDecoration = new ItemHeaderDecoration(this, mDatas);
        contentRv.addItemDecoration(mDecoration);
        mDecoration.setCheckListener(this);
    }

    /**
     * Kind 0 reads the main delivery names and ids from the field list, and any other kind reads
     * the carbon copy ones. Both are comma-separated and paired by index, e.g. "A,B" with "1,2"
     * gives users A/1 and B/2, so each name needs an id at the same index. Empty names give an
     * empty list.
     */
    public List<NodeUserDTO> getNodeUserDTOList(AffairsDetailDTO data, int kind) {
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        if (kind == 0) {
            String deptNames = OACommonUtils.getValueFromList(data.getFieldList(), "mainDeliveryDept");
            String deptIds = OACommonUtils.getValueFromList(data.getFieldList(), "mainDeliveryDeptId");
            if(TextUtils.isEmpty(deptNames)){
                return new ArrayList<>();
            }
            List<String> names = Arrays.asList(deptNames.split(","));
            List<String> ids = Arrays.asList(deptIds.split(","));
            for (int index = 0; index < names.size(); index++) {
                NodeUserDTO p = new NodeUserDTO();
                p.setUserName(names.get(index));
                p.setUserId(ids.get(index));
                nodeUserDTOList.add(p);
            }
        } else {
            String deptNames = OACommonUtils.getValueFromList(data.getFieldList(), "carbonCopyDept");
            String deptIds = OACommonUtils.getValueFromList(data.getFieldList(), "carbonCopyDeptId");
            if(TextUtils.isEmpty(deptNames)){
                return new ArrayList<>();
            }
            List<String> names = Arrays.asList(deptNames.split(","));
            List<String> ids = Arrays.asList(deptIds.split(","));
            for (int index = 0; index < names.size(); index++) {
                NodeUserDTO p = new NodeUserDTO();
                p.setUserName(names.get(index));
                p.setUserId(ids.get(index));
                nodeUserDTOList.add(p);
            }
        }
        return nodeUserDTOList;
    }

    /**
     * With isMoved true, as from a tab click, it highlights the tab, stores the target in mIndex,
     * stops any running scroll and jumps the content. With false, only the tab highlight and the
     * decoration tag follow the position. In both cases the tab strip is recentred.
     */
    private void setChecked(int position, boolean isMoved) {
        if (isMoved) {
            mSortAdapter.setCheckedPosition(position);
            mIndex = position;
            if (contentRv != null) {
                // Stopping the running scroll first keeps an ongoing fling from carrying the list
                // past the section being jumped to.
                contentRv.stopScroll();
                smoothMoveToPosition(mIndex);
            }
            if (mDecoration != null) {
                mDecoration.setCurrentTag(String.valueOf(targetPosition));
            }
        } else {
            mSortAdapter.setCheckedPosition(position);
            if (mDecoration != null) {
                mDecoration.setCurrentTag(String.valueOf(position));
            }
        }
        moveToCenter(position);
    }

    /**
     * Content position of the last tab-click target. RecyclerViewListener reads it again to find
     * that section's child view.
     */
    private int mIndex;

    /**
     * Jumps without animation: scrollToPositionWithOffset with offset 0 asks for the item's top to
     * sit at the top of the list. move is then set so the scroll listener can correct any leftover
     * offset. The first and last positions are only logged, and exceptions are printed and
     * swallowed.
     */
    private void smoothMoveToPosition(int mIndex) {

        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));
            contentRv.scrollToPosition(mIndex);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) contentRv.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(mIndex, 0);
            move = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the tab into range, finds its child by subtracting the first visible position, and
     * scrolls by left + width/2 - stripWidth/2. Example: left 300, width 100 and strip width 400
     * give 300 + 50 - 200 = 150, which moves the tab's centre from 350 to 200, the strip's middle.
     * If the child is not laid out nothing scrolls, and exceptions are ignored.
     */
    private void moveToCenter(int position) {
        try {
            tabRv.scrollToPosition(position);
            mLinearLayoutManager.findFirstVisibleItemPosition();
            View childAt = tabRv.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
            if (null != childAt) {
                int left = childAt.getLeft();
                //这里为什么要除以2呢，其实是为了让分类名尽量展示在中间
                int x = childAt.getWidth() / 2 - tabRv.getWidth() / 2;
                //dx值为左边左边剩余的宽度+点击分类宽度一半
                int i = left + x;
                tabRv.smoothScrollBy(i, 0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * CheckListener callback from ItemHeaderDecoration; it passes the position and flag to
     * setChecked unchanged.
     */
    @Override
    public void check(int position, boolean move) {
        setChecked(position, move);
    }


    private boolean isShow = true;//showflag
    /**
     * AnimStateListener sets this true when either button animation starts, and false when it ends
     * or is cancelled.
     */
    private boolean isAnimating = false;//isAnimationflag

    /**
     * Scales and fades the view to full size over 300 ms. AnimStateListener makes it visible at
     * the start, so it is seen while it grows.
     */
    private void showOperateButton(View v) {
        ViewCompat.animate(v)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimStateListener(true, v)).start();
    }

    /**
     * Shrinks and fades the view to zero over 300 ms. It becomes GONE only at the end, so it stays
     * in the layout while it shrinks.
     */
    private void hideOperateButton(View v) {
        ViewCompat.animate(v)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimStateListener(false, v)).start();
    }

    /**
     * 刷新列表数据
     */
    @Override
    public void refresh() {
        // Reruns the full load through initData, then notifies the "refreshData" subjects of the
        // two named router components with a result of code 0.
        initData();
        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));//刷新列表
        SubjectTable.getInstance().getSubject("ACComponentItemWaitingExec", "refreshData").notify(new RouterCallback.Result(0, "", ""));//刷新列表
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the register in onCreate, and the adapter releases its PDF
        // resources.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mAdapter) {
            mAdapter.destroyPDF();
        }
    }

    /**
     * With no thread mode given, EventBus calls these handlers on the posting thread. A
     * ReceivingDetailRefreshEvent reruns refresh.
     */
    @Subscribe
    public void onEventMainThread(HouseSafeDetailActivity.ReceivingDetailRefreshEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(HouseSafeDetailActivity.ReceivingDetailFinshActivityEvent event) {
        finish();
    }

    /**
     * Stores the event's draft opinion in the adapter. If no adapter exists yet, the event is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(HouseSafeDetailActivity.ReceivingDetailOpinionEvent event) {
        String opinionStr = event.getOpinion();
        if (null != mAdapter) {
            mAdapter.setDraftOpinionStr(opinionStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the operate icon is handled, and the sheet opens only if initBtnReal created one.
        if (v.getId() == R.id.oa_common_detail_operate) {
            if (operateBottomDialog != null) {
                operateBottomDialog.show();
            }
        }
    }

    /**
     * 处理底部按钮的触发事件
     */
    public void doBtnOperate(final String ename) {

        // Dispatch is by label text: exact matches for most actions, and contains for the three
        // feedback steps and "更多". An unknown label does nothing.
        if (null == detailDTO) {
            return;
        }
        if("销号办结".equals(ename)) {
            doDeleteNumBanjie();
        } else if ("退回重办".equals(ename)) {
            doTuihuiReAdd();
        } else if ("退回".equals(ename)) {
            doTuihui();
        } else if ("撤回".equals(ename)) {
            doChehui();
        } else if ("补充责任信息".equals(ename)) {
            // Opens the responsibility form for a new entry, using this record's id and its
            // department unid.
            NewResponsibilityInfoActivity.startAction(this,
                    detailDTO.getId(),
                    detailDTO.getBelongtoDeptUnid());
        } else if ("修改责任信息".equals(ename)) {
            // The edit form is prefilled from the current detail as a JSON string; the two counts
            // are turned into strings by concatenation with "".
            HouseSafeReAddResponseParams reAddResponseParams = new HouseSafeReAddResponseParams();
            reAddResponseParams.setResponsiblePersonName(detailDTO.getResponsiblePersonName());
            reAddResponseParams.setResponsiblePersonPhone(detailDTO.getResponsiblePersonPhone());
            reAddResponseParams.setSupervisor(detailDTO.getSupervisor());
            reAddResponseParams.setResponsibleLeaderName(detailDTO.getResponsibleLeaderName());
            reAddResponseParams.setResponsibleLeaderPosition(detailDTO.getResponsibleLeaderPosition());
            reAddResponseParams.setYinhuanNum(""+detailDTO.getYinhuanNum());
            reAddResponseParams.setShushiNum(""+detailDTO.getShushiNum());
            reAddResponseParams.setBelongtoCommunityName(detailDTO.getBelongtoCommunityName());
            reAddResponseParams.setBelongtoCommunityUnid(detailDTO.getBelongtoCommunityUnid());

            NewResponsibilityInfoActivity.startEditAction(this,
                    detailDTO.getId(),
                    detailDTO.getBelongtoDeptUnid(),
                    GsonUtil.getJsonStr(reAddResponseParams));
        } else if ("提交".equals(ename)) {
            doSubmit();
        } else if (ename.contains("信息核实")) {
            // Each feedback step passes the id of its existing record when the tab data has one,
            // and an empty id otherwise.
            if (tabDataDTO != null && tabDataDTO.getHouceFeedBack() != null && tabDataDTO.getHouceFeedBack().getInfoVerification() != null) {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), tabDataDTO.getHouceFeedBack().getInfoVerification().getId(), ename);
            } else {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), "", ename);
            }
        } else if (ename.contains("处置措施")) {
            if (tabDataDTO != null && tabDataDTO.getHouceFeedBack() != null && tabDataDTO.getHouceFeedBack().getDisposalMeasures() != null) {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), tabDataDTO.getHouceFeedBack().getDisposalMeasures().getId(), ename);
            } else {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), "", ename);
            }
        } else if (ename.contains("核办验收")) {
            if (tabDataDTO != null && tabDataDTO.getHouceFeedBack() != null && tabDataDTO.getHouceFeedBack().getVerificationCheck() != null) {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), tabDataDTO.getHouceFeedBack().getVerificationCheck().getId(), ename);
            } else {
                HouseSafeOperationActivity.startAction(this, detailDTO.getId(), "", ename);
            }
        } else if (ename.contains("更多")) {
            if (null != operateBottomDialog) {
                operateBottomDialog.show();
            }
        } else if ("设置时限".equals(ename)) {
            // Passes the record's current info, disposal and check day limits to the deadline
            // screen.
            SetDeadlineActivity.startAction(this, detailDTO.getId(), detailDTO.getInfoDay(), detailDTO.getDisposalDay(), detailDTO.getCheckDay());
        } else if ("发送".equals(ename)) {
            // Sending starts only when the confirm dialog's listener fires.
            OACommonUtils.showCustomDialog(this, "", "是否确认发送？", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doSend();
                }
            });
        }

    }

    /**
     * Posts the record id to POST_SEND. A true result takes the reopen path below, while a false
     * result or either failure only shows "发送失败" and leaves this screen open.
     */
    private void doSend() {
        IDParams params = new IDParams();
        params.setId(detailDTO.getId());
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_SEND, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                if (s.getAsBoolean()) {
                    // After a successful send, this screen is reopened as type HOUSE_SAFE_TYPE with
                    // the same id and list position, and the current one finishes. The new screen
                    // reloads the detail and its buttons.
                    startAction(HouseSafeDetailActivity.this,detailDTO.getId(),OAInnochinaServiceConfig.HOUSE_SAFE_TYPE,listPosition,"");
                    // The list is told which row changed, through listPosition, before this screen
                    // finishes.
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    ToastUtils.show(mCommonContext, "发送成功");
                    finish();
                } else {
                    ToastUtils.show(mCommonContext, "发送失败");
                }
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                ToastUtils.show(mCommonContext, "发送失败");
                return super.onFail(optErrorMsg);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                ToastUtils.show(mCommonContext, "发送失败");
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    /**
     * 销号办结按钮
     */
    private void doDeleteNumBanjie() {
        // After confirmation, posts the record id to POST_DELETE_NUM. A true result notifies the
        // list row and closes the screen, while a false result or a failure shows "办结失败" and
        // stays. detailDTO is read inside the click handler, and doBtnOperate has already checked
        // that it is set.
        OACommonUtils.showCustomDialog(this, "是否确定销号办结？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IDParams params = new IDParams();
                params.setId(detailDTO.getId());
                AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_DELETE_NUM, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                        if (s.getAsBoolean()) {
                            OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                            event.setPosition(listPosition);
                            EventBus.getDefault().post(event);
                            ToastUtils.show(mCommonContext, "办结成功");
                            finish();
                        } else {
                            ToastUtils.show(mCommonContext, "办结失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject optErrorMsg) {
                        ToastUtils.show(mCommonContext, "办结失败");
                        return super.onFail(optErrorMsg);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mCommonContext, "办结失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });
    }

    /**
     * 退回重办按钮
     */
    private void doTuihuiReAdd() {
        // Needs loaded tab data. It serializes houceFeedBack to JSON and hands it, with detailId
        // and listPosition, to the re-add screen, and this screen stays open.
        if (null == tabDataDTO) {
            return;
        }
        String dtoJson = GsonUtil.getJsonStr(tabDataDTO.getHouceFeedBack());
        SendbackReaddActivity.startAction(this, detailId, dtoJson, listPosition);
    }

    /**
     * 退回按钮
     */
    private void doTuihui() {
        // Same confirm-then-post pattern as销号办结, but against POST_SEND_BACK and with "退回" toasts;
        // only a true result notifies the list and finishes.
        OACommonUtils.showCustomDialog(this, "是否确定退回？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IDParams params = new IDParams();
                params.setId(detailDTO.getId());
                AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_SEND_BACK, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                        if (s.getAsBoolean()) {
                            OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                            event.setPosition(listPosition);
                            EventBus.getDefault().post(event);
                            ToastUtils.show(mCommonContext, "退回成功");
                            finish();
                        } else {
                            ToastUtils.show(mCommonContext, "退回失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject optErrorMsg) {
                        ToastUtils.show(mCommonContext, "退回失败");
                        return super.onFail(optErrorMsg);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mCommonContext, "退回失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });
    }

    /**
     * 撤回按钮
     */
    private void doChehui() {
        // Same confirm-then-post pattern, against POST_CHE_HUI. Success notifies the list row and
        // finishes, while false or a failure shows "撤回失败".
        OACommonUtils.showCustomDialog(this, "是否确认撤回？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IDParams params = new IDParams();
                params.setId(detailDTO.getId());
                AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_CHE_HUI, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                        if (s.getAsBoolean()) {
                            OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                            event.setPosition(listPosition);
                            EventBus.getDefault().post(event);
                            ToastUtils.show(mCommonContext, "撤回成功");
                            finish();
                        } else {
                            ToastUtils.show(mCommonContext, "撤回失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject optErrorMsg) {
                        ToastUtils.show(mCommonContext, "撤回失败");
                        return super.onFail(optErrorMsg);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mCommonContext, "撤回失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });
    }


    /**
     * 提交按钮按钮
     */
    private void doSubmit() {
        // Posts without confirmation. A true result notifies the list and closes, and a false
        // result shows "提交失败". The failure handlers add no toast and only delegate to super.
        IDParams params = new IDParams();
        params.setId(detailDTO.getId());
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_SUBMIT, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                if (s.getAsBoolean()) {
                    OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    ToastUtils.show(mCommonContext, "提交成功");
                    finish();
                } else {
                    ToastUtils.show(mCommonContext, "提交失败");
                }
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                return super.onFail(optErrorMsg);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        }, "");
    }

    /**
     * Builds a router URI for the user picker. Its query carries a maximum count of 10000, the
     * existing members joined into one string, their DTO string and INT_REQUEST_CODE_FORWARD, the
     * code onActivityResult checks for. The router callback ignores its result.
     */
    public void startChooseForwordMember(String[] hasMembers, String hasMemberDtoStr) {
        String query = "maxCount=10000&isPassInDataCanChoose=false&existMembers="
                + StringUtil.transferStringArrayToStrWithSpilt(hasMembers) + "&existMemberDtos="
                + hasMemberDtoStr + "&groupId=&requestCode=" + INT_REQUEST_CODE_FORWARD;
        String url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNewest";
        String path = url + "?" + query;
        ACUri acUri = new ACUri(path);
        ACRouter.getACRouter().getmClient().invoke(this, acUri, new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * Joins the chosen ids with commas, so ["u1","u2"] becomes "u1,u2", and PUTs them with the
     * record id. A true result reloads through refresh and shows "转发成功"; anything else shows
     * "转发失败".
     */
    private void doForward(String[] userIds) {
        WorkReportForwardParams params = new WorkReportForwardParams();
        params.setReceiveUserId(StringUtil.transferStringArrayToStrWithSpilt(userIds, ","));
        params.setWorkReportId(detailDTO.getId());

        AppHttpUtils.putJson(this, OAInnochinaServiceConfig.PUT_FORWARD, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                super.onSuccess(s, jsonObject);
                if (s.getAsBoolean()) {
                    refresh();
                    ToastUtils.show(HouseSafeDetailActivity.this, "转发成功");
                } else {
                    ToastUtils.show(HouseSafeDetailActivity.this, "转发失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject optErrorMsg) {
                ToastUtils.show(HouseSafeDetailActivity.this, "转发失败");
                return super.onSysFail(optErrorMsg);
            }

            @Override
            public boolean onFail(JsonObject optErrorMsg) {
                ToastUtils.show(HouseSafeDetailActivity.this, "转发失败");
                return super.onFail(optErrorMsg);
            }
        }, "");
    }

    /**
     * 启动首页
     */
    private void startHome() {
        // Invokes the router's start-main URI and ignores the callback result.
        ACUri mUri = new ACUri("ACComponentTabbarContainer://mehtod/startMain");
        ACRouter.getACRouter().getmClient().invoke(this, mUri, new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }

    /**
     * 改变返回首页的按钮是否显示
     */
    private void changeMoreViewVisiable() {
        // Builds the popup on the first call only, so its label is read from preferences once,
        // defaulting to "首页". Later calls toggle it: shown below rightView when hidden, dismissed
        // when showing.
        if (morePopupWindow == null) {
            View popupView = LayoutInflater.from(mCommonContext).inflate(R.layout.dialog_more, null);
            TextView tipTv = popupView.findViewById(R.id.dialog_more_tip_tv);
            tipTv.setText((String) SharedPreferencesUtil.get(HouseSafeDetailActivity.this, "ACComponentTabbarContainer_MAIN_ACTIVITY_SELECTED_TAB_NAME", "首页"));
            tipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHome();
                }
            });
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the popup's root view dismisses it, while the tip view's own
                    // listener opens the home screen instead.
                    morePopupWindow.dismiss();
                }
            });
            morePopupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopupWindow.setOutsideTouchable(true);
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
     * 滚动监听：上滑一定距离隐藏悬浮按钮，下滑一定距离显示悬浮按钮，并校正点击tab后的滚动位置
     *
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        /**
         * Accumulated scroll distance, in pixels, needed before the hide or show state flips.
         */
        private final int THRESHOLD = 20;
        private HideAndShowListener mHideAndShowListener;
        /**
         * distance only adds dy that moves toward the opposite state, and visible mirrors the
         * state last reported to mHideAndShowListener.
         */
        private int distance = 0;// 移动的距离
        private boolean visible = true;// 是否可见


        public RecyclerViewListener(HideAndShowListener mHideAndShowListener) {
            this.mHideAndShowListener = mHideAndShowListener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // RecyclerView不在 拖动和 滚动的状态
            try {
                // Runs once after a tab jump. When scrolling settles, the target child's top
                // offset is scrolled away smoothly, so the section sits flush with the top. The
                // child index is mIndex minus the first visible position, and an out-of-range
                // index means the child is not laid out, so nothing happens.
                if (move) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        move = false;
                        int n = mIndex - mManager.findFirstVisibleItemPosition();
                        Log.d("n---->", String.valueOf(n));
                        if (n >= 0 && n < contentRv.getChildCount()) {
                            int top = contentRv.getChildAt(n).getTop();
                            Log.d("top--->", String.valueOf(top));
                            contentRv.smoothScrollBy(0, top);
                        }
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
                // The same correction, done at once with scrollBy on the first scroll callback
                // after the jump. Both callbacks clear move, so whichever runs first makes the
                // correction.
                if (move) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < contentRv.getChildCount()) {
                        int top = contentRv.getChildAt(n).getTop();
                        contentRv.scrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 列表在拖动，在惯性滑动也属于拖动，这个，所以这个状态有可能一直被调用
            // dy>0向上滑动 <0向下滑动


            Log.i("tag", "dy--->" + dy);

            // The check comes before accumulation. Example while visible: dy 8, 8, 8 raises
            // distance to 8, 16, then 24; on the fourth call 24 > 20 triggers hide and resets
            // distance to 0. Showing again needs more than 20 pixels of negative dy.
            if (distance > THRESHOLD && visible) {
                // 上行距离大于一定数值时隐藏，并且将移动距离至0；
                visible = false;
                mHideAndShowListener.hide();
                distance = 0;
            } else if (distance < -THRESHOLD && !visible) {
                // 下行距离大于一定数值时显示，并且将移动距离至0；
                visible = true;
                mHideAndShowListener.show();
                distance = 0;
            }
            // 不管状态是什么，都要进行距离=距离+距离；只是为了不满足距离大于某个值时不进行状态和距离的重置
            if (visible && dy > 0 || (!visible && dy < 0)) {
                // Opposite-direction scrolls are not subtracted, so while one state holds,
                // distance only moves toward the next flip.
                distance += dy;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent returns before any check. Only INT_REQUEST_CODE_FORWARD with RESULT_OK
        // forwards the returned "newmembers" ids through doForward.
        if (data == null) {
            return;
        }
        if (requestCode == INT_REQUEST_CODE_FORWARD && resultCode == Activity.RESULT_OK) {
            String[] newMembers = data.getStringArrayExtra("newmembers");
            String newMemberdtos = data.getStringExtra("newmemberDtos");
            doForward(newMembers);
        }
    }

    /**
     * 当该类接收到事件时，需要重新获取数据渲染界面
     */
    public static class ReceivingDetailRefreshEvent {

    }

    /**
     * 接受到当获取到草稿意见时，刷新选择的意见
     */
    public static class ReceivingDetailOpinionEvent {
        /**
         * Draft opinion text; the matching handler writes it into the adapter.
         */
        String opinion;

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }
    }

    /**
     * 接收到该事件后，关闭该界面
     */
    public static class ReceivingDetailFinshActivityEvent {

    }

    /**
     * Callbacks from RecyclerViewListener, called once each time the accumulated distance crosses
     * THRESHOLD in the matching direction.
     */
    private interface HideAndShowListener {
        void hide();

        void show();
    }

    /**
     * One instance per animation, bound to its target view and direction. It shows the view at the
     * start of a show, hides it at the end of a hide, and keeps isAnimating in step.
     */
    class AnimStateListener implements ViewPropertyAnimatorListener {
        private boolean isAnimShow;
        private View animView;

        public AnimStateListener(boolean isAnimShow, View animView) {
            this.isAnimShow = isAnimShow;
            this.animView = animView;
        }

        @Override
        public void onAnimationStart(View view) {
            isAnimating = true;
            if (isAnimShow) {
                animView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimating = false;
            if (!isAnimShow) {
                animView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            // Cancelling only clears the flag, so the view's visibility stays wherever the
            // cancelled animation left it.
            isAnimating = false;
        }
    }
}
