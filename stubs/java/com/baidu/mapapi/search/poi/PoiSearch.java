/*
 * Stand-in for the Baidu search SDK (not served by any registry): the nearby POI search answers from
 * a local JSON file named by the system property "bd.poi.file" (an array of {name, address, tag,
 * province, city, area, postCode, phoneNum, latitude, longitude}); no file, no results. See README
 * "Stand-ins and replacements".
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * The places within the radius whose name, address or tag holds the keyword, nearest first,
     * one page of them; the answer comes on the main thread.
     */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        final List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : load()) {
            if (matches(poi, option.mKeyword) && distance(option, poi) <= option.mRadius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(option, a), distance(option, b));
            }
        });
        int from = Math.min(found.size(), option.mPageNum * option.mPageCapacity);
        int to = Math.min(found.size(), from + option.mPageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)),
                (found.size() + option.mPageCapacity - 1) / option.mPageCapacity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static List<PoiInfo> load() {
        String file = System.getProperty("bd.poi.file");
        if (file == null) {
            return Collections.emptyList();
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            return Arrays.asList(new Gson().fromJson(in, PoiInfo[].class));
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword == null || contains(poi.name, keyword) || contains(poi.address, keyword) || contains(poi.tag, keyword);
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** Metres between the search centre and the place (haversine). */
    private static double distance(PoiNearbySearchOption option, PoiInfo poi) {
        double lat1 = Math.toRadians(option.mLocation.latitude);
        double lat2 = Math.toRadians(poi.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(poi.longitude - option.mLocation.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
