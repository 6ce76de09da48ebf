/*
 * Flattens every category's services from the intent into one list and marks as selected those
 * whose id appears in ServiceSubsetList. Taps then toggle selection, up to a cap. The selected
 * list is shared by the click handler, the row binder and save, which posts the selected ids with
 * the "id" extra as positionId. Only a successful save sets the result, notifies the
 * common-service subject and finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑我的服务: 从所有分类的服务中点选 (至多 pageSize 个, 初始为 ServiceSubsetList), "完成"后把所选
 * 服务保存为岗位 id 的服务, 保存成功后以 SAVE_LIST 带回所选服务, 并通知常用服务刷新.
 */
public class EditServiceActivity extends CommonActivity {
    private final List<ServiceListDTO> all = new ArrayList<>();
    private final ArrayList<ServiceListDTO> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        setCenterTitle("编辑我的服务");
        // A value of 0 or a missing extra means no cap, because the limit is checked only when
        // pageSize > 0.
        final int pageSize = getIntent().getIntExtra("pageSize", 0);
        // A missing extra leaves all empty, and categories with a null serviceList are skipped.
        List<ServiceCategoryDTO> categories = (List<ServiceCategoryDTO>) getIntent().getSerializableExtra("categoryDTOList");
        for (int i = 0; categories != null && i < categories.size(); i++) {
            if (categories.get(i).getServiceList() != null) {
                all.addAll(categories.get(i).getServiceList());
            }
        }
        List<ServiceListDTO> subset = (List<ServiceListDTO>) getIntent().getSerializableExtra("ServiceSubsetList");
        for (int i = 0; subset != null && i < subset.size(); i++) {
            // Selected entries are taken from all, so they are the same objects the list shows and
            // contains and remove match them; ids not found in any category are dropped.
            ServiceListDTO service = find(subset.get(i).getId());
            if (service != null) {
                selected.add(service);
            }
        }
        final RecyclerView list = (RecyclerView) findViewById(R.id.rv_edit_service);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RvAdapter<ServiceListDTO>(this, all, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                ServiceListDTO service = all.get(position);
                // Worked case: with pageSize 3 and three selected, tapping a selected row removes
                // it, while tapping an unselected one shows the toast and changes nothing.
                if (selected.contains(service)) {
                    selected.remove(service);
                } else if (pageSize > 0 && selected.size() >= pageSize) {
                    ToastUtils.show(mCommonContext, "最多选择" + pageSize + "个服务");
                } else {
                    selected.add(service);
                }
                // Rebinding this row refreshes its background from selected.
                list.getAdapter().notifyItemChanged(position);
            }
        }) {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_sort_detail;
            }

            @Override
            protected RvHolder getHolder(View view, int viewType) {
                return new RvHolder<ServiceListDTO>(view, viewType, listener) {
                    @Override
                    public void bindHolder(ServiceListDTO service, int position) {
                        ((TextView) itemView.findViewById(R.id.tv_detail_name)).setText(service.getName());
                        // Light blue marks a selected service, white marks the rest.
                        itemView.setBackgroundColor(selected.contains(service) ? 0xFFD6E6FA : 0xFFFFFFFF);
                    }
                };
            }
        });
        Button done = (Button) findViewById(R.id.right_menu);
        done.setText("完成");
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(getIntent().getStringExtra("id"));
            }
        });
    }

    private void save(String positionId) {
        // Ids go in selection order: the initial subset first, then taps in the order they were
        // made.
        List<String> serviceIds = new ArrayList<>();
        for (ServiceListDTO service : selected) {
            serviceIds.add(service.getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("serviceIds", serviceIds);
        AppHttpUtils.postJson(this, ContactsUrl.SEARCH_HEAD + ContactsUrl.SAVE_INDEX_SERVICE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject successObj) {
                // selected goes back as SAVE_LIST; setResult and finish happen only on this
                // success path.
                setResult(RESULT_OK, new Intent().putExtra("SAVE_LIST", selected));
                SubjectTable.getInstance().getSubject("ACComponentItemCommonService", "refreshCommonServiceData").notify(new RouterCallback.Result<>(0, "", true));
                finish();
            }
        });
    }

    private ServiceListDTO find(String id) {
        for (ServiceListDTO service : all) {
            // Returns the first service with that id; services with a null id never match, and a
            // null id matches nothing.
            if (service.getId() != null && service.getId().equals(id)) {
                return service;
            }
        }
        return null;
    }
}
