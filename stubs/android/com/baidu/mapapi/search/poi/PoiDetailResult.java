// Stand-in for the Baidu map search SDK (not served by any registry): a place's details (never delivered by this stand-in).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
