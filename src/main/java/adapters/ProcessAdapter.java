/*
 * Shows a fixed copy of the finished tasks in a RecyclerView. Each holder fills its row from one
 * TaskInfo, using the status label shared with ProcessListAdapter. Open and share appear only for
 * successful tasks, and taps on them go to the ActionListener. There is no cancel button, and no
 * method changes the list after construction.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.videoslowmotion.R;

import java.util.ArrayList;
import java.util.List;

import adapter.ProcessListAdapter;
import parcelable.TaskInfo;

/**
 * The finished tasks on the report screen: name and state, with open and share for the ones that
 * succeeded.
 */
public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ViewHolder> {

    public interface ActionListener {
        void onShare(TaskInfo process);

        void onOpen(TaskInfo process);
    }

    private final List<TaskInfo> items;
    private ActionListener actionListener;

    public ProcessAdapter(List<TaskInfo> items) {
        // The list must not be null, because the ArrayList copy constructor throws on null. Later
        // changes to the caller's list are not seen.
        this.items = new ArrayList<>(items);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_process, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView status;
        final View open;
        final View share;
        /**
         * Set on each bind, so a recycled holder reports the task it now shows.
         */
        TaskInfo task;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.taskTitle);
            status = view.findViewById(R.id.taskStatus);
            open = view.findViewById(R.id.taskOpen);
            share = view.findViewById(R.id.taskShare);
            open.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        void bind(TaskInfo task) {
            this.task = task;
            title.setText(task.key);
            int statusText = ProcessListAdapter.getStatusText(task.status);
            // A label id of 0 (no status) leaves the status text empty.
            status.setText(statusText == 0 ? "" : itemView.getContext().getString(statusText));
            boolean done = task.status == TaskInfo.TaskState.SUCCESS;
            open.setVisibility(done ? View.VISIBLE : View.GONE);
            share.setVisibility(done ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until a listener is set.
            if (actionListener == null || task == null) return;
            if (v == open) {
                actionListener.onOpen(task);
            } else if (v == share) {
                actionListener.onShare(task);
            }
        }
    }
}
