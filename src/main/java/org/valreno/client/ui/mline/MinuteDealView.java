/*
 * Renders an intraday minute chart with a right-hand quote panel into an off-screen RGB_565
 * bitmap, which onDraw copies to the screen. setStock fixes the market type, price decimals,
 * trading length and open and close labels, and setSize then fixes the widths and the per-minute x
 * step from that trading length. setRawMinuteList turns DailyQuote rows into a gap-filled
 * per-minute StockDetail list once a prior close is known. setQuoteData reads the newest
 * PriceRecord push to set the prior close, high, low and open, merges it into the last minute, and
 * fills the panel texts, ten-level depth and trade ticks. drawChart derives every Y coordinate,
 * then draws the grid, axis labels, curves, selection and the panel chosen by market type and view
 * type; setStock must come first, since these steps read the stock's market type.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.R;
import org.valreno.client.model.StockDetail;
import org.valreno.data.DailyQuote;
import org.valreno.data.PriceRecord;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;

/**
 * The left two thirds of the width hold the chart, stacked top to bottom as the price area (two
 * blocks), a bar for volume labels, the volume or auxiliary block and a time bar; the right third
 * holds a panel of rowCount rows.
 */
public class MinuteDealView extends View {

	private int viewWidth;						//控件宽度
	/**
	 * Set by setSize as viewWidth*2/3 in integer arithmetic; it is also the x of the divider
	 * between chart and panel.
	 */
	private int chartWidth;						//左侧图区宽度(控件宽度的2/3)
	private int viewHeight;						//控件高度
	/**
	 * Taken from the minline_height dimension in drawChart, truncated to whole pixels; it is the
	 * height of both the bar below the price area and the time bar at the bottom.
	 */
	private float bottomBarHeight;				//时间轴/现手总手栏高度
	/**
	 * The label arrays are sized by this, drawQuoteLabels and drawIndexLabels draw this many rows,
	 * and drawTradeTicks fits a title row plus at most 13 ticks into it.
	 */
	private final int rowCount = 14;			//右侧标签行数
	//-----------
	private int viewType = AppConfig.viewTypeDefault;	//界面模式行情/成交明细/买卖档
	/**
	 * Shared by the drawing methods; most replace it with a new Paint, but drawYAxisLabels and the
	 * empty-data branch of drawMinuteCurve reuse whatever the previous step left, so drawGrid has
	 * to run before them.
	 */
	private Paint paint;				//画笔	
	/**
	 * Bound to cacheBitmap by createBuffer; every drawing method writes here rather than to the
	 * canvas handed to onDraw.
	 */
	private Canvas canvas;				//画布	
	private Bitmap cacheBitmap;			//缓冲Bitmap
	/**
	 * One third of viewHeight minus the two bars; the price area spans two blocks, so blockHeight
	 * is also the y of the prior-close line.
	 */
	private float blockHeight;			//单个区域高度
	private float priceBottom;			//分时走势区底部Y坐标
	
	private StockInfo stock = null;
	/**
	 * Neither value is reassigned after initialisation, so the price area starts at y 0 and
	 * drawYAxisLabels puts its top label at y 0.
	 */
	private int chartLeft = 0,			//图区左边距
	 			chartTop = 0;			//图区上边距
	/**
	 * DailyQuote rows from setRawMinuteList; buildMinuteList cuts them to the open–close window
	 * and expands them into minuteDataList.
	 */
	private ArrayList rawMinuteList = null;//原始分时数据，用以分钟线数据的截取
	/**
	 * Per-minute StockDetail entries with reused fields: ratio is the minute's price, price its
	 * volume, volumeRatio the change from preClose, turnoverRate the percentage change and
	 * marketValue the auxiliary value; market holds the timestamp string.
	 */
	private ArrayList minuteDataList = null;//StockDetail的数据集合 
	/**
	 * Doubles built in drawChart, one per minute: the running mean of the minute prices, each
	 * rounded to two decimals.
	 */
	private ArrayList averageList = null; //均价列表
	//--------------
	private ArrayList tradeTicks = new ArrayList();//成交明细
	//---------
	private float openPrice;		//开盘价 
	private float highPrice;		//最高价
	private float lowPrice;			//最低价
	/**
	 * Largest distance of the day's high or low from preClose; the price axis runs from
	 * preClose-priceStep to preClose+priceStep. With no minute data, drawYAxisLabels sets it to 1%
	 * of preClose.
	 */
	private float priceStep;		//价格刻度(相对昨收的最大偏离)
	/**
	 * priceYs, volumeYs and averageYs run parallel to minuteDataList and are rebuilt on every
	 * drawChart; auxYs is rebuilt only for market type 2.
	 */
	private int[] priceYs = null;	//分时线所有数据对应图区的Y坐标值
	private int[] volumeYs = null;	//底部量能线所有数据对应图区的Y坐标值
	private int[] auxYs = null;	//附图指标线所有数据对应图区的Y坐标值
	private int[] averageYs = null;	//平均数线所有数据对应图区的Y坐标值
	//-----------Y轴坐标相关--------------
	private float upperBound = 0;	 //图区上边界，最大价格，依据昨收算出来
    private float lowerBound = 0;	 //图区下边界，最低价格，依据昨收算出来
	/**
	 * Largest minute volume; with minVolume fixed at 0 it scales the volume bars, so a zero-volume
	 * filler minute sits on the baseline.
	 */
	private double maxVolume = 0;	 //当天最高成交量
	private double minVolume = 0;	 //成交量下界，0
	//-------------------
	private float preClose = -1;	//昨收价
 
	//-----------X轴坐标相关--------------
	private float xStep = 0;		//每分钟对应的x值的步长
 
	/**
	 * Open and close times from setStock; drawGrid prints them under the chart, and
	 * buildMinuteList matches them against the HH:mm of the raw rows.
	 */
	private String[] timeLabels = {"",""};//X轴左右时间标签
	private int totalMinutes = 0;		//交易总时间(单位分钟)
	//----------------
	PriceRecord latestData;		//最新的价格数据
	/**
	 * Right-column texts filled by setQuoteData; index i belongs to row i of the label list drawn
	 * for the market type, and a null array makes the value column show -- in every row.
	 */
	private String[] valueTexts=null;	//行情标签第三列内容
	private int[] valueColors =null;//行情标签第三列内容颜色
	/**
	 * float[2][10]: row 0 holds prices and row 1 volumes; the level order is set in setQuoteData.
	 */
	private float[][] depthData=null;	//十档数据
	//-----------
	private int selectedIndex = -1;		//当前选择的数据下标+开始位置
	/**
	 * selectedIndex minus startOffset, which is the index into minuteDataList and averageList.
	 */
	private int selectedPos = -1;		//当前选择的数据下标
	/**
	 * Minutes between the open time and the first record kept by buildMinuteList; it shifts every
	 * x, so a late first record is drawn at its real time.
	 */
	private int startOffset = 0;	//开始位置
	//-----------------
	private double rangeMax=0;
	private double rangeMin=0;			//附图指标范围
	/**
	 * Subtracted from the value in the 持仓 row to give the 日增 row for market type 2.
	 */
	private double prevVolume=0;		//持仓日增的基准值
	//-----------
	private boolean showCrosshair = false;//是否显示十字线
	
	private boolean pendingRefresh = false; //数据发生变化，待刷新
	//----------------
	private ArrayList rawDataList;		//原始数据
	//-----------
	private double totalAmount=0;		//总手 
	//------------
	private String lastPriceText=null;
	/**
	 * lastPriceText and these two come from updateChangeInfo and fill the closing rows of
	 * drawDetailLabels; drawDetailLabels sets all three to -- while lastPriceText is null.
	 */
	private String changeAmountText=null;
	private String changePercentText=null;
	/**
	 * -1 is 0xFFFFFFFF as an ARGB int, so until updateChangeInfo runs, the closing rows are drawn
	 * white.
	 */
	private int changeColor=-1;
	//-----------
	private int priceDecimals=0;
	//----------
	MinDealPriceBar priceBar=null;
	Context context=null;
	/**
	 * At least four views are expected; updateInfoLabels fills the first four with the average,
	 * open, high and low, in that order.
	 */
	private TextView[] textViews;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public MinuteDealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 将价格转为对应图区的Y坐标
	 * 
	 * @param priceValue
	 *            double 价格
	 * @return int 对应图区的Y坐标
	 */
	private int priceToY(double priceValue) {
		// The price area spans priceBottom (value lowerBound) to chartTop (value upperBound), so
		// the bounds set in drawChart must be current.
		return valueToY(priceValue, (int) priceBottom, (int) chartTop, this.upperBound,
				this.lowerBound);
	}

	/**
	 * 将数值对应至一个上下边界、上下界限(和图区一样)之间的一个坐标，Y轴由上至下是递减的.
	 * 
	 * @param valueParam
	 *            double 所要转换的泛值
	 * @param chartBottomParam
	 *            int 图区底部Y坐标
	 * @param chartTopParam
	 *            int 图区顶部Y坐标
	 * @param upperRangeParam
	 *            double 值范围上界
	 * @param lowerRangeParam
	 *            double 值范围下界
	 * @return int 对应的Y坐标
	 */
	private static int valueToY(double valueParam, int chartBottomParam,
			int chartTopParam, double upperRangeParam, double lowerRangeParam) {
		// Linear map with the offset truncated to int. Example: bottom 200, top 0, range 10 to 12
		// and value 11.5 give 200 - (int)(200*1.5/2) = 50. Values outside the range land outside
		// the area.
		return chartBottomParam - (int) ((chartBottomParam - chartTopParam)
				* (valueParam - lowerRangeParam) / (upperRangeParam - lowerRangeParam));
	}
	/**
	 * 获取价格以昨收为基准对应的颜色,大于昨收为红色，等于昨收为白色，小于昨收为绿色
	 * 
	 * @param currentPrice
	 *            float 当前数据中的价格
	 * @return int 颜色值
	 */
	private int priceColor(float currentPrice) {
		// Exact float comparison with preClose: white only on an exact match, red above and green
		// below.
		int currentColor = Color.RED;
		if (currentPrice == this.preClose) {
			currentColor = Color.WHITE;
		} else if(currentPrice > this.preClose) {
			currentColor = Color.RED;
		} else {
			currentColor = Color.GREEN;
		}
		return currentColor;
	}
	/**
	 * 返回两个时间字符串的差值(分钟为单位)，跨越午休时扣除90分钟
	 * @param time1 String 时间
	 * @param time2 String 时间
	 * @return int 两个时间字符串的差值,如time1=10:00,time2=09:40 返回20
	 */
	private int minutesBetween(String time1,String time2){
		int result = 0;
		// Only market types 1, 2 and 3 are computed; any other type yields 0, which turns off gap
		// filling and padding in buildMinuteList and keeps startOffset at 0.
		if(stock.getMarketType()==2||stock.getMarketType()==3||stock.getMarketType()==1){
			String[] arr1 = time1.split(":");
			int hour1 = Integer.valueOf(arr1[0]);
			int min1 = Integer.valueOf(arr1[1]);
			String[] arr2 = time2.split(":");
			int hour2 = Integer.valueOf(arr2[0]);
			int min2 = Integer.valueOf(arr2[1]);
			result=min1-min2+(hour1-hour2)*60;
			// The lunch break is removed only when time1 is at or after 13:00 and time2 is before
			// it. Example: 13:05 against 11:20 gives 5-20+2*60 = 105, minus 90 = 15.
			if(hour1>=13 && hour2<13){
				 result-=90;
			}
		}
		return result;

	}
	/**
	 * 计算下一分钟的时间，11:30之后跳到13:01
	 * @param time String
	 * @return String
	 */
	private static String nextMinute(String time){
		StringBuffer sb = new StringBuffer();
		// Positions are fixed: characters 0 to 10 are kept as the date and separator, 11 to 12 are
		// read as the hour and 14 to 15 as the minute, so the input must follow that layout;
		// seconds are always written as :00.
		sb.append(time.substring(0, 11));
		int h = Integer.valueOf(time.substring(11, 13));
		int m = Integer.valueOf(time.substring(14, 16));
		m++;
		if(m==60){
			m=0;
			h++;
		}
		// Skips the lunch break: 11:30 steps to 11:31, which is replaced by 13:01.
		if(h==11&&m>30){
			h=13;
			m=1;
		}
		if(h<10){
			sb.append("0"+h);
		}else{
			sb.append(h);
		}
		sb.append(":");
		if(m<10){
			sb.append("0"+m);
		}else{
			sb.append(m);
		}
		sb.append(":00");
		return sb.toString();
	}
	/**
	 * 向价格栏发送消息，显示当前选中分时点的现价/涨跌/涨跌幅
	 *@param data StockDetail 当前指定的数据包
	 */
	private void sendQuoteMessage(StockDetail data){
		// A null record sends a Message whose data is null; priceBar must already be set through
		// setPriceBar.
		if(data == null){			
			Message msg = new Message();
			msg.setData(null);
			priceBar.updateHandler.sendMessage( msg);
		}
		else{
			// The bundle carries the price, the change and the percentage change with a % suffix,
			// under the keys ZXJ, ZDZ and ZDF in that order.
			String currentPrice=FormatUtil.formatDecimalPlaces(data.getRatio(),priceDecimals);
			String change=FormatUtil.formatDecimalPlaces(data.getVolumeRatio(),priceDecimals);
			String changePercent= FormatUtil.formatDecimal(data.getTurnoverRate())+"%";
			Bundle bundle = new Bundle();
			bundle.putString("ZXJ", currentPrice);
			bundle.putString("ZDZ", change);
			bundle.putString("ZDF", changePercent);
			Message msg = new Message();
			msg.setData(bundle);
			// The price's colour is handed to the bar before the message is sent.
			priceBar.setSelectIndex(priceColor(data.getRatio()));
			priceBar.updateHandler.sendMessage(msg);	
		}
	}
	/**
	 * 刷新当前选中分时点的均价、开盘、最高、最低标签
	 *@param data StockDetail 当前指定的数据包
	 */
	private void updateInfoLabels(StockDetail data){
		// A null record blanks every view. Otherwise this reads averageList at selectedPos, so
		// drawChart must have built averageList before drawSelectedInfo calls this.
		if(data==null){
			for(int i=0;i<textViews.length;i++){
				textViews[i].setText("");
			}
			return;
		}
		String[] nameArrays=new String[]{
				FormatUtil.formatDecimalPlaces(((Double)averageList.get(this.selectedPos)).floatValue(),this.priceDecimals),
				FormatUtil.formatDecimalPlaces(this.openPrice,this.priceDecimals),
				FormatUtil.formatDecimalPlaces(this.highPrice,this.priceDecimals),
				FormatUtil.formatDecimalPlaces(this.lowPrice,this.priceDecimals)};
		int[] color=new int[nameArrays.length];
		color[0]=priceColor(((Double)averageList.get(this.selectedPos)).floatValue());
		color[1]=priceColor(this.openPrice);
		color[2]=priceColor(this.highPrice);
		color[3]=priceColor(this.lowPrice);
		for(int i=0;i<nameArrays.length;i++){
			this.textViews[i].setTextColor(color[i]);
			this.textViews[i].setText(nameArrays[i]);
		}
	}
	/**
	 * 绘制现手、总手
	 *@param data StockDetail 当前指定的数据包
	 */
	private void drawTradeLabels(StockDetail data){
		// Nothing, not even the captions, is drawn until setQuoteData has filled valueTexts.
		if(valueTexts==null){
			return;
		}
		
		//画现手，总手
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_mid));
		paint.setColor(Color.WHITE);
		this.canvas.drawText("现手:",1, priceBottom+bottomBarHeight-5, paint);
		
		paint.setColor(Color.YELLOW);
		// Room for a worst-case total string is reserved at the right end of the chart, and the 总手
		// caption starts that far left of chartWidth.
		int totalN=(int)paint.measureText("总手:0000000万");
		this.canvas.drawText("总手:", chartWidth-totalN, priceBottom+bottomBarHeight-5, paint);
		if(data==null){
			return;
		}
		
		// Market type 2 prints the minute volume and totalAmount as plain integers; other types
		// scale the minute volume and take the total from valueTexts[4], skipping it when it is
		// --.
		if(this.stock.getMarketType()==2){
			String s=String.valueOf((int)data.getPrice());
			this.canvas.drawText(s, paint.measureText("现手::"), priceBottom+bottomBarHeight-5, paint);
			this.canvas.drawText(String.valueOf((int)totalAmount), chartWidth-totalN+paint.measureText("总手::")+2, this.priceBottom+this.bottomBarHeight-5,paint);
		}else{
			String  s = String.valueOf((int)data.getPrice());
			// The digit count of the integer part picks the unit: up to 4 digits plain, up to 9
			// digits in ten thousands (万), more in hundred millions (亿). Example: 123456 has 6
			// digits and prints as 12万, since #0 drops the fraction of 12.3456.
			if(s.length() <= 4){
				s = new DecimalFormat("#0").format(data.getPrice());
			} else if(s.length() < 10){
				s = new DecimalFormat("#0").format(data.getPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(data.getPrice()/100000000.0)+"亿";
			}
			this.canvas.drawText(s, paint.measureText("现手::"), priceBottom+bottomBarHeight-5, paint);
			
			this.stock.getMarketType();
			if(this.valueTexts[4]!=null){
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setColor(Color.YELLOW);
				if(!this.valueTexts[4].equals("--")){
					this.canvas.drawText(this.valueTexts[4], chartWidth-totalN+paint.measureText("总手::")+2, this.priceBottom+this.bottomBarHeight-5, paint);
				}
			}
		}		
	}
	/**
	 * 新建缓冲区。
	 * 
	 * 如果现在有缓冲区，则回收已有的缓冲区再新建一个缓冲区
	 * 
	 */
	private void createBuffer() {
		// The guard uses chartWidth, so nothing is allocated before setSize gives a width of at
		// least 2; any previous bitmap is recycled before a new one is made.
		if (this.chartWidth <= 0 || this.viewHeight <= 0)
			return;
		if (this.canvas == null) {
			this.canvas = new Canvas();
		}
		if (this.cacheBitmap != null) {
			this.cacheBitmap.recycle();
		}
		try {
			this.cacheBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight,
					Bitmap.Config.RGB_565);
			this.canvas.setBitmap(this.cacheBitmap);
		} catch (OutOfMemoryError e) {
			this.cacheBitmap = null;
			System.gc();
		}
	}

	/**
	 * 绘制成交明细
	 */
	private void drawTradeTicks() {
		if(this.viewType!=AppConfig.viewTypeAlt){
			return;
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		float  titlesize=this.getResources().getDimension(R.dimen.buynsale_textsize_one);
		float  contentsize=this.getResources().getDimension(R.dimen.minline_textsize_small);
		// Rows are (viewHeight - bottomBarHeight)/rowCount high; row 0 holds the 时/价/量 titles and
		// tick i sits in row i+1, so 13 ticks fill the 14 rows.
		float blockHeight=(this.viewHeight-this.bottomBarHeight)/this.rowCount;
		float blockWidth=this.viewWidth/3;
		// Left edges of the time and price columns, and the right edge of the right-aligned volume
		// column.
		float[] blockLefts=new float[]{this.chartWidth+1,this.chartWidth+blockWidth/3,this.viewWidth-3};
		
		//文字垂直居中
		paint.setTextSize(titlesize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float) Math.ceil(fm.descent - fm.top);
		//文字水平居中
		float hSpace=(blockWidth/3-paint.measureText("时"))/2;
		float[] labelLefts=new float[]{
				blockLefts[0]+hSpace,
				blockLefts[0]+blockWidth/3+hSpace,
				blockWidth*2/3+blockLefts[0]+hSpace};
		// Baseline that centres a line of fontHeight in the first row: blockHeight minus half of
		// the spare height.
		float labelTop=blockHeight-(blockHeight-fontHeight)/2;
		
		//画标题
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		this.canvas.drawText("时", labelLefts[0], labelTop, paint);
		this.canvas.drawText("价",labelLefts[1],labelTop, paint);
		this.canvas.drawText("量", labelLefts[2],labelTop, paint);
		
		paint.setTextSize(contentsize);
		paint.setAntiAlias(false);	
		
		//画内容
		for(int i=0;i<tradeTicks.size();i++){
			MinuteDealData data=(MinuteDealData)this.tradeTicks.get(i);
			float labelTop2=(i+1)*blockHeight+labelTop;
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.LEFT);
			this.canvas.drawText(data.getLabel(),blockLefts[0], labelTop2, paint);
			// getCount holds the colour that buildTradeTicks set from priceColor, and getIndex
			// holds the volume.
			paint.setColor(data.getCount());
			paint.setTextAlign(Paint.Align.LEFT);
			this.canvas.drawText(String.valueOf(data.getPrice()),blockLefts[1], labelTop2, paint);
			paint.setColor(Color.YELLOW);
			paint.setTextAlign(Paint.Align.RIGHT);
			this.canvas.drawText(String.valueOf(data.getIndex()),blockLefts[2], labelTop2, paint);	
		}
	}
	/**
	 * 绘制买卖档
	 */
	private void drawOrderBook() {
		if(this.viewType!=AppConfig.viewTypeThird){
			return;
		}
		
		paint =new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT); 
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_big));
 
		paint.setColor(this.getResources().getColor(R.color.gray));
		paint.setAntiAlias(true);	
		// chartWidth/2 is the panel width (one third of the view), so this x centres a glyph in
		// the panel; the y centres it in the upper half (卖) or lower half (买) of the area above
		// the time bar, using the glyph width as its height.
		this.canvas.drawText("卖", this.chartWidth+(
				(this.chartWidth*3/2-this.chartWidth)-(int)paint.measureText("买")
				)/2, 
				(this.viewHeight - this.bottomBarHeight)/2
				-((this.viewHeight - this.bottomBarHeight)/2- ((int) paint.measureText("买")))/2, paint);
		this.canvas.drawText("买", this.chartWidth+(
				(this.chartWidth*3/2-this.chartWidth)-(int)paint.measureText("买")
				)/2, this.viewHeight-this.bottomBarHeight
				-((this.viewHeight - this.bottomBarHeight)/2- ((int) paint.measureText("买")))/2, paint);
		
		
		paint.setAntiAlias(false);		
		// Ten rows: sell levels ⑤ to ① top to bottom above the divider, then buy levels ① to ⑤
		// below it; row y has its text baseline at (y+1)*blockHeight10.
		float blockHeight10=(this.viewHeight-this.bottomBarHeight-1)/10;
		paint.setColor(this.getResources().getColor(R.color.xy_min_frame_in));
		this.canvas.drawLine(this.chartWidth,(this.viewHeight - this.bottomBarHeight)/2+ 4, this.viewWidth,(this.viewHeight - this.bottomBarHeight)/2+ 4, paint);
		
		
		//价格
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_right));
		paint.setAntiAlias(true);
		
		paint.setColor(Color.YELLOW);
		this.canvas.drawText("⑤",this.chartWidth+1, 1*blockHeight10, paint);
		this.canvas.drawText("④", this.chartWidth+1, 2*blockHeight10, paint);
		this.canvas.drawText("③", this.chartWidth+1, 3*blockHeight10, paint);
		this.canvas.drawText("②", this.chartWidth+1, 4*blockHeight10, paint);
		this.canvas.drawText("①", this.chartWidth+1, 5*blockHeight10, paint);
		this.canvas.drawText("①", this.chartWidth+1,6*blockHeight10, paint);
		this.canvas.drawText("②", this.chartWidth+1, 7*blockHeight10, paint);
		this.canvas.drawText("③", this.chartWidth+1, 8*blockHeight10, paint);
		this.canvas.drawText("④", this.chartWidth+1,9*blockHeight10, paint);
		this.canvas.drawText("⑤", this.chartWidth+1,10*blockHeight10, paint);
		
		// Row y shows depthData[0][y] after the circled label, coloured against preClose, and
		// depthData[1][y] as an integer right-aligned at the view edge.
		if(depthData!=null){
			for(int y=0;y<this.depthData[0].length;y++){
				paint.setTextAlign(Paint.Align.LEFT);
				if (depthData == null) {
					paint.setColor(Color.WHITE);
					this.canvas.drawText("--",this.chartWidth + 1+ paint.measureText("⑤"),
							(y+1)*blockHeight10,paint);
				} else {
					paint.setColor(priceColor(depthData[0][y]));
					this.canvas.drawText(FormatUtil.formatDecimal(depthData[0][y]),this.chartWidth + 1+paint.measureText("⑤"),
							(y+1)*blockHeight10, paint);
				}	
				paint.setTextAlign(Paint.Align.RIGHT);	
				paint.setColor(Color.YELLOW);
				
				this.canvas.drawText(String.valueOf((int)depthData[1][y]), this.viewWidth-3,(y+1)*blockHeight10, paint);
			}
		}
 
	}
	/**
	 * 绘制图区边框格和中间虚线
	 */
	private void drawGrid() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getResources().getColor(R.color.xy_min_frame_out));
		paint.setStyle(Paint.Style.STROKE);
		// Outer frame plus the vertical divider at chartWidth between chart and panel.
		this.canvas.drawRect(this.chartLeft, this.chartTop, this.viewWidth - 1,
				this.viewHeight - 1, paint);
		this.canvas.drawLine(this.chartWidth,
				this.chartTop, this.chartWidth, this.viewHeight, paint);//分隔线
		//画块间实线
		paint.setColor(this.getResources().getColor(R.color.xy_min_frame_in));
		// Horizontal lines at the prior-close line, the bottom of the price area, the top of the
		// volume block and the top of the time bar; only the last one extends across the panel.
		float[] ys = new float[] { this.blockHeight,this.priceBottom,
				this.priceBottom + this.bottomBarHeight, this.viewHeight-this.bottomBarHeight };
		for (int i = 0; i < ys.length; i++) {
			this.canvas.drawLine(this.chartLeft, ys[i], this.chartWidth - 1, ys[i], paint);
			if (i == ys.length - 1) {
				this.canvas.drawLine(this.chartLeft, ys[i], this.viewWidth - 1, ys[i],
						paint);
			} 
		}

		//绘制块内中轴虚线
		float[] yws=new float[]{
				this.blockHeight/2,
				this.blockHeight+this.blockHeight/2,
				this.viewHeight-this.bottomBarHeight-this.blockHeight/2
				};
		// Dotted lines, one point every 3 px, at a quarter and three quarters of the price area's
		// height and at the middle of the volume block.
		for(int j=0;j<yws.length;j++){
			for (int xPos = 0; xPos < this.chartWidth; xPos = xPos + 3) {
				this.canvas.drawPoint(xPos, yws[j], paint);
			}
		}
		
		//竖虚线(跳过时间栏)
		int[] xws=new int[]{chartWidth/4,chartWidth/2,chartWidth*3/4};
		for(int k=0;k<xws.length;k++){
			for(int yPos = 0; yPos < this.viewHeight-this.bottomBarHeight; yPos = yPos + 3){
				// The bar between the price area and the volume block is left without dots.
				if(yPos>=this.priceBottom && yPos<=this.priceBottom + this.bottomBarHeight){
					continue;
				}
				this.canvas.drawPoint(xws[k], yPos, paint);
			}
		}
		paint = new Paint();
		float textSize=this.getResources().getDimension(R.dimen.minline_textsize_left);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		
		// The open time goes at the left edge; the close time is right-aligned by measuring a
		// 00:00 template.
		float[] xLabels=new float[]{
				1,
				chartWidth - 1 - (int) paint.measureText("00:00")
		};

		for (int i = 0; i < this.timeLabels.length; i++) {
			float vspace = (this.bottomBarHeight - paint.getTextSize()) / 2;
			// The baseline is the view bottom minus half the bar's spare height, which roughly
			// centres the text in the time bar.
			this.canvas.drawText(this.timeLabels[i], xLabels[i], this.viewHeight - vspace, paint);
		}
	}
	/**
	 * 绘制Y轴刻度上的标签(价格、百分比)
	 */
	private void drawYAxisLabels() {
		// Relies on the paint left by drawGrid, and draws nothing before a quote has set preClose.
		if (this.preClose != -1.0) {
			if (this.minuteDataList == null || this.minuteDataList.size() == 0) {
				// With no minute data the axis falls back to preClose ±1%.
				priceStep=this.preClose/100;
			}
			//价格
			float[] prices = new float[] {
					(float)DecimalUtil.roundTo(this.preClose-this.priceStep,2),
					(float)DecimalUtil.roundTo(this.preClose-this.priceStep/2,2),
					this.preClose,
					(float)DecimalUtil.roundTo(this.preClose+this.priceStep/2,2),
					(float)DecimalUtil.roundTo(this.preClose+this.priceStep,2) };
			//百分比(上下对称，均为正值)
			float[] percents = new float[5];
			// Percent labels have the same magnitude above and below the centre. Example: preClose
			// 10 and priceStep 0.5 give prices 9.5, 9.75, 10, 10.25, 10.5 and percents 5, 2.5, 0,
			// 2.5, 5; the middle percent is not drawn.
			percents[4] = (float)DecimalUtil.roundTo(this.priceStep*100/this.preClose,2);
			percents[3] = (float)DecimalUtil.roundTo(percents[4]/2,2);
			percents[2] = .0F;
			percents[1] = percents[3];
			percents[0] = percents[4];
			// Label y for each price from bottom to top; these match priceToY for the five prices,
			// because the axis maps preClose±priceStep onto priceBottom down to 0.
			int[] ys = new int[] { 
					(int)this.priceBottom,
					(int)(this.blockHeight+this.blockHeight/2), 
					(int)this.blockHeight,
					(int)(this.blockHeight/2), 
					0};
			int x = this.chartLeft + 1;
			int rx = this.chartWidth - 1;
			paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_left));
			paint.setAntiAlias(true);
			for (int i = 0; i < prices.length; i++) {
				
				 int y=0;
				if(i>2){
					paint.setColor(this.getResources().getColor(R.color.text_red_color));
					// Upper labels are pushed down by one text size so they hang below their line,
					// lower labels sit with the baseline on it, and the centre label sits 5 px
					// below.
					y=ys[i] + (int) paint.getTextSize();
				}
				if(i<2){
					paint.setColor(this.getResources().getColor(R.color.text_green_color));
					y=ys[i];
				}
				if(i==2){
					paint.setColor(Color.GRAY);
					y=ys[i] + 5;
				}
				
				paint.setTextAlign(Paint.Align.LEFT);
				this.canvas.drawText(FormatUtil.formatDecimalPlaces(prices[i],this.priceDecimals), x, y, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				if(i!=2) {
					this.canvas.drawText(FormatUtil.formatDecimal(percents[i]) + "%",rx, y, paint);
				}

			}
		}
	}
	/**
	 * 绘制分时和底部量能线
	 */
	private void drawMinuteCurve() {
		if(this.minuteDataList==null){
			System.out.println("this.minuteDataList == null");
			
		}
		else{
			System.out.println("this.minuteDataList.size="+this.minuteDataList.size());
		}
		if (this.minuteDataList == null || this.minuteDataList.size() == 0) {
			// Without minute data, only a white prior-close line is drawn, from the left edge to
			// stock.getTradedMinutes(1) times xStep; this branch reuses the paint left by earlier
			// steps.
			if (this.preClose != -1) {
				float oldPrice = this.preClose;
				paint.setStrokeWidth(1.5f);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				int x;
				x = this.stock.getTradedMinutes(1);
				this.canvas.drawLine(this.chartLeft + 1, this.blockHeight, x * xStep,
						this.blockHeight, paint);
			}
		} else {//有数据
			float oldPrice = this.preClose;
			paint = new Paint();
			paint.setStrokeWidth(1.5f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			Path path = new Path();
			StockDetail data = null;
			for (int i = 0; i < this.minuteDataList.size(); i++) {
				data = (StockDetail) this.minuteDataList.get(i);
				// Minute i is plotted startOffset+i minutes from the open.
				float x = this.chartLeft + (this.startOffset + i) * this.xStep;
				if (i == 0) {
					path.moveTo(x, this.priceYs[i]);
				} else {
					path.lineTo(x, this.priceYs[i]);
				}
				// 数据绘制到尾部则绘制曲线
				if (i == this.minuteDataList.size() - 1) {
					paint.setColor(Color.WHITE);
					this.canvas.drawPath(path, paint);
				}
			}
			//平均线
			Path avPath = new Path();
			paint.setStrokeWidth(1.3f);
			for (int i = 0; i < this.minuteDataList.size(); i++) {
				float x = this.chartLeft + (this.startOffset + i) * this.xStep;
				if (i == 0) {
					avPath.moveTo(x, this.averageYs[i]);
				} else {
					avPath.lineTo(x, this.averageYs[i]);
				}
				// 数据绘制到尾部则绘制曲线
				if (i == this.minuteDataList.size() - 1) {
					paint.setColor(this.getResources().getColor(R.color.yellow));
					this.canvas.drawPath(avPath, paint);
				}
			}
			// Volume bars rise from the top of the time bar to volumeYs[i]; a bar is red when its
			// minute's price is above the previous minute's (the first compares with preClose) and
			// green otherwise, including no change.
			for (int i = 0; i < this.minuteDataList.size(); i++) {
				data = (StockDetail) this.minuteDataList.get(i);
				float x = this.chartLeft + (this.startOffset + i) * this.xStep;
				//底部量柱
				if (data.getRatio()> oldPrice) {
					paint.setColor(this.getResources().getColor(R.color.text_red_color));
				} else {
					paint.setColor(this.getResources().getColor(R.color.text_green_color));
				}
				oldPrice = data.getRatio();
				this.canvas.drawLine(x, this.viewHeight - this.bottomBarHeight, x,
						this.volumeYs[i], paint);
			}
			//附图指标
			if(this.stock.getMarketType()==2){
				Path auxPath = new Path();
				paint.setStrokeWidth(1.3f);
				for (int i = 0; i < this.minuteDataList.size(); i++) {
					data = (StockDetail) this.minuteDataList.get(i);
					float x = this.chartLeft + (this.startOffset + i) * this.xStep;
					paint.setColor(Color.BLUE);
					if (i == 0) {
						auxPath.moveTo(x, this.auxYs[i]);
					} else {
						auxPath.lineTo(x, this.auxYs[i]);
					}
					// 数据绘制到尾部则绘制曲线
					if (i == this.minuteDataList.size() - 1) {
						this.canvas.drawPath(auxPath, paint);
					}
				}
			}

		}
	}
	/**
	 * 绘制当前选择的点：刷新价格栏和标签，显示十字线、时间浮标和价格浮标
	 */
	private void drawSelectedInfo() {
		if (this.minuteDataList == null || this.minuteDataList.size() == 0) {
			this.sendQuoteMessage(null);
			this.updateInfoLabels(null);
			this.drawTradeLabels(null);
			return;
		}
		// A missing or out-of-range selection falls back to the newest minute, startOffset+size-1.
		if (this.selectedIndex == -1
				|| this.selectedIndex >= this.minuteDataList.size()+ this.startOffset) {
			this.selectedIndex = this.minuteDataList.size()+ this.startOffset-1;
		}
		this.selectedPos = this.selectedIndex -this.startOffset;
		// Negative when the selection lies before the first record; the bar and trade labels are
		// then cleared, the info labels are left as they were, and the selection is dropped.
		if(this.selectedPos<0){
			this.sendQuoteMessage(null);
			this.drawTradeLabels(null);
			this.showCrosshair = false;
			this.selectedIndex = -1;
			return;			
		}
		final StockDetail data = (StockDetail) this.minuteDataList.get(this.selectedPos);
		this.sendQuoteMessage(data);
		this.updateInfoLabels(data);
		this.drawTradeLabels(data);
		
		if (this.showCrosshair) {		
			paint = null;
			paint = new Paint();
			//十字线
			int selectedX = (int) (this.chartWidth * this.selectedIndex / this.totalMinutes) + 1;
			paint.setColor(0xFFA0A0A0);
			// The vertical line covers the price area and then, skipping the label bar, the volume
			// block.
			this.canvas.drawLine(selectedX, 1, selectedX, this.priceBottom, paint);
			this.canvas.drawLine(selectedX, this.priceBottom + this.bottomBarHeight,
					selectedX, this.priceBottom + this.bottomBarHeight
							+ this.blockHeight, paint);
			//时间浮标
			paint.setAntiAlias(true);
			float textSize=this.getResources().getDimension(R.dimen.minline_textsize_mid);
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float fontHeight = (float) Math.ceil(fm.descent - fm.top);
			float halfWidth = paint.measureText("000:000")/2;
			float halfTimeWidth = paint.measureText("00:00")/2;
			// The time badge is sized for a 000:000 template and clamped to stay between x 0 and
			// chartWidth; the HH:mm text is centred inside it.
			float left = selectedX - halfWidth;
			if (left < 0){
				left = 0;
			}
			if (paint.measureText("000:000") + left > this.chartWidth) {
				left = this.chartWidth - 2 * halfWidth;
			}
			float right = 2 * halfWidth + left;
			float left2 = halfWidth - halfTimeWidth + left;
 
			RectF rect = new RectF(left, this.viewHeight - this.bottomBarHeight + (this.bottomBarHeight - fontHeight) / 2,
					right, this.viewHeight - (this.bottomBarHeight - fontHeight) / 2);
			float rSpace = (this.bottomBarHeight - 10) / 2;
			paint.setColor(Color.GRAY);
			this.canvas.drawRoundRect(rect, rSpace, rSpace, paint);
			paint.setColor(Color.BLACK);
			this.canvas.drawText(DateUtil.getHourMinute(data.getMarket()), left2,
					this.viewHeight - this.bottomBarHeight + 4*paint.getTextSize() / 3.0f, paint);
	 
			//价格横线和浮标
			paint.setColor(0xFFA0A0A0);
			// Horizontal line at the selected minute's price, with a badge at the left edge that
			// is kept from going above y 0.
			float priceY = priceToY(data.getRatio());
			this.canvas.drawLine(1, priceY, this.chartWidth, priceY, paint);
			float top2 = priceY - fontHeight / 2;
			if (top2 < 0) {
				top2 = 0;
			}
			paint.setAntiAlias(true);
			float textSize2=this.getResources().getDimension(R.dimen.minline_textsize_time);
			paint.setTextSize(textSize2);			
			float right2=5+paint.measureText(String.valueOf(data.getRatio()));
			float rSpace2 = (this.bottomBarHeight - 10) / 2;
			paint.setColor(Color.GRAY);
			this.canvas.drawRoundRect(new RectF(1, top2, right2, top2
					+ fontHeight), rSpace2, rSpace2, paint);
			paint.setColor(Color.BLACK);
			this.canvas.drawText(FormatUtil.formatDecimal(data.getRatio()), 3, top2
					+ paint.getTextSize(), paint);
		}
		// A selection lasts for one drawChart only: the next draw shows the newest minute without
		// a crosshair unless setSelectedIndex is called again.
		this.showCrosshair = false;
		this.selectedIndex = -1;
	}
	/**
	 * 绘制个股行情标签
	 */
	private void drawQuoteLabels(){
		// Stock panel, drawn only in viewTypeDefault; like drawIndexLabels, it puts row i's
		// baseline 3 px above (i+1)*blockHeight.
		if(this.viewType!=AppConfig.viewTypeDefault){
			return;
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		float blockHeight=(this.viewHeight-this.bottomBarHeight-1)/this.rowCount;
 
		String[] labels=new String[]{"今开:","最高:","最低:","昨收:","总手:","总额:",
				"涨停:","跌停:","量比:","振幅:","内盘:","外盘:","市盈(动):","收益:"};	
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_right));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		
		for (int i=0;i<labels.length;i++){
			this.canvas.drawText(labels[i], this.chartWidth+2, (i+1)*blockHeight-3, paint);
		}

		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i=0;i< labels.length;i++){
			if(this.valueTexts == null){
				paint.setColor(Color.WHITE);
				this.canvas.drawText("--", viewWidth-2, (i+1)*blockHeight-3, paint);
			} else {
				// valueColors needs a colour for every row drawn here; setQuoteData fills both
				// arrays together.
				paint.setColor(valueColors[i]);
				this.canvas.drawText(valueTexts[i], viewWidth-2, (i+1)*blockHeight-3, paint);
			}
		}
	}
	/**
	 * 绘制期货行情标签
	 */
	private void drawDetailLabels(){
		// Panel for market type 2, drawn only in viewTypeDefault.
		if(this.viewType!=AppConfig.viewTypeDefault){
			return;
		}

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		float blockHeight=(this.viewHeight-this.bottomBarHeight-1)/this.rowCount;
		
		// Thirteen caption rows; the last caption is lastPriceText itself, drawn in changeColor.
		String[] labels=new String[]{"卖量:","卖价:","买价:","买量:","现手:","总手:","总额:","持仓:","日增:","结算:","昨结:","沪深300:",lastPriceText};
		if(lastPriceText==null){
			labels[12]= "--";
			changeAmountText = "--";
			changePercentText = "--";
		}
					
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_right));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		float top=blockHeight-3;
		int space = 0;
		// An extra gap follows rows 3 and 10: 5 px on HONEYCOMB or older, 12 px on newer
		// platforms.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB){
			space = 5;
		}else{
			space = 12;
		}
		for (int i=0;i<labels.length;i++){
			if (i == labels.length-1){
				paint.setColor(changeColor);
			}
			this.canvas.drawText(labels[i], this.chartWidth+5, top, paint);
			if(i != 3 && i != 10){
				top += blockHeight;
			}else{
				top = top + space + blockHeight;
			}
			
		}


		paint.setTextAlign(Paint.Align.RIGHT);
		float top2=blockHeight-3;
		// Values are drawn for rows 0 to 10 only, with a divider in each extra gap; top2 then
		// stands at row 11, where changeAmountText goes, and changePercentText goes one row lower
		// beside lastPriceText.
		for (int i=0;i<labels.length-2;i++){
			if(this.valueTexts == null){
				paint.setColor(Color.WHITE);
				this.canvas.drawText("--", viewWidth-2, top2, paint);
			} else {
				paint.setColor(valueColors[i]);
				this.canvas.drawText(valueTexts[i], viewWidth-2, top2, paint);
			}
			if(i != 3 && i != 10){
				top2 += blockHeight;
			}else{
				paint.setColor(this.getResources().getColor(R.color.xy_min_frame_in));
				this.canvas.drawLine(this.chartWidth + 1, space + top2 + 3,viewWidth-2, space + top2 + 3, paint);
				top2 = space + top2 + blockHeight;
			}
		}
		paint.setColor(changeColor);
		this.canvas.drawText(changeAmountText, viewWidth-2, top2, paint);
		this.canvas.drawText(changePercentText, viewWidth-2, top2+blockHeight, paint);
	}
	/**
	 * 指数标签
	 */
	private void drawIndexLabels(){
		// Panel for market type 1, drawn only in viewTypeDefault, with the same row layout as
		// drawQuoteLabels.
		if(this.viewType!=AppConfig.viewTypeDefault){
			return;
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		float blockHeight=(this.viewHeight-this.bottomBarHeight-1)/this.rowCount;
 
		String[] labels=new String[]{"今开:","最高:","最低:","昨收:","总手:","总额:",
				"量比:","振幅:","上涨:","平盘:","下跌:","换手:","内盘:","外盘:"};	
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_right));
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		
		for (int i=0;i<labels.length;i++){
			this.canvas.drawText(labels[i], this.chartWidth+2, (i+1)*blockHeight-3, paint);
		}

		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i=0;i< labels.length;i++){
			if(this.valueTexts == null){
				paint.setColor(Color.WHITE);
				this.canvas.drawText("--", viewWidth-2, (i+1)*blockHeight-3, paint);
			} else {
				paint.setColor(valueColors[i]);
				this.canvas.drawText(valueTexts[i], viewWidth-2, (i+1)*blockHeight-3, paint);
			}
		}
	}
	/**
	 * 计算附图指标的最高和最低值
	 */
	private double[] computeHighLow(){		
		// Scans marketValue over the minute list; the list must be non-empty, which drawChart
		// checks before calling this.
		StockDetail data=null;	
		data=(StockDetail)this.minuteDataList.get(0);
		double max=data.getMarketValue();
		double min=data.getMarketValue();
		for(int i=1;i<this.minuteDataList.size();i++){
			data=(StockDetail)this.minuteDataList.get(i);
			double v = data.getMarketValue();
			if(max<v){
				max=v;
			}
			if(min>v){
				min=v;
			}
		}
		
		return new double[]{max,min};
	}
	
	/**
	 * 将推送的最新数据实时更新或合并到分时数据的最后一分钟
	 */
	private void updateLastMinute(){
		
		// Needs rawDataList; the newest push is compared with the last minute by HH:mm read as a
		// number, so 09:35 becomes 935.
		if (this.minuteDataList != null && this.minuteDataList.size() != 0){
			PriceRecord pr = (PriceRecord)this.rawDataList.get(this.rawDataList.size()-1);
			StockDetail sd = (StockDetail) this.minuteDataList.get(this.minuteDataList.size()-1);
			String time1 = DateUtil.getHourMinute(sd.getMarket());
			String time2 = DateUtil.getHourMinute(pr.getDate());
			// Same minute: the price, change, percentage change and auxiliary value are
			// overwritten, and the push's getPrevClose value is added to the minute's volume;
			// buildTradeTicks shows that same value as a tick's volume.
			if (Integer.valueOf(time1.replace(":", "")).intValue() == Integer.valueOf(time2.replace(":", "")).intValue()) {
				sd.setRatio(pr.getNewPrice());
				sd.setPrice(sd.getPrice() + pr.getPrevClose());
				sd.setVolumeRatio((float)DecimalUtil.roundTo(DecimalUtil.subtractRounded(pr.getNewPrice(), preClose),2));
				sd.setTurnoverRate((float)DecimalUtil.roundTo(DecimalUtil.percentChange(pr.getNewPrice(), preClose),2));
				sd.setMarketValue(pr.getClosePrice());

				this.minuteDataList.set(this.minuteDataList.size() - 1, sd);
			}
			// Later minute: exactly one new entry is appended, even if several minutes have
			// passed; a push from an earlier minute changes nothing.
			if (Integer.valueOf(time1.replace(":", "")).intValue() < Integer.valueOf(time2.replace(":", "")).intValue()) {
				StockDetail sd2 = new StockDetail();
				sd2.setTurnover(pr.getTurnRate());
				sd2.setOpen(pr.getBeginPrice());
				sd2.setCode(pr.getCode());
				sd2.setMarket(pr.getDate());
				sd2.setVolumeRatio((float)DecimalUtil.roundTo(DecimalUtil.subtractRounded(pr.getNewPrice(), preClose),2));
				sd2.setTurnoverRate( (float)DecimalUtil.roundTo(DecimalUtil.percentChange(pr.getNewPrice(), preClose),2));
				sd2.setPrevClose(pr.getLowPrice());
				sd2.setHigh(pr.getMaxPrice());
				sd2.setLow(pr.getNewPrice());
				sd2.setName(pr.getName());
				sd2.setRatio(pr.getNewPrice());
				sd2.setPrice(pr.getPrevClose());
				sd2.setMarketValue(pr.getClosePrice());
				this.minuteDataList.add(sd2);
			}
		}
		// An empty list takes the push as its first entry; a null list is left alone.
		if (this.minuteDataList != null && this.minuteDataList.size() == 0){
			PriceRecord pr = (PriceRecord) this.rawDataList.get(this.rawDataList.size() - 1);
			
			StockDetail sd2 = new StockDetail();
			sd2.setTurnover(pr.getTurnRate());
			sd2.setOpen(pr.getBeginPrice());
			sd2.setCode(pr.getCode());
			sd2.setMarket(pr.getDate());
			sd2.setVolumeRatio((float)DecimalUtil.roundTo(DecimalUtil.subtractRounded(pr.getNewPrice(), preClose),2));
			sd2.setTurnoverRate( (float)DecimalUtil.roundTo(DecimalUtil.percentChange(pr.getNewPrice(), preClose),2));
			sd2.setPrevClose(pr.getLowPrice());
			sd2.setHigh(pr.getMaxPrice());
			sd2.setLow(pr.getNewPrice());
			sd2.setName(pr.getName());
			sd2.setRatio(pr.getNewPrice());
			sd2.setPrice(pr.getPrevClose());
			sd2.setMarketValue(pr.getClosePrice());
			this.minuteDataList.add(sd2);

		}
	}
	/**
	 * 根据原始分时数据生成分钟线数据，
	 * 补足停牌或中断的分钟数据，并补齐到当前时间
	 */
	private void buildMinuteList(){
		// Needs stock, timeLabels and a known preClose, since each entry stores its change against
		// preClose.
		int begin=0;
		int end=0;
		int i;		
		String time;
		//分时数据截取
		for(i=0;i<rawMinuteList.size();i++){
			DailyQuote line=(DailyQuote)rawMinuteList.get(i);
			time=line.getDate().substring(11,16);
			// begin keeps moving to the latest row stamped with the open time, and end stops at
			// the first row stamped with the close time; if no open row exists, begin stays 0.
			if(time.equalsIgnoreCase(this.timeLabels[0])){
				begin=i;
			}
			if(time.equalsIgnoreCase(this.timeLabels[1])){
				end=i;
				break;
			}
		}
		// Without a close row, every row from begin to the last one is kept.
		if(i==rawMinuteList.size()){//未找到收市时间
			end=rawMinuteList.size()-1;
		}
		StockDetail obj=new StockDetail();
		StockDetail preminuteDetail=obj;
		new StockDetail();
		this.minuteDataList = new ArrayList();
		String time_old=this.timeLabels[0];
	
		for(int j=begin;j<=end;j++){
			DailyQuote line=(DailyQuote)rawMinuteList.get(j);
			if(j==begin){
				// Example for market types 1 to 3: open 09:30 and a first row at 09:33 give
				// startOffset 3.
				this.startOffset=minutesBetween(line.getDate().substring(11,16),time_old);
			}
			//根据上下数据时间对应的分钟数来补全数据
			if(j>begin){
				int interval=minutesBetween(line.getDate().substring(11,16),time_old);
				// A gap of n minutes adds n-1 filler entries, stamped one minute apart starting
				// after the previous record's time.
				if(interval>1){//中间有断开
					int interval2=interval-1;
					String date=line.getDate();
					// Example: a previous row at 10:00 and this row at 10:04 give interval 4 and
					// fillers at 10:01, 10:02 and 10:03.
					String fillDate=date.split(" ")[0]+" "+time_old;
					for(int k=0;k<interval2;k++){					
						obj = new StockDetail();
						obj.setCode(preminuteDetail.getCode());
						obj.setName(preminuteDetail.getName());
						// Fillers repeat the previous price as open, high, low and close, carry
						// over its change and auxiliary value, and have zero volume.
						obj.setOpen(preminuteDetail.getRatio());
						obj.setHigh(preminuteDetail.getRatio());
						obj.setLow(preminuteDetail.getRatio());
						obj.setRatio(preminuteDetail.getRatio());
						obj.setTurnover(0);
						obj.setPrice(0);
						obj.setTurnoverRate(preminuteDetail.getTurnoverRate());
						obj.setVolumeRatio(preminuteDetail.getVolumeRatio());
						obj.setMarketValue(preminuteDetail.getMarketValue());	
						fillDate=nextMinute(fillDate);
						obj.setMarket(fillDate);
						this.minuteDataList.add(obj);
					}
					
				}				
			}
			obj = new StockDetail();
			obj.setTurnover(line.getAmount());
			obj.setOpen(line.getBeginPrice());
			obj.setCode(line.getCode());
			obj.setMarket(line.getDate());
			obj.setHigh(line.getMaxPrice());
			obj.setLow(line.getMinPrice());
			obj.setName(line.getName());
			obj.setRatio(line.getNewPrice());
			obj.setPrice(line.getVolume());
			// Change and percentage change are fixed against preClose at build time.
			obj.setVolumeRatio(DecimalUtil.subtractRounded(line.getNewPrice(), this.preClose));
			obj.setTurnoverRate(DecimalUtil.percentChange(line.getNewPrice(), this.preClose));
			obj.setMarketValue(line.getRemainVolume());
			this.minuteDataList.add(obj);

			// The last real row, never a filler, is the template for later gaps and for the
			// padding below.
			preminuteDetail=obj;
			time_old=line.getDate().substring(11,16);
		}
		//补齐到当前时间的分时数据
		if (minuteDataList.size()!=0){
			// Characters 8 to 11 of the timestamp are read as HHmm.
			String nowTime=DateUtil.getNowTimestamp();
			int n1=Integer.valueOf(nowTime.substring(8,12));
			String destTime="11:30";
			int op=Integer.valueOf("11:30".replace(":",""));
			int o2=Integer.valueOf("13:00".replace(":",""));
			int dt=Integer.valueOf("15:00".replace(":",""));
			// Padding target: 15:00 from 15:00 on, 11:30 after 11:30 up to 13:00, otherwise the
			// current minute. A target earlier than the last entry gives a negative interval, and
			// nothing is added.
			if(n1>=dt){
				destTime="15:00";
			}else if(n1>op&&n1<=o2){
				
			}else{
				destTime=nowTime.substring(8,10)+":"+nowTime.substring(10,12);
			}
			
			obj=(StockDetail) this.minuteDataList.get(this.minuteDataList.size()-1);
			int interval=minutesBetween(destTime,obj.getMarket().substring(11,16));
			if(interval>1){//中间有断开
				// Unlike gap filling, this adds interval entries, so the list ends on the target
				// minute: a last entry at 09:58 and a target of 10:05 give 7 fillers, 09:59 to
				// 10:05. A one-minute difference adds nothing.
				int interval2=interval;
				String date=obj.getMarket();
				for(int k=0;k<interval2;k++){					
					obj = new StockDetail();
					obj.setCode(preminuteDetail.getCode());
					obj.setName(preminuteDetail.getName());
					obj.setOpen(preminuteDetail.getRatio());
					obj.setHigh(preminuteDetail.getRatio());
					obj.setLow(preminuteDetail.getRatio());
					obj.setRatio(preminuteDetail.getRatio());
					obj.setTurnover(0);
					obj.setPrice(0);
					obj.setTurnoverRate(preminuteDetail.getTurnoverRate());
					obj.setVolumeRatio(preminuteDetail.getVolumeRatio());
					obj.setMarketValue(preminuteDetail.getMarketValue());	
					date=nextMinute(date);	
					obj.setMarket(date);
					this.minuteDataList.add(obj);
				}
			}

		}
	
	}
	/**
	 * 计算附图指标y坐标
	 */
	private void computeAuxY(){
		auxYs=new int[this.minuteDataList.size()];
		StockDetail data=null;
		for(int i=0;i<this.minuteDataList.size();i++){
			data=(StockDetail)this.minuteDataList.get(i);
			// Auxiliary values map into the volume block, rangeMin at its bottom and rangeMax at
			// its top.
			auxYs[i]=valueToY(data.getMarketValue(),(int)(this.viewHeight-this.bottomBarHeight),(int)(priceBottom+bottomBarHeight), this.rangeMax,this.rangeMin);
		}
	}
	/**
	 * 创建成交明细(最多保留13条)
	 */	
	private void buildTradeTicks(){
		tradeTicks=new ArrayList();
		for(int i=0;i<rawDataList.size();i++){
			PriceRecord data=(PriceRecord)this.rawDataList.get(i);
			String time=DateUtil.getHourMinute(data.getDate());
			// Only records whose getPrevClose value is non-zero become ticks, and the list keeps
			// the newest 13 by dropping the oldest first. Example: 20 such records leave the 8th
			// to the 20th.
			if(data.getPrevClose()!= 0){
				MinuteDealData obj=new MinuteDealData(this);
				obj.setIndex((int)data.getPrevClose());
				obj.setLabel(time);
				obj.setPrice((float)DecimalUtil.roundTo(data.getNewPrice(),2));
				obj.setCount(priceColor(data.getNewPrice()));
				if(tradeTicks.size()>=13){
					tradeTicks.remove(0);
				}
				tradeTicks.add(obj);
			}

		}

	}
	/**
	 * 计算坐标并绘制图表：边框、刻度、分时线、均价线、量柱、十字线、行情标签、买卖档和成交明细
	 */	
	public final void drawChart(){
		Log.d("MinuteDealView", "*********myPaint()**********************");
		// Paints into the bitmap only; the screen shows the result at the next onDraw.
		this.createBuffer();
		
		if(this.canvas!=null && this.cacheBitmap!=null){
			bottomBarHeight=(int)this.getResources().getDimension(R.dimen.minline_height);
			// Layout example: height 500 and bar 30 give blockHeight 146.67, a price area from 0
			// to 293.33, the label bar to 323.33, the volume block to 470 and the time bar to 500.
			blockHeight=((float)this.viewHeight-2*bottomBarHeight)/3;
			priceBottom=blockHeight*2;
			StockDetail tmp = null;

			if(this.minuteDataList != null && this.minuteDataList.size() != 0){
				
				//计算成交量的最大最小值
				double max = ((StockDetail)this.minuteDataList.get(0)).getPrice();
				double min = ((StockDetail)this.minuteDataList.get(0)).getPrice();
				for (int i = 1; i < this.minuteDataList.size(); i++) {
					tmp = (StockDetail)this.minuteDataList.get(i);
					double v = tmp.getPrice();
					if (max < v) {
						max = v;
					}
					if (min > v) {
						min = v;
					}
				}
				double[] minMac=new double[]{max,min};
				this.maxVolume=minMac[0];
				// The volume axis starts at 0 rather than at the smallest volume found above.
				this.minVolume=0;
				//成交量柱的Y坐标
				this.volumeYs = new int[this.minuteDataList.size()];
				for (int i = 0; i < this.minuteDataList.size(); i++) {
					tmp = (StockDetail) this.minuteDataList.get(i);			
					this.volumeYs[i] = this.valueToY(tmp.getPrice(),
							(int) (this.viewHeight - this.bottomBarHeight),(int)(priceBottom+bottomBarHeight), this.maxVolume,
							this.minVolume);
				}			
				//----------------
				float[] minMax=new float[]{this.highPrice,this.lowPrice};
	
				// highPrice and lowPrice come from the latest quote in setQuoteData, not from the
				// minute list.
				this.upperBound = minMax[0];
				this.lowerBound = minMax[1];
				//以昨收为中心上下对称
				this.priceStep=Math.max(Math.abs(this.upperBound-this.preClose),Math.abs(this.lowerBound-this.preClose));
				this.upperBound = this.preClose + this.priceStep;
				this.lowerBound = this.preClose - this.priceStep;
				
				
				//价格数据的Y轴坐标
				this.priceYs = new int[this.minuteDataList.size()];
				for (int i = 0; i < this.minuteDataList.size(); i++) {
					tmp = (StockDetail) this.minuteDataList.get(i);
					this.priceYs[i] = this.priceToY(tmp.getRatio());
				}	
				//计算均价
				ArrayList list = this.minuteDataList;
				if(list != null &&list.size()!=0){
					ArrayList tmp2=list;
					StockDetail data = null;
					double totalValue = 0.0;
					list = new ArrayList();
					for (int i=0; i<tmp2.size();i++) {
						data = (StockDetail)tmp2.get(i);	
						// Running mean of rounded prices: prices 10, 10.2 and 10.4 give averages
						// 10, 10.1 and 10.2.
						totalValue = DecimalUtil.roundTo(data.getRatio(),2)+totalValue;
						Double v = Double.valueOf(DecimalUtil.roundTo(totalValue/(i+1),2));
						list.add(v);
					}
				}	
				this.averageList=list;			
				//计算平均数坐标
				this.averageYs = new int[averageList.size()];
				for (int i = 0; i < averageList.size(); i++) {
					this.averageYs[i] = this.valueToY(
							((Double) averageList.get(i)).doubleValue(),
							(int) this.priceBottom, (int)this.chartTop, this.upperBound,
							this.lowerBound);
				}
				//计算附图指标坐标
				if(this.stock.getMarketType()==2){
					double[] threeN=this.computeHighLow();
					this.rangeMax=threeN[0];
					this.rangeMin=threeN[1];
					this.computeAuxY();
				}		
			}					
			// Order matters: drawGrid creates the paint that drawYAxisLabels reuses, and
			// drawSelectedInfo reads averageList and the coordinates computed above.
			this.drawGrid();
			this.drawYAxisLabels();
			// Market type 1 gets the index panel, type 2 the panel with the auxiliary line and
			// trade ticks, and any other type the stock panel with order book and ticks; each
			// panel drawer still checks viewType.
			if(this.stock != null){
				switch (this.stock.getMarketType()) {
				case 1:
					this.drawMinuteCurve();
					this.drawSelectedInfo();
					this.drawIndexLabels();
					break;
				case 2:
					this.drawMinuteCurve();
					this.drawSelectedInfo();
					this.drawDetailLabels();
					this.drawTradeTicks();
					break;
				default:
					this.drawMinuteCurve();
					this.drawSelectedInfo();
					this.drawQuoteLabels();
					this.drawOrderBook();
					this.drawTradeTicks();
					break;
				}
			}else{
				Log.d("MinuteDealView", "stock==null");
			}
		}
		else{
			if(this.canvas==null){
				Log.d("MinuteDealView", "mCanvas=null");
			}
			if(this.minuteDataList==null){
				Log.d("MinuteDealView", "minuteDataList=null");
			}
		}
	}
	/**
	 * 设置所选点的下标，-1表示取消选中
	 * 
	 * @param index
	 *            int 所选点的下标
	 */
	public final void setSelectedIndex(int index) {
		// Any index other than -1 turns the crosshair on, but only until the next drawChart.
		this.selectedIndex = index;
		if (this.selectedIndex != -1) {
			this.showCrosshair = true;
		} else {
			this.showCrosshair = false;
		}

	}
	/**
	 * 设置控件宽高
	 * @param width int 宽度
	 * @param height int 高度
	 */
	public final void setSize(int width, int height) {
		this.viewWidth = width;
		this.chartWidth=this.viewWidth*2/3;
		this.viewHeight = height;
		// Example: width 720 and 240 trading minutes give chartWidth 480 and xStep 480/239 ≈
		// 2.008. setStock must come first, so that totalMinutes is set.
		this.xStep = (float) this.chartWidth /  (this.totalMinutes-1);
		this.requestLayout();
	}
	/**
	 * 设置行情数据
	 * @param datas
	 */
	public final void setQuoteData(ArrayList datas) {
		// A null or empty list is ignored and leaves the previous state in place.
		if (datas == null || datas.size() == 0) {
			return;
		}
		this.rawDataList=datas;
		
		//取最后一条数据
		this.latestData = (PriceRecord)datas.get(datas.size()-1);
		if(this.stock.getMarketType()==2){
			this.preClose = this.latestData.getHighPrice();
		}else{
			this.preClose = this.latestData.getLowPrice();
		}
		this.highPrice = this.latestData.getMaxPrice();
		this.lowPrice = this.latestData.getMinPrice();
		this.openPrice = this.latestData.getBeginPrice();
		// An existing minute list gets the push merged in; otherwise a list is built first if
		// setRawMinuteList supplied rows while preClose was still unknown.
		if (this.minuteDataList != null) {
			this.updateLastMinute();
		}else if(this.rawMinuteList!=null){
			buildMinuteList();
			this.updateLastMinute();	
		}
		//行情标签
		this.valueTexts= new String[this.rowCount];
		this.valueColors = new int[this.rowCount];
		//跳过末尾成交额为0的数据
		int n=this.rawDataList.size()-1;
		PriceRecord record=null;
		do{
			record=(PriceRecord)this.rawDataList.get(n);
		}while(record.getTurnRate()==0 && --n!=-1);
		this.totalAmount=record.getAskPrice();
		// Each branch fills valueTexts and valueColors in the row order of the panel drawn for
		// that market type: drawIndexLabels for 1, drawDetailLabels for 2 and drawQuoteLabels
		// otherwise.
		if(this.stock.getMarketType()==1){		
			//今开
			valueColors[0]=this.priceColor(record.getBeginPrice());
			valueTexts[0]=FormatUtil.formatDecimalPlaces(record.getBeginPrice(),2);
			//最高
			valueColors[1]=this.priceColor(record.getMaxPrice());
			valueTexts[1]=FormatUtil.formatDecimalPlaces(record.getMaxPrice(),2);
			//最低
			valueColors[2]=this.priceColor(record.getMinPrice());
			valueTexts[2]=FormatUtil.formatDecimalPlaces(record.getMinPrice(),2);
			//昨收
			valueColors[3]=this.priceColor(this.preClose);
			valueTexts[3]=FormatUtil.formatDecimalPlaces(this.preClose,2);
			//总手
			valueColors[4]=Color.YELLOW;
			
			String  s = String.valueOf((int)record.getAskPrice());
			if(s.length() <= 4){
				s = new DecimalFormat("#0").format(record.getAskPrice());
			} else if(s.length() < 10){
				s = new DecimalFormat("#0").format(record.getAskPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(record.getAskPrice()/100000000.0)+"亿";
			}
			valueTexts[4]=s;
			//总额
			valueColors[5]=Color.YELLOW;
			// For type 1 the amount is in 万 below 9 integer digits and in 亿 from 9 on; for
			// example, 123456789 prints as 1亿.
			s = String.valueOf((int)record.getOpenPrice());
			if(s.length() < 9){
				s = new DecimalFormat("#0").format(record.getOpenPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(record.getOpenPrice()/100000000.0)+"亿";
			}
			valueTexts[5]=s;
			//量比
			valueColors[6]=Color.YELLOW;	
			valueTexts[6]="--";
			//振幅
			valueColors[7]=Color.YELLOW;
			// Amplitude is the high-low range as a percentage of preClose; high 10.5, low 9.9 and
			// preClose 10 give 6 before formatting.
			valueTexts[7]=FormatUtil.formatDecimal((record.getMaxPrice()-record.getMinPrice())*1E2F/this.preClose)+"%";
			//上涨
			valueColors[8]=Color.RED;		
			valueTexts[8]="--";
			//平盘
			valueColors[9]=Color.GREEN;
			valueTexts[9]="--";
			//下跌
			valueColors[10]=Color.YELLOW;
			valueTexts[10]="--";
			//换手
			valueColors[11]=Color.GREEN;
			valueTexts[11]="--";
			//内盘
			valueColors[12]=Color.RED;
			valueTexts[12]="--";
			//外盘
			valueColors[13]=Color.WHITE;
			valueTexts[13]="--";
		}else if(this.stock.getMarketType()==2){
			//卖价
			valueColors[1]=this.priceColor((float)record.getBuy1Price());
			valueTexts[1]=FormatUtil.formatDecimalPlaces(record.getBuy1Price(),this.priceDecimals);
			//卖量
			valueColors[0]=this.priceColor((float)record.getBuy1Price());
			valueTexts[0]=String.valueOf((int)record.getSell1Price());
			//买价
			valueColors[2]=this.priceColor((float)record.getSell6Price());
			valueTexts[2]=FormatUtil.formatDecimalPlaces(record.getSell6Price(),this.priceDecimals);
			//买量
			valueColors[3]=this.priceColor((float)record.getSell6Price());
			valueTexts[3]=String.valueOf((int)record.getPriceChange());
			//现手
			valueColors[4]=Color.YELLOW;
			// 现手 is the getPrevClose value, the same one used as a tick's volume.
			String s = String.valueOf((int)record.getPrevClose());
			valueTexts[4]=s;
			//总手
			valueColors[5]=Color.YELLOW;
			s = String.valueOf((int)record.getAskPrice());
			valueTexts[5]=s;
			//总额
			valueColors[6]=Color.YELLOW;
			 s = String.valueOf((int)record.getOpenPrice());
			if(s.length() < 10){
				s = new DecimalFormat("#0").format(record.getOpenPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(record.getOpenPrice()/100000000.0)+"亿";
			}
			valueTexts[6]=s;
			//持仓
			valueColors[7]=Color.WHITE;
			valueTexts[7]=String.valueOf((int)record.getClosePrice());
			//日增
			valueColors[8]=Color.WHITE;
			valueTexts[8]=String.valueOf((int)(record.getClosePrice()-this.prevVolume));
			//结算
			valueColors[9]=Color.WHITE;		
			valueTexts[9]=FormatUtil.formatDecimalPlaces(record.getTurnover(),this.priceDecimals);
			//昨结
			valueColors[10]=Color.WHITE;
			
			valueTexts[10]=FormatUtil.formatDecimalPlaces(record.getHighPrice(),this.priceDecimals);
		}else{
			//今开
			valueColors[0]=this.priceColor(record.getBeginPrice());
			valueTexts[0]=FormatUtil.formatDecimal(record.getBeginPrice());
			//最高
			valueColors[1]=this.priceColor(record.getMaxPrice());
			valueTexts[1]=FormatUtil.formatDecimal(record.getMaxPrice());
			//最低
			valueColors[2]=this.priceColor(record.getMinPrice());
			valueTexts[2]=FormatUtil.formatDecimal(record.getMinPrice());
			//昨收
			valueColors[3]=this.priceColor(this.preClose);
			valueTexts[3]=FormatUtil.formatDecimal(this.preClose);
			//总手
			valueColors[4]=Color.YELLOW;

			String s = String.valueOf((int)record.getAskPrice());
			if(s.length() <10){
				s = new DecimalFormat("#0").format(record.getAskPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(record.getAskPrice()/100000000.0)+"亿";
			}
			valueTexts[4]=s;
			//总额
			valueColors[5]=Color.YELLOW;
			s = String.valueOf((int)record.getOpenPrice());
			if(s.length() <10){
				s = new DecimalFormat("#0").format(record.getOpenPrice()/10000.0)+"万";
			}else{
				s = new DecimalFormat("#0").format(record.getOpenPrice()/100000000.0)+"亿";
			}
			valueTexts[5]=s;
			//涨停
			valueColors[6]=Color.RED;
			// The limit rows are preClose times 1.1 and times 0.9, each passed through
			// DecimalUtil.roundTo with 2 places.
			String tmp=FormatUtil.formatDecimal(DecimalUtil.roundTo(this.preClose*1.1,2));
			valueTexts[6]=tmp;
			//跌停
			valueColors[7]=Color.GREEN;
			tmp=FormatUtil.formatDecimal(DecimalUtil.roundTo(this.preClose*0.9,2));	
			valueTexts[7]=tmp;
			//量比
			valueColors[8]=Color.YELLOW;		
			valueTexts[8]="--";
			//振幅
			valueColors[9]=Color.YELLOW;
			
			valueTexts[9]=FormatUtil.formatDecimal((record.getMaxPrice()-record.getMinPrice())*1E2F/this.preClose)+"%";
			//内盘
			valueColors[10]=Color.GREEN;
			valueTexts[10]="--";
			//外盘
			valueColors[11]=Color.RED;
			valueTexts[11]="--";
			//市盈
			valueColors[12]=Color.WHITE;
			valueTexts[12]="--";
			//收益
			valueColors[13]=Color.WHITE;
			valueTexts[13]="--";
		} 
		//十档：[0]为价格，[1]为数量；0-4为卖五至卖一，5-9为买一至买五
		int[] sizeArrays={2,10};
		// Depth always comes from the newest record, even when the totals above came from an
		// earlier one.
		this.depthData=(float[][])Array.newInstance(float.class,sizeArrays);
		PriceRecord r=(PriceRecord) this.rawDataList.get(this.rawDataList.size()-1);
		// PriceRecord keeps the ask prices (sp) in buyN, the ask volumes (sv) in sellN, the bid
		// prices (bp) in sell6/priceChange/changePercent/amplitude/ratio and the bid volumes (bv)
		// behind getPriceChange..getBidPrice (see JsonParser.parseDetailedQuotes).
		this.depthData[0][0]=(float)DecimalUtil.roundTo(r.getBuy5Price(),2);
		this.depthData[0][1]=(float)DecimalUtil.roundTo(r.getBuy4Price(),2);
		this.depthData[0][2]=(float)DecimalUtil.roundTo(r.getBuy3Price(),2);
		this.depthData[0][3]=(float)DecimalUtil.roundTo(r.getBuy2Price(),2);
		this.depthData[0][4]=(float)DecimalUtil.roundTo(r.getBuy1Price(),2);
		this.depthData[0][5]=(float)DecimalUtil.roundTo(r.getSell6Price(),2);
		this.depthData[0][6]=(float)DecimalUtil.roundTo(r.getPriceChangeValue(),2);
		this.depthData[0][7]=(float)DecimalUtil.roundTo(r.getChangePercentValue(),2);
		this.depthData[0][8]=(float)DecimalUtil.roundTo(r.getAmplitudeValue(),2);
		this.depthData[0][9]=(float)DecimalUtil.roundTo(r.getRatioValue(),2);
		// Volumes are cast without rounding, and drawOrderBook draws them as integers.
		this.depthData[1][0]=(float)r.getSell5Price();
		this.depthData[1][1]=(float)r.getSell4Price();
		this.depthData[1][2]=(float)r.getSell3Price();
		this.depthData[1][3]=(float)r.getSell2Price();
		this.depthData[1][4]=(float)r.getSell1Price();
		this.depthData[1][5]=(float)r.getPriceChange();
		this.depthData[1][6]=(float)r.getChangePercent();
		this.depthData[1][7]=(float)r.getAmplitude();
		this.depthData[1][8]=(float)r.getRatio();
		this.depthData[1][9]=(float)r.getBidPrice();

		//成交明细
		this.buildTradeTicks();			
	}
	/**
	 * 设置当前股票
	 * @param stock StockInfo
	 */
	public final void setStock(StockInfo stock) {
		this.stock=stock;
		// Two decimals by default; codes starting with SFIF use 1 and codes starting with SFTF use
		// 3.
		this.priceDecimals=2;
		if(this.stock.getStockCode().startsWith("SFIF")){
			this.priceDecimals=1;
		}
		if(this.stock.getStockCode().startsWith("SFTF")){
			this.priceDecimals=3;
		}
		// Clearing the list makes the next setQuoteData or setRawMinuteList build a fresh one;
		// preClose and the quote fields stay as they are until the next setQuoteData.
		this.minuteDataList=null;
		// totalMinutes feeds xStep in setSize and the crosshair x, so setSize should be called
		// after this.
		this.totalMinutes = this.stock.getTotalTradingMinutes();
		this.timeLabels[0] = this.stock.getOpenTime();
		this.timeLabels[1] = this.stock.getCloseTime();
	
	}
	/**
	 * 设置控件绑定的价格栏
	 * @param bar
	 */
	public final void setPriceBar(MinDealPriceBar bar) {
		this.priceBar=bar;
		
	}
	/**
	 * 设置行情标签
	 * @param textViews
	 */
	public final void setTextViews(TextView[] textViews){
		this.textViews=textViews;
	}
	/**
	 * 当前选中点的X向坐标
	 * @return
	 */
	public final int getSelectedX() {
		// Returns 0 when nothing is selected, otherwise the crosshair x used by drawSelectedInfo;
		// a draw with minute data resets selectedIndex to -1, so afterwards this returns 0 until
		// setSelectedIndex is called again.
		return selectedIndex == -1 ? 0 :(int) (this.chartWidth * this.selectedIndex / this.totalMinutes) + 1;
	}
	/**
	 * 设置当前界面模式
	 * @param type int 行情/成交明细/买卖档
	 */
	public final void setViewType(int type) {
		this.viewType=type;
	}
	/**
	 * 设置原始分时数据
	 * @param list
	 */
	public final void setRawMinuteList(ArrayList list) {
		this.rawMinuteList = list;
		
			// A null list drops the minute list; a list that arrives before any quote is only
			// stored, and setQuoteData builds from it later.
			if (this.rawMinuteList == null) {
				this.minuteDataList = null;
			} else if(preClose!=-1){
				buildMinuteList();
				// If quotes arrived earlier, the newest push is merged into the freshly built
				// list.
				if(rawDataList != null){
					updateLastMinute();
				}
			}	
	}
	/**
	 * 图表宽度
	 * @return float
	 */
	public final float getChartWidth() {
		return chartWidth;
	}
	/**
	 * 更新标签末尾参考行情的最新价、涨跌额、涨跌幅及颜色
	 */
	public final void updateChangeInfo(ArrayList list){
		// Only the first record is read; a null list leaves the texts unchanged.
		if(list !=null){
			PriceRecord data = (PriceRecord)list.get(0);
			float change = 0;
			// A price whose integer part is -10000 counts as no price and gives a zero change.
			if ((int)data.getNewPrice()==-10000){
				change = 0;
			}else{
				// The change is percentChange of getNewPrice against getLowPrice, rounded to two
				// decimals.
				change = (float) DecimalUtil.roundTo(DecimalUtil.percentChange(data.getNewPrice(),
		    			data.getLowPrice()),2);
			}
			// A rounded change of exactly 0 shows -- in white as well.
			if(change==0){
				this.changeColor = Color.WHITE;
				this.changeAmountText = "--";
				this.lastPriceText = "--";
				this.changePercentText = "--";
			} else {
				if(change>0)
					this.changeColor = Color.RED;
				if(change<0)
					this.changeColor = Color.GREEN;
				
				// The amount is the new price minus the getLowPrice value, e.g. 50.5 for 3500.5
				// against 3450, formatted with two decimals; the last price uses one.
				this.changeAmountText = FormatUtil.formatDecimalPlaces(data.getNewPrice() - data.getLowPrice(),2);
				this.lastPriceText = FormatUtil.formatDecimalPlaces(data.getNewPrice(), 1);
				this.changePercentText = FormatUtil.formatDecimal(change)+"%";
			}
		}
	}
	/**
	 * 控件高度
	 * @return int
	 */
	public final int getViewHeight() {
		return viewHeight;
	}
	/**
	 * 控件最大总时间(分钟)
	 * @return int
	 */
	public final int getTotalMinutes() {
		return totalMinutes;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	} 
	/*
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		//重建绘图缓冲
		if (this.cacheBitmap == null || this.cacheBitmap.isRecycled()) {
			// A rebuilt buffer stays blank until drawChart paints it again.
			this.createBuffer();
		}		
		if (this.cacheBitmap != null) {
			// Draws the buffer at 0,0 with the shared paint, which is still null before the first
			// drawing step has run.
			canvas.drawBitmap(this.cacheBitmap, 0, 0, paint);
		}
		super.onDraw(canvas);
	}
	/*
	 * 测量控件大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		// The size comes from setSize rather than from the measure specs; setSize asks for a new
		// layout.
		this.setMeasuredDimension(viewWidth, viewHeight);
	}
}
