/*
 * Searches users by keyword through a JSON POST and lists the matches, either for browsing or for
 * picking users to hand back to a calling activity. The Enter key in the search box triggers
 * searchUserData, whose callback fills the adapter and switches between the result header and the
 * empty view. In select mode, taps toggle IDs in selectUsers and the matching DTOs in
 * selectUserDtos, with existMembers locked and maxCount as the cap. The confirm button returns
 * both lists with RESULT_OK. Select-mode state comes from the intent extras read in onCreate,
 * which must run before initView configures the adapter.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitementphonebook.PhoneBookUtils;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.adapter.SearchUserAdapter;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.params.SearchUserParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索用户
 */
public class SearchUserActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {

    BaseInputLinearLayout mEditSearch;
    private boolean isSelect; //可多选

    private RecyclerView recycleview;
    private TextView search_right;
    private SearchUserAdapter mAdapter;
    /**
     * Holds the latest parsed search result and is replaced on each successful search.
     */
    ArrayList<GovEnterpriseUserListDTO> mListData = new ArrayList<>();
    private View mEmptyView;
    /**
     * Kept in step with selectUserDtos by user ID: onItemClick adds to or removes from both
     * together.
     */
    public ArrayList<String> selectUsers = new ArrayList<>(); //已选中的用户
    public ArrayList<GovEnterpriseUserListDTO> selectUserDtos = new ArrayList<>();//已选中的用户dto
    private ArrayList<String> existMembers; //已存在的用户,禁止点击
    private TextView tv_search_count;
    private int maxCount; //可选的最大人数


    /**
     * Opens in browse mode: isSelect stays false, so tapping a result opens the user detail
     * screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        context.startActivity(intent);
    }

    /**
     * 可多选
     *
     * @param activity      requestcode为1
     * @param isSelect      是否为可多选操作，true为多选，false为非多选
     * @param maxCount      可选的最大人数
     * @param selectUsers   已选的人
     * @param existMembers  已存在的人，禁止点击
     * @param selectUserDtos
     */
    public static void startActivityForResult(Activity activity, boolean isSelect, int maxCount, ArrayList<String> selectUsers, ArrayList<GovEnterpriseUserListDTO> selectUserDtos, ArrayList<String> existMembers) {
        // The extra keys here must match the ones onCreate reads; the caller receives the result
        // under request code 1.
        Intent intent = new Intent(activity, SearchUserActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("selectUsers", selectUsers);
        intent.putExtra("selectUserDtos", selectUserDtos);
        intent.putExtra("existMembers", existMembers);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 可多选
     *
     * @param activity     requestcode为1
     * @param isSelect     是否为可多选操作，true为多选，false为非多选
     * @param selectUsers  已选的人
     * @param existMembers 已存在的人，禁止点击
     */
    public static void startActivityForResult(Activity activity, boolean isSelect, ArrayList<String> selectUsers, ArrayList<String> existMembers) {
        // This overload passes neither maxCount nor selectUserDtos, so onCreate falls back to a
        // maxCount of 1 and an empty DTO list.
        Intent intent = new Intent(activity, SearchUserActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("selectUsers", selectUsers);
        intent.putExtra("existMembers", existMembers);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Left empty, so this screen does nothing in the status bar step.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.search_user_content_View));
        // Extras are read only in select mode; in browse mode the fields keep their declared
        // defaults.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        if (isSelect) {
            selectUsers = (ArrayList<String>) getIntent().getSerializableExtra("selectUsers");
            existMembers = (ArrayList<String>) getIntent().getSerializableExtra("existMembers");
            selectUserDtos = (ArrayList<GovEnterpriseUserListDTO>) getIntent().getSerializableExtra("selectUserDtos");
            maxCount = getIntent().getIntExtra("maxCount", 1);
            // Needed because the shorter startActivityForResult overload never puts this extra;
            // selectUsers and existMembers get no such default.
            if (selectUserDtos == null) {
                selectUserDtos = new ArrayList<>();
            }
        }
        setCenterTitle("搜索");
        // Runs after the extras are read, because the adapter setup depends on isSelect and the
        // selection lists.
        initView();

    }


    public void initView() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        mEditSearch  = findViewById(R.id.search_input_ll);
        mEditSearch.getIconClearInput().setTextColor(getResources().getColor(R.color.white_opacity50));
        search_right = findViewById(R.id.fragment_fit_right);
        mEmptyView = findViewById(R.id.ll_empty);
        tv_search_count = findViewById(R.id.tv_search_count);
        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The telephone-display preference only tells the adapter whether to show phone numbers in
        // the rows.
        boolean showTelPhone = PhoneBookUtils.getIsShowTelPhone(mCommonContext);
        mAdapter = new SearchUserAdapter();
        mAdapter.setShowTelPhone(showTelPhone);
        // In select mode the right-hand button becomes a confirm button, and the adapter is given
        // the current selection and the locked members so it can mark them.
        if (isSelect) {
            search_right.setText("确定");
            mAdapter.setSelectAble(true);
            mAdapter.setSelectList(selectUsers);
            if (existMembers != null) {
                mAdapter.setExistList(existMembers);
            }

        }
        mAdapter.setOnItemClickListener(this);
        // Paging is off because a single response carries the whole result list.
        mAdapter.setEnableLoadMore(false);

        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setAdapter(mAdapter);

        search_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving; a result is set only in select mode, so
                // browse mode just closes.
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("selectUsers", selectUsers);
                    intent.putExtra("selectUserDtos", selectUserDtos);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        mEditSearch.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.getEditText().setSingleLine();
        // Searches start only from the Enter key, not while the user types.
        mEditSearch.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acting only on key release makes one search per press, and returning
                        // false lets the edit text still handle the key.
                        if (event.getAction() == KeyEvent.ACTION_UP) {

                            String snameString = mEditSearch.getEditTextContent().intern();
                            if (StringUtils.isEmpty(snameString)) {
                                // 输入为空时按提示文字搜索
                                CharSequence hint = mEditSearch.getEditText().getHint();
                                if (!StringUtils.isEmpty(hint)) {
                                    searchUserData(hint.toString());
                                    // Puts the hint into the field so the box shows the keyword
                                    // that was searched.
                                    mEditSearch.getEditText().setText(hint);
                                }
                            } else
                                searchUserData(snameString);
                        }
                        break;
                }
                return false;
            }
        });
        mEditSearch.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is cleared, the rows, the result header and the empty view are all
                // reset, leaving a blank screen until the next search.
                if (TextUtils.isEmpty("" + s)) {
                    mAdapter.setNewData(null);
                    findViewById(R.id.ll_search_result).setVisibility(View.GONE);
                    hideEmptyView();
                }

            }
        });
    }

    /**
     * Drops focus and the keyboard, then posts the keyword; every UI update happens in the
     * callbacks below.
     */
    public void searchUserData(String searchStr) {
        mEditSearch.getEditText().clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        SearchUserParams params = new SearchUserParams();
        params.setKeyword(searchStr);
        AppHttpUtils.postJson(mCommonContext, InnochinaServiceConfig.POST_SEARCH_USER, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                // A null body counts as no matches: the empty view is shown and the header hidden.
                if (o == null) {
                    showEmptyView();
                    findViewById(R.id.ll_search_result).setVisibility(View.GONE);
                    return;
                }
                // Parses the body's string form as a list of user DTOs.
                mListData = GsonUtil.jsonToBean(o.toString(),
                        new TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());
                if (mListData == null) {
                    showEmptyView();
                    tv_search_count.setText("联系人（0）");
                } else {
                    hideErrorView();
                    hideEmptyView();
                    // For example, three matches show 联系人（3） above the list.
                    tv_search_count.setText("联系人（" + mListData.size() + "）");
                    findViewById(R.id.ll_search_result).setVisibility(View.VISIBLE);
                }
                // Also runs when parsing gave null, so a failed parse clears the rows.
                mAdapter.setNewData(mListData);
                mAdapter.setEnableLoadMore(false);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Both failure paths show the empty view and hide the header, then leave the
                // return value to the base handler.
                showEmptyView();
                findViewById(R.id.ll_search_result).setVisibility(View.GONE);
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                showEmptyView();
                findViewById(R.id.ll_search_result).setVisibility(View.GONE);
                return super.onSysFail(jsonObject);
            }
        });
    }

    @Override
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped DTO from the adapter's data, which is the current mListData.
        GovEnterpriseUserListDTO dto = mAdapter.getData().get(position);
        String userId = dto.getId();
        if (isSelect) {
            // Locked members ignore taps in both directions, so they can neither be selected nor
            // deselected.
            if (existMembers != null && existMembers.contains(userId)) {//已存在的用户不允许进行取消或选中操作
                return;
            }
            // If the user is already selected, the tap removes the ID and then every DTO with the
            // same ID, so both lists stay aligned.
            if (selectUsers.contains(userId)) {
                selectUsers.remove(userId);
                Iterator<GovEnterpriseUserListDTO> each = selectUserDtos.iterator();
                while (each.hasNext()) {
                    if (each.next().getId().equals(dto.getId())) {
                        each.remove();
                    }
                }
            } else {
                // For example, with maxCount 1 and one user already chosen, a second pick is
                // refused with a toast.
                if (selectUsers.size() >= maxCount) {
                    ToastUtils.show(this, "可选人数已达上限");
                    return;
                }
                selectUsers.add(userId);
                selectUserDtos.add(dto);

            }
            // Redraws every row so the selection marks match the updated lists.
            adapter.notifyDataSetChanged();
        } else {
            // In browse mode a tap opens that user's detail screen.
            EntUserDetailActivity.startActivity(mCommonContext, userId);
        }
    }
}
