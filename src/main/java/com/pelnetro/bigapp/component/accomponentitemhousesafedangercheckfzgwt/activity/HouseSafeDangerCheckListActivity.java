/*
 * Shows a single list fragment under a watermark, with a title chosen from the list type passed in
 * through the intent. startAction puts the type under "KEY_DATA", and onCreate reads it back
 * before initView builds the fragment with that same type.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.fragment.HouseSafeDangerCheckListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

public class HouseSafeDangerCheckListActivity extends CommonActivity {
 private HouseSafeDangerCheckListFragment listFragment;
 private int type;
 //跳转
 public static void startAction(Activity activity,int type) {
  Intent intent = new Intent(activity, HouseSafeDangerCheckListActivity.class);
  intent.putExtra("KEY_DATA", type);
  activity.startActivity(intent);
 }
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_common_list);
  // Defaults to 1 (the 待办举报 list) when the extra is absent.
  type=getIntent().getIntExtra("KEY_DATA",1);

  String titleStr="";
  // Values outside 1 to 5 fall through with titleStr still "", so the bar shows an empty title.
  switch (type){
   case 1:
    titleStr="待办举报";
    break;
   case 2:
    titleStr="在办举报";
    break;
   case 3:
    titleStr="已销号举报";
    break;
   case 4:
    titleStr="所有举报";
    break;
   case 5:
    titleStr="隐患办理";
    break;
  }
  setCenterTitle(titleStr);
  initView();
 }

 private void initView(){
  FragmentManager fm = getSupportFragmentManager();
  // The fragment is added only when none is attached yet, so a recreated activity reuses the
  // restored fragment instead of stacking a second one. The watermark goes into every newly
  // inflated layout, recreated ones too.
  if (fm.getFragments() == null || fm.getFragments().size() == 0) {
   FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
   listFragment = HouseSafeDangerCheckListFragment.createNew(mCommonActivity,type);
   transaction.add(R.id.common_list_fl, listFragment);
   transaction.commit();
  }
  //展示水印
  FrameLayout frameLayout = (FrameLayout) findViewById(R.id.common_list_fl);
  WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, frameLayout);
 }
}
