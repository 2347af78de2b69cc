/*
 * Holds an uploaded file's URL and name, both empty strings until set.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import com.pelriren.baselibrary.bean.DataBean

/**
 * 文件上传结果：fileUrl 为上传后的访问地址
 */
class UploadFileResultBean : DataBean() {
    var fileUrl: String = ""
    var fileName: String = ""
}
