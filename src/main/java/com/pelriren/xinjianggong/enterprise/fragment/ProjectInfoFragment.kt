/*
 * Shows a project's details in the page's fields, prefilling them from the project passed in when
 * there is one. The fields are filled only on the first resume, guarded by excOnce, so coming back
 * to the page does not overwrite what the user has typed since. Both beans come in through the
 * constructor.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import kotlinx.android.synthetic.main.fragment_project_info.*

class ProjectInfoFragment(val publishProjectBean: PublishProjectBean, private val myProjectInfo: MyProjectListResultBean.ProjectInfoBean?) : BaseFragment() {
    private var excOnce = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_project_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (excOnce){
            initView()
            setListeners()

            excOnce = false
        }
    }

    private fun initView(){
        // With a null project nothing is set, and every field keeps the content from its layout.
        if (myProjectInfo != null){
            et_project_name.setText(myProjectInfo.name)
            et_company_name.setText(myProjectInfo.companyName)
            // Province and city are joined with no separator, e.g. "A" + "B" gives "AB".
            tv_location.text = myProjectInfo.province + myProjectInfo.city
            tv_location_detail.text = myProjectInfo.address
            et_area.setText(myProjectInfo.area)
            tv_into_date.text= myProjectInfo.intoDate
            tv_build_date.text = myProjectInfo.buildDate
            tv_finish_date.text = myProjectInfo.finishDate
            tv_descript.text = myProjectInfo.descript
            tv_remark.text = myProjectInfo.remark
        }
    }

    private fun setListeners(){

    }
}
