/*
 * Carries a location picked on a map: an administrative code, address parts from province down to
 * street, and a latitude/longitude pair. It implements Parcelable so a picked point can be passed
 * between screens in an Intent or Bundle. The Parcel constructor and writeToParcel use the same
 * order: five strings, then the two doubles.
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.baselibrary.bean.DataBean;

/**
 * 地图选点得到的位置：行政区划代码、省市区街道与经纬度（bd09ll）
 */
public class MyLocationInfoResultBean extends DataBean implements Parcelable {

    private String adCode;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Coordinates default to 0.0, so an unset point reads as 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public MyLocationInfoResultBean() {
    }

    /**
     * Reached through CREATOR; reads the fields in the order writeToParcel writes them, and null
     * strings come back as null.
     */
    protected MyLocationInfoResultBean(Parcel in) {
        adCode = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable lookup finds this field by its name CREATOR, so it must stay public static final.
     */
    public static final Creator<MyLocationInfoResultBean> CREATOR = new Creator<MyLocationInfoResultBean>() {
        @Override
        public MyLocationInfoResultBean createFromParcel(Parcel in) {
            return new MyLocationInfoResultBean(in);
        }

        @Override
        public MyLocationInfoResultBean[] newArray(int size) {
            return new MyLocationInfoResultBean[size];
        }
    };

    /**
     * The getters and setters hold no checks; any value, including null or an out-of-range
     * coordinate, is stored as given.
     */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
