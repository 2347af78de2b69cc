/*
 * Base click listener that closes the soft keyboard unless the view is an EditText. It drops
 * clicks that come within 400 ms of the previous one and runs interceptors before the click
 * handlers. On each click the single interceptor and the list are merged into a fresh list, with
 * the single one first. If one returns true, afterInterceptor runs in place of onClick(v, t) and
 * onCustomClick(v); otherwise those two run in that order with the stored payload t.
 */
package com.pelriren.baselibrary.listener;

import android.view.View;
import android.widget.EditText;

import com.pelriren.baselibrary.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有3点功能：1.拦截 2.点击处理 3.携带参数
 *
 */
public abstract class CustomOnClickListener<T> implements View.OnClickListener {
    /**
     * Time of the last click, accepted or not; starting at 0 lets the very first click through.
     */
    private long firstTime = 0, secondTime = 0;
    private OnClickInterceptor onClickInterceptor;
    private List<OnClickInterceptor> onClickInterceptors = new ArrayList<>();
    private T t;//注意范型

    public CustomOnClickListener() {
    }

    public CustomOnClickListener(OnClickInterceptor onClickInterceptor) {
        this.onClickInterceptor = onClickInterceptor;
    }

    public CustomOnClickListener(T t) {
        this.t = t;
    }

    /**
     * Copies the given interceptors into this listener's own list, so later changes to the
     * caller's list have no effect here.
     */
    public CustomOnClickListener(List<OnClickInterceptor> onClickInterceptors) {
        this.onClickInterceptors.addAll(onClickInterceptors);
    }

    @Override
    public final void onClick(View v) {

        // Runs before the double-click check, so the keyboard also closes for clicks that are then
        // dropped.
        if (v != null && !(v instanceof EditText)) {
            KeyBoardUtil.closeKeyboard(v, v.getContext());
        }

        secondTime = System.currentTimeMillis();

        List<OnClickInterceptor> temp = new ArrayList<>();
        if (onClickInterceptor != null) {
            temp.add(onClickInterceptor);
        }
        temp.addAll(onClickInterceptors);
        // Clicks at 1000, 1300 and 1800 ms: 300 ms is too soon, so the second is dropped, but
        // firstTime still moves to 1300, so 1800 is 500 ms later and accepted.
        if ((secondTime - firstTime) > 400) {// 判断是否双击
            firstTime = secondTime;
            if (temp.size() == 0) {//不拦截，处理自己的业务，且携带参数
                onClick(v, t);
                onCustomClick(v);
            } else {
                for (OnClickInterceptor interceptor : temp) {
                    // The first interceptor returning true ends the loop; later ones are not
                    // called.
                    if (interceptor.interceptor()) {//成功拦截
                        afterInterceptor();
                        return;
                    }
                }
                onClick(v, t);
                onCustomClick(v);
            }

        } else {
            //双击就只取消，不走后续点击事件
            firstTime = secondTime;
        }
    }

    /**
     * 请注意此方法：【点击】后续会走点击方法
     * <p>
     */
    public abstract void onCustomClick(View v);

    public void onCancel(View v) {
    }

    //clickInterceptor之后，可加入这个方法处理逻辑：
    public void afterInterceptor() {
    }

    public void onClick(View v, T t) {
    }

    public void setT(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public void setOnClickInterceptor(OnClickInterceptor onClickInterceptor) {
        this.onClickInterceptor = onClickInterceptor;
    }

    /**
     * 添加一个拦截方法
     *
     * @param interceptor
     */
    public void addOnClickInterceptor(OnClickInterceptor interceptor) {
        // The list allows duplicates; removeOnClickInterceptor removes only one occurrence per
        // call.
        this.onClickInterceptors.add(interceptor);
    }

    /**
     * 移除一个拦截方法
     *
     * @param interceptor
     */
    public boolean removeOnClickInterceptor(OnClickInterceptor interceptor) {
        return onClickInterceptors.remove(interceptor);
    }


    /**
     * 点击时的拦截器 ：如果处理了业务，并且不想继续走onClick()方法，就在这个方法里返回true
     *
     * @return true：拦截 之后不走onClick()方法 false：不拦截 之后走onClick()方法
     */
    public interface OnClickInterceptor {
        public boolean interceptor();
    }

}
