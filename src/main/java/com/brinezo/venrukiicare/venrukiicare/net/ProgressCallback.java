/*
 * Callback receiving progress updates as a single int value.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

/**
 * <pre>
 * 进度回调
 * </pre>
 **/
public interface ProgressCallback {

    public void onProgress(int progress);
}
