/*
 * Mutable holder for a project being published or updated, passed between screens as a Parcelable
 * and sent as a request bean. The outer bean parcels its own fields in one fixed order, then nests
 * a ProgramWorker. That ProgramWorker parcels two strings and a typed list of Data rows. Each of
 * the three classes has a protected Parcel constructor that reads back exactly what its
 * writeToParcel wrote, plus a CREATOR. A fresh bean starts with programWorkerString set to an
 * empty ProgramWorker, whose strings are empty and whose list is empty, so callers can add rows
 * without null checks.
 */
package com.pelriren.xinjianggong.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.baselibrary.bean.DataBean;
import com.pelriren.baselibrary.bean.HttpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布/更新项目：项目说明、施工计划、工人详情三页填写的内容
 * <p>
 * 字段名与 MyProjectListResultBean.ProjectInfoBean / ProgramPlanBean 相同（类型也相同），
 * 以便 BeanUtil.copyProperties 在两者之间复制。
 */
public class PublishProjectBean extends HttpBean implements Parcelable {

    /**
     * Free-text fields stay null until set; writeString and readString carry a null through a
     * parcel unchanged.
     */
    private String name;
    private String construction;
    private String address;
    private String descript;
    private String remark;
    private String province;
    private String city;
    private String areaName;
    /**
     * Primitive ints, so an unset code is 0 and the parcel cannot tell "unset" from 0, unlike
     * areaCode below.
     */
    private int provinceCode;
    private int cityCode;
    // 选过位置才有；项目详情（ProjectInfoBean）没有此字段，更新时为 null 则不提交
    private Integer areaCode;
    /**
     * Coordinates are kept and parceled as strings; nothing here parses or range-checks them.
     */
    private String lat;
    private String lng;
    /**
     * area is a string; areaUnit and areaUnitID pair a string with an int, each parceled on its
     * own.
     */
    private String area;
    private String areaUnit;
    private int areaUnitID;
    /**
     * The three dates are strings, with no parsing or ordering check between them in this class.
     */
    private String intoDate;
    private String buildDate;
    private String finishDate;
    /**
     * A string, so any text is accepted and nothing here checks that it is numeric.
     */
    private String budget;
    private String technique;
    /**
     * From here to stayID each string field is followed by an int of the same name plus ID. The
     * two are set and parceled separately, and nothing in this class keeps them in agreement.
     */
    private String recruitType;
    private int recruitTypeID;
    private String setime;
    private int setimeID;
    private String secycle;
    private int secycleID;
    private String dinner;
    private int dinnerID;
    private String material;
    private int materialID;
    private String device;
    private int deviceID;
    private String stay;
    private int stayID;
    /**
     * Long ids default to 0 and go through writeLong/readLong.
     */
    private long companyID;
    private long programID;
    /**
     * Defaults to 0 and is parceled as an int.
     */
    private int updateType;
    /**
     * programWorker is a String and programWorkerString a ProgramWorker object; both are parceled,
     * and neither is derived from the other in this class.
     */
    private String programWorker;
    /**
     * Starts non-null, and stays so until a setter or an incoming parcel puts null in.
     */
    private ProgramWorker programWorkerString = new ProgramWorker();

    /**
     * Leaves every field at its declared default; the Parcel constructor is the other way to build
     * one.
     */
    public PublishProjectBean() {
    }

    /**
     * Reads in exactly the order and types writeToParcel writes. Moving or retyping one line in
     * either method shifts every later field. For example, swapping the provinceCode and cityCode
     * reads would silently swap the two codes.
     */
    protected PublishProjectBean(Parcel in) {
        name = in.readString();
        construction = in.readString();
        address = in.readString();
        descript = in.readString();
        remark = in.readString();
        province = in.readString();
        city = in.readString();
        areaName = in.readString();
        provinceCode = in.readInt();
        cityCode = in.readInt();
        // readValue gives back null when writeValue was given null, so an unset areaCode stays
        // null after a round trip instead of becoming 0.
        areaCode = (Integer) in.readValue(Integer.class.getClassLoader());
        lat = in.readString();
        lng = in.readString();
        area = in.readString();
        areaUnit = in.readString();
        areaUnitID = in.readInt();
        intoDate = in.readString();
        buildDate = in.readString();
        finishDate = in.readString();
        budget = in.readString();
        technique = in.readString();
        recruitType = in.readString();
        recruitTypeID = in.readInt();
        setime = in.readString();
        setimeID = in.readInt();
        secycle = in.readString();
        secycleID = in.readInt();
        dinner = in.readString();
        dinnerID = in.readInt();
        material = in.readString();
        materialID = in.readInt();
        device = in.readString();
        deviceID = in.readInt();
        stay = in.readString();
        stayID = in.readInt();
        companyID = in.readLong();
        programID = in.readLong();
        updateType = in.readInt();
        programWorker = in.readString();
        // Needs ProgramWorker's class loader to find its CREATOR; it returns null if null was
        // written.
        programWorkerString = in.readParcelable(ProgramWorker.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(construction);
        dest.writeString(address);
        dest.writeString(descript);
        dest.writeString(remark);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(areaName);
        dest.writeInt(provinceCode);
        dest.writeInt(cityCode);
        // writeValue tags the type and accepts null; writeInt would throw while unboxing a null
        // Integer.
        dest.writeValue(areaCode);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(area);
        dest.writeString(areaUnit);
        dest.writeInt(areaUnitID);
        dest.writeString(intoDate);
        dest.writeString(buildDate);
        dest.writeString(finishDate);
        dest.writeString(budget);
        dest.writeString(technique);
        dest.writeString(recruitType);
        dest.writeInt(recruitTypeID);
        dest.writeString(setime);
        dest.writeInt(setimeID);
        dest.writeString(secycle);
        dest.writeInt(secycleID);
        dest.writeString(dinner);
        dest.writeInt(dinnerID);
        dest.writeString(material);
        dest.writeInt(materialID);
        dest.writeString(device);
        dest.writeInt(deviceID);
        dest.writeString(stay);
        dest.writeInt(stayID);
        dest.writeLong(companyID);
        dest.writeLong(programID);
        dest.writeInt(updateType);
        dest.writeString(programWorker);
        // The nested bean is written with its class name, and flags are passed through unchanged.
        dest.writeParcelable(programWorkerString, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding a PublishProjectBean
     * from a parcel, for example from intent extras.
     */
    public static final Creator<PublishProjectBean> CREATOR = new Creator<PublishProjectBean>() {
        @Override
        public PublishProjectBean createFromParcel(Parcel in) {
            return new PublishProjectBean(in);
        }

        @Override
        public PublishProjectBean[] newArray(int size) {
            return new PublishProjectBean[size];
        }
    };

    /**
     * The accessors below read and write fields directly with no checks; only the areaCode pair
     * converts between int and Integer.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConstruction() {
        return construction;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Hides the null state: it returns 0 both when areaCode is null and when it was set to 0, so
     * this getter cannot tell the two apart.
     */
    public int getAreaCode() {
        return areaCode == null ? 0 : areaCode;
    }

    /**
     * Takes an int, so after any call the field is boxed and non-null, even for 0; no method here
     * sets it back to null.
     */
    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public int getAreaUnitID() {
        return areaUnitID;
    }

    public void setAreaUnitID(int areaUnitID) {
        this.areaUnitID = areaUnitID;
    }

    public String getIntoDate() {
        return intoDate;
    }

    public void setIntoDate(String intoDate) {
        this.intoDate = intoDate;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getTechnique() {
        return technique;
    }

    public void setTechnique(String technique) {
        this.technique = technique;
    }

    public String getRecruitType() {
        return recruitType;
    }

    public void setRecruitType(String recruitType) {
        this.recruitType = recruitType;
    }

    public int getRecruitTypeID() {
        return recruitTypeID;
    }

    public void setRecruitTypeID(int recruitTypeID) {
        this.recruitTypeID = recruitTypeID;
    }

    public String getSetime() {
        return setime;
    }

    public void setSetime(String setime) {
        this.setime = setime;
    }

    public int getSetimeID() {
        return setimeID;
    }

    public void setSetimeID(int setimeID) {
        this.setimeID = setimeID;
    }

    public String getSecycle() {
        return secycle;
    }

    public void setSecycle(String secycle) {
        this.secycle = secycle;
    }

    public int getSecycleID() {
        return secycleID;
    }

    public void setSecycleID(int secycleID) {
        this.secycleID = secycleID;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public int getDinnerID() {
        return dinnerID;
    }

    public void setDinnerID(int dinnerID) {
        this.dinnerID = dinnerID;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getMaterialID() {
        return materialID;
    }

    public void setMaterialID(int materialID) {
        this.materialID = materialID;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getStay() {
        return stay;
    }

    public void setStay(String stay) {
        this.stay = stay;
    }

    public int getStayID() {
        return stayID;
    }

    public void setStayID(int stayID) {
        this.stayID = stayID;
    }

    public long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(long companyID) {
        this.companyID = companyID;
    }

    public long getProgramID() {
        return programID;
    }

    public void setProgramID(long programID) {
        this.programID = programID;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getProgramWorker() {
        return programWorker;
    }

    public void setProgramWorker(String programWorker) {
        this.programWorker = programWorker;
    }

    public ProgramWorker getProgramWorkerString() {
        return programWorkerString;
    }

    /**
     * Accepts null, which the parcel code then writes and reads back as null.
     */
    public void setProgramWorkerString(ProgramWorker programWorkerString) {
        this.programWorkerString = programWorkerString;
    }

    /**
     * 所选工种：rootIDs、rootNames 为逗号分隔的一级工种，data 为每个工种的人数与工资
     */
    public static class ProgramWorker extends DataBean implements Parcelable {

        /**
         * A new ProgramWorker has no null fields: both strings are empty and data is an empty
         * list.
         */
        private String rootIDs = "";
        private String rootNames = "";
        private List<Data> data = new ArrayList<>();

        public ProgramWorker() {
        }

        /**
         * Reads the two strings, then the list, in the order writeToParcel writes them.
         */
        protected ProgramWorker(Parcel in) {
            rootIDs = in.readString();
            rootNames = in.readString();
            // Paired with writeTypedList: it rebuilds each row through Data.CREATOR and returns
            // null if a null list was written.
            data = in.createTypedArrayList(Data.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rootIDs);
            dest.writeString(rootNames);
            // Writes the size, then each Data row without class names, which is why the reader
            // must be given Data.CREATOR.
            dest.writeTypedList(data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer bean's readParcelable uses this to rebuild the nested object.
         */
        public static final Creator<ProgramWorker> CREATOR = new Creator<ProgramWorker>() {
            @Override
            public ProgramWorker createFromParcel(Parcel in) {
                return new ProgramWorker(in);
            }

            @Override
            public ProgramWorker[] newArray(int size) {
                return new ProgramWorker[size];
            }
        };

        public String getRootIDs() {
            return rootIDs;
        }

        public void setRootIDs(String rootIDs) {
            this.rootIDs = rootIDs;
        }

        public String getRootNames() {
            return rootNames;
        }

        public void setRootNames(String rootNames) {
            this.rootNames = rootNames;
        }

        /**
         * Returns the field itself, so rows added through the returned list change this
         * ProgramWorker.
         */
        public List<Data> getData() {
            return data;
        }

        /**
         * Stores the given list as is; null is allowed and then parcels as null.
         */
        public void setData(List<Data> data) {
            this.data = data;
        }

        public static class Data extends DataBean implements Parcelable {

            /**
             * Every column is a string that defaults to empty, including workerNum and salary, so
             * head counts and pay are neither parsed nor range-checked here.
             */
            private String nodeTree = "";
            private String rootID = "";
            private String workerCatalogID = "";
            private String workerCatalogName = "";
            private String workerNum = "";
            private String salary = "";

            public Data() {
            }

            /**
             * Reads the six strings in the same order writeToParcel writes them.
             */
            protected Data(Parcel in) {
                nodeTree = in.readString();
                rootID = in.readString();
                workerCatalogID = in.readString();
                workerCatalogName = in.readString();
                workerNum = in.readString();
                salary = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Six strings in a fixed order that the Parcel constructor mirrors line for line.
                dest.writeString(nodeTree);
                dest.writeString(rootID);
                dest.writeString(workerCatalogID);
                dest.writeString(workerCatalogName);
                dest.writeString(workerNum);
                dest.writeString(salary);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * ProgramWorker passes this to createTypedArrayList to rebuild each row.
             */
            public static final Creator<Data> CREATOR = new Creator<Data>() {
                @Override
                public Data createFromParcel(Parcel in) {
                    return new Data(in);
                }

                @Override
                public Data[] newArray(int size) {
                    return new Data[size];
                }
            };

            public String getNodeTree() {
                return nodeTree;
            }

            public void setNodeTree(String nodeTree) {
                this.nodeTree = nodeTree;
            }

            public String getRootID() {
                return rootID;
            }

            public void setRootID(String rootID) {
                this.rootID = rootID;
            }

            public String getWorkerCatalogID() {
                return workerCatalogID;
            }

            public void setWorkerCatalogID(String workerCatalogID) {
                this.workerCatalogID = workerCatalogID;
            }

            public String getWorkerCatalogName() {
                return workerCatalogName;
            }

            public void setWorkerCatalogName(String workerCatalogName) {
                this.workerCatalogName = workerCatalogName;
            }

            /**
             * Returns the raw stored string, empty unless set; callers must parse it themselves.
             */
            public String getWorkerNum() {
                return workerNum;
            }

            public void setWorkerNum(String workerNum) {
                this.workerNum = workerNum;
            }

            /**
             * Also a raw string; any numeric meaning is left to callers.
             */
            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }
        }
    }
}
