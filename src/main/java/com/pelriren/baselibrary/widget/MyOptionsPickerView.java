/*
 * Picker view whose show() first displays the picker through the parent, then calls
 * KeyBoardUtil.closeKeyboard.
 */
package com.pelriren.baselibrary.widget;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.pelriren.baselibrary.utils.KeyBoardUtil;

/**
 * 显示时关闭软键盘的OptionsPickerView
 */

public class MyOptionsPickerView<T> extends OptionsPickerView<T> {
    public MyOptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    public void show() {
        super.show();
        KeyBoardUtil.closeKeyboard();
    }
}
