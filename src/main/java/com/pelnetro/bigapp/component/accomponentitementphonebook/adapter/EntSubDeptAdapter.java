/*
 * Renders a mixed list of people and departments for an enterprise phone book, using view type 0
 * for user rows and 1 for department rows. Callers set it up through setters before binding:
 * selection mode, the ID lists behind check marks and disabled boxes, whether full phone numbers
 * show, and an optional appointed department ID. User rows mask or show the phone number, and
 * their talk icon opens a voice/video bottom sheet that routes through ACRouter. Department rows
 * pass checkbox taps to an OnDeptClickListener and leave the selection list itself to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EntSubDeptAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
	/**
	 * IDs of the users shown as checked. The list is held by reference, so changes the caller
	 * makes to it appear on the next rebind. It must be set before user rows are bound in
	 * selection mode, because contains is called on it.
	 */
	private ArrayList<String> selectUsers;
	private ArrayList<String> existMembers;
	private ArrayList<String> existDepts;
	private ArrayList<String> selectDepts;
	/**
	 * User IDs whose checkboxes are disabled. When this is null, the box's enabled state and
	 * background are not touched on bind, so a recycled row keeps the values it had before.
	 */
	private ArrayList<String> cannotChooseMembers;
	private OnDeptClickListener onDeptClickListener;
	private boolean isSelect=false;
	/**
	 * Fixed at construction. When false, every user row collapses, and department rows offer
	 * department selection instead.
	 */
	private boolean selectUser;
	private String appointDeptIdStr;
	private boolean isShowTel = false;

	/**
	 * Each item reports its type through MultiItemEntity, and that type picks one of the two
	 * layouts registered here.
	 */
	public EntSubDeptAdapter( boolean selectUser) {
		super(null);
		addItemType(0, R.layout.ent_item_user);
		addItemType(1, R.layout.ent_item_sub_dept);
		this.selectUser=selectUser;
	}

	public void setShowTel(boolean showTel) {
		isShowTel = showTel;
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		switch (helper.getItemViewType()) {
			case 0:
				// In department-picking mode user rows are hidden rather than removed. selectUser
				// never changes after construction, so a hidden user row never has to be shown
				// again.
				if(!selectUser){
					helper.getView(R.id.root_layout_child).setVisibility(View.GONE);
					return;
				}
				GovEnterpriseUserListDTO userData = (GovEnterpriseUserListDTO) item;
				final TextView mPersonal = helper.getView(R.id.personal);
				TextView job = helper.getView(R.id.job);
				TextView phone = helper.getView(R.id.phone);
				TextView tvUserPhotoMan = helper.getView(R.id.tv_user_photo_man);
				TextView tvUserPhotoWoman = helper.getView(R.id.tv_user_photo_woman);
				// setVisible returns the same holder, so viewHolder and helper refer to one row.
				final BaseViewHolder viewHolder = helper.setVisible(R.id.expend, true);
				viewHolder.setText(R.id.personal, userData.getName());
				final View ivVideoTalk = viewHolder.getView(R.id.iv_video_talk_view);
				// Selection mode hides the talk icon and the phone number, so no call can start
				// while the user is picking.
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
							showTalkDialog(userData.getId(), userData.getName());
						}
					});
				}

				if (TextUtils.isEmpty(userData.getPosition())) {
					job.setVisibility(View.GONE);
				} else {
					job.setVisibility(View.VISIBLE);
					job.setText(userData.getPosition());
				}
				String permissionMoblie = userData.getPhone();
				// For app type "3", numbers longer than 11 characters are cut to the first 11. A
				// 13-character value keeps characters 0 to 10.
				if("3".equals(CommonConfig.appType)){
					if (!TextUtils.isEmpty(permissionMoblie)&&permissionMoblie.length()>11){
						permissionMoblie = permissionMoblie.substring(0,11);
					}
				}
				if(isShowTel){
					phone.setText(permissionMoblie);

				}else {
					// A null number becomes "", so the length check below cannot throw.
					if(TextUtils.isEmpty(permissionMoblie)){
						permissionMoblie="";
					}
					// Masking keeps the first and last characters and stars the rest: "12345"
					// (length 5) becomes "1***5" with three stars. Values of two characters or
					// fewer are shown unchanged.
					if(permissionMoblie.length()>2){
						StringBuffer mobilBuffer = new StringBuffer();
						mobilBuffer.append(permissionMoblie.substring(0,1));
						for (int i = 0; i <permissionMoblie.length()-2 ; i++) {
							mobilBuffer.append("*");
						}
						mobilBuffer.append(permissionMoblie.substring(permissionMoblie.length()-1));

						phone.setText(mobilBuffer.toString());
					}else {
						phone.setText(permissionMoblie);
					}

				}

				// Gender 1 shows the male avatar and any other value the female one. Both show the
				// first character of the name, so the name must be non-empty.
				if(userData.getGender() == 1){
					tvUserPhotoMan.setVisibility(View.VISIBLE);
					tvUserPhotoWoman.setVisibility(View.GONE);
					tvUserPhotoMan.setText(userData.getName().substring(0,1));
				}else {
					tvUserPhotoMan.setVisibility(View.GONE);
					tvUserPhotoWoman.setVisibility(View.VISIBLE);
					tvUserPhotoWoman.setText(userData.getName().substring(0,1));
				}
				//选择UI模块，做选择处理
				if (isSelect) {
					View cbCheck = viewHolder.getView(R.id.cb_check);
					cbCheck.setVisibility(View.VISIBLE);
					String userId = userData.getId();
					// The check state is set in both branches because rows are recycled and would
					// otherwise keep an earlier user's mark.
					if (selectUsers.contains(userId)) {
						cbCheck.setSelected(true);
					} else {
						cbCheck.setSelected(false);
					}
					if (cannotChooseMembers != null) {
						if (cannotChooseMembers.contains(userId)) {
							cbCheck.setEnabled(false);
							cbCheck.setBackgroundResource(R.drawable.checkbox_size20_disabled);
						} else {
							cbCheck.setEnabled(true);
							cbCheck.setBackgroundResource(R.drawable.checkbox_size20);
						}
					}
				}
				break;
			case 1:
				// The expand arrow is reset before the leaf check may hide it. Otherwise a
				// recycled leaf row would leave it hidden for a non-leaf department.
				helper.setVisible(R.id.expend, true);
				GovEnterpriseDeptListDTO deptData = (GovEnterpriseDeptListDTO) item;
				TextView subDept = helper.getView(R.id.sub_dept);
				TextView subPeopleCount = helper.getView(R.id.sub_people_count);
				subDept.setText(deptData.getName());
				// When an appointed department ID is set, the people count is not written at all.
				if (TextUtils.isEmpty(appointDeptIdStr)) {
					subPeopleCount.setText("(" + deptData.getPeopleCount() + ")");
				}
				//选择UI模块，做选择处理
				if (isSelect) {
					//不是选人模块，走选组织
					if (!selectUser) {
						View cbDeptCheck = helper.getView(R.id.cb_dept_check);
						cbDeptCheck.setVisibility(View.VISIBLE);
						String deptId = deptData.getId();
						// selectDepts must be set before binding in department-picking mode,
						// because contains is called on it.
						if (selectDepts.contains(deptId)) {
							cbDeptCheck.setSelected(true);
						} else {
							cbDeptCheck.setSelected(false);
						}
						if (deptData.getIsLeaf()) {
							helper.getView(R.id.expend).setVisibility(View.GONE);
						}
						// People counts are blanked while departments are being picked.
						subPeopleCount.setText("");
						// The tap only reports the department. The check mark changes only after
						// selectDepts is updated and the row is bound again.
						cbDeptCheck.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (onDeptClickListener != null) {
									onDeptClickListener.onClick(deptData);
								}
							}
						});
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a two-entry bottom sheet, voice then video, and each entry calls the router with the
	 * given ID and name. mContext must be an Activity for the cast to succeed.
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
	public void setSelectAble(boolean isSelect){
		this.isSelect=isSelect;
	}
	public void setSelectList(ArrayList<String> selectUsers){
		this.selectUsers=selectUsers;
	}

	public void setSelectDeptList(ArrayList<String> selectDepts){
		this.selectDepts=selectDepts;
	}

	public void setExistList(ArrayList<String> existMembers){
		this.existMembers=existMembers;
	}

	public void setExistDeptList(ArrayList<String> existDepts){
		this.existDepts=existDepts;
	}

	/**
	 * 不能选择的列表
	 * @param cannotChooseExistList
	 */
	public void setCannotChooseExistList(ArrayList<String> cannotChooseExistList){
		this.cannotChooseMembers=cannotChooseExistList;
	}
	/**
	 * Receives the department whose checkbox was tapped in department-picking mode.
	 */
	public interface OnDeptClickListener{
		void onClick(GovEnterpriseDeptListDTO dto);
	}

	public void setOnDeptClickListener(OnDeptClickListener onDeptClickListener) {
		this.onDeptClickListener = onDeptClickListener;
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
		// The ID and name go into the query string as given. The empty callback ignores the
		// router's result.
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
		// Uses the same routing as the voice call but with the video-chat path, and the result is
		// likewise ignored.
		String url = "ACComponentItemIMHuanxin://mehtod/startVideoChat?userId=" + appUserId + "&nickName=" + nickName;
		ACRouter.getACRouter().getmClient().invoke((Activity)mContext, new ACUri(url), new RouterCallback() {
			@Override
			public void callback(RouterCallback.Result result) {

			}
		});
	}

	public String getAppointDeptIdStr() {
		return appointDeptIdStr;
	}

	/**
	 * A non-empty value stops people counts from being written on department rows.
	 */
	public void setAppointDeptIdStr(String appointDeptIdStr) {
		this.appointDeptIdStr = appointDeptIdStr;
	}
}
