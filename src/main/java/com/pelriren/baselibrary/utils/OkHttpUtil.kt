package com.pelriren.baselibrary.utils

import android.net.Uri
import com.pelriren.baselibrary.BaseApplication
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class OkHttpUtil {

    companion object {
        @Throws(IOException::class)
        fun getFileRequestBody(uri: Uri): RequestBody? {
            // Reads the whole stream into memory. The result is null when the resolver gives no
            // stream.
            val bytes = BaseApplication.application.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            return bytes?.toRequestBody("image/*".toMediaType())
        }
    }

}
