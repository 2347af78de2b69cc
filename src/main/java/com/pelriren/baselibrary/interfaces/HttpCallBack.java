/*
 * Base response handler that callers subclass. onResponse parses the body into ResultBaseBean,
 * then checks the status and whether the data string starts with a brace or a bracket. From that
 * it calls onStatusOk, onStatusOk4List, onlyStatusOk, onStatusFailure or onServerFailure. The
 * element type T is read by reflection from the subclass's generic superclass, so typed results
 * need a subclass such as new HttpCallBack<Foo>(){}. alwaysPerform closes the loading dialogs at
 * the end of onFailure and of every onResponse call that completes normally.
 */
package com.pelriren.baselibrary.interfaces;

import com.pelriren.baselibrary.bean.ResultBaseBean;
import com.pelriren.baselibrary.utils.ExceptionUtil;
import com.pelriren.baselibrary.utils.GsonUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.baselibrary.utils.ToastUtil;
import com.pelriren.baselibrary.widget.DialogUtil;
import com.pelriren.baselibrary.widget.MyProgressDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpCallBack<T> {
    /**
     * Set only by getRealClass, which recomputes it on each call; onResponse reads the type from
     * getRealType instead.
     */
    private Class<T> clazz;

    /**
     *
     *         判断1：是否访问成功
     *         判断2：是否服务器数据符合约定
     *         判断3：根据服务器返回的status给出相应的操作
     */

    /***
     * Called by a call when it fails to successfully interact with a
     * server.
     * <p>
     * <b>
     * URL请求失败的回调：如果还需其他操作，请重写
     */
    public void onFailure() {
        ToastUtil.showShort("网络连接失败");
        alwaysPerform();
    }

    /**
     * URL请求成功，但是返回的Json数据不符合约定
     *
     * @param responseStr
     */
    public void onServerFailure(String responseStr) {
        ToastUtil.showShort("返回数据格式错误");
        LogUtil.i("服务器数据不符合约定：" + responseStr);

    }

    /**
     * URL请求成功，且返回的Json数据符合约定
     * 如果别人需要在这个方法里实现数据的处理，请实现onSuccess()方法
     *
     * @param responseStr
     */
    public void onResponse(String responseStr) {
        /**如果重写了这个方法就会每个请求都会调，所以重写后要记得调super.onResponse();**/
        onSuccess(responseStr);
        // Parsing uses the original responseStr: onSuccess runs first but returns nothing, so it
        // cannot replace the string parsed here.
        ResultBaseBean baseBean = GsonUtil.string2Object(responseStr, ResultBaseBean.class);
        if (baseBean != null) {//服务器数据符合约定
            if (baseBean.getStatus() == 200) {//http访问成功
                // Null when the subclass does not fix T, e.g. a raw new HttpCallBack(){}; a status
                // 200 then goes straight to onlyStatusOk.
                if (getRealType() != null) {
                    LogUtil.i("这个 泛型 ：" + getRealType());
                    String data = baseBean.getData();
                    LogUtil.i("解密后的数据：" + data);
                    // Returning here keeps alwaysPerform from running a second time at the end of
                    // the method.
                    if (data == null) {
                        onlyStatusOk();
                        alwaysPerform();
                        return;
                    }
                    // A data string starting with neither a brace nor a bracket, such as a bare
                    // number, triggers no status callback; only alwaysPerform runs.
                    if (data.startsWith("{")) {//Json Object

                        onStatusOk(GsonUtil.string2Object(data, getRealType()));

                    } else if (data.startsWith("[")) {//Json array
                        List<T> list = new ArrayList<>();
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element must be a JSON object; an array like [1,2] throws
                                // JSONException, so onStatusOk4List is not reached and only
                                // alwaysPerform runs.
                                T t = GsonUtil.string2Object(jsonArray.getJSONObject(i).toString(), getRealType());
                                list.add(t);
                            }
                            onStatusOk4List(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {//对于不需要data或者xxxList的方法，就不用传T
                    onlyStatusOk();
                }
            } else {
                onStatusFailure(baseBean);
            }
        } else {
            onServerFailure(responseStr);
        }
        alwaysPerform();
    }


    /**
     * URL请求成功，但是返回的status为200：只回调一个Bean对象
     * 如果需要需要其他操作，调用此方法
     */
    public void onStatusOk(T t) {
        // Forwards only a null parse result to onlyStatusOk; an override that skips super loses
        // that fallback.
        if (t == null) {
            onlyStatusOk();
        }
    }

    /**
     * URL请求成功，但是返回的status为200：回调一个List
     * 如果需要需要其他操作，调用此方法
     */
    public void onStatusOk4List(List<T> list) {
        // An empty array "[]" arrives here as an empty list and is treated like a bare status 200.
        if (list == null || list.size() == 0) {//集合为空或不会存在，就什么也不做
            onlyStatusOk();
        }
    }

    /**
     * request URL。请求失败
     *
     * @param baseBean
     */
    public void onStatusFailure(ResultBaseBean baseBean) {
        // The status is checked as text, so any code beginning with 5, e.g. 500 or 503, shows a
        // generic toast; other codes show the server's message.
        if ((baseBean.getStatus() + "").startsWith("5")) {//服务器错误
            ToastUtil.showShort("请求失败");
        } else {
            ToastUtil.showShort(baseBean.getMessage());
        }
    }

    /**
     * URL请求成功。重写此方法会被最先调用，可用于处理数据，比如解密;注意调用super.onSuccess();
     *
     * @param responseStr
     */
    public void onSuccess(String responseStr) {

    }

    /**
     * URL请求成功，但是只返回了一个statu=200，没有其他字段
     */
    public void onlyStatusOk() {

    }


    private Class getRealClass() {
        try {
            clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
        return clazz;
    }

    private Type getRealType() {
        try {
            // Looks only at the direct superclass: if B extends A and A extends HttpCallBack<Foo>,
            // B's superclass A is not parameterized, the cast fails, and null results.
            return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return null;
        }
    }

    /**
     * 无论失败成功，都会执行的方法
     */
    public void alwaysPerform() {
        // Both dismiss calls run at the end of every request, so the loading and progress UIs
        // close whatever the outcome.
        DialogUtil.dismissLoadingDialog();
        MyProgressDialog.dismissProgressOnMainThread();
    }


}
