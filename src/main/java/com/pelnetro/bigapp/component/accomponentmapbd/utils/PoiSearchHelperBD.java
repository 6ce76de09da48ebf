/*
 * Runs Baidu nearby POI searches and converts the results into a PoiSearchResultDTO for an
 * OnPoiSearchListener. poiSearch destroys any earlier PoiSearch, creates a new one and registers a
 * result listener. It then fills a PoiNearbySearchOption with centre, radius, page size, keyword
 * and page number and sends searchNearby. When the result arrives, the listener maps each non-null
 * PoiInfo through getPoiItemDTO, rebuilds a PoiQuery from the same option object, adds the total
 * page count and calls onSuccess; a null or failed result calls onError. The listener reads the
 * option only after this method has filled it, so the reported query matches the request.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************
 * 功能描述：百度其他poi查询位置封装
 **************************************************************************
 */
public class PoiSearchHelperBD {
    private static final int LBS_FAIL = 2;
    private Activity activity;
    private Context context;
    /**
     * Called without a null check from the result listener, so it must be non-null whenever a
     * search is running.
     */
    private OnPoiSearchListener onPoiSearchListener;

    /**
     * 构造函数
     *
     * @param activity
     * @param onPoiSearchListener
     */
    public PoiSearchHelperBD(Activity activity,
                             OnPoiSearchListener onPoiSearchListener) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.onPoiSearchListener = onPoiSearchListener;
    }
    /**
     * @desc:自定义变量
     */
    PoiSearch poiSearch;
    /**
    * @desc:查询poi信息的具体实现
    * @param searchValue 查询值的信息
    * @param latitude   纬度
    * @param longitude      经度
    * @param zoom   查询范围
    * @param pageNumber 当前页
    * @param pageSize   每页数量
     */
    public void poiSearch(String searchValue,double latitude,double longitude,int zoom,int pageNumber,int pageSize) {
        // 创建PoiSearch实例
        if (poiSearch != null) {
            // Destroying the previous instance means only the latest search stays alive and can
            // deliver results.
            poiSearch.destroy();
        }
        // A fresh instance per call, so each search has its own listener bound to this call's
        // arguments.
        poiSearch = PoiSearch.newInstance();
        //初始化檢索參數
        PoiNearbySearchOption poiNearbySearchOption=new PoiNearbySearchOption();

        // 设置poi检索监听者；
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            // A null result or any error code other than NO_ERROR goes to onError.
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // 获取POI检索结果
                if (poiResult == null
                        || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //没有找到检索结果
                    onPoiSearchListener.onError();
                    // Nothing further is reported after onError, so the listener gets exactly one
                    // of onError or onSuccess per result.
                    return;
                }
                PoiSearchResultDTO poiSearchResultDTO = new PoiSearchResultDTO();
                // When the SDK returns no POI list, pois is set to null rather than an empty list.
                List<PoiItemDTO> poiItemDTOList =getPoiItemDTOs(poiResult.getAllPoi());
                poiSearchResultDTO.setPois(poiItemDTOList);
                // The query is rebuilt from the option object the request used, so the caller gets
                // the centre, page and size that were sent.
                PoiQuery poiQuery = getPoiQuery(poiNearbySearchOption,searchValue);
                poiSearchResultDTO.setQuery(poiQuery);
                // Total page count from the SDK, which callers can use to decide whether to ask
                // for the next pageNumber.
                poiSearchResultDTO.setPageCount(poiResult.getTotalPageNum());
                onPoiSearchListener.onSuccess(poiSearchResultDTO);

            }

            // Detail and indoor results are not handled; only nearby list results reach the
            // listener.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // 获取Place详情页检索结果
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailVResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
        //// 重新组装查询信息；
        poiNearbySearchOption.location(new LatLng(latitude, longitude));//设置 中心点
        // The zoom argument is used directly as the search radius in metres.
        poiNearbySearchOption.radius(zoom);//设置 检索半径，单位米
        poiNearbySearchOption.pageCapacity(pageSize);//设置 每页容量
        // An empty or null search value is replaced by the fixed keyword 生活服务, but the returned
        // query's key keeps the caller's value, or empty text for null.
        if(StringUtil.isEmpty(searchValue)){
            //设置 查询值
            poiNearbySearchOption.keyword("生活服务");
        }else{
            //设置 查询值
            poiNearbySearchOption.keyword(searchValue);
        }
        //设置 当前页
        poiNearbySearchOption.pageNum(pageNumber);

        // The request is asynchronous; results come back through the listener set above.
        poiSearch.searchNearby(poiNearbySearchOption);// 发起检索请求
    }

    /*
    将百度获取的poi集合对象转换成通用的poi对象集合返回
    */
    private List<PoiItemDTO> getPoiItemDTOs(final List<PoiInfo> baiduPoiDTOList) {
        // A null list maps to null, not to an empty list.
        if (baiduPoiDTOList == null) {
            return null;
        }
        List<PoiItemDTO> result = new ArrayList<>();
        /*
        遍历百度获取的poi集合对象
         */
        for (PoiInfo baiduPoi : baiduPoiDTOList) {
            PoiItemDTO poiItemDTO = getPoiItemDTO(baiduPoi);
            // Null entries are skipped, so the result can be shorter than the input.
            if (poiItemDTO != null) {
                result.add(poiItemDTO);
            }
        }
        return result;
    }
    /*
   将百度检索参数转换成通用的查询对象
   */
    private PoiQuery getPoiQuery(PoiNearbySearchOption baiduPoiQuery,String searchValue) {
        PoiQuery query = new PoiQuery();
        //城市编码
        query.setCity("");
        if (baiduPoiQuery.mLocation != null) {
            query.setLatitude(baiduPoiQuery.mLocation.latitude);
            query.setLongitude(baiduPoiQuery.mLocation.longitude);
        }
        query.setPageNum(baiduPoiQuery.mPageNum);
        // Pages count from zero: pageNumber 0 gives firstPage true, and 1 gives false.
        query.setFirstPage(baiduPoiQuery.mPageNum == 0);
        query.setPageSize(baiduPoiQuery.mPageCapacity);
        //范围 自定义搜索类型编码
        query.setQueryString("");
        // A null search value becomes empty text so the key is never null.
        if (null == searchValue) {
            query.setKey("");
        } else {
            query.setKey(searchValue);
        }
        return query;
    }

    /*
    将百度获取的poi对象转换成通用的poi对象返回
    */
    private PoiItemDTO getPoiItemDTO(PoiInfo baiduPoiDTO) {
        // A null entry returns null, which getPoiItemDTOs drops.
        if (baiduPoiDTO == null) {
            return null;
        }
        PoiItemDTO poiItemDTO = new PoiItemDTO();
        // AdCode, cityCode and email are not taken from PoiInfo, so they are blank.
        poiItemDTO.setAdCode("");
        poiItemDTO.setAdName(baiduPoiDTO.getArea());
        poiItemDTO.setCityCode("");
        poiItemDTO.setCityName(baiduPoiDTO.getCity());
        poiItemDTO.setEmail("");
        // Coordinates are set only when the POI has a location; otherwise they keep the DTO
        // defaults.
        if (baiduPoiDTO.getLocation() != null) {
            poiItemDTO.setLatitude(baiduPoiDTO.getLocation().latitude);
            poiItemDTO.setLongitude(baiduPoiDTO.getLocation().longitude);
        }
        poiItemDTO.setPostcode(baiduPoiDTO.getPostCode());
        poiItemDTO.setProvinceName(baiduPoiDTO.getProvince());
        // The POI's address is used as the snippet text.
        poiItemDTO.setSnippet(baiduPoiDTO.getAddress());
        poiItemDTO.setTel(baiduPoiDTO.getPhoneNum());
        poiItemDTO.setTitle(baiduPoiDTO.getName());
        return poiItemDTO;
    }
}
