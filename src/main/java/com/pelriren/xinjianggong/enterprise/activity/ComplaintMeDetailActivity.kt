/*
 * Shows the details of one complaint and decides which of three actions (contact service, cancel,
 * pay) are offered. onCreate reads the complaint item and the myComplaint flag from the intent.
 * onResume then rebuilds the view each time the screen comes back, so changes made on another
 * screen, such as updated cached account info, are picked up. Which buttons show depends on
 * myComplaint, the complaint status and, for "success", the deposit fields of the first company in
 * the cached account info. Click listeners are attached only on the first resume, and cancelling
 * closes the screen once the server reports success.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.CancelComplaintBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintListResultBean

class ComplaintMeDetailActivity : BaseActivity() {
    /**
     * Set in onCreate from the parcelable extra; stays null if the extra is missing, which leaves
     * the layout's default texts and hides the action row.
     */
    private var complaintInfoItem: ComplaintListResultBean.ComplaintInfoItem? = null

    private var myComplaint: Boolean = false

    /**
     * Lets onResume attach the click listeners once, while initView still reruns on every resume.
     */
    var excOnce = true

    /**
     * Read when the activity is constructed, so an AccountInfoResultBean must already be stored
     * under ACCOUNT_INFO; the cast throws if the stored object is null or of another type.
     */
    private var accountInfoResultBean: AccountInfoResultBean =
        SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_me_detail)
        complaintInfoItem = intent.getParcelableExtra("complaintInfoItem")
        myComplaint = intent.getBooleanExtra("myComplaint", false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in onCreate, so returning from the pay screen
        // re-evaluates the deposit state.
        initView()
        if (excOnce) {
            setListeners()
            excOnce = false
        }
    }

    private fun initView() {

        // Resets the action row to visible first, because the branches below may hide it and the
        // view is reused across resumes.
        findViewById<LinearLayout>(R.id.ll_actions).visibility = View.VISIBLE
        if (myComplaint) {
            findViewById<TextView>(R.id.tv_type_).text = "投诉类型"
            findViewById<TextView>(R.id.tv_project_name_).text = "投诉项目"
            findViewById<CustomActionBar>(R.id.action_bar).setTitle("投诉详情")

            // With myComplaint set, "created" or "treated" shows contact and cancel, "fail" shows
            // contact only, and any other status, including a null item, hides the whole row.
            when {
                complaintInfoItem?.status == "created" ||
                        complaintInfoItem?.status == "treated" -> {
                    findViewById<TextView>(R.id.tv_contact_service).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_my_complaint).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_pay).visibility =
                        View.GONE
                }
                complaintInfoItem?.status == "fail" -> {
                    findViewById<TextView>(R.id.tv_contact_service).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel_my_complaint).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_pay).visibility =
                        View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.ll_actions).visibility = View.GONE
                }
            }
        } else {

            // Without myComplaint, cancel is never offered: "created" or "treated" shows only
            // contact, "success" checks the deposit, and anything else hides the row.
            if (complaintInfoItem?.status == "created" ||
                complaintInfoItem?.status == "treated"
            ) {
                findViewById<TextView>(R.id.tv_contact_service).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel_my_complaint).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_pay).visibility =
                    View.GONE
            } else if (complaintInfoItem?.status == "success") {
                // Re-read here instead of relying on the field's initial value, so a deposit paid
                // since the activity was created is reflected.
                accountInfoResultBean =
                    SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

                // Offer the payment action only while a deposit is set but not yet paid
                when {
                    // Uses only the first company and needs companyList to be non-empty. Example:
                    // depositAmount 0.0 hides pay; 500.0 with depositFlag "y" also hides pay;
                    // 500.0 with any other flag shows pay.
                    accountInfoResultBean.companyList[0].depositAmount == 0.0f ||
                            (accountInfoResultBean.companyList[0].depositAmount != 0.0f &&
                                    accountInfoResultBean.companyList[0].depositFlag == "y") -> {
                        findViewById<TextView>(R.id.tv_contact_service).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_my_complaint).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_pay).visibility =
                            View.GONE
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_contact_service).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_cancel_my_complaint).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_pay).visibility =
                            View.VISIBLE
                    }

                }


            } else {
                findViewById<LinearLayout>(R.id.ll_actions).visibility = View.GONE
            }
        }

        // Text fields are filled only when an item was passed; otherwise they keep their layout
        // defaults.
        if (complaintInfoItem != null) {
            findViewById<TextView>(R.id.tv_type).text = complaintInfoItem?.complaintTypeName
            findViewById<TextView>(R.id.tv_project_name).text = complaintInfoItem?.programName
            findViewById<TextView>(R.id.tv_date).text = complaintInfoItem?.createDate
            findViewById<TextView>(R.id.tv_status).text = complaintInfoItem?.statusString
            // Status colour: "success" red, "treated" blue, every other status gray.
            when {
                complaintInfoItem?.status == "success" -> findViewById<TextView>(R.id.tv_status).setTextColor(
                    resources.getColor(
                        R.color.fontRed2
                    )
                )
                complaintInfoItem?.status == "treated" -> findViewById<TextView>(R.id.tv_status).setTextColor(
                    resources.getColor(
                        R.color.fontBlue
                    )
                )
                else -> findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.fontGray))
            }

            findViewById<TextView>(R.id.tv_platform_result).text = complaintInfoItem?.content
            findViewById<TextView>(R.id.tv_result).text = complaintInfoItem?.result
        }

    }

    /**
     * Called once from onResume; listeners read complaintInfoItem when they run, not when they are
     * attached.
     */
    private fun setListeners() {
        findViewById<TextView>(R.id.tv_contact_service).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                startActivity(Intent(this@ComplaintMeDetailActivity, OurContactInfoActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                startActivity(Intent(this@ComplaintMeDetailActivity, MarginRecordActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.tv_cancel_my_complaint).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                val cancelComplaintBean = CancelComplaintBean()
                // The cancel button is visible only when myComplaint is set and the status is
                // "created" or "treated", which requires a non-null item.
                cancelComplaintBean.id = complaintInfoItem!!.id
                // Sends the complaint id as a JSON body built by CancelComplaintBean.
                HttpUtil.post(
                    "https://api.example:8082/api/company/front/complaint/cancel",
                    cancelComplaintBean.jsonString, object :
                    HttpCallBack<Any>() {
                    // Only the success callback is overridden: on success it shows a toast and
                    // closes the screen, returning the user to the previous one.
                    override fun onlyStatusOk() {
                        super.onlyStatusOk()
                        ToastUtil.showShort("已撤销投诉")
                        finish()
                    }

                })
            }
        })

    }
}
