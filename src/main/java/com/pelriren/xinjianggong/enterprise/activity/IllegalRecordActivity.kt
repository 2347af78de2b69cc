/*
 * Sets the screen title and passes initViewPager two tab labels. The labels pair by index with
 * IllegalRecordEstablishFragment and IllegalRecordCancelFragment, so the two lists must keep the
 * same order.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import com.pelriren.baselibrary.activity.BaseFragmentActivity
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordCancelFragment
import com.pelriren.xinjianggong.enterprise.fragment.IllegalRecordEstablishFragment

class IllegalRecordActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("违规记录")
        initViewPager(listOf("已成立", "已撤销"), listOf<BaseFragment>(
            IllegalRecordEstablishFragment(),
            IllegalRecordCancelFragment()
        ))
    }
}
