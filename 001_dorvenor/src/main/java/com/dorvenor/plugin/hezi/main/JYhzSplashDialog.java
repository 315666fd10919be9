/*
 * A dialog that shows one of three image sequences, chosen by the type given to the constructor.
 * GUIDES shows every picture as a swipeable page with an indicator, and reveals the next button on
 * the last page. Any other type shows only the first picture and closes on its own after 2500 ms.
 * The pager is built from onShow rather than initView. Closing always calls dismiss before
 * SplashCall.call, so the caller continues after the dialog is gone.
 */
package com.dorvenor.plugin.hezi.main;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvenor.framework.adapter.SimplePageAdapter;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.SplashBean;
import com.dorvenor.plugin.hezi.find.detail.GameDetailPresenter;
import com.dorvenor.plugin.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class JYhzSplashDialog extends HostBaseDialog {

    /**
     * One of three type values for the constructor. Only GUIDES and ADVERT are tested explicitly;
     * any other value takes the single-image path.
     */
    public static final int SPLASH = 1;

    public static final int ADVERT = 2;

    public static final int GUIDES = 3;


    private int IMAGE_TYPE;
    private SplashCall splashCall;
    private List<SplashBean> picture;
    private ViewPagerIndicator indicator;
    private ViewPager viewPager;
    private View toNext;

    /**
     * For non-guide types, pictures must hold at least one element, because showPager reads index
     * 0.
     */
    public JYhzSplashDialog(Context context, int type, List<SplashBean> pictures, SplashCall splashcall) {
        super(context);
        IMAGE_TYPE = type;
        splashCall = splashcall;
        picture = pictures;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_splash_layout;
    }

    @Override
    public void initView(View view) {
        viewPager = findViewById(R.id.splash_viewpager);
        indicator = findViewById(R.id.rv_splash_indicator);
        toNext = findViewById(R.id.iv_just_to_next);

        toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback the next button does nothing, and the dialog stays open.
                if (splashCall != null) {
                    dismiss();
                    splashCall.call();
                }
            }
        });

        // Building the pages is deferred until the dialog is actually shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showPager();
            }
        });
    }

    private void showPager() {
        final List<View> views = new ArrayList<>();
        // The next button stays hidden until the last guide page is selected (at once with one).
        toNext.setVisibility(View.GONE);

        if (IMAGE_TYPE == GUIDES) {
            // A single guide is already the last page, which no selection announces.
            indicator.setVisibility(picture.size() == 1 ? View.GONE : View.VISIBLE);
            toNext.setVisibility(picture.size() == 1 ? View.VISIBLE : View.GONE);
            for (SplashBean splash : picture) {
                views.add(new PagerImageView(mContext, splash));
            }

            // For example, with three guides, pages 0 and 1 show the indicator and page 2 shows
            // the next button instead.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == views.size() - 1) {
                        toNext.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.GONE);
                    } else {
                        toNext.setVisibility(View.GONE);
                        indicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            indicator.setVisibility(View.GONE);
            // Only the first picture is used; any further pictures are ignored.
            final SplashBean splashBean = picture.get(0);
            PagerImageView view = new PagerImageView(mContext, splashBean);
            views.add(view);
            // Only an advert image is tappable, and it opens the game named by getGame_id.
            if(IMAGE_TYPE == ADVERT){
                view.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GameDetailPresenter.toGameDetail(mContext, splashBean.getGame_id());
                    }
                });
            }
            // Posted on the pager, so it runs on the main thread 2500 ms after showing, whether or
            // not the user has interacted.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    splashCall.call();
                }
            }, 2500);
        }

        SimplePageAdapter pageAdapter = new SimplePageAdapter(views);
        viewPager.setAdapter(pageAdapter);

        // The indicator receives the pager, then the page count, e.g. 1 for the splash and advert
        // types.
        indicator.setViewPager(viewPager);
        indicator.setViewPager(viewPager, views.size());
    }

    /**
     * An empty body with no super call keeps the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Invoked once the dialog has been dismissed, either from the next button or from the timer.
     */
    public interface SplashCall {
        void call();
    }
}
