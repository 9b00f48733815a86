/*
 * Shows a daily K-line chart for the stock currently selected in AppState and lets the user pick a
 * bar by typing a year, month and day or by zooming. onResume requests about sizeMedium days of
 * daily history plus a realtime quote, each answered through its own Handler. mergeDayData waits
 * for the history to finish, folds the live quote into dayList as today's bar, and prepareChart
 * lays the bars out in the shared ChartState before signalling readyHandler, or errorHandler on
 * any failure. selectDateIndex and showSelectedDate convert between a yyyyMMdd string and
 * sharedData.selectedIndex, and requestTickData asks for forecast data for startDate.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.compute.KLineDataCompute2;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.ui.mline.SelectDateSurfaceView;
import org.valreno.client.util.ChartState;
import org.valreno.data.DailyQuote;
import org.valreno.data.NamedCode;
import org.valreno.data.BaseQuote;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;

public class SelectDateActivity extends Activity
{

	//定义的颜色
	public final static int[] colors={0xFFFFFFFF,0xFFFFFF00,0xFFFF00FD,0xFF00FF00};
	
	/**
	 * presetColors and presetValues refer to the same array objects as AppConfig.lineColors and
	 * AppConfig.maPeriods, so writing an element through either name changes both; presetValues is
	 * not final and can be reassigned.
	 */
	public final static int[] presetColors=AppConfig.lineColors;
	
	public static int[] presetValues=AppConfig.maPeriods;
	
	
	/**
	 * Codes covered by the current request: the single stock code from onResume, or that code plus
	 * defaultIndexCode for SFIF futures in requestTickData.
	 */
	String[] selectedCodes;
	Handler stockHandler = null;
	ArrayList dataList = null;
	StockInfo stockInfo;
	
	private Handler dayDataHandler = null;
	private Handler quoteHandler = null;
	
	/**
	 * Set to null in onDestroy, which is why onResume and mergeDayData test it before use.
	 */
	public ChartState sharedData = new ChartState(); // 共享数据
	
	Handler tickHandler = null;
	ArrayList cachedList = null;

    /**
     * Daily history bars as DailyQuote, oldest first; mergeDayData appends or replaces the last
     * element with today's live bar.
     */
    ArrayList dayList;
    /**
     * Live quote list; only element 0 is read, as a BaseQuote converted to a DailyQuote.
     */
    ArrayList dayDataList;
    /**
     * Date passed to requestTickData; empty until assigned.
     */
    String startDate = "";
    
    SelectDateSurfaceView surfaceView;
    
    ImageView zoomInButton;
    ImageView zoomOutButton;
    /**
     * Polled by mergeDayData, which proceeds only once this is true.
     */
    boolean dayDataFinished=false;
    
    /**
     * Index 0 is year, 1 month and 2 day, filled by showSelectedDate.
     */
    EditText dateEditTexts[];
    private LinearLayout selectPartLayout;
    private TitleBar titleBar;
    /**
     * Receives message 0 from prepareChart once sharedData holds laid-out chart data.
     */
    public Handler readyHandler = new SelectDateRefreshHandler(this);
    
    boolean ready=false;
    
	Handler loadHandler = new SelectDateHideHandler(this);
	Handler refreshHandler = new SelectDateViewHideHandler(this);
	/**
	 * Receives message 0 on each failure path in this class: no history, no live quote, or a wait
	 * timeout.
	 */
	Handler errorHandler = new SelectDateLoadingHandler(this);
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.selectdate_page);

    	AppState.titleBar.setPageType(PrefKeys.exRightsDateCode);
    	AppState.titleBar.setVisibility(View.VISIBLE);
	    AppState.bottomMenu.setVisibility(View.VISIBLE);
		if (AppState.mainView != null)
			AppState.mainView.setVisibility(View.GONE);	
		selectPartLayout = (LinearLayout) this.findViewById(R.id.select_part);
		Button confirmButton = (Button)this.findViewById(R.id.ok_btn);
		confirmButton.setOnClickListener(new SelectDateQueryListener(this));
		dateEditTexts=new EditText[3];
		dateEditTexts[0] = (EditText)this.findViewById(R.id.year_et);
		dateEditTexts[1] = (EditText)this.findViewById(R.id.month_et);
		dateEditTexts[2] = (EditText)this.findViewById(R.id.day_et);
		surfaceView = (SelectDateSurfaceView) this.findViewById(R.id.kview);
	    AppState.bottomMenu.setVisibility(View.VISIBLE);
		titleBar = AppState.titleBar;

	    titleBar.setArrowDownListener(new SelectDateCancelListener(this));
	    titleBar.setArrowUpListener(new SelectDateNoopListener(this));
	
		zoomInButton=(ImageView)this.findViewById(R.id.zoomIn);
		zoomOutButton=(ImageView)this.findViewById(R.id.zoomOut);	
		// zoomIn and zoomOut keep these two buttons' enabled states in step, so each one is
		// disabled only at its end of the zoom range.
		zoomInButton.setOnClickListener(new ConfirmClickListener(this));
		zoomOutButton.setOnClickListener(new SelectDateConfirmListener(this));
    	Log.d("SelectDateActivity", "SelectDateActivity:         intial view");
    }
    
    
    /**
     * Needs dayList filled; fills sharedData with screen size, visible-bar window and computed
     * values, then signals readyHandler.
     */
    final void prepareChart() {
    	if(dayList == null || dayList.size() == 0){
    		
    		errorHandler.sendEmptyMessage(0);

    		return;
    	}
    	
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// rowTotal takes the screen width and lastIndex the screen height in pixels.
    	sharedData.rowTotal = dm.widthPixels;
    	sharedData.lastIndex = dm.heightPixels;
  
        sharedData.points = dayList;
        sharedData.stepCount=dayList.size();
        
    	KLineDataCompute2 dataCompute;
    	// maxLength is the pixel width per bar here: a 480-pixel screen with maxLength 6 fits
    	// (480-20)/6 = 76 bars, clamped to the bar count.
    	sharedData.colTotal = (sharedData.rowTotal-20) / sharedData.maxLength;
        if(sharedData.colTotal > sharedData.stepCount)
        	sharedData.colTotal = sharedData.stepCount;
        // Index of the first visible bar: with 200 bars and 76 visible it is 124, so the window
        // shows the newest bars; it is 0 when all fit.
        sharedData.columnCount=sharedData.points.size()-sharedData.colTotal;
        dataCompute = new KLineDataCompute2(stockInfo ,dayList, null, sharedData.columnCount, true);
        dataCompute.calculate();
    	sharedData.minValue = dataCompute.getUpper();
        sharedData.scale = dataCompute.getLower();
        sharedData.maxValue = dataCompute.getScale();
        sharedData.matrix = dataCompute.computeMa();

        // For example maxLength 6 gives zoom 2.
        sharedData.zoom=sharedData.maxLength/2-1;
		// With no selection yet, the newest bar becomes selected.
		if(sharedData.selectedIndex == -1){
			sharedData.selectedIndex = sharedData.points.size()-1;
		}  
   
		readyHandler.sendEmptyMessage(0);   	
    }

    //按日期(yyyyMMdd)查找K线并设为当前选中项
    boolean selectDateIndex(String date) {
    	boolean found = false;
    	for (int i = 0; i < sharedData.points.size(); i++) {
    		// Dashes are removed and the first 8 characters kept, so a bar dated yyyy-MM-dd
    		// compares as yyyyMMdd; the first match wins, and with no match selectedIndex keeps
    		// its old value.
    		if (date.equals(((DailyQuote) sharedData.points.get(i)).getDate().replace("-", "").substring(0, 8))) {
    			found = true;
    			sharedData.selectedIndex = i;
    			break;
    		}
    	}
    	return found;
    }

    /**
     * Writes the selected bar's date into the three fields, treating selectedIndex -1 as the
     * newest bar; with no points nothing changes.
     */
    void showSelectedDate() {
    	Log.d("SelectDateActivity", "SelectDateActivity        sharedData.mIndex=" + sharedData.selectedIndex);
    	int index = sharedData.selectedIndex;
    	if (index == -1) {
    		index = sharedData.stepCount - 1;
    	}
    	if (sharedData.points != null && sharedData.points.size() != 0) {
    		if (index - 1 >= 0) {
    			((DailyQuote) sharedData.points.get(index - 1)).getNewPrice();
    		} else {
    			((DailyQuote) sharedData.points.get(index)).getLastDayPrice();
    		}
    		stockInfo.getMarketType();
    		// yyyy-MM-dd becomes yyyyMMdd, split as 4 year, 2 month and the remaining day digits.
    		String date = ((DailyQuote) sharedData.points.get(index)).getDate().substring(0, 10).replace("-", "");
    		dateEditTexts[0].setText(date.substring(0, 4));
    		dateEditTexts[1].setText(date.substring(4, 6));
    		dateEditTexts[2].setText(date.substring(6));
    	}
    }

    /**
     * Blocks its calling thread with sleeps while waiting, so it belongs off the UI thread.
     */
    void mergeDayData() {
    	if (dayDataList == null || dayDataList.size() == 0) {
    		errorHandler.sendEmptyMessage(0);
    		return;
    	}
    	if (dayDataList.get(0) == null) {
    		errorHandler.sendEmptyMessage(0);
    		return;
    	}
    	//等待日线数据加载完成，最多约10秒
    	int count = 0;
    	while (true) {
    		count++;
    		System.out.println("...........     count=" + count + "    isFinishedOfDayData=" + dayDataFinished);
    		// 100 polls at 100 ms each give about a 10-second limit before errorHandler is told.
    		if (count > 100) {
    			errorHandler.sendEmptyMessage(0);
    			return;
    		}
    		if (dayDataFinished) {
    			break;
    		}
    		try {
    			Thread.sleep(100L);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    	// A quote whose close equals noValue is not merged, and the chart is built from the
    	// history alone.
    	if (dayDataList != null && dayDataList.size() != 0
    			&& ((BaseQuote) dayDataList.get(0)).toDailyQuote().getNewPrice() != AppConfig.noValue
    			&& dayList != null) {
    		// A live bar with the same day as the newest history bar replaces it; a new day is
    		// appended.
    		if (dayList.size() != 0) {
    			DailyQuote lastBar = (DailyQuote) dayList.get(dayList.size() - 1);
    			DailyQuote todayBar = ((BaseQuote) dayDataList.get(0)).toDailyQuote();
    			String date1 = lastBar.getDate().substring(0, 10).replace("-", "");
    			String date2 = todayBar.getDate().substring(0, 10).replace("-", "");
    			Log.d("SelectDateActivity", "date1=" + date1 + "      date2=" + date2);
    			if (date1.equals(date2)) {
    				dayList.remove(dayList.size() - 1);
    				dayList.add(todayBar);
    			} else {
    				dayList.add(todayBar);
    			}
    		} else {
    			DailyQuote todayBar = ((BaseQuote) dayDataList.get(0)).toDailyQuote();
    			dayList.add(todayBar);
    		}
    	}
    	// prepareChart selects the newest bar and signals readiness; the selection is then reset
    	// to -1, which showSelectedDate maps back to the newest bar.
    	prepareChart();
    	if (sharedData != null) {
    		sharedData.selectedIndex = -1;
    	}
    }

    /**
     * Checks only hour and minute, not weekday: type 2 counts as open up to 15:15 inclusive, type
     * 3 up to 15:01, and every other type always as closed.
     */
    boolean isMarketClosed() {
    	boolean closed;
    	if (stockInfo.getMarketType() == 2) {
    		Calendar now = Calendar.getInstance();
    		if (now.get(Calendar.HOUR_OF_DAY) < 15 || now.get(Calendar.HOUR_OF_DAY) == 15 && now.get(Calendar.MINUTE) <= 15) {
    			closed = false;
    		} else {
    			closed = true;
    		}
    	} else {
    		closed = true;
    	}
    	// Type 3 starts from closed = true via the else branch above, so only this time test can
    	// make it open: 15:01 is open, 15:02 closed.
    	if (stockInfo.getMarketType() == 3) {
    		Calendar now = Calendar.getInstance();
    		if (now.get(Calendar.HOUR_OF_DAY) < 15 || now.get(Calendar.HOUR_OF_DAY) == 15 && now.get(Calendar.MINUTE) <= 1) {
    			closed = false;
    		}
    	}
    	return closed;
    }

    /**
     * Chooses the request by market type and code; every reply goes to tickHandler.
     */
    void requestTickData() {
    	String date = startDate;
    	if (stockInfo.getMarketType() == 2) {
    		// Codes starting with SFIF are requested together with defaultIndexCode. Type 2 codes
    		// matching neither prefix send no request.
    		if (stockInfo.getStockCode().startsWith("SFIF")) {
    			RequestBuilder.requestIFForecastData(AppState.currentMarket,
    					stockInfo.getStockCode() + "--" + AppConfig.defaultIndexCode, date, tickHandler);
    			selectedCodes = new String[] { stockInfo.getStockCode(), AppConfig.defaultIndexCode };
    		}
    		if (stockInfo.getStockCode().startsWith("SFTF")) {
    			RequestBuilder.requestIFForecastData(AppState.currentMarket, stockInfo.getStockCode(), date, tickHandler);
    			selectedCodes = new String[] { stockInfo.getStockCode() };
    		}
    	} else if (!stockInfo.getStockCode().equalsIgnoreCase("SZ399300") && !stockInfo.getStockCode().equalsIgnoreCase("SH000300")) {
    		RequestBuilder.requestForecastData(AppState.currentMarket, stockInfo.getStockCode(), date, tickHandler);
    	} else {
    		RequestBuilder.requestIFForecastData(AppState.currentMarket, stockInfo.getStockCode(), date, tickHandler);
    	}
    }

    /**
     * Narrows bars by 2 pixels down to a floor of 2, clearing the selection; returns true only
     * when maxLength changed.
     */
    protected final boolean zoomOut(){
		zoomInButton.setEnabled(true);

		if(sharedData.points==null||sharedData.points.size()==0){
			return false;
		}
		
		
		sharedData.selectedIndex=-1;
		// Starting from an even maxLength, the value stays even between 2 and 14, e.g. 4 becomes 2
		// and disables this button.
		if(sharedData.maxLength>2)
		{
			sharedData.maxLength-=2;
			if(sharedData.maxLength<=2)
				zoomOutButton.setEnabled(false);
			return true;
		}
		else
			return false;
    }

    /**
     * Widens bars by 2 pixels up to 14, clearing the selection; returns true only when maxLength
     * changed, e.g. 12 becomes 14 and disables this button.
     */
    protected final boolean zoomIn(){
		zoomOutButton.setEnabled(true);

		if(sharedData.points==null||sharedData.points.size()==0){
			return false;
		}
		
		sharedData.selectedIndex=-1;
		if(sharedData.maxLength<14)
		{
			sharedData.maxLength+=2;
			if(sharedData.maxLength>=14)
				zoomInButton.setEnabled(false);
			return true;
		}
		else
			return false;
    }
	
    /**
     * Drops references to the data, handlers and view so they can be collected; code running
     * afterwards sees null fields.
     */
    @Override
	protected void onDestroy() {
    	Log.d("SelectDateActivity","onStop.......................");
		stockHandler = null;
		dataList =null;
		stockInfo = null;
		dayDataHandler = null;
		quoteHandler=null;
		sharedData = null;
		tickHandler =null;
		cachedList =null;
		dayList=null;
		surfaceView = null;
		super.onDestroy();
		System.gc();
    }
    
    /**
     * Rebuilds stock state from the current selection on every resume, so returning to the page
     * reloads data for whichever stock is current.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	
		// sharedData.market is taken from this object, so it is rebuilt before the null check on
		// sharedData below.
		NamedCode d=AppState.stockSetManager.getCurrent();
		stockInfo=new StockInfo(d.getCode(),d.getName());
		Log.d("SelectDateActivity","init_about_stock:                   index="+AppState.stockSetManager.getIndex());
		Log.d("SelectDateActivity","init_about_stock:                   stock="+stockInfo.getStockCode());
		selectedCodes = new String[] { stockInfo.getStockCode() };
	    this.titleBar.setTitleText(stockInfo.getStockName() + "-复盘");
	    
		if(sharedData != null){
			sharedData.market = stockInfo;
			sharedData.selectedIndex=-1;
		}
		Log.d("SelectDateActivity","SelectDateActivitycurrent : code=" + stockInfo.getStockCode() + "   type="
				+ stockInfo.getMarketType());

		this.dayDataHandler = new SelectDateDataHandler(this);
		this.quoteHandler = new SelectDateHandler(this);

		String fromdt="";
		String enddt="";
		
		
		this.stockHandler=new MinuteDataHandler(this);

		this.tickHandler = new ForecastDataHandler(this);
		AppState.loadingView.show();
		AppState.loadingView.show();
	    
	    int requestDays = AppConfig.sizeMedium;
	    Calendar c1 =Calendar.getInstance();
        // The history window is the last sizeMedium calendar days up to today. The live quote
        // requested next supplies today's bar.
        c1.add(Calendar.DAY_OF_YEAR, requestDays * -1);
        fromdt = DateUtil.formatDate(c1);
        enddt = DateUtil.formatDate(Calendar.getInstance());
		// The history and realtime requests run together; their replies arrive through
		// dayDataHandler and quoteHandler.
		RequestBuilder.requestMinuteData(AppState.currentMarket,stockInfo.getStockCode(), "day", fromdt, enddt, this.dayDataHandler);	
		RequestBuilder.requestRealtimeData(AppState.currentMarket,stockInfo.getStockCode(), this.quoteHandler);
		Log.d("SelectDateActivity" , "start thread ok!");
		
    }
    
    /**
     * Only logs and requests garbage collection before the default pause handling.
     */
    @Override
	protected void onPause() {
		Log.d("SelectDateActivity","SelectDateActivity:       OnPause........");
		System.gc();
		super.onPause();
	}
    /**
     * Only logs and requests garbage collection after the default stop handling.
     */
    @Override
    protected void onStop()
    {
    	Log.d("SelectDateActivity","onStop.......................");
    	super.onStop();
    	System.gc();
    }
    
}
