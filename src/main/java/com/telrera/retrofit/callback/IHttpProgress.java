package com.telrera.retrofit.callback;

/**
 * info : 功能描述：上传/下载进度回调(主线程)
 */
public interface IHttpProgress {

    /**
     * @param current 已传输字节数
     * @param total   总字节数, 未知时为 -1
     * @param done    是否传输完成
     */
    void onProgress(long current, long total, boolean done);
}
