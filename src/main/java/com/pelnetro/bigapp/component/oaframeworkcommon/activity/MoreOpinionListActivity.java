/*
 * Shows the "more opinions" list by hosting MoreOpinionListFragment in a single container. The two
 * startAction overloads differ only in whether the caller waits for a result.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.MoreOpinionListFragment;
import com.pelnetro.common.activity.CommonActivity;

public class MoreOpinionListActivity extends CommonActivity {


  public static void startAction(Activity activity) {
    Intent intent = new Intent(activity, MoreOpinionListActivity.class);
    activity.startActivity(intent);
  }
  public static void startAction(Activity activity,int requestCode) {
    Intent intent = new Intent(activity, MoreOpinionListActivity.class);
    activity.startActivityForResult(intent,requestCode);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more_opinion_list);
    setCenterTitle("更多意见");
    initView();
    initData();
  }

  private void initView() {
    FragmentManager fm = getSupportFragmentManager();
    // The fragment is added only when the manager has none, so after recreation the restored
    // fragment is reused instead of a second copy being stacked on top.
    if (fm.getFragments() == null || fm.getFragments().size() == 0) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      MoreOpinionListFragment moreOpinionListFragment = MoreOpinionListFragment.createNew();
      ft.add(R.id.more_opinion_list_fl, moreOpinionListFragment);
      ft.commit();
    }
  }

  private void initData() {

  }


}
