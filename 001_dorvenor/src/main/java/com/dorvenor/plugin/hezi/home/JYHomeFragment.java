/*
 * Fragment with a search button, a download button with a badge dot, and a tab bar over a
 * ViewPager whose one page is a HomeHotGameView titled 精选. onCreateView inflates fragment_home,
 * sets the child fragment manager up on rl_item_container, wires the buttons and builds the pager;
 * onViewCreated then tells the hot-game view to load. onShow starts that view and refreshes the
 * badge from the download task count, and onHide pauses it.
 */
package com.dorvenor.plugin.hezi.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.framework.fragment.YTSFragmentManager;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.down.DownLoadActivity;
import com.dorvenor.plugin.hezi.down.manager.ApkTaskManager;
import com.dorvenor.plugin.hezi.find.search.GameSearchDialog;
import com.dorvenor.plugin.hezi.home.host.HomeHotGameView;

import java.util.ArrayList;
import java.util.List;

public class JYHomeFragment extends YTSFragment {

    private ViewGroup root_view;
    private TabLayout homeTabLayout;
    private ViewPager homeViewPager;
    private HomeHotGameView homeHotGameView;
    private View iv_to_download_pot;
    private View view;
    YTSFragmentManager ytsFragmentManager;
    /**
     * homeViews and titles run in parallel: titles.get(i) labels page i, so both must grow
     * together or getPageTitle indexes past the end of titles.
     */
    List<View> homeViews = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private Context mContext;

    /**
     * The stored context, not the fragment's own, builds the page view and opens the search and
     * download screens.
     */
    public JYHomeFragment(Context context) {
        this.mContext = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        root_view = view.findViewById(R.id.rl_item_container);
        ytsFragmentManager = getChildFragmentManager();
        // setUp needs the container from the freshly inflated layout, so it runs after inflate and
        // before the view is returned.
        ytsFragmentManager.setUp(root_view);

        initView(view);
        initItem();
        return view;
    }

    private void initView(View view) {
        homeTabLayout = view.findViewById(R.id.jy_home_tab);
        homeViewPager = view.findViewById(R.id.jy_home_viewPager);
        iv_to_download_pot = view.findViewById(R.id.iv_to_download_pot);
        homeViewPager.setOffscreenPageLimit(2);

        view.findViewById(R.id.iv_to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSearchDialog.toGameSearchAct(mContext);
            }
        });
        view.findViewById(R.id.iv_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownLoadActivity.toDownLoadActivity(mContext);
            }
        });
    }

    private void initItem() {
        titles.add("精选");
        homeHotGameView = new HomeHotGameView(mContext);
        homeViews.add(homeHotGameView);
        SimplePageAdapter adpater = new SimplePageAdapter(homeViews) {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        homeViewPager.setAdapter(adpater);
        // Must follow setAdapter, since setupWithViewPager builds the tabs from the adapter's page
        // titles.
        homeTabLayout.setupWithViewPager(homeViewPager);
    }

    void loadingHomeData() {
        homeHotGameView.loadingHost();
    }

    @Override
    public void onShow() {
        super.onShow();
        // homeHotGameView exists only after initItem has run in onCreateView, so this relies on
        // the view having been created.
        homeHotGameView.start();
        showOrHidePor();
    }

    public void showOrHidePor() {
        // The dot shows when at least one download task exists: 0 tasks hides it, 2 tasks shows
        // it.
        if (ApkTaskManager.getInstance().queryAll().size() <= 0) {
            iv_to_download_pot.setVisibility(View.GONE);
        } else {
            iv_to_download_pot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        homeHotGameView.pause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is triggered here because homeHotGameView was created during onCreateView.
        loadingHomeData();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View getChildView() {
        return iv_to_download_pot;
    }
}
