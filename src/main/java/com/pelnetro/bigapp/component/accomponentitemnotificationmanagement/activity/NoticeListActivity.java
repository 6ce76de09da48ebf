/*
 * Hosts the notice list for one of three type codes from InnochinaServiceConfig: the code read
 * from the intent picks the title, the list URL and the fragment. Booking status gets
 * ConferenceBookingFragment, and meeting and signing notices get NoticeListFragment with the
 * chosen URL. While the activity exists, it listens on EventBus for title events and adds a count
 * to the title for the two notice types.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.fragment.ConferenceBookingFragment;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.fragment.NoticeListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeListActivity extends CommonActivity{
    /**
     * Set only when a NoticeListFragment is created here; it stays null for bookings or when
     * fragments survived a restart.
     */
    private NoticeListFragment noticeListFragment;
    private int type = 0;
    private String url = "";

    /**
     * The type goes into the intent as an int under KEY_DATA.
     */
    public static void startAction(Activity context,int type){
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("KEY_DATA", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.common_list_fl));
        // Defaults to 1, the booking status code, when no type was given.
        type = getIntent().getIntExtra("KEY_DATA", 1);
        initView();
        EventBus.getDefault().register(this);
    }

    public void initView() {
        String title = "";
        switch (type) {
            case InnochinaServiceConfig.MEETING_NOTICE_TYPE:
                title = "会议通知";
                url = InnochinaServiceConfig.POST_MEETING_NOTICE_TYPE_URL;
                break;

            case InnochinaServiceConfig.SIGNING_NOTICE_TYPE:
                title = "签收通知";
                url = InnochinaServiceConfig.POST_SIGNING_NOTICE_TYPE_URL;
                break;

            case InnochinaServiceConfig.SCHEDULED_SITUATION_TYPE:
                title = "会议室预订情况";
                url = InnochinaServiceConfig.POST_SCHEDULED_SITUATION_TYPE_URL;
                break;
            // An unknown code leaves title and url empty, and the fragment below is still a
            // NoticeListFragment with the empty URL.
            default:
                break;
        }
        setCenterTitle(title);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        //重启之后fragment还存在，不需要再创建fragment
        if (fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            //会议室预定
            if (type == InnochinaServiceConfig.SCHEDULED_SITUATION_TYPE) {
                fragment = new ConferenceBookingFragment();
            } else {
                // Meeting and signing notices share one fragment class, which gets the type code
                // and the list URL chosen in the switch above.
                noticeListFragment = NoticeListFragment.getFragment(mCommonActivity, type, url);
                fragment = noticeListFragment;
            }

            transaction.add(R.id.common_list_fl, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(NoticeListActivityTitleEvent event) {
        // A count of -1 leaves the title unchanged.
        if(event.getCount()==-1)
            return;

        // Zero shows the bare title and any other count is added in brackets, so 5 for signing
        // notices shows 签收通知(5); booking status ignores the event.
        switch (type) {

            case InnochinaServiceConfig.MEETING_NOTICE_TYPE:
                setCenterTitle(event.getCount()==0?"会议通知":"会议通知" + "(" + event.getCount() + ")");
                break;

            case InnochinaServiceConfig.SIGNING_NOTICE_TYPE:
                setCenterTitle(event.getCount()==0?"签收通知":"签收通知" + "(" + event.getCount() + ")");
                break;

            default:
                break;
        }
    }

    /**
     * Event carrying a list count; this activity reads only the count, to update its title.
     */
    public static class NoticeListActivityTitleEvent{
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
