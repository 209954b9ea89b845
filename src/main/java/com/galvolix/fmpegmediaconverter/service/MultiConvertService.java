/*
 * Runs a batch of ffmpeg conversion tasks in a started Android service, one task at a time, and
 * reports each step to registered listeners and to a notification. handleIntent fills the static
 * allTasks and pendingTasks lists. For a new batch, startWorker launches a looper thread whose
 * WorkerHandler takes the next task, prepares its output path and runs it with shellListener.
 * Shell callbacks become numbered messages for eventHandler on the main thread, which calls the
 * listeners and then either asks the worker for the next task or ends the batch in endBatch.
 * Shared state is guarded by lock.
 */
package com.galvolix.fmpegmediaconverter.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.ffmpeg.FfmpegCommand;
import app.ffmpeg.FfmpegManager;
import app.ffmpeg.ShellObserver;
import logging.Logger;
import app.resids.ConvertServiceStringIds;
import app.resids.NotificationLayoutIds;
import app.resids.NotificationViewIds;
import util.PathUtils;
import util.StorageUtils;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;

import media2.MediaFileUtils;
import media2.SoundPlayer;

import parcelable.LabeledRecord;
import parcelable.TaskInfo;
import parcelable.TaskInfo.TaskState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiConvertService extends Service {

    /**
     * Keys for the intent extras read in handleIntent. ACTION_CONVERT merges a new batch's extras
     * into sharedExtras, where the launcher icon, parent class, notification icon and banner id
     * are later read back.
     */
    public static final String ARG_LAUNCHER_ICON = "ARG_LAUNCHER_ICON";
    public static final String ARG_MULTI_PARENT_CLASS = "ARG_MULTI_PARENT_CLASS";
    public static final String ARG_MULTI_PROCESS_LIST = "ARG_MULTI_PROCESS_LIST";
    public static final String ARG_MULTI_PROCESS_ID = "ARG_MULTI_PROCESS_ID";
    public static final String ARG_MULTI_NOTIF_ICON_ID = "ARG_MULTI_NOTIF_ICON_ID";
    public static final String ARG_BANNER_ID = "ARG_BANNER_ID";

    /**
     * Notification channel ids. On Android O and later, createChannel registers each one the first
     * time a notification uses it.
     */
    public static final String PROGRESS_CHANNEL_ID = "com.galvolix.fmpegmediaconverter.PROGRESS_CHANNEL_ID";
    public static final String FINISH_CHANNEL_ID = "com.galvolix.fmpegmediaconverter.FINISH_CHANNEL_ID";

    /**
     * Actions handled by handleIntent; any other action, including a null one, only stops an idle
     * service.
     */
    static final String ACTION_CONVERT = "MultiConvertService.ACTION_CONVERT";
    static final String ACTION_CANCEL_PROCESS = "MultiConvertService.ACTION_CANCEL_PROCESS";
    static final String ACTION_CANCEL_ALL = "MultiConvertService.ACTION_CANCEL_ALL";

    /**
     * Lowercased once so onOutput can match it against lowercased ffmpeg output whatever its case.
     */
    private static final String noSpaceMessage = "No space left on device".toLowerCase();

    /**
     * Static, so listeners and task lists outlive a single service instance and static methods
     * such as getAllTasks can read them. allTasks keeps every task of the batch in queue order,
     * and pendingTasks holds the same objects while they wait. finishedTasks holds ended tasks:
     * copies for tasks that ran, and the queued objects themselves for tasks cancelled or failed
     * before starting.
     */
    private static final List<TaskListener> listeners = new ArrayList<>();
    private static final List<TaskInfo> allTasks = new ArrayList<>();
    private static final List<TaskInfo> pendingTasks = new ArrayList<>();
    private static final List<TaskInfo> finishedTasks = new ArrayList<>();
    /**
     * Extras of the batch that started the service plus values set through putExtra. Created
     * lazily and never cleared here, so keys carry over to later batches until overwritten.
     */
    private static Bundle sharedExtras;
    /**
     * Task being converted, taken from pendingTasks by the worker. It is set to null on cancel and
     * at batch end, so late shell callbacks, which check it, do nothing.
     */
    private static TaskInfo currentTask;
    /**
     * True from startWorker until endBatch. While it is true, ACTION_CONVERT appends to the
     * running batch instead of starting a new one.
     */
    private static boolean running = false;
    /**
     * Guards the task lists, currentTask and notification state across the main thread, the worker
     * thread and shell callbacks. It is also the monitor for the worker start handshake and for
     * the worker's wait on queued events.
     */
    private final Object lock = new Object();
    /**
     * Main-thread handler used only to post or remove foregroundRunnable.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last percentage drawn. It is reset to -1 before each task, so the task's first value always
     * differs and gets drawn.
     */
    private int lastProgress = -1;
    /**
     * Posted four seconds after onCreate on Android O and later. It shows the start notification
     * if the service has not entered the foreground by then.
     */
    private final Runnable foregroundRunnable = new Runnable() {
        @Override
        public void run() {
            if (!foreground) {
                showStartNotification();
            }
        }
    };
    /**
     * Obtained once on the worker thread and reused for later batches while this instance lives.
     */
    private FfmpegManager ffmpegShell;
    /**
     * Process of the running ffmpeg command, set in onStart. It is destroyed on cancel and at
     * batch end.
     */
    private Process ffmpegProcess;
    /**
     * Custom layout shared by the start, progress and finish notifications; each path switches the
     * visibility of the progress and finish groups.
     */
    private RemoteViews progressView;
    private SoundPlayer soundPlayer;
    /**
     * Static switch read by playFinishSound.
     */
    private static boolean finishSoundEnabled = true;
    /**
     * Reused for progress updates while the service is in the foreground. It is replaced whenever
     * the service is not in the foreground and whenever a finish notification is built.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Mipmap id looked up by name. It is 0 when no such resource exists, and handleIntent then
     * retries the lookup.
     */
    private int launcherIconId;
    private Class<?> parentClass;
    /**
     * Partial wake lock held from startWorker to endBatch, so the CPU keeps running while
     * conversions run with the screen off.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Small icon for progress and finish notifications, read once from ARG_MULTI_NOTIF_ICON_ID; it
     * is 0 when the extra is absent.
     */
    private int notifIconId;
    /**
     * Handler on the worker thread's looper. It is null until the worker has prepared ffmpeg and
     * again after endBatch.
     */
    private Handler workerHandler;
    private Thread workerThread;
    /**
     * Set by ACTION_CANCEL_ALL. While it is true, the shell callbacks, onTaskFailed, onTaskSuccess
     * and the worker's next-task step all return early. startWorker resets it.
     */
    private boolean cancelled;
    /**
     * Set when ffmpeg output contains the no-space text, so onTaskFailed reports
     * NO_LEFT_SPACE_ERROR instead of FAIL. It is reset before each task.
     */
    private boolean noSpaceLeft;

    /**
     * Redraws the progress notification for currentTask; it is called only from event 2 on the
     * main thread. After the service has left the foreground, a call builds a fresh builder and
     * calls startForeground. Otherwise it re-posts id 1, the same id the start and finish
     * notifications use, so each notification replaces the previous one.
     */
    private void updateProgress(int progress) {
        if (!running) return;
        synchronized (lock) {
            // Skips a redraw when the percentage has not changed, for example two lines that both
            // give 42%, and skips a task that is cancelled or already ended.
            if (this.lastProgress == progress) return;
            if (currentTask == null || currentTask.status != TaskState.RUNNING) return;
            String taskKey = MultiConvertService.currentTask.key;
            this.lastProgress = progress;
            if (progressView == null) {
                progressView = new RemoteViews(getPackageName(), NotificationLayoutIds.notificationLayout);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(PROGRESS_CHANNEL_ID);
            }
            // The builder is reused only while in the foreground. Otherwise foreground is forced
            // to false, so the build below goes through startForeground.
            if (!foreground || this.notificationBuilder == null) {
                this.notificationBuilder = new NotificationCompat.Builder(this, PROGRESS_CHANNEL_ID)
                        .setCustomContentView(progressView).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setOngoing(true).setContentTitle(taskKey);
                foreground = false;
            }
            this.notificationBuilder.setSmallIcon(notifIconId);
            final Intent intent = new Intent(this, MultiConvertActivity.class);
            intent.putExtra("fromNotification", true);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addParentStack(MultiConvertActivity.class);
            taskStackBuilder.addNextIntent(intent);
            // Request code 1 keeps this pending intent apart from the finish notification, which
            // uses code 0. FLAG_IMMUTABLE is added when StorageUtils.isAtLeastS holds, since
            // Android 12 and later require pending intents to declare mutability.
            PendingIntent pendingIntent = taskStackBuilder
                    .getPendingIntent(1, StorageUtils.isAtLeastS ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            // Shows the progress group and hides the finish group, the reverse of what the start
            // and finish notifications set on the same RemoteViews.
            this.progressView.setViewVisibility(NotificationViewIds.progressGroup, View.VISIBLE);
            this.progressView.setViewVisibility(NotificationViewIds.finishGroup, View.INVISIBLE);
            this.notificationBuilder.setContentIntent(pendingIntent);
            this.notificationBuilder.setOnlyAlertOnce(true);
            this.progressView.setTextViewText(NotificationViewIds.timeText, DateUtils
                    .formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            this.progressView.setTextViewText(NotificationViewIds.timeTextSecondary, DateUtils
                    .formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            this.progressView.setTextViewText(NotificationViewIds.titleText, taskKey);
            this.progressView.setTextViewText(NotificationViewIds.subtitleText, getString(ConvertServiceStringIds.progressNotificationText));
            this.progressView.setImageViewResource(NotificationViewIds.iconImage, launcherIconId);
            this.progressView.setTextViewText(NotificationViewIds.progressPercentText, progress + "%");
            this.progressView.setProgressBar(NotificationViewIds.progressBar, 100, progress, false);
            this.progressView.setTextViewText(NotificationViewIds.progressMaxText, "100%");
            this.progressView.setTextViewText(NotificationViewIds.progressTitleText, taskKey);
            // Build or post failures are swallowed, so a notification problem does not stop the
            // conversion; lastUpdateTime then stays unchanged.
            try {
                Notification notification = this.notificationBuilder.build();
                if (!foreground) {
                    startForeground(1, notification);
                    foreground = true;
                } else {
                    getNotificationManager().notify(1, notification);
                }
                // parseProgressLine shares lastUpdateTime, so a redraw also restarts its
                // one-second throttle.
                this.lastUpdateTime = currentTime();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Shows a short toast centred on screen. It is called from handleIntent, which runs on the
     * main thread.
     */
    private void showToast(final String message) {
        final Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * True while the worker thread is preparing; startWorker waits on lock until the worker clears
     * it, on success or failure.
     */
    private boolean starting = false;

    /**
     * Every exit path clears starting and notifies lock; otherwise startWorker would wait forever.
     * If FfmpegManager fails, workerHandler stays null and startWorker reports a prepare error.
     * Looper.loop() returns only after endBatch quits the looper.
     */
    Runnable workerRunnable = new Runnable() {
        @Override
        public void run() {
            // Looper.prepare must run before WorkerHandler is built on this thread's looper.
            Looper.prepare();
            // An instance kept from an earlier batch of this service is reused.
            if (ffmpegShell == null) {
                try {
                    ffmpegShell = FfmpegManager.getInstance(MultiConvertService.this);
                } catch (Throwable e) {
                    starting = false;
                    try {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (IllegalMonitorStateException ignored) {
                    }
                    ffmpegShell = null;
                    return;
                }
            }
            // workerHandler is assigned before starting is cleared and lock notified, so after a
            // successful start the waiting startWorker sees a non-null handler.
            workerHandler = new WorkerHandler(Looper.myLooper());
            starting = false;
            try {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (IllegalMonitorStateException ignored) {
            }
            Looper.loop();
        }
    };

    /**
     * Starts a new batch. It takes the wake lock, marks the service running, launches the worker
     * thread and blocks until the worker reports it is ready. It is called from handleIntent while
     * lock is held; lock.wait releases that monitor, so the worker can enter it to notify.
     */
    private void startWorker() {
        acquireWakeLock();
        running = true;
        cancelled = false;
        starting = true;
        workerThread = new Thread(workerRunnable);
        workerThread.start();
        synchronized (lock) {
            // The wait loops on starting rather than waiting once, so a spurious wakeup or an
            // interrupt just waits again.
            while (starting) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Listeners get the full queued list before the first task is requested, so onQueued comes
        // before the batch's first onTaskChanged.
        for (TaskListener listener : listeners) {
            if (listener != null) {
                listener.onQueued(allTasks);
            }
        }
        // Message 1 asks the worker to take the next task. A null handler means ffmpeg could not
        // be prepared, and the batch then ends with an error.
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(1);
        } else {
            onPrepareError();
        }
    }

    /**
     * Removes every registration of this exact instance, compared by identity rather than equals.
     */
    public static void removeListener(TaskListener listener) {
        Iterator<TaskListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            TaskListener entry = iterator.next();
            if (entry == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Time of the last sent progress event or redraw, with -1 meaning none. It is reset at each
     * shell start and end and by dispatchFinished, so a task's first progress line is sent at
     * once.
     */
    private long lastUpdateTime = -1;

    /**
     * Receives ffmpeg output and lifecycle callbacks. Every callback ignores the event when no
     * task is running or the batch was cancelled, which drops output from a process that was just
     * killed.
     */
    private final ShellObserver shellListener = new ShellObserver() {
        @Override
        public void onOutput(String output) {
            Logger.debug("FFmpegShell", output);
            if (currentTask == null || currentTask.status != TaskState.RUNNING) return;
            if (cancelled) return;
            if (TextUtils.isEmpty(output) || TextUtils.isEmpty(output.trim())) return;
            if (output.toLowerCase().contains(noSpaceMessage)) {
                noSpaceLeft = true;
            }
            parseProgressLine(output);
        }

        @Override
        public void onStart(Process shellProcess) {
            lastUpdateTime = -1;
            if (currentTask == null || currentTask.status != TaskState.RUNNING) return;
            if (cancelled) return;
            // Kept so that cancel and batch end can destroy the process.
            ffmpegProcess = shellProcess;
            // A copy goes to the main thread, so listeners see the task as it was at start even if
            // currentTask changes before the event is delivered.
            TaskInfo taskCopy = TaskInfo.copy(currentTask);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = taskCopy;
            // Event 1 tells listeners the running task changed; eventHandler reads the previous
            // task from finishedTasks.
            eventHandler.sendMessage(message);
        }

        @Override
        public void onEnd(int code) {
            lastUpdateTime = -1;
            if (currentTask == null || currentTask.status != TaskState.RUNNING) return;
            if (cancelled) return;
            // Exit code 0 counts as success. Any other code fails the task and deletes its output.
            if (code == 0) {
                onTaskSuccess();
            } else {
                onTaskFailed();
            }
        }
    };

    /**
     * Stores a string in the shared extras and creates the bundle if needed; getExtra reads it
     * back.
     */
    public static void putExtra(String key, String value) {
        if (MultiConvertService.sharedExtras == null) {
            MultiConvertService.sharedExtras = new Bundle();
        }
        MultiConvertService.sharedExtras.putString(key, value);
    }

    /**
     * processId must be the task's processId, the UUID assigned in handleIntent.
     */
    public static Intent createCancelIntent(Context context, String processId) {
        // Returns null without a context. The intent is handled by the ACTION_CANCEL_PROCESS
        // branch of handleIntent.
        if (context == null) return null;
        return new Intent(context, MultiConvertService.class)
                .setAction(ACTION_CANCEL_PROCESS).putExtra(ARG_MULTI_PROCESS_ID, processId);
    }

    /**
     * Reads any value from the shared extras, such as ARG_BANNER_ID; it returns null when no
     * bundle exists yet.
     */
    public static Object getExtra(String key) {
        return sharedExtras == null ? null : sharedExtras.get(key);
    }

    /**
     * Pops the head of pendingTasks under lock and skips null entries. A null result means the
     * queue is empty, and the worker then ends the batch.
     */
    private TaskInfo takeNextTask() {
        synchronized (lock) {
            while (!pendingTasks.isEmpty()) {
                TaskInfo task = pendingTasks.remove(0);
                if (task == null) continue;
                return task;
            }
        }
        return null;
    }

    /**
     * Caches the system NotificationManager on first use.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private NotificationManager notificationManager;

    /**
     * Returns the live static list, not a copy, so callers see later changes and any change they
     * make is seen by the service.
     */
    public static List<TaskInfo> getAllTasks() {
        return allTasks;
    }

    /**
     * Does nothing if a lock is already held. Otherwise it takes a new partial wake lock with no
     * timeout, which is held until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) return;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) return;
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock: MultiConvertService");
        wakeLock.acquire();
    }

    /**
     * Returns -1 when there are fewer than three colon-separated fields or a field is not a
     * number. For example, 01:02:03.50 gives 3600 + 120 + 3.5 = 3723.5 seconds, so 3723500 ms.
     */
    private double parseTimeToMillis(String time) {
        // Parses time in the format hh:mm:ss.ms
        String[] parts = (time == null ? "" : time).split(":");
        if (parts.length < 3) return -1;
        double result;
        try {
            result = Double.parseDouble(parts[0]) * 60 * 60;
            result += Double.parseDouble(parts[1]) * 60;
            result += Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
        return result * 1000;
    }

    /**
     * Builds an ACTION_CONVERT intent. A null bundle becomes an empty one, which handleIntent then
     * reports as an invalid command list.
     */
    public static Intent createConvertIntent(Context context, Bundle bundle) {
        if (context == null) return null;
        return new Intent(context, MultiConvertService.class)
                .setAction(ACTION_CONVERT).putExtras(bundle == null ? new Bundle() : bundle);
    }

    /**
     * Only ffmpeg status lines starting with "frame=" or "size=" carry progress; the value after
     * "time=" is elapsed output time. duration is the task's total length in ms. For example,
     * time=00:00:30.00 gives 30000 ms, and with duration 120000 that is 25%.
     */
    private void parseProgressLine(String line) {
        synchronized (lock) {
            if (line == null) return;
            // Lowercasing lets lines such as FRAME= or Size= match as well.
            line = line.toLowerCase().trim();
            if (!line.startsWith("frame=") && !line.startsWith("size=")) return;
            // The lookbehind takes the spaces, digits, colons and dots right after time=, so time=
            // 00:01:05.20 bitrate=x yields 00:01:05.20 after trimming.
            Pattern timePattern = Pattern.compile("(?<=time=)[ ]*[\\d:.]*");
            Matcher matcher = timePattern.matcher(line);
            if (!matcher.find()) return;
            String elapsedText = matcher.group();
            elapsedText = elapsedText.trim();
            double elapsedMs = parseTimeToMillis(elapsedText);
            // An empty match, as for a line reading time=n/a, parses to -1, and the line is
            // ignored.
            if (elapsedMs < 0) return;
            TaskInfo task = currentTask;
            if (task == null) return;
            int duration = task.duration;
            double progress;
            try {
                progress = elapsedMs / duration * 100;
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
            // Overshoot is clamped to 100, and elapsedText is replaced by the duration so progress
            // never exceeds the task length.
            if (progress > 100) {
                elapsedText = MediaFileUtils.formatTime("HH:mm:ss.SS", duration);
                progress = 100;
            }
            // Events are throttled to one per second, except that 100% is always sent so the final
            // value is not dropped.
            long currentUpdateTime = currentTime();
            if (progress < 0) return;
            if (progress == 100 || (currentUpdateTime - this.lastUpdateTime) >= 1000) {
                this.lastUpdateTime = currentUpdateTime;
                // The task's progress field holds elapsed output milliseconds, not a percentage;
                // the percentage travels separately in arg1.
                MultiConvertService.currentTask.progress = (int) parseTimeToMillis(elapsedText);
                TaskInfo taskCopy = TaskInfo.copy(currentTask);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = taskCopy;
                message.arg1 = (int) progress;
                eventHandler.sendMessage(message);
            }
        }
    }

    /**
     * Wall-clock milliseconds used for the progress throttle.
     */
    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Releases only a held lock and drops the reference, so acquireWakeLock creates a fresh one
     * for the next batch.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Ends the whole batch, after an error or at a normal end. Queue exhaustion sends event 7 with no
     * object, so exception is null then and onBatchEnded reports a normal end.
     * Each listener gets its own copy of allTasks, and listeners and queues are cleared
     * afterwards, so listeners must re-register for the next batch.
     */
    private void endBatch(Exception exception) {
        synchronized (lock) {
            // With a worker running, clears the queue, kills any live ffmpeg process and quits the
            // worker's looper. Looper.loop in workerRunnable then returns and the thread can exit.
            if (workerHandler != null) {
                if (pendingTasks != null) pendingTasks.clear();
                if (isProcessAlive(ffmpegProcess)) ffmpegProcess.destroy();
                ffmpegProcess = null;
                Looper looper = workerHandler.getLooper();
                if (looper != null) looper.quit();
            }
            // Waits at most 300 ms for the worker thread to end; a worker still busy after that is
            // not waited for.
            if (workerThread != null) {
                try {
                    workerThread.join(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            running = false;
            releaseWakeLock();
            // Removes the pending start-notification fallback and drops the ongoing notification
            // before the finish notification is posted under the same id.
            mainHandler.removeCallbacks(foregroundRunnable);
            stopForeground(true);
            foreground = false;
            showFinishNotification();
            List<TaskInfo> data;
            for (TaskListener listener : listeners) {
                data = new ArrayList<>(allTasks);
                if (listener != null) {
                    listener.onBatchEnded(exception, data);
                }
            }
            running = false;
            foreground = false;
            workerHandler = null;
            workerThread = null;
            // allTasks is not cleared here, but stopSelf leads to onDestroy, which clears it while
            // running is false.
            listeners.clear();
            pendingTasks.clear();
            finishedTasks.clear();
            stopSelf();
        }
    }

    /**
     * Calls onTaskCancelled directly when already on the main looper. Otherwise it posts event 3
     * at the front of the queue, so the cancel is reported before any queued progress or finish
     * event.
     */
    private void dispatchCancel(TaskInfo task) {
        if (Looper.myLooper() == eventHandler.getLooper()) {
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskCancelled(task);
                }
            }
        } else {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = task;
            eventHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    private boolean foreground = false;

    /**
     * Cancels the running task and does nothing unless one is running. It marks the task CANCEL,
     * removes its queued change, progress and finish events, records a CANCEL copy, kills ffmpeg
     * and reports the cancel. Afterwards it schedules the next task in 200 ms, or, with nothing
     * pending, plays the finish sound and ends the batch in 200 ms.
     */
    private void cancelCurrentTask() {
        synchronized (lock) {
            if (currentTask == null || currentTask.status != TaskState.RUNNING) {
                return;
            }
            currentTask.status = TaskState.CANCEL;
            if (workerHandler != null) {
                workerHandler.removeMessages(1);
            }
            eventHandler.removeMessages(2);
            eventHandler.removeMessages(1);
            eventHandler.removeMessages(4);
            TaskInfo taskCopy = TaskInfo.copy(currentTask);
            taskCopy.status = TaskState.CANCEL;
            // Clearing currentTask makes the shell's onEnd for the killed process return early, so
            // the kill is not also reported as a failure.
            currentTask = null;
            finishedTasks.add(taskCopy);
            // destroy is repeated until exitValue stops throwing, that is until the process has
            // exited.
            while (isProcessAlive(ffmpegProcess)) {
                ffmpegProcess.destroy();
            }
            ffmpegProcess = null;
            // The output file is partial at this point, so it is deleted.
            PathUtils.deleteFile(taskCopy.outputPath);
            dispatchCancel(taskCopy);
        }
        // Outside the lock, a second removal drops any next-task message queued meanwhile before
        // the delayed one below is sent.
        if (workerHandler != null) {
            workerHandler.removeMessages(1);
        }
        currentTask = null;
        // The worker's next-task step also waits until queued events 1 to 4 are delivered, so
        // listeners hear the cancel before the next task's change event.
        if (workerHandler != null && !pendingTasks.isEmpty()) {
            workerHandler.sendEmptyMessageDelayed(1, 200);
        } else {
            playFinishSound();
            eventHandler.sendEmptyMessageDelayed(7, 200);
        }
    }

    /**
     * Runs on the worker thread. Message 1, its only message, means take and start the next task.
     */
    private class WorkerHandler extends Handler {

        private WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    synchronized (lock) {
                        // waits until the main thread has delivered all pending task events;
                        // lock.wait() releases lock, which the main thread may need to deliver them
                        while (eventHandler.hasMessages(3) || eventHandler.hasMessages(2) || eventHandler.hasMessages(1) || eventHandler.hasMessages(4)) {
                            try {
                                lock.wait(10);
                            } catch (InterruptedException ignored) {
                            }
                        }
                        // After ACTION_CANCEL_ALL no new task is started.
                        if (cancelled) return;
                        currentTask = takeNextTask();
                        // With the queue empty, the finish sound plays and event 7 ends the batch.
                        if (currentTask == null) {
                            playFinishSound();
                            eventHandler.sendEmptyMessage(7);
                            return;
                        }
                        // Without the required permissions the batch ends with an IOException.
                        // Removing message 1 stops the worker from trying again, and the
                        // front-of-queue send ends the batch before other queued events run.
                        if (!PermissionsRequestActivity.hasRequiredPermissions(MultiConvertService.this)) {
                            removeMessages(1);
                            Message message = Message.obtain();
                            message.obj = new IOException("Storage permission not granted");
                            message.what = 7;
                            eventHandler.sendMessageAtFrontOfQueue(message);
                            return;
                        }
                        try {
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                        } catch (Throwable ignored) {
                        }
                        // Per-task state is reset before the new task's output arrives.
                        lastProgress = -1;
                        noSpaceLeft = false;
                        try {
                            // RUNNING must be set before anything below can fail, because
                            // onTaskFailed ignores tasks in any other state.
                            currentTask.status = TaskState.RUNNING;
                            // On scoped storage this may move the output to a path chosen by
                            // MediaStore; its result only selects the log line.
                            if (publishToMediaStore(currentTask)) {
                                Logger.debug("MultiConvertService", "changePathIfRequired: SUCCESS: " + currentTask.outputPath);
                            } else {
                                Logger.debug("MultiConvertService", "changePathIfRequired: FAILED: " + currentTask.outputPath);
                            }
                            // If the parent directory is missing and cannot be created, the task
                            // fails before ffmpeg starts.
                            if (!ensureParentDir(currentTask.outputPath)) {
                                onTaskFailed();
                                return;
                            }
                        } catch (Throwable ignored) {
                            if (MultiConvertService.currentTask == null) {
                                sendEmptyMessage(1);
                            } else {
                                onTaskFailed();
                            }
                            return;
                        }

                        // The command runs in a later message on this looper, after lock is
                        // released. The task is checked again because a cancel may arrive in
                        // between.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (currentTask == null) {
                                        sendEmptyMessage(1);
                                        return;
                                    }
                                    if (currentTask.status != TaskState.RUNNING) {
                                        sendEmptyMessage(1);
                                        return;
                                    }
                                    ffmpegShell.execute(currentTask.source, shellListener);
                                } catch (Throwable ignore) {
                                    if (isProcessAlive(ffmpegProcess)) {
                                        cancelCurrentTask();
                                    } else {
                                        onTaskFailed();
                                    }
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the running task FAIL, or NO_LEFT_SPACE_ERROR when the no-space text was seen, and
     * deletes its output. It records a copy and sends event 5 and then event 4. It does nothing
     * after ACTION_CANCEL_ALL or when no task is running, so a late or repeated call has no
     * effect.
     */
    private void onTaskFailed() {
        if (cancelled) return;
        synchronized (lock) {
            if (currentTask == null || currentTask.status != TaskState.RUNNING) {
                return;
            }
            currentTask.status = noSpaceLeft ? TaskState.NO_LEFT_SPACE_ERROR : TaskState.FAIL;
            PathUtils.deleteFile(currentTask.outputPath);
            TaskInfo task = TaskInfo.copy(currentTask);
            task.status = noSpaceLeft ? TaskState.NO_LEFT_SPACE_ERROR : TaskState.FAIL;
            finishedTasks.add(task);
            // Queued progress for the failed task is dropped, so no percentage is reported after
            // the error.
            eventHandler.removeMessages(2);
            eventHandler.sendMessage(eventHandler.obtainMessage(5, task));
            Message message = eventHandler.obtainMessage();
            message.what = 4;
            message.obj = task;
            // Event 4 is queued after event 5, so listeners get onTaskError before onTaskFinished,
            // and only event 4 moves the batch on.
            eventHandler.sendMessage(message);
        }
    }

    /**
     * Resets the progress throttle, then calls onTaskFinished, directly when already on the main
     * looper and otherwise through event 4. The posted path also runs event 4's next-task logic.
     */
    private void dispatchFinished(TaskInfo task) {
        lastUpdateTime = -1;
        if (Looper.myLooper() == eventHandler.getLooper()) {
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskFinished(task);
                }
            }
        } else {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = task;
            eventHandler.sendMessage(message);
        }
    }

    /**
     * On scoped storage, lets MediaStore choose the output file of a labeled task. It inserts an
     * entry with the file name, a relative path made of the default directory plus the label, and
     * a MIME type, then reads back the file path MediaStore assigned. It deletes that entry and
     * any file at the path, and rewrites the task's output path and the last ffmpeg argument to
     * the path. It returns false when a step fails.
     */
    @SuppressLint("NewApi")
    private boolean publishToMediaStore(TaskInfo task) {
        if (!StorageUtils.hasScopedStorage()) return false;
        if (!(task instanceof LabeledRecord)) return false;
        int attempt;
        Uri insertedUri = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            LabeledRecord labeledRecord = (LabeledRecord) task;
            String filePath = labeledRecord.outputPath;
            String name = PathUtils.getFileName(filePath);
            String path = MediaFileUtils.getDefaultDirectory(name) + "/" + labeledRecord.label;
            String mimeType = PathUtils.getMimeType(new File(filePath));
            int mediaType = PathUtils.getMediaType(filePath);
            // A media type of 3 sets isVid and 2 sets isAud; they only choose the fallback MIME
            // wildcard below.
            boolean isVid = mediaType == 3;
            boolean isAud = mediaType == 2;
            // A .3gp name is forced to video/3gpp whatever getMimeType returned.
            if (name.endsWith(".3gp")) mimeType = "video/3gpp";
            mimeType = mimeType == null ? "" : mimeType;
            if (!mimeType.startsWith("video/") && !mimeType.startsWith("audio/") && !mimeType.startsWith("image/"))
                mimeType = isVid ? "video/*" : isAud ? "audio/*" : "image/*";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            Uri collection;
            // The MIME prefix chooses the collection: audio, video, or images for everything else.
            if (mimeType.startsWith("audio")) {
                collection = MediaStore.Audio.Media.getContentUri("external");
            } else if (mimeType.startsWith("video")) {
                collection = MediaStore.Video.Media.getContentUri("external");
            } else {
                collection = MediaStore.Images.Media.getContentUri("external");
            }
            try {
                // An insert rejected with IllegalArgumentException is treated like a null result.
                insertedUri = contentResolver.insert(collection, values);
            } catch (IllegalArgumentException ignored) {
            }
            if (insertedUri == null) return false;
            String resolvedPath = null;
            // _data is the MediaStore column that holds the absolute file path of an entry.
            Cursor pathCursor = contentResolver.query(insertedUri, new String[]{"_data"}, null, null, null, null);
            try {
                if (pathCursor != null && pathCursor.moveToFirst()) {
                    resolvedPath = pathCursor.getString(0);
                }
            } finally {
                PathUtils.closeQuietly(pathCursor);
            }
            // If no path can be read, the entry is removed again and the task keeps its original
            // output.
            if (TextUtils.isEmpty(resolvedPath)) {
                contentResolver.delete(insertedUri, null, null);
                return false;
            }
            // removes the placeholder entry and its file so the converter can write to the resolved path
            attempt = 3;
            while (attempt-- > 0) {
                contentResolver.delete(insertedUri, null, null);
                PathUtils.deleteFile(resolvedPath);
                Cursor checkCursor = contentResolver.query(insertedUri, null, null, null, null, null);
                try {
                    if (checkCursor == null || checkCursor.getCount() == 0) {
                        break;
                    }
                } finally {
                    PathUtils.closeQuietly(checkCursor);
                }
            }
            if (attempt < 0) return false;
            task.outputPath = resolvedPath;
            // The command's last argument is taken as the output path and replaced with the
            // resolved one.
            FfmpegCommand.Builder builder = task.source.builder();
            builder.removeArg(builder.size() - 1).addRaw(task.outputPath);
            task.source = builder.build();
            // processId holds the task's unique UUID, so only the first match in each list is updated.
            for (TaskInfo entry : allTasks) {
                if (!TextUtils.equals(task.processId, entry.processId)) continue;
                entry.outputPath = task.outputPath;
                entry.source = task.source;
                break;
            }
            for (TaskInfo entry : pendingTasks) {
                if (!TextUtils.equals(task.processId, entry.processId)) continue;
                entry.outputPath = task.outputPath;
                entry.source = task.source;
                break;
            }
            for (TaskInfo entry : finishedTasks) {
                if (!TextUtils.equals(task.processId, entry.processId)) continue;
                entry.outputPath = task.outputPath;
                entry.source = task.source;
                break;
            }
            return true;
        } catch (Throwable ignored) {
            if (insertedUri != null)
                contentResolver.delete(insertedUri, null, null);
        }
        return false;
    }

    /**
     * progress is set to duration so the finished task reads as complete; the media store is told about
     * the new file before event 4 is sent.
     */
    private void onTaskSuccess() {
        synchronized (lock) {
            if (cancelled) return;
            if (currentTask == null || currentTask.status != TaskState.RUNNING) {
                return;
            }
            // Queued progress is dropped, so no stale percentage follows the success.
            eventHandler.removeMessages(2);
            currentTask.progress = currentTask.duration;
            // SUCCESS is set and a copy recorded before events 6 and 4, so listeners get
            // onTaskSucceeded and then onTaskFinished.
            currentTask.status = TaskState.SUCCESS;
            MediaFileUtils.notifyMediaStore(this, currentTask.outputPath);
            TaskInfo taskCopy = TaskInfo.copy(currentTask);
            taskCopy.status = TaskState.SUCCESS;
            finishedTasks.add(taskCopy);
            eventHandler.sendMessage(eventHandler.obtainMessage(6, taskCopy));
            Message message = Message.obtain();
            message.obj = taskCopy;
            message.what = 4;
            eventHandler.sendMessage(message);
        }
    }

    /**
     * Ends the batch with an error when the worker could not prepare ffmpeg; this goes through
     * event 7 like any other batch end.
     */
    private void onPrepareError() {
        synchronized (lock) {
            Message message = Message.obtain();
            message.obj = new RuntimeException("Preparing ffmpeg error");
            message.what = 7;
            eventHandler.sendMessage(message);
        }
    }

    /**
     * Creates a notification channel only if it does not exist yet. The progress channel gets high
     * importance and the finish channel default importance, both with lights off and vibration on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channel) {
        NotificationManager notificationManager = getNotificationManager();
        NotificationChannel existingChannel = notificationManager.getNotificationChannel(channel);
        if (existingChannel == null) {
            boolean progressChannel = PROGRESS_CHANNEL_ID.equals(channel);
            CharSequence name = getString(progressChannel ? ConvertServiceStringIds.progressChannelName : ConvertServiceStringIds.finishChannelName);
            int importance = progressChannel ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel newChannel = new NotificationChannel(channel, name, importance);
            newChannel.enableLights(false);
            newChannel.enableVibration(true);
            notificationManager.createNotificationChannel(newChannel);
        }
    }

    /**
     * Returns true when the parent directory of path exists or can be created. The final exists
     * check covers a directory created concurrently, in which case mkdirs returns false. For
     * example, /sdcard/out/a.mp4 checks /sdcard/out, while a bare a.mp4 has no parent and returns
     * false, as does an empty path.
     */
    private boolean ensureParentDir(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File parentFile = new File(path).getParentFile();
        return parentFile != null
                && (parentFile.exists() && parentFile.isDirectory() || parentFile.mkdirs() || parentFile.exists());
    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Looks up the launcher icon. On Android O and later it also schedules foregroundRunnable
     * after four seconds as a fallback start notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        launcherIconId = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mainHandler.postDelayed(foregroundRunnable, 4000);
        }
    }

    /**
     * When no batch is running, only resets the static state. Otherwise it drops queued events,
     * cancels every waiting task with a cancel report, and then cancels the running task, which
     * kills ffmpeg and schedules the batch end.
     */
    @Override
    public void onDestroy() {
        if (!running) {
            running = false;
            foreground = false;
            workerHandler = null;
            workerThread = null;
            listeners.clear();
            pendingTasks.clear();
            allTasks.clear();
            finishedTasks.clear();
            currentTask = null;
            return;
        }
        eventHandler.removeMessages(2);
        eventHandler.removeMessages(1);
        eventHandler.removeMessages(4);
        eventHandler.removeMessages(3);
        if (workerHandler != null) {
            workerHandler.removeMessages(1);
        }
        Iterator<TaskInfo> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            TaskInfo task = iterator.next();
            if (task == null) continue;
            task.status = TaskState.CANCEL;
            iterator.remove();
            finishedTasks.add(task);
            dispatchCancel(task);
        }
        cancelCurrentTask();
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after its process is killed,
     * so queued tasks are not resumed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_NOT_STICKY;
    }

    /**
     * Applies one start command under lock. ACTION_CONVERT either starts a new batch or appends to
     * the running one, and ACTION_CANCEL_PROCESS cancels one task by processId. ACTION_CANCEL_ALL
     * cancels everything, and a null intent or any other action stops the service when it is idle.
     */
    private void handleIntent(Intent intent) {
        // Retries the launcher icon lookup in case onCreate found none.
        if (launcherIconId == 0)
            launcherIconId = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());

        // On Android O and later, each command enters the foreground with the start notification
        // unless the service is already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !foreground) {
            showStartNotification();
        }

        synchronized (lock) {
            // A null intent is ignored while a batch runs; while idle it tears down the foreground
            // state and stops the service.
            if (intent == null) {
                if (!running) {
                    releaseWakeLock();
                    mainHandler.removeCallbacks(foregroundRunnable);
                    stopForeground(true);
                    foreground = false;
                    stopSelf();
                    return;
                }
                return;
            }
            if (sharedExtras == null) sharedExtras = new Bundle();
            String action = intent.getAction();
            switch (action == null ? "" : action) {
                case ACTION_CONVERT: {
                    Parcelable[] commands = intent.getParcelableArrayExtra(ARG_MULTI_PROCESS_LIST);
                    // An empty list ends with an error only when idle; a running batch just gets a
                    // toast and carries on.
                    if (commands == null || commands.length == 0) {
                        if (!running) {
                            Message msg = Message.obtain();
                            msg.what = 7;
                            msg.obj = new IllegalArgumentException("Invalid command list");
                            eventHandler.sendMessage(msg);
                        } else {
                            showToast(getString(ConvertServiceStringIds.invalidCommandsMessage));
                        }
                        return;
                    }
                    if (sharedExtras == null) {
                        sharedExtras = new Bundle();
                    }
                    final int startIndex;
                    // While running, new tasks are appended and startIndex marks where they begin
                    // for onTasksAdded. Otherwise this intent's extras are merged into
                    // sharedExtras and the lists are reset for a new batch.
                    if (running) {
                        startIndex = allTasks.size();
                    } else {
                        sharedExtras.putAll(intent.getExtras());
                        allTasks.clear();
                        pendingTasks.clear();
                        finishedTasks.clear();
                        startIndex = 0;
                    }
                    boolean taskAdded = false;
                    for (Parcelable p : commands) {
                        try {
                            // The cap of 10 counts every task in the batch, including finished
                            // ones. Entries that are not TaskInfo or have duration <= 0 are skipped
                            // silently.
                            if (allTasks.size() == 10) {
                                showToast(getString(ConvertServiceStringIds.taskLimitMessage, 10));
                                break;
                            }
                            TaskInfo commandInfo = (TaskInfo) p;
                            if (commandInfo != null && commandInfo.duration > 0) {
                                // Each accepted task gets a fresh random UUID, which replaces any
                                // processId it arrived with; createCancelIntent and
                                // ACTION_CANCEL_PROCESS use it to find the task.
                                commandInfo.processId = UUID.randomUUID().toString();
                                Logger.debug("MultiConvertService:", "New ProcessId: " + commandInfo.processId);
                                commandInfo.status = TaskState.PENDING;
                                commandInfo.progress = 0;
                                // The same object goes into both lists, so changes made while it
                                // waits show in allTasks too.
                                allTasks.add(commandInfo);
                                pendingTasks.add(commandInfo);
                                taskAdded = true;
                            }
                        } catch (ClassCastException ignored) {
                        }

                    }
                    // allTasks can be empty here only for a fresh batch in which no entry was
                    // accepted; that batch ends at once with an error.
                    if (allTasks.isEmpty()) {
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.obj = new IllegalArgumentException("Invalid command list");
                        eventHandler.sendMessage(msg);
                        return;
                    }
                    // The icon id is stored in sharedExtras only when this lookup runs;
                    // showFinishNotification reads it back when its own field is 0.
                    if (launcherIconId == 0) {
                        launcherIconId = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
                        sharedExtras.putInt(ARG_LAUNCHER_ICON, launcherIconId);
                    }
                    // The parent class and notification icon are read only while their fields are
                    // unset, so later intents keep the earlier values.
                    if (parentClass == null) {
                        parentClass = (Class<?>) intent.getSerializableExtra(ARG_MULTI_PARENT_CLASS);
                        sharedExtras.putSerializable(ARG_MULTI_PARENT_CLASS, parentClass);
                    }
                    if (notifIconId == 0) {
                        notifIconId = intent.getIntExtra(ARG_MULTI_NOTIF_ICON_ID, 0);
                        sharedExtras.putInt(ARG_MULTI_NOTIF_ICON_ID, notifIconId);
                    }

                    // A fresh batch starts the worker, and startWorker reports all tasks through
                    // onQueued, so onTasksAdded is used only for additions to a running batch.
                    if (!running) {
                        currentTask = null;
                        startWorker();
                        return;
                    }

                    if (taskAdded) {
                        for (TaskListener listener : listeners) {
                            if (listener != null) {
                                listener.onTasksAdded(allTasks.subList(startIndex, allTasks.size()));
                            }
                        }
                    }

                    break;
                }
                // Cancelling while idle just stops the service.
                case ACTION_CANCEL_PROCESS: {
                    if (!running) {
                        releaseWakeLock();
                        mainHandler.removeCallbacks(foregroundRunnable);
                        stopForeground(true);
                        foreground = false;
                        stopSelf();
                        return;
                    }
                    // Once ACTION_CANCEL_ALL has run, single cancels are ignored.
                    if (cancelled) return;
                    String processId = intent.getStringExtra(ARG_MULTI_PROCESS_ID);
                    if (processId == null) break;
                    if (currentTask != null && TextUtils.equals(currentTask.processId, processId)) {
                        // A task that reached 100% or already has its finish event queued is
                        // treated as ended, so the cancel is ignored.
                        if (lastProgress == 100 || eventHandler.hasMessages(4))
                            return;
                        // cancel ffmpeg execution
                        eventHandler.removeMessages(2);
                        cancelCurrentTask();
                        return;
                    }
                    // Otherwise a waiting task with that id is removed from the queue and reported
                    // cancelled; an id that matches nothing changes nothing.
                    Iterator<TaskInfo> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        TaskInfo task = iterator.next();
                        if (task == null) continue;
                        if (!TextUtils.equals(task.processId, processId)) continue;
                        task.status = TaskState.CANCEL;
                        iterator.remove();
                        finishedTasks.add(task);
                        // notify listeners
                        dispatchCancel(task);
                        return;
                    }
                    break;
                }
                // Cancels the batch. The flag blocks further work, queued worker and task events
                // are removed, every waiting task is reported cancelled, and then the running task
                // is cancelled.
                case ACTION_CANCEL_ALL: {
                    cancelled = true;
                    if (!running) {
                        releaseWakeLock();
                        mainHandler.removeCallbacks(foregroundRunnable);
                        stopForeground(true);
                        foreground = false;
                        stopSelf();
                        return;
                    }
                    if (workerHandler != null) {
                        workerHandler.removeMessages(1);
                    }
                    eventHandler.removeMessages(2);
                    eventHandler.removeMessages(1);
                    eventHandler.removeMessages(3);
                    eventHandler.removeMessages(4);
                    Iterator<TaskInfo> iterator = pendingTasks.iterator();
                    while (iterator.hasNext()) {
                        TaskInfo task = iterator.next();
                        if (task == null) continue;
                        task.status = TaskState.CANCEL;
                        iterator.remove();
                        finishedTasks.add(task);
                        // notify listeners
                        dispatchCancel(task);
                    }
                    // cancel ffmpeg execution; a task that already ended has nothing to cancel,
                    // and its finish event was removed above, so the batch ends here
                    if (currentTask != null && currentTask.status == TaskState.RUNNING) {
                        cancelCurrentTask();
                    } else if (!eventHandler.hasMessages(7)) {
                        playFinishSound();
                        eventHandler.sendEmptyMessage(7);
                    }
                    break;
                }
                default: {
                    if (!running) {
                        releaseWakeLock();
                        mainHandler.removeCallbacks(foregroundRunnable);
                        stopForeground(true);
                        foreground = false;
                        stopSelf();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Ignores a listener that is already registered, compared by identity.
     */
    public static void addListener(TaskListener listener) {
        if (!hasListener(listener)) listeners.add(listener);
    }

    /**
     * Compares by identity, so two equal but distinct listeners can both be registered.
     */
    public static boolean hasListener(TaskListener listener) {
        for (TaskListener l : listeners) {
            if (l == listener) {
                return true;
            }
        }
        return false;
    }


    /**
     * Callbacks for batch events, each invoked on the main thread from handleIntent, endBatch or
     * eventHandler. onQueued and onTasksAdded receive views of the live allTasks list rather than
     * copies.
     */
    public interface TaskListener {

        /**
         * Called once when a new batch starts, with every queued task.
         */
        void onQueued(List<TaskInfo> tasks);

        /**
         * Called when ACTION_CONVERT appends tasks to a running batch, with a subList view of just
         * the new tasks.
         */
        void onTasksAdded(List<TaskInfo> added);

        /**
         * Called when a task's ffmpeg process starts. prevTask is the latest entry in
         * finishedTasks, or null before any task has ended.
         */
        void onTaskChanged(TaskInfo prevTask, TaskInfo nextTask);

        /**
         * progress is a percentage from 0 to 100, while task.progress holds elapsed output
         * milliseconds.
         */
        void onTaskProgress(TaskInfo task, int progress);

        /**
         * Called after success or error for a task that ran, and with status FAIL for tasks still
         * waiting or running when the batch ends early.
         */
        void onTaskFinished(TaskInfo task);

        /**
         * Called before onTaskFinished for a task whose process exited with code 0.
         */
        void onTaskSucceeded(TaskInfo task);

        /**
         * Called before onTaskFinished with status FAIL or NO_LEFT_SPACE_ERROR, when the process
         * exits with a non-zero code, preparation fails, or execute throws with no live process.
         */
        void onTaskError(TaskInfo task);

        /**
         * Called for a cancelled running task or a removed waiting task; onTaskFinished does not
         * follow it.
         */
        void onTaskCancelled(TaskInfo task);

        /**
         * Called at each batch end. exception is null for a normal end, and the list is a copy of
         * allTasks.
         */
        void onBatchEnded(Exception exception, List<TaskInfo> tasks);

    }

    /**
     * Static flag, true between startWorker and endBatch.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Replaces the ongoing notification with a dismissible summary that opens
     * ConvertReportActivity with clones of every task and the banner id from the shared extras.
     * Failures are swallowed, so endBatch, which calls this under lock, carries on.
     */
    public void showFinishNotification() {
        synchronized (lock) {
            try {
                if (progressView == null) {
                    progressView = new RemoteViews(getPackageName(), NotificationLayoutIds.notificationLayout);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(FINISH_CHANNEL_ID);
                }
                notificationBuilder = new NotificationCompat.Builder(this, FINISH_CHANNEL_ID)
                        .setCustomContentView(progressView)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setSmallIcon(notifIconId);
                List<TaskInfo> list = new ArrayList<>();
                for (TaskInfo task : allTasks) {
                    list.add(task.clone());
                }
                final TaskInfo[] array = list.toArray(new TaskInfo[0]);
                final Intent resultIntent = ConvertReportActivity
                        .createIntent(this, array, (String) getExtra(ARG_BANNER_ID));
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 keeps this pending intent apart from the progress notification's
                // code 1.
                PendingIntent resultPendingIntent = stackBuilder
                        .getPendingIntent(0, StorageUtils.isAtLeastS ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                progressView.setViewVisibility(NotificationViewIds.progressGroup, View.INVISIBLE);
                progressView.setViewVisibility(NotificationViewIds.finishGroup, View.VISIBLE);
                // Falls back to the icon id saved in sharedExtras, where getInt gives 0 if it was
                // never stored.
                if (launcherIconId == 0)
                    launcherIconId = sharedExtras.getInt(ARG_LAUNCHER_ICON);
                progressView.setImageViewResource(NotificationViewIds.iconImage, launcherIconId);
                progressView.setTextViewText(NotificationViewIds.titleText, getString(ConvertServiceStringIds.finishNotificationTitle));
                progressView.setTextViewText(NotificationViewIds.subtitleText, getString(ConvertServiceStringIds.finishNotificationText));
                progressView.setTextViewText(NotificationViewIds.timeText, DateUtils.formatDateTime(this, System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                progressView.setTextViewText(NotificationViewIds.timeTextSecondary, DateUtils.formatDateTime(this, System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                notificationBuilder.setContentTitle(getString(ConvertServiceStringIds.finishNotificationHeader));
                notificationBuilder.setContentIntent(resultPendingIntent);
                notificationBuilder.setAutoCancel(true);
                getNotificationManager().notify(1, notificationBuilder.build());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Shows the start notification, with the finish group visible and the launcher icon as small
     * icon, and enters the foreground under id 1. The builder is reused only while already in the
     * foreground. A failing startForeground is ignored, and foreground then stays false.
     */
    public void showStartNotification() {
        if (progressView == null) {
            progressView = new RemoteViews(getPackageName(), NotificationLayoutIds.notificationLayout);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(PROGRESS_CHANNEL_ID);
        }
        if (!foreground || this.notificationBuilder == null) {
            this.notificationBuilder = new NotificationCompat.Builder(this, PROGRESS_CHANNEL_ID)
                    .setCustomContentView(progressView).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setSmallIcon(launcherIconId)
                    .setContentTitle(getString(ConvertServiceStringIds.startNotificationTitle)).setOngoing(true);
            foreground = false;
        }

        this.progressView.setViewVisibility(NotificationViewIds.progressGroup, View.INVISIBLE);
        this.progressView.setViewVisibility(NotificationViewIds.finishGroup, View.VISIBLE);
        this.progressView.setImageViewResource(NotificationViewIds.iconImage, launcherIconId);
        this.progressView.setTextViewText(NotificationViewIds.titleText, getString(ConvertServiceStringIds.startNotificationTitle));
        this.progressView.setTextViewText(NotificationViewIds.subtitleText, getString(ConvertServiceStringIds.startNotificationText));
        try {
            startForeground(1, this.notificationBuilder.build());
            foreground = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Static, so it applies to every instance; when false, playFinishSound does nothing.
     */
    public static void setFinishSoundEnabled(boolean finishSoundEnabled) {
        MultiConvertService.finishSoundEnabled = finishSoundEnabled;
    }

    /**
     * Creates the player on first use only.
     */
    private void initSoundPlayer() {
        if (soundPlayer == null) soundPlayer = new SoundPlayer(this);
    }

    /**
     * Runs when the queue empties; sound, vibration and release after play are set before play.
     */
    private void playFinishSound() {
        if (!finishSoundEnabled) return;
        initSoundPlayer();
        soundPlayer.setSoundEnabled(true);
        soundPlayer.setVibrateEnabled(true);
        soundPlayer.setReleaseAfterPlay(true);
        soundPlayer.refresh();
        soundPlayer.play();
    }

    /**
     * exitValue throws IllegalThreadStateException while the process still runs, so a throw means
     * alive and a returned value means exited; null counts as not alive.
     */
    private boolean isProcessAlive(Process ffmpegProcess) {
        if (ffmpegProcess == null) return false;
        try {
            ffmpegProcess.exitValue();
            return false;
        } catch (IllegalThreadStateException ignored) {
        }
        return true;
    }

    /**
     * Main-thread dispatcher using the codes in the case comments. Event 4 starts the next task,
     * and event 7 fails whatever is left before calling endBatch.
     */
    private final Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // between task changes
                    TaskInfo nextTask = (TaskInfo) msg.obj;
                    for (TaskListener listener : listeners) {
                        if (listener != null) {
                            // prevTask is the last task that ended, or null for the batch's first
                            // task.
                            TaskInfo prevTask = finishedTasks.size() > 0 ? finishedTasks.get(finishedTasks.size() - 1) : null;
                            listener.onTaskChanged(prevTask, nextTask);
                        }
                    }
                    break;
                }
                case 2: {
                    // progress
                    int progress = msg.arg1;
                    TaskInfo task = (TaskInfo) msg.obj;
                    updateProgress(progress);
                    for (TaskListener listener : listeners) {
                        if (listener != null) {
                            listener.onTaskProgress(task, progress);
                        }
                    }
                    break;
                }
                case 3: {
                    // cancelled
                    TaskInfo task = (TaskInfo) msg.obj;
                    dispatchCancel(task);
                    break;
                }
                case 4: {
                    // finished
                    TaskInfo task = (TaskInfo) msg.obj;
                    // A message without a task is skipped, so an empty event 4 does not move the
                    // batch on.
                    if (task != null) {
                        dispatchFinished(task);
                        // With nothing pending the batch ends through event 7 with no object, so
                        // endBatch receives null.
                        if (pendingTasks.isEmpty()) {
                            playFinishSound();
                            workerHandler.removeMessages(1);
                            eventHandler.sendEmptyMessage(7);
                        } else {
                            // Otherwise the worker takes the next task once this and the other
                            // queued task events have been delivered.
                            workerHandler.sendEmptyMessage(1);
                        }
                    }
                    break;
                }
                case 5: {
                    // error
                    TaskInfo task = (TaskInfo) msg.obj;
                    for (TaskListener listener : listeners) {
                        if (listener != null) {
                            listener.onTaskError(task);
                        }
                    }
                    break;
                }
                case 6: {
                    // success
                    TaskInfo task = (TaskInfo) msg.obj;
                    for (TaskListener listener : listeners) {
                        if (listener != null) {
                            listener.onTaskSucceeded(task);
                        }
                    }
                    break;
                }
                case 7: {
                    // batch end
                    eventHandler.removeMessages(2);
                    eventHandler.removeMessages(4);
                    eventHandler.removeMessages(3);
                    eventHandler.removeMessages(1);
                    // set pending tasks failed
                    for (TaskInfo pending : pendingTasks) {
                        // Waiting tasks are marked and reported as they are, without copies, and
                        // are then moved to finishedTasks below.
                        if (pending == null) continue;
                        pending.status = TaskState.FAIL;
                        dispatchFinished(pending);
                    }
                    // A task still marked RUNNING is failed, recorded as a copy and reported
                    // before the batch closes.
                    if (currentTask != null && currentTask.status == TaskState.RUNNING) {
                        TaskState failedStatus = currentTask.status = TaskState.FAIL;
                        TaskInfo failedTask = TaskInfo.copy(currentTask);
                        failedTask.status = failedStatus;
                        finishedTasks.add(failedTask);
                        dispatchFinished(failedTask);
                    }
                    finishedTasks.addAll(pendingTasks);
                    pendingTasks.clear();
                    currentTask = null;
                    endBatch((Exception) msg.obj);
                    break;
                }
            }
        }
    };

}
