/*
 * Dialog that lists every stored download task with its icon, name, progress bar, state text, an
 * action button and a delete button. While shown it is registered with the default EventBus, and
 * each DownTaskProgress event, which ApkTaskManager posts after every save, reloads the whole list
 * from ApkTaskManager.queryAll(). TaskAdapter creates the rows and TaskHolder binds one task to
 * each. Deleting goes through GameDownUtil and then reloads the list the same way.
 */
package com.dorvenor.plugin.hezi.down;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvenor.plugin.base.BaseRecyclerAdapter;
import com.dorvenor.plugin.base.BaseRecyclerViewHolder;
import com.dorvenor.plugin.base.HostBaseDialog;
import com.dorvenor.plugin.hezi.R;
import com.dorvenor.plugin.hezi.bean.DownTaskProgress;
import com.dorvenor.plugin.hezi.down.manager.ApkTaskManager;
import com.dorvenor.plugin.hezi.down.manager.DownTask;
import com.dorvenor.utils.GameDownUtil;
import com.dorvenor.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The download manager: every task with its progress, its next step (continue, install, open) and
 * delete. It follows the DownTaskProgress events while shown.
 */
public class DownLoadActivity extends HostBaseDialog {

    /**
     * One adapter for the dialog's whole life; refresh() swaps in a complete new task list each
     * time.
     */
    private final TaskAdapter adapter = new TaskAdapter();
    private TextView emptyTv;

    public DownLoadActivity(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.act_down_load;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_down_back).setOnClickListener(v -> dismiss());
        emptyTv = findViewById(R.id.tv_down_empty);
        RecyclerView list = findViewById(R.id.rv_down_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        refresh();
    }

    /**
     * Reads every task from storage again instead of patching single rows, so any state change or
     * deletion shows.
     */
    private void refresh() {
        adapter.setData(ApkTaskManager.getInstance().queryAll());
        adapter.notifyDataSetChanged();
        // The empty text is shown only when storage holds no task at all.
        emptyTv.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the adapter may be changed; the
     * event's own fields are ignored and the full list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownTaskProgress progress) {
        refresh();
    }

    @Override
    public void show() {
        super.show();
        // The isRegistered check stops a second show() from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering before super.dismiss() stops later progress events from refreshing a
        // dialog that is gone.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    public static void toDownLoadActivity(Context context) {
        // Each call builds a new dialog, so its list is read fresh from storage in initView.
        new DownLoadActivity(context).show();
    }

    class TaskAdapter extends BaseRecyclerAdapter<DownTask> {

        @NonNull
        @Override
        public BaseRecyclerViewHolder<DownTask> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskHolder(inflateView(parent, R.layout.down_task_item));
        }
    }

    class TaskHolder extends BaseRecyclerViewHolder<DownTask> {

        TaskHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(final DownTask task, int position) {
            // Views are looked up on every bind rather than cached in the holder.
            GlideUtil.roundCenterCropDraw(task.getIcon(), (ImageView) itemView.findViewById(R.id.item_down_icon));
            ((TextView) itemView.findViewById(R.id.item_down_name)).setText(task.getName());
            ((ProgressBar) itemView.findViewById(R.id.item_down_progress)).setProgress(task.getPercent());
            // Status to text: DONE gives 下载完成, FAILED 下载失败, LOADING the percent, e.g. 下载中 42%, and
            // any other code, such as WAIT, gives 等待中.
            String state = task.getStatus() == DownTask.DONE ? "下载完成" : task.getStatus() == DownTask.FAILED ? "下载失败"
                    : task.getStatus() == DownTask.LOADING ? "下载中 " + task.getPercent() + "%" : "等待中";
            ((TextView) itemView.findViewById(R.id.item_down_state)).setText(state);
            // GameDownUtil sets the action button's text and behaviour from this task.
            GameDownUtil.setDownPlatformText((TextView) itemView.findViewById(R.id.item_down_action), task);
            itemView.findViewById(R.id.item_down_delete).setOnClickListener(v -> {
                GameDownUtil.deleteDownTask(task.getGameId());
                // The list is reloaded here because ApkTaskManager.delete, unlike save, posts no
                // progress event.
                refresh();
            });
        }
    }
}
