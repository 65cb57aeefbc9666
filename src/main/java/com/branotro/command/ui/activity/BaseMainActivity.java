/*
 * Runs the main tabbed screen: three fragments in a ViewPager kept in step with a CommonTabLayout,
 * with a header showing a greeting and the current business zone. initView builds the tabs and
 * pages and starts a one-time version check that may prompt for storage permission before showing
 * the update dialog. Tapping the business name opens the selection screen; handleIntent applies a
 * chosen business by saving it to UserSession and reloading the web fragments. Tab selection also
 * decides which header parts are visible, and back must be pressed twice within three seconds to
 * exit.
 */
package com.branotro.command.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.PermissionUtils;
import com.branotro.command.R;
import com.branotro.command.app.KpApplication;
import com.branotro.command.fragment.DataFragment;
import com.branotro.command.fragment.DetailWebFragment;
import com.branotro.command.fragment.HomeFragment;
import com.branotro.command.fragment.IndexWebFragment;
import com.branotro.command.fragment.MineFragment;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.store.UserSession;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.bean.TableEntity;
import com.branotro.command.ui.bean.VersionInfoBean;
import com.branotro.command.ui.model.VersionModel;
import com.branotro.command.ui.view.etable.CommonTabLayout;
import com.branotro.command.ui.view.etable.adapter.InnerPagerAdapter;
import com.branotro.command.ui.view.etable.listener.CustomTabEntity;
import com.branotro.command.ui.view.etable.listener.OnTabSelectListener;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.GreetingUtils;
import com.branotro.command.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMainActivity extends BaseActivity implements OnTabSelectListener {

    CommonTabLayout tabLayout;

    ViewPager viewPager;

    TitleBar titleBar;

    TextView greetingView, zoneNameView;

    private String[] indicatorTitles;

    /**
     * Indexed in step with R.array.home_indicator, so that array may hold at most three entries.
     */
    private int[] normalIcons = {R.drawable.navigation_home_normal, R.drawable.navigation_data_normal, R.drawable.navigation_mine_normal};

    private int[] checkedIcons = {R.drawable.navigation_home_checked, R.drawable.navigation_data_checked, R.drawable.navigation_mine_checked};

    private String zoneName;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private VersionModel versionModel;

    /**
     * Runs at most once per activity, because versionModel is set before the request. The dialog
     * appears only when an update URL comes back, with storage permission requested first when
     * missing; an error returns true.
     */
    private void checkVersion() {
        if (versionModel != null) {
            return;
        }
        versionModel = new VersionModel(this);
        versionModel.checkVersion(new OnHttpCallback<VersionInfoBean>() {
            @Override
            public void onSuccess(BaseDataResponse<VersionInfoBean> response) {
                final VersionInfoBean versionInfo = response.data;
                if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getUpdateUrl())) {
                    if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        versionModel.showVersionInfoDialog(versionInfo);
                    } else {
                        DialogUtils.showHint(BaseMainActivity.this, "存储使用说明:\n用于下载存储更新的app");
                        PermissionUtils storagePermission = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        storagePermission.callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                DialogUtils.dismissHint();
                                versionModel.showVersionInfoDialog(versionInfo);
                            }

                            @Override
                            public void onDenied() {
                                DialogUtils.dismissHint();
                                ToastUtils.showResId(R.string.permission_sdcard_hint);
                            }
                        });
                        storagePermission.request();
                    }
                }
            }

            @Override
            public boolean onError(BaseDataResponse<VersionInfoBean> response) {
                return true;
            }
        });
    }

    void initView() {
        // zoneName stays null when no business is stored, which leaves the zone view empty.
        if (UserSession.getBusiness() != null) {
            zoneName = UserSession.getBusiness().getZoneName();
        }
        zoneNameView.setText(zoneName);
        greetingView.setText(GreetingUtils.getGreeting());

        indicatorTitles = getResources().getStringArray(R.array.home_indicator);
        fragments.add(HomeFragment.builder().build());
        fragments.add(DataFragment.builder().build());
        fragments.add(MineFragment.builder().build());
        // One tab per title, e.g. three titles give tabs 0 to 2 in the same order as the home,
        // data and mine fragments.
        for (int i = 0; i < indicatorTitles.length; i++) {
            tabEntities.add(new TableEntity(indicatorTitles[i], checkedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(this);
        InnerPagerAdapter adapter = new InnerPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        // Keeps the tab bar in step with swipes; the bounds check skips positions that have no
        // tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null && position < tabLayout.getTabCount()) {
                    tabLayout.setCurrentTab(position);
                }
            }
        });
        // With three titles the limit is 2, so every page stays loaded while switching.
        viewPager.setOffscreenPageLimit(indicatorTitles.length - 1);
        checkVersion();
    }

    /**
     * An intent without businessBean changes nothing. Only fragments attached directly to this
     * activity's fragment manager are checked for reloading.
     */
    void handleIntent(Intent intent) {
        if (intent != null) {
            BusinessBean businessBean = intent.getParcelableExtra("businessBean");
            if (businessBean != null) {
                UserSession.setBusiness(businessBean);
                zoneNameView.setText(businessBean.getZoneName());
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList.size() > 0) {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        Fragment fragmentItem = fragmentList.get(i);
                        if (fragmentItem instanceof IndexWebFragment) {
                            ((IndexWebFragment) fragmentItem).loadPage();
                        } else if (fragmentItem instanceof DetailWebFragment) {
                            ((DetailWebFragment) fragmentItem).loadPage();
                        }
                    }
                }
            }
        }
    }

    void onBusinessNameClick(View view) {
        if (view.getId() == R.id.text_business_name) {
            // The selection screen returns its choice under businessBean, the same key
            // handleIntent reads.
            SelectBusinessActivity_.intent(this).startForResult(100);
        }
    }

    /**
     * Switches to page 1 without animation after 500 ms; the null check covers the view being gone
     * by then.
     */
    public void showDataDetail() {
        KpApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }, 500);
    }

    @Override
    public void onTabSelect(int position) {
        if (viewPager != null && position <= viewPager.getChildCount()) {
            viewPager.setCurrentItem(position, false);
            // Header rules: greeting only on tab 0, title bar hidden on tab 2, zone name on tabs 0
            // and 1.
            greetingView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            titleBar.setVisibility(position != 2 ? View.VISIBLE : View.GONE);
            zoneNameView.setVisibility(position == 0 || position == 1 ? View.VISIBLE : View.GONE);
            if (position == 0) {
                // Recomputed each time tab 0 is selected, not only in initView.
                greetingView.setText(GreetingUtils.getGreeting());
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 3000 ms after the recorded time shows the toast and records the new
        // time; a press within 3000 ms finishes. Example: presses at 10000 and 12000 ms exit,
        // while presses at 10000 and 14500 ms only toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000) {
                ToastUtils.showResId(R.string.toast_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
