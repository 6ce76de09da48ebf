package com.pelnetro.common.detail;

/**
 * Kinds of shared article: a plain article, a picture gallery, a video or an outside link.
 */
public enum ArticleTypeEnum {
    ARTICLE(1), GALLERY(2), VIDEO(3), LINK(4);

    private final int no;

    ArticleTypeEnum(int no) {
        this.no = no;
    }

    public int getNo() {
        return no;
    }
}
