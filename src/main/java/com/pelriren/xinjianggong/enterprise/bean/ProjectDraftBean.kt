/*
 * Keeps the fields of a project draft as mutable properties and makes the bean Parcelable.
 * writeToParcel puts a 1 marker in the parcel and then the whole object in Java serialized form.
 * The nested Creator reads that marker back and either deserializes the bean or returns null. The
 * companion exposes the Creator as the static CREATOR field that Android looks up when
 * unparceling. Both sides must keep the same order, marker first and then the object, or the read
 * would consume the wrong values.
 */
package com.pelriren.xinjianggong.enterprise.bean

import android.os.Parcel
import android.os.Parcelable

import com.pelriren.baselibrary.bean.DataBean

class ProjectDraftBean : DataBean(), Parcelable {
    var address: String? = null
    var addressDetail: String? = null
    var areaCode = 0
    var areaName: String? = null
    var areaUnit: String? = null
    var areaUnitID = 0
    var cailiaoyaoqiu: String? = null
    var cb_01 = false
    var city: String? = null
    var cityCode = 0
    var construction: String? = null
    var device: String? = null
    var deviceID = 0
    var dinner: String? = null
    var dinnerID = 0
    var instruction: String? = null
    var jiesuanshijian: String? = null
    var lat: String? = null
    var lng: String? = null
    var material: String? = null
    var materialID = 0
    var name: String? = null
    var otherInstruction: String? = null
    var programWorkerString: PublishProjectBean.ProgramWorker? = null
    var province: String? = null
    var provinceCode = 0
    var recruitTypeID = 0
    var ruchangshijian: String? = null
    var secycle: String? = null
    var secycleID = 0
    var setime: String? = null
    var setimeID = 0
    var shebeiyaoqiu: String? = null
    var shigongmianji: String? = null
    var shigongshijian: String? = null
    var shigongyongcan: String? = null
    var shigongzhusu: String? = null
    var stay: String? = null
    var stayID = 0
    var unit: String? = null
    var wangongshijian: String? = null
    var yaoqiugongyi: String? = null
    var yonggongyusuan: String? = null
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // A presence marker, then the bean itself, serialized as the draft store keeps it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this 1 to decide whether to read an instance.
        parcel.writeInt(1)
        parcel.writeSerializable(this)
    }

    /**
     * Reads parcels in the exact layout that writeToParcel produces.
     */
    class Creator : Parcelable.Creator<ProjectDraftBean> {
        override fun createFromParcel(parcel: Parcel): ProjectDraftBean? {
            // A nonzero marker yields the bean that was written; zero yields null.
            return if (parcel.readInt() != 0) parcel.readSerializable() as ProjectDraftBean else null
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects when a
         * typed array is read.
         */
        override fun newArray(size: Int): Array<ProjectDraftBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectDraftBean> = Creator()
    }
}
