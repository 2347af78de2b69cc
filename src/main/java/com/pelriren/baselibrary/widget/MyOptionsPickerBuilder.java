/*
 * Options-picker builder whose build() returns a MyOptionsPickerView instead of the library's own
 * view. It holds the parent's PickerOptions reference, sets context and listener in it again, and
 * its title setters write the same fields after delegating, returning this builder type so chained
 * calls keep the subclass type.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class MyOptionsPickerBuilder extends OptionsPickerBuilder {
    /**
     * build() constructs the picker from this instance, the options the parent's setters fill.
     */
    private PickerOptions mPickerOptions = super.mPickerOptions;

    /**
     * The field initializer runs after super(), so mPickerOptions already refers to the parent's
     * options here.
     */
    public MyOptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context,listener);
        this.mPickerOptions.context = context;
        this.mPickerOptions.optionsSelectListener = listener;

    }

    @Override
    public <T> MyOptionsPickerView<T> build() {
        return new MyOptionsPickerView<>(this.mPickerOptions);
    }

    /**
     * 设置标题文字
     */
    @Override
    public MyOptionsPickerBuilder setTitleText(String textContentTitle) {
        super.setTitleText(textContentTitle);
        this.mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    /**
     * 设置标题文字颜色
     */
    @Override
    public MyOptionsPickerBuilder setTitleColor(int textColorTitle) {
        super.setTitleColor(textColorTitle);
        this.mPickerOptions.textColorTitle = textColorTitle;
        return this;
    }

}
