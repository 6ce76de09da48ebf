/*
 * Shows either the pending or the done reply list inside one ReplyListFragment and keeps the
 * toolbar title in step through EventBus. startAction stores the list type under KEY_DATA.
 * onCreate reads the type, sets the title, adds the fragment and registers for events, and
 * onDestroy unregisters. A title event with count -1 leaves the title alone, count 0 shows the
 * bare title, and any other count is appended in parentheses.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemreply.R;
import com.pelnetro.bigapp.component.accomponentitemreply.fragment.ReplyListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 待复收文、已复收文列表
 */
public class ReplayListActivity extends CommonActivity {

    public static void startAction(Activity activity,int type) {
        Intent intent = new Intent(activity, ReplayListActivity.class);
        // 添加需要传递的参数
        intent.putExtra("KEY_DATA", type);
        activity.startActivity(intent);
    }

    private ReplyListFragment mReplyListFragment;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_recovery_list, R.layout.layout_toolbar_normal);

        // The default of 0 means a missing extra, or any value other than 1, is treated as the
        // done list.
        mType = getIntent().getIntExtra("KEY_DATA", 0);
        if (mType == 1) {
            setCenterTitle("待复收文");
        } else {
            setCenterTitle("已复收文");
        }

        initView();
        EventBus.getDefault().register(this);
    }


    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // The fragment is added only when the manager holds none. After the activity is recreated,
        // the restored fragment is kept instead of a second one being stacked, and
        // mReplyListFragment then stays null.
        if (fragmentList == null || fragmentList.size() == 0) {
            // 开启一个Fragment事务
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // 实例化要显示的Fragment里
            mReplyListFragment = ReplyListFragment.createNew(mType);
            // 添加要显示的Fragment
            transaction.add(R.id.common_list_fl, mReplyListFragment);
            transaction.commit();
        }
        // The watermark is applied to the list container on every call, whether or not a fragment
        // was just added.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,(FrameLayout) findViewById(R.id.common_list_fl));
    }

    /**
     * 标题修改
     */
    @Subscribe
    public void onEventMainThread(ReplyListActivityTitleEvent event){
            // For example, count 5 with mType 1 gives "待复收文(5)", and count 0 gives plain "待复收文".
            if(event.getCount() != -1) {
                if (mType == 1) {
                    if (event.getCount() == 0) {
                        setCenterTitle("待复收文");
                    }else {
                        setCenterTitle("待复收文(" + event.getCount() + ")");
                    }
                } else {
                    if (event.getCount() == 0) {
                        setCenterTitle("已复收文");
                    } else {
                        setCenterTitle("已复收文(" + event.getCount() + ")");
                    }
                }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate, so the bus no longer delivers title events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Title events carry only a count. An event posted without setCount carries 0, which shows the
     * bare title.
     */
    public static class ReplyListActivityTitleEvent {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
