/*
 * Binds search results, each one a user DTO, to the user row layout. Outside selection mode a row
 * shows the phone number, in full by default or passed through PhoneBookUtils once
 * setShowTelPhone(false) is called. Its talk icon opens a voice/video bottom sheet that routes to
 * the messaging component through ACRouter. In selection mode the phone number and icon are
 * hidden, and a checkbox reflects selectUsers, with existing members drawn using the disabled
 * background.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitementphonebook.PhoneBookUtils;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<GovEnterpriseUserListDTO, BaseViewHolder> {
	/**
	 * Held by reference and must be set before binding in selection mode, because contains is
	 * called on it.
	 */
	private ArrayList<String> selectUsers;
	/**
	 * This list only changes the checkbox background, not whether the box is enabled.
	 */
	private ArrayList<String> existMembers;
	private boolean isSelect = false;
	private boolean isShowTelPhone = true;//是否显示完整手机号，默认显示

	public void setShowTelPhone(boolean showTelPhone) {
		isShowTelPhone = showTelPhone;
	}

	public SearchUserAdapter() {
		super(R.layout.ent_item_user,null);
	}

	@Override
	protected void convert(BaseViewHolder helper, final GovEnterpriseUserListDTO item) {
		// A null item leaves the recycled row as it was last bound.
		if(item == null){
			return;
		}
		TextView mPersonal = helper.getView(R.id.personal);
		TextView job = helper.getView(R.id.job);
		TextView phone = helper.getView(R.id.phone);
		TextView tvUserPhotoMan = helper.getView(R.id.tv_user_photo_man);
		TextView tvUserPhotoWoman = helper.getView(R.id.tv_user_photo_woman);

		helper.setText(R.id.personal, item.getName());

		final View ivVideoTalk = helper.getView(R.id.iv_video_talk_view);
		// Selection mode hides the talk icon and the phone number, so no call can start while the
		// user is picking.
		if (isSelect) {
			ivVideoTalk.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
		} else {
			ivVideoTalk.setVisibility(View.VISIBLE);
			phone.setVisibility(View.VISIBLE);
			ivVideoTalk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//弹出聊天框
					showTalkDialog(item.getId(), item.getName());
				}
			});
		}

		if(TextUtils.isEmpty(item.getPosition())){
			job.setVisibility(View.GONE);
		}else{
			job.setText(item.getPosition());
			job.setVisibility(View.VISIBLE);
		}
		String permissionMoblie = item.getPhone();
		// App type "3" trims numbers longer than 11 characters. A 14-character value keeps its
		// first 11.
		if("3".equals(CommonConfig.appType)){
			if (!TextUtils.isEmpty(permissionMoblie)&&permissionMoblie.length()>11){
				permissionMoblie = permissionMoblie.substring(0,11);
			}
		}
		// Masking runs only when full numbers are turned off and a number exists. A null number is
		// set as text unchanged.
		if(!isShowTelPhone && permissionMoblie != null){
			permissionMoblie = PhoneBookUtils.hideTelPhon(permissionMoblie);
			phone.setText(permissionMoblie);
		}else {
			phone.setText(permissionMoblie);
		}

		// Gender 1 shows the male avatar and any other value the female one. The first character
		// of the name is shown, so the name must be non-empty.
		if(item.getGender() == 1){
			tvUserPhotoMan.setVisibility(View.VISIBLE);
			tvUserPhotoWoman.setVisibility(View.GONE);
			tvUserPhotoMan.setText(item.getName().substring(0,1));
		}else {
			tvUserPhotoMan.setVisibility(View.GONE);
			tvUserPhotoWoman.setVisibility(View.VISIBLE);
			tvUserPhotoWoman.setText(item.getName().substring(0,1));
		}
		//选择UI模块，做选择处理
		if(isSelect){
			View cbCheck=helper.getView(R.id.cb_check);
			cbCheck.setVisibility(View.VISIBLE);
			// Both branches set the state because a recycled row would otherwise keep an earlier
			// mark.
			if(selectUsers.contains(item.getId())){
				cbCheck.setSelected(true);
			}else{
				cbCheck.setSelected(false);
			}
			// When existMembers is null, the background from the last bind stays.
			if(existMembers!=null){
				if(existMembers.contains(item.getId())){
					cbCheck.setBackgroundResource(R.drawable.checkbox_size20_disabled);
				}else {
					cbCheck.setBackgroundResource(R.drawable.checkbox_size20);
				}
			}
		}

	}

	/**
	 * Adds the voice entry first and the video entry second. mContext must be an Activity for the
	 * cast.
	 */
	private void showTalkDialog(final String appUserId, final String nickName) {
		List<PopItemsBottomDialog.DialogBean> list = new ArrayList<>();
		PopItemsBottomDialog.DialogBean bean = new PopItemsBottomDialog.DialogBean();
		bean.setText("语音通话");
		bean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 语音聊天
				callHuanxinPhone(appUserId, nickName);
			}
		});
		list.add(bean);
		PopItemsBottomDialog.DialogBean bean1 = new PopItemsBottomDialog.DialogBean();
		bean1.setText("视频通话");
		bean1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 视频聊天
				startVideoCall(appUserId, nickName);
			}
		});
		list.add(bean1);
		new PopItemsBottomDialog((Activity) mContext, list).show();
	}
	/**
	 * 调用即时通讯拨打语音电话
	 * @param appUserId
	 */
	private void callHuanxinPhone(String appUserId, String nickName) {
		// Calling yourself is refused with a toast before any routing happens.
		if(AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId().equals(appUserId)) {
			ToastUtils.show(mContext, "不能给自己发消息");
			return;
		}
		String url = "ACComponentItemIMHuanxin://method/startPhoneChat?userId=" + appUserId + "&nickName=" + nickName;
		ACRouter.getACRouter().getmClient().invoke((Activity)mContext, new ACUri(url), new RouterCallback() {
			@Override
			public void callback(RouterCallback.Result result) {

			}
		});
	}

	/**
	 * 与对方视频通话
	 */
	protected void startVideoCall(String appUserId, String nickName) {
		// Sends the ID and name to the video-chat path as given, and the router's result is
		// ignored.
		String url = "ACComponentItemIMHuanxin://mehtod/startVideoChat?userId=" + appUserId + "&nickName=" + nickName;
		ACRouter.getACRouter().getmClient().invoke((Activity)mContext, new ACUri(url), new RouterCallback() {
			@Override
			public void callback(RouterCallback.Result result) {

			}
		});
	}
	public void setSelectAble(boolean isSelect){
		this.isSelect=isSelect;
	}
	public void setSelectList(ArrayList<String> selectUsers){
		this.selectUsers=selectUsers;
	}

	public void setExistList(ArrayList<String> existMembers){
		this.existMembers=existMembers;
	}

}
