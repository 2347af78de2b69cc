/*
 * Tapping a stay field opens a one-column options picker over the fragment's stay list. Choosing
 * an item writes its name into the tapped TextView and copies its name and id into the fragment's
 * publish bean. The list is read from fragment.lists on each tap, and read again when the pick
 * lands.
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

/**
 * Opens a picker over getStayList(); the pick fills stay and stayID in publishProjectBean.
 */
class ZhusuListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.StayListBean>
        // options1 indexes the list given to setPicker; options2 and options3 stay unused because
        // only one column is set.
        optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
            (view as TextView).setText(fragment.lists.getStayList().get(options1).getName())
            fragment.publishProjectBean.stay = fragment.lists.getStayList().get(options1).getName()
            fragment.publishProjectBean.stayID = fragment.lists.getStayList().get(options1).getId()
        })
                .setTitleText("选择施工住宿")
                .setTitleColor(Color.parseColor("#666666"))
                .build()
        optionsPickerView.setPicker(fragment.lists.getStayList(), null, null)
        optionsPickerView.show()
    }
}
