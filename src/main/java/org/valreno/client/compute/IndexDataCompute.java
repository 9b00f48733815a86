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
     * Returns {highest max price, lowest min price} over the inclusive index range from..to; from
     * must be a valid index.
     */
    private float[] highLowRange(int from, int to) {
        DailyQuote quote = (DailyQuote) dataList.get(from);
        float f1 = quote.getMaxPrice();
        float f2 = quote.getMinPrice();
        for (int i = from + 1; i <= to; i++) {
            quote = (DailyQuote) dataList.get(i);
            float f3 = quote.getMaxPrice();
            float f4 = quote.getMinPrice();
            if (f1 < f3)
                f1 = f3;
            if (f2 > f4)
                f2 = f4;
        }
        float[] range = {f1, f2};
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
            float f1 = ((DailyQuote) dataList.get(i)).getNewPrice()
                    - ((DailyQuote) dataList.get(i - 1)).getNewPrice();
            if (!(f1 > 0.0F))
                continue;
            f += f1;
        }
        return f;
    }

    /**
     * Same walk as sumUp, but sums the size of falling moves.
     */
    private float sumDown(int from, int to) {
        float f = 0.0F;
        for (int i = from; i <= to; i++) {
            if (i == from)
                continue;
            float f1 = ((DailyQuote) dataList.get(i)).getNewPrice()
                    - ((DailyQuote) dataList.get(i - 1)).getNewPrice();
            if (!(f1 < 0.0F))
                continue;
            f += Math.abs(f1);
        }
        return f;
    }

    // Moving averages of the volume (in units of 10,000); -100 marks points without enough history
    public final float[][] computeMovingAverages() {
        // Each row is one VOL_MA_DAYS period; a period longer than the list fills its whole row
        // with -100.
        float[][] averages = new float[AppConfig.shortPeriods.length][dataList.size()];
        for (int i = 0; i < AppConfig.shortPeriods.length; i++) {
            if (AppConfig.shortPeriods[i] > dataList.size()) {
                for (int j = 0; j < dataList.size(); j++)
                    averages[i][j] = -100.0F;
                continue;
            }
            double d1 = 0.0D;
            double d2 = 0.0D;
            int k = 0;
            while (k < dataList.size()) {
                // The window sum is kept in units of 10,000 to match the stored averages.
                d2 = d2 + ((DailyQuote) dataList.get(k)).getVolume() / 10000.0D;
                if (k < AppConfig.shortPeriods[i] - 1) {
                    averages[i][k] = -100.0F;
                    k++;
                    continue;
                }
                d1 = DecimalUtil.divide2(d2, AppConfig.shortPeriods[i]);
                averages[i][k] = (float) DecimalUtil.roundTo(d1, 2);
                // The point dropped from the window is found with MA_DAYS, not VOL_MA_DAYS, so the
                // two tables must agree at index i.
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
        int[] periods = {AppConfig.macdFast, AppConfig.macdSlow};
        float f1 = 0.0F;
        float[][] emaValues = new float[periods.length][dataList.size()];
        int i = dataList.size();
        for (int j = 0; j < periods.length; j++) {
            float d = 0.0F;
            // EMA starts from 0, so early values lean toward zero; with a period of 12 each step
            // keeps 11/13 of the old value and adds 2/13 of the price.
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
        // i is reused here as the DEA smoothing period.
        i = AppConfig.macdSignal;
        float[] deaValues = new float[dif.length];
        dataList.size();
        for (int m = 0; m < dataList.size(); m++) {
            f1 = (dif[m] * 2.0F / (i + 1) + (i - 1) * f1 / (i + 1));
            deaValues[m] = (float) DecimalUtil.roundTo(f1, 2);
        }
        dea = deaValues;
        macd = new float[dataList.size()];
        for (int i1 = 0; i1 < dataList.size(); i1++) {
            // MACD bar is twice the gap between DIF and DEA, e.g. DIF 0.30 and DEA 0.20 give 0.20.
            macd[i1] = (2.0F * (dif[i1] - dea[i1]));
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
        // f1 (D) and f2 (K) both start at 50, and each step keeps two thirds of the old value.
        float f1 = 50.0F;
        float f2 = 50.0F;
        for (int i = 0; i < dataList.size(); i++) {
            float[] range;
            // Before KDJ_DAYS points exist, the window runs from index 0.
            if (i < AppConfig.kdjPeriod)
                range = highLowRange(0, i);
            else
                range = highLowRange(i - AppConfig.kdjPeriod + 1, i);
            float f3 = range[0];
            float f4 = range[1];
            // RSV places today's price within the window's low-high range; if high equals low the
            // previous K is used instead.
            float f5 = f3 == f4 ? f2
                    : (100.0F * (((DailyQuote) dataList.get(i)).getNewPrice() - f4) / (f3 - f4));
            f2 = f2 * 2.0F / 3.0F + f5 / 3.0F;
            f2 = (float) DecimalUtil.roundTo(f2, 2);
            f1 = f1 * 2.0F / 3.0F + f2 / 3.0F;
            f1 = (float) DecimalUtil.roundTo(f1, 2);
            // J = 3K - 2D, e.g. K 60 and D 50 give 80.
            float f6 = 3.0F * f2 - 2.0F * f1;
            f6 = (float) DecimalUtil.roundTo(f6, 2);
            kdj[0][i] = f2;
            kdj[1][i] = f1;
            kdj[2][i] = f6;
        }
    }

    public final float[][] getKdj() {
        return kdj;
    }

    public final void computeRsi() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        rsi = new float[AppConfig.rsiPeriods.length][dataList.size()];
        float f1 = 0.0F;
        float f2 = 0.0F;
        for (int i = 0; i < AppConfig.rsiPeriods.length; i++) {
            // Index 0 is never filled and stays 0; windows begin at index 1 so sumUp and sumDown
            // never look before index 0.
            for (int j = 1; j < dataList.size(); j++) {
                if (j < AppConfig.rsiPeriods[i]) {
                    f1 = sumUp(1, j);
                    f2 = sumDown(1, j);
                } else {
                    f1 = sumUp(j - AppConfig.rsiPeriods[i] + 1, j);
                    f2 = sumDown(j - AppConfig.rsiPeriods[i] + 1, j);
                }
                // With no falling moves in the window RSI is fixed at 100, which also covers an
                // all-flat window.
                if (f2 == 0.0F)
                    rsi[i][j] = 100.0F;
                else {
                    rsi[i][j] = (100.0F * f1 / (f1 + f2));
                    rsi[i][j] = (float) DecimalUtil.roundTo(rsi[i][j], 2);
                }
            }
        }
    }

    public final float[][] getRsi() {
        return rsi;
    }
}
