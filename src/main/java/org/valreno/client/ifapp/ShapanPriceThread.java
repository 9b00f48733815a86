/*
 * Calls the activity's drawWhenLoaded on a new thread, reaching the activity through the
 * ShapanStockHandler that started it.
 */
package org.valreno.client.ifapp;

final class ShapanPriceThread extends Thread {

    final ShapanStockHandler handler;

    ShapanPriceThread(ShapanStockHandler shapanstockhandler) {
        super();
        handler = shapanstockhandler;
    }

    @Override
    public final void run() {
        handler.shapanActivity.drawWhenLoaded();
    }
}
