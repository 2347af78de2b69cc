/*
 * Shows the contract demo layout as a static screen with no data binding or click handling of its
 * own.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.xinjianggong.enterprise.R

class ContractDemoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_demo)
        initView()
        setListeners()
    }

    private fun initView() {
    }

    private fun setListeners() {
    }
}
