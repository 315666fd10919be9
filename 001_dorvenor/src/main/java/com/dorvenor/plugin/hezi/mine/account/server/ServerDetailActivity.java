/*
 * Shows one customer-service category as a dialog. toServerDetail builds and shows it, getLayout
 * names the layout, and initView wires the back icon and the title and then fills the list from
 * AccountApi.problemLists. The list starts empty and fills when the reply arrives on the callback.
 */
package com.dorvenor.plugin.hezi.mine.account.server;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.Question;
import com.dorvenor.plugin.hezi.bean.QuestionList;
import com.dorvenor.plugin.hezi.net.AccountApi;
import com.dorvenor.plugin.hezi.net.JsonCallback;
import com.dorvenor.utils.ToastUtil;

/**
 * The questions and answers of one customer-service category.
 */
public class ServerDetailActivity extends HostBaseDialog {

    /**
     * The category: its title heads the dialog and its id keys the request. It must not be null,
     * as initView reads both.
     */
    private final Question question;

    public ServerDetailActivity(Context context, Question question) {
        super(context);
        this.question = question;
    }

    public static void toServerDetail(Context context, Question question) {
        new ServerDetailActivity(context, question).show();
    }

    @Override
    public int getLayout() {
        return R.layout.act_server_detail;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_server_detail_back).setOnClickListener(v -> dismiss());
        ((TextView) findViewById(R.id.tv_server_detail_title)).setText(question.getTitle());
        // The adapter is attached empty before the request, so the list is ready when the reply
        // fills it.
        RecyclerView rv = findViewById(R.id.rv_server_detail_list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        AnswerAdapter adapter = new AnswerAdapter();
        rv.setAdapter(adapter);
        // The numeric id is sent as a string, and a request goes out each time initView runs.
        AccountApi.problemLists(String.valueOf(question.getId()), new JsonCallback<QuestionList>() {
            @Override
            public void onResponse(QuestionList data) {
                // A null reply or a null list leaves the list empty, and no empty state is shown.
                if (data != null && data.getLists() != null) {
                    adapter.setData(data.getLists());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failure surfaces only as a toast with the exception's message, and the list
                // stays as it was.
                ToastUtil.makeText(mContext, e.getMessage());
            }
        });
    }

    /**
     * Each answer row is also a Question, showing its title above its content.
     */
    static class AnswerAdapter extends BaseRecyclerAdapter<Question> {

        @NonNull
        @Override
        public BaseRecyclerViewHolder<Question> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder<Question>(inflateView(parent, R.layout.adapter_question_detail_item)) {
                @Override
                public void onBindView(Question data, int position) {
                    ((TextView) itemView.findViewById(R.id.item_question_title)).setText(data.getTitle());
                    ((TextView) itemView.findViewById(R.id.item_question_content)).setText(data.getContent());
                }
            };
        }
    }
}
