/*
 * Dialog that hosts one user-info editing page, chosen by the integer type passed in. When the
 * dialog is shown, it sets its title and adds the matching YTSFragment into its frame through a
 * fragment transaction. Types 1 to 5 map to nickname, password, real-name, bind-phone and
 * unbind-phone pages. Type 0 shows an error toast and closes, and any other value adds no page.
 * Each dismiss call, from the back arrow, the back key or a page calling close, posts a FlashData
 * event on the default EventBus, which Mine9BFragment uses to refresh its balance.
 */
package com.dorvenor.plugin.hezi.mine.info.info2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentTransaction;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.FlashData;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UserInfoChangeDialog extends HostBaseDialog implements OnShowFragmentClose {

    /**
     * Page type codes for the constructor and toUserChangeActivity; 0 is rejected as invalid in
     * onShow.
     */
    public final static int NIKENAME = 1;
    public final static int CHANGE_PWD = 2;
    public final static int REAL_AUTH = 3;
    public final static int BIND_PHONE = 4;
    public final static int UNBIND_PHONE = 5;
    private int fragmentType;
    private FrameLayout fragmentGroup;
    // 当前加载的Fragment
    private YTSFragment currentYTSFragment = null;

    public UserInfoChangeDialog(Context context, int type) {
        super(context);
        fragmentType = type;
    }

    @Override
    public int getLayout() {
        return R.layout.act_jyhz_user_info;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The page is loaded only when the dialog is shown. Type 0 is checked there and closes the
        // dialog right away.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (fragmentType == 0) {
                    ToastUtil.makeText(mContext, "类型错误");
                    dismiss();
                    return;
                }
                loadingView();
            }
        });
    }

    void loadingView() {
        //标题
        TextView titleTv = findViewById(R.id.tv_user_info_title);
        fragmentGroup = findViewById(R.id.jy_user_info_group);

        if (fragmentType == NIKENAME) {
            titleTv.setText("修改昵称");
            // The first four pages get this dialog as their OnShowFragmentClose, so they can close
            // it through close().
            currentYTSFragment = new NikeNameFragment(mContext, UserInfoChangeDialog.this);
        } else if (fragmentType == CHANGE_PWD) {
            titleTv.setText("修改登录密码");
            currentYTSFragment = new ChangePwdFragment(mContext, UserInfoChangeDialog.this);
        } else if (fragmentType == REAL_AUTH) {
            titleTv.setText("实名认证");
            currentYTSFragment = new RealAuthFragment(mContext, UserInfoChangeDialog.this);
        } else if (fragmentType == BIND_PHONE) {
            titleTv.setText("绑定手机");
            currentYTSFragment = new BindPhoneFragment(mContext, UserInfoChangeDialog.this);
        } else if (fragmentType == UNBIND_PHONE) {
            titleTv.setText("已绑定手机");
            // The unbind page gets no close callback and only leaves through the dialog's own back
            // controls.
            currentYTSFragment = new UnBindPhoneFragment(mContext);
        }
        // If no branch matched, the fragment is still null and switchNewPage returns without
        // adding anything.
        switchNewPage(currentYTSFragment);
    }

    /*
     *  切换新页面
     *  添加新的fragment
     */
    private void switchNewPage(YTSFragment ytsFragment){
        if (ytsFragment == null){
            return;
        }
        //获取YTSFragment事务管理器
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        //添加fragment
        transaction.add(fragmentGroup,ytsFragment);
        //提交事务
        transaction.commit();
    }

    /**
     * 打开对应类型的用户信息修改弹窗
     */
    public static void toUserChangeActivity(Context context, int fragmentType) {
        // Each call builds and shows a new dialog, whether or not another one is already open.
        new UserInfoChangeDialog(context, fragmentType).show();
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through dismiss, so FlashData is posted here as well.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The event is posted after the dialog is dismissed, on every call to dismiss.
        EventBus.getDefault().post(new FlashData());
    }
}
