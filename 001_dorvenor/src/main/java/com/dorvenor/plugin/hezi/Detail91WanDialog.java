/*
 * Detail screen shown in a dialog. It picks a gift or a notice page from type, sets the title to
 * match and adds the page to the dialog's container through the dialog's fragment manager, which
 * hides the page when the dialog stops.
 */
package com.dorvenor.plugin.hezi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.framework.fragment.YTSFragment;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.mine.info.GiftDetailFragment;
import com.dorvenor.plugin.hezi.mine.info.NoticesDetailFragment;

/**
 * Shows one gift (type 2, subType is the gift type) or one notice (type 3) given as JSON.
 */
public class Detail91WanDialog extends HostBaseDialog {
    /**
     * 2 or 3 selects the page; any other value leaves the container empty with only the back
     * button working.
     */
    private final int type;
    private final int subType;
    private final String json;

    public Detail91WanDialog(Context context, int type, int subType, String json) {
        super(context);
        this.type = type;
        this.subType = subType;
        this.json = json;
    }

    @Override
    public int getLayout() {
        return R.layout.act_jyhz_user_info;
    }

    @Override
    public void initView(View view) {
        // Looked up on the dialog itself, which works because initView runs after setContentView
        // in onCreate.
        findViewById(R.id.iv_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = findViewById(R.id.tv_user_info_title);
        YTSFragment page;
        if (type == 2) {
            title.setText("礼包详情");
            page = new GiftDetailFragment(mContext, subType, json);
        } else if (type == 3) {
            title.setText("公告详情");
            page = new NoticesDetailFragment(mContext, json);
        } else {
            return;
        }
        // Adding through the manager puts the page in its list, so hideAll in onStop reaches it;
        // commit creates and shows the page at once.
        getFragmentLayoutManager().beginTransaction().add((ViewGroup) findViewById(R.id.jy_user_info_group), page).commit();
    }

    public static void toDetail91WanActivity(Context context, int type, int subType, String json) {
        new Detail91WanDialog(context, type, subType, json).show();
    }
}
