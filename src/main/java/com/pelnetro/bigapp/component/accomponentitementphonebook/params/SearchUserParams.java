package com.pelnetro.bigapp.component.accomponentitementphonebook.params;

/**
 * Body of the contact search: the name or phone text to look for.
 */
public class SearchUserParams {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
