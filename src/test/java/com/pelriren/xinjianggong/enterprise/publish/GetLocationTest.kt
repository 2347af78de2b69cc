/*
 * Tests GetLocationActivity, the map screen the publish wizard opens to set a project's location.
 * One test picks a city in the CityPicker dialog, searches a place there and returns a row to the
 * description tab. The other checks that the location client is stopped both after the first fix
 * and when the screen closes early. Private state is read by reflection through locationClient.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.Manifest
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.baidu.location.LocationClient
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.GetLocationActivity
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.zaaach.citypicker.model.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GetLocationTest : PublishBase() {

    @Test
    fun cityFromPickerThenSearchThenRow() {
        signIn()
        val act = wizard()
        describe(act) { screen ->
            click(screen.v(R.id.tv_location))
            // Tapping tv_location shows the city picker as a DialogFragment tagged "CityPicker".
            val picker = (screen.supportFragmentManager.findFragmentByTag("CityPicker") as DialogFragment).requireView()
            type(picker.findViewById(com.zaaach.citypicker.R.id.cp_search_box), "克拉玛依")
            val cities = picker.findViewById<ListView>(com.zaaach.citypicker.R.id.cp_city_list)
            // The search box filters the adapter, so the city's position is found by name among
            // the City items instead of being fixed.
            val pos = (0 until cities.adapter.count).first { (cities.adapter.getItem(it) as? City)?.name == "克拉玛依" }
            cities.performItemClick(null, pos, 0)
            // Picking a city reloads poiList for that city, and the location text changes to the
            // city name.
            waitFor { screen.poiList.firstOrNull()?.city == "克拉玛依市" }
            assertEquals("克拉玛依市", text(screen.v(R.id.tv_location)))

            val search = screen.v<EditText>(R.id.et_location)
            type(search, "人民广场")
            // The search runs on the IME search action, not on each typed character.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor { screen.poiList.getOrNull(1)?.name == "克拉玛依市人民广场" }
            // Tapping row 1 hands that place back to the wizard, which fills the address, area
            // code and city of publishProjectBean.
            item(screen.v(R.id.rv_poi), 1)
        }
        val info = act.tab<ProjectInstructionFragment>()
        assertEquals("新疆维吾尔自治区克拉玛依市克拉玛依区世纪大道", text(info.v(R.id.tv_location_detail)))
        assertEquals("新疆维吾尔自治区克拉玛依市", text(info.v(R.id.tv_get_location)))
        assertEquals("650203", info.publishProjectBean.areaCode.toString())
        assertEquals("克拉玛依市", info.publishProjectBean.city)
    }

    /**
     * Reads the private mLocationClient field so the test can ask whether locating is still
     * running.
     */
    private fun GetLocationActivity.locationClient() =
        GetLocationActivity::class.java.getDeclaredField("mLocationClient").apply { isAccessible = true }.get(this) as LocationClient

    @Test
    fun locatingStopsAfterTheFirstFixAndWithTheScreen() {
        shadowOf(MyApplication.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Left before the device reports: no fix lands in the closed screen.
        val left = Robolectric.buildActivity(GetLocationActivity::class.java).create()
        left.destroy()
        settle()
        assertFalse(left.get().locationClient().isStarted)
        assertTrue(left.get().poiList.isEmpty())
        // The first fix is the last: later ones would move the map away from what the user searched.
        val act = Robolectric.buildActivity(GetLocationActivity::class.java).setup().get()
        waitFor { act.poiList.isNotEmpty() }
        assertFalse(act.locationClient().isStarted)
    }
}
