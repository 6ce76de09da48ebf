/*
 * Lets a workflow form pick the recipients, or departments, for the next sending step and return
 * them as one NodeUserDTO. The newInstance arguments set single or multiple selection, department
 * mode and any preset candidates. onCreateCustomView reads those arguments, and bindView wires the
 * list, the add icon and the add text, and may preload presets. Each tap opens either a phone-book
 * picker, reached through ACRouter with a hand-built URI, or the local
 * FlowSendNodeUserListActivity over the candidate list. Results come back in onActivityResult,
 * become NodeUserDTO rows that replace the adapter contents, and are later read by getNodeUserDTO.
 * setNeedSearchPhoneBook must run before the view is built, and the other setters must run before
 * a picker opens.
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
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 后续发送
 */
public class FlowSendChooseUserFragment extends BaseFragment<ModuleDTO> {

    /**
     * Default request code for the phone-book pickers; the local candidate list uses this value
     * plus one, and onActivityResult switches on exactly these two values.
     */
    public static final int ACTIVITY_SELECT_USER_REQUEST_CODE = 10001;

    /**
     * Sentinel meaning no custom request code was set, so each launch falls back to the default
     * codes.
     */
    private static final int noneCode = -1;
    private int requestCode = noneCode;

    /**
     * When non-empty, chooseUser skips every other route and opens the sub-department picker
     * scoped to this id.
     */
    private String appointDeptId;// 指定部门Id

    /**
     * 标题
     */
    private String title;
    /**
     * Root view kept so showRequiredTip and getNodeUserDTO can find the title text after creation;
     * it is null until onCreateCustomView runs.
     */
    private View view;

    private boolean isPreChooseMember = false;// 是否有预设人, 预设人数据从外部传入
    /**
     * bindView reads this once to decide presets, so it must be set before the view is built;
     * chooseUser also reads it on each tap.
     */
    boolean isNeedSearchPhoneBook = false;// 是否需要根据人员填写状态展示人员选择界面
    /**
     * 是否需要在标题显示几项必填提醒
     */
    boolean isNeedShowTip = true;

    /**
     * Replaces both default codes for every launch; onActivityResult only matches the default
     * codes.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 是否单选
     */
    private boolean singleAuditType;
    /**
     * 是否选部门
     */
    private boolean chooseDept = false;
    private RecyclerView recyclerView;
    private SimpleMemberSelectAdapter adapter;
    /**
     * Add icon, shown while nothing is selected; once rows exist it is hidden, and in multi
     * selection addRightTv is shown instead.
     */
    private View nextUserIV;
    private TextView addRightTv;
    private Activity mActivity;
    private String userId;
    private String userName;
    private boolean canSelectSelf;// 是否选择自己
    /**
     * Also the candidate list handed to FlowSendNodeUserListActivity; chooseUser rewrites each
     * entry's select flag before handing it over.
     */
    private List<NodeUserDTO> nodeUserList;// 需要预设的人
    private List<NodeDeptDTO> nodeDeptList;// 需要预设的部门
    /**
     * The overloads differ only in which keys they write. A missing key falls back to the defaults
     * read in onCreateCustomView: single selection true, the other flags false and the department
     * list null. Each list is cast to Serializable, so the list passed in must be a serializable
     * implementation or the cast throws.
     */
    public static FlowSendChooseUserFragment newInstance(String title, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putString("title", title);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    public static FlowSendChooseUserFragment newInstance(String title,boolean singleAuditType, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putString("title", title);
        args.putBoolean("singleAuditType", singleAuditType);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    public static FlowSendChooseUserFragment newInstance(String title,  boolean singleAuditType, List<NodeUserDTO> nodeUserList, List<NodeDeptDTO> nodeDeptList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putSerializable("nodeDeptList", (Serializable) nodeDeptList);
        args.putString("title", title);
        args.putBoolean("singleAuditType", singleAuditType);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    public static FlowSendChooseUserFragment newInstance(String title, boolean singleAuditType,boolean chooseDept, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putString("title", title);
        args.putBoolean("chooseDept", chooseDept);
        args.putBoolean("singleAuditType", singleAuditType);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    public static FlowSendChooseUserFragment newInstance(String title, boolean singleAuditType,boolean chooseDept, boolean isPreChooseMember, List<NodeUserDTO> nodeUserList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putString("title", title);
        args.putBoolean("chooseDept", chooseDept);
        args.putBoolean("singleAuditType", singleAuditType);
        args.putBoolean("isPreChooseMember", isPreChooseMember);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    /**
     * The fullest overload; every shorter one writes a subset of these keys.
     */
    public static FlowSendChooseUserFragment newInstance(String title, boolean singleAuditType, boolean chooseDept, boolean isPreChooseMember, List<NodeUserDTO> nodeUserList, List<NodeDeptDTO> nodeDeptList) {
        FlowSendChooseUserFragment flowSendChooseUserFragment = new FlowSendChooseUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeUserList", (Serializable) nodeUserList);
        args.putSerializable("nodeDeptList", (Serializable) nodeDeptList);
        args.putString("title", title);
        args.putBoolean("singleAuditType", singleAuditType);
        args.putBoolean("chooseDept", chooseDept);
        args.putBoolean("isPreChooseMember", isPreChooseMember);
        flowSendChooseUserFragment.setArguments(args);
        return flowSendChooseUserFragment;
    }

    public void setNeedSearchPhoneBook(boolean needSearchPhoneBook) {
        isNeedSearchPhoneBook = needSearchPhoneBook;
    }


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is used without a null check, which holds because every newInstance sets
        // arguments.
        view = inflater.inflate(R.layout.fragment_flow_handle_send_user, container, false);
        mActivity = getActivity();

        // Defaults to true because the two-argument overload never writes this key, so that
        // overload gives single selection.
        singleAuditType = getArguments().getBoolean("singleAuditType", true);
        isPreChooseMember = getArguments().getBoolean("isPreChooseMember", false);
        chooseDept = getArguments().getBoolean("chooseDept", false);

        // Both casts are unchecked, and each yields null when its key was never written.
        nodeUserList = (List<NodeUserDTO>) getArguments().getSerializable("nodeUserList");
        nodeDeptList = (List<NodeDeptDTO>) getArguments().getSerializable("nodeDeptList");
        title = getArguments().getString("title");
        // An empty title keeps the layout's own title text, which getNodeUserDTO then uses in its
        // prompt.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.flow_handle_send_add_title_tv)).setText(title);
        }

        addRightTv = (TextView) view.findViewById(R.id.flow_handle_send_add_right_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_flow_handle_send_user_rv);
        nextUserIV = view.findViewById(R.id.flow_handle_send_add_next_user_iv);

        // isNeedShowTip starts true and this class only ever sets it to true, so the required tag
        // is drawn on each creation unless other code in the package clears the flag.
        if (isNeedShowTip) {
            showRequiredTip();
        }
        bindView();
        return view;
    }

    /**
     * Draws the required-tag icon to the left of the title. Before the view exists it returns at
     * once, and the flag then applies at creation.
     */
    private void showRequiredTip() {
        if (view == null) {
            return;
        }
        Drawable tipDrawable = getResources().getDrawable(R.drawable.icon_required_tag);
        TextView tvTips = (TextView) this.view.findViewById(R.id.flow_handle_send_add_title_tv);
        if (tvTips != null) {
            tvTips.setCompoundDrawablesWithIntrinsicBounds(tipDrawable, null, null, null);
        }

    }

    /**
     * Can be called before the view exists: the flag makes onCreateCustomView draw the tag later,
     * and an existing view gets the tag at once.
     */
    public void showTipNeedSelect() {
        if (view != null) {
            showRequiredTip();
        }
        isNeedShowTip = true;
    }

    private void bindView() {
        recyclerView.setLayoutManager(new NotScrollVerLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        // The adapter starts empty; the two View constants are passed straight to
        // SimpleMemberSelectAdapter, which decides what they control.
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList(), View.GONE, View.VISIBLE);
        if (singleAuditType) {
            // Attached only if single selection holds at bind time. The inner check re-reads the
            // field because setSingleAuditType can change it later, so after a switch to multi
            // selection these taps do nothing.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (singleAuditType) {
                        // 单人选择，重新选择人员
                        if (nodeDeptList == null || nodeDeptList.size() == 0) {
                            chooseUser();
                        } else {
                            // 选择预设部门下的人
                            chooseAppointDept();
                        }
                    }
                }
            });
        }
        // After a delete, single mode always shows the add icon again. Multi mode shows the icon
        // only when the adapter is now empty; for example, 2 rows minus 1 leaves 1, so the add
        // text stays.
        adapter.setOnItemDeleteListener(new SimpleMemberSelectAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(NodeUserDTO dto, int position) {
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
        // The add text routes the same way as the icon: to the appointed departments when any are
        // given, otherwise to chooseUser.
        addRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeDeptList == null || nodeDeptList.size() == 0) {
                    chooseUser();
                } else {
                    // 选择预设部门下的人
                    chooseAppointDept();
                }
            }
        });

        // With isPreChooseMember and a candidate list, all candidates are preselected, but in
        // phone-book mode only a lone candidate is. For example, phone-book mode with 3 candidates
        // shows the add icon and leaves the list empty. Without both conditions, the add icon is
        // shown.
        if (nodeUserList != null && isPreChooseMember) {
            if (isNeedSearchPhoneBook) {
                if (nodeUserList.size() == 1) {
                    presetMember();
                } else {
                    nextUserIV.setVisibility(View.VISIBLE);
                }
            } else {
                presetMember();
            }
        } else {
            nextUserIV.setVisibility(View.VISIBLE);
        }

        nextUserIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接选择人
                if (nodeDeptList == null || nodeDeptList.size() == 0) {
                    chooseUser();
                } else {
                    // 选择预设部门下的人
                    chooseAppointDept();
                }
            }
        });
    }

    /**
     * 预设人
     */
    private void presetMember() {
        // Hidden first; renderChooseUserView shows it again if the candidate list is empty.
        nextUserIV.setVisibility(View.GONE);
        List<GovEnterpriseUserListDTO> memberDtos = new ArrayList<>();
        // Copies id, gender, name, phone and position; renderChooseUserView then keeps only id and
        // name.
        for (NodeUserDTO dto : nodeUserList) {
            GovEnterpriseUserListDTO memberDto = new GovEnterpriseUserListDTO();
            memberDto.setId(dto.getUserId());
            memberDto.setGender(dto.getGender());
            memberDto.setName(dto.getUserName());
            memberDto.setPhone(dto.getPhone());
            memberDto.setPosition(dto.getPosition());
            memberDtos.add(memberDto);
        }
        if (memberDtos != null) {
            renderChooseUserView(memberDtos);
        }
    }

    /**
     * Picks the picker for a tap. The order is: appointDeptId set, then the phone-book conditions,
     * then the local candidate list.
     */
    private void chooseUser() {
        if (TextUtils.isEmpty(appointDeptId)) {
            // Uses the phone-book picker when searching the phone book, when presets were
            // preloaded, or when there are no candidates. Otherwise the user picks from the
            // candidates in the local list activity.
            if (isNeedSearchPhoneBook || isPreChooseMember || nodeUserList == null || nodeUserList.size()<=0) {
                // Single selection caps at 1. Multi selection is unlimited on these routes, 100 in
                // the local list and 999 in the department pickers.
                int maxCount = 1;
                if (!singleAuditType) {
                    maxCount = Integer.MAX_VALUE;
                }
                String preUserDtos = "";
                // Candidates are sent as presetPerson JSON only in phone-book mode with at least
                // one candidate; otherwise preUserDtos stays empty and the plain route is taken.
                if (isNeedSearchPhoneBook && nodeUserList != null && nodeUserList.size() > 0) {
                    List<GovEnterpriseUserListDTO> userListDTOS = new ArrayList();
                    for (NodeUserDTO dto : nodeUserList) {
                        GovEnterpriseUserListDTO memberDto = new GovEnterpriseUserListDTO();
                        memberDto.setId(dto.getUserId());
                        memberDto.setName(dto.getUserName());
                        memberDto.setPhone(dto.getPhone());
                        memberDto.setPosition(dto.getPosition());
                        memberDto.setPosition(dto.getPosition());
                        memberDto.setGender(dto.getGender());
                        memberDto.setPhoto(dto.getPhotoUrl());
                        userListDTOS.add(memberDto);
                    }
                    preUserDtos = GsonUtil.getJsonStr(userListDTOS);
                }
                String url = "";
                
                // In department mode the adapter rows hold department ids, written by
                // renderChooseDeptView, and the picker is told selectUser=false.
                if (chooseDept) {
                    List<NodeUserDTO> data = adapter.getData();
                    // The current rows go out as an id list and as serialized entries, so the
                    // picker receives the present selection.
                    String[] existDepts = OACommonUtils.getIdsFromNodeUser(data);
                    String existDeptDtos = OACommonUtils.tranferNodeUser2GovDeptListDTOStr(data);
                    url = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?" +
                            "existDepts=" + StringUtil.transferStringArrayToStrWithSpilt(existDepts) +
                            "&" + "existDeptDtos=" + existDeptDtos
                            + "&maxCount=" + maxCount
                            + "&selectUser=" + false
                            + "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
                } else {
                    List<NodeUserDTO> data = adapter.getData();
                    String[] existMembers = OACommonUtils.getIdsFromNodeUser(data);
                    String existMemberDtos = OACommonUtils.tranferNodeUser2GovUserListDTOStr(data);
                    // Route choice: canSelectSelf uses startEntSelectUsersNew with an empty
                    // groupId. Otherwise it uses groupId=-2 with startEntSelectUsersNew when there
                    // are no presets, startEntSelectUsersNewTwo with presets, or the TitleName
                    // route when presetPersonTitleName is also set.
                    if (canSelectSelf) {
                        url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew?" +
                                "groupId=" + "&" +
                                "maxCount=" + maxCount +
                                "&" + "existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(existMembers) +
                                "&" + "existMemberDtos=" + existMemberDtos +
                                "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
                    } else {
                        if(TextUtils.isEmpty(preUserDtos)){
                            url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew?" +
                                    "groupId=-2" + "&" +
                                    "maxCount=" + maxCount +
                                    "&" + "existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(existMembers) +
                                    "&" + "existMemberDtos=" + existMemberDtos +
                                    "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
                        }else {
                            if(TextUtils.isEmpty(presetPersonTitleName)){
                                url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNewTwo?" +
                                        "groupId=-2" + "&" +
                                        "maxCount=" + maxCount +
                                        "&" + "existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(existMembers) +
                                        "&" + "existMemberDtos=" + existMemberDtos +
                                        "&" + "presetPerson=" + preUserDtos +
                                        "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
                            }else {
                                url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersWithPresetPersonAndTitleName?" +
                                        "groupId=-2" + "&" +
                                        "maxCount=" + maxCount +
                                        "&" + "existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(existMembers) +
                                        "&" + "existMemberDtos=" + existMemberDtos +
                                        "&" + "presetPerson=" + preUserDtos +
                                        "&" + "presetPersonTitleName=" + presetPersonTitleName +
                                        "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
                            }
                        }
                    }
                }
                // The callback does nothing; this fragment takes selections only in
                // onActivityResult.
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });
            } else {
                // Clears every select flag first, so only entries already in the adapter come back
                // marked. The loops below compare each candidate id with each adapter id.
                for (int i = 0; i < nodeUserList.size(); i++) {
                    nodeUserList.get(i).setSelect(false);
                }

                Intent intent = new Intent(mActivity, FlowSendNodeUserListActivity.class);
                List<NodeUserDTO> data = adapter.getData();
                String[] ids = OACommonUtils.getIdsFromNodeUser(data);
                // When there are no adapter ids, every candidate stays unmarked.
                if (ids != null && ids.length != 0) {
                    for (int i = 0; i < nodeUserList.size(); i++) {
                        NodeUserDTO dto = nodeUserList.get(i);
                        for (int j = 0; j < ids.length; j++) {
                            if (dto.getUserId().equals(ids[j])) {
                                dto.setSelect(true);
                            }
                        }
                    }
                }

                // Candidates go to the list activity under KEY_DATA, the same key its result is
                // read from.
                intent.putExtra("KEY_DATA", (Serializable) nodeUserList);

                // Single mode sends no maxCount extra, leaving the limit to the list activity.
                if (!singleAuditType) {
                    intent.putExtra("maxCount", 100);
                }
                // The default code here is 10002, so onActivityResult can tell this list's result
                // from a phone-book result under 10001.
                startActivityForResult(intent, requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE + 1 : requestCode);

            }
        } else {
            // Sub-department route: the current rows are passed as in the user route, and
            // departmentId carries appointDeptId. maxCount is fixed at 999 whatever
            // singleAuditType says.
            List<NodeUserDTO> data = adapter.getData();
            String[] existMembers = OACommonUtils.getIdsFromNodeUser(data);
            String existMemberDtos = OACommonUtils.tranferNodeUser2GovUserListDTOStr(data);
            String url = "ACComponentItemEntPhoneBook://activity/startEntSubDeptSelectUsers?" +
                    "groupId=" + "-2" + "&" +
                    "maxCount=" + 999 +
                    "&" + "existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(existMembers)
                    + "&" + "existMemberDtos=" + existMemberDtos
                    + "&" + "departmentId=" + appointDeptId
                    + "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }

    }

    /**
     * Callers invoke this only when nodeDeptList is non-empty. It joins ids and names with commas
     * in the same order, so the departments (A, Sales) and (B, Ops) give "A,B" and "Sales,Ops".
     */
    private void chooseAppointDept() {
        StringBuffer buffer = new StringBuffer();
        StringBuffer deptNames = new StringBuffer();
        for (int i = 0; i < nodeDeptList.size(); i++) {
            buffer.append(nodeDeptList.get(i).getDeptId());
            deptNames.append(nodeDeptList.get(i).getDeptName());
            if (i != nodeDeptList.size() - 1) {
                buffer.append(",");
                deptNames.append(",");
            }
        }
        // 1 for single selection, 999 for multiple.
        int maxCount = 1;
        if (!singleAuditType) {
            maxCount = 999;
        }
        // existMembers and existMemberDtos are sent empty, so unlike chooseUser the current rows
        // are not passed to this picker.
        String url = "ACComponentItemEntPhoneBook://activity/startEntAppointDeptSelectUsersNew?" +
                "groupId=" + "-2" + "&" +
                "maxCount=" + maxCount +
                "&" + "existMembers=" +
                "&" + "existMemberDtos="
                + "&" + "appointDeptIdStr=" + buffer.toString()
                + "&" + "appointDeptNameStr=" + deptNames.toString()
                + "&" + "requestCode" + "=" + (requestCode == noneCode ? ACTIVITY_SELECT_USER_REQUEST_CODE : requestCode);
        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * Only the two default codes are handled; any other code, including one set through
     * setRequestCode, falls through the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    // Department mode parses department JSON from newdeptDtos, and user mode
                    // parses member JSON from newmemberDtos. A null parse leaves the view as it
                    // is, while an empty list clears it through the render method.
                    if (!chooseDept) {
                        String newmemberDtos = data.getStringExtra("newmemberDtos");
                        List<GovEnterpriseUserListDTO> memberDtos = (List<GovEnterpriseUserListDTO>) GsonUtil.jsonToBean(newmemberDtos, new TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());
                        if (memberDtos != null) {
                            renderChooseUserView(memberDtos);
                        }
                    } else {
                        String newdeptDtos = data.getStringExtra("newdeptDtos");
                        List<GovEnterpriseDeptListDTO> memberDtos = (List<GovEnterpriseDeptListDTO>) GsonUtil.jsonToBean(newdeptDtos, new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                        }.getType());
                        if (memberDtos != null) {
                            renderChooseDeptView(memberDtos);
                        }
                    }
                }
                break;
            // Local list result: a missing or empty list is ignored, so the current rows stay;
            // unlike the first case, this one never clears the view.
            case ACTIVITY_SELECT_USER_REQUEST_CODE + 1:
                if (resultCode == Activity.RESULT_OK) {
                    List<NodeUserDTO> nodeUserDTOs = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    if (nodeUserDTOs != null && nodeUserDTOs.size() > 0) {
                        List<GovEnterpriseUserListDTO> memberDtos = new ArrayList<>();
                        // Same field mapping as presetMember.
                        for (NodeUserDTO dto : nodeUserDTOs) {
                            GovEnterpriseUserListDTO memberDto = new GovEnterpriseUserListDTO();
                            memberDto.setId(dto.getUserId());
                            memberDto.setGender(dto.getGender());
                            memberDto.setName(dto.getUserName());
                            memberDto.setPhone(dto.getPhone());
                            memberDto.setPosition(dto.getPosition());
                            memberDtos.add(memberDto);
                        }
                        if (memberDtos != null) {
                            renderChooseUserView(memberDtos);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 更新人员选择的视图
     */
    private void renderChooseUserView(List<GovEnterpriseUserListDTO> memberDtos) {

        userId = "";
        userName = "";
        if (memberDtos.size() == 0) {
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList());
            return;
        }
        nextUserIV.setVisibility(View.GONE);
        if (singleAuditType) {
            addRightTv.setVisibility(View.GONE);
        } else {
            addRightTv.setVisibility(View.VISIBLE);
        }

        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        // Both branches build one row per member holding only name and id; a single member takes
        // the else branch.
        if (memberDtos.size() > 1) {
            for (int i = 0; i < memberDtos.size(); i++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(memberDtos.get(i).getName());
                nodeUserDTO.setUserId(memberDtos.get(i).getId());
                nodeUserDTOList.add(nodeUserDTO);
            }
        } else {
            NodeUserDTO nodeUserDTO = new NodeUserDTO();
            nodeUserDTO.setUserName(memberDtos.get(0).getName());
            nodeUserDTO.setUserId(memberDtos.get(0).getId());
            nodeUserDTOList.add(nodeUserDTO);
        }

        adapter.setNewData(nodeUserDTOList);
    }

    /**
     * 更新部门选择视图
     */
    private void renderChooseDeptView(List<GovEnterpriseDeptListDTO> memberDtos) {
        userId = "";
        userName = "";
        if (memberDtos.size() == 0) {
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList());
            return;
        }

        nextUserIV.setVisibility(View.GONE);
        if (singleAuditType) {
            addRightTv.setVisibility(View.GONE);
        } else {
            addRightTv.setVisibility(View.VISIBLE);
        }

        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        for (int i = 0; i < memberDtos.size(); i++) {
            NodeUserDTO nodeUserDTO = new NodeUserDTO();
            nodeUserDTO.setUserName(memberDtos.get(i).getName());
            nodeUserDTO.setUserId(memberDtos.get(i).getId());
            nodeUserDTOList.add(nodeUserDTO);
        }

        adapter.setNewData(nodeUserDTOList);
    }

    /**
     * Same as passing true: prompts the user when nothing is selected.
     */
    public NodeUserDTO getNodeUserDTO() {
        return getNodeUserDTO(true);
    }

    /**
     * Returns null when the adapter holds no ids, and if asked it toasts "请选择" followed by the
     * title, or by the title view's text when no title argument was given. For example, the title
     * Reviewer gives "请选择Reviewer". Otherwise it returns one DTO carrying the adapter's combined
     * id and name strings.
     */
    public NodeUserDTO getNodeUserDTO(boolean showTip) {
        if (TextUtils.isEmpty(adapter.getAllDataIds())) {
            if (showTip) {
                if (!TextUtils.isEmpty(title)) {
                    ToastUtils.show(mActivity, "请选择" + title);
                } else {
                    ToastUtils.show(mActivity, "请选择" + ((TextView) view.findViewById(R.id.flow_handle_send_add_title_tv)).getText().toString());
                }
            }
            return null;
        }
        NodeUserDTO nodeUserDTO = new NodeUserDTO();
        nodeUserDTO.setUserId(adapter.getAllDataIds());
        nodeUserDTO.setUserName(adapter.getAllDataNames());
        return nodeUserDTO;
    }

    /**
     * Needs the view to exist, since nextUserIV and addRightTv are used without null checks. It
     * changes the add text only while the icon is hidden, that is while rows are showing: multi
     * mode shows the text and single mode hides it.
     */
    public void setSingleAuditType(boolean singleAuditType) {
        this.singleAuditType = singleAuditType;
        if (!singleAuditType) {
            if(nextUserIV.getVisibility() == View.GONE){
                addRightTv.setVisibility(View.VISIBLE);
            }
        } else {
            if(nextUserIV.getVisibility() == View.GONE){
                addRightTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears through the matching render method, which also resets the icon and text; unlike
     * clearData, this needs the view to exist.
     */
    public void clearDatas(){
        if(chooseDept){
            renderChooseDeptView(new ArrayList<>());
        }else {
            renderChooseUserView(new ArrayList<>());
        }
    }

    public void setNodeUserList(List<NodeUserDTO> nodeUserList) {
        // Replacing the list also changes which candidates chooseUser offers on later taps.
        this.nodeUserList = nodeUserList;

        // Exactly one candidate is selected at once and rendered, once the view exists.
        // Any other count only shows the add icon and keeps the current adapter contents.
        if(nodeUserList!=null && nodeUserList.size() ==1){
            if(nextUserIV!=null){
                nextUserIV.setVisibility(View.GONE);
            }

            List<GovEnterpriseUserListDTO> memberDtos = new ArrayList<>();
            for (NodeUserDTO dto : nodeUserList) {
                GovEnterpriseUserListDTO memberDto = new GovEnterpriseUserListDTO();
                memberDto.setId(dto.getUserId());
                memberDto.setGender(dto.getGender());
                memberDto.setName(dto.getUserName());
                memberDto.setPhone(dto.getPhone());
                memberDto.setPosition(dto.getPosition());
                memberDtos.add(memberDto);
            }
            if (memberDtos != null && adapter != null) {
                renderChooseUserView(memberDtos);
            }
        }else {
            if(nextUserIV!=null){
                nextUserIV.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isCanSelectSelf() {
        return canSelectSelf;
    }

    /**
     * Read only on the phone-book user route outside department mode, where it selects the URI
     * with an empty groupId.
     */
    public void setCanSelectSelf(boolean canSelectSelf) {
        this.canSelectSelf = canSelectSelf;
    }

    public String getAppointDeptId() {
        return appointDeptId;
    }

    /**
     * A non-empty id sends every later tap to the sub-department picker; setting it back to empty
     * restores the normal routes.
     */
    public void setAppointDeptId(String appointDeptId) {
        this.appointDeptId = appointDeptId;
    }

    /**
     * 清空所有数据
     */
    public void clearData(){
        // Guarded by the adapter, so before the view is created this does nothing.
        if(adapter!=null){
            adapter.setNewData(new ArrayList<>());
            nextUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置添加人员的图标是否可见
     */
    public void setAddIconVisible(int visible){
        // Takes any View visibility constant; later calls to bindView or a render method may
        // override it.
        if(nextUserIV!=null){
            nextUserIV.setVisibility(visible);
        }
    }

    /**
     * Read only when chooseUser sends presets; a non-empty value picks the route that also passes
     * presetPersonTitleName.
     */
    private String presetPersonTitleName;// 需要预设的职务

    public String getPresetPersonTitleName() {
        return presetPersonTitleName;
    }

    public void setPresetPersonTitleName(String presetPersonTitleName) {
        this.presetPersonTitleName = presetPersonTitleName;
    }
}
