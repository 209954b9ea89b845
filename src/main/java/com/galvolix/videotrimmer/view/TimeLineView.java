/*
 * Fills a horizontal strip with evenly spaced frames from a video, sized to the view's width. When
 * the width changes, onSizeChanged records the width and the base padding, then calls
 * loadThumbnails. That method runs a background task which opens the video, reads its duration and
 * extracts one frame per slot, handing each frame to addThumbnail to be added on the main thread.
 * setVideo must be called before the size change, or nothing loads. A generation counter discards
 * work from an earlier load, and cancel stops further work.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui2.DimenResIds;

import media2.VideoThumbnails;

import util.PathUtils;

import ui.scale.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimeLineView extends LinearLayout {
	private Uri videoUri;
	private MediaMetadataRetriever retriever;
	private int thumbSize;
	private int thumbWidth;
	private int thumbHeight;
	private int viewWidth;
	private List<Bitmap> thumbnails = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * -1 means the layout's own padding is not yet captured; it is stored once so the centring
	 * padding is added to the original padding rather than piling up on each reload.
	 */
	private int paddingLeft = -1, paddingRight = -1;
	private boolean cancelled;
	/**
	 * Volatile because the background task reads it while the main thread increments it.
	 */
	private volatile int generation;

	public TimeLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void loadThumbnails() {
		if (videoUri == null || viewWidth <= 0) {
			return;
		}
		removeAllViews();
		// A newer strip replaces this one: its task and thumbnails stop when generation moves on.
		final int current = ++generation;
		TaskExecutor.execute(new TaskExecutor.Task("", 0L, "") {
			@Override
			public void run() {
				try {
					if (cancelled || current != generation) {
						return;
					}
					final List<Bitmap> thumbs = new ArrayList<Bitmap>();
					retriever = new MediaMetadataRetriever();
					try {
						String path = PathUtils.getPath(getContext(), videoUri);
						if (TextUtils.isEmpty(path)) {
							return;
						}
						File file = new File(path);
						retriever.setDataSource(file.getAbsolutePath());
					} catch (RuntimeException ex) {
						return;
					}
					if (cancelled || current != generation) {
						return;
					}
					long duration;
					try {
						duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					} catch (NumberFormatException ex) {
						return;
					}
					thumbWidth = thumbSize;
					thumbHeight = thumbSize;
					// Example: viewWidth 1000 and thumbSize 120 give 8 slots with 40 left over, so
					// count becomes 9 and thumbWidth 111; 9 × 111 is 999, so padding is 1 / 2 = 0.
					int count = viewWidth / thumbWidth;
					if (viewWidth % thumbWidth > 0) {
						count++;
						thumbWidth = viewWidth / count;
						// Leftover width is split as extra padding on both sides
						final int padding = viewWidth % thumbWidth / 2;
						handler.post(new Runnable() {
							public void run() {
								setPadding(padding + paddingLeft, getPaddingTop(), padding + paddingRight, getPaddingBottom());
							}
						});
					}
					// With a duration of 9000 ms and 9 slots the step is 1000, so frames are taken
					// at 0, 1000 … 8000; adding 0.5 before the cast rounds to the nearest
					// millisecond.
					float step = duration / (float) count;

					String path = PathUtils.getPath(getContext(), videoUri);
					for (int i = 0; i < count; i++) {
						if (cancelled || current != generation) {
							return;
						}
						long time = (long) (i * step + 0.5f);
						Bitmap bitmap = VideoThumbnails.getVideoThumbnail(getContext(), path, time, thumbWidth, thumbHeight);
						thumbs.add(bitmap);
						if (cancelled || current != generation) {
							return;
						}
						addThumbnail(bitmap, current);
					}
				} catch(Throwable th) {
					// Passes any failure to the default handler, since nothing else would observe
					// an exception thrown on the executor thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				} finally {
					if (retriever != null) {
						try {
							retriever.release();
						} catch (Exception ignored) {
						}
					}
				}
			}
		});
	}

	private void init() {
		cancelled = false;
		setOrientation(HORIZONTAL);
		thumbSize = getContext().getResources().getDimensionPixelOffset(DimenResIds.timelineThumbSize);
	}
	
	private void addThumbnail(final Bitmap bitmap, final int current) {
		if (cancelled) {
			return;
		}
		synchronized (TimeLineView.this) {
			handler.post(new Runnable() {
				public void run() {
					// Checked again on the main thread, because a frame posted before a newer load
					// must not land in the new strip.
					if (current != generation) {
						return;
					}
					ImageView thumbView = new ImageView(getContext());
					thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thumbView.setImageBitmap(bitmap);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
					addView(thumbView, layoutParam);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change reloads, since the number of slots depends on width alone.
		if (w != oldw) {
			viewWidth = w;
			if (paddingLeft == -1) {
				paddingLeft = getPaddingLeft();
				paddingRight = getPaddingRight();
			}
			loadThumbnails();
		}
	}

	public void setVideo(Uri data) {
		videoUri = data;
	}

	/**
	 * Stops the task at its next check and keeps new frames from being posted; thumbnails already
	 * shown stay in place.
	 */
	public void cancel() {
		cancelled = true;
	}
}
