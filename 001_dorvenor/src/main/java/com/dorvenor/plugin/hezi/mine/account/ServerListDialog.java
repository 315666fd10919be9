/*
 * Shows a customer-service dialog with a fixed list of question categories and QQ, phone and
 * WeChat official-account contact rows. Tapping a category opens a detail screen for that
 * Question, but only when a login token is stored; otherwise a toast asks the user to log in. Each
 * contact action is skipped when its constant in DorveNorConstants is empty, and the matching
 * label then shows only its prefix.
 */
package com.dorvenor.plugin.hezi.mine.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.base.ItemClickListener;
import com.dorvenor.plugin.hezi.DorveNorConstants;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.Question;
import com.dorvenor.plugin.hezi.mine.account.server.ServerDetailActivity;
import com.dorvenor.utils.AppUtils;
import com.dorvenor.utils.SharedPreferencesUtils;
import com.dorvenor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerListDialog extends HostBaseDialog {

    /**
     * These labels are filled once at the end of initView from the constants and are not updated
     * afterwards.
     */
    private TextView tv_server_wechat, tv_server_phone, tv_server_qq;

    @Override
    public int getLayout() {
        return R.layout.act_server_list;
    }

    @Override
    public void initView(View bindView) {
        RecyclerView rv_server_list = findViewById(R.id.rv_server_list);
        rv_server_list.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the list built by getQuestion, so the click handler's position indexes
        // that same list.
        QuestionListAdapter adapter = new QuestionListAdapter(getQuestion());
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The token is read at click time, so logging in while this dialog is open unlocks
                // the details without reopening it.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(DorveNorConstants.appContent))) {
                    ToastUtil.makeText(mContext, "登录后才能使用此功能");
                    return;
                }
                // position comes from getAdapterPosition in the holder, read when the item is
                // tapped.
                Question question = adapter.getData().get(position);
                ServerDetailActivity.toServerDetail(mContext, question);
            }
        });

        rv_server_list.setAdapter(adapter);

        //退出
        findViewById(R.id.iv_server_back).setOnClickListener(v -> dismiss());

        //去QQ
        findViewById(R.id.tv_server_to_qq).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(DorveNorConstants.QQ)) {
                AppUtils.openQQ2(mContext, DorveNorConstants.QQ);
            }
        });

        //客服电话
        tv_server_phone = findViewById(R.id.tv_server_phone);
        findViewById(R.id.tv_server_to_call).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(DorveNorConstants.PHONE)) {
                AppUtils.toCallPhone(mContext, DorveNorConstants.PHONE);
            }
        });

        //复制微信
        tv_server_wechat = findViewById(R.id.tv_server_wechat);
        findViewById(R.id.tv_server_to_wechat).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(DorveNorConstants.GZH)) {
                AppUtils.copy2ClickBoard(mContext, DorveNorConstants.GZH, "复制成功，请打开微信公众号搜索");
            }
        });

        tv_server_qq = findViewById(R.id.tv_server_qq);

        // An empty constant leaves the label as its prefix alone; the same rule applies to the
        // phone and WeChat labels below.
        tv_server_qq.setText("在线客服QQ：" + (TextUtils.isEmpty(DorveNorConstants.QQ) ? "" : DorveNorConstants.QQ));
        tv_server_phone.setText("客服电话：" + (TextUtils.isEmpty(DorveNorConstants.PHONE) ? "" : DorveNorConstants.PHONE));
        tv_server_wechat.setText("微信公众号：" + (TextUtils.isEmpty(DorveNorConstants.GZH) ? "" : DorveNorConstants.GZH));
    }

    public static void toServerList(Context context) {
        new ServerListDialog(context).show();
    }

    public ServerListDialog(Context context) {
        super(context);
    }

    /**
     * Back always dismisses this dialog.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * 固定的问题分类列表
     */
    public static List<Question> getQuestion() {
        List<Question> list = new ArrayList<>();
        list.add(new Question(5, R.mipmap.server_qustion_back, "返利问题"));
        list.add(new Question(3, R.mipmap.server_qustion_gift, "活动问题"));
        list.add(new Question(2, R.mipmap.server_qustion_game, "游戏问题"));
        list.add(new Question(4, R.mipmap.server_qustion_pay, "充值问题"));
        list.add(new Question(1, R.mipmap.server_qustion_account, "账号问题"));
        list.add(new Question(6, R.mipmap.server_qustion_more, "其他问题"));
        return list;
    }

    /**
     * Taps are forwarded to mItemClickListener, the listener field checked in onCreateViewHolder,
     * which is the one set in initView.
     */
    public class QuestionListAdapter extends BaseRecyclerAdapter<Question> {

        public QuestionListAdapter(List<Question> list) {
            setData(list);
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<Question> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            QuestionItemHolder questionItemHolder = new QuestionItemHolder(
                    inflateView(parent, R.layout.adapter_question_list_item));

            // Attached once per holder, and the position is read at tap time, so a recycled holder
            // reports the row it currently shows. Only the inner item view takes the tap, not the
            // whole row view.
            questionItemHolder.item.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(questionItemHolder.getAdapterPosition());
                }
            });

            return questionItemHolder;
        }

        class QuestionItemHolder extends BaseRecyclerViewHolder<Question> {

            private View item;
            private TextView questionName;
            private ImageView questionIcon;

            public QuestionItemHolder(@NonNull View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.item_question_item);
                questionName = itemView.findViewById(R.id.item_question_name);
                questionIcon = itemView.findViewById(R.id.item_question_icon);
            }

            @Override
            public void onBindView(Question question, int position) {
                questionName.setText(question.getTitle());
                questionIcon.setImageResource(question.getResIcon());
            }
        }
    }
}
