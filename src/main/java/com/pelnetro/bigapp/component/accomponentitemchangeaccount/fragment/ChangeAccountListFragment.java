/*
 * Shows the accounts bound to the current user in a refreshable list and lets the user add, switch
 * or unbind them. getBundle packs the list settings for the base list fragment, and
 * customRenderItem draws each row from its JSON through BindUserListDTO. Add and switch taps go
 * through startLogin, which opens the login component and sends a request only after login reports
 * success. Unbinding goes straight to deleteAccount. isEditMode and selectPosition are shared by
 * the row renderer and the host that sets them, and setEditMode redraws the rows so their icons
 * follow the mode.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.R;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.dto.BindUserListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

public class ChangeAccountListFragment extends RecyclerViewFragment {

  private boolean isEditMode;// 用于区分是不是编辑模式

  /**
   * Adapter position of the row shown as checked; -1 matches no row, so nothing is checked until
   * setSelectPosition is called.
   */
  private int selectPosition = -1;

  public static final ChangeAccountListFragment createNew() {

    ChangeAccountListFragment fragment = new ChangeAccountListFragment();
    fragment.setArguments(getBundle());
    return fragment;
  }

  public static Bundle getBundle() {
    ListParams params = new ListParams();
    //注入绑定的ID
    params.setrClass(R.id.class);
    //item布局样式
    params.setItemLayoutId(R.layout.item_account);
    //列表接口
    params.setServiceUrl(InnochinaServiceConfig.POST_GET_BIND_LIST);
    //是否保存缓存
    Bundle bundle = new Bundle();
    // The params object is stored as Serializable under "params" and the cache flag under the key
    // spelled "isSavaCache", so any reader must use these exact keys.
    bundle.putSerializable("params", params);
    bundle.putBoolean("isSavaCache", true);
    return bundle;
  }

  @Override
  public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
    //item跳转
    BindUserListDTO dto = GsonUtil.jsonToBean(jsonObject, BindUserListDTO.class);
  }

  @Override
  public void customRenderItem(final BaseViewHolder baseViewHolder, JsonObject jsonObject) {
    //自定义item显示内容
    final BindUserListDTO dto = GsonUtil.jsonToBean(jsonObject, BindUserListDTO.class);

    //没有昵称时显示添加视图
    if (TextUtils.isEmpty(dto.getNickname())) {
      // Rows without a nickname show only the add view, so the add and info views are always
      // switched as a pair.
      baseViewHolder.getView(R.id.item_account_add_view).setVisibility(View.VISIBLE);
      baseViewHolder.getView(R.id.item_account_info_view).setVisibility(View.GONE);
    } else {
      baseViewHolder.getView(R.id.item_account_add_view).setVisibility(View.GONE);
      baseViewHolder.getView(R.id.item_account_info_view).setVisibility(View.VISIBLE);
    }

    baseViewHolder.setText(R.id.item_account_info_username, dto.getNickname());

    ImageView imgSelectOrDelete = baseViewHolder.getView(R.id.item_account_info_select_or_delete);
    if (isEditMode) {
      //编辑模式
      imgSelectOrDelete.setBackgroundResource(R.drawable.ca_icon_delete);
    } else {
      //选择模式
      //先判断获取当前状体
      if (selectPosition == baseViewHolder.getAdapterPosition()) {
        // The comparison uses the holder's current adapter position, so selectPosition must be
        // updated by the host if rows move or are removed.
        imgSelectOrDelete.setSelected(true);
      } else {
        imgSelectOrDelete.setSelected(false);
      }
      imgSelectOrDelete.setBackground(getResources().getDrawable(R.drawable.selector_checkbox_size_20_transparent));
    }
    //删除按钮的点击事件
    baseViewHolder.setOnClickListener(R.id.item_account_info_select_or_delete, new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // The icon takes taps in both modes, but only edit mode acts; the position is read at tap
        // time, so it reflects rows removed since this row was bound.
        if (isEditMode) {
          //编辑模式  解除绑定
          deleteAccount(dto.getBindId(), baseViewHolder.getAdapterPosition());
        }
      }
    });
    //点击添加控件的事件
    baseViewHolder.setOnClickListener(R.id.item_account_add_view, new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // Type 0 adds this account once login succeeds, while the info view below uses type 1 to
        // switch to it.
        startLogin(dto.getBindId(), 0);

      }
    });
    //点击控件的事件  切换账号
    baseViewHolder.setOnClickListener(R.id.item_account_info_view, new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        startLogin(dto.getBindId(), 1);
      }
    });
  }

  /**
   * 获取指定位置的账号数据
   */

  public BindUserListDTO getSelectDTO(int position) {
    // Re-parses the stored row from its JSON text into a DTO.
    return GsonUtil.jsonToBean(getData().get(position).toString(), BindUserListDTO.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Binds the list adapter to the recycler view once the base class has built the view.
    mListAdapter.bindToRecyclerView(mRecyclerView);
    return view;
  }

  /**
   * 删除账号
   *
   * @param id
   */

  private void deleteAccount(String id, final int position) {
    // The bind id fills the {id} placeholder in the URL; a null id makes String.replace throw.
    AppHttpUtils.deleteJson(getActivity(), InnochinaServiceConfig.DELETE_CHANGE_ACCOUNT.replace("{id}", id),
        new AppHttpResultHandler<Object>() {
          @Override
          public void onSuccess(Object result, JsonObject jsonObject) {
            super.onSuccess(result, jsonObject);
            // String.valueOf lets both a Boolean true and the string "true" pass; a null result
            // becomes "null" and is ignored.
            if ("true".equals(String.valueOf(result))) {
              ToastUtils.show(getActivity(), "解除绑定成功");
              //仅剩最后一个账号时重新登录
              if (getData().size() == 1) {
                // Unbinding the last remaining account asks for a fresh login instead of removing
                // the row; type 2 matches neither follow-up branch in startLogin, so no add or
                // switch request is sent.
                startLogin("", 2);
              } else {
                deleteItem(position);
              }
            }
          }
        }, "");
  }

  /**
   * 启动登录 && 系统绑定
   * @param type 0 添加  1切换
   */
  private void startLogin(final String id, final int type) {
    ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
      @Override
      public void callback(Result<Boolean> result) {
        // A null result or false data means login did not succeed, so no request follows.
        if (result != null && result.getData()) {
          if (type == 0) {
            addAccount(id);

          } else if (type == 1) {
            changeAccount(id);

          }
        }
      }
    });
  }
  /**
   * 添加账号
   */
  private void addAccount(String id) {
    // Sends empty BaseParams; the id travels only in the URL.
    AppHttpUtils.postJson(getActivity(), InnochinaServiceConfig.POST_ADD_ACCOUNT.replace("{id}", id), new BaseParams(), new AppHttpResultHandler<Object>() {
      @Override
      public void onSuccess(Object result, JsonObject jsonObject) {
        super.onSuccess(result, jsonObject);
        if ("true".equals(String.valueOf(result))) {
          ToastUtils.show(getActivity(), "添加账号成功");

        }
      }
    }, "");

  }

  /**
   * 切换账号
   */
  private void changeAccount(String id) {
    IDParams idParams = new IDParams();
    idParams.setId(id);
    // Unlike addAccount, the id goes in the request body, and the toast shows on any success
    // callback without checking the result.
    AppHttpUtils.postJson(getActivity(), InnochinaServiceConfig.POST_CHANGE_ACCOUNT, idParams, new AppHttpResultHandler<Object>() {
      @Override
      public void onSuccess(Object result, JsonObject jsonObject) {
        super.onSuccess(result, jsonObject);
        ToastUtils.show(getActivity(), "切换账号成功");

      }
    }, "");
  }

  public boolean isEditMode() {
    return isEditMode;
  }

  public void setEditMode(boolean editMode) {
    isEditMode = editMode;
    // The flag is set before the redraw so every rebound row picks up the new icon; edit mode also
    // turns off pull-down and load-more so the list does not reload while rows are being unbound.
    mListAdapter.notifyDataSetChanged();
    if (editMode) {
      //禁止刷新
      mParams.setForbidDown(true);
      mListAdapter.setEnableLoadMore(false);

    } else {
      //允许刷新
      mParams.setForbidDown(false);
      mListAdapter.setEnableLoadMore(true);

    }
  }

  public int getSelectPosition() {
    return selectPosition;
  }

  public void setSelectPosition(int selectPosition) {
    this.selectPosition = selectPosition;
  }

  @Override
  public String getEmptyTip() {
    return "暂时没有账号";
  }
}
