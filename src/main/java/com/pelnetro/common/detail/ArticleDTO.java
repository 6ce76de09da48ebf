/*
 * Holds an article as parsed from server JSON. It has only getters, so its fields are filled by
 * JSON parsing, as in ArticleDetailActivity.refresh. Being Serializable, it can be put in intents
 * and bundles.
 */
package com.pelnetro.common.detail;

import java.io.Serializable;
import java.util.List;

/**
 * An article as the server sends it in lists and shares; type is an {@link ArticleTypeEnum} number.
 */
public class ArticleDTO implements Serializable {

    private String id;
    private String categoryId;
    /**
     * Boxed, so an absent type stays null, and unboxing it would throw.
     */
    private Integer type;
    private String title;
    private String content;
    private String linkUrl;
    private List<String> imageUrls;
    private String videoUrl;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
