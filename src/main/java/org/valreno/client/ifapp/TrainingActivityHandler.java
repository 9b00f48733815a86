/*
 * Handler whose every message, whatever its content, runs TrainingActivity.loadStock for the bound
 * activity.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * 在UI线程加载下一笔数据
 */
final class TrainingActivityHandler extends Handler {
    /**
     * Message contents are ignored, so senders can post empty messages.
     */
    final TrainingActivity activity;
    
    TrainingActivityHandler(TrainingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        TrainingActivity.loadStock(activity);
    }
}
