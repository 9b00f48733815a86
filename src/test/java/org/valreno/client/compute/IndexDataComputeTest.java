/*
 * Builds a ChartState of DailyQuote rows, runs one compute method per test, and compares the
 * resulting arrays with hand-worked values.
 */
package org.valreno.client.compute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.valreno.client.util.ChartState;
import org.valreno.data.DailyQuote;

/** The indicators under the K-line chart on small series, checked by hand (periods 12/26/9, 9, 6). */
public class IndexDataComputeTest {

    /** Each row: close, high, low, volume. */
    private static IndexDataCompute compute(double[][] rows) {
        ArrayList points = new ArrayList();
        for (double[] r : rows) {
            DailyQuote q = new DailyQuote();
            q.setNewPrice((float) r[0]);
            q.setMaxPrice((float) r[1]);
            q.setMinPrice((float) r[2]);
            q.setVolume(r[3]);
            points.add(q);
        }
        ChartState state = new ChartState();
        state.points = points;
        return new IndexDataCompute(state);
    }

    private static IndexDataCompute closes(double... closes) {
        double[][] rows = new double[closes.length][];
        for (int i = 0; i < closes.length; i++)
            rows[i] = new double[] {closes[i], closes[i], closes[i], 0};
        return compute(rows);
    }

    @Test
    public void macdFromZeroStartedEmas() {
        IndexDataCompute c = closes(10, 11);
        c.computeMacd();
        // EMA12: 20/13=1.54, 506/169=2.99; EMA26: 20/27=0.74, 1094/729=1.50
        assertArrayEquals(new float[] {0.80f, 1.49f}, c.getDif(), 1e-4f);
        // DEA9: 0.8*2/10=0.16; 1.49*0.2+0.16*0.8=0.426 -> 0.43
        assertArrayEquals(new float[] {0.16f, 0.43f}, c.getDea(), 1e-4f);
        // Each MACD bar is 2 * (DIF - DEA): 2 * (0.80 - 0.16) = 1.28 and 2 * (1.49 - 0.43) = 2.12;
        // the expected two-decimal values with a 1e-4 tolerance mean the outputs are rounded to
        // two places.
        assertArrayEquals(new float[] {1.28f, 2.12f}, c.getMacd(), 1e-4f);
    }

    @Test
    public void kdjFromFifty() {
        IndexDataCompute c = compute(new double[][] {{10, 11, 9, 0}, {12, 12, 10, 0}, {10, 12, 10, 0}});
        c.computeKdj();
        float[][] kdj = c.getKdj();
        // RSV 50, 100, 33.33 over the lows/highs so far (9..12)
        assertArrayEquals(new float[] {50f, 66.67f, 55.56f}, kdj[0], 1e-4f); // K
        // K and D start at 50 and each step adds one third of the new input to two thirds of the
        // old value: K = 2/3*50 + 100/3 = 66.67, then 2/3*66.67 + 33.33/3 = 55.56. D does the same
        // with K: 2/3*50 + 66.67/3 = 55.56.
        assertArrayEquals(new float[] {50f, 55.56f, 55.56f}, kdj[1], 1e-4f); // D
        assertArrayEquals(new float[] {50f, 88.89f, 55.56f}, kdj[2], 1e-4f); // J = 3K - 2D
        IndexDataCompute flat = closes(10, 10, 11); // high = low so far: K stays where it was
        flat.computeKdj();
        // On the third row the range 10..11 with a close of 11 gives an RSV of 100, so K = 2/3*50
        // + 100/3 = 66.67.
        assertArrayEquals(new float[] {50f, 50f, 66.67f}, flat.getKdj()[0], 1e-4f);
        assertArrayEquals(new float[] {50f, 50f, 55.56f}, flat.getKdj()[1], 1e-4f);
    }

    @Test
    public void rsiWeighsDayToDayMoves() {
        IndexDataCompute c = closes(10, 11, 10, 11, 10, 11, 10);
        c.computeRsi();
        float[] rsi6 = c.getRsi()[0];
        // moves from index 1 on: -1, +1, -1, +1, -1
        assertEquals(0f, rsi6[2], 1e-4f);
        // The result is rises over all moves in the window: index 2 has one fall (0), index 3 one
        // of each (50), index 4 one of three (33.33), index 6 two of five (40).
        assertEquals(50f, rsi6[3], 1e-4f);
        assertEquals(33.33f, rsi6[4], 1e-4f);
        assertEquals(40f, rsi6[6], 1e-4f);
        IndexDataCompute up = closes(1, 2, 3, 4);
        up.computeRsi();
        assertEquals(100f, up.getRsi()[0][3], 0);
    }

    @Test
    public void volumeAveragesInTenThousands() {
        double[][] rows = new double[6][];
        for (int i = 0; i < 6; i++)
            rows[i] = new double[] {1, 1, 1, (i + 1) * 10000};
        float[][] ma = compute(rows).computeMovingAverages();
        // Volumes 10000 to 50000 average 30000, which is 3 in ten-thousands; the next window
        // averages 4. Earlier slots hold -100.
        assertArrayEquals(new float[] {-100f, -100f, -100f, -100f, 3f, 4f}, ma[0], 1e-4f); // 5 days
        assertEquals(-100f, ma[1][5], 0); // 10 days: not enough points
    }
}
