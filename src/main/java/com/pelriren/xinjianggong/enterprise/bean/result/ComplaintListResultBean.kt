/*
 * Holds one page of complaint records, rows plus a total count, with nested types for each
 * complaint and its replies. ComplaintInfoItem and ReplyItem both implement Parcelable, so an item
 * and its reply list can travel together through a Parcel, for example as an Intent extra. In each
 * type the Parcel constructor must read fields in the same order that writeToParcel writes them.
 * The reply list is written as a typed list and rebuilt through ReplyItem's CREATOR.
 */
package com.pelriren.xinjianggong.enterprise.bean.result

import android.os.Parcel
import android.os.Parcelable
import com.pelriren.baselibrary.bean.DataBean

/**
 * 投诉列表
 */
class ComplaintListResultBean : DataBean() {

    /**
     * Nullable and null until set, so readers check it before iterating, as the list screens do.
     */
    var rows: List<ComplaintInfoItem>? = null
    var total: Int = 0

    /**
     * 一条投诉。Parcelable only (not Serializable), so putExtra has one overload to pick.
     */
    class ComplaintInfoItem() : Parcelable {
        var id: Long = 0
        var programID: Long = 0
        var programName: String? = null
        var workerID: Long = 0
        var workerName: String? = null //被投诉或投诉人的名称
        var workerAvatar: String? = null
        var companyID: Long = 0
        var typeID: Int = 0
        var complaintTypeName: String? = null
        var content: String? = null
        var result: String? = null //平台处理结果
        /**
         * The complaint list screen styles only "fail" and "success" apart; any other value, null
         * included, shows as in progress.
         */
        var status: String? = null //created treated fail success
        var statusString: String? = null
        var accountType: String? = null //"0" 企业发起
        var createDate: String? = null
        var replyList: List<ReplyItem>? = null

        /**
         * Reads in exactly the order writeToParcel writes; a field read out of step shifts every
         * later value.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readLong()
            programID = parcel.readLong()
            programName = parcel.readString()
            workerID = parcel.readLong()
            workerName = parcel.readString()
            workerAvatar = parcel.readString()
            companyID = parcel.readLong()
            typeID = parcel.readInt()
            complaintTypeName = parcel.readString()
            content = parcel.readString()
            result = parcel.readString()
            status = parcel.readString()
            statusString = parcel.readString()
            accountType = parcel.readString()
            createDate = parcel.readString()
            // createTypedArrayList returns null when writeTypedList was given null, so a missing
            // reply list stays null after the trip.
            replyList = parcel.createTypedArrayList(ReplyItem)
        }

        /**
         * The write order is the parcel format: a new field must be added at the same place here
         * and in the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeLong(programID)
            parcel.writeString(programName)
            parcel.writeLong(workerID)
            parcel.writeString(workerName)
            parcel.writeString(workerAvatar)
            parcel.writeLong(companyID)
            parcel.writeInt(typeID)
            parcel.writeString(complaintTypeName)
            parcel.writeString(content)
            parcel.writeString(result)
            parcel.writeString(status)
            parcel.writeString(statusString)
            parcel.writeString(accountType)
            parcel.writeString(createDate)
            parcel.writeTypedList(replyList)
        }

        /**
         * 0 because none of the fields is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR because Parcelable lookup uses that name; newArray
         * returns null slots for the caller to fill.
         */
        companion object CREATOR : Parcelable.Creator<ComplaintInfoItem> {
            override fun createFromParcel(parcel: Parcel): ComplaintInfoItem {
                return ComplaintInfoItem(parcel)
            }

            override fun newArray(size: Int): Array<ComplaintInfoItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 投诉的回复
     */
    class ReplyItem() : Parcelable {
        var id: Long = 0
        var complaintID: Long = 0
        var content: String? = null
        var accountType: String? = null
        var createDate: String? = null

        /**
         * Mirrors writeToParcel below: two longs, then three strings, in that order.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readLong()
            complaintID = parcel.readLong()
            content = parcel.readString()
            accountType = parcel.readString()
            createDate = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeLong(complaintID)
            parcel.writeString(content)
            parcel.writeString(accountType)
            parcel.writeString(createDate)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReplyItem> {
            override fun createFromParcel(parcel: Parcel): ReplyItem {
                return ReplyItem(parcel)
            }

            override fun newArray(size: Int): Array<ReplyItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
