/*
 * Runs a three-page onboarding pager and then hands off to LoginActivity. onCreate styles the
 * system bars, fills fragments with GuideFragment pages 0, 1 and 2, and then calls initView.
 * initView wires the next button, keeps the dot row's height in step with that button, attaches a
 * ViewPager2 adapter backed by fragments, and registers a page callback that calls changeDot.
 * initFragments must run before initView, because getItemCount reads the list's size.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.xinjianggong.enterprise.R

class GuideActivity : AppCompatActivity() {

    /**
     * Pages in display order: the index of each page equals the pos it was built with, so
     * createFragment(position) and changeDot(position) always refer to the same page.
     */
    private val fragments = mutableListOf<GuideFragment>()

    /**
     * pos picks the image: 0, 1 and 2 map to guide_01, guide_02 and guide_03. Any other value
     * keeps whatever the layout shows by default. It is kept in the arguments, so the fragment
     * manager can re-create the page (rotation, process death) through the no-argument constructor.
     */
    class GuideFragment() : BaseFragment() {
        constructor(pos: Int) : this() {
            arguments = Bundle().apply { putInt("pos", pos) }
        }

        // requireArguments throws if no arguments Bundle is set, so reading pos is only valid on
        // pages built through the Int constructor or restored with their saved arguments.
        val pos: Int get() = requireArguments().getInt("pos")

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            val view = inflater.inflate(R.layout.fragment_guide, container, false)
            when (pos) {
                0 -> {
                    view.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.guide_01)
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.guide_02)
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_guide).setImageResource(R.mipmap.guide_03)
                }
            }
            return view
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // Both bars get the same light colour with dark status-bar icons, so that the icons stay
        // readable on it.
        ImmersionBar.with(this).navigationBarColor("#E7F1FF").fitsSystemWindows(true)
                .statusBarColor("#E7F1FF").statusBarDarkFont(true).keyboardEnable(true).init()
        // The list is filled first because the adapter that initView attaches serves pages
        // straight out of fragments.
        initFragments()
        initView()
    }

    private fun initFragments() {
        fragments.add(GuideFragment(0))
        fragments.add(GuideFragment(1))
        fragments.add(GuideFragment(2))
    }

    /**
     * Highlights one of the three dots for pages 0 and 1 and keeps btn_next hidden. On page 2 it
     * hides all the dots and shows btn_next, so only the last page offers the way on. For example,
     * swiping from page 1 to page 2 moves guide_dot to ll_dot3 but then hides the row and reveals
     * the button. A pos outside 0..2 changes nothing.
     */
    private fun changeDot(pos: Int) {
        when (pos) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_dot1).setBackground(getResources().getDrawable(R.drawable.guide_dot))
                findViewById<LinearLayout>(R.id.ll_dot2).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot3).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_dot2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_dot3).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.btn_next).setVisibility(View.GONE)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_dot1).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot2).setBackground(getResources().getDrawable(R.drawable.guide_dot))
                findViewById<LinearLayout>(R.id.ll_dot3).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_dot2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_dot3).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.btn_next).setVisibility(View.GONE)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_dot1).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot2).setBackground(getResources().getDrawable(R.drawable.guide_dot_not))
                findViewById<LinearLayout>(R.id.ll_dot3).setBackground(getResources().getDrawable(R.drawable.guide_dot))
                findViewById<LinearLayout>(R.id.ll_dot1).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_dot2).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_dot3).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.btn_next).setVisibility(View.VISIBLE)

            }
        }
    }

    fun initView() {
        // These params are fetched once, captured by the pre-draw listener, then changed and
        // assigned back to ll_dot, which makes the view re-apply them.
        val layoutParams = findViewById<LinearLayout>(R.id.ll_dot).getLayoutParams()
        findViewById<LinearLayout>(R.id.btn_next).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // finish() removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                startActivity(Intent(this@GuideActivity, LoginActivity::class.java))
                finish()
            }
        })
        // Keep the dot row as tall as the next button
        findViewById<LinearLayout>(R.id.btn_next).getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Runs before every frame for as long as the listener stays registered. The params are
            // reassigned only when the heights differ, so a steady layout is not asked to change
            // again. Returning true lets the frame draw.
            override fun onPreDraw(): Boolean {
                val height = findViewById<LinearLayout>(R.id.btn_next).measuredHeight
                if (layoutParams.height != height) {
                    layoutParams.height = height
                    findViewById<LinearLayout>(R.id.ll_dot).layoutParams = layoutParams
                }
                return true
            }
        })
        // Pages come from the prebuilt fragments list instead of being created on demand, so
        // position n is always the GuideFragment(n) made in initFragments.
        findViewById<ViewPager2>(R.id.vp2).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): GuideFragment {
                return fragments.get(position)
            }
        }
        findViewById<ViewPager2>(R.id.vp2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The dots and the button are updated each time a page becomes the selected one.
                changeDot(position)
            }
        })
    }

}
