/*
 * Shows the list of stock indexes. It loads every index from StockIndexes and builds placeholder
 * rows, as many as fit the table's height. It binds those rows through PartRowAdapter and requests
 * realtime quotes for the current window of codes. onCreate also posts a "SeasonSumData" request,
 * whose reply goes to responseHandler; showSeasonSums displays the four season totals. The
 * handlers, listeners and timer task are separate classes built with this activity and reach its
 * package-private fields. scheduleRefresh arms a one-shot refresh 10 seconds out, onPause cancels
 * the timer and task, and onResume re-arms them once needsRefresh has been set.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.data.BaseQuote;
import org.valreno.data.NamedCode;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.StockIndexes;
import org.valreno.client.ui.slist.ArcImageView;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.util.HttpRequest;

public class IndexListActivity extends Activity {

	LayoutInflater inflater;
	private PartRowAdapter listAdapter;
	public ArcImageView arcView;
	private LinearLayout seasonLayout;
	/**
	 * stockList holds NamedCode items and rowList holds BaseQuote items, as the casts and adds
	 * below show.
	 */
	ArrayList stockList = null;
	ArrayList rowList = null;
	/**
	 * The four season totals, in the order spring, summer, autumn, winter; onDestroy sets this to
	 * null.
	 */
	int[] seasonSums = new int[4];
	String logTag = "IndexListActivity";
	/**
	 * Start of the window of codes that requestQuotes and buildRequestList send; pageSize is the
	 * window length.
	 */
	int firstIndex = 0;
	private int totalCount = 0; 
	int pageSize = AppConfig.maxStockCountDefault;
	int headerColumns = 8;
	Button buttons[] = new Button[5];
	TextView[] seasonSumViews;
	TableView tableView ; 
	/**
	 * Sort code per header column; a negative code makes that header unclickable in initHeaders.
	 * Only the first eight entries are read there.
	 */
	private byte[] columnSortCodes = {4, 1, 16, 5, 21, 22, 7, 8, -1};	
	private TextView[] headerViews = new TextView[8];
	boolean[] sortStates = new boolean[5];
	private ImageView[] sortArrows = new ImageView[8];
	private LinearLayout[] headerLayouts = new LinearLayout[8];
	int pendingSort;
	String[] headerTitles = {"最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };
	public IndexListActivity() {
		super();  
	}
	 /**
	  * Set by scheduleRefresh and never cleared in the code shown, so every later onResume re-arms
	  * the refresh.
	  */
	 boolean needsRefresh = false;
	 
	
	/**
	 * Each handler is built with a reference to this activity.
	 */
	final Handler responseHandler = new IndexListStockHandler(this);
	final Handler dataHandler = new IndexListDataHandler(this);
	
	/** Red when the first value is higher, white when equal, green when lower. */
	static int getCompareColor(float value, float base){
		// A NaN value fails both comparisons and gets the green result.
		return value > base ? -65536 : value == base ? -1 : -16711936;
	}
	
	static void mark(){
	}
	
	/** 请求行情数据 */
	final void requestQuotes(){ 
		loadHandler.sendEmptyMessage(0);
		StringBuffer stockIds = new StringBuffer();
		// Takes codes from firstIndex, at most pageSize of them, and stops at the end of the list.
		// They are joined with "--", so codes A, B and C give "A--B--C". An empty window sends an
		// empty string.
		for(int i = firstIndex; i-firstIndex < pageSize && i<stockList.size(); i++){   
			if (i != firstIndex)
				stockIds.append("--");
			stockIds.append( ((NamedCode)stockList.get(i)).getCode() );
		}
		/** 直接查询 */
		RequestBuilder.requestRealtimeData(AppState.currentMarket,  stockIds.toString(), dataHandler);
	}
	
	/** 构造用于盘面列表的行 */
	private void buildRows(){
		int rowHeight = (int)this.getResources().getDimension(R.dimen.list_row_height);
		// e.g. a 600 px table with 40 px rows gives 15 rows. A height of 0 leaves rowList empty.
		int rowcount = tableView.getHeight() / rowHeight;
		rowList= new ArrayList(); 
		for (int i=firstIndex;i-firstIndex<rowcount && i<stockList.size();i++){
			NamedCode nc = (NamedCode)stockList.get(i);
			BaseQuote bq = new BaseQuote();
			bq.setCode(nc.getCode());
			bq.setName(nc.getName());
			// Each row starts with only its code and name set, and every numeric field at
			// AppConfig.noValue.
			bq.setAmount(AppConfig.noValue);
			bq.setBeginPrice(AppConfig.noValue);
			bq.setLowLimit(AppConfig.noValue);
			bq.setHighLimit(AppConfig.noValue);
			bq.setLastDayPrice(AppConfig.noValue);
			bq.setMaxPrice(AppConfig.noValue);
			bq.setMinPrice(AppConfig.noValue);
			bq.setNewPrice(AppConfig.noValue);
			bq.setVolume(AppConfig.noValue);
			rowList.add(bq);
		}
	}
	
    private void initHeaders(){
		    	//header buttons
				int[] headerLayoutIds = new int[headerColumns];
				// The three id arrays are parallel: index i gives column i's layout, title view
				// and sort arrow.
				headerLayoutIds[0] = R.id.headerlayout1;
				headerLayoutIds[1] = R.id.headerlayout2;
				headerLayoutIds[2] = R.id.headerlayout3;
				headerLayoutIds[3] = R.id.headerlayout4;
				headerLayoutIds[4] = R.id.headerlayout5;
				headerLayoutIds[5] = R.id.headerlayout6;
				headerLayoutIds[6] = R.id.headerlayout7;
				headerLayoutIds[7] = R.id.headerlayout8;

				
				int[] headerViewIds = new int[headerColumns];
				headerViewIds[0] = R.id.headview1;
				headerViewIds[1] = R.id.headview2;
				headerViewIds[2] = R.id.headview3;
				headerViewIds[3] = R.id.headview4;
				headerViewIds[4] = R.id.headview5;
				headerViewIds[5] = R.id.headview6;
				headerViewIds[6] = R.id.headview7;
				headerViewIds[7] = R.id.headview8;
	
				int[] sortArrowIds = new int[headerColumns];
				sortArrowIds[0] = R.id.sortarrow1;
				sortArrowIds[1] = R.id.sortarrow2;
				sortArrowIds[2] = R.id.sortarrow3;
				sortArrowIds[3] = R.id.sortarrow4;
				sortArrowIds[4] = R.id.sortarrow5;
				sortArrowIds[5] = R.id.sortarrow6;
				sortArrowIds[6] = R.id.sortarrow7;
				sortArrowIds[7] = R.id.sortarrow8;
		       
				for (int i=0;i<headerLayouts.length;i++){
					headerLayouts[i] = (LinearLayout)findViewById(headerLayoutIds[i]);
					headerViews[i] = (TextView)findViewById(headerViewIds[i]);
					sortArrows[i] = (ImageView)findViewById(sortArrowIds[i]);
					// Every sort arrow starts hidden, so at first no column shows as sorted.
					sortArrows[i].setVisibility(View.GONE);
					if (columnSortCodes[i] < 0)
						headerLayouts[i].setClickable(false);
					headerViews[i].setText(headerTitles[i]);
				}
				
    }
    
	void showSeasonSums(){
		// After onDestroy sets seasonSums to null, this method does nothing.
		if (seasonSums != null){
			seasonSumViews = new TextView[4];
			seasonSumViews[0] = (TextView)findViewById(R.id.spring_sum);
			seasonSumViews[0].setText(String.valueOf(seasonSums[0]));
			((TextView)findViewById(R.id.spring)).setTextColor(AppConfig.barColors[0]);
			seasonSumViews[0].setTextColor(AppConfig.barColors[0]);
			seasonSumViews[1] = (TextView)findViewById(R.id.summer_sum);
			seasonSumViews[1].setText(String.valueOf(seasonSums[1]));
			((TextView)findViewById(R.id.summer)).setTextColor(AppConfig.barColors[1]);
			seasonSumViews[1].setTextColor(AppConfig.barColors[1]);
			seasonSumViews[2] = (TextView)findViewById(R.id.autumn_sum);
			seasonSumViews[2].setText(String.valueOf(seasonSums[2]));
			((TextView)findViewById(R.id.autumn)).setTextColor(AppConfig.barColors[2]);
			seasonSumViews[2].setTextColor(AppConfig.barColors[2]);
			seasonSumViews[3] = (TextView)findViewById(R.id.winter_sum);
			seasonSumViews[3].setText(String.valueOf(seasonSums[3]));
			((TextView)findViewById(R.id.winter)).setTextColor(AppConfig.barColors[3]);
			seasonSumViews[3].setTextColor(AppConfig.barColors[3]);
			for (int i=0;i<seasonSums.length;i++){
				seasonSumViews[i].setText(String.valueOf(seasonSums[i]));
			}
		}
	}
 

	/**
	 * Listeners and handlers are field initializers, so they exist before onCreate runs.
	 */
	View.OnClickListener headerClickListener = new IndexListButtonClickListener(this);

	private TableEventListener tableListener = new IndexListItemSelectListener(this);
			
	
	
	
	Handler loadHandler = new IndexListRefreshHandler(this);

	

	
	Handler emptyHandler = new IndexListResetHandler(this);
	
	
	Timer refreshTimer;
	TimerTask refreshTask;
	
	 void scheduleRefresh(){
		// Cancelling the previous task leaves at most one refresh pending from this method.
		if (refreshTask != null)
			refreshTask.cancel();
		
		// onPause sets the timer to null, so a new one is made here after a pause.
		if (refreshTimer == null)
			refreshTimer = new Timer();
		
		refreshTask = new IndexListRefreshTimerTask(this);
 
		// One-shot delay of 1000 * 10 = 10,000 ms; it does not repeat on its own.
		refreshTimer.schedule(refreshTask, 1000 * 10);
		needsRefresh = true;
	} 
	 
	/**
	 * Copies the code and name into new NamedCode objects, over the same window requestQuotes
	 * uses.
	 */
	ArrayList buildRequestList(){
		ArrayList list = new ArrayList();
		for (int i = firstIndex; i-firstIndex < pageSize && i<stockList.size(); i++){
			NamedCode nc = new NamedCode();
			nc.setCode(((NamedCode)stockList.get(i)).getCode());
			nc.setName(((NamedCode)stockList.get(i)).getName());
			list.add(nc);
		}
		return list;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        // Android requires window features to be requested before setContentView; asking
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stockindex_list);
		
		HSStockActivityGroup.selectTab(0);
		
		// These shared AppState views are changed for this screen: the bottom menu is hidden and
		// the main view shown.
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.mainView.setVisibility(View.VISIBLE);
		
		AppState.titleBar.setPageType(PrefKeys.quoteListCode);
		AppState.titleBar.setTitleText("  沪深A股指数  ");
		
		inflater = LayoutInflater.from(this);
		arcView = (ArcImageView)findViewById(R.id.arcView);  
		this.seasonLayout = (LinearLayout)findViewById(R.id.season_layout);  
		
		tableView = (TableView)findViewById(R.id.listview);
		Paint paint = new Paint();
		paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

		tableView.addLeftHeader();
		tableView.addRightHeader(R.layout.right_sort_header);

		tableView.setColumnIndex(pageSize);
		tableView.setOnItemClickListener(tableListener);
		
		 
	        
            // Multiplying before the integer division keeps precision; e.g. cover width 300 gives
            // 8 * 300 / 3 = 800.
            tableView.setRightHeaderWidth(headerColumns * tableView.getCoverWidth() / 3);
            
		tableView.setOnScrollCallback(new IndexListNoopListener(this));
		
		// Starts with a fresh timer and no pending task.
		refreshTimer = new Timer();
		refreshTask = null;
		
		loadHandler.sendEmptyMessage(0);
		
		
		stockList = StockIndexes.getAllIndexes();
		// With no indexes, only emptyHandler is signalled; no rows, adapter or quote request are
		// made, so listAdapter stays null.
		if (stockList == null || stockList.size() == 0){
			emptyHandler.sendEmptyMessage(0);
		}
		else{
			totalCount = stockList.size();
			firstIndex = 0;
			 
			AppState.stockSetManager.setItems(stockList);
			buildRows();
			// The redraw task is posted to the table view's message queue and runs after the
			// current work.
			tableView.post(new IndexListRedrawTask(this));

			listAdapter = new PartRowAdapter(this, rowList);
			tableView.setData(listAdapter);
			requestQuotes(); 
		}

		String market = AppState.currentMarket;
		String degistStr = RequestBuilder.computeDigest(null, AppState.userFlag);
		// The first row holds the parameter names and the second their values, matched by
		// position.
		String[][] reqParams = new String[][]{
				{"Degist", "DeviceId", "ReqType", "Market"}, 
				{degistStr, AppState.userFlag, "SeasonSumData", market}};   
		
		HttpRequest.post(AppConfig.serviceUrl, reqParams, responseHandler);
		
		seasonLayout.setVisibility(View.VISIBLE);
		
		// initHeaders runs after setContentView, so its findViewById calls can find the header
		// views.
		initHeaders();
		
    }
    
    
    @Override
    public void onDestroy() {
    	Log.d(logTag, logTag + ":       onDestroy..............");
    	// Sets the fields to null; showSeasonSums, for one, then does nothing.
    	this.stockList = null;
    	rowList = null;
    	seasonSums = null;
    	buttons = null;
    	headerViews = null;
    	arcView = null;
    	sortStates = null;
    	listAdapter = null;
    	tableView = null;
    	sortArrows = null;
    	headerLayouts = null;
    	seasonLayout = null;
    	seasonSumViews = null;
		System.gc();
    	super.onDestroy();
    }
    
    @Override
    public void onPause() {
    	if (this.refreshTimer != null){
    		// A cancelled Timer cannot schedule again, so it is set to null and scheduleRefresh
    		// makes a new one.
    		refreshTimer.cancel();
    		refreshTimer = null;
    	}
    	if (refreshTask != null){
    		refreshTask.cancel();
    		refreshTask = null;
    	}
    	
    	Log.d(logTag, "        onPause.................");
    	super.onPause();
    }

    @Override
	protected void onResume() {
	  Log.d(logTag, "onResume.......");
      // Re-arms the 10-second refresh after a pause cancelled it.
      if (needsRefresh){
    	  scheduleRefresh();
      }

      super.onResume();
	}
    
  
    @Override
	protected void onStop() {
    	Log.d(logTag, "        onStop.................");
    	System.gc();
	super.onStop();
	}
   
   
}
