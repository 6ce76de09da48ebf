/*
 * Shows one of four event lists (pending, in progress, completed, reported), chosen by an int
 * passed under "KEY_DATA". onCreate reads that type, maps it in initView to a header title and a
 * request URL, and adds one ThingsManageListFragment for that URL into the common_list_fl
 * container. While the activity exists it is registered on EventBus, and each title event rewrites
 * the header with a count in parentheses. The registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentthingsmanage.Constant;
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
import com.pelnetro.bigapp.component.accomponentthingsmanage.fragment.ThingsManageListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ThingsManageListActivity extends CommonActivity {

    /**
     * Selects both the title and the URL. It is read once from the launching intent and reused
     * when title events arrive.
     */
    private int type;
    /**
     * Stays null when type matches none of the four cases, and is then handed to the fragment as
     * null.
     */
    private String url;
    private ThingsManageListFragment thingsManageListFragment;

    public static void startAction(Activity activity, int type) {
        Intent intent = new Intent(activity, ThingsManageListActivity.class);
        intent.putExtra("KEY_DATA", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evenement);

        // The watermark is attached to the same container that later holds the list fragment.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout)findViewById(R.id.common_list_fl));

        // initData must run before initView, because the switch in initView reads type.
        initData();
        initView();

        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Falls back to 1 when the launching intent has no "KEY_DATA" extra.
        type = getIntent().getIntExtra("KEY_DATA", 1);
    }

    private void initView() {
        String title = "";
        // There is no default branch, so an unmatched type leaves the title empty and url null.
        switch (type) {
            case Constant.POST_AGENT_EVENT_TYPE:
                title = "待办事件";
                url = Constant.POST_AGENT_EVENT;
                break;
            case Constant.POST_RUNING_EVENT_TYPE:
                title = "在办事件";
                url = Constant.POST_RUNING_EVENT;
                break;
            case Constant.POST__EVENT_SETTLEMENT_TYPE:
                title = "办结事件";
                url = Constant.POST__EVENT_SETTLEMENT;
                break;
            case Constant.POST__EVENT_REPORT_TYPE:
                title = "报送事件";
                url = Constant.POST__EVENT_REPORT;
                break;
        }
        setCenterTitle(title);
        addFragment();
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> dataFragments = fragmentManager.getFragments();
        // The fragment is added only when the manager holds none. After a recreation such as
        // rotation, the restored fragment is kept instead of a second one being stacked on top,
        // and in that case thingsManageListFragment stays null.
        if (dataFragments == null || dataFragments.size() == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            thingsManageListFragment = ThingsManageListFragment.createNew(mCommonActivity, type, url);
            fragmentTransaction.add(R.id.common_list_fl, thingsManageListFragment);
            fragmentTransaction.commit();
        }
    }

    @Subscribe
    public void onEventMainThread(ThingsManageListActivityTitleEvent event) {
        // A count of -1 leaves the title unchanged. A count of 0 shows the bare title, and any
        // other value is appended in parentheses; for example, count 5 on the pending list gives
        // 待办事件(5).
        if (event.getCount() != -1) {
            String title = "";
            switch (type) {
                case Constant.POST_AGENT_EVENT_TYPE:
                    title = event.getCount() == 0 ? "待办事件" : "待办事件(" + event.getCount() + ")";
                    break;
                case Constant.POST_RUNING_EVENT_TYPE:
                    title = event.getCount() == 0 ? "在办事件" : "在办事件(" + event.getCount() + ")";
                    break;
                case Constant.POST__EVENT_SETTLEMENT_TYPE:
                    title = event.getCount() == 0 ? "办结事件" : "办结事件(" + event.getCount() + ")";
                    break;
                case Constant.POST__EVENT_REPORT_TYPE:
                    title = event.getCount() == 0 ? "报送事件" : "报送事件(" + event.getCount() + ")";
                    break;
            }
            setCenterTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted with a list's item count. It carries no list type, so every registered instance of
     * this activity applies the count to its own type's title.
     */
    public static class ThingsManageListActivityTitleEvent {

        private int count;// 代表事件类型的数量

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
