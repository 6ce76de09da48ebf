/*
 * Lets the user pick people or departments from the enterprise tree and returns the picks as an
 * activity result. onCreate seeds the selection lists from existing members and departments in the
 * intent, and adds the logged-in user unless groupId is "-2". Each tree level is an
 * EntSelectDeptsFragment tagged with its department ID ("-1" for root); it is added once and later
 * hidden or shown, tracked by addIds and currentId. setSelectCounts turns the lists into the
 * confirm button's count, which onClick checks against minCount.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.Option;
import com.pelnetro.bigapp.component.accomponentitementphonebook.widget.EntNavigateView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EntSelectDeptsActivity extends CommonActivity implements EntNavigateView.onNavigateItemClickListener
        , View.OnClickListener {

    LinearLayout       llNavigationContainer;
    /**
     * IDs whose fragment has been added, in order of first visit. Saved with currentId so
     * addFragmentContent shows these again instead of adding them.
     */
    ArrayList<String> addIds = new ArrayList<>();
    private String currentId;
    /**
     * Breadcrumb path handed in through setAllDeptName; onBackPressed steps back along it.
     */
    private List<Option> allDeptName;
    private View mLLSearch;

    /**
     * Working selection: ID lists and matching DTO lists. They are seeded in onCreate from the
     * exist lists and replaced by SearchUserActivity's result.
     */
    public ArrayList<String> selectUsers = new ArrayList<>();
    public ArrayList<String> selectDepts = new ArrayList<>();
    public ArrayList<GovEnterpriseUserListDTO> selectUserDtos = new ArrayList<>();
    public ArrayList<GovEnterpriseDeptListDTO> selectDeptDtos = new ArrayList<>();
    /**
     * These defaults hold only until onCreate reads the intent extras, which fall back to the same
     * values.
     */
    public int     maxCount     = 200;
    public int     minCount     = 0;
    /**
     * Entries present before this screen opened. Their count is subtracted so the button counts
     * only new picks.
     */
    public ArrayList<String> existMembers = new ArrayList<>();
    public ArrayList<String> existDepts = new ArrayList<>();
    public ArrayList<GovEnterpriseUserListDTO> existMemberDtos = new ArrayList<>();
    public ArrayList<GovEnterpriseDeptListDTO> existDeptDtos = new ArrayList<>();
    private String groupId;
    private Button mSure;
    /**
     * New user picks as last computed by setSelectCounts; onClick compares this with minCount.
     */
    private int    checkSize;
    private int    existSize;
    private boolean selectUser;
    private int checkDeptSize;
    private int existDeptSize;

    /**
     * Only groupId is put in the intent, so maxCount, minCount, selectUser and the exist extras
     * fall back to 200, 0, true and nothing.
     */
    public static void startActivity(Context context, String groupId) {
        Intent intent = new Intent(context, EntSelectDeptsActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_sub_dept);
        setCenterTitle("通讯录");
        maxCount = getIntent().getIntExtra("maxCount", 200);
        minCount = getIntent().getIntExtra("minCount", 0);
        groupId = getIntent().getStringExtra("groupId");
        selectUser = getIntent().getBooleanExtra("selectUser", true);
        boolean flag=true;
        // Existing members are read only when a groupId is given, while existing departments are
        // read regardless.
        if (groupId != null) {
            String existMembers1 = getIntent().getStringExtra("existMembers");
            // A literal "null" string counts as no value. For example, "a,b,c" adds three IDs.
            if (!TextUtils.isEmpty(existMembers1) && !"null".equals(existMembers1)) {
                String[] split = existMembers1.split(",");
                existMembers.addAll(Arrays.asList(split));
            }
            String existMemberDtos1 = getIntent().getStringExtra("existMemberDtos");
            if (!TextUtils.isEmpty(existMemberDtos1) && !"null".equals(existMemberDtos1)) {
                List<GovEnterpriseUserListDTO> dtos = GsonUtil.jsonToBean(existMemberDtos1, new
                        TypeToken<List<GovEnterpriseUserListDTO>>() {}.getType());
                if (dtos != null) {
                    existMemberDtos.addAll(dtos);
                }
            }
        }
        String existDepts1 = getIntent().getStringExtra("existDepts");
        if (!TextUtils.isEmpty(existDepts1) && !"null".equals(existDepts1)) {
            String[] split1 = existDepts1.split(",");
            existDepts.addAll(Arrays.asList(split1));
        }
        String existDeptDtos1 = getIntent().getStringExtra("existDeptDtos");
        if (!TextUtils.isEmpty(existDeptDtos1) && !"null".equals(existDeptDtos1)) {
            List<GovEnterpriseDeptListDTO> deptDtos = GsonUtil.jsonToBean(existDeptDtos1, new
                    TypeToken<List<GovEnterpriseDeptListDTO>>() {}.getType());
            if (deptDtos != null) {
                existDeptDtos.addAll(deptDtos);
            }
        }

        // Any groupId except "-2", null included, gets the logged-in user. The ID list and the DTO
        // list are checked separately, so neither gains a duplicate.
        if (!"-2".equals(groupId)) {
            //加入自己（新创建的话 包括其他人） 原来存在的话 如果自己在里面 则不添加
            String userId = AppSessionUtils.getInstance().getLoginInfo(mCommonContext)
                    .getUserId();
            if (!existMembers.contains(userId)) {
                existMembers.add(userId);
            }
            for (GovEnterpriseUserListDTO dto : existMemberDtos) {
                if (dto.getId().equals(userId)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                GovEnterpriseUserListDTO dto = new GovEnterpriseUserListDTO();
                dto.setId(userId);
                dto.setName(AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getNickname());
                dto.setPhone(AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getPhone());
                existMemberDtos.add(dto);
            }
        }
        // The selection starts as a copy of the existing entries, so earlier picks appear already
        // selected.
        selectUsers.addAll(existMembers);
        selectDepts.addAll(existDepts);
        selectUserDtos.addAll(existMemberDtos);
        selectDeptDtos.addAll(existDeptDtos);

        // For "-1" and "-2" the existing members are dropped after being copied. They then count
        // as new picks and survive removal on submit. For example, existing "a,b" plus the user
        // gives checkSize 3 instead of 0. Existing departments are always kept.
        if ("-1".equals(groupId) || "-2".equals(groupId)) {
            existMembers.clear();
            existMemberDtos.clear();
        }
        existSize = existMembers.size();
        existDeptSize = existDepts.size();
        // A restored non-empty currentId stops initView from adding a second root fragment.
        if (savedInstanceState != null) {
            ArrayList<String> savedIds = savedInstanceState.getStringArrayList("addIds");
            if (savedIds != null) {
                addIds.addAll(savedIds);
            }
            currentId = savedInstanceState.getString("currentId");
        }
        initView();
        setSelectCounts();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("addIds", addIds);
        outState.putString("currentId", currentId);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored after recreation get their parent again.
        if (fragment instanceof EntSelectDeptsFragment) {
            ((EntSelectDeptsFragment) fragment).setParent(this);
        }
    }

    public void initView() {
        mSure = (Button) findViewById(R.id.right_menu);
        mSure.setText("确定");
        mSure.setVisibility(View.VISIBLE);
        mSure.setOnClickListener(this);
        llNavigationContainer = (LinearLayout) findViewById(R.id.ll_navigation_container);
        mLLSearch = findViewById(R.id.ll_search_bar);
        // The search bar is hidden. Its listener opens SearchUserActivity for a result handled in
        // onActivityResult.
        mLLSearch.setVisibility(View.GONE);
        mLLSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUserActivity.startActivityForResult(mCommonActivity, true, maxCount,
                        selectUsers, selectUserDtos,existMembers);
            }
        });
        if (TextUtils.isEmpty(currentId)) {
            addFragmentContent("-1");
        }
    }

    /**
     * A known ID is shown with the current fragment hidden, while a new ID gets a new fragment
     * tagged with that ID. executePendingTransactions flushes earlier commits so findFragmentByTag
     * sees fragments added just before.
     */
    public void addFragmentContent(String id) {
        FragmentTransaction fragTra = getSupportFragmentManager()
                .beginTransaction();
        if (addIds.contains(id)) {
            getSupportFragmentManager().executePendingTransactions();
            Fragment preFragment = getSupportFragmentManager().findFragmentByTag
                    (currentId);
            EntSelectDeptsFragment fragment = (EntSelectDeptsFragment)
                    getSupportFragmentManager().findFragmentByTag(id);
            if (fragment == null) {
                fragment = EntSelectDeptsFragment.newInstance(this, id, maxCount, selectUser);
            }
            fragTra.hide(preFragment).show(fragment);
            // onShow is called directly, because hide and show do not rerun the fragment's view
            // lifecycle.
            fragment.onShow();
        } else {
            addIds.add(id);
            Fragment fragment = EntSelectDeptsFragment.newInstance(this, id, maxCount, selectUser);
            // On the first root add nothing is current yet, so there is nothing to hide.
            if (!TextUtils.isEmpty(currentId)) {
                fragTra.hide(getSupportFragmentManager().findFragmentByTag
                        (currentId))
                        .add(R.id.frameLayout, fragment, id);
            } else {
                fragTra.add(R.id.frameLayout, fragment, id);
            }
        }
        // currentId changes before the commit. commitAllowingStateLoss avoids the exception that a
        // plain commit throws after state has been saved.
        currentId = id;

        fragTra.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With path [root, A, B], size 3, back opens A at index size-2. With size 2 it returns to
        // root "-1". With one entry or no path it leaves the screen.
        if (allDeptName != null) {
            int size = allDeptName.size();
            if (size > 2) {
                addFragmentContent(allDeptName.get(size - 2).getValue());
            } else if (size == 2) {
                addFragmentContent("-1");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each option gets its index as position, and the last one is marked as the end. A null or
     * empty list still replaces the stored path but leaves the current bar untouched.
     */
    public void setAllDeptName(List<Option> allDeptName) {
        this.allDeptName = allDeptName;
        if (allDeptName != null && allDeptName.size() > 0) {
            int size = allDeptName.size();
            llNavigationContainer.removeAllViews();
            for (int i = 0; i < size; i++) {
                Option option = allDeptName.get(i);
                option.setPosition(i);
                EntNavigateView entNavigateView = new EntNavigateView(this);
                entNavigateView.setOption(option);
                entNavigateView.setNavigateItemClickListener(this);
                if (i == size - 1) {
                    entNavigateView.setEnd(true);
                }
                llNavigationContainer.addView(entNavigateView);
            }
        }
    }

    @Override
    public void onNavigateClick(Option option) {
        // Position 0 is the root crumb, which always maps to "-1" whatever its value.
        if (option.getPosition() == 0) {
            addFragmentContent("-1");
        } else {
            addFragmentContent(option.getValue());
        }
    }

    /**
     * 选择用户或者部门的提交
     */
    @Override
    public void onClick(View v) {
        // In user mode, fewer than minCount new picks is refused with a toast. Otherwise existing
        // members are removed from selectUsers, and the remaining IDs go back with the full
        // selectUserDtos list as JSON. RESULT_OK is set only when some ID remains, else the screen
        // finishes with the default cancelled result.
        Intent intent = new Intent();
        if (selectUser) {
            if (checkSize < minCount) {
                ToastUtils.show(mCommonContext, "请选择至少" + minCount + "人");
                return;
            } else {
                if (existMembers != null) {
                    selectUsers.removeAll(existMembers);
                }
                intent.putExtra("newmembers", selectUsers
                        .toArray(new String[selectUsers.size()]));
                intent.putExtra("newmemberDtos", GsonUtil.getJsonStr(selectUserDtos));
                if (selectUsers.size()!=0) {
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        } else {
            // Department mode never subtracts existing departments, so the full selectDepts list
            // is returned.
            if (checkDeptSize < minCount) {
                ToastUtils.show(mCommonActivity, "请选择至少" + minCount + "个部门");
                return;
            }
            intent.putExtra("newdepts", selectDepts
                    .toArray(new String[selectDepts.size()]));
            intent.putExtra("newdeptDtos", GsonUtil.getJsonStr(selectDeptDtos));
            if (selectDepts.size()!=0) {
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The search screen's lists replace the working selection. RefreshEvent is posted so
        // listening fragments can redraw before the count is recomputed.
        if (resultCode == RESULT_OK) {
            selectUsers = (ArrayList) data.getSerializableExtra("selectUsers");
            selectUserDtos = (ArrayList) data.getSerializableExtra("selectUserDtos");
            EventBus.getDefault().post(new EntSelectDeptsFragment.RefreshEvent());
            setSelectCounts();
        }
    }

    /**
     * 更新已选数量并刷新确定按钮文字
     */
    public void setSelectCounts() {
        // For example, in user mode 3 selected with existSize 1 shows "确定(2)", and zero shows
        // plain "确定". In department mode only groupId "-1" or "-2" subtracts the existing
        // departments.
        if (selectUser) {
            checkSize = selectUsers.size() - existSize;
            if (checkSize==0){
                mSure.setText("确定");
            }else{
                mSure.setText("确定(" + checkSize + ")");
            }
        }
        else {
            int size = selectDepts.size();
            if ("-1".equals(groupId) || "-2".equals(groupId)) {
                checkDeptSize = size - existDeptSize;
            }else{
                checkDeptSize = size;
            }
            if (checkDeptSize==0){
                mSure.setText("确定");
            }else{
                mSure.setText("确定("+checkDeptSize+")" );
            }
        }
    }
}
