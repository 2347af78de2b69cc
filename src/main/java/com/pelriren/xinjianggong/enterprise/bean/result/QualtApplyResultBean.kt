/*
 * Declares no properties of its own, only what DataBean provides.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class QualtApplyResultBean : DataBean()
