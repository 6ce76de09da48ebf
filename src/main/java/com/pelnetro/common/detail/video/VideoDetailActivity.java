/*
 * Adds a play button under the article text when the article has a video URL; the button opens the
 * player with the article's title and that URL.
 */
package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnetro.common.R;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.detail.ArticleDetailActivity;

/**
 * A video article: its text and a button that plays the video.
 */
public class VideoDetailActivity extends ArticleDetailActivity {

    /**
     * @param urlTemplate the article's address with %1$s for its id
     */
    public static void startAction(Activity activity, String id, String urlTemplate, String articleId, String categoryId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        // As on the gallery page, the empty bar title lets the article's own title show once it is
        // loaded.
        intent.putExtra(KEY_TITLE, "");
        intent.putExtra(KEY_ARTICLE_TITLE, true);
        intent.putExtra(KEY_URL, String.format(urlTemplate, id));
        activity.startActivity(intent);
    }

    @Override
    protected void show(final ArticleDTO article) {
        super.show(article);
        LinearLayout media = (LinearLayout) findViewById(R.id.article_media);
        // Clearing earlier views first means a refresh leaves at most one play button.
        media.removeAllViews();
        // A null or empty video URL leaves the media area empty.
        if (TextUtils.isEmpty(article.getVideoUrl())) {
            return;
        }
        Button play = new Button(this);
        play.setText(R.string.video_play);
        media.addView(play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreActivity.startAction(VideoDetailActivity.this, article.getTitle(), article.getVideoUrl(), "");
            }
        });
    }
}
