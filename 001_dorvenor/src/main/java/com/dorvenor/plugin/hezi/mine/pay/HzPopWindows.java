/*
 * Static helpers that build, show and hide a popup list of PopType choices. initPopWindow inflates
 * a ListView, fills it through PopAdapter and passes each tapped entry to the ItemClick callback.
 * The caller keeps the returned PopupWindow and passes it to showPopWindow and hidePopWindow. Both
 * ignore null and do nothing if the window is already in the wanted state. Layouts are inflated
 * with the plugin's current activity from DorveNorHeZiPlugin, not with the passed context.
 */
package com.dorvenor.plugin.hezi.mine.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvenor.plugin.api.DorveNorHeZiPlugin;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.PopType;

import java.util.List;

public class HzPopWindows {
    public static void showPopWindow(PopupWindow popupWindow, View anchorView) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            //API 24及以上按锚点的屏幕坐标显示PopWindow
            if (Build.VERSION.SDK_INT<24){
                popupWindow.showAsDropDown(anchorView);
            }else {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
            }
        }
    }

    public static void hidePopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static PopupWindow initPopWindow(Context context, List<PopType> popTypes, ItemClick itemClick) {
        // The view is inflated with no parent; its size comes from the WRAP_CONTENT values given
        // to the PopupWindow.
        View contentView = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity()).inflate(R.layout.layout_pop_item, null);
        ListView listView = contentView.findViewById(R.id.pop_list_view);
        PopAdapter popAdapter = new PopAdapter(context, popTypes);
        listView.setAdapter(popAdapter);
        popAdapter.setItemClick(itemClick);

        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The fully transparent background leaves only the list layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //設置空白處可點
        popupWindow.setOutsideTouchable(true);
        //設置PopWindow可觸碰
        popupWindow.setTouchable(true);
        //設置可以獲取到焦點
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    public interface ItemClick {
        void onSelect(PopType popType);
    }

    /**
     * getItem returns null, so a choice reaches callers only through the listener each row sets in
     * getView.
     */
    public static class PopAdapter extends BaseAdapter {
        private Context context;
        private List<PopType> items;
        private ItemClick itemClick;

        public PopAdapter(Context context, List<PopType> items) {
            this.context = context;
            this.items = items;
        }

        public void setItemClick(ItemClick itemClick) {
            this.itemClick = itemClick;
        }

        @Override
        public int getCount() {
            // A null list gives a count of 0, so the popup shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PHViewHolder holder;
            // A new row is inflated only when there is no view to reuse. Its holder is kept in the
            // view's tag, so a reused row skips the findViewById lookup.
            if (null == convertView) {
                convertView = LayoutInflater.from(DorveNorHeZiPlugin.getInstance().getActivity())
                        .inflate(R.layout.layout_pop_item_child, parent, false);
                holder = new PHViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PHViewHolder) convertView.getTag();
            }
            final PopType popType = items.get(position);
            holder.popNameTv.setText(popType.getTypeName());
            // The listener is set again on each bind, so a reused row reports its current PopType.
            // Only the text view takes the tap.
            holder.popNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onSelect(popType);
                    }
                }
            });
            return convertView;
        }

        class PHViewHolder {
            private TextView popNameTv;

            public PHViewHolder(View view) {
                popNameTv = view.findViewById(R.id.tv_pop_item_child);
            }
        }
    }
}
