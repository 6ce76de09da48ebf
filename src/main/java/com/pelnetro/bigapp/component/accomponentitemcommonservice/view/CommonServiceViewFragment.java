/*
 * A home-page grid of frequently used services, sized by the rows and columns in the component
 * config. onCreateCustomView calls initView, which builds the grid and adapter, loads data and
 * subscribes to router events. A network-reconnect broadcast and the refreshCommonServiceData
 * event both reload through getData. getData shows the cached JSON first, then requests the list,
 * caches and redraws changed responses, and for app type "3" merges to-do counts through
 * doGetTodoCount. showServiceList is the single render step: it appends a 更多 tile when configured
 * and applies red-point badges, while onDestroyView undoes the subscriptions and the receiver.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.CommonServiceParams;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter.CommonServiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.TodoCountDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用服务Fragment
 */
public class CommonServiceViewFragment extends BaseFragment<CommonServiceDTO> {


    private Context mContext;

    private int mColumn = 0;
    private int mRow = 0;
    /**
     * Page size sent to the server and the count passed to the 更多 page; it is one less than the
     * number of grid cells.
     */
    private int mCount = 0;
    private RecyclerView mRecommendNewsRV;

    private CommonServiceAdapter mCommonServiceAdapter;

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.accomponent_item_common_service, container, false);
        initView(mContext, view);
        // onDestroyView unregisters this receiver through the same mContext, so the two calls must
        // stay paired.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        return view;
    }

    @Override
    public void onDestroyView() {
       unSsubscribeSubject();
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    public void initView(Context mContext, View view) {
        this.mContext = mContext;
        CommonServiceDTO dto = getConfigDto();
        if (dto == null || dto.getOptions() == null) {
            return;
        }
        mColumn = dto.getOptions().getColumn();
        mRow = dto.getOptions().getRow();
        // Non-positive config values are clamped to 1 so the grid span and the count below stay
        // usable.
        if (mColumn <= 0) {
            mColumn = 1;
        }
        if (mRow <= 0) {
            mRow = 1;
        }
        // One cell is left for the 更多 tile that showServiceList may append: 4 columns × 2 rows
        // gives 7, while a 1×1 grid gives 0 and getData then loads nothing.
        mCount = mColumn * mRow - 1;
        mRecommendNewsRV = view.findViewById(R.id.receiver_service);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mColumn);
        mRecommendNewsRV.setLayoutManager(layoutManager);
        mCommonServiceAdapter = new CommonServiceAdapter();
        mRecommendNewsRV.setAdapter(mCommonServiceAdapter);

        //item点击事件
        mCommonServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServiceListDTO item = mCommonServiceAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                // A getMore() of 0 is a normal service, opened by its URL, id and name. Any other
                // value, such as the 更多 tile, opens the category page with this component's
                // positionId and mCount.
                if (item.getMore() == 0) {
                    //打开服务界面
                    ServiceUtils.accessService(getActivity(),
                            item.getUrl(),
                            item.getId(), item.getName());
                } else {
                    //跳转显示更多
                    String path = "ACComponentContainerServiceCategoryTab://activity/startServiceCategoryPage?positionId=" + getConfigDto().getOptions().getPositionId() + "&count=" + mCount;
                    ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(path), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }

            }
        });
        getData();
        subscribeSubject();
    }




    /**
     * Both subscriptions use the callback fields below; unSsubscribeSubject must pass the same
     * instances to remove them.
     */
    private void subscribeSubject() {
        //刷新服务数据
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemCommonService", "refreshCommonServiceData", commonServiceCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    private void unSsubscribeSubject() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemCommonService", "refreshCommonServiceData", commonServiceCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    public void updateData() {
        getData();
    }

    /**
     * 获取常用服务列表
     */
    private void getData() {


        CommonServiceDTO dto = getConfigDto();
        if (dto == null || dto.getOptions() == null) {
            return;
        }
        // With no cells to fill, neither the cache nor the network is used.
        if (mCount <= 0) {
            return;
        }
        // The request URL also serves as the PageCache key. It is shared by the cache read here,
        // the compare-and-save on success and the has-cache check on failure.
        final String url = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/service/list-index-service";
        String result = PageCache.get(getActivity()).getString(url);
        // The cached list is shown at once, so the grid fills before the request returns. A cache
        // that fails to parse is skipped, and the request is still sent.
        if (result != null) {
            try {
                List<ServiceListDTO> serviceDTOS = GsonUtil.jsonToBean(result, new TypeToken<List<ServiceListDTO>>() {
                }.getType());
                showServiceList(serviceDTOS);
            } catch (Exception e) {

            }
        }
        CommonServiceParams params = new CommonServiceParams();
        params.setPageSize(mCount);
        params.setPositionId(getConfigDto().getOptions().getPositionId());

        AppHttpUtils.postJson(getActivity(), url, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject successObj) {
                super.onSuccess(data, successObj);
                try {
                    String string = data.toString();
                    // An empty body leaves both the cache and the shown list unchanged.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }

                    PageCache pageCache = PageCache.get(getActivity());

                    // A response identical to the cache returns early. Nothing is re-rendered, but
                    // to-do counts are still fetched.
                    if (pageCache.equals(string, pageCache
                            .getString(url))) {
                        if ("3".equals(CommonConfig.getAppType())) {
                            List<ServiceListDTO> cachedDTOS = GsonUtil.jsonToBean(string, new TypeToken<List<ServiceListDTO>>() {
                            }.getType());
                            doGetTodoCount(cachedDTOS);
                        }
                        return;
                    }
                    // The body is saved before it is parsed, so a body that then fails to parse is
                    // still cached; the exception only skips rendering.
                    pageCache.saveString(url, string);

                    List<ServiceListDTO> serviceDTOS = GsonUtil.jsonToBean(string, new TypeToken<List<ServiceListDTO>>() {
                    }.getType());

                    // showServiceList may append the 更多 tile to serviceDTOS itself, so the list
                    // passed on to doGetTodoCount already contains it.
                    showServiceList(serviceDTOS);
                    if ("3".equals(CommonConfig.getAppType())) {
                        doGetTodoCount(serviceDTOS);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public boolean onSysFail(JsonObject errorObj) {
                HomeNetErrorEvent netErrorEvent = new HomeNetErrorEvent();
                // The event carries this instance id and whether a cached copy exists for the same
                // URL.
                netErrorEvent.setInstanceId(getConfigDto().getInstanceId());
                String s = PageCache.get(mContext).getString(url);
                netErrorEvent.setHasCache(!TextUtils.isEmpty(s));
                EventBus.getDefault().post(netErrorEvent);

                return true;
            }

            @Override
            public boolean onFail(JsonObject failObj) {
                return true;
            }
        });
    }


    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    private RouterCallback commonServiceCallback = new RouterCallback<Boolean>() {
        @Override
        public void callback(Result<Boolean> result) {
            boolean refresh = result.getData();
            if (refresh) {
                getData();
            }
        }
    };

    /**
     * When a service is opened anywhere, its badge is cleared here: the first entry with the same
     * id gets type 0, then the whole grid is redrawn. Entries of type 4 are skipped so their to-do
     * counts remain. Any exception is swallowed and leaves the grid as it was.
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<ServiceListDTO>() {
        @Override
        public void callback(Result<ServiceListDTO> result) {
            try {
                ServiceListDTO data = result.getData();
                if (data == null) {
                    return;
                }
                if (mCommonServiceAdapter != null) {
                    List<ServiceListDTO> data1 = mCommonServiceAdapter.getData();
                    if (data1 == null) {
                        return;
                    }
                    for (ServiceListDTO serviceListDTO : data1) {
                        if (serviceListDTO.getRemindStyleType() == 4) {//待办项不改变
                            continue;
                        }

                        if (serviceListDTO.getId().equals(data.getId())) {
                            serviceListDTO.setRemindStyleType(0);
                            break;
                        }
                    }
                    mCommonServiceAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Fetches to-do counts and stamps them onto each service whose URL equals a count's URL,
     * setting type 4 with the count as content; if several counts match one URL, the last one
     * wins. The list is then rendered again, and because showServiceList skips type 4 items, the
     * counts survive its red-point pass.
     */
    private void doGetTodoCount(final List<ServiceListDTO> serviceList) {
        final String url = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker";
        AppHttpUtils.getJson(getActivity(), url, new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray data, JsonObject successObj) {
                hideLoadingView();
                if (data != null) {
                    List<TodoCountDTO> todoCountDTOList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());

                    for (int i = 0; i < serviceList.size(); i++) {
                        ServiceListDTO serviceListDTO = serviceList.get(i);
                        for (int j = 0; j < todoCountDTOList.size(); j++) {
                            TodoCountDTO todoCountDTO = todoCountDTOList.get(j);
                            if (todoCountDTO.getUrl().equals(serviceListDTO.getUrl())) {
                                // 4：待办数字角标
                                serviceListDTO.setRemindStyleType(4);
                                serviceListDTO.setRemindStyleContent(todoCountDTO.getCount());
                            }
                        }
                    }
                    showServiceList(serviceList);
                }
            }

            @Override
            public boolean onFail(JsonObject failObj) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject errorObj) {
                return true;
            }
        });
    }


    /**
     * 检测list是否包含更多按钮
     *
     * @param dataList
     * @return
     */
    public boolean isContainsMoreItem(List<ServiceListDTO> dataList) {
        // A linear scan; an empty list returns false.
        for (int index = 0; index < dataList.size(); index++) {
            ServiceListDTO item = dataList.get(index);
            if (item.getMore() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示服务类目数据
     */
    private void showServiceList(List<ServiceListDTO> serviceList) {
        // A null list renders as empty, or as only the 更多 tile when the flag is on.
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        // The flag is the string resource common_service_show_more compared with "true". The check
        // stops a list that already passed through here, like the one doGetTodoCount renders
        // again, from gaining a second 更多 tile.
        if (!isContainsMoreItem(serviceList) && "true".equals(getString(R.string.common_service_show_more))) {//配置开启了更多且列表中没有更多按钮时，加上更多跳转
            ServiceListDTO serviceListDTO = new ServiceListDTO();
            serviceListDTO.setMore(1);
            serviceListDTO.setName("更多");
            serviceList.add(serviceListDTO);
        }

        // Each item not of type 4 takes its badge from ServiceTipsWrapper, keyed by instance id
        // and item id. With no red point its type resets to 0, so on every render any badge the
        // tips store does not back is cleared.
        for (ServiceListDTO item : serviceList) {
            if (item.getRemindStyleType() == 4) {
                continue;
            }
            RedPointComponentDTO pointComponentDTO = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), item.getId());
            if (pointComponentDTO != null) {
                item.setRemindStyleType(pointComponentDTO.getRemindType());
                item.setRemindStylePicUrl(pointComponentDTO.getRemindPicId());
                item.setRemindStyleContent(pointComponentDTO.getRemindContent());
            } else {
                item.setRemindStyleType(0);
            }
        }
        // The adapter's data is replaced with this list, and the grid redraws from it.
        mCommonServiceAdapter.setNewData(serviceList);
    }
}
