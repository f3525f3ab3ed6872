/*
 * Callback interface reporting progress bar changes as current and max values.
 */
package cn.galdalix.account.android.widget.progressbar;

/**
 * <progressbar回调监听/>
 */
public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
