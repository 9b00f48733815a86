/*
 * Thread that runs KLineActivity.waitAndDraw for the activity held by the fetch handler that
 * created it.
 */
package org.valreno.client.ifapp;

final class KLineFetchThread extends Thread {
    final KLineFetchHandler owner;

    KLineFetchThread(final KLineFetchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        KLineActivity.waitAndDraw(this.owner.activity);
    }
}
