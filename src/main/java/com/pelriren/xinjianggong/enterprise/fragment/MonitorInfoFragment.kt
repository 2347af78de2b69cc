/*
 * Shows a team leader's monitor details: phone number, worker count, covered area, a three-column
 * grid of worker categories and a horizontal strip of pictures. onCreateView sets up both lists
 * with adapters that read straight from two fields of this fragment. refreshMonitorInfo later
 * refills those fields from a MonitorInfoResultBean and tells the adapters to redraw. It uses the
 * fragment's synthetic view references, so it needs the view to exist first. Tapping a picture
 * opens PicturePreviewActivity for that picture's URL.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.PicturePreviewActivity
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorInfoResultBean
import kotlinx.android.synthetic.main.fragment_monitor_info.*
import kotlinx.android.synthetic.main.fragment_monitor_info.view.*
import kotlinx.android.synthetic.main.item_monitor_picture.view.*
import kotlinx.android.synthetic.main.item_worker_category.view.*

class MonitorInfoFragment : BaseFragment() {

    // Picture URLs behind the rv_monitor adapter, which reads them by position, so any change must
    // be followed by notifyDataSetChanged.
    private val imageUrls = ArrayList<String>()
    // Category names behind the rv_worker_categories grid, read by position in the same way.
    private val workerCategories = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_monitor_info, container, false)

        // 工种
        val workerCategoriesLayoutManager = GridLayoutManager(context, 3)
        // Three category cells per row.
        view.rv_worker_categories.layoutManager = workerCategoriesLayoutManager
        // Adds 15dp dividers between columns here and between rows in the next decoration, so the
        // grid cells are spaced on both axes.
        view.rv_worker_categories.addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                ConvertUtil.dp2px(15),
                resources.getColor(R.color.bgWhite)
            )
        )
        view.rv_worker_categories.addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.VERTICAL,
                ConvertUtil.dp2px(15),
                resources.getColor(R.color.bgWhite)
            )
        )
        view.rv_worker_categories.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(context).inflate(R.layout.item_worker_category, parent, false)
                // A bare holder is enough, because binding finds its child views through the
                // synthetic properties of itemView.
                return object : RecyclerView.ViewHolder(v) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.tv_worker_category_name.text = workerCategories[position]
            }

            override fun getItemCount(): Int {
                return workerCategories.size
            }
        }

        // 图片
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view.rv_monitor.layoutManager = linearLayoutManager
        view.rv_monitor.addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                ConvertUtil.dp2px(10),
                resources.getColor(R.color.bgWhite)
            )
        )
        view.rv_monitor.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(context).inflate(R.layout.item_monitor_picture, parent, false)
                return object : RecyclerView.ViewHolder(v) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Passing the fragment to Glide ties the load to the fragment's lifecycle.
                Glide.with(this@MonitorInfoFragment).load(imageUrls[position]).into(holder.itemView.iv_monitor_picture)
                holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        // The position is captured when the row is bound and read again when the
                        // row is tapped.
                        val intent = Intent(context, PicturePreviewActivity::class.java).also {
                            // Sends the tapped picture's URL to the preview screen under the key
                            // imageUrl.
                            it.putExtra("imageUrl",imageUrls[position])
                        }
                        startActivity(intent)
                    }

                })

            }

            override fun getItemCount(): Int {
                return imageUrls.size
            }
        }

        return view
    }

    //刷新数据
    fun refreshMonitorInfo(monitorInfoResultBean: MonitorInfoResultBean?){
        tv_phone_number.text = monitorInfoResultBean?.workerLeaderCard?.phone
        tv_workers.text = monitorInfoResultBean?.workerLeaderCard?.workerNum.toString()
        // Empties the list and notifies the adapter before refilling it, so the grid is left empty
        // when the bean carries no category names.
        workerCategories.clear()
        rv_worker_categories.adapter?.notifyDataSetChanged()
        if (!StringUtil.isEmpty(monitorInfoResultBean?.workerLeaderCard?.workerCatalogNames)){
            // Splits the names on commas, so "mason,carpenter" gives two grid cells.
            workerCategories.addAll(monitorInfoResultBean?.workerLeaderCard?.workerCatalogNames!!.split(","))
        }
        rv_worker_categories.adapter?.notifyDataSetChanged()

        // Shows commas as the Chinese enumeration mark, so "A,B" is displayed as "A、B".
        tv_covered_area.text = monitorInfoResultBean?.coveredArea?.replace(",","、")
        // Clears the pictures the same way as the categories, so the strip is left empty when the
        // bean has no imgUrls.
        imageUrls.clear()
        rv_monitor.adapter?.notifyDataSetChanged()
        if (!StringUtil.isEmpty(monitorInfoResultBean?.workerLeaderCard?.imgUrls)){
            LogUtil.e("monitorInfoResultBean?.workerLeaderCard?.imgUrls",monitorInfoResultBean?.workerLeaderCard?.imgUrls)
            // Splits the URLs on commas, one picture per entry.
            imageUrls.addAll(monitorInfoResultBean?.workerLeaderCard?.imgUrls!!.split(","))
        }
        rv_monitor.adapter?.notifyDataSetChanged()
        // The empty-state layout is shown only when no URLs were added, and it is hidden whenever
        // at least one was added.
        if (imageUrls.size == 0){
            ll_images_empty.visibility = View.VISIBLE
        }else{
            ll_images_empty.visibility = View.GONE
        }
    }
}
