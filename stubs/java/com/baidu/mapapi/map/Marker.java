// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Immutable here, unlike the SDK's Marker, which setPosition can move.
 */
public final class Marker extends Overlay {
    private final LatLng position;
    private final String title;
    private final boolean draggable;

    Marker(LatLng position, String title, boolean draggable) {
        this.position = position;
        this.title = title;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public String toString() {
        return "Marker{title=" + title + ", position=" + position + "}";
    }
}
