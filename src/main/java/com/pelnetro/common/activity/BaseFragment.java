package com.pelnetro.common.activity;

/**
 * A module page: a fragment that gets its module instance's configuration (T).
 */
public abstract class BaseFragment<T> extends CommonFragment {

    private T configDto;
    private boolean showTitle = true;

    public T getConfigDto() {
        return configDto;
    }

    public void setConfigDto(T configDto) {
        this.configDto = configDto;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** The page title handed in the arguments ("title"), or null. */
    public String getTopTitle() {
        return getArguments() == null ? null : getArguments().getString("title");
    }
}
