/*
 * Displays the fixed activity_check_submit layout and does nothing else: it sets no listeners and
 * loads no data.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.xinjianggong.enterprise.R

class CheckSubmitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_submit)
    }
}
