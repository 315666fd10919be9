/*
 * Hosts a single page inside a dialog, chosen by the int type passed to the constructor. When the
 * dialog is shown, type 0 is rejected with a toast and the dialog is dismissed. Any other type
 * goes to loadingView, which sets the title, builds the matching fragment and adds it to the
 * fragment group. The dialog is registered with EventBus only between show and dismiss, and a
 * FlashData event then refreshes the user-info page. Each page receives the dialog as its
 * OnShowFragmentClose, so a page can close it through close().
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.framework.fragment.YTSFragmentTransaction;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.home.MeiRiShouFaFragment;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.pay.Mine9BFragment;
import com.dorvenor.plugin.hezi.mine.pay.Mine9QFragment;
import com.dorvenor.plugin.hezi.mine.pay.MineCouponFragment;
import com.dorvenor.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends HostBaseDialog implements OnShowFragmentClose {

    /**
     * Page type codes accepted by the constructor; 0 is not among them and is rejected when the
     * dialog is shown. A value outside 1 to 9 matches no branch, so no page is added and the title
     * is left as the layout has it.
     */
    public static final int ORDER = 1;
    public static final int GIFT = 2;
    public static final int SECURITY = 3;
    public static final int SERVER = 4;

    public static final int MINE_9B = 5;
    public static final int MINE_9Q = 6;
    public static final int MINE_Coupon = 7;
    public static final int MINE_USERINFO = 8;
    public static final int MEIRI_SHOUFA = 9;

    private FrameLayout fragmentGroup;
    private TextView orderTitle;
    private int fragmentType;

    /**
     * Set at most once, by loadingView; onMessageEvent reads it. It stays null before show and for
     * types that build no fragment, such as SECURITY or SERVER.
     */
    private YTSFragment currentYTSFragment = null;

    /**
     * Only stores the type; the title and page are not built until the dialog is shown.
     */
    public UserInfoDialog(Context context, int detailLayoutFragmentType) {
        super(context);
        this.fragmentType = detailLayoutFragmentType;
    }


    @Override
    public int getLayout() {
        return R.layout.act_jyhz_user_info;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        fragmentGroup = findViewById(R.id.jy_user_info_group);
        orderTitle = findViewById(R.id.tv_user_info_title);

        // The type check runs in the on-show listener rather than in the constructor, so type 0 is
        // reported only after show() is called, and the dismiss path still unregisters from
        // EventBus.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (fragmentType == 0) {
                    ToastUtil.makeText(mContext, "类型错误");
                    dismiss();
                    return;
                }
                loadingView();
            }
        });
    }

    /**
     * Example: type 8 (MINE_USERINFO) sets the title, builds a UserInfoFragment with this dialog
     * as its close listener, and hands it to switchNewPage. SECURITY sets a title but leaves the
     * field null, so switchNewPage adds nothing.
     */
    void loadingView() {
        if (fragmentType == ORDER) {
            orderTitle.setText("订单详情");
            currentYTSFragment = new OrderListFragment(mContext, this);
        } else if (fragmentType == GIFT) {
            orderTitle.setText("我的礼包");
            currentYTSFragment = new GiftListFragment(mContext, this);
        } else if (fragmentType == SECURITY) {
            orderTitle.setText("安全中心");
        } else if (fragmentType == SERVER) {
            // no page for this type
        } else if (fragmentType == MINE_9B) {
            orderTitle.setText("9币余额");
            currentYTSFragment = new Mine9BFragment(mContext, this);
        } else if (fragmentType == MINE_9Q) {
            orderTitle.setText("9券余额");
            currentYTSFragment = new Mine9QFragment(mContext, this);
        } else if (fragmentType == MINE_Coupon) {
            orderTitle.setText("优惠券");
            currentYTSFragment = new MineCouponFragment(mContext, this);
        } else if (fragmentType == MINE_USERINFO) {
            orderTitle.setText("个人信息");
            currentYTSFragment = new UserInfoFragment(mContext, this);
        } else if (fragmentType == MEIRI_SHOUFA) {
            orderTitle.setText("每日首发");
            currentYTSFragment = new MeiRiShouFaFragment(mContext, this);
        }
        switchNewPage(currentYTSFragment);
    }

    /**
     * A null fragment returns early, so types without a page still show an empty dialog. Otherwise
     * one add transaction places the fragment in fragmentGroup and commits it.
     */
    private void switchNewPage(YTSFragment fragment) {
        if (fragment == null)
            return;
        YTSFragmentManager ytsFragmentManager = getFragmentLayoutManager();
        YTSFragmentTransaction transaction = ytsFragmentManager.beginTransaction();
        transaction.add(fragmentGroup, fragment);
        transaction.commit();
    }


    /**
     * Creates and shows a new dialog on every call; no instance is reused.
     */
    public static void toUserInfoActivity(Context context, int fragmentType) {
        new UserInfoDialog(context, fragmentType).show();
    }

    /**
     * The isRegistered guard keeps a repeated show() from registering twice, which EventBus
     * rejects.
     */
    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Every exit path goes through here: the back icon, the back key, close() and the type-0
     * check. The subscription is therefore always dropped before the dialog goes away.
     */
    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Delivered on the main thread, so the fragment may touch its views directly. Only the
     * user-info page reacts; for any other type the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlashData message) {
        if (currentYTSFragment != null && fragmentType == MINE_USERINFO)
            currentYTSFragment.onResume();
    }

    /**
     * Called back by hosted pages, for example by UserInfoFragment after a successful logout.
     */
    @Override
    public void close() {
        dismiss();
    }

    /**
     * The back key closes the whole dialog; it is not passed to the hosted fragment.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

}
