/*
 * Lets an enterprise account either show its leader or set an agent: it reads the cached account
 * info, fills the leader and current agent from the first company, and selects the matching tab.
 * Two checkboxes behave as a radio pair through hasAgentPerson and changeState, while one shared
 * TextWatcher and checkBtnEnable gate the code and save buttons. Requesting a code posts the phone
 * number, starts a 60-second countdown and sets getCode, which enabling save requires. Saving
 * posts agentPersonBean with showLeaderFlag "y" or "n"; on success the tabs are reset,
 * MyApplication.updateAccountInfo is called and the screen closes from the dialog.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.bean.SendSmsBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.AgentPersonBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import kotlinx.android.synthetic.main.activity_my_job_description.*

/**
 * 岗位说明：展示企业负责人或添加代理人。
 */
class MyJobDescriptionActivity : BaseActivity() {

    // Request body reused for every save; companyID is set once in onCreate and the other fields
    // are overwritten just before each post.
    val agentPersonBean = AgentPersonBean();
    private var accountInfoResultBean: AccountInfoResultBean? = null;
    val sendSmsBean = SendSmsBean();
    // Snapshot of the agent name and phone as loaded, used to detect edits in checkBtnEnable and
    // to clear or restore fields on focus changes.
    private var oriAgentPersonBean = AgentPersonBean();
    var countDownTimer: CountDownTimer? = null;
    // Becomes true only after an SMS request succeeds; until then save stays disabled and a short
    // code is not flagged.
    var getCode = false;
    // True when an agent phone was already stored, which hides the verification row at start.
    var isDetail = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_job_description)
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean;
        // The company ID always comes from the first entry of companyList.
        agentPersonBean.companyID = accountInfoResultBean?.companyList?.get(0)?.id!!;
        initView();
        setListeners();
    }

    private fun initView() {
        if (accountInfoResultBean != null && accountInfoResultBean?.companyList != null && accountInfoResultBean?.companyList?.size!! > 0) {
            findViewById<TextView>(R.id.tv_leader_name).text = accountInfoResultBean!!.companyList[0].leader;
            findViewById<TextView>(R.id.tv_leader_phone).text = accountInfoResultBean!!.companyList[0].leaderPhone;
            agentPersonBean.agent = accountInfoResultBean!!.companyList[0].agent;
            agentPersonBean.agentPhone = accountInfoResultBean!!.companyList[0].agentPhone;
        }
        // Taken after initView fills agentPersonBean, so both stay empty when the account has no
        // company data.
        oriAgentPersonBean.agent = agentPersonBean.agent;
        oriAgentPersonBean.agentPhone = agentPersonBean.agentPhone;
        // An existing agent counts only when both name and phone are non-empty; otherwise the
        // principal tab is selected.
        hasAgentPerson(!StringUtil.isEmpty(agentPersonBean.agent) && !StringUtil.isEmpty(agentPersonBean.agentPhone));
    }

    private fun checkBtnEnable() {
        //保存按钮联动
        var phoneNumLegal = false;//手机号码满足11位
        var codeLegal = false;//验证码满足6位

        //更新获取验证码按钮状态
        if (et_phone_number.text.toString().length < 11) {
            // Fewer than 11 characters always disables the get-code button, even during a
            // countdown.
            tv_get_verify_code.setTextColor(resources.getColor(R.color.fontGray));
            tv_get_verify_code.isEnabled = false;
        } else {

            // Matching the idle label keeps typing from re-enabling the button while the countdown
            // shows its seconds.
            if (tv_get_verify_code.text.toString() == "获取验证码") {
                tv_get_verify_code.setTextColor(resources.getColor(R.color.fontBlue));
                tv_get_verify_code.isEnabled = true;
            }
            phoneNumLegal = true;
        }

        //验证码状态
        if (et_verify_code.text.toString().length < 6 && getCode == true) {
            tv_error.visibility = View.VISIBLE;
            tv_error.text = "验证码不正确"
        } else {
            tv_error.visibility = View.INVISIBLE;
            codeLegal = true;
        }
        if (StringUtil.isEmpty(et_agent_name.text.toString())
            || StringUtil.isEmpty(et_phone_number.text.toString())
            || StringUtil.isEmpty(et_verify_code.text.toString())
            || getCode == false || phoneNumLegal == false || codeLegal == false
        ) {
            btn_save.isEnabled = false;
        } else {
            // Even with valid input, save is enabled only when the name or phone differs from the
            // loaded values, e.g. the same name and phone typed back gives false.
            btn_save.isEnabled = et_agent_name.text.toString() != oriAgentPersonBean.agent || et_phone_number.text.toString() != oriAgentPersonBean.agentPhone;
        }
    }

    private fun setListeners() {
        //信息框监听
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkBtnEnable();
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        };
        // The same watcher on all three fields, so any edit re-runs checkBtnEnable.
        et_agent_name.addTextChangedListener(watcher);
        et_phone_number.addTextChangedListener(watcher);
        et_verify_code.addTextChangedListener(watcher);

        //监听者
        val focusListener = View.OnFocusChangeListener { v, hasFocus ->

            checkBtnEnable();

            // Only the name and phone fields get this listener, so the else branches handle the
            // phone field.
            if (hasFocus) {
                if (v.id == et_agent_name.id) {
                    if (et_agent_name.text.toString() == oriAgentPersonBean.agent) {
                        // A field still holding the original value is cleared on focus so the user
                        // types a new one; leaving it empty restores the original below.
                        et_agent_name.setText("");
                    }
                } else {
                    if (et_phone_number.text.toString() == oriAgentPersonBean.agentPhone) {
                        et_phone_number.setText("");
                    }
                }
            } else {
                if (v.id == et_agent_name.id) {
                    if (StringUtil.isEmpty(et_agent_name.text.toString())) {
                        et_agent_name.setText(oriAgentPersonBean.agent);
                    }
                } else {
                    if (StringUtil.isEmpty(et_phone_number.text.toString())) {
                        et_phone_number.setText(oriAgentPersonBean.agentPhone);
                    }
                }
            }
        };

        et_agent_name.onFocusChangeListener = focusListener;
        et_phone_number.onFocusChangeListener = focusListener;

        // The listeners are already attached, so these setText calls trigger checkBtnEnable.
        et_agent_name.setText(agentPersonBean.agent);
        et_phone_number.setText(agentPersonBean.agentPhone);
        if (!StringUtil.isEmpty(agentPersonBean.agentPhone)) {
            isDetail = true;
        }
        if (isDetail) {
            code_divier.visibility = View.GONE;
            ll_code.visibility = View.GONE;
            // Runs after the setText calls above, so it overrides the state checkBtnEnable set; a
            // later text change can enable the button again.
            tv_get_verify_code.isEnabled = false;
            tv_get_verify_code.setTextColor(resources.getColor(R.color.fontGray));
        }

        //显示添加代理人
        tv_add_proxy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // performClick toggles the checkbox and runs its click listener; if that leaves it
                // unchecked it is forced back on, so tapping the selected tab keeps it selected.
                cb_add_proxy.performClick();
                if (cb_add_proxy.isChecked == false) {
                    cb_add_proxy.isChecked = true;
                } else {
                    cb_show_principal.isChecked = !cb_add_proxy.isChecked;
                    changeState(cb_add_proxy.isChecked);
                    checkBtnEnable();
                }
            }
        });

        //显示企业负责人
        tv_show_principal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same as the proxy label: the click goes through cb_show_principal's listener,
                // then its state is checked again here.
                cb_show_principal.performClick();
                if (cb_show_principal.isChecked == false) {
                    cb_show_principal.isChecked = true;
                } else {
                    cb_add_proxy.isChecked = !cb_show_principal.isChecked;
                    changeState(cb_add_proxy.isChecked);
                    // Switching to the principal tab enables save directly, without the field
                    // checks in checkBtnEnable.
                    btn_save.isEnabled = true;
                }
            }
        });

        //显示企业负责人
        cb_show_principal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click that unchecks the selected box re-checks it, so one of the two boxes
                // always stays checked.
                if (cb_show_principal.isChecked == false) {
                    cb_show_principal.isChecked = true;
                } else {
                    cb_add_proxy.isChecked = !cb_show_principal.isChecked;
                    changeState(cb_add_proxy.isChecked);
                    btn_save.isEnabled = true;
                }
            }
        });

        //添加代理人
        cb_add_proxy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cb_add_proxy.isChecked == false) {
                    cb_add_proxy.isChecked = true;
                } else {
                    cb_show_principal.isChecked = !cb_add_proxy.isChecked;
                    changeState(cb_add_proxy.isChecked);
                    checkBtnEnable();
                }
            }
        });

        //发送验证码倒计时
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_get_verify_code.isEnabled = true;
                tv_get_verify_code.text = "获取验证码";
                tv_get_verify_code.setTextColor(resources.getColor(R.color.fontBlue));
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_get_verify_code.isEnabled = false;
                tv_get_verify_code.text = "重新获取${millisUntilFinished / 1000}s";
                tv_get_verify_code.setTextColor(resources.getColor(R.color.fontGray));
            }
        }


        tv_get_verify_code.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View) {
                // While the label shows a countdown, clicks do nothing, which stops a second
                // request before the timer ends.
                if (tv_get_verify_code.text.toString() != "获取验证码") {
                    return;
                }


                sendSmsBean.phone = et_phone_number.text.toString();

                HttpUtil.post("https://api.example:8082/api/company/front/sms/sendsms", sendSmsBean.jsonString, object : HttpCallBack<Any>() {
                    override fun onlyStatusOk() {
                        super.onlyStatusOk();
                        // The countdown, the visible code row and getCode are set only after the
                        // server accepts the request; a failed send leaves the button idle.
                        countDownTimer!!.start();

                        code_divier.visibility = View.VISIBLE;
                        ll_code.visibility = View.VISIBLE;

                        getCode = true;
                    }
                });
            }
        })

        btn_save.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View) {
                // With the principal tab selected, the current field values are sent with flag "y"
                // and no name check.
                if (cb_show_principal.isChecked == true) {

                    agentPersonBean.agent = et_agent_name.text.toString();
                    agentPersonBean.agentPhone = et_phone_number.text.toString();
                    agentPersonBean.showLeaderFlag = "y";
                    agentPersonBean.vCode = et_verify_code.text.toString();

                    modifyAgentPerson(agentPersonBean)

                } else {
                    // Adding an agent is blocked with a toast when StringUtil.isChinese rejects
                    // the name.
                    if (!StringUtil.isChinese(et_agent_name.text.toString())) {
                        ToastUtil.showMiddleToast("姓名必须是纯汉字");
                        return;
                    }
                    agentPersonBean.agent = et_agent_name.text.toString();
                    agentPersonBean.agentPhone = et_phone_number.text.toString();
                    agentPersonBean.showLeaderFlag = "n";
                    agentPersonBean.vCode = et_verify_code.text.toString();


                    modifyAgentPerson(agentPersonBean)
                }
            }
        });
    }

    // Posts the agent data; success updates the tabs, a non-OK status shows a code error, and a
    // network failure shows a dialog.
    private fun modifyAgentPerson(agent: AgentPersonBean) {
        HttpUtil.post(
            "https://api.example:8082/api/company/front/company/agent/modify", agent.jsonString,
            object : HttpCallBack<Any>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk();

                    // Flag "n" means an agent was saved, so the proxy tab stays selected.
                    hasAgentPerson(agent.showLeaderFlag == "n");

                    // Flag "y" clears the phone, code and agent data so the screen shows the
                    // leader again with no agent.
                    if (agent.showLeaderFlag == "y") {
                        // Clearing the fields fires the watcher, which re-runs checkBtnEnable.
                        et_phone_number.setText("");
                        et_verify_code.setText("");
                        agentPersonBean.agent = "";
                        agentPersonBean.agentPhone = "";
                        agentPersonBean.vCode = "";
                        hasAgentPerson(false);
                    }

                    MyApplication.updateAccountInfo();


                    DialogUtil.showAutoDialog("保存成功",
                        object :
                            CustomOnClickListener<Any>() {
                            override fun onCustomClick(v: View?) {
                                DialogUtil.dismiss();
                                // The dialog button closes the screen; the isFinishing check stops
                                // finish being called twice.
                                if (!isFinishing) {
                                    finish();
                                }
                            }
                        });
                }

                override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
                    // Any non-OK server status is reported in tv_error.
                    tv_error.visibility = View.VISIBLE;
                    tv_error.text = "验证码错误"
                }

                override fun onFailure() {
                    // A null listener means the dialog has no click action, and the screen stays
                    // open for a retry.
                    DialogUtil.showAutoDialog("网络异常\n请稍后重试", null);
                }
            })
    }


    // true shows the agent form and gives the agent label "#333333" and the principal label
    // "#bbbbbb"; false reverses both.
    private fun changeState(addProxy: Boolean) {
        if (addProxy) {
            tv_show_principal.setTextColor(Color.parseColor("#bbbbbb"));
            tv_add_proxy.setTextColor(Color.parseColor("#333333"));
            ll_add_proxy.visibility = View.VISIBLE;
            ll_personincharge.visibility = View.GONE;
        } else {
            tv_add_proxy.setTextColor(Color.parseColor("#bbbbbb"));
            tv_show_principal.setTextColor(Color.parseColor("#333333"));
            ll_add_proxy.visibility = View.GONE;
            ll_personincharge.visibility = View.VISIBLE;
        }
    }

    // The two checkboxes always end in opposite states, and changeState follows cb_add_proxy.
    fun hasAgentPerson(has: Boolean) {
        if (has == true) {
            cb_add_proxy.isChecked = true;
            cb_show_principal.isChecked = !cb_add_proxy.isChecked;
            changeState(cb_add_proxy.isChecked);
        } else {
            cb_show_principal.isChecked = true;
            cb_add_proxy.isChecked = !cb_show_principal.isChecked;
            changeState(cb_add_proxy.isChecked);
        }
    }
}
