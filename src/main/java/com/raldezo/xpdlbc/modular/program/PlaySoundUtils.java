/*
 * Plays named raw sound resources one after another through a single MediaPlayer, queueing each
 * request so clips never overlap. playMusic(name, duration) appends to the queue and starts the
 * head only when the player is not playing. The completion listener, or a countdown timer when the
 * clip must be cut short, then removes the head and either loads the next clip through playnext or
 * releases the player. The head of musicList is the clip being loaded or played, so each path that
 * ends a clip removes index 0. When the queue empties, relaseMedia frees the player and calls
 * checkFinish on the send-data helper, while onDestroy frees the same resources without that call.
 */
package com.raldezo.xpdlbc.modular.program;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import com.raldezo.xpdlbc.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaySoundUtils {

    private MediaPlayer player;
    private Resources resource;
    private Context context;
    /**
     * Applied to the player each time a clip is loaded, in both playMusic and playnext.
     */
    private float leftVolume = 1f, rightVolume = 1f;
    // The run thread adds to the queue while the completion listener removes from it on the main
    // thread.
    private List<MusicModel> musicList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the timer that stops a clip early when a shorter duration was requested; cancelled on
     * release.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Package-visible, so other classes in this package can read whether a clip has been requested
     * and not yet released.
     */
    boolean isPlaying;
    private ProgramSendDataUtils sendDataUtils;

    PlaySoundUtils(Context context, ProgramSendDataUtils sendDataUtils) {
        this.context = context;
        this.sendDataUtils = sendDataUtils;
        resource = context.getResources();
    }

    /**
     * 播放声音资源
     */
    void playMusic(String name, int duration) {

        // A clip added while another is playing only waits here; it is started later from
        // doOnCompletion.
        musicList.add(new MusicModel(name, duration));
        playMusic();
    }

    private void playMusic() {

        // Created lazily because relaseMedia and onDestroy set the player to null, so the next
        // request after a release builds a fresh one.
        if (player == null) {
            player = new MediaPlayer();
        }
        if (!player.isPlaying()) {

            if (musicList.size() > 0) {
                // Looks up the head clip in the raw resources by its lower-cased name, e.g. "C5"
                // becomes "c5"; getIdentifier returns 0 when no such resource exists.
                int resourceId = resource.getIdentifier(musicList.get(0).name.toLowerCase(), "raw", context.getPackageName());
                try {
                    player.reset();
                    player.setVolume(leftVolume, rightVolume);
                    player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));

                    player.setOnPreparedListener(player -> {
                        LogUtil.Log("==onPrepared:" + player.getDuration());
                        // Durations are in milliseconds: a 500 ms request on a 2000 ms clip starts
                        // a 500 ms timer, while 0, a negative value or anything not shorter than
                        // the clip lets it play to the end.
                        if (musicList.get(0).duration > 0 && musicList.get(0).duration < player.getDuration()) {
                            waitToStop(musicList.get(0).duration);
                        }
                        player.start();
                    });
                    player.setOnCompletionListener(player -> {
                        LogUtil.Log("==OnCompletion");
                        doOnCompletion();
                    });

                    player.prepareAsync();
                    // Set once preparation is requested, not when sound starts; a failure in
                    // setDataSource leaves it false and drops the clip, so the next one can play.
                    isPlaying = true;
                } catch (Exception e) {
                    isPlaying = false;
                    e.printStackTrace();
                    musicList.remove(0);
                }
            }
        }

    }

    /**
     * Called both when a clip ends naturally and when the timer cuts it short; removing index 0
     * first makes the next queued clip the new head.
     */
    private void doOnCompletion() {
        musicList.remove(0);
        if (musicList.size() > 0) {
            playnext();
        } else {
            relaseMedia();
        }
    }

    private void waitToStop(int duration) {
        LogUtil.Log("===waitToStop:" + duration);
        // Counts down the requested milliseconds with a 100 ms tick; only onFinish does any work.
        mCountDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每计时一次回调一次
            }

            @Override
            public void onFinish() {
                // 到达指定时长后停止当前声音并播放下一个
                LogUtil.Log("===onFinish");
                player.stop();
                doOnCompletion();
            }
        }.start();
    }

    /**
     * Reuses the existing player and relies on the prepared and completion listeners registered in
     * playMusic to start the clip and advance the queue after preparation.
     */
    private void playnext() {
        try {
            player.reset();
            player.setVolume(leftVolume, rightVolume);
            int resourceId = resource.getIdentifier(musicList.get(0).name.toLowerCase(), "raw", context.getPackageName());
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));
            player.prepareAsync();
            isPlaying = true;
        } catch (IOException e) {
            isPlaying = false;
            e.printStackTrace();
            // A clip that cannot be loaded is skipped like a finished one.
            doOnCompletion();
        }
    }

    /**
     * 释放媒体资源
     */
    void relaseMedia() {
        if (player != null) {
            try {
                // A player left idle by a failed load cannot be stopped, only released.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                // Nulling the player makes the next playMusic call create a new instance instead
                // of touching a released one.
                player = null;
                musicList.clear();
                isPlaying = false;
                if (sendDataUtils != null) {
                    sendDataUtils.checkFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The timer is cancelled even when the player is already null, so a pending cut-off cannot
        // fire after release.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Frees the same resources as relaseMedia but does not call checkFinish, for use when the
     * owner is going away.
     */
    void onDestroy() {
        if (player != null) {
            try {
                // A player left idle by a failed load cannot be stopped, only released.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
                musicList.clear();
                isPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
