/*
 * Computes technical indicators over the quote list taken from a ChartState: volume moving
 * averages, MACD, KDJ and RSI. The field holds that list itself, so later changes to it show up in
 * the next computation. computeMacd, computeKdj and computeRsi store their results in fields that
 * the getters return. Those fields stay null until the matching compute method runs on a non-empty
 * list. computeMovingAverages returns its result directly. The private helpers scan inclusive
 * index windows of the same list for the high/low range and for the summed rises and falls that
 * KDJ and RSI use.
 */
package org.valreno.client.compute;

import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ChartState;
import org.valreno.data.DailyQuote;
import org.valreno.util.DecimalUtil;

/**
 * 技术指标计算
 */
public final class IndexDataCompute {
    private String name = "IndexDataCompute";
    /**
     * Every element is cast to DailyQuote, so the list must hold only DailyQuote objects.
     */
    private ArrayList dataList;
    private float[] dif = null;
    private float dea[] = null;
    private float[] macd = null;
    private float[][] rsi;
    private float[][] kdj;

    public IndexDataCompute(ChartState chartState) {
        dataList = chartState.points;
    }

    /**
     * Returns {highest max price, lowest min price} over the inclusive window from..to, so from
     * must be a valid index. When from equals to, it gives that one quote's own high and low.
     */
    private float[] highLowRange(int from, int to) {
        DailyQuote quote = (DailyQuote) dataList.get(from);
        float high = quote.getMaxPrice();
        float low = quote.getMinPrice();
        for (int i = from + 1; i <= to; i++) {
            quote = (DailyQuote) dataList.get(i);
            float quoteHigh = quote.getMaxPrice();
            float quoteLow = quote.getMinPrice();
            if (high < quoteHigh)
                high = quoteHigh;
            if (low > quoteLow)
                low = quoteLow;
        }
        float[] range = {high, low};
        return range;
    }

    /**
     * Sums positive moves over the inclusive range, skipping the first index; each move compares a
     * point with the one before it.
     */
    private float sumUp(int from, int to) {
        float f = 0.0F;
        for (int i = from; i <= to; i++) {
            if (i == from)
                continue;
            float move = ((DailyQuote) dataList.get(i)).getNewPrice()
                    - ((DailyQuote) dataList.get(i - 1)).getNewPrice();
            if (!(move > 0.0F))
                continue;
            f += move;
        }
        return f;
    }

    /**
     * Mirrors sumUp but adds the absolute size of each falling move. A window of a single index
     * gives 0.
     */
    private float sumDown(int from, int to) {
        float f = 0.0F;
        for (int i = from; i <= to; i++) {
            if (i == from)
                continue;
            float move = ((DailyQuote) dataList.get(i)).getNewPrice()
                    - ((DailyQuote) dataList.get(i - 1)).getNewPrice();
            if (!(move < 0.0F))
                continue;
            f += Math.abs(move);
        }
        return f;
    }

    // Moving averages of the volume (in units of 10,000); -100 marks points without enough history
    public final float[][] computeMovingAverages() {
        // One row per entry of AppConfig.shortPeriods, one column per quote.
        float[][] averages = new float[AppConfig.shortPeriods.length][dataList.size()];
        for (int i = 0; i < AppConfig.shortPeriods.length; i++) {
            // If the period is longer than the list, no point has enough history and the whole row
            // is -100.
            if (AppConfig.shortPeriods[i] > dataList.size()) {
                for (int j = 0; j < dataList.size(); j++)
                    averages[i][j] = -100.0F;
                continue;
            }
            double d1 = 0.0D;
            double d2 = 0.0D;
            int k = 0;
            while (k < dataList.size()) {
                // d2 keeps a running volume sum. With period 5, it holds volumes 0..4 when k is 4,
                // and that slot is the first one to get a real average.
                d2 = d2 + ((DailyQuote) dataList.get(k)).getVolume() / 10000.0D;
                if (k < AppConfig.shortPeriods[i] - 1) {
                    averages[i][k] = -100.0F;
                    k++;
                    continue;
                }
                d1 = DecimalUtil.divide2(d2, AppConfig.shortPeriods[i]);
                averages[i][k] = (float) DecimalUtil.roundTo(d1, 2);
                d2 -= ((DailyQuote) dataList
                        .get(k - AppConfig.maPeriods[i] + 1)).getVolume() / 10000.0D;
                k++;
            }
        }
        return averages;
    }

    public final void computeMacd() {
        if (dataList == null || dataList.size() == 0)
            return;
        // Row 0 of emaValues is the fast EMA and row 1 the slow one; dif subtracts them in that
        // order.
        int[] periods = {AppConfig.macdFast, AppConfig.macdSlow};
        float runningDea = 0.0F;
        float[][] emaValues = new float[periods.length][dataList.size()];
        int i = dataList.size();
        for (int j = 0; j < periods.length; j++) {
            // Each EMA starts from 0 rather than from the first price, so early values climb up
            // from zero. With period 12 and a first price of 10, d = 0·11/13 + 10·2/13 ≈ 1.54.
            float d = 0.0F;
            for (int n = 0; n < dataList.size(); n++) {
                d = d * (periods[j] - 1) / (periods[j] + 1)
                        + ((DailyQuote) dataList.get(n)).getNewPrice() * 2.0F
                        / (periods[j] + 1);
                emaValues[j][n] = (float) DecimalUtil.roundTo(d, 2);
            }
        }
        dif = new float[dataList.size()];
        for (int k = 0; k < dataList.size(); k++)
            dif[k] = (emaValues[0][k] - emaValues[1][k]);
        i = AppConfig.macdSignal;
        float[] deaValues = new float[dif.length];
        dataList.size();
        for (int m = 0; m < dataList.size(); m++) {
            // DEA is an EMA of DIF with period macdSignal, also starting from 0. The running value
            // stays unrounded and only the stored copy is rounded.
            runningDea = (dif[m] * 2.0F / (i + 1) + (i - 1) * runningDea / (i + 1));
            deaValues[m] = (float) DecimalUtil.roundTo(runningDea, 2);
        }
        dea = deaValues;
        macd = new float[dataList.size()];
        for (int n = 0; n < dataList.size(); n++) {
            // The histogram is twice DIF minus DEA and is not rounded.
            macd[n] = (2.0F * (dif[n] - dea[n]));
        }
    }

    public final float[] getDif() {
        return dif;
    }

    public final float[] getDea() {
        return dea;
    }

    public final float[] getMacd() {
        return macd;
    }

    public final void computeKdj() {
        if (dataList == null || dataList.size() == 0)
            return;
        kdj = new float[3][dataList.size()];
        // d and k both start at 50, and each step keeps two thirds of the old value.
        float d = 50.0F;
        float k = 50.0F;
        for (int i = 0; i < dataList.size(); i++) {
            float[] range;
            // Before kdjPeriod points exist, the window runs from 0 to i and so holds fewer than
            // kdjPeriod quotes.
            if (i < AppConfig.kdjPeriod)
                range = highLowRange(0, i);
            else
                range = highLowRange(i - AppConfig.kdjPeriod + 1, i);
            float high = range[0];
            float low = range[1];
            // RSV places today's price within the window's low-high range; if high equals low the
            // previous K is used instead.
            float rsv = high == low ? k
                    : (100.0F * (((DailyQuote) dataList.get(i)).getNewPrice() - low) / (high - low));
            // With k at 50 and rsv at 80, the new K is 50·2/3 + 80/3 = 60.
            k = k * 2.0F / 3.0F + rsv / 3.0F;
            k = (float) DecimalUtil.roundTo(k, 2);
            d = d * 2.0F / 3.0F + k / 3.0F;
            d = (float) DecimalUtil.roundTo(d, 2);
            // J = 3K − 2D is not clamped, so it can fall outside 0–100.
            float j = 3.0F * k - 2.0F * d;
            j = (float) DecimalUtil.roundTo(j, 2);
            kdj[0][i] = k;
            kdj[1][i] = d;
            kdj[2][i] = j;
        }
    }

    public final float[][] getKdj() {
        return kdj;
    }

    public final void computeRsi() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Column 0 of every row stays 0, because the loop below starts at j = 1.
        rsi = new float[AppConfig.rsiPeriods.length][dataList.size()];
        float gain = 0.0F;
        float loss = 0.0F;
        for (int i = 0; i < AppConfig.rsiPeriods.length; i++) {
            for (int j = 1; j < dataList.size(); j++) {
                // Early windows start at index 1, and sumUp/sumDown skip their first index, so the
                // earliest move counted is from point 1 to point 2. At j = 1 both sums are 0 and
                // the value is 100. Later windows of rsiPeriods[i] points give one fewer move:
                // with period 6 and j = 10, the window covers points 5..10 and counts 5 moves.
                if (j < AppConfig.rsiPeriods[i]) {
                    gain = sumUp(1, j);
                    loss = sumDown(1, j);
                } else {
                    gain = sumUp(j - AppConfig.rsiPeriods[i] + 1, j);
                    loss = sumDown(j - AppConfig.rsiPeriods[i] + 1, j);
                }
                // With no falling moves the value is 100, even when there were no rises either.
                if (loss == 0.0F)
                    rsi[i][j] = 100.0F;
                else {
                    // With a gain of 3 and a loss of 1, RSI = 100·3/4 = 75.
                    rsi[i][j] = (100.0F * gain / (gain + loss));
                    rsi[i][j] = (float) DecimalUtil.roundTo(rsi[i][j], 2);
                }
            }
        }
    }

    public final float[][] getRsi() {
        return rsi;
    }
}
