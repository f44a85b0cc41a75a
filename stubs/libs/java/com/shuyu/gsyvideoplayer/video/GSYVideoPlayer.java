/*
 * Stand-in for GSYVideoPlayer's video player view: plays one address with the platform's
 * MediaPlayer on a TextureView, with a title, a back button, play/pause, a seek bar with the times,
 * a lock and a full-screen button. Touch gestures, caching and a separate full-screen window are
 * left out: the full-screen button turns the screen (see GSYBaseActivityDetail).
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

/**
 * Plays the address given to setUp on one platform MediaPlayer drawn to a TextureView, with top
 * and bottom bars built in code. The start button, completion and errors all go through
 * startPlayLogic, updateProgress and releasePlayer, and progress refreshes every 500 ms while
 * playing. onVideoPause and onVideoResume track a lifecycle pause, so a video that finishes
 * preparing during one is not started.
 */
public class GSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
	protected String mUrl;
	protected String mTitle;
	protected VideoAllCallBack mVideoAllCallBack;

	private MediaPlayer mediaPlayer;
	private Surface surface;
	private boolean prepared;
	private boolean pausedByLifecycle;
	private boolean locked;
	private LockClickListener lockClickListener;
	private boolean isTouchWiget;
	private boolean rotateViewAuto;
	private boolean lockLand;
	private boolean showFullAnimation;
	private boolean autoFullWithSize;

	private TextView titleView;
	private TextView backButton;
	private TextView startButton;
	private TextView lockButton;
	private TextView fullscreenButton;
	private TextView timeView;
	private TextView statusView;
	private SeekBar seekBar;
	private LinearLayout topBar;
	private LinearLayout bottomBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				handler.postDelayed(this, 500);
			}
		}
	};

	public GSYVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public GSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private TextView button(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	private void init(Context context) {
		setBackgroundColor(Color.BLACK);
		TextureView textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		statusView = button(context, "");
		addView(statusView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		topBar = new LinearLayout(context);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = button(context, "返回");
		titleView = button(context, "");
		titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		topBar.addView(backButton);
		topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		bottomBar = new LinearLayout(context);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(0x80000000);
		startButton = button(context, "播放");
		seekBar = new SeekBar(context);
		timeView = button(context, "00:00/00:00");
		lockButton = button(context, "锁定");
		fullscreenButton = button(context, "全屏");
		bottomBar.addView(startButton);
		bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bottomBar.addView(timeView);
		bottomBar.addView(lockButton);
		bottomBar.addView(fullscreenButton);
		addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer == null || !prepared) {
					startPlayLogic();
				} else if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					updateProgress();
				} else {
					mediaPlayer.start();
					handler.post(progressTask);
				}
			}
		});
		lockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				locked = !locked;
				lockButton.setText(locked ? "解锁" : "锁定");
				// while locked only the lock button answers
				startButton.setEnabled(!locked);
				seekBar.setEnabled(!locked);
				fullscreenButton.setEnabled(!locked);
				if (lockClickListener != null) {
					lockClickListener.onClick(v, locked);
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				if (mediaPlayer != null && prepared) {
					mediaPlayer.seekTo(bar.getProgress());
					updateProgress();
				}
			}
		});
	}

	/** Sets the address and title of the next play; returns false for an empty address. */
	public boolean setUp(String url, boolean cacheWithPlay, String title) {
		// cacheWithPlay is ignored in this stub, whereas in GSYVideoPlayer true makes the video
		// cache while it plays.
		mUrl = url;
		mTitle = title;
		titleView.setText(title);
		return url != null && url.length() > 0;
	}

	/** Opens the address set by setUp and plays it as soon as it is prepared. */
	public void startPlayLogic() {
		releasePlayer();
		if (mUrl == null || mUrl.length() == 0) {
			showError();
			return;
		}
		statusView.setText("加载中");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				statusView.setText("");
				seekBar.setMax(mp.getDuration());
				if (!pausedByLifecycle) {
					mp.start();
					handler.post(progressTask);
				}
				updateProgress();
				if (mVideoAllCallBack != null) {
					mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYVideoPlayer.this);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateProgress();
				onAutoCompletion();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showError();
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(mUrl));
			if (surface != null) {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			showError();
		}
	}

	/** Called when a video has played to its end. */
	protected void onAutoCompletion() {
		startButton.setText("播放");
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
		}
	}

	private void showError() {
		statusView.setText("播放失败");
		releasePlayer();
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
		}
	}

	private void updateProgress() {
		if (mediaPlayer == null || !prepared) {
			startButton.setText("播放");
			return;
		}
		int position = mediaPlayer.getCurrentPosition();
		seekBar.setProgress(position);
		timeView.setText(formatTime(position) + "/" + formatTime(mediaPlayer.getDuration()));
		startButton.setText(mediaPlayer.isPlaying() ? "暂停" : "播放");
	}

	private static String formatTime(int millis) {
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	private void releasePlayer() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	public void onVideoPause() {
		pausedByLifecycle = true;
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		updateProgress();
	}

	public void onVideoResume() {
		if (pausedByLifecycle && mediaPlayer != null && prepared) {
			mediaPlayer.start();
			handler.post(progressTask);
		}
		pausedByLifecycle = false;
		updateProgress();
	}

	public void release() {
		releasePlayer();
	}

	/** The player that is on screen; full screen turns the screen, so it is always this one. */
	public GSYVideoPlayer getCurrentPlayer() {
		return this;
	}

	public TextView getTitleTextView() {
		return titleView;
	}

	public View getBackButton() {
		return backButton;
	}

	public View getFullscreenButton() {
		return fullscreenButton;
	}

	public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
		mVideoAllCallBack = videoAllCallBack;
	}

	public void setLockClickListener(LockClickListener lockClickListener) {
		this.lockClickListener = lockClickListener;
	}

	/**
	 * This setter and the four after it only store their flag, which nothing in this stub reads;
	 * in GSYVideoPlayer they turn on touch gestures, sensor auto-rotation, landscape locking, the
	 * full-screen animation and full-screen orientation chosen by video size.
	 */
	public void setIsTouchWiget(boolean isTouchWiget) {
		this.isTouchWiget = isTouchWiget;
	}

	public void setRotateViewAuto(boolean rotateViewAuto) {
		this.rotateViewAuto = rotateViewAuto;
	}

	public void setLockLand(boolean lockLand) {
		this.lockLand = lockLand;
	}

	public void setShowFullAnimation(boolean showFullAnimation) {
		this.showFullAnimation = showFullAnimation;
	}

	public void setAutoFullWithSize(boolean autoFullWithSize) {
		this.autoFullWithSize = autoFullWithSize;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(null);
		}
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(progressTask);
		super.onDetachedFromWindow();
	}
}
