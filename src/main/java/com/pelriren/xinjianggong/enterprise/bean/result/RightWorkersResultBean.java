/*
 * Describes one paged worker-list response: a total count plus rows of MonitorInfoBean. Each row
 * carries a worker's profile, counters and flags, the matchDate and telViewFlag fields, and two
 * nested cards: WorkerCardBean, which holds a list of WorkerCertListBean, and
 * WorkerLeaderCardBean. The types hold data only, and every accessor reads or writes one field
 * with no checks, so values stay exactly as last set. Unset numbers read as 0 and unset text,
 * lists and cards as null, except telViewFlag, which starts as "".
 */
package com.pelriren.xinjianggong.enterprise.bean.result;

import com.pelriren.baselibrary.bean.DataBean;

import java.util.List;

/**
 * Both this wrapper and each row extend DataBean, while the two card classes and the certificate
 * class do not.
 */
public class RightWorkersResultBean extends DataBean {
    /**
     * total : 364792
     * rows : [...]
     */

    private int total;
    /**
     * Null until set; there is no empty-list default.
     */
    private List<MonitorInfoBean> rows;

    /**
     * Kept separately from rows and never computed from it, so it can differ from rows.size(); as
     * an int it holds counts up to Integer.MAX_VALUE, unlike the long totals in
     * MatchProjectMountResultBean.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes rows changes this bean's
     * contents too.
     */
    public List<MonitorInfoBean> getRows() {
        return rows;
    }

    /**
     * Keeps the given reference with no copy and no null check.
     */
    public void setRows(List<MonitorInfoBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested type, so rows can be created without an outer RightWorkersResultBean instance.
     */
    public static class MonitorInfoBean extends DataBean {

        /**
         * Kept as plain text with no parsing or format check; comparing or sorting by it works on
         * the string, not on a date.
         */
        private String matchDate;

        public String getMatchDate() {
            return matchDate;
        }

        public void setMatchDate(String matchDate) {
            this.matchDate = matchDate;
        }

        /**
         * accessToken :
         * account :
         * accountType : null
         * againstNum : 0
         * avatar :
         * birthday :
         * cancelMatchNum : 0
         * cardFlag :
         * cardImgUrl :
         * cardLocation :
         * cardNo :
         * cardWorkerCatalogNames :
         * cardWorkerNum : 0
         * cityCode : 2800
         * complaintNum : 0
         * countryCode :
         * depositAmount : 0
         * depositFlag :
         * device :
         * edate :
         * homeTown :
         * id : 207
         * inviteStatus :
         * matchFlag :
         * matchID : 0
         * matchRequirFlag :
         * national : 汉族
         * nickName :
         * openId :
         * paidPositAmount : 0
         * provinceCode : 2800
         * rate : 0
         * realName :
         * registerDate : 2018-09-12 15:01:18
         * returnDepositFlag :
         * roleType :
         * sdate :
         * sex : 男
         * teamID : 230
         * telphone :
         * vcode :
         * verifyStatus :
         * workerCard : {...}
         * workerFlag :
         * workerLeaderCard : {...}
         * workerLeaderTelphone :
         * workerTelphone :
         * rightFlag : 1
         */

        //0:未电话核验 1：已电话核验
        private String telViewFlag = "";

        /**
         * The field starts as "", so this returns "" rather than null for a row whose flag was
         * never set; setTelViewFlag(null) can still make it null.
         */
        public String getTelViewFlag() {
            return telViewFlag;
        }

        public void setTelViewFlag(String telViewFlag) {
            this.telViewFlag = telViewFlag;
        }

        /**
         * Like every other text field in this row except telViewFlag, this has no initializer and
         * reads as null until set.
         */
        private String accessToken;
        private String account;
        /**
         * The sample above lists accountType as null; a String field can carry that null, where a
         * numeric field would have shown 0.
         */
        private String accountType;
        /**
         * againstNum, cancelMatchNum, cardWorkerNum and complaintNum are int counters that read 0
         * when never set, so an unset count looks the same as a real zero.
         */
        private int againstNum;
        private String avatar;
        private String birthday;
        private int cancelMatchNum;
        private String cardFlag;
        private String cardImgUrl;
        private String cardLocation;
        private String cardNo;
        private String cardWorkerCatalogNames;
        private int cardWorkerNum;
        /**
         * cityCode and provinceCode are ints rather than text, so comparison is numeric and an
         * unset code reads as 0.
         */
        private int cityCode;
        private int complaintNum;
        private String countryCode;
        /**
         * depositAmount is a long while paidPositAmount below is an int, so moving a value from
         * the first to the second needs an explicit narrowing cast.
         */
        private long depositAmount;
        private String depositFlag;
        private String device;
        private String edate;
        private String homeTown;
        /**
         * The row id is a long, while the card and certificate ids are ints; comparing across them
         * widens the int.
         */
        private long id;
        private String inviteStatus;
        private String matchFlag;
        /**
         * Reads 0 when unset, so a zero matchID cannot be told apart from one that was never
         * given.
         */
        private long matchID;
        private String matchRequirFlag;
        private String national;
        private String nickName;
        private String openId;
        private int paidPositAmount;
        private int provinceCode;
        /**
         * A float, so fractional rates are kept, but only to float precision.
         */
        private float rate;
        private String realName;
        /**
         * Date text such as registerDate, sdate and edate is stored as strings; the sample
         * registerDate uses a date-and-time form, and nothing here checks it.
         */
        private String registerDate;
        private String returnDepositFlag;
        private String roleType;
        private String sdate;
        private String sex;
        /**
         * An int, unlike the long id and matchID above.
         */
        private int teamID;
        private String telphone;
        private String vcode;
        private String verifyStatus;
        /**
         * Null when no worker card is set; getWorkerCard returns this object itself, so reads must
         * check for null and changes made through it alter this row.
         */
        private WorkerCardBean workerCard;
        private String workerFlag;
        /**
         * Same null and sharing rules as workerCard; the leader card is its own type, with
         * workerNum and accpetRemark but no seniority or certificate list.
         */
        private WorkerLeaderCardBean workerLeaderCard;
        private String workerLeaderTelphone;
        private String workerTelphone;
        /**
         * Text flag with no check on its values; compare it with equals, not ==.
         */
        private String rightFlag;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public int getAgainstNum() {
            return againstNum;
        }

        public void setAgainstNum(int againstNum) {
            this.againstNum = againstNum;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getCancelMatchNum() {
            return cancelMatchNum;
        }

        public void setCancelMatchNum(int cancelMatchNum) {
            this.cancelMatchNum = cancelMatchNum;
        }

        public String getCardFlag() {
            return cardFlag;
        }

        public void setCardFlag(String cardFlag) {
            this.cardFlag = cardFlag;
        }

        public String getCardImgUrl() {
            return cardImgUrl;
        }

        public void setCardImgUrl(String cardImgUrl) {
            this.cardImgUrl = cardImgUrl;
        }

        public String getCardLocation() {
            return cardLocation;
        }

        public void setCardLocation(String cardLocation) {
            this.cardLocation = cardLocation;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardWorkerCatalogNames() {
            return cardWorkerCatalogNames;
        }

        public void setCardWorkerCatalogNames(String cardWorkerCatalogNames) {
            this.cardWorkerCatalogNames = cardWorkerCatalogNames;
        }

        public int getCardWorkerNum() {
            return cardWorkerNum;
        }

        public void setCardWorkerNum(int cardWorkerNum) {
            this.cardWorkerNum = cardWorkerNum;
        }

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public int getComplaintNum() {
            return complaintNum;
        }

        public void setComplaintNum(int complaintNum) {
            this.complaintNum = complaintNum;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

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

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }

        public String getHomeTown() {
            return homeTown;
        }

        public void setHomeTown(String homeTown) {
            this.homeTown = homeTown;
        }

        /**
         * Returns 0 when the id was never set.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(String inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public String getMatchFlag() {
            return matchFlag;
        }

        public void setMatchFlag(String matchFlag) {
            this.matchFlag = matchFlag;
        }

        public long getMatchID() {
            return matchID;
        }

        public void setMatchID(long matchID) {
            this.matchID = matchID;
        }

        public String getMatchRequirFlag() {
            return matchRequirFlag;
        }

        public void setMatchRequirFlag(String matchRequirFlag) {
            this.matchRequirFlag = matchRequirFlag;
        }

        public String getNational() {
            return national;
        }

        public void setNational(String national) {
            this.national = national;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public int getPaidPositAmount() {
            return paidPositAmount;
        }

        public void setPaidPositAmount(int paidPositAmount) {
            this.paidPositAmount = paidPositAmount;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        /**
         * Returns 0.0f when the rate was never set.
         */
        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public String getReturnDepositFlag() {
            return returnDepositFlag;
        }

        public void setReturnDepositFlag(String returnDepositFlag) {
            this.returnDepositFlag = returnDepositFlag;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getTeamID() {
            return teamID;
        }

        public void setTeamID(int teamID) {
            this.teamID = teamID;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getVcode() {
            return vcode;
        }

        public void setVcode(String vcode) {
            this.vcode = vcode;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(String verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        /**
         * May return null; see the workerCard field.
         */
        public WorkerCardBean getWorkerCard() {
            return workerCard;
        }

        public void setWorkerCard(WorkerCardBean workerCard) {
            this.workerCard = workerCard;
        }

        public String getWorkerFlag() {
            return workerFlag;
        }

        public void setWorkerFlag(String workerFlag) {
            this.workerFlag = workerFlag;
        }

        public WorkerLeaderCardBean getWorkerLeaderCard() {
            return workerLeaderCard;
        }

        public void setWorkerLeaderCard(WorkerLeaderCardBean workerLeaderCard) {
            this.workerLeaderCard = workerLeaderCard;
        }

        public String getWorkerLeaderTelphone() {
            return workerLeaderTelphone;
        }

        public void setWorkerLeaderTelphone(String workerLeaderTelphone) {
            this.workerLeaderTelphone = workerLeaderTelphone;
        }

        public String getWorkerTelphone() {
            return workerTelphone;
        }

        public void setWorkerTelphone(String workerTelphone) {
            this.workerTelphone = workerTelphone;
        }

        public String getRightFlag() {
            return rightFlag;
        }

        public void setRightFlag(String rightFlag) {
            this.rightFlag = rightFlag;
        }

        /**
         * Plain static holder that, unlike MonitorInfoBean, does not extend DataBean; besides the
         * profile fields it shares with the leader card, it carries seniority and the certificate
         * list.
         */
        public static class WorkerCardBean {
            /**
             * cityCode : 0
             * id : 213
             * introduce :
             * location :
             * nodeTrees :
             * phone :
             * provinceCode : 0
             * rootCatalogIDs :
             * seniority : 1
             * workerCatalogIDs : 0
             * workerCatalogNames :
             * workerCertList : [...]
             * workerID : 214
             */

            private int cityCode;
            /**
             * An int id, narrower than the row's long id.
             */
            private int id;
            private String introduce;
            private String location;
            private String nodeTrees;
            private String phone;
            private int provinceCode;
            /**
             * rootCatalogIDs, workerCatalogIDs and nodeTrees are single strings, not lists, so a
             * caller that needs separate values must split them itself.
             */
            private String rootCatalogIDs;
            /**
             * Reads 0 when never set.
             */
            private int seniority;
            /**
             * Declared String even though the sample shows the bare number 0, so a numeric value
             * is kept as text.
             */
            private String workerCatalogIDs;
            private String workerCatalogNames;
            /**
             * Null until set, with no empty-list default.
             */
            private List<WorkerCertListBean> workerCertList;
            private int workerID;

            public int getCityCode() {
                return cityCode;
            }

            public void setCityCode(int cityCode) {
                this.cityCode = cityCode;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getNodeTrees() {
                return nodeTrees;
            }

            public void setNodeTrees(String nodeTrees) {
                this.nodeTrees = nodeTrees;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(int provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getRootCatalogIDs() {
                return rootCatalogIDs;
            }

            public void setRootCatalogIDs(String rootCatalogIDs) {
                this.rootCatalogIDs = rootCatalogIDs;
            }

            public int getSeniority() {
                return seniority;
            }

            public void setSeniority(int seniority) {
                this.seniority = seniority;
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

            public int getWorkerID() {
                return workerID;
            }

            public void setWorkerID(int workerID) {
                this.workerID = workerID;
            }

            /**
             * Returns the list itself, not a copy, so changes made through it alter this card.
             */
            public List<WorkerCertListBean> getWorkerCertList() {
                return workerCertList;
            }

            public void setWorkerCertList(List<WorkerCertListBean> workerCertList) {
                this.workerCertList = workerCertList;
            }

            /**
             * One certificate record; its workerID and the card's workerID are separate fields,
             * and nothing here keeps them equal.
             */
            public static class WorkerCertListBean {
                /**
                 * certImgUrl :
                 * createDate : 2019-03-20 07:01:16
                 * haveDate : 2019-03-10
                 * id : 70
                 * name : 电工证
                 * workerID : 214
                 */

                private String certImgUrl;
                /**
                 * createDate and haveDate are unparsed text; the samples give createDate with a
                 * time and haveDate as a date only, so the two are not in the same form.
                 */
                private String createDate;
                private String haveDate;
                /**
                 * An int that reads 0 when never set.
                 */
                private int id;
                private String name;
                private int workerID;

                public String getCertImgUrl() {
                    return certImgUrl;
                }

                public void setCertImgUrl(String certImgUrl) {
                    this.certImgUrl = certImgUrl;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getHaveDate() {
                    return haveDate;
                }

                public void setHaveDate(String haveDate) {
                    this.haveDate = haveDate;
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

                public int getWorkerID() {
                    return workerID;
                }

                public void setWorkerID(int workerID) {
                    this.workerID = workerID;
                }
            }
        }

        /**
         * Plain static holder like WorkerCardBean and not a DataBean; it adds accpetRemark and
         * workerNum and has no seniority or certificates.
         */
        public static class WorkerLeaderCardBean {
            /**
             * accpetRemark :
             * cityCode : 659004
             * id : 2
             * introduce : 啦啦啦啦看看看看
             * location :
             * nodeTrees : 9=148=729=2280=25514=659004
             * phone :
             * provinceCode : 650000
             * rootCatalogIDs : 1=9
             * workerCatalogIDs : 1=9
             * workerCatalogNames : 建筑=明槽排洪
             * workerID : 60
             * workerNum : 100
             */

            private String accpetRemark;
            /**
             * cityCode and provinceCode read 0 when unset, like the other int fields here.
             */
            private int cityCode;
            private int id;
            private String introduce;
            private String location;
            /**
             * Held as one string; the sample above shows several values joined by '=', and nothing
             * here splits them.
             */
            private String nodeTrees;
            private String phone;
            private int provinceCode;
            private String rootCatalogIDs;
            private String workerCatalogIDs;
            private String workerCatalogNames;
            private int workerID;
            /**
             * An int count that reads 0 when never set.
             */
            private int workerNum;

            /**
             * Returns null until set.
             */
            public String getAccpetRemark() {
                return accpetRemark;
            }

            public void setAccpetRemark(String accpetRemark) {
                this.accpetRemark = accpetRemark;
            }

            public int getCityCode() {
                return cityCode;
            }

            public void setCityCode(int cityCode) {
                this.cityCode = cityCode;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getNodeTrees() {
                return nodeTrees;
            }

            public void setNodeTrees(String nodeTrees) {
                this.nodeTrees = nodeTrees;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(int provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getRootCatalogIDs() {
                return rootCatalogIDs;
            }

            public void setRootCatalogIDs(String rootCatalogIDs) {
                this.rootCatalogIDs = rootCatalogIDs;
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

            public int getWorkerID() {
                return workerID;
            }

            public void setWorkerID(int workerID) {
                this.workerID = workerID;
            }

            public int getWorkerNum() {
                return workerNum;
            }

            /**
             * Stores any value, negatives included, with no range check.
             */
            public void setWorkerNum(int workerNum) {
                this.workerNum = workerNum;
            }
        }
    }
}
