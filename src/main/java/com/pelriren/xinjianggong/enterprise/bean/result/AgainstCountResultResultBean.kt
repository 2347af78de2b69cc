/*
 * DataBean carrying a single total count that defaults to zero.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

class AgainstCountResultResultBean : DataBean(){
    var total:Int = 0 //总数

}
