/*
 * Opens a video's detail screen when its poster is tapped. The "AuditState" flag is read through
 * SPUtils on each click, so a change to it applies without rebuilding listeners. The video's id
 * and title are sent as "VideoId" and "VideoName".
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.SPUtils;

/**
 * Opens the video's detail page when its poster is tapped: VideoDetailActivity when the audit
 * switch is on, UnauditStateActivity otherwise.
 */
public class VideoImageClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every click opens this same video.
     */
    private Video mVideo;

    public VideoImageClickListener(Video video) {
        this.mVideo = video;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context is used, so the listener holds no context of its own.
        Context context = v.getContext();
        Intent intent = new Intent();
        if (SPUtils.readBoolean(context, "AuditState")) {
            intent.setClass(context, VideoDetailActivity.class);
        } else {
            intent.setClass(context, UnauditStateActivity.class);
        }
        intent.putExtra("VideoId", mVideo.getId());
        intent.putExtra("VideoName", mVideo.getTitle());
        context.startActivity(intent);
    }
}
