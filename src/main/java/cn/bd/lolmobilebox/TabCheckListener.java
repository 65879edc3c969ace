/*
 * The home, video and tool radio buttons select pages 0, 1 and 2. The chosen index is stored in
 * the main activity's navIndex, and the activity's pager then moves to that page.
 */
package cn.bd.lolmobilebox;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    TabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.toolbar_home_btn:
                this.activity.navIndex = 0;
                break;
            case R.id.toolbar_video_btn:
                this.activity.navIndex = 1;
                break;
            case R.id.toolbar_tool_btn:
                this.activity.navIndex = 2;
                break;
        }
        // For an id that matches no case, navIndex keeps its previous value, so the pager is set
        // back to the page that was already selected.
        this.activity.viewPager.setCurrentItem(this.activity.navIndex);
    }
}
