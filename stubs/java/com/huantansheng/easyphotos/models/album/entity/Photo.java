// Stand-in for EasyPhotos (com.huantansheng.easyphotos): one picked image file.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

import java.io.Serializable;

public class Photo implements Serializable {
    public String name;
    public transient Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public String type;
    public boolean selectedOriginal;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equalsIgnoreCase(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return "Photo{name='" + name + "', uri='" + uri + "', path='" + path + "', time=" + time
                + ", width=" + width + ", height=" + height + ", size=" + size + ", type='" + type + "'}";
    }
}
