/*
 * Builds a service-category screen: a left list of category names, a right detail fragment, and an
 * optional top strip of pinned service icons. Category data comes from a cached copy in PageCache
 * first and is then refreshed over HTTP, and a second request fills the top strip when a position
 * id has been set. Each load runs handleData to stamp remind styles and "new" flags, then
 * initLeftList and createFragment rebuild both panes, and setChecked syncs the selection. Router
 * topics, a reconnect broadcast and the edit screen's result all trigger reloads or redraws, and
 * the lifecycle methods pair every registration with its removal.
 */
package com.pelnetro.bigapp.component.accomponentcategory.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.SortAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class CategoryFragment extends BaseFragment<ModuleOptionsDTO> implements CheckListener, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in goTo, and checked in onActivityResult
     * before the returned selection is read.
     */
    public static final int EDIT_SERVICE=920;
    private RecyclerView rvSort;
    private View line_top_spot;

    private TextView mTv_my_service;
    private View mMyServiceView;

    private View tv_top_edit;

    private View view;

    public static class CagetoryFragmentEvent {

    }

    private SortDetailFragment mSortDetailFragment;

    private SortAdapter mSortAdapter;

    private Context mContext;

    private String serviceTypeid;

    private int pageSize;

    private String positionId;
    /**
     * Set through setShowFragmentBar before the view is created, because onCreateCustomView reads
     * it once to decide on the status-bar spacer and on which header view to show.
     */
    boolean isShowFragmentBar=true;

    /**
     * Set by a left-list click so that the next unchecked callback from the detail pane is
     * absorbed without moving the highlight; cleared by setChecked.
     */
    private boolean isMoved;

    private int targetPosition = 0;

    private LinearLayoutManager mLinearLayoutManager;

    private TextView tv_title;

    /**
     * Shared by the cache path, the network path, handleData, setChecked and goTo; it is replaced
     * wholesale on each successful parse and its items are mutated in place by handleData.
     */
    private List<ServiceCategoryDTO> categoryDTOList;

    /**
     * Top-strip services from the cache, the network or the edit screen's result; whichever
     * arrives last wins, and goTo passes it back to the edit screen.
     */
    ArrayList<ServiceListDTO> headSavelist;
    FrameLayout linFragment;

    LinearLayout linear_bar;//标题栏布局

    /**
     * 首页刷新
     */
    private RouterCallback routerCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {

            if (getActivity() ==null)
            {
                return;
            }
            getServiceList();
        }
    };
    private LinearLayout lineTopView;
    View itemView;
    /**
     * Zero until the delayed measurement in onViewCreated runs; updateTopList does nothing while
     * this or tempWidth is still zero.
     */
    int lineTopWidth;
    /**
     * A detached inflate of the top-item layout, used only to measure one item's natural width.
     */
    View tempView;
    int tempWidth;
    ImageView itemImg;

    /**
     * 服务列表刷新
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
           try{
               if (getActivity() ==null)
               {
                   return;
               }
               // The callback can arrive before onCreateCustomView has stored the view, so the
               // post is skipped in that case.
               if(view!=null){//view可能尚未创建
                   view.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           handleData();
                           refreshLeft(categoryDTOList);
                       }
                   },300);
               }
           }catch (Exception e){

           }
        }
    };

    RelativeLayout toolBarSearch;//标题头

    /**
     * 网络重新连接，刷新数据
     */
    private BroadcastReceiver netReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           getServiceList();
        }
    };


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categoryed, container, false);
        mContext = getActivity();

        // On KitKat and later, the ll_bar spacer is sized to the status-bar height so the content
        // sits below a translucent status bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && isShowFragmentBar){
            LinearLayout llBar = (LinearLayout) view.findViewById(R.id.ll_bar);
            llBar.setVisibility(View.VISIBLE);
            llBar.getLayoutParams().height=CommonFragment.getStatusBarHeight(getActivity());
        }

        initView(view);
        bindView();
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        setShowTitle(isShowTitle());
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer","homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccessNew", serviceAccessCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer","homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService","serviceAccessNew", serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    /**
     * When the bar is hidden, the "my service" entry replaces the search header, but only if the
     * header was found. When it is shown, both views are switched unconditionally.
     */
    private void isShowFragmentBarBar(boolean isShowFragmentBar) {
        if (!isShowFragmentBar){
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
                mMyServiceView.setVisibility(View.VISIBLE);
            }
        }else{
            mMyServiceView.setVisibility(View.GONE);
            toolBarSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShowTitle(boolean isShow) {
        super.setShowTitle(isShow);
        if (view==null){
            return ;
        }
        if (isShow){
            LinearLayout llBar = (LinearLayout) view.findViewById(R.id.ll_bar);
            llBar.setVisibility(View.VISIBLE);
            llBar.getLayoutParams().height=CommonFragment.getStatusBarHeight(getActivity());
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.VISIBLE);
            }
        }else{
            LinearLayout llBar = (LinearLayout) view.findViewById(R.id.ll_bar);
            llBar.setVisibility(View.GONE);
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
            }
        }

    }

    /**
     * If the config names a navigation bar module, its view is fetched through the router;
     * otherwise the plain title text is shown instead.
     */
    private void initComponentWithDataConfig() {
        ModuleOptionsDTO configDto = getConfigDto();
        if (configDto!=null&&configDto.getOptions()!=null && configDto.getOptions().getNavigationBar()!=null){
            getToolBarView(configDto.getOptions().getNavigationBar().moduleId,configDto.getOptions().getNavigationBar().instanceId);
        }else{
            tv_title.setVisibility(View.VISIBLE);
        }

    }
    private void getToolBarView(String moduleId, String instanceId) {
        if (moduleId ==null)
        {
            return;
        }
        String url = moduleId+"://method/getView?id="+instanceId;
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                if (result == null || result.getCode() != 0)
                    return;
                Fragment f = result.getData();

                addFragmentContent(R.id.relv, f);

            }
        });
    }

    /**
     * Uses commitAllowingStateLoss because router callbacks may land after the state has been
     * saved, when commit() would throw IllegalStateException.
     */
    public void addFragmentContent(int id, Fragment f) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(id, f);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View v_view1 = tempView;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it
                // lets the template report its unconstrained natural width.
                int widthMeasureSpec = View.MeasureSpec
                        .makeMeasureSpec((1 << 30) - 1,
                                View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (1 << 30) - 1, View.MeasureSpec.AT_MOST);
                v_view1.measure(widthMeasureSpec, heightMeasureSpec);
                L.i("measure : v_view1.getMeasuredWidth():" + v_view1.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + v_view1.getMeasuredHeight());
                lineTopWidth = lineTopView.getMeasuredWidth();
                tempWidth = v_view1.getMeasuredWidth();
                getServiceList();
            }
        },300);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The top-strip request runs only when setPositionId has supplied a non-empty id; the category
     * request always runs.
     */
    private void getServiceList() {
        if (!TextUtils.isEmpty(positionId)) {
            getTopRequest();
        }
        allRequest();
    }

    /**
     * Cache first, then network. A cached copy is rendered at once, and the network response
     * rebuilds the screen only when PageCache reports it differs from the stored string. An
     * identical response just clears the empty, loading and error overlays.
     */
    private void allRequest() {
        String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String searchCache = PageCache.get(getActivity()).getString(url);
        if (!StringUtil.isEmpty(searchCache)) {
            categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(searchCache, new TypeToken<List<ServiceCategoryDTO>>() {
            }.getType());
            handleData();
            if (categoryDTOList!=null&&categoryDTOList.size()>0){
                initLeftList(categoryDTOList);
                createFragment(categoryDTOList);
                int position = selectPosition(categoryDTOList);
                setChecked(position, true);
            }else{
                showEmptyView();
            }
        }

        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject object) {
                if (o==null)
                {
                    return;
                }

                hideEmptyView();
                hideLoadingView();
                hideErrorView();

                String s = o.toString();
                PageCache pageCache = PageCache.get(getActivity());
                // Saving before parsing means the next cold start renders this response straight
                // from cache.
                if (!pageCache.equals(s, pageCache.getString(url))) {
                    pageCache.saveString(url, s);
                    categoryDTOList = (List<ServiceCategoryDTO>) GsonUtil.jsonToBean(s, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    handleData();
                    if (categoryDTOList!=null&&categoryDTOList.size()>0){
                        initLeftList(categoryDTOList);
                        createFragment(categoryDTOList);
                        int position = selectPosition(categoryDTOList);
                        setChecked(position, true);
                    }else{
                        showEmptyView();
                    }
                }

            }

            @Override
            public boolean onFail(JsonObject object) {
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                return onFail(object);
            }
        });
    }

    /**
     * For each service it looks up a red point by config instance id and service id, copying its
     * type, picture and content. Without a red point or a config, the type is reset to 0. A
     * category is marked new when at least one of its services ends with the CORNER_SIGN type: for
     * example, two services where one is a corner sign give newFlag 1 and hasNew true.
     */
    private void handleData() {
        if (categoryDTOList==null || categoryDTOList.size()<1){
            return;
        }
        for (ServiceCategoryDTO data : categoryDTOList) {
            ArrayList<ServiceListDTO> serviceList = data.getServiceList();
            int newFlag = 0;
            if (serviceList != null) {
                for (ServiceListDTO dto : serviceList) {
                    RedPointComponentDTO redPoint = null;
                    if (getConfigDto() != null) {
                        redPoint=ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), dto.getId());
                    }
                    if (redPoint != null) {
                        dto.setRemindStyleType(redPoint.getRemindType());
                        dto.setRemindStylePicUrl(redPoint.getRemindPicId());
                        dto.setRemindStyleContent(redPoint.getRemindContent());
                    } else {
                        dto.setRemindStyleType(0);
                    }

                    if (dto.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()) {
                        newFlag++;
                    }
                }
                data.setServiceList(serviceList);
            }
            data.setHasNew(newFlag > 0);
        }
    }

    /**
     * Renders the cached top list first, then posts positionId and pageSize as JSON. It follows
     * the same compare-save-parse pattern as allRequest, keyed by the reqServerList final URL.
     */
    private void getTopRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("pageSize", pageSize);

        //从缓存中读取数据
        String cache = PageCache.get(getActivity()).getString(UrlParam.reqServerList.getFinalUrl());
        if (cache != null) {
            //更新数据
            ArrayList<ServiceListDTO> cacheCategoryData = GsonUtil.jsonToBean(cache,
                    new TypeToken<List<ServiceListDTO>>() {
                    }.getType());
            headSavelist = cacheCategoryData;
            if (headSavelist != null && headSavelist.size()>0){
                updateTopList();
            }
        }

        //从网路更新数据
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList,
                JsonUtil.mapToJSON(params).toString(), new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse httpResponse) {
                        try {
                            String responseString = httpResponse.getResponseString();

                            if (TextUtils.isEmpty(responseString)) {
                                return;
                            }

                            String url = UrlParam.reqServerList.getFinalUrl();
                            PageCache pageCache = PageCache.get(getActivity());
                            if (!pageCache.equals(responseString, pageCache.getString(url))) {
                                pageCache.saveString(url, responseString);
                                ArrayList<ServiceListDTO> data = GsonUtil.jsonToBean(responseString,
                                        new TypeToken<List<ServiceListDTO>>() {
                                        }.getType());

                                headSavelist = data;
                                if (headSavelist != null && headSavelist.size() > 0) {
                                    updateTopList();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    private void bindView() {
        // The guard prevents double registration when the view is recreated while this fragment
        // instance, and its EventBus registration from an earlier view, still exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Caches view references and wires clicks on both the edit button and the "my service" entry
     * to goTo. The title text is replaced only when getTopTitle returns a non-empty string.
     */
    private void initView(View view) {

        linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);//标题栏布局

        mMyServiceView = view.findViewById(R.id.my_service_ll);

        toolBarSearch = (RelativeLayout) view.findViewById(R.id.relv);

        tv_top_edit = view.findViewById(R.id.tv_top_edit);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        String topTitle = getTopTitle();
        if (!TextUtils.isEmpty(topTitle)) {
            tv_title.setText(topTitle);
        }

        linear_bar.setVisibility(View.VISIBLE);//设置标题栏布局可见

        mTv_my_service = (TextView) view.findViewById(R.id.tv_my_service);

        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);

        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);

        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);


        lineTopView = (LinearLayout) view.findViewById(R.id.line_topview);
        line_top_spot = view.findViewById(R.id.line_top_spot);
        tempView = View.inflate(mContext, R.layout.item_service_top, null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with bindView; registration lasts for the fragment's whole life rather than for
        // the view's.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String refresh) {
        refresh.equals("requestCallBack");
    }

    /**
     * Returns the index of the first category whose non-empty id equals serviceTypeid. It falls
     * back to 0 when serviceTypeid is empty or nothing matches.
     */
    private int selectPosition(List<ServiceCategoryDTO> serviceCategoryDTOList) {//选择位置
        if (TextUtils.isEmpty(serviceTypeid)) {
            return 0;
        }
        for (int i = 0; i < serviceCategoryDTOList.size(); i++) {
            String id = serviceCategoryDTOList.get(i).getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (id.equals(serviceTypeid)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void check(int position, boolean isChecked) {
        setChecked(position, isChecked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_top_edit) {
            goTo();
        } else if (id == R.id.my_service_ll) {
            goTo();
        }
    }

    /**
     * Runs the login route first, and only a true result opens EditServiceActivity. The extras
     * carry the position id, the page size, all categories and the current top list, and the
     * edited list returns through onActivityResult.
     */
    private void goTo() {

        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    Intent intent = new Intent(mContext, EditServiceActivity.class);
                    intent.putExtra("id", positionId);//填首页服务列表的岗位id
                    intent.putExtra("pageSize", pageSize);//填首页服务列表的size
                    intent.putExtra("categoryDTOList", (Serializable) CategoryFragment.this.categoryDTOList);//服务分类，所有，用来选择被选中的服务分类
                    intent.putExtra("ServiceSubsetList", headSavelist);//上次选中的顶部服务列表
                    startActivityForResult(intent,EDIT_SERVICE);

                }
            }
        });

    }


    /**
     * Must be called before the first load for the top strip to be requested at all, because
     * getServiceList checks positionId.
     */
    public void setPositionId(String positionId, int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }



    /**
     * Rebuilds the adapter from scratch, copying only name and hasNew from each category. A click
     * is ignored until createFragment has made the detail pane; otherwise it flags isMoved and
     * selects the row.
     */
    private void initLeftList(List<ServiceCategoryDTO> data) {


        mLinearLayoutManager = new LinearLayoutManager(getContext());

        rvSort.setLayoutManager(mLinearLayoutManager);

        List<SortBean> sortBeans = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SortBean bean = new SortBean();
            bean.setName(data.get(i).getName());
            bean.setHasNew(data.get(i).isHasNew());
            sortBeans.add(bean);
        }

        mSortAdapter = new SortAdapter(getContext(), sortBeans, new RvListener() {
            @Override
            public void onItemClick(int parent, int itemPosition) {
                if (null != mSortDetailFragment) {
                    isMoved = true;
                    targetPosition = itemPosition;
                    setChecked(itemPosition, true);
                }
            }
        });

        rvSort.setAdapter(mSortAdapter);

    }

    /**
     * Rebuilds the adapter when none exists or the category count changed. Otherwise it updates
     * hasNew flags in place by index, which relies on categories staying in the same order.
     */
    private void refreshLeft(List<ServiceCategoryDTO> data) {
        if (data==null){
            return;
        }
        if (mSortAdapter==null||data.size()!=mSortAdapter.getList().size()){
            initLeftList(data);
            return;
        }
        List<SortBean> sortBeans = mSortAdapter.getList();
        for (int i = 0; i < data.size(); i++) {
            sortBeans.get(i).setHasNew(data.get(i).isHasNew());
        }
        mSortAdapter.notifyDataSetChanged();
    }


    /**
     * A checked call highlights the row and passes a flat offset to the detail pane: the services
     * of all earlier categories plus one per earlier category. For categories holding 3 and 5
     * services, position 2 gives 8 + 2 = 10. An unchecked call is a scroll report from the detail
     * pane: right after a left click it only clears isMoved, and otherwise it moves the highlight.
     */
    private void setChecked(int position, boolean ischeck) {
        Log.d("p-------->", String.valueOf(position));
        if (ischeck) {
            mSortAdapter.setCheckedPosition(position);
            int sum = 0;
            for (int i = 0; i < position; i++) {
                if (categoryDTOList.get(i) != null && categoryDTOList.get(i).getServiceList() != null) {
                    sum = sum + categoryDTOList.get(i).getServiceList().size();
                }
            }
            mSortDetailFragment.setData(sum + position);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
        moveToCenter(position);
    }

    /**
     * getChildAt indexes visible children only, so the first visible position is subtracted. Rows
     * off screen give null and cause no scroll. Scrolling by the child's top minus half the list
     * height brings that top to the vertical middle.
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以便于计算距离顶部的高度，从而进行移动居中
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);
        }
    }


    /**
     * Replaces any existing detail pane with a new one that holds the full list under the "right"
     * key, this fragment as its listener, and the same config, so each load resets the right pane.
     */
    private void createFragment(List<ServiceCategoryDTO> serviceCategoryDTOList) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mSortDetailFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", (Serializable) serviceCategoryDTOList);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        mSortDetailFragment.setConfigDto(getConfigDto());
        ft.replace(R.id.lin_fragment, mSortDetailFragment);
        ft.commitAllowingStateLoss();
    }

    public void setShowFragmentBar(boolean isShowFragmentBar) {
        this.isShowFragmentBar=isShowFragmentBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK&&requestCode==EDIT_SERVICE&&data!=null){//带序列化数据，返回选中的数据列表
            headSavelist = (ArrayList<ServiceListDTO>) data.getSerializableExtra("SAVE_LIST");
            if (headSavelist != null && headSavelist.size() > 0) {
                updateTopList();
            }
        }

    }

    /**
     * Shows as many items as fit, using integer division of the strip width by one item's width.
     * With a 360 px strip and 80 px items, count is 4: six services show four with the overflow
     * dot visible, while three services show all three with the dot hidden.
     */
    private void updateTopList() {
        if (lineTopWidth<=0 || tempWidth<=0){//宽度尚未测量出来
            return;
        }
        if (headSavelist == null || headSavelist.size() == 0 || lineTopView==null) {
            return;
        }
        lineTopView.removeAllViews();
        int count = lineTopWidth / tempWidth;
        if (headSavelist.size() > count) {
            line_top_spot.setVisibility(View.VISIBLE);
        } else {
            count = headSavelist.size();
            line_top_spot.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < count; i++) {
            // A new item view is inflated each time; the itemView and itemImg fields end up
            // holding only the last one.
            itemView = View.inflate(mContext, R.layout.item_service_top, null);
            itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
            String iconUrl = headSavelist.get(i).getIconUrl();
            if (!StringUtil.isEmpty(iconUrl)) {
                // Items without an icon URL keep the layout's own image.
                UniversalImageLoaderUtils.displayImage(iconUrl, itemImg, R.drawable.icon_my_custom_default);
            }
            lineTopView.addView(itemView);
        }

    }

    @Override
    public void showEmptyView() {
        if (categoryDTOList!=null&&categoryDTOList.size()>0){
            return;
        }
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        if (categoryDTOList!=null&&categoryDTOList.size()>0){
            return;
        }
        super.showErrorView();
    }

}
