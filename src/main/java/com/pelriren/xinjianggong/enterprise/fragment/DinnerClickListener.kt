/*
 * Runs the same pick-and-store flow for the meal option: the chosen entry's name is shown in the
 * tapped view, and its name and id are saved on publishProjectBean.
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

class DinnerClickListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.DinnerListBean>
        optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
            (view as TextView).setText(fragment.lists.getDinnerList().get(options1).getName())
            // Name and id are written as a pair, and a later pick overwrites both. If the picker
            // closes without a confirmed row, this callback does not run and the bean keeps its
            // earlier values.
            fragment.publishProjectBean.dinner = fragment.lists.getDinnerList().get(options1).getName()
            fragment.publishProjectBean.dinnerID = fragment.lists.getDinnerList().get(options1).getId()
        })
                .setTitleText("选择施工用餐")
                .setTitleColor(Color.parseColor("#666666"))
                .build()
        // Passing null for the second and third lists leaves the picker with a single column.
        optionsPickerView.setPicker(fragment.lists.getDinnerList(), null, null)
        optionsPickerView.show()
    }
}
