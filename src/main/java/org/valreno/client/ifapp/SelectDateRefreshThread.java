/*
 * Background thread that runs the date-selection activity's day-data merge, reaching the activity
 * through the handler that started it.
 */
package org.valreno.client.ifapp;

final class SelectDateRefreshThread extends Thread {
    final SelectDateHandler handler;

    SelectDateRefreshThread(SelectDateHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.mergeDayData();
    }
}
