package com.dorvenor.plugin.hezi.mine.account.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.plugin.hezi.mine.account.OnShowFragmentListener;

public class RegisterAccountFragment extends YTSFragment {

    private Context mContext;

    public RegisterAccountFragment(Context context, OnShowFragmentListener listener) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(mContext);
    }
}
