/*
 * Lists mission-center tasks with an icon, name, points reward and an action button whose label
 * and enabled state follow the task status. Data arrives through setTasks, which swaps the whole
 * list and redraws. The adapter never acts on a button tap itself; it forwards the view and row
 * position to the registered OnTaskClickListener, which can look the task up through getTask.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MissionCenterActivity;
import com.prilero.youshengxiaoshuo.bean.MissionBean;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表。状态 1 去完成，2 可领取，其它为已完成；按钮点击交给 OnTaskClickListener。
 */
public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.TaskViewHolder> {
    private MissionCenterActivity activity;
    /**
     * Starts empty so the list can be drawn before setTasks. setTasks may replace it with null,
     * which getItemCount treats as zero rows.
     */
    private List<MissionBean.TaskBean> tasks = new ArrayList<>();
    private OnTaskClickListener listener;

    public MissionAdapter(MissionCenterActivity activity) {
        this.activity = activity;
    }

    public void setTasks(List<MissionBean.TaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds or null check, so an index outside the list, or a null list, throws.
     */
    public MissionBean.TaskBean getTask(int position) {
        return tasks.get(position);
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mission_task_item_layout, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position) {
        MissionBean.TaskBean task = tasks.get(position);
        GlideUtil.loadImage(holder.taskIcon, task.getIcon_2x());
        holder.taskName.setText(task.getName());
        // For example, an integral of 20 shows "+20积分".
        holder.taskIntegral.setText("+" + task.getIntegral() + "积分");
        // Only statuses 1 and 2 leave the button enabled. Any other value, including 0 or an
        // unknown code, shows "已完成" and disables the button, so no tap is forwarded.
        switch (task.getStatus()) {
            case 1:
                holder.taskButton.setText("去完成");
                holder.taskButton.setEnabled(true);
                break;
            case 2:
                holder.taskButton.setText("领取");
                holder.taskButton.setEnabled(true);
                break;
            default:
                holder.taskButton.setText("已完成");
                holder.taskButton.setEnabled(false);
                break;
        }
        holder.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. With no listener set, the tap
                // does nothing.
                if (listener != null) listener.onTaskButtonClick(v, position);
            }
        });
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView taskIcon;
        TextView taskName, taskIntegral, taskButton;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskIcon = itemView.findViewById(R.id.task_icon);
            taskName = itemView.findViewById(R.id.task_name);
            taskIntegral = itemView.findViewById(R.id.task_integral);
            taskButton = itemView.findViewById(R.id.task_btn);
        }
    }

    /**
     * Callback for button taps; position indexes the list last passed to setTasks.
     */
    public interface OnTaskClickListener {
        void onTaskButtonClick(View view, int position);
    }
}
