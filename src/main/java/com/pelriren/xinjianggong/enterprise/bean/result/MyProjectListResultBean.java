/*
 * Holds one page of project records as they are received, and carries them between Android
 * components through Parcel. The outer bean pairs a total count with a list of ProjectInfoBean
 * rows. Each row flattens project, worker and company values and nests a company, a plan, a
 * recruit request, a match record, a worker team and three typed lists. Every type writes its
 * fields to a Parcel in one fixed sequence and reads them back in that same sequence through a
 * Parcel constructor, which its CREATOR calls. ProjectInfoBean also turns its status string into a
 * progress code, a position in a twenty-entry status table and a phase number.
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.baselibrary.bean.DataBean;

import java.util.List;

/**
 * 我的项目
 */
public class MyProjectListResultBean extends DataBean implements Parcelable {

    /**
     * Stored independently of rows, and no code here ties it to rows.size(). A caller that needs
     * the number of rows actually held should read the list's length rather than this value.
     */
    private int total;
    /**
     * May be null. writeTypedList writes a -1 length for a null list, and createTypedArrayList
     * then returns null, so a null list comes back as null rather than as an empty list.
     */
    private List<ProjectInfoBean> rows;

    /**
     * A Parcel is a flat stream with no field names, so each read must take the value that the
     * matching write put at the same position. Reading rows before total would treat the count as
     * the list length and misread everything after it.
     */
    protected MyProjectListResultBean(Parcel in) {
        total = in.readInt();
        // Typed lists store no class names, only a length followed by each element's fields. The
        // creator passed here must therefore belong to the same type the list was written as,
        // ProjectInfoBean.
        rows = in.createTypedArrayList(ProjectInfoBean.CREATOR);
    }

    /**
     * Mirrors the Parcel constructor: an int first, then the typed list. A new field needs a write
     * here and a matching read in the constructor at the same position in the sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(rows);
    }

    /**
     * Android looks this static field up by name when it rebuilds the object, for example from an
     * Intent extra or a Bundle. It must stay public, static, final and named CREATOR.
     */
    public static final Creator<MyProjectListResultBean> CREATOR = new Creator<MyProjectListResultBean>() {
        @Override
        public MyProjectListResultBean createFromParcel(Parcel in) {
            return new MyProjectListResultBean(in);
        }

        @Override
        public MyProjectListResultBean[] newArray(int size) {
            // Used when Parcel rebuilds arrays of this type. It only allocates the array and
            // leaves every slot null.
            return new MyProjectListResultBean[size];
        }
    };

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * bean and what the next writeToParcel writes.
     */
    public List<ProjectInfoBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference as given, with no copying and no null check.
     */
    public void setRows(List<ProjectInfoBean> rows) {
        this.rows = rows;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor. The nested row type reports
        // 0 as well.
        return 0;
    }

    /**
     * One project row. Its status string drives the three derived getters below. Its Parcel form
     * is one long fixed sequence of primitives, strings, nested parcelables and typed lists,
     * ordered by field name rather than by declaration order.
     */
    public static class ProjectInfoBean extends DataBean implements Parcelable {

        /**
         * A long, parcelled with writeLong and readLong. Changing its type to int would mean
         * switching both calls together; otherwise every later value in the stream would be read
         * from the wrong offset.
         */
        private long id;
        private String name;
        /**
         * Expected to hold one of the twenty lowercase codes listed in getStatusIndex. getProgress
         * switches on it directly, so it must be non-null whenever that method runs.
         */
        private String status;
        private String workerName;
        private long workerID;
        private String area;
        private String buildDate;
        private String descript;
        private String lng;
        private String lat;
        /**
         * accountID, companyID and matchID are longs here, while the nested beans keep their own
         * account and program ids as ints, so moving an id from this row into a nested bean needs
         * a narrowing cast.
         */
        private long accountID;
        private long companyID;
        private String createDate;
        private long matchID;
        private String sdate;
        private String edate;
        private String locked;
        private String address;
        /**
         * The nested company travels inside this row's Parcel form through writeParcelable, which
         * stores its class name ahead of its fields.
         */
        private CompanyBean company;
        private String construction;
        private String workerTelphone;
        private String workerLocation;
        private String workerAvatar;
        private String companyName;
        private String companyRateFlag;
        private String workerRateFlag;
        private String companyAvatar;
        private String matchSuceDate;
        private String finishDate;
        private String intoDate;
        /**
         * Starts as an empty string only for instances built with the no-argument constructor. The
         * Parcel constructor overwrites it with whatever was written, and that can be null.
         */
        private String agreeImgUrl = "";
        /**
         * An int counter parcelled with writeInt. The nested CompanyBean keeps its own
         * complaintNum, and nothing here keeps the two values in step.
         */
        private int complaintNum;
        /**
         * Kept as a String here, while ProgramWorkerListBean and ProgramRecruitBean store a field
         * of the same name as an int. Copying between them needs a conversion and handling for
         * text that is not a number.
         */
        private String workerNum;
        /**
         * A float parcelled with writeFloat and readFloat. The nested CompanyBean stores its rate
         * as an int, so the two cannot be assigned to each other without conversion.
         */
        private float workerRate;
        /**
         * An int step counter, separate from the stepNum kept in ProgramMatchBean. Each object
         * parcels its own copy.
         */
        private int stepNum;
        private String proType;
        private String workerCatalogNames;
        private String city;
        private String province;
        /**
         * The city and province codes are ints held beside the city and province names as separate
         * strings. Nothing here keeps a code and its name in agreement, so setting one does not
         * update the other.
         */
        private int cityCode;
        private int provinceCode;
        private String remark;
        private String urgentFlag;
        private int matchTotal;
        private String recruitType;

        /**
         * Builds an empty row. Numbers start at 0 and references at null, except agreeImgUrl.
         * status stays null until setStatus is called, and getProgress cannot handle a null
         * status.
         */
        public ProjectInfoBean() {
        }

        /**
         * 状态
         */
        public int getProgress() {
            // A switch on a String compares with equals after a hash lookup, and it throws
            // NullPointerException when status is null, so status must be set first. For most
            // codes the result is the status table index plus one. The exceptions are refuse and
            // inviting, which give 5 and 4 instead of 4 and 5, and beupload and cancelagree, which
            // give 8 and 7 instead of 7 and 8. For example, matchsuc sits at index 9 and returns
            // 10.
            switch (status) {
                case "created":
                    return 1;//保存成功
                case "matching":
                    return 2;//匹配中
                case "matched":
                    return 3;//匹配成功
                case "refuse":
                    return 5;//被拒绝
                case "inviting":
                    return 4;//邀请中
                case "agree":
                    return 6;//被同意
                case "beupload":
                    return 8;//待上传入场凭证
                case "cancelagree":
                    return 7;//取消同意
                case "beconfirm":
                    return 9;//待确认匹配
                case "matchsuc":
                    return 10;//匹配成功
                case "intoed":
                    return 11;//已入场
                case "building":
                    return 12;//施工整改中
                case "beinspect":
                    return 13;//待工程质量自检
                case "noinspect":
                    return 14;//待工程质量抽检
                case "inspected":
                    return 15;//工程质量验收合格
                case "besettle":
                    return 16;//待结算
                case "settleconfirm":
                    return 17;//公司确认结算
                case "finish":
                    return 18;//完成结算
                case "cancel":
                    return 19;//撤销
                case "close":
                    return 20;//关闭项目
                // Any unrecognised code falls back to 1, the same value as created. This number
                // alone cannot tell an unknown status from a freshly saved project;
                // getStatusIndex, which returns -1 for unknown codes, can.
                default:
                    return 1;
            }
        }

        /**
         * 状态下标，未知状态为 -1
         */
        public int getStatusIndex() {
            // The table is allocated on every call and scanned from the start, with at most 20
            // comparisons. Its order fixes the returned index, so inserting a code shifts every
            // later index. getPhases keeps its own copy in the same order and would need the same
            // change.
            String[] stuArr = {"created", "matching", "matched", "refuse", "inviting", "agree"
                    , "beupload", "cancelagree", "beconfirm", "matchsuc", "intoed", "building", "beinspect"
                    , "noinspect", "inspected", "besettle", "settleconfirm", "finish", "cancel", "close"};
            for (int i = 0; i < stuArr.length; i++) {
                // equals is called on the table entry rather than on status. A null status
                // therefore never matches, and the method returns -1 instead of throwing.
                if (stuArr[i].equals(status)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 阶段，未知状态为 0
         */
        public int getPhases() {
            // A second copy of the status table. It must stay identical in order to the one in
            // getStatusIndex, because the phase ranges below are written against these index
            // positions.
            String[] stuArr = {"created", "matching", "matched", "refuse", "inviting", "agree"
                    , "beupload", "cancelagree", "beconfirm", "matchsuc", "intoed", "building", "beinspect"
                    , "noinspect", "inspected", "besettle", "settleconfirm", "finish", "cancel", "close"};
            for (int i = 0; i < stuArr.length; i++) {
                // The same null-tolerant comparison as in getStatusIndex. A null or unknown status
                // runs the loop to its end and reaches the final return of 0.
                if (stuArr[i].equals(status)) {
                    int j = 0;
                    // Indices fall into nine phases: 0 to 3 give 1, 4 to 7 give 2, 8 gives 3, 9
                    // gives 4, 10 gives 5, 11 to 13 give 6, 14 and 15 give 7, 16 and 17 give 8,
                    // and 18 and 19 give 9. For example, building is index 11 and yields 6. cancel
                    // at 18 and close at 19 both yield 9.
                    if (i >= 0 && i <= 3) {
                        j = 1;
                    } else if (i >= 4 && i <= 7) {
                        j = 2;
                    } else if (i >= 8 && i <= 8) {
                        j = 3;
                    } else if (i >= 9 && i <= 9) {
                        j = 4;
                    } else if (i >= 10 && i <= 10) {
                        j = 5;
                    } else if (i >= 11 && i <= 13) {
                        j = 6;
                    } else if (i >= 14 && i <= 15) {
                        j = 7;
                    } else if (i >= 16 && i <= 17) {
                        j = 8;
                    } else if (i >= 18 && i <= 19) {
                        j = 9;
                    } else if (i > 19) {
                        j = 9;
                    }
                    // Returns on the first match. The table holds no duplicate codes, so the first
                    // match is the only one.
                    return j;
                }
            }
            // 0 is below every phase that a listed status can reach, so callers can compare
            // against it to detect a null or unrecognised status.
            return 0;
        }

        public long getAccountID() {
            return accountID;
        }

        public void setAccountID(long accountID) {
            this.accountID = accountID;
        }

        public void setCompanyID(long companyID) {
            this.companyID = companyID;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Non-null for rows built with the no-argument constructor unless a caller sets null.
         * After unparcelling it holds whatever was written, possibly null.
         */
        public String getAgreeImgUrl() {
            return agreeImgUrl;
        }

        public void setAgreeImgUrl(String agreeImgUrl) {
            this.agreeImgUrl = agreeImgUrl;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public void setBuildDate(String buildDate) {
            this.buildDate = buildDate;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        /**
         * Returns the nested object itself, not a copy. Changes made through it show up in this
         * row and in the next writeToParcel.
         */
        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public String getCompanyAvatar() {
            return companyAvatar;
        }

        public void setCompanyAvatar(String companyAvatar) {
            this.companyAvatar = companyAvatar;
        }

        public long getCompanyID() {
            return companyID;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyRateFlag() {
            return companyRateFlag;
        }

        public void setCompanyRateFlag(String companyRateFlag) {
            this.companyRateFlag = companyRateFlag;
        }

        public int getComplaintNum() {
            return complaintNum;
        }

        public void setComplaintNum(int complaintNum) {
            this.complaintNum = complaintNum;
        }

        public String getConstruction() {
            return construction;
        }

        public void setConstruction(String construction) {
            this.construction = construction;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIntoDate() {
            return intoDate;
        }

        public void setIntoDate(String intoDate) {
            this.intoDate = intoDate;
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

        public String getLocked() {
            return locked;
        }

        public void setLocked(String locked) {
            this.locked = locked;
        }

        public long getMatchID() {
            return matchID;
        }

        public void setMatchID(long matchID) {
            this.matchID = matchID;
        }

        public String getMatchSuceDate() {
            return matchSuceDate;
        }

        public void setMatchSuceDate(String matchSuceDate) {
            this.matchSuceDate = matchSuceDate;
        }

        public int getMatchTotal() {
            return matchTotal;
        }

        public void setMatchTotal(int matchTotal) {
            this.matchTotal = matchTotal;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProType() {
            return proType;
        }

        public void setProType(String proType) {
            this.proType = proType;
        }

        public ProgramMatchBean getProgramMatch() {
            return programMatch;
        }

        public void setProgramMatch(ProgramMatchBean programMatch) {
            this.programMatch = programMatch;
        }

        public ProgramPlanBean getProgramPlan() {
            return programPlan;
        }

        public void setProgramPlan(ProgramPlanBean programPlan) {
            this.programPlan = programPlan;
        }

        public ProgramRecruitBean getProgramRecruit() {
            return programRecruit;
        }

        public void setProgramRecruit(ProgramRecruitBean programRecruit) {
            this.programRecruit = programRecruit;
        }

        public WorkerTeamBean getWorkerTeam() {
            return workerTeam;
        }

        public void setWorkerTeam(WorkerTeamBean workerTeam) {
            this.workerTeam = workerTeam;
        }

        /**
         * Returns the stored list itself. It is null when a null list was parcelled, because
         * createTypedArrayList turns the -1 length marker back into null.
         */
        public List<ProgramLogListBean> getProgramLogList() {
            return programLogList;
        }

        public void setProgramLogList(List<ProgramLogListBean> programLogList) {
            this.programLogList = programLogList;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getRecruitType() {
            return recruitType;
        }

        public void setRecruitType(String recruitType) {
            this.recruitType = recruitType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStepNum() {
            return stepNum;
        }

        public void setStepNum(int stepNum) {
            this.stepNum = stepNum;
        }

        public String getUrgentFlag() {
            return urgentFlag;
        }

        public void setUrgentFlag(String urgentFlag) {
            this.urgentFlag = urgentFlag;
        }

        public String getWorkerAvatar() {
            return workerAvatar;
        }

        public void setWorkerAvatar(String workerAvatar) {
            this.workerAvatar = workerAvatar;
        }

        public String getWorkerCatalogNames() {
            return workerCatalogNames;
        }

        public void setWorkerCatalogNames(String workerCatalogNames) {
            this.workerCatalogNames = workerCatalogNames;
        }

        public long getWorkerID() {
            return workerID;
        }

        public void setWorkerID(long workerID) {
            this.workerID = workerID;
        }

        public String getWorkerLocation() {
            return workerLocation;
        }

        public void setWorkerLocation(String workerLocation) {
            this.workerLocation = workerLocation;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getWorkerNum() {
            return workerNum;
        }

        public void setWorkerNum(String workerNum) {
            this.workerNum = workerNum;
        }

        public float getWorkerRate() {
            return workerRate;
        }

        public void setWorkerRate(float workerRate) {
            this.workerRate = workerRate;
        }

        public String getWorkerRateFlag() {
            return workerRateFlag;
        }

        public void setWorkerRateFlag(String workerRateFlag) {
            this.workerRateFlag = workerRateFlag;
        }

        public String getWorkerTelphone() {
            return workerTelphone;
        }

        public void setWorkerTelphone(String workerTelphone) {
            this.workerTelphone = workerTelphone;
        }

        /**
         * The same rules as programLogList apply: the reference is shared, not copied, and it can
         * be null after a round trip through a Parcel.
         */
        public List<LogListBean> getLogList() {
            return logList;
        }

        public void setLogList(List<LogListBean> logList) {
            this.logList = logList;
        }

        /**
         * Like the other list getters, this returns the live list. Element changes made through it
         * are written out by the next writeToParcel.
         */
        public List<ProgramWorkerListBean> getProgramWorkerList() {
            return programWorkerList;
        }

        public void setProgramWorkerList(List<ProgramWorkerListBean> programWorkerList) {
            this.programWorkerList = programWorkerList;
        }

        /**
         * These seven nested values are declared after the accessors, but they sit inside the main
         * parcel sequence. programMatch, programLogList, programPlan and programRecruit follow
         * proType, and logList, programWorkerList and workerTeam come at the very end. Where they
         * are declared has no effect; only the write and read sequences matter.
         */
        private ProgramPlanBean programPlan;
        private List<ProgramWorkerListBean> programWorkerList;
        private WorkerTeamBean workerTeam;
        private ProgramMatchBean programMatch;
        private ProgramRecruitBean programRecruit;
        private List<LogListBean> logList;
        private List<ProgramLogListBean> programLogList;

        /**
         * Reads in exactly the order writeToParcel writes, which is sorted roughly by field name
         * rather than by declaration order. Each primitive read must match its write in width:
         * readLong for accountID, companyID, id, matchID and workerID, readFloat for workerRate,
         * and readInt for the int counts and codes.
         */
        protected ProjectInfoBean(Parcel in) {
            accountID = in.readLong();
            address = in.readString();
            agreeImgUrl = in.readString();
            area = in.readString();
            buildDate = in.readString();
            city = in.readString();
            cityCode = in.readInt();
            // readParcelable reads the class name that writeParcelable wrote and needs a loader
            // that can find that class, so the nested class's own loader is passed. A null company
            // written by writeToParcel reads back as null.
            company = in.readParcelable(CompanyBean.class.getClassLoader());
            companyAvatar = in.readString();
            companyID = in.readLong();
            companyName = in.readString();
            companyRateFlag = in.readString();
            complaintNum = in.readInt();
            construction = in.readString();
            createDate = in.readString();
            descript = in.readString();
            edate = in.readString();
            finishDate = in.readString();
            id = in.readLong();
            intoDate = in.readString();
            lat = in.readString();
            lng = in.readString();
            locked = in.readString();
            matchID = in.readLong();
            matchSuceDate = in.readString();
            matchTotal = in.readInt();
            name = in.readString();
            proType = in.readString();
            // programMatch, programLogList, programPlan and programRecruit are read as a block
            // right after proType, matching the write side. Moving any one of them here without
            // moving its write breaks every read that follows.
            programMatch = in.readParcelable(ProgramMatchBean.class.getClassLoader());
            // The creator must be ProgramLogListBean.CREATOR, the type this list was written as.
            // LogListBean has the same fields but is read separately into logList near the end of
            // the sequence.
            programLogList = in.createTypedArrayList(ProgramLogListBean.CREATOR);
            programPlan = in.readParcelable(ProgramPlanBean.class.getClassLoader());
            programRecruit = in.readParcelable(ProgramRecruitBean.class.getClassLoader());
            province = in.readString();
            provinceCode = in.readInt();
            recruitType = in.readString();
            remark = in.readString();
            sdate = in.readString();
            // status comes back in the same slot it was written, between sdate and stepNum. A null
            // written with writeString reads back as null.
            status = in.readString();
            stepNum = in.readInt();
            urgentFlag = in.readString();
            workerAvatar = in.readString();
            workerCatalogNames = in.readString();
            workerID = in.readLong();
            workerLocation = in.readString();
            workerName = in.readString();
            workerNum = in.readString();
            // workerRate is the only float in the row, so readFloat appears exactly once in this
            // sequence, paired with the single writeFloat.
            workerRate = in.readFloat();
            workerRateFlag = in.readString();
            workerTelphone = in.readString();
            // The last three values are the log list, the worker-type list and then the team.
            // Anything appended to writeToParcel must be read here after workerTeam, in the same
            // relative order.
            logList = in.createTypedArrayList(LogListBean.CREATOR);
            programWorkerList = in.createTypedArrayList(ProgramWorkerListBean.CREATOR);
            workerTeam = in.readParcelable(WorkerTeamBean.class.getClassLoader());
        }

        /**
         * Rebuilds rows for MyProjectListResultBean's typed list, and for any caller that parcels
         * a single row on its own.
         */
        public static final Creator<ProjectInfoBean> CREATOR = new Creator<ProjectInfoBean>() {
            @Override
            public ProjectInfoBean createFromParcel(Parcel in) {
                return new ProjectInfoBean(in);
            }

            @Override
            public ProjectInfoBean[] newArray(int size) {
                return new ProjectInfoBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the Parcel constructor reads. The flags argument is passed
            // unchanged to each nested writeParcelable call.
            dest.writeLong(accountID);
            dest.writeString(address);
            dest.writeString(agreeImgUrl);
            dest.writeString(area);
            dest.writeString(buildDate);
            dest.writeString(city);
            dest.writeInt(cityCode);
            // writeParcelable writes the nested object's class name before its fields, unlike
            // writeTypedList. This is why the reading side passes a class loader for every single
            // nested object, but only a creator for the lists.
            dest.writeParcelable(company, flags);
            dest.writeString(companyAvatar);
            dest.writeLong(companyID);
            dest.writeString(companyName);
            dest.writeString(companyRateFlag);
            dest.writeInt(complaintNum);
            dest.writeString(construction);
            dest.writeString(createDate);
            dest.writeString(descript);
            dest.writeString(edate);
            dest.writeString(finishDate);
            dest.writeLong(id);
            dest.writeString(intoDate);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(locked);
            dest.writeLong(matchID);
            dest.writeString(matchSuceDate);
            dest.writeInt(matchTotal);
            dest.writeString(name);
            dest.writeString(proType);
            dest.writeParcelable(programMatch, flags);
            // writeTypedList stores a length followed by each element's fields, or -1 for a null
            // list, with no class names. The reader therefore has to name the element creator
            // itself.
            dest.writeTypedList(programLogList);
            dest.writeParcelable(programPlan, flags);
            dest.writeParcelable(programRecruit, flags);
            dest.writeString(province);
            dest.writeInt(provinceCode);
            dest.writeString(recruitType);
            dest.writeString(remark);
            dest.writeString(sdate);
            // status is written as a plain string. The progress, index and phase values are always
            // derived from it on demand and are never parcelled themselves.
            dest.writeString(status);
            dest.writeInt(stepNum);
            dest.writeString(urgentFlag);
            dest.writeString(workerAvatar);
            dest.writeString(workerCatalogNames);
            dest.writeLong(workerID);
            dest.writeString(workerLocation);
            dest.writeString(workerName);
            dest.writeString(workerNum);
            dest.writeFloat(workerRate);
            dest.writeString(workerRateFlag);
            dest.writeString(workerTelphone);
            dest.writeTypedList(logList);
            dest.writeTypedList(programWorkerList);
            // workerTeam is the final value written, and the constructor reads it last. New values
            // go after it in both methods or at matching positions.
            dest.writeParcelable(workerTeam, flags);
        }

        @Override
        public int describeContents() {
            // Returns 0 because nothing in the row's sequence is a file descriptor.
            return 0;
        }

        /**
         * One worker-type entry of a project: a catalog id and name, a root catalog, a salary
         * string and a head count. It declares only the Parcel constructor, so rebuilding from a
         * Parcel through CREATOR is the construction path in this class.
         */
        public static class ProgramWorkerListBean extends DataBean implements Parcelable {

            /**
             * This id and the other numeric fields here are ints parcelled with writeInt, whereas
             * ProjectInfoBean's own id is a long. An id above Integer.MAX_VALUE cannot be held
             * here.
             */
            private int id;
            /**
             * Kept as a string. No arithmetic or parsing happens on it in this class.
             */
            private String salary;
            private int programID;
            private int workerCatalogID;
            private String workerCatalogName;
            private int workerNum;
            private String nodeTree;
            private int rootID;
            private String rootCatalogName;

            /**
             * Reads id, nodeTree, programID, rootID, rootCatalogName, salary, workerCatalogID,
             * workerCatalogName and workerNum, in that order, which differs from the declaration
             * order. writeToParcel uses exactly this sequence.
             */
            protected ProgramWorkerListBean(Parcel in) {
                id = in.readInt();
                nodeTree = in.readString();
                programID = in.readInt();
                rootID = in.readInt();
                rootCatalogName = in.readString();
                salary = in.readString();
                workerCatalogID = in.readInt();
                workerCatalogName = in.readString();
                workerNum = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Mirrors the constructor value for value. Keep the two lists aligned when adding
                // or removing a field.
                dest.writeInt(id);
                dest.writeString(nodeTree);
                dest.writeInt(programID);
                dest.writeInt(rootID);
                dest.writeString(rootCatalogName);
                dest.writeString(salary);
                dest.writeInt(workerCatalogID);
                dest.writeString(workerCatalogName);
                dest.writeInt(workerNum);
            }

            /**
             * Passed to createTypedArrayList when ProjectInfoBean rebuilds programWorkerList
             * element by element.
             */
            public static final Creator<ProgramWorkerListBean> CREATOR = new Creator<ProgramWorkerListBean>() {
                @Override
                public ProgramWorkerListBean createFromParcel(Parcel in) {
                    return new ProgramWorkerListBean(in);
                }

                @Override
                public ProgramWorkerListBean[] newArray(int size) {
                    return new ProgramWorkerListBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNodeTree() {
                return nodeTree;
            }

            public void setNodeTree(String nodeTree) {
                this.nodeTree = nodeTree;
            }

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            public int getRootID() {
                return rootID;
            }

            public void setRootID(int rootID) {
                this.rootID = rootID;
            }

            public String getRootCatalogName() {
                return rootCatalogName;
            }

            public void setRootCatalogName(String rootCatalogName) {
                this.rootCatalogName = rootCatalogName;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public int getWorkerCatalogID() {
                return workerCatalogID;
            }

            public void setWorkerCatalogID(int workerCatalogID) {
                this.workerCatalogID = workerCatalogID;
            }

            public String getWorkerCatalogName() {
                return workerCatalogName;
            }

            public void setWorkerCatalogName(String workerCatalogName) {
                this.workerCatalogName = workerCatalogName;
            }

            public int getWorkerNum() {
                return workerNum;
            }

            public void setWorkerNum(int workerNum) {
                this.workerNum = workerNum;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * An entry of eight values: an account id and type, an admin name, a cause, a creation
         * date, its own id, a program id and a status string. It has the same fields and parcel
         * order as ProgramLogListBean but is a separate type, read into logList.
         */
        public static class LogListBean extends DataBean implements Parcelable {

            /**
             * An int here, while ProjectInfoBean holds accountID as a long.
             */
            private int accountID;
            private String accountType;
            private String adminName;
            private String cause;
            private String createDate;
            private int id;
            private int programID;
            private String status;

            /**
             * Reads the eight values in declaration order, the same order writeToParcel writes
             * them.
             */
            protected LogListBean(Parcel in) {
                accountID = in.readInt();
                accountType = in.readString();
                adminName = in.readString();
                cause = in.readString();
                createDate = in.readString();
                id = in.readInt();
                programID = in.readInt();
                status = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(accountID);
                dest.writeString(accountType);
                dest.writeString(adminName);
                dest.writeString(cause);
                dest.writeString(createDate);
                dest.writeInt(id);
                dest.writeInt(programID);
                dest.writeString(status);
            }

            /**
             * Passed to createTypedArrayList when ProjectInfoBean rebuilds logList.
             */
            public static final Creator<LogListBean> CREATOR = new Creator<LogListBean>() {
                @Override
                public LogListBean createFromParcel(Parcel in) {
                    return new LogListBean(in);
                }

                @Override
                public LogListBean[] newArray(int size) {
                    return new LogListBean[size];
                }
            };

            public int getAccountID() {
                return accountID;
            }

            public void setAccountID(int accountID) {
                this.accountID = accountID;
            }

            public String getAccountType() {
                return accountType;
            }

            public void setAccountType(String accountType) {
                this.accountType = accountType;
            }

            public String getAdminName() {
                return adminName;
            }

            public void setAdminName(String adminName) {
                this.adminName = adminName;
            }

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            /**
             * This status is a plain string with no derived getters. The status table and phase
             * ranges in ProjectInfoBean are not applied to it.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * A recruit request: its id, a program id, catalog ids and names, each kept as a single
         * string, and an int worker count. ProjectInfoBean parcels it as one nested object.
         */
        public static class ProgramRecruitBean extends DataBean implements Parcelable {

            private int id;
            private int programID;
            /**
             * Several catalog ids held in one string. This class never splits, parses or checks
             * it.
             */
            private String workerCatalogIDs;
            private String workerCatalogNames;
            private int workerNum;

            /**
             * Reads the five values in declaration order, matching writeToParcel.
             */
            protected ProgramRecruitBean(Parcel in) {
                id = in.readInt();
                programID = in.readInt();
                workerCatalogIDs = in.readString();
                workerCatalogNames = in.readString();
                workerNum = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(programID);
                dest.writeString(workerCatalogIDs);
                dest.writeString(workerCatalogNames);
                dest.writeInt(workerNum);
            }

            /**
             * ProjectInfoBean reads this bean with readParcelable, which finds this CREATOR
             * through the class name that writeParcelable stored beside the data.
             */
            public static final Creator<ProgramRecruitBean> CREATOR = new Creator<ProgramRecruitBean>() {
                @Override
                public ProgramRecruitBean createFromParcel(Parcel in) {
                    return new ProgramRecruitBean(in);
                }

                @Override
                public ProgramRecruitBean[] newArray(int size) {
                    return new ProgramRecruitBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            public String getWorkerCatalogIDs() {
                return workerCatalogIDs;
            }

            public void setWorkerCatalogIDs(String workerCatalogIDs) {
                this.workerCatalogIDs = workerCatalogIDs;
            }

            public String getWorkerCatalogNames() {
                return workerCatalogNames;
            }

            public void setWorkerCatalogNames(String workerCatalogNames) {
                this.workerCatalogNames = workerCatalogNames;
            }

            public int getWorkerNum() {
                return workerNum;
            }

            public void setWorkerNum(int workerNum) {
                this.workerNum = workerNum;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * A team record: a name, a worker id and name, a member count, a project id, a creation
         * date and several text settings. Unlike the other nested beans, it can also refill an
         * existing instance through readFromParcel.
         */
        public static class WorkerTeamBean extends DataBean implements Parcelable {
            private String createDate;
            private String dinner;
            private int id;
            private String name;
            private int programID;
            private String rateFlag;
            private String secycle;
            private String setime;
            private String stay;
            /**
             * A stored count. Nothing here compares it with any list of members.
             */
            private int teamMemberTotal;
            private int workerID;
            private String workerName;

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getDinner() {
                return dinner;
            }

            public void setDinner(String dinner) {
                this.dinner = dinner;
            }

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

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            public String getRateFlag() {
                return rateFlag;
            }

            public void setRateFlag(String rateFlag) {
                this.rateFlag = rateFlag;
            }

            public String getSecycle() {
                return secycle;
            }

            public void setSecycle(String secycle) {
                this.secycle = secycle;
            }

            public String getSetime() {
                return setime;
            }

            public void setSetime(String setime) {
                this.setime = setime;
            }

            public String getStay() {
                return stay;
            }

            public void setStay(String stay) {
                this.stay = stay;
            }

            public int getTeamMemberTotal() {
                return teamMemberTotal;
            }

            public void setTeamMemberTotal(int teamMemberTotal) {
                this.teamMemberTotal = teamMemberTotal;
            }

            public int getWorkerID() {
                return workerID;
            }

            public void setWorkerID(int workerID) {
                this.workerID = workerID;
            }

            public String getWorkerName() {
                return workerName;
            }

            public void setWorkerName(String workerName) {
                this.workerName = workerName;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The sequence here follows field declaration order, so it can be checked line by
                // line against the field list above.
                dest.writeString(this.createDate);
                dest.writeString(this.dinner);
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeInt(this.programID);
                dest.writeString(this.rateFlag);
                dest.writeString(this.secycle);
                dest.writeString(this.setime);
                dest.writeString(this.stay);
                dest.writeInt(this.teamMemberTotal);
                dest.writeInt(this.workerID);
                dest.writeString(this.workerName);
            }

            /**
             * This fills an existing instance in place and overwrites all twelve fields. It must
             * read in exactly the write order of writeToParcel, the same order the Parcel
             * constructor uses. A change to one of the three methods must be made in all three.
             */
            public void readFromParcel(Parcel source) {
                this.createDate = source.readString();
                this.dinner = source.readString();
                this.id = source.readInt();
                this.name = source.readString();
                this.programID = source.readInt();
                this.rateFlag = source.readString();
                this.secycle = source.readString();
                this.setime = source.readString();
                this.stay = source.readString();
                this.teamMemberTotal = source.readInt();
                this.workerID = source.readInt();
                this.workerName = source.readString();
            }

            /**
             * Leaves every string null and every int 0.
             */
            public WorkerTeamBean() {
            }

            /**
             * Builds a new instance from the same twelve-value sequence that readFromParcel
             * consumes. CREATOR uses this constructor, not readFromParcel.
             */
            protected WorkerTeamBean(Parcel in) {
                this.createDate = in.readString();
                this.dinner = in.readString();
                this.id = in.readInt();
                this.name = in.readString();
                this.programID = in.readInt();
                this.rateFlag = in.readString();
                this.secycle = in.readString();
                this.setime = in.readString();
                this.stay = in.readString();
                this.teamMemberTotal = in.readInt();
                this.workerID = in.readInt();
                this.workerName = in.readString();
            }

            /**
             * Named Parcelable.Creator here, but it is the same interface the other nested beans
             * refer to simply as Creator.
             */
            public static final Parcelable.Creator<WorkerTeamBean> CREATOR = new Parcelable.Creator<WorkerTeamBean>() {
                @Override
                public WorkerTeamBean createFromParcel(Parcel source) {
                    return new WorkerTeamBean(source);
                }

                @Override
                public WorkerTeamBean[] newArray(int size) {
                    return new WorkerTeamBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0; no file descriptors are written.
                return 0;
            }
        }

        /**
         * The same eight fields and parcel order as LogListBean. ProjectInfoBean rebuilds it into
         * programLogList, which is parcelled right after programMatch.
         */
        public static class ProgramLogListBean extends DataBean implements Parcelable {

            private int accountID;
            private String accountType;
            private String adminName;
            private String cause;
            private String createDate;
            private int id;
            private int programID;
            private String status;

            /**
             * Reads the eight values in declaration order, matching writeToParcel.
             */
            protected ProgramLogListBean(Parcel in) {
                accountID = in.readInt();
                accountType = in.readString();
                adminName = in.readString();
                cause = in.readString();
                createDate = in.readString();
                id = in.readInt();
                programID = in.readInt();
                status = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(accountID);
                dest.writeString(accountType);
                dest.writeString(adminName);
                dest.writeString(cause);
                dest.writeString(createDate);
                dest.writeInt(id);
                dest.writeInt(programID);
                dest.writeString(status);
            }

            /**
             * Passed to createTypedArrayList for programLogList. Because LogListBean is a separate
             * type, each of the two lists uses its own element type's creator.
             */
            public static final Creator<ProgramLogListBean> CREATOR = new Creator<ProgramLogListBean>() {
                @Override
                public ProgramLogListBean createFromParcel(Parcel in) {
                    return new ProgramLogListBean(in);
                }

                @Override
                public ProgramLogListBean[] newArray(int size) {
                    return new ProgramLogListBean[size];
                }
            };

            public int getAccountID() {
                return accountID;
            }

            public void setAccountID(int accountID) {
                this.accountID = accountID;
            }

            public String getAccountType() {
                return accountType;
            }

            public void setAccountType(String accountType) {
                this.accountType = accountType;
            }

            public String getAdminName() {
                return adminName;
            }

            public void setAdminName(String adminName) {
                this.adminName = adminName;
            }

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * Plan details, mostly held as pairs of a display string and an int id, such as budget and
         * budgetID, plus dates and a few free strings. The string and id in a pair are stored
         * separately, so setting one does not update the other.
         */
        public static class ProgramPlanBean extends DataBean implements Parcelable {

            private int id;
            private int programID;
            private String area;
            private String areaUnit;
            private int areaUnitID;
            private String budget;
            private int budgetID;
            private String buildDate;
            private String device;
            private int deviceID;
            private String dinner;
            private int dinnerID;
            private String finishDate;
            private String intoDate;
            private String material;
            private int materialID;
            private String recruitType;
            private int recruitTypeID;
            private String secycle;
            private int secycleID;
            private String setime;
            private int setimeID;
            private String stay;
            private int stayID;
            private String technique;

            /**
             * Starts with null strings and zero ids. ProjectInfoBean reads this bean through
             * readParcelable, which uses the Parcel constructor instead.
             */
            public ProgramPlanBean() {
            }

            /**
             * Reads 25 values sorted by field name rather than by declaration order, so id and
             * programID fall in the middle. writeToParcel follows the same sequence.
             */
            protected ProgramPlanBean(Parcel in) {
                area = in.readString();
                areaUnit = in.readString();
                areaUnitID = in.readInt();
                budget = in.readString();
                budgetID = in.readInt();
                buildDate = in.readString();
                device = in.readString();
                deviceID = in.readInt();
                dinner = in.readString();
                dinnerID = in.readInt();
                finishDate = in.readString();
                id = in.readInt();
                intoDate = in.readString();
                material = in.readString();
                materialID = in.readInt();
                programID = in.readInt();
                recruitType = in.readString();
                recruitTypeID = in.readInt();
                secycle = in.readString();
                secycleID = in.readInt();
                setime = in.readString();
                setimeID = in.readInt();
                stay = in.readString();
                stayID = in.readInt();
                technique = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // For each pair the string is written before its id. Reading an int where a string
                // was written would misalign the rest of the stream, so keep each pair's two calls
                // together and in order in both methods.
                dest.writeString(area);
                dest.writeString(areaUnit);
                dest.writeInt(areaUnitID);
                dest.writeString(budget);
                dest.writeInt(budgetID);
                dest.writeString(buildDate);
                dest.writeString(device);
                dest.writeInt(deviceID);
                dest.writeString(dinner);
                dest.writeInt(dinnerID);
                dest.writeString(finishDate);
                dest.writeInt(id);
                dest.writeString(intoDate);
                dest.writeString(material);
                dest.writeInt(materialID);
                dest.writeInt(programID);
                dest.writeString(recruitType);
                dest.writeInt(recruitTypeID);
                dest.writeString(secycle);
                dest.writeInt(secycleID);
                dest.writeString(setime);
                dest.writeInt(setimeID);
                dest.writeString(stay);
                dest.writeInt(stayID);
                dest.writeString(technique);
            }

            /**
             * Found through the class name stored by writeParcelable when ProjectInfoBean reads
             * programPlan.
             */
            public static final Creator<ProgramPlanBean> CREATOR = new Creator<ProgramPlanBean>() {
                @Override
                public ProgramPlanBean createFromParcel(Parcel in) {
                    return new ProgramPlanBean(in);
                }

                @Override
                public ProgramPlanBean[] newArray(int size) {
                    return new ProgramPlanBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0; only strings and ints are written.
                return 0;
            }

            public String getArea() {
                return area;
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

            public void setArea(String area) {
                this.area = area;
            }

            public String getBudget() {
                return budget;
            }

            public void setBudget(String budget) {
                this.budget = budget;
            }

            public int getBudgetID() {
                return budgetID;
            }

            public void setBudgetID(int budgetID) {
                this.budgetID = budgetID;
            }

            public String getBuildDate() {
                return buildDate;
            }

            public void setBuildDate(String buildDate) {
                this.buildDate = buildDate;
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

            public String getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(String finishDate) {
                this.finishDate = finishDate;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIntoDate() {
                return intoDate;
            }

            public void setIntoDate(String intoDate) {
                this.intoDate = intoDate;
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

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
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

            public String getTechnique() {
                return technique;
            }

            public void setTechnique(String technique) {
                this.technique = technique;
            }
        }

        /**
         * A match record: ids, several dates kept as strings, three flag strings and a step
         * number. Each flag and its date are independent strings, and nothing here keeps them
         * consistent.
         */
        public static class ProgramMatchBean extends DataBean implements Parcelable {

            private int id;
            private int programID;
            private int accountID;
            private String createDate;
            private String contactDate;
            private String viewDate;
            private String inviteDate;
            private String inviteFlag;
            /**
             * An int step counter stored separately from ProjectInfoBean's own stepNum, even
             * though the names are the same.
             */
            private int stepNum;
            private String contactFlag;
            private String viewFlag;

            public ProgramMatchBean() {
            }

            /**
             * Reads the eleven values sorted by field name: accountID, contactDate, contactFlag,
             * createDate, id, inviteDate, inviteFlag, programID, stepNum, viewDate, viewFlag.
             */
            protected ProgramMatchBean(Parcel in) {
                accountID = in.readInt();
                contactDate = in.readString();
                contactFlag = in.readString();
                createDate = in.readString();
                id = in.readInt();
                inviteDate = in.readString();
                inviteFlag = in.readString();
                programID = in.readInt();
                stepNum = in.readInt();
                viewDate = in.readString();
                viewFlag = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes in that same name-sorted order. A new field must be inserted at the same
                // position in both methods.
                dest.writeInt(accountID);
                dest.writeString(contactDate);
                dest.writeString(contactFlag);
                dest.writeString(createDate);
                dest.writeInt(id);
                dest.writeString(inviteDate);
                dest.writeString(inviteFlag);
                dest.writeInt(programID);
                dest.writeInt(stepNum);
                dest.writeString(viewDate);
                dest.writeString(viewFlag);
            }

            /**
             * Located by readParcelable from the stored class name when ProjectInfoBean reads
             * programMatch.
             */
            public static final Creator<ProgramMatchBean> CREATOR = new Creator<ProgramMatchBean>() {
                @Override
                public ProgramMatchBean createFromParcel(Parcel in) {
                    return new ProgramMatchBean(in);
                }

                @Override
                public ProgramMatchBean[] newArray(int size) {
                    return new ProgramMatchBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public int getAccountID() {
                return accountID;
            }

            public void setAccountID(int accountID) {
                this.accountID = accountID;
            }

            public String getContactDate() {
                return contactDate;
            }

            public void setContactDate(String contactDate) {
                this.contactDate = contactDate;
            }

            public String getContactFlag() {
                return contactFlag;
            }

            public void setContactFlag(String contactFlag) {
                this.contactFlag = contactFlag;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getInviteDate() {
                return inviteDate;
            }

            public void setInviteDate(String inviteDate) {
                this.inviteDate = inviteDate;
            }

            public String getInviteFlag() {
                return inviteFlag;
            }

            public void setInviteFlag(String inviteFlag) {
                this.inviteFlag = inviteFlag;
            }

            public int getProgramID() {
                return programID;
            }

            public void setProgramID(int programID) {
                this.programID = programID;
            }

            public int getStepNum() {
                return stepNum;
            }

            public void setStepNum(int stepNum) {
                this.stepNum = stepNum;
            }

            public String getViewDate() {
                return viewDate;
            }

            public void setViewDate(String viewDate) {
                this.viewDate = viewDate;
            }

            public String getViewFlag() {
                return viewFlag;
            }

            public void setViewFlag(String viewFlag) {
                this.viewFlag = viewFlag;
            }
        }

        /**
         * The company attached to a project row: contact people, licence and qualification images
         * with their invalid dates and flags, deposit and bank values, and several counters.
         * Nearly every value is a string; the counters and id are ints, and depositAmount is a
         * long.
         */
        public static class CompanyBean extends DataBean implements Parcelable {

            private String address;
            private int againstNum;
            private String agent;
            private String agentPhone;
            private String area;
            private String authorizeImg;
            private String avatar;
            private String bankAmount;
            private String bankFlag;
            private int cancelMatchNum;
            private String city;
            private int complaintNum;
            private String createTime;
            private String creditNumber;
            /**
             * The only long in this bean. It is parcelled with writeLong and readLong, so it takes
             * eight bytes where its int neighbours take four.
             */
            private long depositAmount;
            private String depositFlag;
            private int id;
            private String leader;
            private String leaderFlag;
            private String leaderPhone;
            private String licenseImg;
            private String licenseInvalidDate;
            private String licenseInvalidFlag;
            private String name;
            /**
             * An int, while bankAmount is a string and depositAmount is a long. Combining these
             * amounts requires converting each one from its own type.
             */
            private int paidPositAmount;
            private String province;
            private int publishNum;
            private String qualtsFlag;
            private String qualtsImg;
            private String qualtsInvalidDate;
            private String qualtsInvalidFlag;
            /**
             * An int, unlike ProjectInfoBean's float workerRate.
             */
            private int rate;
            private String returnDepositFlag;
            private String safeLicenceImg;
            private String safeLicenceInvalidDate;
            private String safeLicenceInvalidFlag;
            private String showLeaderFlag;

            /**
             * Reads the 37 values sorted by field name, the order writeToParcel uses.
             * depositAmount is the single readLong in the sequence.
             */
            protected CompanyBean(Parcel in) {
                address = in.readString();
                againstNum = in.readInt();
                agent = in.readString();
                agentPhone = in.readString();
                area = in.readString();
                authorizeImg = in.readString();
                avatar = in.readString();
                bankAmount = in.readString();
                bankFlag = in.readString();
                cancelMatchNum = in.readInt();
                city = in.readString();
                complaintNum = in.readInt();
                createTime = in.readString();
                creditNumber = in.readString();
                depositAmount = in.readLong();
                depositFlag = in.readString();
                id = in.readInt();
                leader = in.readString();
                leaderFlag = in.readString();
                leaderPhone = in.readString();
                licenseImg = in.readString();
                licenseInvalidDate = in.readString();
                licenseInvalidFlag = in.readString();
                name = in.readString();
                paidPositAmount = in.readInt();
                province = in.readString();
                publishNum = in.readInt();
                qualtsFlag = in.readString();
                qualtsImg = in.readString();
                qualtsInvalidDate = in.readString();
                qualtsInvalidFlag = in.readString();
                rate = in.readInt();
                returnDepositFlag = in.readString();
                safeLicenceImg = in.readString();
                safeLicenceInvalidDate = in.readString();
                safeLicenceInvalidFlag = in.readString();
                showLeaderFlag = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(address);
                dest.writeInt(againstNum);
                dest.writeString(agent);
                dest.writeString(agentPhone);
                dest.writeString(area);
                dest.writeString(authorizeImg);
                dest.writeString(avatar);
                dest.writeString(bankAmount);
                dest.writeString(bankFlag);
                dest.writeInt(cancelMatchNum);
                dest.writeString(city);
                dest.writeInt(complaintNum);
                dest.writeString(createTime);
                dest.writeString(creditNumber);
                // Written with writeLong to match the readLong in the constructor. Changing this
                // field's type means changing both calls, or every value after it would be
                // misread.
                dest.writeLong(depositAmount);
                dest.writeString(depositFlag);
                dest.writeInt(id);
                dest.writeString(leader);
                dest.writeString(leaderFlag);
                dest.writeString(leaderPhone);
                dest.writeString(licenseImg);
                dest.writeString(licenseInvalidDate);
                dest.writeString(licenseInvalidFlag);
                dest.writeString(name);
                dest.writeInt(paidPositAmount);
                dest.writeString(province);
                dest.writeInt(publishNum);
                dest.writeString(qualtsFlag);
                dest.writeString(qualtsImg);
                dest.writeString(qualtsInvalidDate);
                dest.writeString(qualtsInvalidFlag);
                dest.writeInt(rate);
                dest.writeString(returnDepositFlag);
                dest.writeString(safeLicenceImg);
                dest.writeString(safeLicenceInvalidDate);
                dest.writeString(safeLicenceInvalidFlag);
                dest.writeString(showLeaderFlag);
            }

            /**
             * Found by readParcelable, using the class name that writeParcelable stored, when
             * ProjectInfoBean reads company.
             */
            public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
                @Override
                public CompanyBean createFromParcel(Parcel in) {
                    return new CompanyBean(in);
                }

                @Override
                public CompanyBean[] newArray(int size) {
                    return new CompanyBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because only strings, ints and a long are written.
                return 0;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getAgainstNum() {
                return againstNum;
            }

            public void setAgainstNum(int againstNum) {
                this.againstNum = againstNum;
            }

            public String getAgent() {
                return agent;
            }

            public void setAgent(String agent) {
                this.agent = agent;
            }

            public String getAgentPhone() {
                return agentPhone;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAuthorizeImg() {
                return authorizeImg;
            }

            public void setAuthorizeImg(String authorizeImg) {
                this.authorizeImg = authorizeImg;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getBankAmount() {
                return bankAmount;
            }

            public void setBankAmount(String bankAmount) {
                this.bankAmount = bankAmount;
            }

            public String getBankFlag() {
                return bankFlag;
            }

            public void setBankFlag(String bankFlag) {
                this.bankFlag = bankFlag;
            }

            public int getCancelMatchNum() {
                return cancelMatchNum;
            }

            public void setCancelMatchNum(int cancelMatchNum) {
                this.cancelMatchNum = cancelMatchNum;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getComplaintNum() {
                return complaintNum;
            }

            public void setComplaintNum(int complaintNum) {
                this.complaintNum = complaintNum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreditNumber() {
                return creditNumber;
            }

            public void setCreditNumber(String creditNumber) {
                this.creditNumber = creditNumber;
            }

            /**
             * Returns the long as stored; this class does no unit or currency handling.
             */
            public long getDepositAmount() {
                return depositAmount;
            }

            public void setDepositAmount(long depositAmount) {
                this.depositAmount = depositAmount;
            }

            public String getDepositFlag() {
                return depositFlag;
            }

            public void setDepositFlag(String depositFlag) {
                this.depositFlag = depositFlag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLeader() {
                return leader;
            }

            public void setLeader(String leader) {
                this.leader = leader;
            }

            public String getLeaderFlag() {
                return leaderFlag;
            }

            public void setLeaderFlag(String leaderFlag) {
                this.leaderFlag = leaderFlag;
            }

            public String getLeaderPhone() {
                return leaderPhone;
            }

            public void setLeaderPhone(String leaderPhone) {
                this.leaderPhone = leaderPhone;
            }

            public String getLicenseImg() {
                return licenseImg;
            }

            public void setLicenseImg(String licenseImg) {
                this.licenseImg = licenseImg;
            }

            public String getLicenseInvalidDate() {
                return licenseInvalidDate;
            }

            public void setLicenseInvalidDate(String licenseInvalidDate) {
                this.licenseInvalidDate = licenseInvalidDate;
            }

            public String getLicenseInvalidFlag() {
                return licenseInvalidFlag;
            }

            public void setLicenseInvalidFlag(String licenseInvalidFlag) {
                this.licenseInvalidFlag = licenseInvalidFlag;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPaidPositAmount() {
                return paidPositAmount;
            }

            public void setPaidPositAmount(int paidPositAmount) {
                this.paidPositAmount = paidPositAmount;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getPublishNum() {
                return publishNum;
            }

            public void setPublishNum(int publishNum) {
                this.publishNum = publishNum;
            }

            public String getQualtsFlag() {
                return qualtsFlag;
            }

            public void setQualtsFlag(String qualtsFlag) {
                this.qualtsFlag = qualtsFlag;
            }

            public String getQualtsImg() {
                return qualtsImg;
            }

            public void setQualtsImg(String qualtsImg) {
                this.qualtsImg = qualtsImg;
            }

            public String getQualtsInvalidDate() {
                return qualtsInvalidDate;
            }

            public void setQualtsInvalidDate(String qualtsInvalidDate) {
                this.qualtsInvalidDate = qualtsInvalidDate;
            }

            public String getQualtsInvalidFlag() {
                return qualtsInvalidFlag;
            }

            public void setQualtsInvalidFlag(String qualtsInvalidFlag) {
                this.qualtsInvalidFlag = qualtsInvalidFlag;
            }

            public int getRate() {
                return rate;
            }

            /**
             * Stores the value as given. No range check is applied to the rate.
             */
            public void setRate(int rate) {
                this.rate = rate;
            }

            public String getReturnDepositFlag() {
                return returnDepositFlag;
            }

            public void setReturnDepositFlag(String returnDepositFlag) {
                this.returnDepositFlag = returnDepositFlag;
            }

            public String getSafeLicenceImg() {
                return safeLicenceImg;
            }

            public void setSafeLicenceImg(String safeLicenceImg) {
                this.safeLicenceImg = safeLicenceImg;
            }

            public String getSafeLicenceInvalidDate() {
                return safeLicenceInvalidDate;
            }

            public void setSafeLicenceInvalidDate(String safeLicenceInvalidDate) {
                this.safeLicenceInvalidDate = safeLicenceInvalidDate;
            }

            public String getSafeLicenceInvalidFlag() {
                return safeLicenceInvalidFlag;
            }

            public void setSafeLicenceInvalidFlag(String safeLicenceInvalidFlag) {
                this.safeLicenceInvalidFlag = safeLicenceInvalidFlag;
            }

            public String getShowLeaderFlag() {
                return showLeaderFlag;
            }

            /**
             * Like the other setters, this stores the reference as given, with no validation and
             * no null check.
             */
            public void setShowLeaderFlag(String showLeaderFlag) {
                this.showLeaderFlag = showLeaderFlag;
            }
        }
    }
}
