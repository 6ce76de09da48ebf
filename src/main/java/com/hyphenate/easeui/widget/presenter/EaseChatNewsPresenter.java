/*
 * Handles taps on news-card chat rows: onCreateChatRow builds an EaseChatRowNews view, and
 * onBubbleClick reads boolean share-type attributes on the message to choose a destination. News
 * and policy-news shares turn the articleListDTO JSON attribute into an ArticleDTO and pass it to
 * openDetail. openDetail branches on the article type to call the AC router, open a gallery or
 * video detail activity, or hand a link to LinkUtils. H5 shares pass the url attribute straight to
 * LinkUtils.
 */
package com.hyphenate.easeui.widget.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowNews;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.detail.ArticleTypeEnum;
import com.pelnetro.common.detail.atlas.AtlasDetailActivity;
import com.pelnetro.common.detail.video.VideoDetailActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 资讯卡片消息.
 *
 */
public class EaseChatNewsPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowNews(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Exceptions thrown below are posted to BugReporter rather than escaping the click,
        // including a failed cast of the body to EMTextMessageBody or of the context to Activity.
        try {
            ((EMTextMessageBody) message.getBody()).getMessage();
            // Each flag defaults to false when absent, so a message with none of the three flags
            // set does nothing on tap.
            if (message.getBooleanAttribute("msg_news_share_type", false) ||
                    message.getBooleanAttribute("msg_policy_news_share_type", false)
            ) {
                ArticleDTO detailBean = GsonUtil.jsonToBean(message.getStringAttribute("articleListDTO"), ArticleDTO.class);
                openDetail(getContext(), message, detailBean);
            } else if (message.getBooleanAttribute("msg_h5_share_type", false)) {
                LinkUtils.handleAdLinks((Activity) getContext(), message.getStringAttribute("url"));
            }
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
        }
    }

    /**
     * A null type returns early, and a type that matches none of the four enum numbers opens
     * nothing.
     */
    public void openDetail(Context context, EMMessage message, ArticleDTO dtoBean) {
        if (dtoBean.getType() == null) return;
        if (dtoBean.getType() == ArticleTypeEnum.ARTICLE.getNo()) {
            // 普通文章
            String s = "ACComponentItemCommercePollicy://method/startPolicyDetailPage?id=" + dtoBean.getId() + "&recommendId=&categoryId=";
            // The route result is ignored by the empty callback, and recommendId and categoryId
            // are sent as empty query values.
            ACRouter.getACRouter().getmClient().invoke(context, new ACUri(s), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {
                }
            });
        } else if (dtoBean.getType() == ArticleTypeEnum.GALLERY.getNo()) {
            // 图集
            AtlasDetailActivity.startAction((Activity) context, dtoBean.getId(), CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"), dtoBean.getId(), dtoBean.getCategoryId());
        } else if (dtoBean.getType() == ArticleTypeEnum.VIDEO.getNo()) {
            VideoDetailActivity.startAction((Activity) context, dtoBean.getId(), CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"), dtoBean.getId(), dtoBean.getCategoryId());
        } else if (dtoBean.getType() == ArticleTypeEnum.LINK.getNo()) {
            LinkUtils.handleAdLinks((Activity) context, dtoBean.getLinkUrl());
        }
    }

}
