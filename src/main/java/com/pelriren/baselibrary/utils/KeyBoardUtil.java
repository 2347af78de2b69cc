/*
 * Shows and hides the soft keyboard through InputMethodManager, either for a given view or for
 * whichever view has focus in the current activity tracked by BaseApplication.
 */
package com.pelriren.baselibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelriren.baselibrary.BaseApplication;

public class KeyBoardUtil {

    /**
     * 打开软键盘
     */
    public static void openKeyboard(EditText et, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle, which flips the keyboard's current state, is only for a field that
        // showSoftInput could not open the keyboard for.
        if (!imm.showSoftInput(et, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(View mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard regardless of how it was shown; the view's window token picks
        // the window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) BaseApplication.application.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the current activity has no focused view, getCurrentFocus returns null; the
            // resulting exception is caught and logged, and nothing is hidden.
            imm.hideSoftInputFromWindow(BaseApplication.nowActivity.getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        }
    }
}
