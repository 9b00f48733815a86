/*
 * Maps x linearly onto the y range with x2 giving y1 and x1 giving y2. For example, with x1=10,
 * x2=0, y1=100 and y2=0, x=2 gives 100-(100*2/10)=80; the cast truncates toward zero.
 */
package org.valreno.client.util;

public final class PriceMath {
    public static int interpolateY(double x, int y1, int y2, double x1, double x2) {
        return y1 - (int) ((y1 - y2) * (x - x2) / (x1 - x2));
    }
}
