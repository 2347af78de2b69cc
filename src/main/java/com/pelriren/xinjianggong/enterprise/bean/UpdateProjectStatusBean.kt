/*
 * Carries match, program and company ids, a status and a refusal cause as an HttpBean that can
 * also travel through an Android Parcel. writeToParcel flattens the seven fields in a fixed order,
 * and the CREATOR companion rebuilds an instance through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.pelriren.xinjianggong.enterprise.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelriren.baselibrary.bean.HttpBean

class UpdateProjectStatusBean() : HttpBean(), Parcelable {

    var matchID: Long = 0
    var programID: Long = 0
    var companyID: Long = 0
    var status: String? = null
    var causeTypeID: Int = 0 //被拒原因ID
    var causeTypeName: String? = null
    var cause: String? = null

    /**
     * Reads must follow writeToParcel's order and types exactly; swapping any two would load
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        matchID = parcel.readLong()
        programID = parcel.readLong()
        companyID = parcel.readLong()
        status = parcel.readString()
        causeTypeID = parcel.readInt()
        causeTypeName = parcel.readString()
        cause = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(matchID)
        parcel.writeLong(programID)
        parcel.writeLong(companyID)
        parcel.writeString(status)
        parcel.writeInt(causeTypeID)
        parcel.writeString(causeTypeName)
        parcel.writeString(cause)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateProjectStatusBean> {
        override fun createFromParcel(parcel: Parcel): UpdateProjectStatusBean {
            return UpdateProjectStatusBean(parcel)
        }

        override fun newArray(size: Int): Array<UpdateProjectStatusBean?> {
            return arrayOfNulls(size)
        }
    }

}
