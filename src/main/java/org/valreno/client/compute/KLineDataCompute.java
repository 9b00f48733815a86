/*
 * Turns a list of daily quotes into chart data: a price series adjusted by per-day status codes,
 * rounded upper and lower price-axis bounds, and a rounded ceiling for the volume axis. compute
 * does all the work and must run before the getters, which otherwise return zeros and a null
 * array. The price series starts at index 0, while the axis bounds only look at quotes from
 * startIndex on. kLines must hold DailyQuote objects and dayInfos Holding objects, or the casts
 * fail.
 */
package org.valreno.client.compute;

import android.util.Log;

import java.util.ArrayList;

import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.stock.StockInfo;
import org.valreno.util.DecimalUtil;

public final class KLineDataCompute {
    private String logTag = KLineDataCompute.class.getSimpleName();
    private int startIndex = 0;
    StockInfo stock = null;
    double maxValue;
    double offset;
    float maxScale = 0;
    float minScale = 0;
    private ArrayList kLines;
    float[] scaledValues = null;
    ArrayList dayInfos = null;

    public KLineDataCompute(StockInfo stock, ArrayList kLines, int startIndex,
            ArrayList dayInfos) {
        this.stock = stock;
        this.kLines = kLines;
        this.dayInfos = dayInfos;
        this.startIndex = startIndex;
    }

    /**
     * Returns {max, min} of getRemainVolume from startIndex to the end. startIndex must be a valid
     * index or the first get throws.
     */
    private double[] findExtremes() {
        double[] result = new double[2];
        result[0] = ((DailyQuote) kLines.get(startIndex)).getRemainVolume();
        result[1] = ((DailyQuote) kLines.get(startIndex)).getRemainVolume();

        for (int i = startIndex + 1; i < kLines.size(); i++) {
            result[0] = result[0] < ((DailyQuote) kLines.get(i)).getRemainVolume() ? ((DailyQuote) kLines
                    .get(i)).getRemainVolume() : result[0];

            result[1] = result[1] > ((DailyQuote) kLines.get(i)).getRemainVolume() ? ((DailyQuote) kLines
                    .get(i)).getRemainVolume() : result[1];
        }

        return result;
    }

    public final void compute() {

        if (kLines == null || kLines.size() == 0) {
            return;
        }

        float[] scaledValuesClose = new float[kLines.size()];
        float lastValue = ((DailyQuote) kLines.get(0)).getNewPrice();
        scaledValuesClose[0] = lastValue;

        // si is set only when a matching day is found and is never reset, so a day with no match
        // reuses the code of the last matched day.
        int si = -1;
        for (int i = 1; i < kLines.size(); i++) {
            DailyQuote sh = (DailyQuote) kLines.get(i);
            // Dashes are stripped and the first eight characters kept to match Holding names. A
            // date shorter than eight characters after stripping throws.
            String dayString = sh.getDate().replace("-", "")
                    .substring(0, 8);
            float currentValue = sh.getNewPrice();
            // A zero price is treated as missing and replaced by the previous day's price, so it
            // adds no jump to the series.
            if (currentValue == 0)
                currentValue = lastValue;
            for (int j = 0; j < dayInfos.size(); j++) {
                Holding dayInfo = (Holding) dayInfos.get(j);
                if (dayInfo.getName().equalsIgnoreCase(
                        dayString)) {
                    si = dayInfo.getFrozen();
                    break;
                }
            }

            // Code -1 (no match yet) copies the raw price, and 2 or 3 repeats the previous point.
            // Other codes add only the day-to-day change. For example, prices 10, 12, 13, where
            // day two matches code 2 and day three code 0, give 10, 10, then 10 + (13 - 12) = 11.
            if (si == -1) {
                scaledValuesClose[i] = currentValue;
            } else if (si == 2 || si == 3) {
                scaledValuesClose[i] = scaledValuesClose[i - 1];
            } else {
                scaledValuesClose[i] = (currentValue - lastValue)
                        + scaledValuesClose[i - 1];
            }

            lastValue = currentValue;
        }

        this.scaledValues = scaledValuesClose;

        // find extremes

        float maxp = 0;
        float minp = 0;
        // The extremes start from the quote at startIndex without the zero check applied below, so
        // a zero price there becomes the minimum.
        maxp = ((DailyQuote) kLines.get(startIndex)).getNewPrice();
        minp = ((DailyQuote) kLines.get(startIndex)).getNewPrice();
        for (int i = startIndex + 1; i < kLines.size(); i++) {
            float closeValue = ((DailyQuote) kLines.get(i)).getNewPrice();
            // openValue reads the same getter as closeValue, so both the maximum and the minimum
            // come from getNewPrice.
            float openValue = ((DailyQuote) kLines.get(i)).getNewPrice();
            if (closeValue != 0 && openValue != 0) {
                maxp = maxp < closeValue ? closeValue : maxp;
                minp = minp > openValue ? openValue : minp;
            }

        }
        Log.d(logTag, "maxp=" + maxp + "-----minp" + minp);
        float[] result = new float[2];
        result[0] = maxp;
        result[1] = minp;

        maxp = result[0];

        // 最高价向上取整得到上轴的值
        int unit = 1;

        // 上轴范围: >=100 按10一单位; 50到100 按1取舍; 50以内按0.1

        if (maxp >= 100) {
            // From 100 up the bound moves in tens. For 123.4, 12.34 plus one unit is 13.34, which
            // roundToInt turns into a whole count of tens before it is multiplied by 10. Exactly
            // 100 takes this branch and exactly 50 takes the 0.1 branch below.
            double mp = DecimalUtil.divide2(maxp, 10);
            double temp = DecimalUtil.add2(mp, unit);
            temp = DecimalUtil.roundToInt(temp);
            maxScale = (float) DecimalUtil.multiply2(temp, 10);
        }

        // Between 50 and 100 exclusive, the bound is roundToInt of the price plus one.
        if (maxp > 50 && maxp < 100) {
            double mp = DecimalUtil.roundToInt(maxp);
            double temp = DecimalUtil.add2(mp, unit);
            maxScale = (float) temp;
        }

        if (maxp <= 50) {
            double mp = DecimalUtil.roundTo(maxp, 1);
            double temp = DecimalUtil.add2(mp, 0.1);
            maxScale = (float) temp;
        }

        // 期货,期权
        if (stock.getStockCode().startsWith("SFTF")
                || stock.isFund()) {

            // For codes starting with "SFTF" or for funds, this replaces the bound chosen above.
            // The price is scaled by 100, raised by one unit, passed through roundToInt and scaled
            // back, giving a margin in hundredths; for example, 3.456 becomes 345.6, then 346.6,
            // before rounding.
            maxScale = (float) DecimalUtil
                    .divide2(DecimalUtil.roundToInt(DecimalUtil.add2(
                            DecimalUtil.multiply2(maxp, 100),
                            unit)), 100);
        }

        minp = result[1];

        double temp = 0;

        // 最低价向下取整得到下轴的值

        if (minp >= 100) {
            double mp = DecimalUtil.divide2(minp, 10);
            temp = DecimalUtil.subtract2(mp, unit);
            temp = DecimalUtil.roundToInt(temp);
            temp = DecimalUtil.multiply2(temp, 10);
        }

        if (minp > 50 && minp < 100) {
            temp = DecimalUtil.roundToInt(minp);
            // This assignment replaces the rounded value from the previous line, so in this range
            // the lower bound is minp minus one, without rounding.
            temp = DecimalUtil.subtract2(minp, unit);
        }

        if (minp <= 50) {
            double mp = DecimalUtil.roundTo(minp, 1);
            temp = DecimalUtil.subtract2(mp, 0.1);
        }

        // 期货,期权
        if (stock.getStockCode().startsWith("SFTF")
                || stock.isFund()) {
            // Same hundredths rule as the upper bound, subtracting one unit instead of adding it.
            temp = DecimalUtil
                    .divide2(DecimalUtil.roundToInt(DecimalUtil.subtract2(DecimalUtil.multiply2(minp,
                            100), unit)), 100);
        }

        minScale = (float) temp;

        // Subtracting a unit can push low prices below zero, so the axis is clamped at 0.
        if (minScale < 0)
            minScale = 0;

        int max = 100;

        xAxisHoldingRuixingMax(max);
    }

    private void xAxisHoldingRuixingMax(int count) {
        double[] result = findExtremes();
        double max = result[0];
        // Drops to hundreds, truncates with the int cast, adds one and scales back. So 1234 gives
        // 1300, and an exact 1200 also gives 1300.
        max = DecimalUtil.divide2(max, 100);
        max = DecimalUtil.multiply2(
                DecimalUtil.add2((int) max, 1), 100);
        maxValue = max;
        offset = 0;
    }

    /**
     * The getters widen the float fields to double.
     */
    public final double getMaxScale() {
        return maxScale;
    }

    public final double getMinScale() {
        return minScale;
    }

    public final double getMaxValue() {
        return maxValue;
    }

    public final float[] getScaledValues() {
        return scaledValues;
    }
}
