/*
 * Empty abstract base class for the indicator renderers below; it declares no members and gives
 * them only a common type.
 */
package org.valreno.client.ui.kline;

public abstract class IndexRenderer
{
}
