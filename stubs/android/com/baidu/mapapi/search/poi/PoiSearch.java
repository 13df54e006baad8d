// Stand-in for the Baidu map search SDK (not served by any registry): searches the places listed in pois.tsv beside it.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * pois.tsv (a classpath resource in this package) holds one place a line: name, address, city,
 * latitude, longitude and (optional) its categories, tab-separated; \\uXXXX escapes in the
 * categories stand for non-ASCII letters. A place matches when its name or its categories contain
 * the keyword (ignoring case; an empty keyword matches all) and, for searchNearby, lies within the
 * radius (metres) of the location, for searchInCity, its city starts with the given city (ignoring
 * case). Results come near to far (searchNearby with distance_from_near_to_far), one page of
 * pageCapacity at pageNum (from 0), delivered on the main looper; RESULT_NOT_FOUND (and no places)
 * when nothing matches.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<>();
        for (String[] row : readPlaces()) {
            PoiInfo info = toPoiInfo(row);
            double distance = DistanceUtil.getDistance(center, info.location);
            if (matches(row, info, option.keyword) && distance >= 0 && distance <= option.radius) {
                found.add(info);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location));
                }
            });
        }
        deliver(found, option.pageCapacity, option.pageNum);
    }

    public void searchInCity(PoiCitySearchOption option) {
        String city = option.city == null ? "" : option.city.toLowerCase(Locale.ROOT);
        List<PoiInfo> found = new ArrayList<>();
        for (String[] row : readPlaces()) {
            PoiInfo info = toPoiInfo(row);
            if (matches(row, info, option.keyword) && row[2].toLowerCase(Locale.ROOT).startsWith(city)) {
                found.add(info);
            }
        }
        deliver(found, option.pageCapacity, option.pageNum);
    }

    /**
     * Only drops the listener, so results already posted are then discarded.
     */
    public void destroy() {
        listener = null;
    }

    private static boolean matches(String[] row, PoiInfo info, String keyword) {
        if (keyword == null) {
            return true;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        return info.name.toLowerCase(Locale.ROOT).contains(k)
                || (row.length > 5 && unescape(row[5]).toLowerCase(Locale.ROOT).contains(k));
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }

    private static PoiInfo toPoiInfo(String[] row) {
        PoiInfo info = new PoiInfo();
        info.name = row[0];
        info.address = row[1];
        info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
        return info;
    }

    private static List<String[]> readPlaces() {
        List<String[]> rows = new ArrayList<>();
        InputStream in = PoiSearch.class.getResourceAsStream("pois.tsv");
        if (in == null) {
            return rows;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.split("\t"));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rows;
    }

    private void deliver(List<PoiInfo> found, int pageCapacity, int pageNum) {
        int from = Math.min(found.size(), pageCapacity * pageNum);
        int to = Math.min(found.size(), from + pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, to));
        final PoiResult result = page.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
