/*
 * Shows one tab as a text label with an indicator image, and changes text size, text colour and
 * indicator state when its selection changes. View.setSelected calls dispatchSetSelected, so one
 * setSelected call first passes the state to children and swaps the text size, then sets the
 * colour. getIndicatorSelector builds a state-based drawable for the indicator.
 */
package com.dorvenor.framework.layout.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.percent.PercentRelativeLayout;
import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.DisplayHelper;
import com.dorvenor.utils.SelectorUtil;

public class TabLayoutItem extends PercentRelativeLayout {

    private ImageView iv_indicator;
    private TextView tv_tab_name;

    private TabModel model;

    private int textSizeNormal;
    private int textSizeSelected;

    public TabLayoutItem(Context context) {
        super(context);

        // The layout is inflated with the plugin activity's inflater, not with the constructor's
        // context.
        View view = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.layout_tablayout_item, this, false);
        addView(view);
        initView(view);

        setClickable(true);
        setFocusable(false);
    }

    private void initView(View view) {
        // Both sizes come from DisplayHelper scaling, so the selected label is a little larger
        // than the normal one.
        textSizeNormal = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(40);
        textSizeSelected = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(44);

        tv_tab_name = view.findViewById(R.id.tv_tab_name);
        // The label starts at the normal size, because no selection change has run yet.
        tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        iv_indicator = view.findViewById(R.id.iv_indicator);

        // The scaled minimum height keeps each tab's text area the same height even when a label
        // is short.
        int minHeight = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(62);
        tv_tab_name.setMinHeight(minHeight);
    }

    public void setModel(TabModel model) {
        this.model = model;
        tv_tab_name.setText(model.text);
        iv_indicator.setImageResource(model.icon);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        tv_tab_name.setSelected(selected);
        iv_indicator.setSelected(selected);
        if (selected) {
            // The size is in raw pixels because DisplayHelper already returns scaled values.
            tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelected);
        } else {
            tv_tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        }
    }

    public StateListDrawable getIndicatorSelector() {
        StateListDrawable indicator = new StateListDrawable();
        int px_height = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(4);
        // The selected entry is drawn in #FDD8B2. Both entries use the same px_height, so
        // switching state keeps the indicator's size.
        Drawable select = SelectorUtil.getDrawable(px_height, Color.parseColor("#FDD8B2"), 0, Color.parseColor("#00000000"));
        indicator.addState(new int[]{android.R.attr.state_selected}, select);

        Drawable un_select = SelectorUtil.getDrawable(px_height, Color.parseColor("#00000000"), 0, Color.parseColor("#00000000"));
        // A negated state id matches when the view is not selected, so exactly one of the two
        // entries applies at a time.
        indicator.addState(new int[]{-android.R.attr.state_selected}, un_select);
        return indicator;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Selected text is blue (#4581E0) and unselected text is grey (#909090).
            tv_tab_name.setTextColor(Color.parseColor("#4581E0"));
        } else {
            tv_tab_name.setTextColor(Color.parseColor("#909090"));
        }
        iv_indicator.setSelected(selected);
    }
}
