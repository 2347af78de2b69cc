/*
 * Static helpers that send HTTP requests through one shared OkHttp client: a form POST built from
 * a JSON string, a plain GET, and a multipart file upload. Each request carries an Authorization
 * header read from shared preferences under the login key. Calls are enqueued asynchronously, so
 * each method returns before the server answers. OkHttp runs its callbacks on a background thread,
 * and every result is moved onto the Android main thread before it reaches the optional
 * HttpCallBack. If building the request throws, the error is only logged and no callback runs.
 */
package com.pelriren.baselibrary.utils;

import com.pelriren.baselibrary.constant.SharePreferenceKeys;
import com.pelriren.baselibrary.interfaces.HttpCallBack;
import com.pelriren.baselibrary.widget.MyProgressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Action: the util to deal with http request
 */
public class HttpUtil {
    /**
     * MIME types parsed once at class load; MediaType.get throws on a malformed string, which
     * would stop the class from initializing.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MULTIPART = MediaType.get("multipart/form-data; charset=utf-8");

    /**
     * One client for every call, so connections and threads are pooled. Connect waits up to 20 s;
     * reads and writes wait up to 30 s each.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * @Action: create the request and send message to the server
     */
    public static void post(String url, String paras) {
        // With no callback, the response is only written to the log.
        post(url, paras, null);
    }

    public static void post(String url, String paras, HttpCallBack httpCallBack) {
        try {
            LogUtil.i("网络访问地址：" + url + "；参数：" + paras);

            // Each top-level key becomes one form field holding its value's toString. For example,
            // {"id":5,"tags":["a"]} is sent as id=5 and tags=["a"], url-encoded. Nested objects
            // and arrays are sent as JSON text, and {} gives an empty form body.
            JSONObject jsonObject = GsonUtil.toJSONObject(paras);
            Iterator<String> iterator = jsonObject.keys();
            FormBody.Builder formBuilder = new FormBody.Builder();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A failing key is logged and left out, so the remaining fields are still sent.
                try {
                    formBuilder.add(key, jsonObject.get(key).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            RequestBody requestBody = formBuilder.build();

            // The token comes back from preferences as Object and is cast to String. A stored
            // value of another type throws ClassCastException, which the outer catch logs. When
            // nothing is stored, the default passed here is used.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", (String) SharePreferenceUtil.get(SharePreferenceKeys.Companion.getLOGIN(), ""))
                    .post(requestBody)
                    .build();

            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("网络连接失败!");
                    if (httpCallBack != null) {
                        // Subscribing on the main thread makes the single emitted item, and so the
                        // consumer, run there. This lets the callback touch views. The emitted
                        // value itself is ignored.
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        httpCallBack.onFailure();
                                    }
                                });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i("POST请求对应的URL为：" + url);
                    LogUtil.i("服务器返回的状态为：" + response.code());
                    // string() reads the whole body and closes it, so it can be read only once.
                    // The status code is logged but not checked: error responses also reach
                    // onResponse with their body text.
                    final String result = response.body().string();
                    LogUtil.i("服务器返回的结果为：" + result);
                    if (httpCallBack != null) {
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        httpCallBack.onResponse(result);
                                    }
                                });
                    }

                }
            };
            // enqueue returns at once, and the response arrives later on an OkHttp thread.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // This catch covers failures while building the request, such as an invalid URL
            // rejected by Request.Builder.url. In that case neither onFailure nor onResponse is
            // called.
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }

    /**
     * @Action: send a GET request to the given url
     */
    public static void get(String url, HttpCallBack httpCallBack) {
        try {
            LogUtil.i("网络访问地址：" + url);
            // No method is set, so Request.Builder sends a GET with no body. The same
            // Authorization header as the POST is added.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", (String) SharePreferenceUtil.get(SharePreferenceKeys.Companion.getLOGIN(), ""))
                    .build();

            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("网络连接失败!");
                    if (httpCallBack != null) {
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        httpCallBack.onFailure();
                                    }
                                });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i("GET请求对应的URL为：" + url);
                    LogUtil.i("服务器返回的状态为：" + response.code());
                    final String result = response.body().string();
                    LogUtil.i("服务器返回的结果为：" + result);
                    if (httpCallBack != null) {
                        // Same main-thread hop as the POST path, so callers get identical
                        // threading for both methods.
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        httpCallBack.onResponse(result);
                                    }
                                });
                    }
                }
            };
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }

    /**
     * @Action : upload the file
     */
    public static void uploadFile(String url, File file, HttpCallBack back) {
        try {
            LogUtil.i("这个文件的地址为：" + file.getPath());
            // Passes the absolute path and the bare file name, and the name becomes the filename
            // of the multipart part. A null file throws here and is only logged.
            uploadFile(url, file.getAbsolutePath(), file.getName(), back);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }

    public static void uploadFile(String url, String filePath, String fileName, HttpCallBack httpCallBack) {
        try {
            // The progress dialog is shown before the request is built. It is dismissed later,
            // inside the main-thread consumers below.
            MyProgressDialog.showMessage("文件上传中...");
            LogUtil.i("网络访问地址：" + url + "；参数：" + filePath);
            // A single form part named "file" is added. The file body is read when OkHttp writes
            // the request, not here. A missing or unreadable file therefore shows up as an
            // IOException in onFailure rather than in the catch below.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart(
                            "file",
                            fileName,
                            RequestBody.create(new File(filePath), MediaType.parse("multipart/form-data"))
                    ).build();
            Request request = new Request.Builder()
                    .addHeader("Authorization", (String) SharePreferenceUtil.get(SharePreferenceKeys.Companion.getLOGIN(), ""))
                    .url(url).post(multipartBody)
                    .build();
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("网络连接失败(文件上传)!");
                    // Logs the reason under a tag, unlike the plain message logged for the other
                    // request types.
                    LogUtil.e("上传失败原因", e.getLocalizedMessage());
                    if (httpCallBack != null) {
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        // The callback runs first and the dialog is closed
                                        // afterwards, both on the main thread. This runs only when
                                        // a callback was supplied.
                                        httpCallBack.onFailure();
                                        MyProgressDialog.dismissProgress();
                                    }
                                });
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i("服务器返回的状态为(文件上传)：" + response.code());
                    // As in the other requests, the body is read fully and the status code is not
                    // checked before the text is passed on.
                    final String result = response.body().string();
                    LogUtil.i("服务器返回的结果为(文件上传)：" + result);

                    if (httpCallBack != null) {
                        Flowable.fromArray(1).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Throwable {
                                        // The result is delivered before the dialog is dismissed,
                                        // so the callback runs while the dialog is still showing.
                                        httpCallBack.onResponse(result);
                                        MyProgressDialog.dismissProgress();
                                    }
                                });
                    }
                }
            };
            // Queued on the shared client, so the upload uses the same 30 s write timeout as other
            // requests.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // Failures before enqueueing are only logged, and no callback is invoked for them.
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }

    }
}
