/*
 * Lists a game's notices, each row showing the title and a start date cut from start_time. Tapping
 * a row serializes its GameNotices with GsonUtil and hands the JSON to
 * Detail91WanDialog.toDetail91WanActivity with the arguments 3 and 0.
 */
package com.dorvenor.plugin.hezi.find.detail.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.Detail91WanDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.GameNotices;
import com.dorvenor.utils.GsonUtil;

/**
 * 详情页的公告
 */
public class NoticesAdapter extends BaseRecyclerAdapter<GameNotices> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<GameNotices> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticesItemHolder(inflateView(parent, R.layout.game_notice_item));
    }

    static class NoticesItemHolder extends BaseRecyclerViewHolder<GameNotices> {

        private View item;
        private TextView tvNoticeTitle;
        private TextView tvNoticeTime;

        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_game_notice);
            tvNoticeTitle = itemView.findViewById(R.id.item_notice_name);
            tvNoticeTime = itemView.findViewById(R.id.item_notice_time);
        }

        @Override
        public void onBindView(final GameNotices data, int position) {
            String title = data.getTitle();
            tvNoticeTitle.setText(title);

            String start_time = data.getStart_time();
            // This expects start_time in the form "YYYY-MM-DD hh:mm", with digits at 0-3, 5-6 and
            // 8-9, which becomes "YYYY年MM月DD日". A value of 10 characters or fewer shows no time.
            if (!TextUtils.isEmpty(start_time) && start_time.length() > 10) {
                String noticeTime = start_time.substring(0, 4) + "年" + start_time.substring(5, 7) +
                        "月" + start_time.substring(8, 10) + "日";
                tvNoticeTime.setText(noticeTime);
            } else {
                // Recycled holders keep the last text set on them, so a notice without a usable
                // time must clear the date left by an earlier row.
                tvNoticeTime.setText("");
            }
            // A new listener is set on every bind, so a click sends the notice bound now and not
            // one from an earlier use of this holder.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String beanStr = GsonUtil.beanToJSONString(data);
                    Detail91WanDialog.toDetail91WanActivity(view.getContext(), 3, 0, beanStr);
                }
            });
        }
    }

}
