/*
 * Screen for choosing a missing document number for one drafting unit and year.
 * startActionForResult opens it for a result with agencyCode and year. onCreate sets the list
 * layout and title, then initView reads both extras, places a MissNumListFragment built from them
 * into common_list_fl and puts a user watermark over that container.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

/**
 * 功能：漏号活动
 */
public class MissNumActivity extends CommonActivity {

  /**
   * 拟稿单位编码
   */
  private String agencyCode;

  /**
   * @param from       发起页面
   * @param agencyCode 拟稿单位编码
   * @param year       年份
   * @param reqCode    请求码
   */
  public static void startActionForResult(Activity from, String agencyCode, String year, int reqCode) {
    Intent intent = new Intent(from, MissNumActivity.class);
    intent.putExtra("agencyCode", agencyCode);
    intent.putExtra("year", year);
    // reqCode comes back to the calling activity's onActivityResult.
    from.startActivityForResult(intent, reqCode);
  }

  private String year;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_list);
    setCenterTitle("漏号选择");
    initView();
    initData();
  }

  private void initView() {
    agencyCode = getIntent().getStringExtra("agencyCode");
    year = getIntent().getStringExtra("year");
    // Fragments the manager restores after the activity is recreated are counted here, so the list
    // fragment is added only once.
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    // 没有已存在的fragment时才添加，避免activity重建时重复添加
    if(supportFragmentManager.getFragments() == null || supportFragmentManager.getFragments().size() == 0) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.common_list_fl, MissNumListFragment.createNew(agencyCode, year));
      transaction.commit();
    }
    //针对当前界面添加水印
    WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, ((FrameLayout)findViewById(R.id.common_list_fl)));
  }

  private void initData() {

  }
}
