/*
 * Shows a one-column option picker over the fragment's area unit list when a field is tapped, then
 * writes the chosen entry back. On confirm, the entry's name goes into the tapped TextView and
 * into publishProjectBean, with its id stored beside it, so what the form shows and what the bean
 * holds stay in step.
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

class AreaUnitClickListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        val list: MutableList<SelectOptionCollectionResultBean.AreaUnitListBean> = ArrayList<SelectOptionCollectionResultBean.AreaUnitListBean>()
        val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.AreaUnitListBean>
        optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
            (view as TextView).setText(fragment.lists.getAreaUnitList().get(options1).getName())
            fragment.publishProjectBean.areaUnit = fragment.lists.getAreaUnitList().get(options1).getName()
            fragment.publishProjectBean.areaUnitID = fragment.lists.getAreaUnitList().get(options1).getId()
        })
                .setTitleText("选择量级单位")
                .setTitleColor(Color.parseColor("#666666"))
                .build()
        // Only the first level is given, so options1 is a row index into this same list. The
        // callback reads the list again at confirm time, so it relies on the list not being
        // replaced while the picker is open.
        optionsPickerView.setPicker(fragment.lists.getAreaUnitList(), null, null)
        optionsPickerView.show()
    }
}
