/*
 * Plain mutable holder for one chart's drawing state: the axis point list, selection and scroll
 * counters, the visible row and column range, value bounds and scale, the zoom level, and several
 * numeric arrays. Every field is public and has no accessors, so the drawing and scrolling code
 * reads and writes them directly and keeps them consistent itself.
 */
package org.valreno.client.util;

import java.util.ArrayList;

import org.valreno.client.model.SectorEntry;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;

public final class ChartState
{
	public ArrayList		points	= null;						//横轴点列表
	public int 				selectedIndex = -1;					//选中序号
	public int				offset = 0;							//移动点数
	public int 				counter = 0;						//移动步数计数
	public int 				width;								//图形宽度
	public int 				height;								//图形高度
	public int				startRow;							//开始数据行
	public int				endRow;
	public int				rowTotal;							//显示数据总行数
	public int 				colTotal;							//显示数据总点数
	public boolean			enabled = true;						//数组是否可用
	public double 			minValue = 0.0;						//数组最小值
	public double 			maxValue = 0.0;						//数组最大值
	public double 			scale = 0.0;						//数组默认展示比例
	public int 				lastIndex;							//数组最新下标
	public double[][]		matrix;
	public int				zoom = 1;							//图形缩放级别
	public int				maxLength = 8;						//图形移动最大步数
	public int				columnCount;
	public Summary			threshold = null;
	public StockInfo		market;
	public int				stepCount;
	public SectorEntry		view = null;
	public float[][]		floatMatrix = null;
	public float[]			floatsY = null;
	public float[]			floatsZ = null;
	public float[]			floatsA = null;
	public float[]			floatsB = null;
	public float[][]  		floatMatrixC = null;
	public float[][]  		floatMatrixD = null;

	/**
	 * Clears only the point list and the double matrix before the superclass finalizer runs; the
	 * float arrays are left as they are.
	 */
	@Override
	protected final void finalize() throws Throwable
	{
		points = null;
		matrix = null;
		super.finalize();
	}
}
