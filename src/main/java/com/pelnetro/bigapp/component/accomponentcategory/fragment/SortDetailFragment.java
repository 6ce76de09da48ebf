/*
 * Flattens the category list into rows and shows them in one RecyclerView. Each category's title
 * row comes first, followed by its service rows, and every row is tagged with its category index.
 * A scroll listener tracks the category of the first visible row in shownCategory and reports
 * changes to the CheckListener. setData scrolls to a row index. If the view does not exist yet, it
 * keeps the index in pending for onCreateCustomView to replay.
 */
package com.pelnetro.bigapp.component.accomponentcategory.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情: 所有分类依次排开, 每个分类一行标题后跟它的服务 (参数 "right" 为分类列表). 点服务即打开它;
 * 滚动到另一分类时回报其位置; setData 滚到该行.
 */
public class SortDetailFragment extends BaseFragment<ModuleOptionsDTO> {
    /** 一行: 分类标题 (service 为 null) 或服务, 及所属分类的位置 */
    private static class Row {
        String title;
        ServiceListDTO service;
        int category;
    }

    private final List<Row> rows = new ArrayList<>();
    private CheckListener listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * -1 means no scroll is waiting; the value is not reset after the replay, so a later
     * recreation of the view scrolls there again.
     */
    private int pending = -1;
    private int shownCategory;

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rows are rebuilt from the arguments each time the view is created, so a recreated view
        // does not repeat rows.
        rows.clear();
        List<ServiceCategoryDTO> categories = (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        // Example: category A with two services and B with one give rows A(0), A1(0), A2(0), B(1),
        // B1(1), so B's title is row 3.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            Row title = new Row();
            title.title = categories.get(i).getName();
            title.category = i;
            rows.add(title);
            for (int j = 0; categories.get(i).getServiceList() != null && j < categories.get(i).getServiceList().size(); j++) {
                Row row = new Row();
                row.service = categories.get(i).getServiceList().get(j);
                row.category = i;
                rows.add(row);
            }
        }
        recyclerView = new RecyclerView(inflater.getContext());
        layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RvAdapter<Row>(inflater.getContext(), rows, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                ServiceListDTO service = rows.get(position).service;
                if (service != null) {
                    ServiceUtils.accessService(getActivity(), service.getUrl(), service.getId(), service.getName());
                }
            }
        }) {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_sort_detail;
            }

            @Override
            protected RvHolder getHolder(View view, int viewType) {
                // Inside this anonymous RvAdapter, listener resolves to the adapter's inherited
                // click listener, not the fragment's CheckListener.
                return new RvHolder<Row>(view, viewType, listener) {
                    @Override
                    public void bindHolder(Row row, int position) {
                        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_detail_icon);
                        TextView name = (TextView) itemView.findViewById(R.id.tv_detail_name);
                        // Title rows have no service, so the icon is hidden and the category name
                        // is shown.
                        icon.setVisibility(row.service == null ? View.GONE : View.VISIBLE);
                        name.setText(row.service == null ? row.title : row.service.getName());
                        if (row.service != null) {
                            UniversalImageLoaderUtils.displayImage(row.service.getIconUrl(), icon, R.drawable.icon_my_custom_default);
                        }
                    }
                };
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                // Reports only when the category changes; shownCategory starts at 0, so scrolling
                // within the first category reports nothing.
                if (first >= 0 && first < rows.size() && rows.get(first).category != shownCategory) {
                    shownCategory = rows.get(first).category;
                    if (listener != null) {
                        listener.check(shownCategory, false);
                    }
                }
            }
        });
        if (pending >= 0) {
            setData(pending);
        }
        return recyclerView;
    }

    /** 滚到第 n 行 (分类标题或服务); 视图未建时建好后再滚 */
    public void setData(int n) {
        // n is a row index, not a category index, so pass a title row's index to land on a
        // category; without a layout manager the view is not built yet and the row waits in
        // pending.
        if (layoutManager == null) {
            pending = n;
            return;
        }
        if (n >= 0 && n < rows.size()) {
            // Setting shownCategory first keeps the scroll this causes from reporting the same
            // category back to the listener.
            shownCategory = rows.get(n).category;
        }
        // Puts row n at the top of the list when the content allows.
        layoutManager.scrollToPositionWithOffset(n, 0);
    }
}
