/*
 * Shows one of three issue lists, picked by an int sent in the intent under "KEY_DATA". initView
 * turns that kind into a screen title and a POST url. It then adds an IssueListFragment built from
 * the kind and url into the common_list_fl container, which also carries the watermark overlay.
 * The activity is registered on EventBus from onCreate until onDestroy. While registered, each
 * IssueListActivityTitleEvent redraws the title with the count the event carries.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentItemissue.Constant;
import com.pelnetro.bigapp.component.accomponentItemissue.R;
import com.pelnetro.bigapp.component.accomponentItemissue.fragment.IssueListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IssueListActivity extends CommonActivity {

    private IssueListFragment issueListFragment;

    /**
     * The issue kind read from the intent. initView uses it to pick the title and url, and the
     * event handler uses it to pick the base title text.
     */
    private int type = 0;

    /**
     * Set only by initView. For a kind that matches none of the three constants it stays empty and
     * is still passed to the fragment.
     */
    private String url = "";

    /**
     * Puts the kind under "KEY_DATA", the same key onCreate reads back.
     */
    public static void startAction(Activity activity, int type) {
        Intent intent = new Intent(activity, IssueListActivity.class);
        intent.putExtra("KEY_DATA", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_list);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.common_list_fl));
        // If the extra is absent, the kind falls back to 1. It must be read before initView,
        // because initView's switch depends on it.
        type = getIntent().getIntExtra("KEY_DATA", 1);
        initView();
        // This registration is paired with the unregister in onDestroy, so the bus does not keep
        // this activity as a subscriber after it is destroyed.
        EventBus.getDefault().register(this);
    }

    public void initView() {
        String title = "";
        // An unknown kind falls to default: the title is blank and url keeps its empty value.
        switch (type) {
            case Constant.UPCOMINGISSUE:
                title = getString(R.string.upcomingissure);
                url = Constant.POST_UPCOMINGISSUE_URL;
                break;
            case Constant.AT_WORKISSUE:
                title = getString(R.string.at_work_issue);
                url = Constant.POST_WORKISSUE_URL;
                break;
            case Constant.SET_UP_ISSUE:
                title = getString(R.string.set_up_issue);
                url = Constant.POST_SET_UP_URL;
                break;
            default:
                break;
        }
        this.setCenterTitle(title);

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fgLists = fm.getFragments();
        // The fragment is added only when the manager holds no fragments. After recreation, the
        // restored fragment is kept; without this check a second copy would be stacked on top of
        // it.
        if (fgLists == null || fgLists.size() == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            issueListFragment = IssueListFragment.getFragment(mCommonActivity, type, url);
            ft.add(R.id.common_list_fl, issueListFragment);
            ft.commit();
        }
    }

    /**
     * A count of -1 leaves the title unchanged, and 0 shows the plain title. For example, a count
     * of 3 with kind UPCOMINGISSUE gives the upcoming title followed by "(3)".
     */
    @Subscribe
    public void onEventMainThread(IssueListActivityTitleEvent event) {
        if (event.getCount() != -1) {
            String title = "";
            switch (type) {
                case Constant.UPCOMINGISSUE:
                    title = event.getCount() == 0 ? getString(R.string.upcomingissure) :
                            getString(R.string.upcomingissure) + "(" + event.getCount() + ")";
                    break;
                case Constant.AT_WORKISSUE:
                    title = event.getCount() == 0 ? getString(R.string.at_work_issue) :
                            getString(R.string.at_work_issue) + "(" + event.getCount() + ")";
                    break;
                case Constant.SET_UP_ISSUE:
                    title = event.getCount() == 0 ? getString(R.string.set_up_issue) :
                            getString(R.string.set_up_issue) + "(" + event.getCount() + ")";
                    break;
                default:
                    break;
            }
            this.setCenterTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event carrying the count for the title. An int field starts at 0, so an event whose
     * count is never set shows the plain title.
     */
    public static class IssueListActivityTitleEvent {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
