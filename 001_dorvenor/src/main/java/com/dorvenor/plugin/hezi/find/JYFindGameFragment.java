package com.dorvenor.plugin.hezi.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.fragment.YTSFragment;

public class JYFindGameFragment extends YTSFragment {

    private Context mContext;

    public JYFindGameFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(mContext);
    }

    public void setCurrentItem(int index, int gameType) {
    }
}
