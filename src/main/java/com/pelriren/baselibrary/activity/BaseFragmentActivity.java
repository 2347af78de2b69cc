/*
 * Base activity that lays out an action bar, a ViewPager2 with a tab strip in the middle area, and
 * a bottom container, with subclasses supplying the pages and extra views. onCreate inflates the
 * layout, binds the views, installs an adapter that reads the shared tabNames and fragments lists,
 * and links the tabs to the pager through TabLayoutMediator. Subclasses then call initViewPager to
 * fill both lists and refresh the adapter; page count follows tabNames, while each page comes from
 * fragments at the same index.
 */
package com.pelriren.baselibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.widget.CustomActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment加上ViewPager的基类，可以显示头部TabLayout
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    //tab的名称
    private List<String> tabNames = new ArrayList<>();
    //fragment视图
    private List<Fragment> fragments = new ArrayList<>();
    //整体的视图，从上到下为actionbar,中部（fragment填充区），底部
    private RelativeLayout rlMiddleContainer;
    private RelativeLayout rlBottomContainer;
    private View middleView;
    private View bottomView;
    private TabLayout tbl;
    private ViewPager2 vp2;
    private CustomActionBar customActionBar;

    /**注意：此方法需要在使用之前进行调用，否则会无法显示fragment
     * @param tabName tab的字符串列表
     * @param fragments fragment列表
     */
    public void initViewPager(List<String> tabName, List<Fragment> fragments){
        // vp2 is only assigned in onCreate, so this must run after super.onCreate; both lists are
        // appended to, not replaced, and fragments needs at least as many entries as tabName
        // because the adapter sizes itself from tabNames.
        this.tabNames.addAll(tabName);
        this.fragments.addAll(fragments);
        // Refreshing the adapter makes ViewPager2, and through the attached mediator the
        // TabLayout, rebuild pages and tabs from the updated lists.
        vp2.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks every subclass screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化主体的layout
        setContentView(R.layout.activity_base_fragment);
        rlMiddleContainer = findViewById(R.id.rl_middle_container);
        rlBottomContainer = findViewById(R.id.rl_bottom_container);
        vp2 = findViewById(R.id.vp2);
        tbl = findViewById(R.id.tbl);
        customActionBar = findViewById(R.id.custom_action_bar);
        //添加fragment
        initViewPagerWithFragment();
        //添加tab
        initTabViewPager();

    }

    /**
     * 添加带有ViewPager的FragmentsList
     */
    private void initViewPagerWithFragment() {
        // The adapter reads the lists live, so additions appear once it is notified;
        // createFragment returns the stored instance instead of building a new one, so each
        // Fragment object is tied to one position.
        vp2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return tabNames.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        });
        vp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        getLifecycle().addObserver(new LifecycleObserver() {
            // Runs when the lifecycle dispatches ON_CREATE, after onCreate has returned, so lists
            // filled during a subclass's onCreate are shown even without its own refresh.
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void onStart() {
                vp2.getAdapter().notifyDataSetChanged();
            }

        });
    }

    /**
     * 添加tab
     */
    private void initTabViewPager() {
        //fragment与tab之间的映射关系
        new TabLayoutMediator(tbl, vp2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab takes its label from tabNames at the same index as its page.
                tab.setText(tabNames.get(position));
            }
        }).attach();
    }

    /**
     * 供子类修改显示的tab的属性
     */
    public TabLayout getTabLayout() {
        return tbl;
    }

    public void addBottomView(@LayoutRes int layoutID) {
        // Inflating against the container with attachToRoot false applies its layout params, and
        // addView then attaches it; calling either add method again stacks another view while
        // bottomView keeps only the latest.
        View view = LayoutInflater.from(this).inflate(layoutID, rlBottomContainer, false);
        rlBottomContainer.addView(view);
        bottomView = view;
    }

    public void addBottomView(View view) {
        rlBottomContainer.addView(view);
        bottomView = view;
    }

    public void addMiddleView(@LayoutRes int layoutID) {
        // Same pattern as addBottomView, for the middle container, with middleView keeping the
        // latest view added.
        View view = LayoutInflater.from(this).inflate(layoutID, rlMiddleContainer, false);
        rlMiddleContainer.addView(view);
        middleView = view;
    }

    public void addMiddleView(View view) {
        rlMiddleContainer.addView(view);
        middleView = view;
    }

    public View getBottomView() {
        return bottomView;
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setTitle(String title) {
        customActionBar.setTitle(title);
    }

    /**
     * 用于跳转到某一行指定的tab
     * @param position 要跳转的位置
     */
    public void changeFragment(int position) {
        // Positions outside fragments, including any while it is still empty, are ignored rather
        // than passed to setCurrentItem.
        if (position >= 0 && position < fragments.size()) {
            vp2.setCurrentItem(position);
        }
    }
}
