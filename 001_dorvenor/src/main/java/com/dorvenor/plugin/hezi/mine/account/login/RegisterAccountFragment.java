/*
 * Fragment for registering an account: the register button checks the privacy agreement, then
 * hands the trimmed account and both password fields to LoginPresenter.register. On success it
 * stores the returned token through SharedPreferencesUtils and tells the listener to go back;
 * errors appear as toasts. The other three links only tell the listener which screen to show, by
 * FragmentType, with no data.
 */
package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.account.LoginBean;
import com.dorvenor.plugin.hezi.mine.account.FragmentType;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;
import com.dorvenor.plugin.hezi.net.HttpCallBack;
import com.dorvenor.plugin.widget.PrivacyView;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

/**
 * Registers an account with password and confirmation, then logs in as the account login page
 * does.
 */
public class RegisterAccountFragment extends YTSFragment {

    private Context mContext;

    private EditText accountEt, pwdEt, pwdEt2;

    private PrivacyView privacyView;

    /**
     * Switches screens for the host; every navigation here goes through its loginCall with a
     * FragmentType and null.
     */
    OnShowFragmentListener listener;

    public RegisterAccountFragment(Context context, OnShowFragmentListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_register, container, false);
        accountEt = view.findViewById(R.id.edt_jy_platform_register_account);
        pwdEt = view.findViewById(R.id.edt_jy_platform_register_pwd);
        pwdEt2 = view.findViewById(R.id.edt_jy_platform_register_pwd2);
        privacyView = view.findViewById(R.id.jy_privacyView);
        view.findViewById(R.id.btn_platform_register).setOnClickListener(v -> register());
        view.findViewById(R.id.account_login_back).setOnClickListener(v -> listener.loginCall(FragmentType.LOGIN_BACK, null));
        view.findViewById(R.id.tv_account_account).setOnClickListener(v -> listener.loginCall(FragmentType.LOGIN_ACCOUNT, null));
        view.findViewById(R.id.tv_account_phone).setOnClickListener(v -> listener.loginCall(FragmentType.LOGIN_PHONE, null));
        return view;
    }

    private void register() {
        // Nothing is sent until the agreement box is ticked; the toast asks the user to agree
        // first.
        if (!privacyView.getAgreementStatus()) {
            ToastUtil.makeText(mContext, "请先同意用户协议");
            return;
        }
        // Inputs are trimmed, so spaces around a password are dropped; no check that the two
        // passwords match is made in this class.
        LoginPresenter.register(mContext, accountEt.getText().toString().trim(), pwdEt.getText().toString().trim(),
                pwdEt2.getText().toString().trim(), new HttpCallBack<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The token is stored before the listener is told, so it is already saved
                        // when the screen changes.
                        SharedPreferencesUtils.getInstance().setToken(mContext, loginBean.getToken());
                        listener.loginCall(FragmentType.LOGIN_BACK, null);
                    }
                });
    }
}
