/*
 * Shows the signed-in user's profile, read from SharedPreferencesUtils, and offers entry points to
 * change the nickname, password, real-name status and phone binding, plus a logout button.
 * onCreateView inflates the layout, prepares a child fragment manager on the item container and
 * wires the click handlers. Text is filled by bindUserInfo from onShow, and again from onResume
 * while showing; the host dialog calls onResume when a FlashData event arrives. Logout goes
 * through LoginPresenter and, on success, clears local login state before closing the host and
 * posting a HomeJump event.
 */
package com.dorvenor.plugin.hezi.mine.info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentClose;
import com.dorvenor.plugin.hezi.mine.account.login.LoginPresenter;
import com.dorvenor.plugin.hezi.mine.info.info2.UserInfoChangeDialog;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends YTSFragment {
    private Context mContext;
    private View view;

    private ViewGroup root_view;
    YTSFragmentManager ytsFragmentManager;
    OnShowFragmentClose listener;

    private TextView tv_mine_nike_name;
    private TextView tv_mine_account;
    private TextView tv_mine_phone;
    private TextView tv_mine_renzheng;


    /**
     * The listener must not be null, because a successful logout calls listener.close().
     */
    public UserInfoFragment(Context context, OnShowFragmentClose listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_info_fragment, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(root_view);
        initView(view);
        return view;
    }

    /**
     * Only looks up views and attaches click handlers; no text is set here, that is left to
     * bindUserInfo.
     */
    private void initView(View view) {
        ImageView mine_mine_icon = view.findViewById(R.id.mine_mine_icon);//头像
        tv_mine_nike_name = view.findViewById(R.id.tv_mine_nike_name);//昵称
        tv_mine_account = view.findViewById(R.id.tv_mine_account);//平台账号
        tv_mine_phone = view.findViewById(R.id.tv_mine_phone);//手机号
        tv_mine_renzheng = view.findViewById(R.id.tv_mine_renzheng);//实名认证
        view.findViewById(R.id.rl_mine_nike_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.NIKENAME);
            }
        });
        view.findViewById(R.id.rl_mine_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.CHANGE_PWD);
            }
        });
        view.findViewById(R.id.btn_platform_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network result arrives through HttpCallBack; local state is cleared only in
                // onSuccess, so a failed logout leaves the user logged in.
                LoginPresenter.logout(mContext, new HttpCallBack<String>() {
                    @Override
                    public void onError(Exception e) {
                        // Shows the exception's message as a toast; nothing else changes on
                        // failure.
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The flag and the stored token and login-first values are cleared before
                        // listener.close() and before HomeJump(101, 1) is posted. Code reacting to
                        // either step therefore already sees the logged-out state.
                        DorveNorConstants.isLogin = false;
                        SharedPreferencesUtils.getInstance().setToken(mContext, "");
                        SharedPreferencesUtils.getInstance().setLoginFirst(mContext, "");
                        listener.close();
                        EventBus.getDefault().post(new HomeJump(101, 1));
                    }
                });
            }
        });
        view.findViewById(R.id.rl_mine_shiming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.REAL_AUTH);
            }
        });
        view.findViewById(R.id.rl_mine_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so a phone that was never stored
                // opens the BIND_PHONE flow, and any stored number opens UNBIND_PHONE.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getPhone(mContext))) {
                    UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.BIND_PHONE);
                } else
                    UserInfoChangeDialog.toUserChangeActivity(mContext, UserInfoChangeDialog.UNBIND_PHONE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads every value fresh from SharedPreferencesUtils on each call, so edits made elsewhere
     * appear on the next bind. Empty values fall back: the nickname to a placeholder, the account
     * to "", and the phone to a prompt label matching the bind flow above.
     */
    private void bindUserInfo() {
        String nickname = SharedPreferencesUtils.getInstance().getNickname(mContext);
        tv_mine_nike_name.setText(TextUtils.isEmpty(nickname) ? "匿名少侠" : nickname);
        String account = SharedPreferencesUtils.getInstance().getAccount(mContext);
        tv_mine_account.setText(TextUtils.isEmpty(account) ? "" : account);
        String phone = SharedPreferencesUtils.getInstance().getPhone(mContext);
        tv_mine_phone.setText(TextUtils.isEmpty(phone) ? "去绑定" : phone);
        String realName = SharedPreferencesUtils.getInstance().getRealName(mContext);
        int ageStatus = SharedPreferencesUtils.getInstance().getAgeStatus(mContext);
        // ageStatus 2 or 4 shows the stored real name; 3 shows a fixed label; any other value,
        // including 0, shows a second fixed label. Each case sets its own text color. Example:
        // status 4 with real name "X" displays "X" in the first color.
        if (ageStatus == 2 || ageStatus == 4) {
            tv_mine_renzheng.setText(realName);
            tv_mine_renzheng.setTextColor(Color.parseColor("#959595"));
        } else if (ageStatus == 3) {
            tv_mine_renzheng.setText("未成年");
            tv_mine_renzheng.setTextColor(Color.parseColor("#FE3106"));
        } else {
            tv_mine_renzheng.setText("未认证");
            tv_mine_renzheng.setTextColor(Color.parseColor("#1297ED"));
        }
    }

    /**
     * Binds on every show, so the page reflects changes made in the change dialogs opened from it.
     */
    @Override
    public void onShow() {
        super.onShow();
        bindUserInfo();
    }

    /**
     * Rebinds only while the fragment is showing. A FlashData refresh that arrives while it is
     * hidden is skipped, and onShow covers it later.
     */
    @Override
    public void onResume() {
        if (isShowing())
            bindUserInfo();
    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}
