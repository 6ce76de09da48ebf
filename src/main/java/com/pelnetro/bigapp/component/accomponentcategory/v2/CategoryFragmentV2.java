/*
 * Shows a service-category screen: a horizontal category strip, a child fragment listing each
 * category's services, and a top row of service icons for one entry point. After the view is
 * created, a delayed task measures the top row and then calls getServiceList. That method loads
 * the top list (only when positionId is set) and the category list. Each load first draws from
 * PageCache, then fetches from the network and redraws only when the response string differs from
 * the cached one. handleData marks categories that have red-point services, router callbacks and a
 * reconnect broadcast trigger reloads, and results from the edit screen replace the top row.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class CategoryFragmentV2 extends BaseFragment<ModuleOptionsDTO> implements
        CheckListener, View.OnClickListener {

    /**
     * Request code for EditServiceActivity, started in goTo and matched in onActivityResult.
     */
    public static final int EDIT_SERVICE = 920;
    private RecyclerView rvSort;
    private LinearLayoutManager mLinearLayoutManager;
    private SortAdapterV2 mSortAdapter;
    /**
     * Created in createFragment, so it is null until the category list is first drawn; strip
     * clicks are ignored until then.
     */
    private SortDetailFragmentV2 mSortDetailFragment;
    FrameLayout linFragment;

    private Context mContext;
    private View view;
    /**
     * 我的服务
     */
    private View mMyServiceView;
    private TextView mTv_my_service;

    /**
     * 目标位置
     */
    private boolean isMoved;
    private int targetPosition;


    /**
     * Shared by both fetch callbacks, handleData, refreshLeft, setChecked, the edit intent and the
     * empty/error guards; it is replaced in place on every cache or network parse.
     */
    private List<ServiceCategoryDTO> categoryDTOList;

    /**
     * 入口id
     */
    private String positionId;

    /**
     * 入口展示个数
     */
    private int pageSize;
    /**
     * 服务类别id
     */
    private String serviceTypeid;

    private LinearLayout lineTopView;
    private View line_top_spot;

    private TextView tv_title;

    private View tv_top_edit;

    LinearLayout linear_bar;

    /**
     * Read only in onCreateCustomView, so setShowFragmentBar takes effect only if called before
     * the view is created.
     */
    boolean isShowFragmentBar = true;

    View itemView;
    ImageView itemImg;
    /**
     * Width of lineTopView, measured by the delayed task in onViewCreated; updateTopList does
     * nothing while this or tempWidth is still 0.
     */
    int lineTopWidth;
    /**
     * Top-row services, filled from cache, from the network, or from the edit screen's SAVE_LIST
     * result.
     */
    ArrayList<ServiceListDTO> headSavelist;
    /**
     * Template inflated with no parent and used only for measuring one icon's width; it is never
     * added to the layout.
     */
    View tempView;
    int tempWidth;

    RelativeLayout toolBarSearch;
    @Override
    public View onCreateCustomView(LayoutInflater inflater,
                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initView must run before isShowFragmentBarBar and
        // initComponentWithDataConfig, because both use the views it looks up.
        view = inflater.inflate(R.layout.servicetab_v2_fragment_categoryed, container, false);
        mContext = getActivity();
        // On KitKat and later the ll_bar spacer is sized to the status bar height, so content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isShowFragmentBar){
                LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
                ll_bar.setVisibility(View.VISIBLE);
                ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            }
        }

        initView(view);
        bindView();
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        // Paired with unregisterReceiver in onDestroyView; each reconnect broadcast reloads both
        // lists through NetReceiver.
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        setShowTitle(isShowTitle());
        // homeRefresh triggers a full reload. serviceAccessNew only recomputes red points on the
        // data already held. Both are unsubscribed in onDestroyView with the same callback
        // objects.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer","homeRefresh",routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);

        return view;
    }


    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer","homeRefresh",routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    /**
     * When the bar is shown, the search toolbar is visible and the my-service entry is hidden;
     * otherwise the reverse. In the hide branch, nothing changes if toolBarSearch was not found.
     */
    private void isShowFragmentBarBar(boolean isShowFragmentBar){
        if (!isShowFragmentBar){
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
                mMyServiceView.setVisibility(View.VISIBLE);
            }
        } else {
            mMyServiceView.setVisibility(View.GONE);
            toolBarSearch.setVisibility(View.VISIBLE);
        }
    }

    private RouterCallback<String> routerCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // A null activity means the fragment is detached, so no reload is started.
            if (getActivity() == null){
                return;
            }

            getServiceList();
        }
    };

    /**
     * Waits 300 ms, then reruns handleData on the current categoryDTOList and updates the strip's
     * new-badges without any network call. Any exception is swallowed.
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            try {
                if (getActivity() == null) {
                    return;
                }

                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleData();
                            refreshLeft(categoryDTOList);
                        }
                    }, 300);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void setShowTitle(boolean isShow) {
        super.setShowTitle(isShow);
        // Before the view exists, only the superclass call runs.
        if (view == null) {
            return;
        }
        if (isShow) {
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);
            ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.GONE);
            if (toolBarSearch!=null){
                toolBarSearch.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Without a navigation-bar config the plain title is shown. Otherwise a toolbar fragment is
     * requested from the router for the given module and instance.
     */
    private void initComponentWithDataConfig() {
        ModuleOptionsDTO dto = getConfigDto();
        if (dto == null || dto.getOptions() == null || dto.getOptions().getNavigationBar() == null) {
            tv_title.setVisibility(View.VISIBLE);
            return;
        }

        getToolBarView(dto.getOptions().getNavigationBar().moduleId,
                dto.getOptions().getNavigationBar().instanceId);
    }

    private void getToolBarView(String moduleId,String instanceId) {
        if (moduleId != null) {
            String url = moduleId + "://method/getView?id="+instanceId;
            ACUri uri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(mContext, uri, new RouterCallback<Fragment>(){

                @Override
                public void callback(Result<Fragment> result) {
                    // A null result or any non-zero code leaves the toolbar area empty.
                    if (result == null || result.getCode() != 0){
                        return;
                    }
                    Fragment f = result.getData();
                    addFragmentContent(R.id.relv,f);
                }
            });
        }
    }

    public void addFragmentContent(int viewId,Fragment fragment){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(viewId,fragment);
        // The router callback can arrive after state is saved; commitAllowingStateLoss avoids the
        // exception, but the transaction may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delayed by 300 ms so lineTopView has been laid out and reports a non-zero measured width
        // before the top row is sized.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An AT_MOST spec with the largest size value lets the detached template measure
                // at its natural wrap-content size.
                int squareWidth = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int squareWidth2 = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                tempView.measure(squareWidth, squareWidth2);
                //总宽度为：（线性布局宽度(也就是屏幕宽度)/tempview宽度）*tempview宽度
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());
                lineTopWidth = lineTopView.getMeasuredWidth();
                tempWidth = tempView.getMeasuredWidth();
                //获取入口接口
                getServiceList();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getServiceList() {

        // The top row is requested only when setPositionId supplied an id; the category list is
        // always requested.
        if (!TextUtils.isEmpty(positionId)){
            getTopRequest();
        }
        allRequest();
    }

    /**
     * Cache-then-network: the cached JSON under this URL is drawn at once, then the network result
     * is drawn only if it differs from the cache.
     */
    private void allRequest() {
        final String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String cache = PageCache.get(getActivity()).getString(url);

        // An empty cache skips the early draw, so the first launch shows nothing until the network
        // answers.
        if (!StringUtil.isEmpty(cache)) {
            categoryDTOList = GsonUtil.jsonToBean(cache,
                    new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
            handleData();
            if (categoryDTOList != null && categoryDTOList.size() > 0) {

                initLeftList(categoryDTOList);
                createFragment(categoryDTOList);
                int position = selectPosition(categoryDTOList);
                setChecked(position, true);
            } else {
                showEmptyView();
            }
        }

        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject header) {
                if (data == null) {
                    return;
                }
                // The empty, loading and error views are hidden on any non-null response, before
                // the comparison below.
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                String result = data.toString();
                PageCache pageCache = PageCache.get(getActivity());
                // When the response equals the cached string, the screen drawn from cache is kept
                // and nothing is rebuilt. A first fetch with an empty cache always differs, so it
                // is saved and drawn.
                if (!pageCache.equals(result, pageCache.getString(url))) {
                    pageCache.saveString(url, result);

                    categoryDTOList = GsonUtil.jsonToBean(result,
                            new TypeToken<List<ServiceCategoryDTO>>() {
                            }.getType());

                    // handleData must run before initLeftList, because the strip copies each
                    // category's hasNew flag when it is built.
                    handleData();

                    if (categoryDTOList != null && categoryDTOList.size() > 0) {

                        initLeftList(categoryDTOList);
                        createFragment(categoryDTOList);
                        int position = selectPosition(categoryDTOList);
                        setChecked(position, true);
                    } else {
                        showEmptyView();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject error) {
                // showErrorView is overridden below, so an error screen appears only when no
                // categories are held yet.
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                return onFail(error);
            }
        });
    }

    /**
     * Modifies the parsed services in place. Each service gets the remind style of its red point,
     * looked up by the config's instance id and the service id; a missing red point resets the
     * type to 0. A category is marked new when at least one of its services is CORNER_SIGN. For
     * example, three services with one CORNER_SIGN give number 1, so hasNew is true. With no
     * config DTO, every service is reset to 0 and no category is new.
     */
    private void handleData() {
        if (categoryDTOList != null && categoryDTOList.size() > 0){
            for (ServiceCategoryDTO item : categoryDTOList){
                ArrayList<ServiceListDTO> list = item.getServiceList();
                int number = 0;
                if (list != null){
                    for (ServiceListDTO itx : list){
                        RedPointComponentDTO redTips = null;
                        if (getConfigDto() != null){
                            redTips = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(),itx.getId());
                        }
                        if (redTips != null){
                            itx.setRemindStyleType(redTips.getRemindType());
                            itx.setRemindStylePicUrl(redTips.getRemindPicId());
                            itx.setRemindStyleContent(redTips.getRemindContent());
                        }else {
                            itx.setRemindStyleType(0);
                        }
                        if (itx.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()){
                            number ++;
                        }
                    }
                    item.setServiceList(list);
                }

                item.setHasNew(number > 0 ? true : false);
            }
        }
    }

    /**
     * 获取Top 列表
     */
    private void getTopRequest() {
        Map<String, Object> param = new HashMap<>();
        param.put("positionId", positionId);
        param.put("pageSize", pageSize);
        String url = UrlParam.reqServerList.getFinalUrl();

        String cache = PageCache.get(getActivity()).getString(url);
        // Unlike allRequest, only a null cache is skipped here; an empty string still goes to the
        // parser.
        if (cache != null){
            headSavelist = GsonUtil.jsonToBean(cache,
                    new TypeToken<List<ServiceListDTO>>() {
                    }.getType());
            if (headSavelist != null && headSavelist.size() > 0){
                updateTopList();
            }
        }

        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList, JsonUtil.mapToJSON(param).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                try {
                    String result = response.getResponseString();
                    if (TextUtils.isEmpty(result)){
                        return;
                    }
                    String url = UrlParam.reqServerList.getFinalUrl();

                    PageCache pageCache = PageCache.get(getActivity());
                    // Same rule as the category list: an identical response changes nothing. Any
                    // parse or callback exception is swallowed, so the previous top row stays.
                    if (!pageCache.equals(result, pageCache.getString(url))) {
                        pageCache.saveString(url, result);

                        headSavelist = GsonUtil.jsonToBean(result,
                                new TypeToken<List<ServiceListDTO>>() {
                                }.getType());

                        if (headSavelist != null && headSavelist.size() > 0){
                            updateTopList();
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }

    private NetReceiver netReceiver = new NetReceiver();

    /**
     * Registered for the reconnect action in onCreateCustomView; each broadcast reloads both
     * lists.
     */
    private class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

          getServiceList();
        }
    }

    /**
     * The isRegistered check prevents a second registration when the view is recreated.
     * Unregistration happens in onDestroy, not onDestroyView, so the registration outlives the
     * view.
     */
    private void bindView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView(View view) {
        linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
        mMyServiceView = view.findViewById(R.id.my_service_ll);
        toolBarSearch = (RelativeLayout)view.findViewById(R.id.relv);

        this.tv_top_edit = (View) view.findViewById(R.id.tv_top_edit);
        this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        String title = getTopTitle();
        if (!TextUtils.isEmpty(title)){
            this.tv_title.setText(title);
        }

        // Forced visible here; isShowFragmentBarBar and setShowTitle adjust visibility afterwards.
        this.linear_bar.setVisibility(View.VISIBLE);

        mTv_my_service = (TextView) view.findViewById(R.id.tv_my_service);

        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);

        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);

        lineTopView = (LinearLayout)this.view.findViewById(R.id.line_topview);
        line_top_spot = (View)this.view.findViewById(R.id.line_top_spot);

        tempView = View.inflate(mContext, R.layout.item_service_top, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event.equals("requestCallBack")) {

        }
    }



    /**
     * Returns the index of the first category whose id equals serviceTypeid, or 0 when
     * serviceTypeid is empty or nothing matches. For example, ids [a, b, c] with serviceTypeid "b"
     * give 1.
     */
    private int selectPosition(List<ServiceCategoryDTO> categoryDTOList) {
        if (TextUtils.isEmpty(serviceTypeid)) {
            return 0;
        }

        for (int i = 0; i < categoryDTOList.size(); i++) {
            String categotyId = categoryDTOList.get(i).getId();
            if (!TextUtils.isEmpty(categotyId) && categotyId.equals(serviceTypeid)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Callback from the detail fragment, registered through setListener(this) in createFragment.
     */
    @Override
    public void check(int position, boolean isClick) {
        setChecked(position, isClick);
    }

    public static class CagetoryFragmentEvent {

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
     * Runs login through the router first. Only when the login result is true does it open the
     * editor with the entry id, page size, category list and current top list. The edited list
     * comes back in onActivityResult.
     */
    private void goTo() {
        ACRouter.getACRouter().getmClient().invoke( getActivity(), new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    Intent intent = new Intent(mContext,
                            EditServiceActivity.class);
                    intent.putExtra("id",positionId);
                    intent.putExtra("pageSize",pageSize);
                    intent.putExtra("categoryDTOList", (Serializable) categoryDTOList);
                    intent.putExtra("ServiceSubsetList", headSavelist);
                    startActivityForResult(intent, EDIT_SERVICE);
                }
            }
        });
    }

    // 关于 Top板块 相关的内容
    public void setPositionId(String positionId, int size) {

        this.positionId = positionId;
        this.pageSize = size;
    }


    // 关于 Left相关的内容

    private void initLeftList(final List<ServiceCategoryDTO> s) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(mLinearLayoutManager);

        final List<SortBean> mDatas = new ArrayList<>();

        for (int i = 0; i < s.size(); i++) {
            SortBean mSortBean = new SortBean();
            mSortBean.setName(s.get(i).getName());
            mSortBean.setHasNew(s.get(i).isHasNew());
            mDatas.add(mSortBean);
        }
        mSortAdapter = new SortAdapterV2(getContext(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int clickType, int position) {
                // Taps that arrive before createFragment has run are dropped, because setChecked
                // needs the detail fragment.
                if (mSortDetailFragment == null) {
                    return;
                }
                isMoved = true;
                targetPosition = position;
                setChecked(position, true);
            }
        });
        rvSort.setAdapter(mSortAdapter);
    }

    /**
     * When the sizes match, only the hasNew flags are copied and the adapter is notified, which
     * keeps the scroll and selection. Otherwise, or when there is no adapter yet, the strip is
     * rebuilt. A null list is ignored.
     */
    private void refreshLeft(List<ServiceCategoryDTO> s){
        if (s != null){
            if (mSortAdapter != null && s.size() == mSortAdapter.getList().size()){
                List<SortBean> listS = mSortAdapter.getList();
                for (int i = 0;i < s.size();i ++){
                    listS.get(i).setHasNew(s.get(i).isHasNew());
                }
                mSortAdapter.notifyDataSetChanged();
            }else {
                initLeftList(s);
            }
        }
    }

    /**
     * isClick true means the user picked a category, so the detail fragment is moved. isClick
     * false means the detail fragment scrolled, so the strip follows.
     */
    private void setChecked(int position, boolean isClick) {
        //判断是否是点击事件
        Log.d("p-------->",String.valueOf(position));
        if (isClick) {

            //选中标识
            mSortAdapter.setCheckedPosition(position);

            // The index passed on is the total of the service counts of all earlier categories
            // plus position, one extra slot per earlier category. For counts [3, 2, 4] and
            // position 2, start is 5 and setData gets 7. A null category or service list adds 0
            // services but still adds its slot.
            int start = 0;
            for (int i = 0; i < position; i++) {
                if (categoryDTOList.get(i) != null && categoryDTOList.get(i).getServiceList() != null){
                    int size = categoryDTOList.get(i).getServiceList().size();
                    start += size;
                }
            }

            //滚动到指定的ITEM
            mSortDetailFragment.setData(start + position);
            //设置当前滚动位置,矫正
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {

            // After a tap, the first scroll report only clears the flag, so the strip is not moved
            // and the selection is not reset mid-scroll.
            if (isMoved) {
                isMoved = false;

            } else {
                /*
                    判断当前是否在当前屏幕
                 */
                if (position <= mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);

                } else if (position > mLinearLayoutManager.findLastVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);

                }
                mSortAdapter.setCheckedPosition(position);
            }
            //设置当前滚动位置
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
    }

    //将当前选中定位于屏幕中间
    private void moveToCenter(int position) {
        // 将点击的菜单项滚动到屏幕正中间
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);
        }
    }


    // 关于 Fragment相关的内容

    private void createFragment(List<ServiceCategoryDTO> s) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        mSortDetailFragment = new SortDetailFragmentV2();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("right", (Serializable) s);

        mSortDetailFragment.setArguments(mBundle);
        mSortDetailFragment.setListener(this);
        mSortDetailFragment.setConfigDto(getConfigDto());

        transaction.replace(R.id.lin_fragment, mSortDetailFragment);

        transaction.commitAllowingStateLoss();

    }

    /**
     * Read only when the view is created; see isShowFragmentBar.
     */
    public void setShowFragmentBar(boolean isShowFragmentBar) {
        this.isShowFragmentBar = isShowFragmentBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An empty or missing SAVE_LIST is ignored, so the top row keeps its old icons.
            if (requestCode == EDIT_SERVICE && data != null) {
                headSavelist = (ArrayList<ServiceListDTO>) data.getSerializableExtra("SAVE_LIST");
                if (headSavelist != null && headSavelist.size() > 0){
                    updateTopList();
                }
            }
        }
    }

    /**
     * The top row holds as many icons as fully fit the measured width. For example, 1080 / 200
     * gives 5; with 7 services, 5 icons are shown and the spot becomes visible; with 3 services, 3
     * are shown and the spot becomes INVISIBLE, which keeps its space. Services without an icon
     * URL keep the layout's default image.
     */
    private void updateTopList() {

        if (lineTopWidth <= 0 || tempWidth <= 0){
            return;
        }
        if (headSavelist == null || headSavelist.size() == 0 || lineTopView == null) {
            return;
        }


        // Cleared first so repeated calls from cache, network and edit results replace the row
        // instead of appending to it.
        this.lineTopView.removeAllViews();
        int num = lineTopWidth / tempWidth;

        int headNum = 0;

        if(headSavelist.size() > num){
            headNum = num;
            line_top_spot.setVisibility(View.VISIBLE);
        }else{
            headNum = headSavelist.size();
            line_top_spot.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < headNum; i++) {
            // itemView and itemImg are overwritten on each pass, so after the loop they hold only
            // the last icon.
            itemView = View.inflate(mContext, R.layout.item_service_top, null);
            itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
            String url = headSavelist.get(i).getIconUrl();
            if (!StringUtil.isEmpty(url)) {
                UniversalImageLoaderUtils.displayImage(url, itemImg, R.drawable.icon_my_custom_default);
            }
            lineTopView.addView(itemView);
        }


    }

    @Override
    public void showEmptyView() {
        // While categories are held, for example from cache, the empty screen is suppressed and
        // the old content stays visible.
        if (categoryDTOList != null && categoryDTOList.size() > 0){
            return;
        }
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        // Same guard as showEmptyView: a failed refresh keeps the drawn data instead of covering
        // it with the error screen.
        if (categoryDTOList != null && categoryDTOList.size() > 0){
            return;
        }
        super.showErrorView();
    }
}
