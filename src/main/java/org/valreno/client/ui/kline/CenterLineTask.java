/*
 * Runnable that sets the top margin of a HorizontalLineView's line view to half the container's
 * current height. The line view must carry RelativeLayout params.
 */
package org.valreno.client.ui.kline;

import android.widget.RelativeLayout;

final class CenterLineTask
  implements Runnable
{
  final HorizontalLineView lineContainer;
  
  CenterLineTask(HorizontalLineView paramHorizontalLineView)
  {
    this.lineContainer = paramHorizontalLineView;
  }
  
  @Override
  public final void run()
  {
    // keeps the line vertically centred in its container
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.lineContainer.lineView.getLayoutParams();
    // Integer division gives the margin: a height of 101 gives 50, and a container not yet laid
    // out gives 0.
    localLayoutParams.topMargin = (this.lineContainer.getHeight() / 2);
    this.lineContainer.lineView.setLayoutParams(localLayoutParams);
  }
}
