// Stand-in for CityPicker (com.zaaach.citypicker): the city the app reports as the current one.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
