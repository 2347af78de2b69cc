/*
 * Shows the company's remaining publish count and a list of purchasable products, and takes a
 * purchase through a bottom-sheet payment dialog. onResume reads cached account info, builds the
 * views, sets the listeners and fetches the product list once, then refreshes the account info on
 * every resume. Tapping a product stores selectPosition and fires the pay button's click, which
 * opens the dialog. data and payBeans are index-parallel, so one index selects both a product and
 * its payment state. Pay now posts an order, passes the returned payment info to Alipay or WeChat
 * Pay, and on success adds the product's publishNum to the cached count and saves it.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.interfaces.PayListener
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.GsonUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PayBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.PayResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.ProductListResultBean
import com.pelriren.xinjianggong.enterprise.interfaces.UpdateAccountInfoListener

import personal.nfl.pay.alipay.util.AliPayUtil
import personal.nfl.wechatpay.util.WeChatPayUtil

class PublishTimesActivity : BaseActivity() {
    /**
     * Account info read from shared preferences; the first company's publishNum is the count
     * displayed.
     */
    var accountInfoResultBean: AccountInfoResultBean? = null
    /**
     * The payment sheet currently built, or null after dismiss() closes a showing one.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Index into both data and payBeans of the chosen product; -1 means nothing is chosen, which
     * the pay button rejects.
     */
    var selectPosition = -1
    /**
     * Products from the list request; payBeans gets one PayBean per entry at the same index, so a
     * product's chosen payType and order ids persist across dialog openings.
     */
    val data = ArrayList<ProductListResultBean>()
    val payBeans = ArrayList<PayBean>()
    /**
     * Guards one-time setup, because onResume runs again whenever the screen returns to the
     * foreground.
     */
    private var excOnce = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent, full-screen bars with light status text; views are laid out under the
        // status bar since fitsSystemWindows is off.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .fullScreen(true)
            .navigationBarColor(R.color.transparent)
            .init()
        setContentView(R.layout.activity_publish_times)
    }

    override fun onResume() {
        super.onResume()
        // Closes a payment sheet still open from before the activity left the foreground, so it
        // does not sit over the refreshed count.
        dismiss()
        // Expects account info to be cached already: casting a null result to the non-null type
        // throws.
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        // Setup runs here rather than in onCreate because initView reads accountInfoResultBean,
        // which is only loaded on the line above.
        if (excOnce) {
            initView()
            setListeners()
            getProductList()
            excOnce = false
        }
        // Asks the application to refresh account info on every resume; on success the refreshed
        // cache is read back and redisplayed.
        MyApplication.updateAccountInfo(object : UpdateAccountInfoListener {
            override fun onSuccess() {
                accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
                // Only the first company entry is used.
                val times: Int? = accountInfoResultBean?.companyList?.get(0)?.publishNum
                // The callback can arrive after the activity starts finishing, so the view update
                // is skipped then.
                if (!isFinishing)
                    // Negative counts display as 0, e.g. -3 shows "0" while 5 shows "5".
                    findViewById<TextView>(R.id.tv_publish_times).text =
                        if (times != null && times < 0) 0.toString() else times.toString()
            }

            // On failure the previously cached count stays on screen.
            override fun onFailure() {

            }
        })
    }

    private fun initView() {
        val times = accountInfoResultBean?.companyList?.get(0)?.publishNum
        findViewById<TextView>(R.id.tv_publish_times).text =
            if (times != null && times < 0) 0.toString() else times.toString()
        // Adds 5dp of transparent spacing between product rows.
        findViewById<RecyclerView>(R.id.rv_price_list).addItemDecoration(
            RecyclerViewDivider(
                this,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(
                    5
                ), resources.getColor(
                    R.color.transparent
                )
            )
        )
        // The adapter reads data directly, so appending to data and calling notifyDataSetChanged
        // is enough to refresh it.
        findViewById<RecyclerView>(R.id.rv_price_list).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return object : RecyclerView.ViewHolder(
                        LayoutInflater.from(this@PublishTimesActivity).inflate(
                            R.layout.item_publish_count, parent,
                            false
                        )
                    ) {

                    }
                }

                override fun getItemCount(): Int {
                    return data.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val product: ProductListResultBean = data[position]
                    // The discount badge is hidden when the value is null, empty, "0%" or "0";
                    // INVISIBLE keeps its space so rows stay aligned.
                    if (product.discount.isNullOrEmpty()
                        || product.discount == "0%"
                        || product.discount == "0"
                    ) {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.INVISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_discount).text =
                            "优惠" + product.discount + ""
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_now_price).text = product.nowPrice.toString()
                    // A price of 0.0 hides the original-price label, though its text is still set
                    // below.
                    if (product.price == 0.0) {
                        holder.itemView.findViewById<TextView>(R.id.tv_price).visibility = View.INVISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_price).text = "￥" + product.price + ""
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = product.name
                    // Tapping a row selects it and reuses the pay button's click path, so the same
                    // bounds check and dialog opening apply.
                    holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(view: View) {
                            selectPosition = position
                            findViewById<TextView>(R.id.tv_pay).callOnClick()
                        }
                    })
                }
            }

    }

    private fun setListeners() {
        // The action bar's right text opens ProjectTimesDetailActivity.
        findViewById<CustomActionBar>(R.id.custom_action_bar).setRightTextOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                val intent = Intent(this@PublishTimesActivity, ProjectTimesDetailActivity::class.java)
                startActivity(intent)
            }

        })

        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // Covers both "nothing chosen" (-1) and a list that has not loaded yet, where
                // data.size - 1 is -1.
                if (selectPosition < 0 || selectPosition > data.size - 1) {
                    ToastUtil.showShort("请先选择要购买的产品")
                } else {
                    showPayDialog()
                }
            }

        })
    }


    /**
     * Appends the fetched products; it is only called once, through the excOnce guard, so entries
     * are not duplicated.
     */
    private fun getProductList() {
        HttpUtil.get("https://api.example:8082/api/company/front/product/list",
            object : HttpCallBack<ProductListResultBean>() {
                override fun onStatusOk4List(resultBeans: MutableList<ProductListResultBean>?) {
                    super.onStatusOk4List(resultBeans)
                    resultBeans?.let {
                        data.addAll(it)
                        // One fresh PayBean per product keeps payBeans aligned with data by index.
                        for (i in 0 until it.size) {
                            payBeans.add(PayBean())
                        }
                        findViewById<RecyclerView>(R.id.rv_price_list).adapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Builds a new sheet on each call and relies on the caller having checked that selectPosition
     * is in range.
     */
    private fun showPayDialog() {
        dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null)
        dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                dismiss()
            }

        })
        // The dialog shows the product's current price.
        dialogView.findViewById<TextView>(R.id.tv_price).text = data[selectPosition].nowPrice.toString()
        // Choosing Alipay shows its check mark, hides WeChat's, and records the choice in this
        // product's PayBean.
        dialogView.findViewById<View>(R.id.v_ali).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                dialogView.findViewById<ImageView>(R.id.iv_ali).visibility = View.VISIBLE
                dialogView.findViewById<ImageView>(R.id.iv_wechat).visibility = View.INVISIBLE
                payBeans[selectPosition].payType = "aliPay"
            }

        })
        // Mirror of the Alipay handler for WeChat Pay.
        dialogView.findViewById<View>(R.id.v_wechat).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                dialogView.findViewById<ImageView>(R.id.iv_wechat).visibility = View.VISIBLE
                dialogView.findViewById<ImageView>(R.id.iv_ali).visibility = View.INVISIBLE
                payBeans[selectPosition].payType = "wxPay"
            }

        })
        // Restores an earlier choice for this product; with no payType set, neither branch runs
        // and the icons keep their layout defaults.
        if ("aliPay" == payBeans[selectPosition].payType) {
            dialogView.findViewById<ImageView>(R.id.iv_ali).visibility = View.VISIBLE
            dialogView.findViewById<ImageView>(R.id.iv_wechat).visibility = View.INVISIBLE
        } else if ("wxPay" == payBeans[selectPosition].payType) {
            dialogView.findViewById<ImageView>(R.id.iv_ali).visibility = View.INVISIBLE
            dialogView.findViewById<ImageView>(R.id.iv_wechat).visibility = View.VISIBLE
        }
        // Order creation: the product id goes into the PayBean, whose jsonString is posted, and
        // the order id from the response is stored back in the same PayBean.
        dialogView.findViewById<TextView>(R.id.tv_pay_now).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                payBeans[selectPosition].pid = data[selectPosition].id
                HttpUtil.post("https://api.example:8082/api/company/front/order/add",
                    payBeans[selectPosition].jsonString, object : HttpCallBack<PayResultBean>() {
                        override fun onStatusOk(resultBean: PayResultBean) {
                            super.onStatusOk(resultBean)
                            payBeans[selectPosition].id = resultBean.id
                            // One listener serves both payment channels.
                            val listener = object : PayListener() {
                                override fun onSuccess(result: String) {
                                    super.onSuccess(result)
                                    ToastUtil.showShort("支付成功")
                                    // New count = cached count + the product's publishNum, e.g. 2
                                    // + 10 = 12. It is written into the cached bean, shown with
                                    // the same clamp to 0, saved, and then a server refresh is
                                    // requested.
                                    val times =
                                        accountInfoResultBean?.companyList?.get(0)?.publishNum!! + data[selectPosition].publishNum
                                    accountInfoResultBean?.companyList?.get(0)?.publishNum = times
                                    findViewById<TextView>(R.id.tv_publish_times).text =
                                        if (times < 0) 0.toString() else times.toString()
                                    SharePreferenceUtil.saveObject(
                                        accountInfoResultBean, SharePreferenceKeys.ACCOUNT_INFO
                                    )
                                    MyApplication.updateAccountInfo()
                                }

                                override fun onFailure(result: String) {
                                    super.onFailure(result)
                                    ToastUtil.showShort("支付失败")
                                }
                            }
                            // If no payType was chosen, neither branch runs, and the order is
                            // created without any payment starting.
                            if ("aliPay" == payBeans[selectPosition].payType) {
                                AliPayUtil.pay(this@PublishTimesActivity, resultBean.aliPayInfo, listener)
                            } else if ("wxPay" == payBeans[selectPosition].payType) {
                                // WeChat payment info is converted to a string map through
                                // GsonUtil before being handed to WeChatPayUtil.
                                if (resultBean.wxPayInfo != null) {
                                    WeChatPayUtil.pay(
                                        this@PublishTimesActivity,
                                        GsonUtil.toMap(resultBean.wxPayInfo, null) as Map<String, String>,
                                        listener
                                    )
                                } else {
                                    ToastUtil.showShort("支付异常")
                                }
                            }
                        }

                        // Runs when the order request reports a failure status; no payment starts.
                        override fun onStatusFailure(baseBean: ResultBaseBean?) {
                            super.onStatusFailure(baseBean)
                            ToastUtil.showShort("支付信息获取失败")
                        }

                    })
            }

        })
        // The sheet is stored in the dialog field before it is shown, so dismiss() can close it
        // later.
        dialog!!.setContentView(dialogView)
        dialog!!.show()
    }

    /**
     * Only a showing dialog is dismissed and released; a dialog that is not showing keeps its
     * reference until the next showPayDialog replaces it.
     */
    private fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
