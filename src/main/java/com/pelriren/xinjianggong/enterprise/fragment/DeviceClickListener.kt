/*
 * Lets the user pick a device from the fragment's device list and records it in
 * publishProjectBean. A new picker is built on every click, so it shows the list's contents as
 * they are at that moment.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.MyOptionsPickerBuilder
import com.pelriren.baselibrary.widget.MyOptionsPickerView
import com.pelriren.xinjianggong.enterprise.bean.result.SelectOptionCollectionResultBean

class DeviceClickListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        val list: MutableList<SelectOptionCollectionResultBean.DeviceListBean> = ArrayList<SelectOptionCollectionResultBean.DeviceListBean>()
        val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.DeviceListBean>
        // The callback casts the clicked view to TextView, so this listener must only be attached
        // to a TextView. options1 is the confirmed row, and both the name and the id are taken
        // from that one entry.
        optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
            (view as TextView).setText(fragment.lists.getDeviceList().get(options1).getName())
            fragment.publishProjectBean.device = fragment.lists.getDeviceList().get(options1).getName()
            fragment.publishProjectBean.deviceID = fragment.lists.getDeviceList().get(options1).getId()
        })
                .setTitleText("选择设备")
                .setTitleColor(Color.parseColor("#666666"))
                .build()
        optionsPickerView.setPicker(fragment.lists.getDeviceList(), null, null)
        optionsPickerView.show()
    }
}
