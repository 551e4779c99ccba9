/*
 * Drives a single play/pause button for a BDCloudVideoView bound through setMediaPlayerControl. A
 * click toggles the player directly, while changeState reacts to each player state by enabling the
 * button, choosing its icon and starting or stopping a timer. While playing, that timer posts
 * onPositionUpdate to the main thread every 500 ms; it caches the latest playback position and
 * passes the duration to setMax while the bar is visible and not being dragged. The button stays
 * disabled from construction until a state change enables it.
 */
package com.android.benshijy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.benshijy.R;
import com.android.benshijy.bdplayer.BDCloudVideoView;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleLiveMediaController extends RelativeLayout{
    private static final String TAG = "SimpleMediaController";
    private ImageButton playButton;
    /**
     * Bound to the main looper; state changes and timer ticks go through it because views may only
     * be touched on the UI thread.
     */
    private Handler mainThreadHandler;
    private BDCloudVideoView mVideoView = null;

    /**
     * Milliseconds between position updates.
     */
    private static final int POSITION_REFRESH_TIME = 500;
    private Timer positionTimer;

    // whether the progress bar is being dragged
    boolean mbIsDragging = false;

    // whether the max progress value is already set
    private boolean isMaxSetted = false;

    /**
     * Last positive position read from the player; zero or negative readings leave it unchanged.
     */
    private long currentPositionInMilliSeconds = 0;
    
    public SimpleLiveMediaController(Context context) {
        super(context);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        initUI();
    }

    public SimpleLiveMediaController (Context context, AttributeSet attrs) {
        super(context, attrs);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        initUI();
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }
    
    private void initUI() {
    	LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View mTopView = mInflater.inflate(R.layout.live_bar_simple_media_controller, this);

        playButton = (ImageButton)mTopView.findViewById(R.id.live_bar_simple_media_controller_btn_play);


        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoView == null) {
                    Log.d(TAG, "playButton checkstatus changed, but bindView=null");
                    return;
                }

                // The icon shows the action the next tap performs: play while paused, pause while
                // playing.
                if (mVideoView.isPlaying()) {
                    Log.d(TAG, "playButton: Will invoke pause()");
                    playButton.setBackgroundResource(R.mipmap.media_play);
                    mVideoView.pause();
                } else {
                    Log.d(TAG, "playButton: Will invoke resume()");
                    playButton.setBackgroundResource(R.mipmap.media_pause);
                    mVideoView.start();
                }
            }
        });
        
        enableControllerBar(false);
    }

    public void changeState(){
        // Reads the state on the caller's thread and needs setMediaPlayerControl to have been
        // called first; only the UI changes are posted. It also clears isMaxSetted, the flag
        // setMax checks.
        final BDCloudVideoView.PlayerState status = mVideoView.getCurrentPlayerState();
        Log.d(TAG, "mediaController: changeStatus="+status.name());
        isMaxSetted = false;
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Idle, error and completed all stop the timer and show the play icon; preparing
                // disables the button until the player is ready; a state not listed changes
                // nothing.
                if (status == BDCloudVideoView.PlayerState.STATE_IDLE || status == BDCloudVideoView.PlayerState.STATE_ERROR) {
                    stopPositionTimer();
                    playButton.setEnabled(true);
                    playButton.setBackgroundResource(R.mipmap.media_play);
                } else if (status == BDCloudVideoView.PlayerState.STATE_PREPARING) {
                    playButton.setEnabled(false);
                } else if (status == BDCloudVideoView.PlayerState.STATE_PREPARED) {
                    playButton.setEnabled(true);
                    playButton.setBackgroundResource(R.mipmap.media_play);
                } else if (status == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                    stopPositionTimer();
                    playButton.setEnabled(true);
                    playButton.setBackgroundResource(R.mipmap.media_play);
                } else if (status == BDCloudVideoView.PlayerState.STATE_PLAYING) {
                    startPositionTimer();
                    playButton.setEnabled(true);
                    playButton.setBackgroundResource(R.mipmap.media_pause);
                } else if (status == BDCloudVideoView.PlayerState.STATE_PAUSED) {
                    playButton.setEnabled(true);
                    playButton.setBackgroundResource(R.mipmap.media_play);
                }
            }
        });


    }

    private void startPositionTimer(){
        // Any running timer is cancelled first so only one ever posts updates; a cancelled Timer
        // cannot be rescheduled, hence the new instance.
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        positionTimer = new Timer();
        // Fires at once and then every 500 ms on the Timer's background thread, so each tick posts
        // to the main handler instead of touching views.
        positionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainThreadHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        onPositionUpdate();
                    }
                });
            }}, 0, POSITION_REFRESH_TIME);
    }

    private void stopPositionTimer(){
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
    }

    public void setMediaPlayerControl(BDCloudVideoView player) {
        mVideoView = player;
    }

    public void show() {
        if (mVideoView != null) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        setVisibility(View.GONE);
    }

    public boolean getIsDragging() {
        return mbIsDragging;
    }
    
    /**
     * E.g. 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving 01:02:05; under an hour the
     * hours are dropped, so 65,000 ms gives 01:05.
     */
    private String formatMilliSecond(int milliSecond) {
        String strTemp = "";
        int second = milliSecond / 1000;
        int hh = second / 3600;
        int mm = (second % 3600) / 60;
        int ss = second % 60;
        if (hh != 0) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;
     }
    
    public void setMax(int maxProgress) {
        if ( isMaxSetted == true ) {
            return;
        }
    }
    
    public void enableControllerBar(boolean isEnable) {
        playButton.setEnabled(isEnable);
    }

    public boolean onPositionUpdate () {
        boolean isDragging = false;
        if (mVideoView != null ) {
            long newPositionInMilliSeconds = mVideoView.getCurrentPosition();
            long previousPosition = currentPositionInMilliSeconds;
            // The cached position is not updated while the progress bar is being dragged, so it
            // does not jump under the finger.
            if (newPositionInMilliSeconds > 0 && ! getIsDragging()) {
                isDragging = false;
                currentPositionInMilliSeconds = newPositionInMilliSeconds;
            }
            if (getVisibility() == View.VISIBLE && ! getIsDragging() ) {
                // The duration is narrowed to int milliseconds and passed on only when positive,
                // that is, once the player reports it.
                int durationInMilliSeconds = (int)mVideoView.getDuration();
                if (durationInMilliSeconds > 0) {
                    setMax(durationInMilliSeconds);
                }
            }
        }
        return isDragging;
    }
}
