/*
 * Shows the device's videos from the media store as a three-column grid of titles. Tapping one
 * sets RESULT_OK on the host activity, with the file path and duration, and finishes it. The
 * titles are built from videos in order, so grid position i is videos index i.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pelnetro.bigapp.component.accomponentitemimhuanxin.domain.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频列表: 点击返回视频路径 (path) 和时长 (dur)
 */
public class ImageGridFragment extends Fragment {

    /**
     * Filled by loadVideos before the grid adapter is created.
     */
    private final List<VideoEntity> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadVideos();
        List<String> titles = new ArrayList<>();
        for (VideoEntity video : videos) {
            titles.add(video.title);
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntity video = videos.get(position);
                // dur carries the media store's DURATION column as read with getInt.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath).putExtra("dur", video.duration));
                getActivity().finish();
            }
        });
        return grid;
    }

    private void loadVideos() {
        // The columns are read by index below, so the order of this projection and the getInt and
        // getString indices must change together.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION}, null, null, null);
        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            VideoEntity video = new VideoEntity();
            video.ID = cursor.getInt(0);
            video.title = cursor.getString(1);
            video.filePath = cursor.getString(2);
            video.size = cursor.getInt(3);
            video.duration = cursor.getInt(4);
            videos.add(video);
        }
        cursor.close();
    }
}
