/*
 * Hosts the account login, phone login, registration and two-step password reset pages inside one
 * dialog, showing one page at a time in a frame container. Each page reports navigation through
 * loginCall with a FragmentType. The dialog creates the matching page on its first request, then
 * reuses it by showing it and hiding whichever page was current. currentYTSFragment is the state
 * that switchNewPage reads and updates, so every page change goes through that method. A
 * LOGIN_BACK request closes the dialog and posts a HomeJump event.
 */
package com.dorvenor.plugin.hezi.mine.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentTransaction;
import com.dorvenor.plugin.base.SecureBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.event.HomeJump;
import com.dorvenor.plugin.hezi.mine.account.login.AccountLoginFragment;
import com.dorvenor.plugin.hezi.mine.account.login.Forget2AccountFragment;
import com.dorvenor.plugin.hezi.mine.account.login.ForgetAccountFragment;
import com.dorvenor.plugin.hezi.mine.account.login.PhoneLoginFragment;
import com.dorvenor.plugin.hezi.mine.account.login.RegisterAccountFragment;

import org.greenrobot.eventbus.EventBus;

public class HZ91wanLoginDialog extends SecureBaseDialog implements OnShowFragmentListener {


    /**
     * Container the pages are added into; it is set in initView before the first page switch.
     */
    private FrameLayout fragmentGroup;

    private AccountLoginFragment accountFragment;

    private PhoneLoginFragment phoneFragment;

    private RegisterAccountFragment registerAccountFragment;

    private ForgetAccountFragment forgetFragment;

    private Forget2AccountFragment forget2Fragment;

    /**
     * The page now on screen; switchNewPage compares it by reference to skip switching to the same
     * page.
     */
    private YTSFragment currentYTSFragment = null;


    @Override
    public int getLayout() {
        return R.layout.act_jyhz_login;
    }

    @Override
    public void initView(View view) {
        fragmentGroup = findViewById(R.id.jy_login_group);
        // The account page is created here, before any loginCall, so it is the first page shown.
        accountFragment = new AccountLoginFragment(mContext, this);
        switchNewPage(accountFragment);
    }

    private void switchNewPage(YTSFragment ytsFragment) {
        if (ytsFragment == currentYTSFragment) {
            return;
        }

        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // A page that was already added is only shown again rather than added a second time; a new
        // page is added to the container once.
        if (ytsFragment.isAdded()) {
            transaction.show(ytsFragment).hide(currentYTSFragment);
        } else {
            transaction.add(fragmentGroup, ytsFragment).hide(currentYTSFragment);
        }
        transaction.commit();
        // Updated after the commit so the next switch hides this page.
        currentYTSFragment = ytsFragment;
    }

    public HZ91wanLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void loginCall(FragmentType type, Intent data) {
        // Every FragmentType value has a branch in this chain, and data is read only in the
        // FORGET_2 branch.
        if (type == FragmentType.LOGIN_BACK) {
            dismiss();
            // Posted after dismiss, so receivers get it once the dialog is closing.
            EventBus.getDefault().post(new HomeJump(102, 0));
        } else if (type == FragmentType.LOGIN_ACCOUNT) {
            if (accountFragment == null) {
                accountFragment = new AccountLoginFragment(mContext, this);
            }
            switchNewPage(accountFragment);
        } else if (type == FragmentType.LOGIN_PHONE) {
            if (phoneFragment == null) {
                phoneFragment = new PhoneLoginFragment(mContext, this);
            }
            switchNewPage(phoneFragment);
        } else if (type == FragmentType.FORGET) {
            if (forgetFragment == null) {
                forgetFragment = new ForgetAccountFragment(mContext, this);
            }
            switchNewPage(forgetFragment);
        } else if (type == FragmentType.FORGET_2) {
            // The page is built once and reused; each FORGET_2 hands it the first step's current
            // data, so a retry after going back sends the corrected values.
            if (forget2Fragment == null) {
                forget2Fragment = new Forget2AccountFragment(mContext, this, data);
            }
            forget2Fragment.setData(data);
            switchNewPage(forget2Fragment);
        } else if (type == FragmentType.REGISTER) {
            if (registerAccountFragment == null) {
                registerAccountFragment = new RegisterAccountFragment(mContext, this);
            }
            switchNewPage(registerAccountFragment);
        }
    }


    @Override
    public void showOther(YTSFragment old) {
    }

    /**
     * Builds a fresh dialog on each call, so no page state carries over from an earlier dialog.
     */
    public static void toLogin(Context context) {
        new HZ91wanLoginDialog(context).show();
    }
}
