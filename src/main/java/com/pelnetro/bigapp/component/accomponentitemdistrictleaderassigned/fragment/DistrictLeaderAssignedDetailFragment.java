/*
 * Shows the details of one assignment from a LeaderAssignDetailDTO and, based on the list type and
 * the user's roles, does one of three things with the this-week and next-week progress section:
 * shows it read-only, makes it editable together with a zrbm department picker, or hides it.
 * onCreateCustomView binds every view field through initView, so it must run before initData.
 * initData fills the views and seeds zrbmIds, zrbmNames and zrbmDtoStr from comma-separated id and
 * name strings. Tapping the zrbm row opens a department selector through ACRouter, passing the
 * current selection, and onActivityResult replaces those three fields with the chosen departments.
 * The host is expected to call canSubmit before submitting.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto.LeaderAssignDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 区领导交办 详情
 */
public class DistrictLeaderAssignedDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code sent inside the router URI; onActivityResult matches it to recognise the
     * department selector's result and ignores all other codes.
     */
    public static final int INT_REQUEST_CODE_ZRBM_DEPT = 14444;

    /**
     * Builds an instance with no arguments, since all data arrives later through initData.
     */
    public static final DistrictLeaderAssignedDetailFragment createNew() {
        return new DistrictLeaderAssignedDetailFragment();
    }

    private View view;

    private TextView qtldTv;

    private TextView zrbmTv;

    private TextView zrbmTitleTv;

    private View zrbmView;

    private TextView missionType1Tv;

    private TextView missionType2Tv;

    private TextView finishDayCountTv;

    private TextView emmergencyTv;

    private TextView finishDateTv;

    private TextView finishDeadlineTv;

    private TextView contentTv;

    private TextView remarkTv;

    private TextView nameTv;

    private TextView handOverTimeTv;

    private TextView thisWeekTitleTv;

    private TextView nextWeekTitleTv;

    /**
     * Public, so code outside this fragment can reach the week fields; canSubmit requires both to
     * be non-empty.
     */
    public EditText thisWeekContentEt;

    public EditText nextWeekContentEt;

    private View writeView;

    /**
     * 责任部门内容
     */
    public String zrbmDtoStr;

    /**
     * 责任部门id
     */
    public String[] zrbmIds;
    /**
     * 责任部门名称
     */
    public String[] zrbmNames;

    /**
     * Inflates the layout and binds all view fields at once, because initData, canSubmit and
     * onClick use these fields without null checks.
     */
    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_district_leader_assigned, container, false);
        initView();
        return view;
    }

    /**
     * 初始化view
     *
     */
    private void initView() {
        qtldTv = view.findViewById(R.id.district_leader_assigned_detail_qtld_tv);
        zrbmTv = view.findViewById(R.id.district_leader_assigned_detail_zrbm_tv);
        zrbmTitleTv = view.findViewById(R.id.district_leader_assigned_detail_zrbm_title_tv);
        zrbmView = view.findViewById(R.id.district_leader_assigned_detail_zrbm_view);
        missionType1Tv = view.findViewById(R.id.district_leader_assigned_detail_missiontype1_tv);
        missionType2Tv = view.findViewById(R.id.district_leader_assigned_detail_missiontype2_tv);
        finishDayCountTv = view.findViewById(R.id.district_leader_assigned_detail_finish_daycount_tv);
        emmergencyTv = view.findViewById(R.id.district_leader_assigned_detail_emmergency_tv);
        finishDateTv = view.findViewById(R.id.district_leader_assigned_detail_finish_date_tv);
        finishDeadlineTv = view.findViewById(R.id.district_leader_assigned_detail_finish_deadline_tv);
        contentTv = view.findViewById(R.id.district_leader_assigned_detail_content_tv);
        remarkTv = view.findViewById(R.id.district_leader_assigned_detail_remark_tv);
        nameTv = view.findViewById(R.id.district_leader_assigned_detail_name_tv);
        handOverTimeTv = view.findViewById(R.id.district_leader_assigned_detail_handover_time_tv);
        thisWeekTitleTv = view.findViewById(R.id.district_leader_assigned_detail_thisweekcontent_title_tv);
        nextWeekTitleTv = view.findViewById(R.id.district_leader_assigned_detail_nextweekcontent_title_tv);
        thisWeekContentEt = view.findViewById(R.id.district_leader_assigned_detail_thisweekcontent_et);
        nextWeekContentEt = view.findViewById(R.id.district_leader_assigned_detail_nextweekcontent_et);
        writeView = view.findViewById(R.id.district_leader_assigned_detail_write_view);
    }

    public void initData(LeaderAssignDetailDTO dto, int listtype) {
        qtldTv.setText(dto.getDutyOfficerName());
        zrbmTv.setText(dto.getDutyDeptName());
        missionType1Tv.setText(dto.getAssignLabel());
        missionType2Tv.setText(dto.getSecondAssignLabel());
        finishDayCountTv.setText(dto.getDeadline());
        emmergencyTv.setText(dto.getUrgencyDegree());
        finishDateTv.setText(dto.getFinishDate());
        finishDeadlineTv.setText(dto.getFinishDateText());
        contentTv.setText(dto.getAssignContent());
        remarkTv.setText(dto.getRemarks());
        nameTv.setText(dto.getCreatorName());
        handOverTimeTv.setText(dto.getAssignTime());
        // The ids and names come as parallel comma-separated strings and are paired by index, e.g.
        // "a,b" with "X,Y" gives [{a,X},{b,Y}]; an empty or null string yields an empty array, so
        // the loop adds nothing.
        zrbmIds = TextUtils.isEmpty(dto.getDutyDeptUnid()) ? new String[0] : dto.getDutyDeptUnid().split(",");
        zrbmNames = TextUtils.isEmpty(dto.getDutyDeptName()) ? new String[0] : dto.getDutyDeptName().split(",");
        List<GovEnterpriseUserListDTO> list = new ArrayList<>();
        for (int i = 0; i < zrbmIds.length; i++) {
            GovEnterpriseUserListDTO dto1 = new GovEnterpriseUserListDTO();
            dto1.setId(zrbmIds[i]);
            dto1.setName(zrbmNames[i]);
            list.add(dto1);
        }
        // Visibility depends on how many ids were paired, not on whether the name text is empty.
        if (list.size() != 0) {
            zrbmTv.setVisibility(View.VISIBLE);
        } else {
            zrbmTv.setVisibility(View.GONE);
        }
        // The pairs are serialised to JSON and later sent as existDeptDtos, so the selector opens
        // with the current departments already chosen.
        zrbmDtoStr = GsonUtil.getJsonStr(list);
        // List types 1, 3, 5 and 6 take the else branch, which may allow editing; any other type,
        // e.g. 2, shows the progress section read-only.
        if (listtype != 1 && listtype != 3 && listtype != 5 && listtype != 6) {
            // 只读展示
            writeView.setVisibility(View.VISIBLE);
            // Clearing the title drawables removes any marker shown beside the titles, and
            // disabling the fields blocks input while still showing their text.
            thisWeekTitleTv.setCompoundDrawables(null, null, null, null);
            thisWeekContentEt.setEnabled(false);
            nextWeekTitleTv.setCompoundDrawables(null, null, null, null);
            nextWeekContentEt.setEnabled(false);
            // When hasCreateUser is set, each map entry becomes its key on one line and its value
            // on the next, e.g. {"A":"done"} gives "A\ndone\n"; entries appear in the map's own
            // iteration order.
            if (dto.isHasCreateUser()) {
                Map<String, String> thisWeekMap = dto.getOtherFinishThisweek();
                StringBuffer sb1 = new StringBuffer();
                for (Map.Entry<String, String> entry : thisWeekMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb1.append(key).append("\n").append(value).append("\n");
                }
                thisWeekContentEt.setText(sb1.toString());

                Map<String, String> nextWeekMap = dto.getOtherTaskNextweek();
                StringBuffer sb2 = new StringBuffer();
                for (Map.Entry<String, String> entry : nextWeekMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb2.append(key).append("\n").append(value).append("\n");
                }
                nextWeekContentEt.setText(sb2.toString());
            } else {
                // Without hasCreateUser, only this record's own progress text is shown.
                thisWeekContentEt.setText(dto.getFinishThisweek());
                nextWeekContentEt.setText(dto.getTaskNextweek());
            }
        }
        else {
            // 牵头领导或者部门级领导
            if (dto.getHasLeader() || dto.isDeptDirector()) {
                // A leader or department director gets the section prefilled with the existing
                // progress; the fields are not disabled on this path, so they keep the enabled
                // state they were inflated with.
                thisWeekContentEt.setText(dto.getFinishThisweek());
                nextWeekContentEt.setText(dto.getTaskNextweek());
                writeView.setVisibility(View.VISIBLE);
                // 添加责任部门
                Drawable drawable0 = getResources().getDrawable(R.drawable.icon_required_tag);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size before the required marker is placed left
                // of the zrbm title.
                if (drawable0 != null) {
                    drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
                    zrbmTitleTv.setCompoundDrawables(drawable0, null, null, null);
                }
                // The click listener is registered only on this path, so the department selector
                // can be opened only by a leader or department director.
                zrbmView.setOnClickListener(this);
            }
            // 不是牵头领导或者部门级领导
            else {
                // Users who are neither see no progress section at all.
                writeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否可以提交
     *
     * @return
     */
    public boolean canSubmit() {
        // 责任部门不能为空
        if (TextUtils.isEmpty(zrbmTv.getText().toString())) {
            // The check uses the displayed department text, which initData fills from the name
            // string and onActivityResult refreshes from the selector result.
            ToastUtils.show(getActivity(), "请选择责任部门");
            return false;
        }
        if (TextUtils.isEmpty(thisWeekContentEt.getText().toString())) {
            // Each field's hint doubles as the toast message when that field is empty.
            ToastUtils.show(getActivity(), thisWeekContentEt.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(nextWeekContentEt.getText().toString())) {
            ToastUtils.show(getActivity(), nextWeekContentEt.getHint().toString());
            return false;
        }
        return true;
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // 点击了责任部门
        if (v.getId() == R.id.district_leader_assigned_detail_zrbm_view) {
            // The URI passes the request code, selectUser=false, the current ids joined by
            // StringUtil, the current JSON pairs and maxCount=10000; the callback does nothing,
            // and the new selection is read in onActivityResult under INT_REQUEST_CODE_ZRBM_DEPT.
            String router = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?requestCode=" + INT_REQUEST_CODE_ZRBM_DEPT + "&selectUser=false&existDepts=" + StringUtil.transferStringArrayToStrWithSpilt(zrbmIds) + "&existDeptDtos=" + zrbmDtoStr + "&maxCount=10000";
            ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(router), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or a result other than RESULT_OK leaves the previous selection and display
        // unchanged.
        if (requestCode == INT_REQUEST_CODE_ZRBM_DEPT) {
            if (data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // The ids and the JSON are replaced from the "newdepts" and "newdeptDtos" extras,
                // and the names are then rebuilt from the parsed JSON list, so zrbmNames follows
                // that list's order.
                zrbmIds = data.getStringArrayExtra("newdepts");
                zrbmDtoStr = data.getStringExtra("newdeptDtos");
                List<GovEnterpriseDeptListDTO> list = (List<GovEnterpriseDeptListDTO>) GsonUtil.jsonToBean(zrbmDtoStr, new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                }.getType());
                List<String> nameList = new ArrayList<>();
                for (GovEnterpriseDeptListDTO dto : list) {
                    nameList.add(dto.getName());
                }
                zrbmNames = nameList.toArray(new String[nameList.size()]);
                // The joined names become the displayed text that canSubmit checks, and the view
                // is hidden when the new list is empty.
                zrbmTv.setText(StringUtil.transferStringArrayToStrWithSpilt(zrbmNames));
                if (nameList.size() != 0) {
                    zrbmTv.setVisibility(View.VISIBLE);
                } else {
                    zrbmTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
