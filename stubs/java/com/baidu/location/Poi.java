// Stand-in for the Baidu location SDK (com.baidu.location): a place near a location fix.
package com.baidu.location;

public final class Poi {
    private final String id;
    private final String name;
    private final String addr;

    public Poi(String id, String name, String addr) {
        this.id = id;
        this.name = name;
        this.addr = addr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
