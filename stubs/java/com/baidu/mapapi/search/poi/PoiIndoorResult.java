// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a POI search answer kind the stand-in never gives.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
