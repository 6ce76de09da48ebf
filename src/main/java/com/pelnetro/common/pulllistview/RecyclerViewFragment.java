/*
 * Shows a paged JSON list with optional pull-to-refresh, an empty-state overlay and an optional
 * cached first page. onCreate reads ListParams from the arguments, and onCreateView builds the
 * views, shows any cached page and requests page 1. Scrolling to the end requests the next page
 * and a pull requests page 1 again, both through loadPage. Its reply replaces or extends the
 * adapter data and updates mPage and mHasMore. mRequestSeq tags each request so only the latest
 * reply changes state, and onDestroyView advances it to drop replies that arrive after the views
 * are gone.
 */
package com.pelnetro.common.pulllistview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.R;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A pull-to-refresh, paged list of JSON rows. The arguments hold a {@link ListParams} under
 * "params" (and "isSavaCache" = cache the first page). Each page is requested from serviceUrl
 * (POST, or GET when !isPost) with the defaultVisitorParams fields plus pageNum and pageSize; the
 * reply's content array gives the rows. A row fills the item views whose R.id name equals one of
 * its fields, then {@link #customRenderItem}. The next page loads when the list is scrolled to its
 * end.
 * <p>
 * A root layout given by {@link #getRootLayoutId()} holds a RecyclerView with id recycler_view,
 * optionally inside a PtrFrameLayout with id recycler_view_ptr_frame.
 */
public abstract class RecyclerViewFragment extends Fragment {

    /**
     * Sent as pageSize; a reply with fewer rows ends paging, so 10 rows allow another page and 7
     * do not.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Field-name-to-view-id lookups per R.id class, shared by every list; missing names are stored
     * as 0 so reflection runs once per name.
     */
    private static final Map<Class<?>, Map<String, Integer>> ID_CACHE = new HashMap<>();

    protected Activity mActivity;
    protected Context mContext;
    protected ListParams mParams;
    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapter mListAdapter;

    private boolean saveCache;
    private PtrFrameLayout mPtrFrame;
    private View mEmptyView;
    /**
     * Page number of the last reply applied; the scroll listener requests mPage + 1.
     */
    private int mPage;
    private boolean mHasMore;
    /**
     * Set when a request starts and cleared by the reply to the latest request, so scrolling
     * cannot start a second page load meanwhile.
     */
    private boolean mLoading;
    private int mRequestSeq;

    /** Fills one row (an element of the reply's content array). */
    public abstract void customRenderItem(BaseViewHolder holder, JsonObject row);

    public void onRecyclerViewItemClick(View view, JsonObject row, int position) {
    }

    public String getEmptyTip() {
        return getString(R.string.common_empty_tip);
    }

    public int getEmptyImageResource() {
        return R.drawable.common_img_blank;
    }

    /** Layout of the list; null uses the default one. */
    public Integer getRootLayoutId() {
        return null;
    }

    /** After a page has loaded, with that page's rows. */
    public void successCallBack(List<JsonObject> rows) {
    }

    /** After the first page came back empty. */
    public void emptyCallBack() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mParams = (ListParams) args.getSerializable("params");
            saveCache = args.getBoolean("isSavaCache");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A second read, so params put into the arguments after onCreate are still picked up.
        if (mParams == null) {
            readArguments();
        }
        // The empty view is added after the content in a FrameLayout, so it draws on top of the
        // list when shown.
        FrameLayout root = new FrameLayout(inflater.getContext());
        Integer layoutId = getRootLayoutId();
        View content = inflater.inflate(layoutId != null ? layoutId : R.layout.layout_recycler_view_fragment,
                root, false);
        root.addView(content);
        mEmptyView = inflater.inflate(R.layout.layout_empty_tip, root, false);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView);

        // Every root layout must contain a RecyclerView with this id.
        mRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        // Keeps a layout manager set in XML; only a list without one becomes vertical.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        }
        mListAdapter = new RecyclerViewAdapter(mParams == null ? 0 : mParams.getItemLayoutId());
        // The scroll listener only pages while this flag is on, so turning it off stops paging.
        mListAdapter.setEnableLoadMore(true);
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JsonObject row = mListAdapter.getItem(position);
                if (row != null) {
                    onRecyclerViewItemClick(view, row, position);
                }
            }
        });
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll that can go no further, with more pages and no load running;
                // after page 2 this requests page 3.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mHasMore && !mLoading
                        && mListAdapter.isLoadMoreEnable()) {
                    loadPage(mPage + 1);
                }
            }
        });

        View frame = content.findViewById(R.id.recycler_view_ptr_frame);
        // The pull frame is optional; without it there is no pull-to-refresh and finishLoading has
        // nothing to stop.
        if (frame instanceof PtrFrameLayout) {
            mPtrFrame = (PtrFrameLayout) frame;
            // A header set in XML is kept; the default one is also registered as a UI handler so
            // its text follows the pull.
            if (mPtrFrame.getHeaderView() == null) {
                CurPtrHouseHeader header = new CurPtrHouseHeader(inflater.getContext());
                mPtrFrame.setHeaderView(header);
                mPtrFrame.addPtrUIHandler(header);
            }
            mPtrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View header) {
                    // Checks the RecyclerView rather than the frame's content view, so a pull
                    // starts only when the list is at its top.
                    return mParams != null && !mParams.isForbidDown()
                            && PtrDefaultHandler.checkContentCanBePulledDown(f, mRecyclerView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout f) {
                    loadPage(1);
                }
            });
        }

        if (mParams != null) {
            // The cached first page is shown at once and replaced when the network reply for page
            // 1 arrives.
            if (isCached()) {
                String cached = PageCache.get(inflater.getContext()).getString(cacheKey());
                if (!TextUtils.isEmpty(cached)) {
                    mListAdapter.setNewData(toRows(new JsonParser().parse(cached)));
                }
            }
            loadPage(1);
        }
        return root;
    }

    /** Loads the first page again, without the pull-down animation. */
    public void reloadWithOutAnim() {
        if (mRecyclerView != null) {
            // Only moves the list; the pull frame is not triggered, so no header animation runs,
            // and page 1 then replaces all rows.
            mRecyclerView.scrollToPosition(0);
        }
        loadPage(1);
    }

    /** Removes a row from the list (the empty view shows when none is left). */
    public void deleteItem(int position) {
        // Needs onCreateView to have run, since the adapter is created there.
        mListAdapter.deleteItem(position);
        if (mListAdapter.getData().isEmpty()) {
            showEmpty(true);
        }
    }

    public List<JsonObject> getData() {
        return mListAdapter.getData();
    }

    private boolean isCached() {
        return saveCache || mParams.isLoadLocal();
    }

    private String cacheKey() {
        // Excludes paging fields because only page 1 is cached; url list/api with body {"type":1}
        // gives list/api#{"type":1}, and a null body gives list/api#null.
        return mParams.getServiceUrl() + "#" + mParams.getDefaultVisitorParams();
    }

    /**
     * The text must parse as JSON; a non-object result such as an array is replaced by an empty
     * object. pageNum and pageSize then overwrite any fields of the same name, so {"type":1} for
     * page 2 becomes {"type":1,"pageNum":2,"pageSize":10}.
     */
    private JsonObject requestBody(int page) {
        JsonObject body = new JsonObject();
        String params = mParams.getDefaultVisitorParams();
        if (!TextUtils.isEmpty(params)) {
            JsonElement parsed = new JsonParser().parse(params);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        body.addProperty("pageNum", page);
        body.addProperty("pageSize", PAGE_SIZE);
        return body;
    }

    /**
     * Only primitive fields become parameters, with values percent-encoded and keys as they are;
     * list?a=1 with pageNum 2 and pageSize 10 gives list?a=1&pageNum=2&pageSize=10.
     */
    private static String withQuery(String url, JsonObject body) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                sb.append(sep).append(e.getKey()).append('=')
                        .append(android.net.Uri.encode(e.getValue().getAsString()));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private void loadPage(final int page) {
        // Does nothing before onAttach or without params.
        if (mParams == null || mActivity == null) {
            return;
        }
        mLoading = true;
        final int seq = ++mRequestSeq;
        AppHttpResultHandler<JsonArray> handler = new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray data, JsonObject response) {
                // A reply to an older request, or one arriving after onDestroyView, changes
                // nothing.
                if (seq != mRequestSeq || mRecyclerView == null) {
                    return;
                }
                finishLoading();
                List<JsonObject> rows = toRows(data);
                mPage = page;
                mHasMore = rows.size() >= PAGE_SIZE;
                if (page == 1) {
                    if (isCached()) {
                        // Stores the raw array text under cacheKey; a null array is stored as []
                        // so the next cached load parses to an empty list.
                        PageCache.get(mActivity).saveString(cacheKey(), data == null ? "[]" : data.toString());
                    }
                    // Replaces all rows, including any shown from the cache.
                    mListAdapter.setNewData(rows);
                    if (rows.isEmpty()) {
                        showEmpty(true);
                        emptyCallBack();
                        // An empty first page skips successCallBack; emptyCallBack runs instead.
                        return;
                    }
                    showEmpty(false);
                } else {
                    int start = mListAdapter.getData().size();
                    mListAdapter.getData().addAll(rows);
                    // Notifies only the appended range: 10 rows plus 7 new ones inserts positions
                    // 10 to 16.
                    mListAdapter.notifyItemRangeInserted(start, rows.size());
                }
                successCallBack(rows);
            }

            @Override
            public boolean onFail(JsonObject response) {
                // Failures leave mPage and mHasMore as they were, so the next scroll to the end
                // retries the same page.
                if (seq == mRequestSeq) {
                    finishLoading();
                }
                return false;
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                if (seq == mRequestSeq) {
                    finishLoading();
                }
                return false;
            }

            @Override
            public void onFail(String message) {
                if (seq == mRequestSeq) {
                    finishLoading();
                }
                super.onFail(message);
            }
        };
        JsonObject body = requestBody(page);
        if (mParams.isPost()) {
            AppHttpUtils.postJson(mActivity, mParams.getServiceUrl(), body, handler);
        } else {
            AppHttpUtils.getJson(mActivity, withQuery(mParams.getServiceUrl(), body), handler);
        }
    }

    /**
     * Stops the pull animation only when one is running, since paging loads also end here.
     */
    private void finishLoading() {
        mLoading = false;
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * Anything but an array gives an empty list, and elements that are not objects are skipped.
     */
    private static List<JsonObject> toRows(JsonElement data) {
        List<JsonObject> rows = new ArrayList<>();
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private void showEmpty(boolean show) {
        if (mEmptyView == null) {
            return;
        }
        // The texts come from the overridable hooks each time the view is shown.
        if (show) {
            ((TextView) mEmptyView.findViewById(R.id.common_empty_text)).setText(getEmptyTip());
            ((ImageView) mEmptyView.findViewById(R.id.common_empty_img)).setImageResource(getEmptyImageResource());
        }
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Advancing the counter makes every reply still in flight fail the sequence check, so none
        // touches the released views.
        mRequestSeq++;
        mRecyclerView = null;
        mPtrFrame = null;
        mEmptyView = null;
    }

    /** id of the view named like a row field in the R.id class, 0 if there is none. */
    private static int viewIdOf(Class<?> rClass, String name) {
        Map<String, Integer> ids = ID_CACHE.get(rClass);
        if (ids == null) {
            ids = new HashMap<>();
            ID_CACHE.put(rClass, ids);
        }
        Integer id = ids.get(name);
        if (id == null) {
            try {
                // Reads a public static int field, so row field title maps to R.id.title; any
                // lookup failure is stored as 0.
                id = rClass.getField(name).getInt(null);
            } catch (Exception e) {
                id = 0;
            }
            ids.put(name, id);
        }
        return id;
    }

    /** The list's adapter: rows are JSON objects. */
    public class RecyclerViewAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {

        RecyclerViewAdapter(int layoutResId) {
            // Starts from a mutable list, since page appends call addAll on getData directly.
            super(layoutResId, new ArrayList<JsonObject>());
        }

        @Override
        protected void convert(BaseViewHolder holder, JsonObject row) {
            Class<?> rClass = mParams == null ? null : mParams.getrClass();
            if (rClass != null) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    // Only primitive values are shown, as text, so 12 becomes "12"; objects,
                    // arrays and nulls are skipped.
                    if (!e.getValue().isJsonPrimitive()) {
                        continue;
                    }
                    int id = viewIdOf(rClass, e.getKey());
                    View view = id == 0 ? null : holder.getView(id);
                    // Fields whose view is missing or is not a TextView are ignored.
                    if (view instanceof TextView) {
                        ((TextView) view).setText(e.getValue().getAsString());
                    }
                }
            }
            // Runs after the automatic fill, so it can override any text set above.
            customRenderItem(holder, row);
        }

        /** Removes the row at position. */
        public void deleteItem(int position) {
            remove(position);
        }
    }
}
