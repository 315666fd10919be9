/*
 * Builds a set of clickable tab items from a list of TabModel objects and keeps at most one of
 * them marked as selected. setTabModels rebuilds the children and an index-to-item map, tagging
 * each item with its position. A click goes through onClick to setItemSelected, which reads the
 * tag, clears the old selection, selects the new item and notifies the listener.
 * setItemSelectedNoChanged does the same work without notifying the listener.
 */
package com.dorvenor.framework.layout.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.framework.layout.PercentLinearLayout;
import android.support.percent.PercentRelativeLayout;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JYTabLayout extends PercentRelativeLayout implements View.OnClickListener {

    private List<TabModel> tabModels;
    private Map<Integer, TabLayoutItem> itemMap;

    private TabLayoutItem currentSelected;

    private OnSelectChangeListener onSelectChangeListener;
    private PercentLinearLayout rl_item_container;

    public JYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab, this, false);
        addView(view);
        initView(view);

        setFocusable(false);
    }

    private void initView(View view) {
        tabModels = new ArrayList<>();
        itemMap = new LinkedHashMap<>();

        rl_item_container = view.findViewById(R.id.rl_item_container);
    }

    public void setTabModels(List<TabModel> tabModels) {
        this.tabModels = tabModels;
        rl_item_container.removeAllViews();
        itemMap.clear();

        // One scaled spacing value is computed once and given as the left margin to every item
        // except the first, so the gaps fall only between items.
        int itemSpacing = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(260);

        for (int i = 0; i < tabModels.size(); i++) {
            TabModel tabModel = tabModels.get(i);
            TabLayoutItem tabLayoutItem = new TabLayoutItem(getContext());
            tabLayoutItem.setModel(tabModel);
            rl_item_container.addView(tabLayoutItem);

            if (i != 0) {
                // The cast relies on addView having given the child margin-capable layout params
                // from rl_item_container.
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) tabLayoutItem.getLayoutParams();
                layoutParams.leftMargin = itemSpacing;
                tabLayoutItem.setLayoutParams(layoutParams);
            }

            // The map key and the tag set below are both i, so a clicked item's tag finds the same
            // entry in setItemSelected.
            itemMap.put(i, tabLayoutItem);
            tabLayoutItem.setOnClickListener(this);
            tabLayoutItem.setTag(i);
        }
    }

    public void setItemSelected(int index) {
        if (currentSelected != null) {
            // Reselecting the current index returns before the listener is called, so repeated
            // clicks on one tab send no callback.
            if (((int) currentSelected.getTag()) == index) return;
            currentSelected.setSelected(false);
        }

        // An index with no item leaves nothing newly selected, but the listener below is still
        // called with that index.
        TabLayoutItem tabLayoutItem = itemMap.get(index);
        if (tabLayoutItem != null) {
            tabLayoutItem.setSelected(true);
            currentSelected = tabLayoutItem;
        }

        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChanged(index);
        }
    }

    /**
     * Same steps as setItemSelected without the listener call, so the selection can be changed
     * without a callback to onSelectChanged.
     */
    public void setItemSelectedNoChanged(int index) {
        if (currentSelected != null) {
            if (((int) currentSelected.getTag()) == index) return;
            currentSelected.setSelected(false);
        }

        TabLayoutItem tabLayoutItem = itemMap.get(index);
        if (tabLayoutItem != null) {
            tabLayoutItem.setSelected(true);
            currentSelected = tabLayoutItem;
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Only TabLayoutItem children have this class set as their click listener, so the cast
        // holds and the tag is their position.
        TabLayoutItem tabLayoutItem = (TabLayoutItem) v;
        int tag = (int) tabLayoutItem.getTag();
        setItemSelected(tag);
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(int index);
    }

}
