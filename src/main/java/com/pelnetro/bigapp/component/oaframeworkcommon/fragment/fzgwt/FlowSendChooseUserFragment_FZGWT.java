/*
 * Lets a workflow send step pick its next handlers, either users or departments, and holds that
 * pick for the host screen. The creation arguments set the mode. onCreateCustomView reads them,
 * and bindView wires the list, the add button and a placeholder view so that tapping any of them
 * opens a picker. The picker is either an ACRouter route into the enterprise phone book component
 * or FlowSendNodeUserListActivity. Results arrive in onActivityResult, are turned into NodeUserDTO
 * rows and replace the adapter's data, and getNodeUserDTO reads them back as joined ids and names.
 * The renderers show the placeholder only while the list is empty, and show the add button only in
 * multi mode with a non-empty list.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.NotScrollVerLinearLayoutManager;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowSendChooseUserFragment_FZGWT extends BaseFragment<ModuleDTO> {

    /**
     * Overrides the request code of every picker launch. Each launch reads the field when it runs,
     * so it must be set before the user taps; onActivityResult below switches on 10001 and 10002.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * noneCode means no custom code. Every launch then falls back to 10001, or to 10002 for the
     * local list page.
     */
    private int requestCode = noneCode;
    private static final int noneCode = -1;
    private String title;
    private LinearLayout addRightTv;
    private View view;
    private View nextUserIV;//下一处理人
    private Activity mActivity;
    /**
     * The local list page uses this value plus one (10002), and onActivityResult uses these two
     * codes to tell the kinds of result apart.
     */
    public final static int ACTIVITY_SELECT_USER_REQUEST_CODE = 10001;//选人页面请求code
    private String userName;
    private String userId;
    /**
     * Read only in chooseUser's preset-person branch, where a non-empty value picks the titled
     * route and an empty value picks the plain preset route.
     */
    private String presetPersonTitleName;



    /**
     * Arguments are only stored here and read later in onCreateCustomView. The cast requires a
     * Serializable list implementation such as ArrayList, or a ClassCastException is thrown; null
     * passes the cast.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the single-select flag; without it, onCreateCustomView treats the fragment as single
     * mode.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title,boolean singleAuditType, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putString("title", title);
        bundle.putBoolean("singleAuditType",singleAuditType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With a non-empty nodeDeptList, every tap opens the appointed-department picker instead of
     * chooseUser.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title,boolean singleAuditType, List<NodeUserDTO> nodeUserList, List<NodeDeptDTO> nodeDeptList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putSerializable("nodeDeptList", (Serializable) nodeDeptList);
        bundle.putString("title", title);
        bundle.putBoolean("singleAuditType",singleAuditType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * chooseDept makes chooseUser open the department picker and makes onActivityResult read
     * departments instead of users.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title, boolean singleAuditType,boolean chooseDept, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putString("title", title);
        bundle.putBoolean("chooseDept", chooseDept);
        bundle.putBoolean("singleAuditType",singleAuditType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * isPreChooseMember makes bindView show nodeUserList as the first pick, and makes chooseUser
     * open the phone book rather than the local list.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title, boolean singleAuditType,boolean chooseDept,boolean isPreChooseMember, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putString("title", title);
        bundle.putBoolean("chooseDept", chooseDept);
        bundle.putBoolean("singleAuditType",singleAuditType);
        bundle.putBoolean("isPreChooseMember",isPreChooseMember);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The only overload that sets every flag and both lists.
     */
    public static FlowSendChooseUserFragment_FZGWT newInstance(String title, boolean singleAuditType,boolean chooseDept,boolean isPreChooseMember, List<NodeUserDTO> nodeUserList, List<NodeDeptDTO> nodeDeptList) {
        FlowSendChooseUserFragment_FZGWT fragment = new FlowSendChooseUserFragment_FZGWT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserList);
        bundle.putSerializable("nodeDeptList", (Serializable) nodeDeptList);
        bundle.putString("title", title);
        bundle.putBoolean("singleAuditType",singleAuditType);
        bundle.putBoolean("chooseDept", chooseDept);
        bundle.putBoolean("isPreChooseMember",isPreChooseMember);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Candidate users from the arguments. chooseUser's local branch flips their select flags in
     * place before handing this same list to FlowSendNodeUserListActivity.
     */
    private List<NodeUserDTO> nodeUserList;
    /**
     * Departments the pick is limited to; when non-empty, every tap goes to chooseAppointDept.
     */
    private List<NodeDeptDTO> nodeDeptList;
    /**
     * True allows one pick: maxCount becomes 1, the add button stays hidden after a pick, and item
     * child clicks reopen the picker.
     */
    private boolean singleAuditType;
    private SimpleMemberSelectAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read only by chooseUser, where it selects the startEntSelectUsersNew route with the local
     * groupId instead of -2.
     */
    private boolean canSelectSelf;
    private boolean chooseDept;
    /**
     * When non-empty, chooseUser opens the sub-department picker for it before checking any other
     * branch.
     */
    private String appointDeptId;//指定部门id
    private boolean isPreChooseMember = false;

    /**
     * bindView reads this once, so the setter changes presetting only if it is called before the
     * view is created; chooseUser reads it again on each tap.
     */
    boolean isNeedSearchPhoneBook = false;


    public void setNeedSearchPhoneBook(boolean needSearchPhoneBook) {
        isNeedSearchPhoneBook = needSearchPhoneBook;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flow_handle_send_user_fzgwt, container, false);
        mActivity = getActivity();
        // Absent keys fall back to singleAuditType true, chooseDept and isPreChooseMember false,
        // and null lists.
        singleAuditType = getArguments().getBoolean("singleAuditType", true);
        isPreChooseMember = getArguments().getBoolean("isPreChooseMember", false);
        chooseDept = getArguments().getBoolean("chooseDept", false);
        nodeUserList = (List<NodeUserDTO>) getArguments().getSerializable("nodeUserList");
        nodeDeptList = (List<NodeDeptDTO>) getArguments().getSerializable("nodeDeptList");
        title = getArguments().getString("title");
        // With no title argument the layout's own title text stays, and getNodeUserDTO then uses
        // that text in its toast.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.flow_handle_send_add_title_tv)).setText(title);
        }
        addRightTv = (LinearLayout) view.findViewById(R.id.flow_handle_send_add_new_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_flow_handle_send_user_rv);
        nextUserIV = view.findViewById(R.id.flow_handle_send_add_next_user_iv);
        // isNeedShowTip starts true, so the required marker appears unless setNeedShowTip(false)
        // ran before the view was created.
        if(isNeedShowTip){
            showRequiredTip();
        }
        bindView();
        return view;
    }

    private void showRequiredTip() {
        // showRequiredTip can be reached before onCreateCustomView, when no view exists yet; the
        // flag then makes onCreateCustomView draw the marker later.
        if(view==null){
            return;
        }
        Drawable tipDrawable = getResources().getDrawable(R.drawable.icon_required_tag);
        TextView add_title_tv = (TextView) view.findViewById(R.id.flow_handle_send_add_title_tv);
        if (add_title_tv != null) {
            add_title_tv.setCompoundDrawablesWithIntrinsicBounds(tipDrawable, null, null, null);
        }
    }

    /**
     * Works in either order: it draws the marker now if the view exists, and sets the flag so a
     * view created later shows it too.
     */
    public void showTipNeedSelect() {
        if (view != null) {
            showRequiredTip();
        }
        isNeedShowTip = true;
    }


    private void bindView() {
        recyclerView.setLayoutManager(new NotScrollVerLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));


        // The adapter starts empty; presetting or a picker result fills it through setNewData.
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList(), View.GONE, View.VISIBLE);
        // Only in single mode do taps on an item's child views reopen the picker, so the one
        // chosen user can be swapped.
        if (singleAuditType) {
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (singleAuditType) {
                        if (nodeDeptList != null && nodeDeptList.size() != 0) {
                            chooseAppointDept();
                        } else {
                            chooseUser();
                        }
                    }
                }
            });
        }

        // Single mode holds at most one item, so any deletion brings back the placeholder. Multi
        // mode shows the placeholder only when the adapter's data is empty at callback time.
        adapter.setOnItemDeleteListener(new SimpleMemberSelectAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(NodeUserDTO item, int position) {
                if (singleAuditType) {
                    nextUserIV.setVisibility(View.VISIBLE);
                    addRightTv.setVisibility(View.GONE);
                } else {
                    if (adapter.getData().size() == 0) {
                        nextUserIV.setVisibility(View.VISIBLE);
                        addRightTv.setVisibility(View.GONE);
                    } else {
                        nextUserIV.setVisibility(View.GONE);
                        addRightTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        /************************************************加号按钮**********************************************/
        addRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same dispatch as the placeholder and the single-mode item taps: an appointed
                // department list takes precedence over chooseUser.
                if (nodeDeptList != null && nodeDeptList.size() != 0) {
                    chooseAppointDept();
                } else {
                    chooseUser();
                }
            }
        });

                /***********预选人**********/
        if (nodeUserList != null && isPreChooseMember) {
            if(isNeedSearchPhoneBook){
                if(nodeUserList.size()==1){
                    presetMember();
                }else{
                    nextUserIV.setVisibility(View.VISIBLE);
                }
            }else {
                presetMember();
            }
        } else {
            nextUserIV.setVisibility(View.VISIBLE);
        }

                /***********中间unselect文本**********/
        nextUserIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (nodeDeptList != null && nodeDeptList.size() != 0) {
                    chooseAppointDept();
                } else {
                    chooseUser();
                }
            }
        });
    }

    /**
     * 预选人员
     */
    private void presetMember() {
        // Copies each candidate into the phone book DTO shape so the shared renderChooseUserView
        // can show it; that renderer keeps only id and name.
        nextUserIV.setVisibility(View.GONE);
        List<GovEnterpriseUserListDTO> list = new ArrayList<>();
        for (NodeUserDTO nodeUserDTO : nodeUserList) {
            GovEnterpriseUserListDTO dto = new GovEnterpriseUserListDTO();
            dto.setId(nodeUserDTO.getUserId());
            dto.setGender(nodeUserDTO.getGender());
            dto.setName(nodeUserDTO.getUserName());
            dto.setPhone(nodeUserDTO.getPhone());
            dto.setPosition(nodeUserDTO.getPosition());
            list.add(dto);
        }
        if (list != null)
            renderChooseUserView(list);

    }


    boolean isNeedShowTip = true;

    /**
     * 选择用户
     */
    private void chooseUser() {
        //选择指定部分人员
        if (!TextUtils.isEmpty(appointDeptId)) {
            //给与adapter所有用户id
            List<NodeUserDTO> existOrgUsers = adapter.getData();
            // Current picks are sent both as an id list and as a DTO JSON string.
            String[] existUsers = OACommonUtils.getIdsFromNodeUser(existOrgUsers);
            String existUserDtos = OACommonUtils.tranferNodeUser2GovUserListDTOStr(existOrgUsers);
            // Sub-department route with a fixed cap of 999 whatever singleAuditType says. The code
            // is requestCode when set, otherwise 10001.
            String uri = "ACComponentItemEntPhoneBook://activity/startEntSubDeptSelectUsers?" +
                    "groupId=-2&maxCount=999&existMembers=" + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(existUsers)
                    + "&existMemberDtos=" + existUserDtos + "&departmentId=" + appointDeptId
                    + "&" + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
            // The router callback body is empty, so nothing here reacts to the router's own
            // result.
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {
                }
            });
        } else {
            // The phone book is used whenever search is on, presetting is on, or there are no
            // candidates. Only a non-empty candidate list with both flags off goes to the local
            // FlowSendNodeUserListActivity.
            if (isNeedSearchPhoneBook || isPreChooseMember || nodeUserList == null || nodeUserList.size() <= 0) {
                //（1）判断是否可以选择本单位
                String groupId = "";
                String uri;
                // Multi mode has no real cap here (Integer.MAX_VALUE, 2147483647); single mode
                // caps at 1.
                int max = Integer.MAX_VALUE;
                if (singleAuditType) {
                    max = 1;
                }
                String presetPersonJson = "";
                // Candidates are sent to the phone book as preset persons only when search is on.
                // This conversion also carries the photo URL, unlike the other conversions in this
                // class.
                if (isNeedSearchPhoneBook && nodeUserList != null && nodeUserList.size() > 0) {
                    List<GovEnterpriseUserListDTO> list = new ArrayList<>();
                    for (NodeUserDTO nodeUserDTO : nodeUserList) {
                        GovEnterpriseUserListDTO dto = new GovEnterpriseUserListDTO();
                        dto.setId(nodeUserDTO.getUserId());
                        dto.setName(nodeUserDTO.getUserName());
                        dto.setPhone(nodeUserDTO.getPhone());
                        dto.setPosition(nodeUserDTO.getPosition());
                        dto.setPosition(nodeUserDTO.getPosition());
                        dto.setGender(nodeUserDTO.getGender());
                        dto.setPhoto(nodeUserDTO.getPhotoUrl());
                        list.add(dto);
                    }
                    presetPersonJson = GsonUtil.getJsonStr(list);
                }
                /************************************************选择部门*******************************************************/
                if (chooseDept) {
                    List<NodeUserDTO> data = adapter.getData();
                    String[] allDataIds = OACommonUtils.getIdsFromNodeUser(data);
                    String allGovDeptListData = OACommonUtils.tranferNodeUser2GovDeptListDTOStr(data);
                    uri = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?existDepts="
                            + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(allDataIds)
                            + "&existDeptDtos=" + allGovDeptListData + "&maxCount=" + max +
                            "&selectUser=false&" + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
                } else {
                    //（2）拼接跳转uri
                    List<NodeUserDTO> data = adapter.getData();
                    String[] allDataIds = OACommonUtils.getIdsFromNodeUser(data);
                    String allGovUserListData = OACommonUtils.tranferNodeUser2GovUserListDTOStr(data);
                    // Route order: canSelectSelf first; then the plain route when there is no
                    // preset JSON; then the preset route, using the titled variant only when
                    // presetPersonTitleName is set. For example, search on, three candidates, no
                    // title and canSelectSelf false give startEntSelectUsersNewTwo.
                    if (canSelectSelf) {
                        uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew?" +
                                "groupId=" + groupId + "&maxCount=" + max +
                                "&existMembers=" + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(allDataIds)
                                + "&existMemberDtos=" + allGovUserListData + "&"
                                + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
                    } else if (TextUtils.isEmpty(presetPersonJson)) {
                        uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew?" +
                                "groupId=-2&maxCount=" + max +
                                "&existMembers=" + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(allDataIds)
                                + "&existMemberDtos=" + allGovUserListData + "&"
                                + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
                    } else {
                        if (TextUtils.isEmpty(presetPersonTitleName)) {
                            uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNewTwo?" +
                                    "groupId=-2&maxCount=" + max +
                                    "&existMembers=" + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(allDataIds)
                                    + "&existMemberDtos=" + allGovUserListData + "&presetPerson=" + presetPersonJson + "&"
                                    + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
                        } else {
                            uri = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersWithPresetPersonAndTitleName?" +
                                    "groupId=-2&maxCount=" + max +
                                    "&existMembers=" + com.pelnetro.common.utils.StringUtil.transferStringArrayToStrWithSpilt(allDataIds)
                                    + "&existMemberDtos=" + allGovUserListData + "&presetPerson=" + presetPersonJson + "&presetPersonTitleName=" + presetPersonTitleName + "&"
                                    + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
                        }

                    }

                }
                // As with the other routes, the empty callback leaves result handling to
                // onActivityResult under the code in the URI.
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                    }
                });

            } else {
                // Local branch: the list page receives nodeUserList itself, with select flags
                // marking the current picks.
                Intent intent = new Intent(mActivity, FlowSendNodeUserListActivity.class);
                /****************************************************选人页面**********************************************/
                //（2）已选择的人员需要设置选中
                for (int i = 0; i < nodeUserList.size(); i++) {
                    nodeUserList.get(i).setSelect(false);
                }
                String[] selectedUserIds = OACommonUtils.getIdsFromNodeUser(adapter.getData());
                // A candidate is marked when its userId equals any picked id. For example,
                // candidates A, B, C with B picked leave only B selected; the nested loop costs
                // candidates times picks.
                if (selectedUserIds != null && selectedUserIds.length != 0) {
                    for (int i = 0; i < nodeUserList.size(); i++) {
                        NodeUserDTO nodeUserDTO = nodeUserList.get(i);
                        for (int j = 0; j < selectedUserIds.length; j++) {
                            if (nodeUserDTO.getUserId().equals(selectedUserIds[j])) {
                                nodeUserDTO.setSelect(true);
                            }
                        }
                    }
                }
                intent.putExtra("KEY_DATA",(Serializable)nodeUserList);
                // Single mode adds no maxCount extra; multi mode caps the local page at 100.
                if (!singleAuditType) {
                    intent.putExtra("maxCount", 100);
                }
                // The + binds before ?:, so this is requestCode when set, otherwise 10002, which
                // onActivityResult handles as a local list result.
                startActivityForResult(intent,requestCode!=noneCode?requestCode:ACTIVITY_SELECT_USER_REQUEST_CODE + 1);
            }

        }
    }


    /**
     * 指定部门
     */
    private void chooseAppointDept() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer1 = new StringBuffer();
        // Builds parallel comma-joined id and name strings with no trailing comma. For example,
        // departments (d1, Finance) and (d2, HR) give d1,d2 and Finance,HR.
        for (int i = 0; i < nodeDeptList.size(); i++) {
            stringBuffer.append(nodeDeptList.get(i).getDeptId());
            stringBuffer1.append(nodeDeptList.get(i).getDeptName());
            if (i != nodeDeptList.size() - 1) {
                stringBuffer.append(",");
                stringBuffer1.append(",");
            }
        }
        // Cap of 999 in multi mode and 1 in single mode.
        int max = 999;
        if (singleAuditType) {
            max = 1;
        }
        String uri = "ACComponentItemEntPhoneBook://activity/startEntAppointDeptSelectUsersNew?groupId=-2&" +
                "maxCount=" + max + "&existMembers=&existMemberDtos=&appointDeptIdStr=" + stringBuffer.toString() + "&" +
                "appointDeptNameStr=" + stringBuffer1.toString()
                + "&" + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);

        // The router callback is empty here as well.
        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the launch code: 10001 for the phone book routes and 10002 for the local
        // list page.
        switch (requestCode) {
            case ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // chooseDept decides which extra and which DTO type to read, matching the
                    // route chooseUser opened.
                    if (!chooseDept) {

                        String newmember = data.getStringExtra("newmemberDtos");
                        List<GovEnterpriseUserListDTO> list = (List<GovEnterpriseUserListDTO>) GsonUtil.jsonToBean(newmember, new TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());
                        // A null parse result leaves the current pick as it is; an empty list
                        // clears it through the renderer.
                        if (list != null)
                            renderChooseUserView(list);

                    } else {
                        String newmember = data.getStringExtra("newdeptDtos");
                        List<GovEnterpriseDeptListDTO> list = (List<GovEnterpriseDeptListDTO>) GsonUtil.jsonToBean(newmember, new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                        }.getType());
                        if (list != null)
                            renderChooseDeptView(list);
                    }
                }
                break;
            case ACTIVITY_SELECT_USER_REQUEST_CODE + 1:
                if (resultCode == Activity.RESULT_OK) {
                    // KEY_DATA carries NodeUserDTOs. An empty or missing list leaves the current
                    // pick unchanged, so this path never clears it.
                    List<NodeUserDTO> newmember = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    if (newmember != null && newmember.size() > 0) {
                        // Converted through the phone book DTO shape only so the shared renderer
                        // can be reused.
                        List<GovEnterpriseUserListDTO> list = new ArrayList<>();
                        for (NodeUserDTO nodeUserDTO : newmember) {
                            GovEnterpriseUserListDTO dto = new GovEnterpriseUserListDTO();
                            dto.setId(nodeUserDTO.getUserId());
                            dto.setGender(nodeUserDTO.getGender());
                            dto.setName(nodeUserDTO.getUserName());
                            dto.setPhone(nodeUserDTO.getPhone());
                            dto.setPosition(nodeUserDTO.getPosition());
                            list.add(dto);
                        }
                        if (list != null)
                            renderChooseUserView(list);
                    }
                }
                break;
        }
    }

    /**
     * 显示所转人员view
     *
     * @param dtoList
     */
    private void renderChooseUserView(List<GovEnterpriseUserListDTO> dtoList) {
        userId = "";
        userName = "";
        // Empty input clears the adapter and restores the placeholder; clearDatas relies on this
        // path.
        if (dtoList.size() == 0) {
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList<NodeUserDTO>());
        } else {
            nextUserIV.setVisibility(View.GONE);
            // The add button appears only in multi mode; in single mode the pick is changed by
            // tapping the item instead.
            if (singleAuditType) {
                addRightTv.setVisibility(View.GONE);
            } else {
                addRightTv.setVisibility(View.VISIBLE);
            }
            List<NodeUserDTO> select = new ArrayList<>();
            // Both branches build the same rows: each keeps only name and id and drops phone,
            // gender and position.
            if (dtoList.size() > 1) {
                for (int i = 0; i < dtoList.size(); i++) {
                    NodeUserDTO nodeUserDTO = new NodeUserDTO();
                    nodeUserDTO.setUserName(dtoList.get(i).getName());
                    nodeUserDTO.setUserId(dtoList.get(i).getId());
                    select.add(nodeUserDTO);
                }
            } else {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(dtoList.get(0).getName());
                nodeUserDTO.setUserId(dtoList.get(0).getId());
                select.add(nodeUserDTO);
            }
            adapter.setNewData(select);
        }

    }


    /**********************************
     * 选择部门
     ****************************/
    private void renderChooseDeptView(List<GovEnterpriseDeptListDTO> dtoList) {
        userId = "";
        userName = "";
        // Same visibility rules as renderChooseUserView. Department ids and names go into
        // NodeUserDTO's user fields, so in dept mode getNodeUserDTO returns department ids.
        if (dtoList.size() == 0) {
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList<NodeUserDTO>());
        } else {
            nextUserIV.setVisibility(View.GONE);
            if (singleAuditType) {
                addRightTv.setVisibility(View.GONE);
            } else {
                addRightTv.setVisibility(View.VISIBLE);
            }
            List<NodeUserDTO> select = new ArrayList<>();
            for (int i = 0; i < dtoList.size(); i++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(dtoList.get(i).getName());
                nodeUserDTO.setUserId(dtoList.get(i).getId());
                select.add(nodeUserDTO);
            }
            adapter.setNewData(select);
        }
    }


    public NodeUserDTO getNodeUserDTO() {
        // Shortcut that always shows the toast when nothing is picked.
        return getNodeUserDTO(true);
    }

    public NodeUserDTO getNodeUserDTO(boolean isShowToast) {
        // Emptiness is judged by the adapter's joined ids. The adapter exists only after bindView,
        // so call this after the view is created.
        String ids = adapter.getAllDataIds();
        if (TextUtils.isEmpty(ids)) {
            if (isShowToast) {
                if (!TextUtils.isEmpty(title)) {
                    ToastUtils.show(mActivity, "请选择" + title);
                } else {
                    // Without a title argument, the toast uses the layout's title text.
                    ToastUtils.show(mActivity, "请选择" + ((TextView) view.findViewById(R.id.flow_handle_send_add_title_tv)).getText().toString());
                }
            }
            return null;
        }
        // The result packs the adapter's joined ids and names into one DTO rather than describing
        // a single user.
        NodeUserDTO nodeUserDTO = new NodeUserDTO();
        nodeUserDTO.setUserId(adapter.getAllDataIds());
        nodeUserDTO.setUserName(adapter.getAllDataNames());
        return nodeUserDTO;
    }

    public void setSingleAuditType(boolean singleAuditType) {
        this.singleAuditType = singleAuditType;
        // Switches the add button only while the placeholder is hidden, that is, while something
        // is picked. nextUserIV is dereferenced, so call this after view creation. The item
        // child-click listener exists only if bindView saw single mode.
        if (!singleAuditType) {
            if (nextUserIV.getVisibility() == View.GONE) {
                addRightTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (nextUserIV.getVisibility() == View.GONE) {
                addRightTv.setVisibility(View.GONE);
            }
        }
    }


    public void clearDatas() {
        // Clears through the renderer that matches the current mode, so visibility follows the
        // same rules.
        if (chooseDept) {
            renderChooseDeptView(new ArrayList<GovEnterpriseDeptListDTO>());
        } else {
            renderChooseUserView(new ArrayList<GovEnterpriseUserListDTO>());
        }

    }

    public void setNodeUserList(List<NodeUserDTO> nodeUserList) {
        this.nodeUserList = nodeUserList;
        // Exactly one candidate becomes the pick, but it is rendered only if the adapter exists.
        // Other sizes show the placeholder and leave the current adapter rows in place.
        if (nodeUserList != null && nodeUserList.size() == 1) {
            if (nextUserIV != null)
                nextUserIV.setVisibility(View.GONE);
            List<GovEnterpriseUserListDTO> list = new ArrayList<>();
            for (NodeUserDTO nodeUserDTO : nodeUserList) {
                GovEnterpriseUserListDTO dto = new GovEnterpriseUserListDTO();
                dto.setId(nodeUserDTO.getUserId());
                dto.setGender(nodeUserDTO.getGender());
                dto.setName(nodeUserDTO.getUserName());
                dto.setPhone(nodeUserDTO.getPhone());
                dto.setPosition(nodeUserDTO.getPosition());
                list.add(dto);
            }
            if (list != null && adapter != null)
                renderChooseUserView(list);
        } else {
            if (nextUserIV != null)
                nextUserIV.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCanSelectSelf() {
        return canSelectSelf;
    }

    public void setCanSelectSelf(boolean canSelectSelf) {
        this.canSelectSelf = canSelectSelf;
    }

    public String getAppointDeptId() {
        return appointDeptId;
    }

    public void setAppointDeptId(String appointDeptId) {
        this.appointDeptId = appointDeptId;
    }

    public void clearData() {
        // Does nothing before the view exists; otherwise it empties the list and resets both views
        // directly, without going through a renderer.
        if (adapter != null) {
            adapter.setNewData(new ArrayList<NodeUserDTO>());
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
        }
    }

    public void setAddIconVisible(int visiable) {
        // Changes the placeholder nextUserIV, not addRightTv, and is ignored before the view
        // exists.
        if (nextUserIV != null) {
            nextUserIV.setVisibility(visiable);
        }

    }

    public String getPresetPersonTitleName() {
        return presetPersonTitleName;
    }

    public void setPresetPersonTitleName(String presetPersonTitleName) {
        this.presetPersonTitleName = presetPersonTitleName;
    }


    public boolean isNeedShowTip() {
        return isNeedShowTip;
    }

    public void setNeedShowTip(boolean needShowTip) {
        // Read only in onCreateCustomView, so a change affects only a view created later;
        // showTipNeedSelect applies the marker immediately.
        isNeedShowTip = needShowTip;
    }
}
