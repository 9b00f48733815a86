/*
 * Prepares the vertical scales of a K-line chart. calculate first computes price moving averages.
 * It then finds the price high and low over the quotes from startIndex on, optionally widened by
 * Summary values, and rounds them outward into upper and lower bounds. Last, it derives a volume
 * scale from the largest volume. The getters read these fields, which stay 0 until calculate runs
 * on a non-empty list. A non-empty list also needs a non-null stock, because its code is checked.
 */
package org.valreno.client.compute;

import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.data.DailyQuote;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.DecimalUtil;

public final class KLineDataCompute2 {
    private String name = "KLineDataCompute";
    private ArrayList items;
    Summary bounds;
    StockInfo stock = null;
    /**
     * Index of the first quote counted for the price and volume ranges and for deciding whether a
     * moving average has enough points.
     */
    private int startIndex = 0;
    double scale;
    double offset;
    float upper = 0.0F;
    float lower = 0.0F;
    private boolean useBounds;

    private double[][] maValues;

    public KLineDataCompute2(StockInfo stockInfo, ArrayList quotes,
                             Summary summary, int start, boolean applyBounds) {
        stock = stockInfo;
        items = quotes;
        bounds = summary;
        startIndex = start;
        useBounds = applyBounds;
    }

    public final void calculate() {
        if (items == null || items.size() == 0)
            return;
        maValues = computeMa();
        DailyQuote quote = (DailyQuote) items.get(startIndex);
        float high = quote.getMaxPrice();
        float low = quote.getMinPrice();
        for (int i = startIndex + 1; i < items.size(); i++) {
            quote = (DailyQuote) items.get(i);
            float quoteHigh = quote.getMaxPrice();
            float quoteLow = quote.getMinPrice();
            if (high < quoteHigh)
                high = quoteHigh;
            if (low > quoteLow)
                low = quoteLow;
        }
        // Only with a non-null Summary and useBounds set: the high is raised to bounds.getAmount()
        // and the low lowered to bounds.getOpen().
        if (bounds != null && useBounds) {
            if (high < bounds.getAmount())
                high = bounds.getAmount();
            if (low > bounds.getOpen())
                low = bounds.getOpen();
        }
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = 0.0D;
        float[] range = {high, low};
        float highest = range[0];
        d3 = 0.0D;
        // Round the highest price up to get the top of the chart scale
        if (highest >= 100.0F) {
            d1 = DecimalUtil.divide2(highest, 10.0D);
            d2 = DecimalUtil.roundToInt(DecimalUtil.add2(d1, 1.0D));
            d3 = DecimalUtil.multiply2(d2, 10.0D);
        }
        // In this band, 73.2 rounds to 73, giving an upper bound of 74. Below 50, 12.34 becomes
        // 12.3 and then 12.4.
        if (highest > 50.0F && highest < 100.0F) {
            d1 = highest;
            d2 = DecimalUtil.roundToInt(d1);
            d3 = DecimalUtil.add2(d2, 1.0D);
        }
        if (highest <= 50.0F) {
            d1 = DecimalUtil.roundTo(highest, 1);
            d3 = DecimalUtil.add2(d1, 0.1D);
        }
        // Codes starting with "SFTF" and funds override the result with a 0.01 step: 1.234 gives
        // 123.4 + 1 = 124.4, rounded to 124, for an upper bound of 1.24.
        if (stock.getStockCode().startsWith("SFTF") || stock.isFund()) {
            d1 = DecimalUtil.multiply2(highest, 100.0D);
            d2 = DecimalUtil.roundToInt(DecimalUtil.add2(d1, 1.0D));
            d3 = DecimalUtil.divide2(d2, 100.0D);
        }
        upper = (float) d3;
        d3 = 0.0D;
        // Round the lowest price down to get the bottom of the chart scale
        float lowest = range[1];
        if (lowest >= 100.0F) {
            d1 = DecimalUtil.divide2(lowest, 10.0D);
            d2 = DecimalUtil.roundToInt(DecimalUtil.subtract2(d1, 1.0D));
            d3 = DecimalUtil.multiply2(d2, 10.0D);
        }
        // In this band d3 is taken from lowest itself, not from the rounded d2, so 73.2 gives a
        // lower bound of 72.2.
        if (lowest > 50.0F && lowest < 100.0F) {
            d2 = DecimalUtil.roundToInt(lowest);
            d3 = DecimalUtil.subtract2(lowest, 1.0D);
        }
        // A low of 12.34 becomes 12.3 and then a lower bound of 12.2.
        if (lowest <= 50.0F) {
            d1 = DecimalUtil.roundTo(lowest, 1);
            d3 = DecimalUtil.subtract2(d1, 0.1D);
        }
        if (stock.getStockCode().startsWith("SFTF") || stock.isFund()) {
            d1 = DecimalUtil.multiply2(lowest, 100.0D);
            d2 = DecimalUtil.roundToInt(DecimalUtil.subtract2(d1, 1.0D));
            d3 = DecimalUtil.divide2(d2, 100.0D);
        }
        lower = (float) d3;
        // The lower bound is clamped so it never goes below 0.
        if (lower < 0.0F) {
            lower = 0.0F;
        }
        // d4 tracks the largest volume and d5 the smallest, both from startIndex on.
        double d4 = ((DailyQuote) items.get(startIndex)).getVolume();
        double d5 = ((DailyQuote) items.get(startIndex)).getVolume();
        for (int m = startIndex + 1; m < items.size(); m++) {
            double d6 = ((DailyQuote) items.get(m)).getVolume();
            if (d4 < d6)
                d4 = d6;
            if (d5 > d6)
                d5 = d6;
        }
        double[] volumeRange = {d4, d5};
        double d7 = volumeRange[0];
        // The largest volume divided by 100 is truncated to an int, increased by 1 and multiplied
        // by 100: 12,345 gives 123, then 124, for a scale of 12,400.
        scale = DecimalUtil.multiply2(DecimalUtil.add2((int) DecimalUtil.divide2(d7, 100.0D), 1.0D), 100.0D);
        offset = 0.0D;
    }

    // Moving averages of the price; -100 marks points without enough history
    public final double[][] computeMa() {
        double[][] averages = new double[AppConfig.maPeriods.length][items.size()];
        // i counts the points from startIndex on; a period longer than that gives -100 for every
        // slot.
        int i = items.size() - startIndex;
        for (int j = 0; j < AppConfig.maPeriods.length; j++)
            if (AppConfig.maPeriods[j] > i) {
                for (int k = 0; k < items.size(); k++)
                    averages[j][k] = -100.0D;
            } else {
                double d1 = 0.0D;
                double d2 = 0.0D;
                int n = 0;
                while (n < items.size()) {
                    // The running sum starts at index 0, not at startIndex. With period 5, slots
                    // 0–3 get -100 and slot 4 averages prices 0..4.
                    d1 += ((DailyQuote) items.get(n)).getNewPrice();
                    if (n < AppConfig.maPeriods[j] - 1) {
                        averages[j][n] = -100.0D;
                        n++;
                        continue;
                    }
                    d2 = DecimalUtil.divide2(d1, AppConfig.maPeriods[j]);
                    averages[j][n] = d2;
                    // Dropping the price that entered period − 1 steps ago makes the sum cover
                    // exactly the next window.
                    d1 -= ((DailyQuote) items.get(n - AppConfig.maPeriods[j] + 1))
                            .getNewPrice();
                    n++;
                }
            }
        return averages;
    }

    /**
     * The bounds are stored as floats and widened to double here.
     */
    public final double getUpper() {
        return upper;
    }

    public final double getLower() {
        return lower;
    }

    public final double getScale() {
        return scale;
    }
}
