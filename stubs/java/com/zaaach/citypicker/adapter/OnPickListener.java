// Stand-in for CityPicker (com.zaaach.citypicker): the picker's callbacks to the app.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    /** The picker asks the app for the current city; the app answers with CityPicker.locateComplete. */
    void onLocate();

    void onCancel();
}
