/*
 * Shows the safety production licence images in activity.safeList as a list of slots, where an
 * empty string is a slot still waiting for a picture. Each bind picks between the add-picture
 * placeholder and the loaded image. It then wires the preview, upload or delete clicks according
 * to activity.onlySee. Deleting rewrites activity.qualtApplyBean.safeLicenceImg as the remaining
 * non-empty paths joined by commas. It then refreshes the whole list and the step three button
 * state.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.xinjianggong.enterprise.R

// 安全生产许可证
class SafeLicenceImageAdapter(val activity: EnterprisePaperSubmitActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // If baseContext is null, itemView stays null and the !! below throws.
        val itemView: View? = activity.baseContext?.let {
            LayoutInflater.from(it).inflate(R.layout.muti_upload_img, parent, false)
        }
        // An anonymous holder is enough because onBindViewHolder looks up every view by id again.
        return object : RecyclerView.ViewHolder(itemView!!) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView =
            holder.itemView
        // 该position无图片：显示上传入口
        if (StringUtil.isEmpty(activity.safeList.get(position))) {
            activity.context?.let {
                Glide.with(it).load(R.mipmap.img_add_picture).error(R.mipmap.img_add_picture)
                    .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            }

            // A tap on the placeholder goes to the activity's shared customOnClickListener.
            itemView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener(activity.customOnClickListener)

            itemView.findViewById<TextView>(R.id.tv_upload_tip).setText("点击上传")
            itemView.findViewById<TextView>(R.id.tv_upload_tip).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            // Holders are recycled, so a delete listener left from a filled slot must be cleared
            // here.
            itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(null)

            // In view-only mode the upload area is hidden and a tap opens a preview of the slot
            // instead.
            if (activity.onlySee) {
                itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener(PreviewClickListener(this,position))
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            }
        }
        // 该position有图片：显示图片，可删除
        else {
            activity.context?.let {
                Glide.with(it).load(activity.safeList.get(position)).error(R.mipmap.img_add_picture)
                    .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            }

            itemView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener(PreviewClickListener(this,position))

            itemView.findViewById<TextView>(R.id.tv_upload_tip).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_upload_tip).setText("已上传")
            itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position was captured at bind time; the full refresh below rebinds the
                    // rows, so the captured indexes are set again.
                    activity.safeList.removeAt(position)
                    var list: String = ""
                    var index: Int = 0
                    // 已上传图片数量
                    var count: Int = 0
                    // Rebuilds the joined string from scratch and skips empty placeholder slots;
                    // index only feeds the log.
                    for (i in activity.safeList.indices) {
                        index++
                        LogUtil.e("c", index.toString())
                        if (!StringUtil.isEmpty(activity.safeList.get(i))) {
                            count++
                            list = list + activity.safeList.get(i) + ","
                        }
                    }
                    // Drops the trailing comma, so "a,c," becomes "a,c"; with no images left, the
                    // string stays empty.
                    if (list.contains(",")) {
                        list = list.substring(0, list.length - 1)
                    }
                    activity.qualtApplyBean.safeLicenceImg = list
                    // Example: [a, b, c] minus index 1 gives [a, c], count is 2, so an empty slot
                    // is appended to make [a, c, ""] and the upload entry shows again. [a, b, ""]
                    // minus index 0 gives count 1, so nothing is added.
                    if (count == 2) {
                        activity.safeList.add("")
                    }
                    LogUtil.e(
                        "notifyDataSetChanged",
                        "notifyDataSetChanged" + activity.safeList.size
                    )
                    notifyDataSetChanged()
                    // Runs after the list and the bean are updated, so the button reflects the
                    // removal.
                    activity.changeStepThreeButton()
                }
            })

            itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            if (activity.onlySee) {
                // View-only mode hides delete but keeps the tip's space with INVISIBLE, unlike the
                // GONE used while editing.
                itemView.findViewById<TextView>(R.id.tv_upload_tip).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_delete).visibility=View.GONE
                itemView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener(PreviewClickListener(this,position))


            } else {
                itemView.findViewById<TextView>(R.id.tv_upload_tip).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        // Placeholder slots count as rows, so an empty string still renders an upload entry.
        return activity.safeList.size
    }
}
