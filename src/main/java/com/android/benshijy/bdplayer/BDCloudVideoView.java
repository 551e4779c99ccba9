/*
 * Video view that places a full-size SurfaceView in a FrameLayout and drives an Android
 * MediaPlayer behind it, tracking its own PlayerState. setVideoPath replaces any old player and
 * prepares the new one asynchronously, and onPrepared then starts playback. start, pause and the
 * position getters check the tracked state first. Every change goes through setState, which tells
 * the listener. The surface callbacks attach or detach the display whichever of surface and player
 * comes first.
 */
package com.android.benshijy.bdplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * 视频播放控件：SurfaceView上的MediaPlayer，自己记录播放状态，状态变化时通知监听者
 */
public class BDCloudVideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public enum PlayerState {
        STATE_IDLE, STATE_ERROR, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState state);
    }

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Starts idle and changes only through setState, so the listener sees every transition.
     */
    private PlayerState currentState = PlayerState.STATE_IDLE;
    private String videoPath;
    private OnPlayerStateListener onPlayerStateListener;

    public BDCloudVideoView(Context context) {
        this(context, null);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    /**
     * 停掉当前的视频，准备新的地址，准备好后自动播放
     */
    public void setVideoPath(String path) {
        // The previous player is released before the new one is made, so only one exists at a
        // time.
        release();
        videoPath = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // If the surface already exists, attach it now; otherwise surfaceCreated does it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            setState(PlayerState.STATE_PREPARING);
        } catch (Exception e) {
            // A bad path or source makes setDataSource throw. The state becomes error and stays
            // there until the next setVideoPath or stopPlayback.
            setState(PlayerState.STATE_ERROR);
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        // MediaPlayer.start is valid only after prepare, while paused or after completion, so
        // other states such as preparing are ignored.
        if (mediaPlayer != null && (currentState == PlayerState.STATE_PREPARED || currentState == PlayerState.STATE_PAUSED
                || currentState == PlayerState.STATE_PLAYBACK_COMPLETED)) {
            mediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        }
    }

    public void pause() {
        // Only a playing player is paused; in any other state the call does nothing.
        if (currentState == PlayerState.STATE_PLAYING) {
            mediaPlayer.pause();
            setState(PlayerState.STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return currentState == PlayerState.STATE_PLAYING;
    }

    public PlayerState getCurrentPlayerState() {
        return currentState;
    }

    /**
     * 当前位置（毫秒），没有可播放的视频时为0
     */
    public long getCurrentPosition() {
        // Example: while preparing this returns 0 instead of asking MediaPlayer, whose position is
        // not available in that state.
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 时长（毫秒），直播或没有可播放的视频时为0
     */
    public long getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public void stopPlayback() {
        release();
        setState(PlayerState.STATE_IDLE);
    }

    private boolean hasMedia() {
        // True only from prepared onward: prepared, playing, paused or completed.
        return mediaPlayer != null && currentState != PlayerState.STATE_IDLE && currentState != PlayerState.STATE_ERROR
                && currentState != PlayerState.STATE_PREPARING;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(PlayerState state) {
        currentState = state;
        if (onPlayerStateListener != null) {
            onPlayerStateListener.onPlayerStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(PlayerState.STATE_PREPARED);
        // Playback starts by itself once prepared, because start sees the prepared state set just
        // above.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlayerState.STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(PlayerState.STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is dropped when the surface goes, so the player does not draw to a destroyed
        // surface; the playback state is kept.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
