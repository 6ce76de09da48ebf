/*
 * Shows a searchable list of all schedules, where a search box decides which ScheduleListFragment
 * fills the content container. On first creation bindViews adds an unfiltered list. Pressing
 * Enter, or emptying the box after a non-empty search, calls search. search records the key, hides
 * the keyboard and swaps in a new fragment built for that key. The last key is kept in the saved
 * instance state, so emptying the box after the activity is recreated still resets the list.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;

/**
 * 描述：全部日程
 */
public class ScheduleListActivity extends CommonActivity {

    private EditText input;
    /**
     * 最近一次搜索关键字
     */
    private String mLastSearchKey = "";
    /**
     * Bundle key under which mLastSearchKey survives activity recreation.
     */
    private static final String KEY_LAST_SEARCH = "last_search_key";
    private FragmentTransaction fTransaction;
    private ScheduleListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is recreated. Restoring the key lets
        // afterTextChanged know a filter was active before.
        if (savedInstanceState != null) {
            mLastSearchKey = savedInstanceState.getString(KEY_LAST_SEARCH, "");
        }
        setContentView(R.layout.activity_schedule_list);
        setCenterTitle(R.string.all_schedule);
        // bindViews must run first, because initData uses the input field that bindViews assigns.
        bindViews();
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LAST_SEARCH, mLastSearchKey);
    }

    private void bindViews() {
        input = (EditText) findViewById(R.id.edit_search);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment by itself. A fresh
        // list is added only when no fragment exists, whether getFragments returns null or an
        // empty list, so two lists never stack in the container.
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {

            fTransaction = getSupportFragmentManager().beginTransaction();
            // The empty key asks for a list with no content filter.
            fTransaction.add(R.id.schedule_list_content, ScheduleListFragment.createNew(""));
            fTransaction.commit();
        }
    }

    private void initData() {

        input.setSingleLine(true);
        input.setEllipsize(TextUtils.TruncateAt.END);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A single Enter press sends both ACTION_DOWN and ACTION_UP. Checking only
                // ACTION_UP runs one search per press instead of two.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    String searchKey = input.getText().toString();
                    if (StringUtils.isEmpty(searchKey)) {
                        search("");
                    } else {
                        search(searchKey);
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        // 输入框输入内容发生变化
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This acts only when the box becomes empty and a filter was active. For example,
                // after searching "abc" and deleting every character, mLastSearchKey is "abc", so
                // search("") reloads the full list and sets the key back to "". Emptying an
                // already unfiltered box rebuilds nothing.
                if (s == null || s.length() <= 0) {
                    if (!TextUtils.isEmpty(mLastSearchKey)) {
                        search("");
                    }
                }

            }
        });
    }

    /**
     * 搜索
     */
    private void search(String searchKey) {
        // The key is stored before rebuilding, because the emptied-box check and
        // onSaveInstanceState both read it.
        mLastSearchKey = searchKey;
        input.clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        initSearchView(searchKey);
    }

    /**
     * Each search makes a new fragment whose arguments carry the key. replace then discards the
     * previous fragment instead of querying it again.
     */
    private void initSearchView(String searchKey) {
        fTransaction = getSupportFragmentManager().beginTransaction();
        fragment = ScheduleListFragment.createNew(searchKey);
        fTransaction.replace(R.id.schedule_list_content, fragment);
        fTransaction.commit();
    }
}
