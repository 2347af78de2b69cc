/*
 * Lets the user choose a material from the fragment's material list and stores the choice in
 * publishProjectBean. The tapped view then shows the chosen name.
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

class MaterialClickListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        val list: MutableList<SelectOptionCollectionResultBean.MaterialListBean> = ArrayList<SelectOptionCollectionResultBean.MaterialListBean>()
        val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.MaterialListBean>
        // options1 indexes getMaterialList() as read at confirm time, which is the same list
        // handed to setPicker below. The name and id therefore come from the row the user saw.
        optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
            (view as TextView).setText(fragment.lists.getMaterialList().get(options1).getName())
            fragment.publishProjectBean.material = fragment.lists.getMaterialList().get(options1).getName()
            fragment.publishProjectBean.materialID = fragment.lists.getMaterialList().get(options1).getId()
        })
                .setTitleText("选择材料")
                .setTitleColor(Color.parseColor("#666666"))
                .build()
        optionsPickerView.setPicker(fragment.lists.getMaterialList(), null, null)
        // The bean is written only from the callback above, when a row is confirmed, not by this
        // call.
        optionsPickerView.show()
    }
}
