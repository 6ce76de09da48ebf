package com.pelnetro.common.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

/**
 * Shows one article page (service agreement, rule texts ...) fetched from a URL: its title and its
 * HTML body. The gallery and video pages extend it.
 */
public class ArticleDetailActivity extends CommonActivity {

    protected static final String KEY_TITLE = "KEY_TITLE";
    protected static final String KEY_URL = "KEY_URL";
    protected static final String KEY_ARTICLE_TITLE = "KEY_ARTICLE_TITLE";

    private TextView mTitleView;
    private TextView mContentView;

    /**
     * @param title        the bar title; when empty the article's own title is used
     * @param articleTitle whether the article's title also heads the text
     */
    public static void startAction(Activity activity, String title, boolean articleTitle, String url) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ARTICLE_TITLE, articleTitle);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        mTitleView = (TextView) findViewById(R.id.article_title);
        mContentView = (TextView) findViewById(R.id.article_content);
        refresh();
    }

    @Override
    public void refresh() {
        showLoadingView();
        AppHttpUtils.getJson(this, getIntent().getStringExtra(KEY_URL), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject response) {
                super.onSuccess(data, response);
                hideLoadingView();
                if (data == null) {
                    showEmptyView();
                    return;
                }
                show(GsonUtil.jsonToBean(data.toString(), ArticleDTO.class));
            }

            @Override
            public boolean onFail(JsonObject response) {
                showErrorView();
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                showErrorView();
                return super.onSysFail(response);
            }
        });
    }

    /** Shows the article; the gallery and video pages add their media below the text. */
    protected void show(ArticleDTO article) {
        String title = article.getTitle() == null ? "" : article.getTitle();
        if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_TITLE))) {
            setCenterTitle(title);
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(getIntent().getBooleanExtra(KEY_ARTICLE_TITLE, true) ? TextView.VISIBLE : TextView.GONE);
        mContentView.setText(article.getContent() == null ? "" : Html.fromHtml(article.getContent()));
    }
}
