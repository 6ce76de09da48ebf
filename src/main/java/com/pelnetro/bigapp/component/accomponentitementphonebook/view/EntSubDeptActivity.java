/*
 * Shows a department browser as a stack of EntSubDeptFragment instances, each tagged in the
 * fragment manager by its department id. addFragmentContent hides the current fragment and either
 * shows the one already made for the target id or adds a new one, tracking the ids in addIds and
 * the visible one in currentId. Fragments report their breadcrumb through setAllDeptName, which
 * redraws the navigation bar. Breadcrumb clicks and back presses move along that path, and leaving
 * from the first entry finishes the activity. addIds and currentId survive recreation through the
 * saved state.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.Option;
import com.pelnetro.bigapp.component.accomponentitementphonebook.widget.EntNavigateView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.util.ArrayList;
import java.util.List;

public class EntSubDeptActivity extends CommonActivity implements EntNavigateView.onNavigateItemClickListener{

    private String deptId;
    private boolean isFromTab;
    private List<Option> allDeptName;
    LinearLayout llNavigationContainer;
    /**
     * Tag of the fragment currently shown; null only until the first add.
     */
    private String currentId;
    /**
     * Ids of every department fragment added so far; no entry is ever removed.
     */
    ArrayList<String> addIds = new ArrayList<>();
    private View mLLSearch;

    public static void startActivity(Context context, String id, boolean isFromTab) {
        Intent intent = new Intent(context, EntSubDeptActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isFromTab", isFromTab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_sub_dept);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity,(FrameLayout) this.findViewById(R.id.ent_sub_dept_content_view));
        setCenterTitle("通讯录");
        deptId = getIntent().getStringExtra("id");
        isFromTab = getIntent().getBooleanExtra("isFromTab", false);
        // After recreation the fragment manager restores the fragments, so initView skips the
        // first add when a currentId was saved.
        if (savedInstanceState != null) {
            ArrayList<String> savedIds = savedInstanceState.getStringArrayList("addIds");
            if (savedIds != null) {
                addIds = savedIds;
            }
            currentId = savedInstanceState.getString("currentId");
        }
        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("addIds", addIds);
        outState.putString("currentId", currentId);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored after recreation get their parent again.
        if (fragment instanceof EntSubDeptFragment) {
            ((EntSubDeptFragment) fragment).setParent(this);
        }
    }

    public void initView() {
        llNavigationContainer = (LinearLayout) findViewById(R.id.ll_navigation_container);
        mLLSearch = findViewById(R.id.ll_search_bar);
        if(!isFromTab) {
            mLLSearch.setVisibility(View.GONE);
        } else {
            mLLSearch.setVisibility(View.VISIBLE);
        }
        mLLSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUserActivity.startActivity(mCommonContext);
            }
        });

        if (currentId == null) {
            addFragmentContent(deptId);
        }
    }

    public void addFragmentContent(String id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A revisited id: pending commits run first so findFragmentByTag can see fragments from
        // earlier transactions that have not executed yet. A missing fragment is created again;
        // otherwise it is shown, and onShow puts its breadcrumb back.
        if (addIds.contains(id)) {
            getSupportFragmentManager().executePendingTransactions();
            Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(currentId);
            EntSubDeptFragment entSubDeptFragment = (EntSubDeptFragment) getSupportFragmentManager()
                    .findFragmentByTag(id);
            fragmentTransaction.hide(hideFragment);
            if (entSubDeptFragment == null) {
                entSubDeptFragment = EntSubDeptFragment.newInstance(this, id);
                fragmentTransaction.add(R.id.frameLayout, entSubDeptFragment, id);
            } else {
                fragmentTransaction.show(entSubDeptFragment);
                entSubDeptFragment.onShow();
            }

        } else {
            addIds.add(id);
            EntSubDeptFragment entSubDeptFragment = EntSubDeptFragment.newInstance(this, id);
            // Only the first add has no currentId and nothing to hide.
            if (! TextUtils.isEmpty(currentId)) {
                Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(currentId);
                fragmentTransaction.hide(hideFragment);
                fragmentTransaction.add(R.id.frameLayout, entSubDeptFragment, id);

            }  else {
                fragmentTransaction.add(R.id.frameLayout, entSubDeptFragment, id);
            }
        }
        currentId = id;
        // commitAllowingStateLoss lets navigation commit even after the state was saved, at the
        // cost of losing that change if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Steps back to the parent department, the second-to-last breadcrumb entry: the path
        // [root, A, B] shows A. With two or fewer entries, or before any path arrived, the default
        // back handling runs.
        if (allDeptName != null) {
            int size = allDeptName.size();
            if (size > 2) {
                Option option = allDeptName.get(size - 2);
                addFragmentContent(option.getValue());
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setAllDeptName(List<Option> allDeptName) {
        this.allDeptName = allDeptName;
        // A null or empty path is stored, but the old navigation views stay in place.
        if (allDeptName != null && allDeptName.size() > 0) {
            int size = allDeptName.size();
            llNavigationContainer.removeAllViews();
            for (int i = 0; i < size; i++) {
                Option option = allDeptName.get(i);
                // Each option gets its index so onNavigateClick can tell the root at index 0
                // apart; the last one is marked as the end.
                option.setPosition(i);
                EntNavigateView navigateView = new EntNavigateView(this);
                navigateView.setOption(option);
                navigateView.setNavigateItemClickListener(this);
                if (i == size - 1) {
                    navigateView.setEnd(true);
                }
                llNavigationContainer.addView(navigateView);
            }
        }
    }

    @Override
    public void onNavigateClick(Option option) {
        // Clicking the first entry finishes the activity rather than navigating to it.
        if (option.getPosition() == 0) {
            EntSubDeptActivity.this.finish();
        } else {
            addFragmentContent(option.getValue());
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }
}
