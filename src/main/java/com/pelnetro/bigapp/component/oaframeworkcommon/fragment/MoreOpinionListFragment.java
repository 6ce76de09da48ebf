/*
 * A list fragment that loads saved opinions from the list service without POST and shows each one
 * as an untruncated line of text. Tapping a row ends the hosting activity with RESULT_OK and the
 * opinion text in the "data" extra, which is the extra FlowSendOpinionFragment reads in
 * onActivityResult.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

/***
 * 更多常用意见列表
 */
public class MoreOpinionListFragment extends RecyclerViewFragment {
    public static final MoreOpinionListFragment createNew() {
        MoreOpinionListFragment fragment = new MoreOpinionListFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    /**
     * 获得参数
     */
    public static Bundle getBundle() {
        // Describes the list to the base RecyclerViewFragment: the item layout, the id class used
        // to find views, the service URL and the request method.
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_common_simple_text);
        params.setServiceUrl(OAServiceConfig.GET_LIST);
        params.setPost(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        // Caching flag passed to the base list fragment under its own key spelling.
        bundle.putBoolean("isSavaCache", true);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View childView, JsonObject jsData, int position) {
        OpinionListDTO item = GsonUtil.jsonToBean(jsData,OpinionListDTO.class);
        Intent intent = new Intent();
        // A null or empty opinion is sent as "", so the receiver's length() call never gets null.
        intent.putExtra("data", !TextUtils.isEmpty(item.getOpinion()) ? item.getOpinion() : "");
        // Finishing here returns control, and the result set just before, to the activity that
        // started this screen.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void customRenderItem(BaseViewHolder baseHolder, JsonObject jsData) {
        OpinionListDTO item = GsonUtil.jsonToBean(jsData,OpinionListDTO.class);
        TextView tvName = baseHolder.getView(R.id.item_common_simple_text_name);
        tvName.setText(item.getOpinion());
        // A very large line limit so long opinions show in full instead of being cut off.
        tvName.setMaxLines(9999);
    }

    @Override
    public String getEmptyTip() {
        // No text is shown when the list is empty.
        return "";
    }

}
