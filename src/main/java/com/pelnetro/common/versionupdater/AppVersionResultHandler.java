package com.pelnetro.common.versionupdater;

/**
 * Answer of UpdateVersion.getNewestVersion.
 */
public abstract class AppVersionResultHandler<T> {

    /**
     * A version newer than the running one is out.
     */
    public abstract void onUpdate(T data);

    /**
     * Nothing to offer: data is the newest version (not newer than the running one), or null when
     * it could not be fetched.
     */
    public abstract void onNoPrompt(T data);
}
