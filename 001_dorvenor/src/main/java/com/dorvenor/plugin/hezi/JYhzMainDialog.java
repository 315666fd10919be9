/*
 * Hosts the three-tab main screen inside a dialog. When the dialog is shown, it finds the tab bar
 * and content frame, builds the home, find-game and mine fragments, and wires tab selection to
 * fragment switching. Tabs 0 and 1 switch pages directly, but tab 2 needs
 * DorveNorConstants.isLogin; when logged out it opens the login dialog and remembers that the user
 * asked. EventBus events handled on the main thread drive tab jumps, post-login routing, game text
 * refreshes and the bottom progress view. The dialog receives them only between show() and hide().
 * Back press asks for confirmation before finishing the activity and ending the process.
 */
package com.dorvenor.plugin.hezi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentTransaction;
import com.dorvenor.framework.layout.tab.JYTabLayout;
import com.dorvenor.framework.layout.tab.TabModel;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.dialog.ExitDialog;
import com.dorvenor.plugin.hezi.bean.DownTaskProgress;
import com.dorvenor.plugin.hezi.bean.account.ActivityLife;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.down.manager.ApkTaskManager;
import com.dorvenor.plugin.hezi.down.manager.DownTask;
import com.dorvenor.plugin.hezi.find.JYFindGameFragment;
import com.dorvenor.plugin.hezi.home.JYHomeFragment;
import com.dorvenor.plugin.hezi.mine.JYMineFragment;
import com.dorvenor.plugin.hezi.mine.account.HZ91wanLoginDialog;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JYhzMainDialog extends HostBaseDialog {

    /**
     * 底部项目栏
     */
    private JYTabLayout tab_layout;
    /**
     * 展示内容窗口
     */
    private FrameLayout fragmentGroup;
    /**
     * 当前显示Fragment
     */
    private YTSFragment currentYTSFragment = null;

    /**
     * 首页Fragment
     */
    private JYHomeFragment homeFragment = null;
    /**
     * 找游戏Fragment
     */
    private JYFindGameFragment findGameFragment = null;
    /**
     * 我的Fragment
     */
    private JYMineFragment mineFragment = null;
    /**
     * 退出弹框
     */
    private ExitDialog exitDialog;

    /**
     * 手动点击登录按钮，登录后需要跳转首页，或者手动退出登录，需要跳转首页
     */
    boolean userSelectLogin = false;

    public JYhzMainDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.act_jyhz_home;
    }

    @Override
    public void initView(View view) {

        // Setup is deferred to the show listener, so views and fragments are created when the
        // dialog is shown rather than when the layout is handed to initView.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initView();

                initTabLayout();

                // Login state comes only from the stored token: a non-empty token sets isLogin
                // true, and a null or empty one sets it false.
                DorveNorConstants.isLogin = !TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(mContext));

            }
        });
    }


    /**
     * Creates a fresh instance of each of the three page fragments; none is added to fragmentGroup
     * here, since that happens in switchNewPage the first time a page is shown.
     */
    void initView() {

        // 获取布局对象
        tab_layout = findViewById(R.id.jy_tabLayout);
        fragmentGroup = findViewById(R.id.jy_home_group);

        homeFragment = new JYHomeFragment(mContext);
        findGameFragment = new JYFindGameFragment(mContext);
        mineFragment = new JYMineFragment(mContext);
    }

    /**
     * Tabs are built in the order home, find game, mine, and that order must match the indices 0,
     * 1 and 2 used by onSelectFragment and the HomeJump handler.
     */
    private void initTabLayout() {


        //item底部列表
        List<TabModel> tabModels = new ArrayList<>();

        TabModel tab = new TabModel();
        tab.text = "首页";
        tab.icon = R.drawable.hezi_home_selector;
        tabModels.add(tab);

        tab = new TabModel();
        tab.text = "找游戏";
        tab.icon = R.drawable.hezi_find_selector;
        tabModels.add(tab);

        tab = new TabModel();
        tab.text = "我的";
        tab.icon = R.drawable.hezi_mine_selector;
        tabModels.add(tab);
        tab_layout.setTabModels(tabModels);

        // 选中事件 切换Fragment
        tab_layout.setOnSelectChangeListener(new JYTabLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int viewIndex) {
                onSelectFragment(viewIndex);
            }
        });
        // The listener is attached first so that this initial selection of tab 0 can be routed to
        // onSelectFragment.
        tab_layout.setItemSelected(0);
        // 显示或者隐藏底部进度框
        showOrHidePor();
    }

    public JYTabLayout getTab_layout() {
        return tab_layout;
    }

    /**
     * Maps a tab index to a page: 0 is home, 1 is find game and 2 is mine. For 2 while logged out,
     * no page changes; userSelectLogin is set so that the later HomeJump 102 event opens the mine
     * page. Indices outside 0..2 are ignored.
     */
    public void onSelectFragment(int viewIndex) {
        if (viewIndex == 0) {
            switchNewPage(homeFragment);
        } else if (viewIndex == 1) {
            switchNewPage(findGameFragment);
        } else if (viewIndex == 2) {
            if (!DorveNorConstants.isLogin) {// 未登录，我的点击无效 跳转登录页面
                userSelectLogin = true;
                HZ91wanLoginDialog.toLogin(mContext);

            } else {
                switchNewPage(mineFragment);
            }
        }
    }


    /**
     * Returns early if the page is already current. Otherwise a page added before is shown again,
     * and a new page is added to fragmentGroup; in both cases the previous page is only hidden in
     * the same transaction, so it keeps its state. currentYTSFragment is updated after the commit.
     */
    private void switchNewPage(YTSFragment pageFragment) {
        if (pageFragment == currentYTSFragment) {
            return;
        }
        YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager()
                .beginTransaction();
        if (pageFragment.isAdded()) {
            fragmentTransaction.show(pageFragment).hide(currentYTSFragment);
        } else {
            fragmentTransaction.add(fragmentGroup, pageFragment)
                    .hide(currentYTSFragment);
        }
        fragmentTransaction.commit();
        currentYTSFragment = pageFragment;
    }


    /**
     * Registering before super.show() makes the subscriber live by the time the dialog appears;
     * the isRegistered check avoids a second register call on repeated shows, which EventBus
     * rejects with an exception.
     */
    @Override
    public void show() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.show();
    }

    /**
     * Unregistering on hide means that, while hidden, the dialog ignores tab jumps, login results,
     * progress and install events.
     */
    @Override
    public void hide() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.hide();
    }

    /**
     * Routes by homeType: 0 and 101 select home; 1 selects find game and passes gameType to its
     * page 1; 102 reports the outcome of a login attempt. Any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeJump homeType) {
        if (homeType.homeType == 0) {
            tab_layout.setItemSelected(0);
        } else if (homeType.homeType == 1) {
            tab_layout.setItemSelected(1);
            findGameFragment.setCurrentItem(1, homeType.gameType);
        } else if (homeType.homeType == 101) {
            tab_layout.setItemSelected(0);
        } else if (homeType.homeType == 102) {
            // When logged in, the mine page opens only if the login began from a tap on tab 2.
            // When still logged out, the tab bar is reset to the index of the page currently
            // showing, through setItemSelectedNoChanged.
            if (DorveNorConstants.isLogin) {
                if (userSelectLogin) {
                    onSelectFragment(2);
                }
            } else {
                if (currentYTSFragment instanceof JYHomeFragment) {
                    tab_layout.setItemSelectedNoChanged(0);
                } else if (currentYTSFragment instanceof JYFindGameFragment) {
                    tab_layout.setItemSelectedNoChanged(1);
                }
            }
            // Cleared in every 102 case, so a later 102 event without a fresh tab-2 tap will not
            // open the mine page.
            userSelectLogin = false;
        }
    }

    /**
     * Only task types 3 and 4 refresh the view text for the event's game id; every other type
     * passes through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownTaskProgress progress) {
        // 刷新 下载、  玩游戏
        if (progress.getTaskType() == 3 || progress.getTaskType() == 4)
            GameDownUtil.setViewMapText(progress.getGameId());
    }


    /**
     * Reacts only to type 3. If a game id was recorded for installation, its download task is
     * looked up and deleted once that package is installed. The id is then cleared either way so
     * the same install is not handled twice, and the progress view is re-evaluated because the
     * task list may have shrunk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife activityLife) {
        if (activityLife.type == 3) {
            // 安装成功
            if (!TextUtils.isEmpty(AppUtils.installApkGameId)) {
                DownTask task = ApkTaskManager.getInstance().queryDownTaskById(AppUtils.installApkGameId);
                if (AppUtils.isInstallApp(DorveNorConstants.appContent, task.getPackage_name())) {
                    // 安装后删除下载任务
                    GameDownUtil.deleteDownTask(task.getGameId());
                }
                AppUtils.installApkGameId = "";
            }
            // 显示或者隐藏底部进度框
            showOrHidePor();
        }
    }

    /**
     * Shows the current page's child view when at least one download task exists and hides it when
     * the list is empty; nothing happens before any page is current or if the page has no child
     * view.
     */
    private void showOrHidePor() {
        if (currentYTSFragment != null && currentYTSFragment.getChildView() != null) {
            List<DownTask> tasks = ApkTaskManager.getInstance().queryAll();
            View progressContent = currentYTSFragment.getChildView();
            if (tasks.size() <= 0) {
                progressContent.setVisibility(View.GONE);
            } else {
                progressContent.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示退出弹出框
     */
    public void showExitDialog() {
        // The exit dialog is built once and reused. Its confirm callback dismisses this dialog,
        // casts mContext to Activity to finish it, then ends the whole process with
        // System.exit(0).
        if (exitDialog == null) {
            exitDialog = new ExitDialog(mContext);
            exitDialog.setDialogMessage("退出就要玩手游？");
            exitDialog.setmCallback(new ExitDialog.ExitCallBack() {
                @Override
                public void exit() {
                    dismiss();
                    ((Activity) mContext).finish();
                    System.exit(0);
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Back never closes the dialog directly; it always goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void onActivityResult() {

    }
}
