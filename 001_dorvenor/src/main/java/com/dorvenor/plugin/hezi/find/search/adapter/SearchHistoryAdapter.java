/*
 * Recycler adapter for the user's past search terms, where each row shows one SearchHistory
 * entry's content. Unlike the other search adapters, it does not navigate on its own: it reports
 * the tapped position to the inherited item click listener and leaves the caller to act on it.
 */
package com.dorvenor.plugin.hezi.find.search.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.SearchHistory;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistory> {

    @NonNull
    @Override
    public BaseRecyclerViewHolder<SearchHistory> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoticesItemHolder holder = new NoticesItemHolder(inflateView(parent, R.layout.search_hot_item));
        // The listener is attached once per holder, not per bind, and reads the position at click
        // time, so it stays correct after items move.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed; the listener receives that value unchanged.
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    static class NoticesItemHolder extends BaseRecyclerViewHolder<SearchHistory> {

        /**
         * Read from onCreateViewHolder above; the outer class may access this private field
         * because the holder is nested in it.
         */
        private View item;
        private TextView gameName;

        public NoticesItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_search_hot_item);
            gameName = itemView.findViewById(R.id.item_search_game_name);
        }

        @Override
        public void onBindView(SearchHistory data, int position) {

            gameName.setText(data.getContent());
        }
    }
}
