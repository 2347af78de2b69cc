/*
 * Groups the choices offered for several construction-plan options, with one list per option kind.
 * Every list holds a subclass of OptionBean, which gives a choice an int id and a name. That name
 * is the text getPickerViewText hands to a picker. The empty subclasses add no fields; they only
 * give each list its own element type.
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import com.pelriren.baselibrary.bean.DataBean;
import com.pelriren.baselibrary.bean.OptionBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工计划各选项的可选值（programoptions/list）
 */
public class SelectOptionCollectionResultBean extends DataBean {

    /**
     * Each list starts as an empty ArrayList, so a getter returns an empty list, not null, unless
     * null was passed to its setter.
     */
    private List<AreaUnitListBean> areaUnitList = new ArrayList<>();
    private List<DeviceListBean> deviceList = new ArrayList<>();
    private List<DinnerListBean> dinnerList = new ArrayList<>();
    private List<MaterialListBean> materialList = new ArrayList<>();
    private List<SetimeListBean> setimeList = new ArrayList<>();
    private List<SecycleListBean> secycleList = new ArrayList<>();
    private List<StayListBean> stayList = new ArrayList<>();

    /**
     * Getters hand out the live list, so adding to the returned list changes this bean.
     */
    public List<AreaUnitListBean> getAreaUnitList() {
        return areaUnitList;
    }

    /**
     * Setters store the given list itself, not a copy, so later changes by the caller show through
     * the getter.
     */
    public void setAreaUnitList(List<AreaUnitListBean> areaUnitList) {
        this.areaUnitList = areaUnitList;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<DinnerListBean> getDinnerList() {
        return dinnerList;
    }

    public void setDinnerList(List<DinnerListBean> dinnerList) {
        this.dinnerList = dinnerList;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    public List<SetimeListBean> getSetimeList() {
        return setimeList;
    }

    public void setSetimeList(List<SetimeListBean> setimeList) {
        this.setimeList = setimeList;
    }

    public List<SecycleListBean> getSecycleList() {
        return secycleList;
    }

    public void setSecycleList(List<SecycleListBean> secycleList) {
        this.secycleList = secycleList;
    }

    public List<StayListBean> getStayList() {
        return stayList;
    }

    public void setStayList(List<StayListBean> stayList) {
        this.stayList = stayList;
    }

    /**
     * 各选项共有的一项：id 与名称，名称即选择器里显示的文字
     */
    public static class OptionBean extends OptionBaseBean {
        private int id;
        /**
         * Text shown for the choice; null until set.
         */
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns name unchanged, so a null name gives the picker a null label.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    /**
     * 量级单位
     */
    public static class AreaUnitListBean extends OptionBean {
    }

    /**
     * 设备要求
     */
    public static class DeviceListBean extends OptionBean {
    }

    /**
     * 施工用餐
     */
    public static class DinnerListBean extends OptionBean {
    }

    /**
     * 材料要求
     */
    public static class MaterialListBean extends OptionBean {
    }

    /**
     * 结算时间（包工）
     */
    public static class SetimeListBean extends OptionBean {
    }

    /**
     * 结算周期（点工）
     */
    public static class SecycleListBean extends OptionBean {
    }

    /**
     * 施工住宿
     */
    public static class StayListBean extends OptionBean {
    }
}
