/*
 * Shows a paged quote table for a list of stock codes and keeps it refreshed. onCreate builds the
 * table and its eight headers, then sends a request chosen by market: a season fund list picked by
 * the menu index, or the futures contract list. Results come back through the handler and listener
 * objects bound to this activity. loadStockList fills the current page with placeholder quotes,
 * installs a new adapter and calls refreshQuotes, which requests real-time data for that page's
 * codes. pageStart, pageSize and stockList define the page window shared by refreshQuotes,
 * loadStockList, copyPageStocks and updatePaging. scheduleRefresh runs a one-shot task after 10
 * seconds, and onPause and onResume stop and restart it.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.util.HttpRequest;
import org.valreno.data.NamedCode;
import org.valreno.data.ExtendedQuote;

/**
 * 股票列表
 * 
 */
public class StockListActivity extends Activity {

    // 菜单
    private int selectedMenu;
    AlertDialog alertDialog;

    AdapterView.OnItemClickListener itemClickListener;

    TableView tableView;

    String[] headerTitles = { "最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };
    /**
     * Full list of NamedCode entries; each page is a window of at most pageSize entries starting
     * at pageStart.
     */
    ArrayList stockList = null;

    private int columnCount = 8;

    View.OnClickListener clickListener;

    Button searchButton;
    EditText searchInput;

    String searchKey = "";

    LayoutInflater inflater;

    StockListAdapter2 stockAdapter;
    /** 是否延时重复 */
    boolean repeatFlag = false;

    Handler reloadHandler = new StockListSyncHandler(this);

    Handler emptyHandler = new StockListUpdateHandler(this);

    final Handler poolHandler = new StockListDataHandler(this);

    final Handler seasonHandler = new StockListResultHandler(this);

    final Handler quoteHandler = new StockListReloadHandler(this);

    final Handler quoteResultHandler = new StockListSortHandler(this);

    Handler listDataHandler = new StockListRenderHandler(this);

    private TableEventListener sortListener = new StockListOpenListener(this);

    private StockListScrollListener scrollListener = new StockListScrollListener(this, (byte) 0);

    boolean loading = false;

    /**
     * Set equal to pageStart whenever the window is moved to AppState.currentPeriodIndex.
     */
    int pageOffset = 0;

    int pageStart = 0;

    int pageSize = 20;

    /**
     * Size of stockList at the last loadStockList; updatePaging compares the page end against it.
     */
    int totalCount = 0;

    /**
     * ExtendedQuote rows for the current page only, starting as placeholders built in
     * loadStockList.
     */
    ArrayList pageItems = new ArrayList();

    /**
     * The three arrays are indexed by column 0 to 7 and filled together in bindHeaders, so they
     * must keep columnCount entries to match headerTitles.
     */
    private LinearLayout headerLayouts[] = new LinearLayout[columnCount];

    private TextView headerViews[] = new TextView[columnCount];

    private ImageView sortArrows[] = new ImageView[columnCount];

    /**
     * A Timer cannot be reused after cancel(), so onPause discards it and scheduleRefresh creates
     * a new one when it is null.
     */
    Timer timer = new Timer();

    TimerTask refreshTask = null;

    /**
     * 涨为红色，平为白色，跌为绿色
     */
    static int compareColor(float current, float base) {
        // Rising values are red, unchanged white and falling green; NaN fails both comparisons and
        // so shows green.
        return current > base ? Color.RED : current == base ? Color.WHITE : Color.GREEN;
    }

    /**
     * 自选股列表刷新
     */
    final void refreshQuotes() {
        // Sent before the request goes out, so this handler runs ahead of the quote results on the
        // activity's looper.
        reloadHandler.sendEmptyMessage(0);
        StringBuffer codes = new StringBuffer();

        if (AppState.currentPeriodIndex != -1) {
            // Moves the window to the block before the one holding currentPeriodIndex; e.g. with a
            // limit of 20 and index 45, 45/20 = 2, minus 1 is 1, so pageStart = 20; index 10 gives
            // -20, which the next line clamps to 0.
            pageStart = (AppState.currentPeriodIndex / AppConfig.maxStockCountLimit - 1) * AppConfig.maxStockCountLimit;
            if (pageStart < 0) pageStart = 0;
            pageOffset = pageStart;
        }

        // Takes at most pageSize codes and stops at the list end; e.g. 45 stocks with pageStart 40
        // give only 5 codes, joined as "A--B--C".
        for (int i = pageStart; (i - pageStart < pageSize && i < stockList.size()); i++) {
            if (i != pageStart) codes.append("--");
            codes.append(((NamedCode) stockList.get(i)).getCode());
        }

        // Results go to quoteResultHandler, not the handler that started the load.
        RequestBuilder.requestSelfStockRtData(AppState.currentMarket, codes.toString(), quoteResultHandler);
    }

    /**
     * 基金周期请求
     * 
     * @param season
     */
    private void loadSeasonFunds(int season) {
        String market = AppState.currentMarket;
        Handler handler = this.seasonHandler;
        String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
        // The two rows are parallel arrays: row one holds parameter names and row two the values
        // at the same positions, so both must keep the same length and order.
        String[][] params = { { "Degist", "DeviceId", "ReqType", "Market", "Season" },
                { digest, AppState.userFlag, "SeasonFundSync", market, String.valueOf(season) } };
        HttpRequest.post(AppConfig.serviceUrl, params, handler);
    }

    final void scheduleRefresh() {
        // Cancelling the pending task first keeps at most one refresh queued.
        if (refreshTask != null) refreshTask.cancel();
        if (timer == null) timer = new Timer();

        refreshTask = new StockListRefreshTask(this);
        // One-shot delay of 10 000 ms; setting repeatFlag lets onResume schedule it again after a
        // pause.
        timer.schedule(refreshTask, 10 * 1000);
        repeatFlag = true;
    }

    /**
     * 用占位行填充当前页并请求行情
     */
    static void loadStockList(StockListActivity activity) {
        // An empty or null list skips the table and only signals emptyHandler.
        if (activity.stockList != null && activity.stockList.size() != 0) {
            AppState.stockSetManager.setItems(activity.stockList);
            activity.totalCount = activity.stockList.size();
            activity.pageItems = new ArrayList();
            // Same window rule as refreshQuotes, so the placeholders and the quote request cover
            // the same codes.
            if (AppState.currentPeriodIndex != -1) {
                activity.pageStart = (AppState.currentPeriodIndex / AppConfig.maxStockCountLimit - 1) * AppConfig.maxStockCountLimit;
                if (activity.pageStart < 0) activity.pageStart = 0;
                activity.pageOffset = activity.pageStart;
            }
            for (int i = activity.pageStart; (i - activity.pageStart < activity.pageSize && i < activity.stockList.size()); i++) {
                NamedCode stock = (NamedCode) activity.stockList.get(i);
                ExtendedQuote quote = new ExtendedQuote();
                quote.setCode(stock.getCode());
                quote.setName(stock.getName());
                // Every numeric field starts as AppConfig.noValue so the row can be drawn before
                // real quotes arrive.
                quote.setAmount((double) AppConfig.noValue);
                quote.setBeginPrice(AppConfig.noValue);
                quote.setLowLimit(AppConfig.noValue);
                quote.setHighLimit(AppConfig.noValue);
                quote.setLastDayPrice(AppConfig.noValue);
                quote.setMaxPrice(AppConfig.noValue);
                quote.setMinPrice(AppConfig.noValue);
                quote.setNewPrice((float) AppConfig.noValue);
                quote.setVolume((double) AppConfig.noValue);
                activity.pageItems.add(quote);
            }
            activity.tableView.post(new StockListLayoutRunnable(activity));
            // A new adapter is built on every load, so views keep no rows from an earlier list.
            activity.stockAdapter = new StockListAdapter2(activity, activity.pageItems);
            activity.tableView.setData(activity.stockAdapter);
            activity.refreshQuotes();
        } else {
            activity.emptyHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Passes the list as Message.obj; the handler was made with the activity, so the list is
     * handled on that handler's looper, not on the caller's thread.
     */
    static void postListData(StockListActivity activity, ArrayList list) {
        Message message = new Message();
        message.obj = list;
        activity.listDataHandler.sendMessage(message);
    }

    /**
     * 复制当前页的股票代码和名称
     */
    static ArrayList copyPageStocks(StockListActivity activity) {
        // Builds new NamedCode copies of code and name over the same window as refreshQuotes, so
        // the caller does not share entries with stockList.
        ArrayList list = new ArrayList();
        for (int i = activity.pageStart; (i - activity.pageStart < activity.pageSize && i < activity.stockList.size()); i++) {
            NamedCode stock = new NamedCode();
            stock.setCode(((NamedCode) activity.stockList.get(i)).getCode());
            stock.setName(((NamedCode) activity.stockList.get(i)).getName());
            list.add(stock);
        }
        return list;
    }

    /**
     * 
     * 绑定表头
     */
    private void bindHeaders() {

        int resIdLayouts[] = new int[columnCount];
        resIdLayouts[0] = R.id.headerlayout1;
        resIdLayouts[1] = R.id.headerlayout2;
        resIdLayouts[2] = R.id.headerlayout3;
        resIdLayouts[3] = R.id.headerlayout4;
        resIdLayouts[4] = R.id.headerlayout5;
        resIdLayouts[5] = R.id.headerlayout6;
        resIdLayouts[6] = R.id.headerlayout7;
        resIdLayouts[7] = R.id.headerlayout8;

        int resIdHeadViews[] = new int[columnCount];
        resIdHeadViews[0] = R.id.headview1;
        resIdHeadViews[1] = R.id.headview2;
        resIdHeadViews[2] = R.id.headview3;
        resIdHeadViews[3] = R.id.headview4;
        resIdHeadViews[4] = R.id.headview5;
        resIdHeadViews[5] = R.id.headview6;
        resIdHeadViews[6] = R.id.headview7;
        resIdHeadViews[7] = R.id.headview8;

        int resIdSortArrows[] = new int[columnCount];
        resIdSortArrows[0] = R.id.sortarrow1;
        resIdSortArrows[1] = R.id.sortarrow2;
        resIdSortArrows[2] = R.id.sortarrow3;
        resIdSortArrows[3] = R.id.sortarrow4;
        resIdSortArrows[4] = R.id.sortarrow5;
        resIdSortArrows[5] = R.id.sortarrow6;
        resIdSortArrows[6] = R.id.sortarrow7;
        resIdSortArrows[7] = R.id.sortarrow8;

        // Each arrow starts hidden and each header takes its title by position, so headerTitles[i]
        // labels column i.
        for (int i = 0; i < headerLayouts.length; i++) {
            headerLayouts[i] = (LinearLayout) findViewById(resIdLayouts[i]);
            headerViews[i] = (TextView) findViewById(resIdHeadViews[i]);
            sortArrows[i] = (ImageView) findViewById(resIdSortArrows[i]);

            sortArrows[i].setVisibility(View.GONE);

            headerViews[i].setText(headerTitles[i]);
        }

    }

    /**
     * 更新翻页按钮并定位到当前行
     */
    static void updatePaging(StockListActivity activity) {
        // The upper loader shows only when rows exist before the window.
        int prevVisibility = activity.pageStart > 0 ? View.VISIBLE : View.GONE;
        if (AppState.currentPeriodIndex != -1) {
            // Centers the current row; e.g. a limit of 20, index 45 and pageStart 20 give 45 - 10
            // - 20 = 15.
            int row = AppState.currentPeriodIndex - AppConfig.maxStockCountLimit / 2 - activity.pageStart;
            activity.tableView.scrollToRow(row);
        }
        // The lower loader hides once the page reaches the end; e.g. pageStart 20 with 20 items
        // against 45 total leaves it visible, since 40 < 45.
        int nextVisibility = activity.pageStart + activity.pageItems.size() >= activity.totalCount ? View.GONE : View.VISIBLE;
        activity.tableView.setTopProgressVisibility(prevVisibility);
        activity.tableView.setBottomProgressVisibility(nextVisibility);
    }

    static void clearLoading(StockListActivity activity) {
        activity.loading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_list);

        inflater = LayoutInflater.from(this);

        // 获得菜单选择的序号
        Intent intent = this.getIntent();
        // With no bundle, selectedMenu stays 0, so a fund market loads the first season; a missing
        // or non-numeric "secondMenuSelect" makes Integer.valueOf throw NumberFormatException.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            HashMap<String, String> hashmap = (HashMap<String, String>) bundle.getSerializable("map");
            selectedMenu = Integer.valueOf(hashmap.get("secondMenuSelect"));
        }

        tableView = (TableView) findViewById(R.id.listview);
        Paint p = new Paint();
        p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        // 布局初始化
        tableView.addLeftHeader();
        tableView.addRightHeader(R.layout.right_sort_header);
        // The right header is sized to one third of the cover width per header title, e.g. 8
        // titles give 8/3 cover widths after integer math.
        tableView.setRightHeaderWidth(tableView.getCoverWidth() * headerTitles.length / 3);
        tableView.setColumnIndex(20);
        tableView.setOnItemClickListener(sortListener);

        tableView.setOnScrollEndCallback(scrollListener);
        tableView.setOnScrollCallback(new StockListPageClickListener(this));

        bindHeaders();

        // 显示页头
        AppState.titleBar.setPageType(PrefKeys.quoteListCode);

        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.mainView.setVisibility(View.VISIBLE);

        if (AppState.titleBar.getVisibility() != View.VISIBLE) {
            AppState.titleBar.setVisibility(View.VISIBLE);
        }

        reloadHandler.sendEmptyMessage(0);

        // 基金周期页面设置标题，判断菜单
        if (AppState.currentMarket.equals(PrefKeys.marketJj)) {

            if (selectedMenu == 0) {
                AppState.titleBar.setTitleText("春季周期基金");
                loadSeasonFunds(0);
            }

            if (selectedMenu == 1) {
                AppState.titleBar.setTitleText("夏季周期基金");
                loadSeasonFunds(1);
            }

            if (selectedMenu == 2) {
                AppState.titleBar.setTitleText("秋季周期基金");
                loadSeasonFunds(2);
            }

            if (selectedMenu == 3) {
                AppState.titleBar.setTitleText("冬季周期基金");
                loadSeasonFunds(3);
            }
        }

        // 期货合约请求
        if (AppState.currentMarket.equals(PrefKeys.marketSf)) {
            AppState.titleBar.setTitleText("沪深300期货合约");
            RequestBuilder.requestIfSync(AppState.currentMarket, poolHandler);
        }

    }

    @Override
    public void onDestroy() {
        Log.d("StockListActivity", "StockListActivity:       onDestroy..............");
        alertDialog = null;
        itemClickListener = null;
        headerViews = null;
        stockList = null;
        stockAdapter = null;
        tableView = null;
        scrollListener = null;
        sortArrows = null;
        clickListener = null;
        headerLayouts = null;
        pageItems = null;
        refreshTask = null;
        timer = null;
        searchButton = null;
        pageItems = null;
        searchInput = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down is reported as handled, so none reaches the default Activity handling.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only left and right key-ups are consumed; all others go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // Cancelling the timer stops any queued refresh while the activity is not in front.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("StockListActivity", "        onResume.................");
        // 判断此类是否允许循环延时刷新
        System.out.println("repeat_flag=" + repeatFlag);
        // Only set after scheduleRefresh has run once, so a fresh activity does not start
        // refreshing here.
        if (repeatFlag) {
            scheduleRefresh();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d("StockListActivity", "        onStop.................");
        System.gc();
        super.onStop();
    }

}
