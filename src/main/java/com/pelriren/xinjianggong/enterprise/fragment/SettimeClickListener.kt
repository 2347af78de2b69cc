/*
 * Chooses either a settlement time or a settlement cycle for the project, depending on whether the
 * cb_01 checkbox in the fragment's view is checked. Both branches relabel tv_settime and build a
 * one-column picker over the matching list in fragment.lists. On confirm, each writes the chosen
 * name into the tapped TextView and the name and id into publishProjectBean. The checkbox is read
 * at click time, so toggling it changes which list the next tap opens.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.widget.MyOptionsPickerBuilder
import com.pelriren.baselibrary.widget.MyOptionsPickerView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.SelectOptionCollectionResultBean

class SettimeClickListener(private val fragment: ProjectPlanFragment) : CustomOnClickListener<Any>() {
    override fun onCustomClick(view: View?) {
        // fragment.view!! throws if the fragment's view has not been created or has already been
        // destroyed, so this must only run while the fragment's layout exists.
        val ck: CheckBox = fragment.view!!.findViewById(R.id.cb_01)
        // Checked: pick a settlement time; otherwise pick a settlement cycle
        if (ck.isChecked) {
            val tvSettime: TextView = fragment.view!!.findViewById(R.id.tv_settime)
            tvSettime.text = "结算时间"
            val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.SetimeListBean>
            optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
                (view as TextView).setText(fragment.lists.getSetimeList().get(options1).getName())
                // Only the setime pair is written here; any secycle values picked earlier stay on
                // the bean.
                fragment.publishProjectBean.setimeID = fragment.lists.getSetimeList().get(options1).getId()
                fragment.publishProjectBean.setime = fragment.lists.getSetimeList().get(options1).getName()
            })
                    .setTitleText("选择结算时间")
                    .setTitleColor(Color.parseColor("#666666"))
                    .build()
            optionsPickerView.setPicker(fragment.lists.getSetimeList(), null, null)
            optionsPickerView.show()
        } else {
            val tvSettime: TextView = fragment.view!!.findViewById(R.id.tv_settime)
            tvSettime.text = "结算时间"
            val optionsPickerView: MyOptionsPickerView<SelectOptionCollectionResultBean.SecycleListBean>
            optionsPickerView = MyOptionsPickerBuilder(fragment.getContext(), OnOptionsSelectListener { options1, options2, options3, v ->
                (view as TextView).setText(fragment.lists.getSecycleList().get(options1).getName())
                // Likewise, only the secycle pair is set, leaving any earlier setime values in
                // place.
                fragment.publishProjectBean.secycleID = fragment.lists.getSecycleList().get(options1).getId()
                fragment.publishProjectBean.secycle = fragment.lists.getSecycleList().get(options1).getName()
            })
                    .setTitleText("选择结算时间")
                    .setTitleColor(Color.parseColor("#666666"))
                    .build()
            optionsPickerView.setPicker(fragment.lists.getSecycleList(), null, null)
            optionsPickerView.show()
        }
    }
}
