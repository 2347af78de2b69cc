package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.pelriren.baselibrary.utils.DateUtil
import java.util.Date

/**
 * Writes the picked date (yyyy-MM-dd) into the date field that opened the picker.
 */
class TimeSelectHandler(private val view: View) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        (view as TextView).text = DateUtil.getDateSimpleString(date)
    }
}
