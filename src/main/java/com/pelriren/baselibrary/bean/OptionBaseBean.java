package com.pelriren.baselibrary.bean;

/**
 * Base for beans shown in a picker, each supplying its display text.
 */
public abstract class OptionBaseBean implements BaseBean {
    public abstract String getPickerViewText();
}
