/*
 * Team-leader card screen with two ViewPager2 tabs, a card page and an appraisal-record page, both
 * built from ids read from the launching intent. The invite button acts only after
 * setCanInvite(true), which also enables it. Invites then go to MonitorInfoActivity's companion
 * invite with the program, company and match ids. The activity also holds a rate and several
 * counts behind plain getters and setters.
 */
package com.pelriren.xinjianggong.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelriren.baselibrary.activity.BaseActivity;
import com.pelriren.baselibrary.listener.CustomOnClickListener;
import com.pelriren.baselibrary.widget.CustomActionBar;
import com.pelriren.xinjianggong.enterprise.R;
import com.pelriren.xinjianggong.enterprise.fragment.AppraiseRecordFragment;
import com.pelriren.xinjianggong.enterprise.fragment.NameCardFragment;

/**
 * 班组长名片：名片（可查看电话）和评价记录
 * extras：monitorId、programID、companyID、accountID、matchID
 */
public class MonitorCardInfoActivity extends BaseActivity {
    private final String[] tabNames = {"名片", "评价"};
    private double rate;
    private int complaintNum;
    private int againstNum;
    private int cancelMatchNum;
    /**
     * False until setCanInvite(true); checked on every invite click.
     */
    private boolean canInvite;
    private long programID;
    private long companyID;
    private long matchID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_card_info);
        // Missing extras read as 0. monitorId and accountID stay local because only the fragment
        // factory below uses them.
        final long monitorId = getIntent().getLongExtra("monitorId", 0L);
        // Kept as fields because the invite click reads them after onCreate has returned.
        programID = getIntent().getLongExtra("programID", 0L);
        companyID = getIntent().getLongExtra("companyID", 0L);
        final long accountID = getIntent().getLongExtra("accountID", 0L);
        matchID = getIntent().getLongExtra("matchID", 0L);

        CustomActionBar actionBar = findViewById(R.id.custom_action_bar);
        actionBar.setTitle("班组长名片");
        actionBar.showBackIcon(true);

        findViewById(R.id.tv_invite).setOnClickListener(new CustomOnClickListener<Object>() {
            @Override
            public void onCustomClick(View v) {
                // Checked in addition to the button's enabled state, so the invite stays blocked
                // until setCanInvite(true) however the button starts out.
                if (canInvite) {
                    MonitorInfoActivity.Companion.invite(MonitorCardInfoActivity.this, programID, companyID, matchID);
                }
            }
        });

        ViewPager2 vp2Monitor = findViewById(R.id.vp2_monitor);
        vp2Monitor.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 is the card page and every other position gives the appraisal page;
                // the count comes from tabNames.
                if (position == 0) {
                    return new NameCardFragment(monitorId, programID, companyID, accountID, matchID);
                }
                return new AppraiseRecordFragment(monitorId);
            }

            @Override
            public int getItemCount() {
                return tabNames.length;
            }
        });
        TabLayout tbMonitor = findViewById(R.id.tb_monitor);
        // Tab labels come from the same tabNames array that sizes the adapter, so the two stay in
        // step.
        new TabLayoutMediator(tbMonitor, vp2Monitor, (tab, position) -> tab.setText(tabNames[position])).attach();
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getComplaintNum() {
        return complaintNum;
    }

    public void setComplaintNum(int complaintNum) {
        this.complaintNum = complaintNum;
    }

    public int getAgainstNum() {
        return againstNum;
    }

    public void setAgainstNum(int againstNum) {
        this.againstNum = againstNum;
    }

    public int getCancelMatchNum() {
        return cancelMatchNum;
    }

    public void setCancelMatchNum(int cancelMatchNum) {
        this.cancelMatchNum = cancelMatchNum;
    }

    /**
     * 查看过班组长电话后才可邀请
     */
    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
        TextView tvInvite = findViewById(R.id.tv_invite);
        // A disabled view does not receive clicks, so disabling also stops the listener above from
        // running.
        tvInvite.setEnabled(canInvite);
    }
}
