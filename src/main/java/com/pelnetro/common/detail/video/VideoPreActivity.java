/*
 * Plays one media URL in a VideoView. onCreate wires the controller and the prepared and error
 * callbacks before refresh sets the URI, so the loading view shows until the player is prepared.
 * Playback then starts on its own, or the error view replaces it. refresh sets the same URL again,
 * so calling it retries, and onDestroy stops playback.
 */
package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * Plays a video or a voice recording from a URL, with the system's play / pause / seek controls.
 */
public class VideoPreActivity extends CommonActivity {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";

    private VideoView mVideoView;

    /**
     * @param extra not used (callers pass "")
     */
    public static void startAction(Context context, String title, String url, String extra) {
        Intent intent = new Intent(context, VideoPreActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pre);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoadingView();
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorView();
                // Returning true marks the error handled, so the VideoView does not show its own
                // error dialog.
                return true;
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        showLoadingView();
        // Uri.parse does not check the string, so a bad URL only surfaces when the player fails,
        // through the error listener.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(KEY_URL)));
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity goes away.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
