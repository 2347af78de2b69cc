/*
 * Shows a worker leader's card on the monitor card page. On first resume it fetches the card by
 * monitor and match id, fills the avatar, name, location, crew size, remarks, introduction and
 * trade tags, and passes the complaint, rating and cancellation counts to the hosting
 * MonitorCardInfoActivity. The phone button's label also acts as state: "获取手机号" makes a tap ask
 * for confirmation first, while "电话联系" looks the number up and dials at once. Both the card
 * response and the phone lookup can switch the label and enable inviting on the host.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MonitorCardInfoActivity
import com.pelriren.xinjianggong.enterprise.bean.result.CardInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.TelephoneResultBean
import kotlinx.android.synthetic.main.fragment_name_card.*

class NameCardFragment() : BaseFragment() {

    // The ids travel in the arguments, so a page the system re-creates (no-argument constructor) gets them back.
    constructor(monitorId: Long, programID: Long, companyID: Long, accountID: Long, matchId: Long = 0) : this() {
        arguments = Bundle().apply {
            putLong("monitorId", monitorId)
            putLong("programID", programID)
            putLong("companyID", companyID)
            putLong("accountID", accountID)
            putLong("matchId", matchId)
        }
    }

    // Each id is re-read from the arguments on every access. requireArguments throws if no bundle
    // was ever set, and a missing key reads as 0.
    private val monitorId get() = requireArguments().getLong("monitorId")
    val programID get() = requireArguments().getLong("programID")
    val companyID get() = requireArguments().getLong("companyID")
    val accountID get() = requireArguments().getLong("accountID")
    val matchId get() = requireArguments().getLong("matchId")

    // Holds the number to dial. The card response may set it to null, and the phone lookup
    // replaces it right before dialing.
    private var monitorPhoneNumber : String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_name_card, container, false)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs every time the page comes back to the front, so the flag limits the card
        // request and listener setup to the first resume. This avoids repeated requests and
        // duplicate tags.
        if (excOne){
            getMonitorCardInfo()
            setListeners()

            excOne = false
        }
    }

    private fun setListeners(){

        tv_call_phone.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                // Viewing the number for the first time costs a publish count, so ask first
                if ("获取手机号" == tv_call_phone.text){
                    DialogUtil.showDialog("项目发布次数会在查看班组长电话后扣除，是否继续查看？", "", "再看看", "查看", object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(view: View?) {
                            // The paid lookup runs only from the dialog's callback, so backing out
                            // of the dialog costs nothing.
                            getWorkerPhoneNumber(matchId)
                            DialogUtil.dismiss()
                        }
                    })
                }else{
                    // The number is already unlocked, so the lookup runs again with no prompt and
                    // dials the number it returns.
                    getWorkerPhoneNumber(matchId)
                }
            }
        })
    }

    private fun getMonitorCardInfo(){
        // Both ids are joined with a dash, e.g. monitorId 12 and matchId 0 give
        // ".../workercard/12-0".
        HttpUtil.get("https://api.example:8082/api/company/front/program/workercard/" + monitorId + "-" + matchId, object : HttpCallBack<CardInfoResultBean>() {
            override fun onStatusOk(t: CardInfoResultBean) {
                super.onStatusOk(t)

                context?.let {
                    Glide.with(it)
                            .load(t.avatar)
                            .error(R.mipmap.img_touxiang)
                            .into(iv_touxiang)
                }

                monitorPhoneNumber = t.workerLeaderCard?.phone
                tv_name.text = t.realName
                tv_location.text = t.workerLeaderCard.location
                tv_people.text = t.workerLeaderCard.workerNum.toString() + "工人"
                tv_accept.text = t.workerLeaderCard.accpetRemark
                tv_introduce.text = t.workerLeaderCard.introduce
                // Trade names arrive as one comma-separated string, so "a,b" gives two tags.
                tagsView.addTags(t.workerLeaderCard.workerCatalogNames.split(","))
                (activity as MonitorCardInfoActivity).setAgainstNum(t!!.againstNum)
                (activity as MonitorCardInfoActivity).setComplaintNum(t!!.complaintNum)
                (activity as MonitorCardInfoActivity).setRate(t!!.rate)
                (activity as MonitorCardInfoActivity).setCancelMatchNum(t!!.cancelMatchNum)

                // A "y" flag means the number is already unlocked for this match, so the label
                // skips the confirmation dialog and inviting is enabled at once.
                if ("y" == t.telViewFlag){
                    tv_call_phone.text = "电话联系"
                    (context as MonitorCardInfoActivity).setCanInvite(true)
                }else{
                    tv_call_phone.text = "获取手机号"
                }
            }
        })
    }

    // After the number comes back, the label flips so later taps skip the prompt, inviting is
    // enabled on the host, and the number is stored and passed to IntentUtil.call.
    internal fun getWorkerPhoneNumber(matchId: Long) {
        HttpUtil.get("https://api.example:8082/api/company/front/program/worker/telphone/" + matchId, object : HttpCallBack<TelephoneResultBean>() {
            override fun onStatusOk(t: TelephoneResultBean) {
                super.onStatusOk(t)
                tv_call_phone.text = "电话联系"
                (context as MonitorCardInfoActivity).setCanInvite(true)
                monitorPhoneNumber = t.telphone

                IntentUtil.call(context, monitorPhoneNumber)
            }
        })
    }
}
