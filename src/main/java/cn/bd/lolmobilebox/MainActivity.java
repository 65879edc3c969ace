/*
 * Home screen with three tabs held in a ScrollViewPager and switched by a RadioGroup through
 * TabCheckListener. onCreate starts the push agent and sets the shared mainShown flag that
 * ActivityRouter, LoadingActivity and NavigationReceiver read, then builds the pager. onDestroy
 * clears that flag. A new intent may carry an "index" string that picks the tab, and back must be
 * pressed twice within two seconds to leave.
 */
package cn.bd.lolmobilebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import cn.bd.lolmobilebox.abs.AbsFragmentActivity;
import cn.bd.lolmobilebox.abs.TabPagerAdapter;
import cn.bd.lolmobilebox.home.HomeFragment;
import cn.bd.lolmobilebox.lib.util.ToastUtils;
import cn.bd.lolmobilebox.tool.HomeToolFragment;
import cn.bd.lolmobilebox.video.VideoFragment;
import cn.bd.lolmobilebox.view.viewpager.ScrollViewPager;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 主页Activity
 *
 */
public class MainActivity extends AbsFragmentActivity {

    // 上次按返回键的时间
    private long lastBackPressTime = 0;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    ScrollViewPager viewPager;
    private RadioGroup toolbarGroup;
    int navIndex = 0;
    private TabPagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // A second press 1500 ms after the first finishes the page. A second press 2500 ms later
        // shows the toast again and restarts the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, R.string.press_back_again_for_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push setup failures are printed and ignored, so the page still opens.
        try {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            pushAgent.enable();
            pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 标记主页面显示
        AppContext.setMainShown(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_layout);

        viewPager = (ScrollViewPager) findViewById(R.id.main_viewpager1);
        toolbarGroup = (RadioGroup) findViewById(R.id.toolbar_rgp);
        toolbarGroup.setOnCheckedChangeListener(new TabCheckListener(this));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        HomeFragment homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        VideoFragment videoFragment = new VideoFragment();
        fragments.add(videoFragment);
        HomeToolFragment homeToolFragment = new HomeToolFragment();
        fragments.add(homeToolFragment);
        // The list order is the tab order: home 0, video 1 and tool 2, matching the cases in
        // onNewIntent.
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        // The page starts with the home button checked.
        toolbarGroup.check(R.id.toolbar_home_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 标记主页面销毁
        AppContext.setMainShown(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // A missing or non-numeric "index" throws here and is ignored, leaving navIndex at its
            // previous value.
            navIndex = Integer.valueOf(intent.getStringExtra("index"));
        } catch (Exception e) {
        }
        // Values outside 0 to 2 leave the checked button unchanged.
        switch (navIndex) {
            case 0:
                toolbarGroup.check(R.id.toolbar_home_btn);
                break;
            case 1:
                toolbarGroup.check(R.id.toolbar_video_btn);
                break;
            case 2:
                toolbarGroup.check(R.id.toolbar_tool_btn);
                break;
        }
    }

}
