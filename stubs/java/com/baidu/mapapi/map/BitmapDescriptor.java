// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker image (a resource id here).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
