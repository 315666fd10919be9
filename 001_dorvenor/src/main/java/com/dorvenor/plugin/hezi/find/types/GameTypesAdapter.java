/*
 * Shows a row of game type names in which one entry, tracked by currentPosition, is highlighted. A
 * tap on a name records the holder's adapter position and reports it through the base class's
 * mItemClickListener. It then calls notifyDataSetChanged so that every visible item rebinds and
 * onBindClick moves the highlight.
 */
package com.dorvenor.plugin.hezi.find.types;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.find.GameType;

public class GameTypesAdapter extends BaseRecyclerAdapter<GameType> {

    /**
     * Index of the highlighted type. It starts at 0, so the first entry is highlighted before any
     * tap.
     */
    private int currentPosition;

    @NonNull
    @Override
    public GameTypeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final GameTypeItemHolder holder = new GameTypeItemHolder(inflateView(parent, R.layout.find_game_adapter_type_item));
        holder.gameNameTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than at creation, because a holder is
                // reused for different positions.
                currentPosition = holder.getAdapterPosition();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(currentPosition);
                }
                holder.isSelect = true;
                notifyDataSetChanged();

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameType> holder, int position) {
        // onBindClick runs after the base bind, so its selected state and colour override whatever
        // onBindView set from isSelect.
        super.onBindViewHolder(holder, position);
        ((GameTypeItemHolder) holder).onBindClick(position, currentPosition);
    }


    static class GameTypeItemHolder extends BaseRecyclerViewHolder<GameType> {

        private TextView gameNameTx;
        private boolean isSelect;

        public GameTypeItemHolder(@NonNull View itemView) {
            super(itemView);
            gameNameTx = itemView.findViewById(R.id.item_find_game_types);
        }

        @Override
        public void onBindView(GameType data, int pos) {
            gameNameTx.setText(data.getName());
            gameNameTx.setSelected(isSelect);
        }

        public void onBindClick(int pos, int currentPosition) {
            if (pos == currentPosition) {
                gameNameTx.setSelected(true);
                gameNameTx.setTextColor(Color.parseColor("#4581E0"));
            } else {
                gameNameTx.setSelected(false);
                gameNameTx.setTextColor(Color.parseColor("#909090"));
            }
        }
    }


}
