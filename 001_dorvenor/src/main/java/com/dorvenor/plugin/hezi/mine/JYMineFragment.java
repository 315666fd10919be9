/*
 * Shows the signed-in user's profile page. onCreateView inflates the layout and hands the item
 * container to the child fragment manager. initView wires the header and menu clicks, and initItem
 * builds a three-tab pager of game lists. Data arrives later: onShow registers the fragment on the
 * default EventBus and calls getUserInfo. That call either posts a HomeJump event when no token is
 * stored, or asks MinePresenter for the profile, then fills the header and reloads two of the game
 * lists. Each FlashData event received while the page is shown repeats that fetch, and onHide
 * unregisters.
 */
package com.dorvenor.plugin.hezi.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.bean.account.MineBean;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.down.DownLoadActivity;
import com.dorvenor.plugin.hezi.mine.account.ServerListDialog;
import com.dorvenor.plugin.hezi.mine.games.MineGameViewSticky;
import com.dorvenor.plugin.hezi.mine.games.MineUpdateGameViewSticky;
import com.dorvenor.plugin.hezi.mine.info.UserInfoDialog;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JYMineFragment extends YTSFragment {

    /**
     * Supplied by the constructor and used by every click handler, the presenter call and the game
     * views in place of the host activity.
     */
    private Context mContext;
    private View view;
    private Activity activity;

    private TabLayout mineTabLayout;
    private ViewPager mineViewPager;

    private List<String> tabList;
    /**
     * Pages for the ViewPager, in the same order as tabList; page titles are looked up by position
     * in tabList, so the two lists have to stay aligned.
     */
    List<View> mineViews = new ArrayList<>();

    private MineGameViewSticky myGamesView;
    private MineUpdateGameViewSticky updateGamesView;
    private MineGameViewSticky likeGamesView;
    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;

    private ImageView mineIcon;
    private TextView nikeName;
    private TextView account;
    private TextView mine9B;
    private TextView mine9Q;
    private TextView mineCoupon;

    public JYMineFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_mine, container, false);
        // The container is found and handed to the child manager through setUp before initView and
        // initItem run; all three steps work on this freshly inflated view.
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        initItem();
        return view;
    }

    private void initView(View view) {

        mineTabLayout = view.findViewById(R.id.mine_tabLayout);
        mineViewPager = view.findViewById(R.id.mine_viewpager);
        mineIcon = view.findViewById(R.id.mine_mine_icon);
        nikeName = view.findViewById(R.id.mine_nike_name);
        account = view.findViewById(R.id.mine_account);
        mine9B = view.findViewById(R.id.mine_9b_tv);
        // The header row and the balance, voucher and coupon tiles each open the user-info screen
        // with their own mode constant and do no token check, unlike the order, gift and security
        // rows below.
        view.findViewById(R.id.rl_mine_game_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.MINE_USERINFO);
            }
        });
        view.findViewById(R.id.mine_9B).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.MINE_9B);
            }
        });
        mine9Q = view.findViewById(R.id.mine_9q_tv);
        view.findViewById(R.id.mine_9Q).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.MINE_9Q);
            }
        });
        mineCoupon = view.findViewById(R.id.mine_coupon_iv);
        view.findViewById(R.id.mine_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.MINE_Coupon);
            }
        });
        view.findViewById(R.id.mine_order_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read at tap time, so a login or logout since the view was built is
                // honoured; an empty or null token only shows a not-logged-in toast.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
                    ToastUtil.makeText(mContext,"您还没有登录");
                }else {
                    UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.ORDER);
                }
            }
        });
        view.findViewById(R.id.mine_gift_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
                    ToastUtil.makeText(mContext,"您还没有登录");
                }else {
                    UserInfoDialog.toUserInfoActivity(mContext,UserInfoDialog.GIFT);
                }
            }
        });

        view.findViewById(R.id.mine_security_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
                    ToastUtil.makeText(mContext,"您还没有登录");
                }else {
                    // Even with a token present, this row opens nothing and only shows a message
                    // that the feature is not open yet.
                    ToastUtil.makeText(mContext,"等待开放，请先体验其他功能");
                }
            }
        });

        view.findViewById(R.id.mine_service_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service and download entries open without any login check.
                ServerListDialog.toServerList(mContext);
            }
        });

        view.findViewById(R.id.mine_down_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownLoadActivity.toDownLoadActivity(mContext);
            }
        });

    }

    private void initItem() {

        // Titles for the three tabs (playing, pending update, collected); title i labels page i of
        // mineViews.
        tabList = new ArrayList<>();
        tabList.add("正在玩");
        tabList.add("待更新");
        tabList.add("已收藏");

        // The first and third tabs use two instances of the same view class, told apart only by
        // the second argument; the middle tab uses its own class.
        myGamesView = new MineGameViewSticky(mContext,1);
        updateGamesView = new MineUpdateGameViewSticky(mContext);
        likeGamesView = new MineGameViewSticky(mContext,3);


        mineViews.add(myGamesView);
        mineViews.add(updateGamesView);
        mineViews.add(likeGamesView);

        SimplePageAdapter  adapter = new SimplePageAdapter(mineViews) {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // position ranges over the adapter's pages; if mineViews held more pages than
                // tabList has titles, this lookup would throw IndexOutOfBoundsException.
                return tabList.get(position);
            }
        };

        mineViewPager.setAdapter(adapter);
        // The TabLayout creates one tab per adapter page, each titled by getPageTitle above.
        mineTabLayout.setupWithViewPager(mineViewPager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onShow() {
        super.onShow();
        // Registering before the fetch means a FlashData event posted while the request is in
        // flight is still delivered; the isRegistered guard makes repeated onShow calls harmless.
        register();
        getUserInfo();

    }

    public  void getUserInfo(){
        // The token is checked on every call; with none, a HomeJump(101, 1) event is posted, no
        // request is made, and the header keeps its previous contents.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))){
            EventBus.getDefault().post(new HomeJump(101, 1));//EventBus发送指令界面跳出
        }else {
            // By the time onSuccess runs, the presenter has already saved the profile fields to
            // SharedPreferences. The header is filled first, then the first and third tab lists
            // reload; updateGamesView is not reloaded here.
            MinePresenter.getUserInfo(mContext, new HttpCallBack<MineBean>() {
                @Override
                public void onSuccess(MineBean data) {

                    showMineData(data);
                    getMyGame();//我的游戏
                }

                // Failures are ignored: the header keeps what it last showed and no game list
                // reloads.
                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void  getMyGame(){
        myGamesView.loadingGames();
        likeGamesView.loadingGames();
    }

    void showMineData(MineBean data){
        // An empty or null nickname shows a placeholder prompt; the account is shown after a fixed
        // label, and balance, voucher and coupon counts go to setText as returned.
        nikeName.setText(TextUtils.isEmpty(data.getNickname())?"还没设置昵称呢":data.getNickname());
        account.setText("账号："+data.getAccount());
        mine9B.setText(data.getBalance());
        mine9Q.setText(data.getAll_voucher_num());
        mineCoupon.setText(data.getCoupon_num());
    }

    @Override
    public boolean onBackPressed() {


        // Back handling is left entirely to YTSFragment.
        return super.onBackPressed();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Unregistering on hide stops FlashData from triggering fetches while the page is not
        // visible; the guard lets onHide run even if onShow never did.
        unregister();
    }

    protected void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so getUserInfo and the view updates it leads to run there; the
     * event's contents are not read, and it serves only as a refresh signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlashData data) {
        // 更新View
        getUserInfo();
    }

}
