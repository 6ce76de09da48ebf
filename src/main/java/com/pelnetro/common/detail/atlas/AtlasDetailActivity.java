/*
 * Extends the article page so that, after the base class fills in the title and text, show adds
 * one full-width image per picture URL to the media area. Every image shares one copy of the URL
 * list and opens the preview at its own index, so the preview can swipe through the whole gallery.
 */
package com.pelnetro.common.detail.atlas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.common.R;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;

/**
 * A gallery article: its text, then its pictures; a tap on one opens the picture browser there.
 */
public class AtlasDetailActivity extends ArticleDetailActivity {

    /**
     * @param urlTemplate the article's address with %1$s for its id
     */
    public static void startAction(Activity activity, String id, String urlTemplate, String articleId, String categoryId) {
        Intent intent = new Intent(activity, AtlasDetailActivity.class);
        // An empty bar title makes the base page use the article's own title once it loads.
        intent.putExtra(KEY_TITLE, "");
        intent.putExtra(KEY_ARTICLE_TITLE, true);
        // String.format puts id in place of %1$s: a template ending in detail/%1$s with id 42
        // gives .../detail/42.
        intent.putExtra(KEY_URL, String.format(urlTemplate, id));
        activity.startActivity(intent);
    }

    @Override
    protected void show(ArticleDTO article) {
        super.show(article);
        LinearLayout media = (LinearLayout) findViewById(R.id.article_media);
        // Clears images from an earlier load, so a refresh does not stack a second set.
        media.removeAllViews();
        // Copied into an ArrayList because the preview's starter takes that type; a null list
        // gives no images.
        final ArrayList<String> urls = article.getImageUrls() == null ? new ArrayList<String>()
                : new ArrayList<>(article.getImageUrls());
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 12 is in pixels, not dp.
            params.topMargin = 12;
            media.addView(image, params);
            UniversalImageLoaderUtils.displayImage(urls.get(i), image, R.drawable.img_default_1_1);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewActivity.startAction(AtlasDetailActivity.this, position, urls);
                }
            });
        }
    }
}
