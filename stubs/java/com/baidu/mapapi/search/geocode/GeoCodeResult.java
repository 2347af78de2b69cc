// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a forward geocoding answer (the app asks none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
