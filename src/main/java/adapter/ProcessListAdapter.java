/*
 * Keeps its own list of tasks and binds each one to a recycled list row through ViewHolder. The
 * row shows the task's key, a status label from getStatusText, and buttons that depend on the
 * state. Button taps go to the ItemActionListener with the task that the row currently shows.
 * setItems, addItems and updateItem change the copy and then trigger a rebind.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvolix.videoslowmotion.R;

import java.util.ArrayList;
import java.util.List;

import parcelable.TaskInfo;

/**
 * The tasks of the running batch on the progress screen. The list is copied, because callers pass
 * the service's live list or a view of it. Rows are matched by the task's processId (its UUID), because
 * the service reports copies of its tasks.
 */
public class ProcessListAdapter extends BaseAdapter {

    /**
     * Cancel is only visible for pending or running tasks. Open and share are only visible for
     * successful tasks, so each callback only gets tasks in those states.
     */
    public interface ItemActionListener {
        void onCancel(TaskInfo process);

        void onShare(TaskInfo process);

        void onOpen(TaskInfo process);
    }

    private final Context context;
    private final List<TaskInfo> items = new ArrayList<>();
    /**
     * While this is null, button taps do nothing.
     */
    private ItemActionListener itemActionListener;

    public ProcessListAdapter(Context context, List<TaskInfo> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** The label of a task state; 0 for none. */
    public static int getStatusText(TaskInfo.TaskState status) {
        // A null status gives 0, which bind shows as an empty label instead of calling
        // getString(0).
        if (status == null) return 0;
        switch (status) {
            case PENDING:
                return R.string.statusPending;
            case RUNNING:
                return R.string.statusRunning;
            case SUCCESS:
                return R.string.statusSuccess;
            case NO_LEFT_SPACE_ERROR:
                return R.string.statusNoSpace;
            case CANCEL:
                return R.string.statusCancel;
            // Every state not listed above shows the failure label.
            default:
                return R.string.statusFail;
        }
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Passing null empties the list, and the list view still refreshes.
     */
    public void setItems(List<TaskInfo> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * No duplicate check is made, so tasks sharing a processId can coexist, and updateItem then
     * only replaces the first of them.
     */
    public void addItems(List<TaskInfo> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans in list order and replaces the first match only. A task with no match is ignored and
     * causes no refresh. For example, with [A, B] and a copy of B that now reports SUCCESS, index
     * 1 is replaced and the rows rebind. TextUtils.equals treats two null processIds as equal.
     */
    public void updateItem(TaskInfo task) {
        if (task == null) return;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).processId, task.processId)) {
                items.set(i, task);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** The first running task, or null. */
    public TaskInfo getActiveItem() {
        // Null entries are skipped, and the earliest running task in list order wins.
        for (TaskInfo task : items) {
            if (task != null && task.status == TaskInfo.TaskState.RUNNING) {
                return task;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids don't follow a task across setItems or addItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is kept in the view's tag, so the findViewById lookups run once per inflated
        // row, not on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_process_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView status;
        final View cancel;
        final View open;
        final View share;
        /**
         * onClick reads this field, so a recycled row reports the task it shows now, not the one
         * it was created for.
         */
        TaskInfo task;

        ViewHolder(View view) {
            title = view.findViewById(R.id.taskTitle);
            status = view.findViewById(R.id.taskStatus);
            cancel = view.findViewById(R.id.taskCancel);
            open = view.findViewById(R.id.taskOpen);
            share = view.findViewById(R.id.taskShare);
            // One listener serves all three buttons, and onClick tells them apart by view
            // identity.
            cancel.setOnClickListener(this);
            open.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        void bind(TaskInfo task) {
            this.task = task;
            title.setText(task.key);
            int statusText = getStatusText(task.status);
            status.setText(statusText == 0 ? "" : context.getString(statusText));
            boolean active = task.status == TaskInfo.TaskState.PENDING || task.status == TaskInfo.TaskState.RUNNING;
            boolean done = task.status == TaskInfo.TaskState.SUCCESS;
            cancel.setVisibility(active ? View.VISIBLE : View.GONE);
            open.setVisibility(done ? View.VISIBLE : View.GONE);
            share.setVisibility(done ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (itemActionListener == null || task == null) return;
            if (v == cancel) {
                itemActionListener.onCancel(task);
            } else if (v == open) {
                itemActionListener.onOpen(task);
            } else if (v == share) {
                itemActionListener.onShare(task);
            }
        }
    }
}
