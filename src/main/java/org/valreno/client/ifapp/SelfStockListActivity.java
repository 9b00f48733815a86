/*
 * Shows the user's stock or fund watch list, chosen from AppState by the current type, as a paged
 * quote table, with a management mode for reordering and deleting entries. onCreate wires the
 * views and listeners, picks the list, then calls populateTable, which fills placeholder rows for
 * one page and calls loadQuotes to request real-time data for those codes through listHandler.
 * Management actions edit the touch list adapter first, then send a Move or Delete request whose
 * reply goes to quoteHandler, and loadingHandler is signalled before each request. stockList,
 * pageOffset, pageItems and selectedIndex are shared by these methods and by the listener and
 * handler objects built with this activity. A one-shot refresh task runs ten seconds after
 * startRefreshTimer; onPause cancels it and onResume schedules it again once needsRefresh is set.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.adapter.QueryResultAdapter;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.slist.OnItemMoveListener;
import org.valreno.client.ui.slist.OnItemRemoveListener;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.ui.slist.TouchListView;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.ExtendedQuote;
import org.valreno.data.NamedCode;
import org.valreno.data.TargetPrice;
import org.valreno.stock.StockInfo;

/**
 * 自选股界面
 */
public class SelfStockListActivity extends Activity {
    StockListAdapter tableAdapter;
    TableView tableView;
    TouchListView touchListView;
    LinearLayout searchLayout;
    EditText searchInput;
    ListView searchResultList;
    Button searchButton;
    /**
     * Holds the stock last moved or deleted by handleManageAction, which is also the stock sent in
     * the request.
     */
    NamedCode selectedStock;

    AlertDialog dialog;

    AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener clickListener;

    Button actionButton;

    /**
     * Holds the same object as AppState.selfStockList or AppState.watchStockList, so edits made
     * through it change the shared list. It stays null when the current type matches neither
     * market, and populateTable then returns early.
     */
    ArrayList<NamedCode> stockList;
    ArrayList<NamedCode> searchResults = null;

    LayoutInflater inflater;
    /**
     * initHeaders reads one title for each of the columnCount columns, so this array needs at
     * least nine entries. Its length also sets the right header width in onCreate.
     */
    String[] headerTitles = { "周期", "最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };
    private int columnCount = 9;
    String lastCode = "";

    /**
     * Carries the Oper value of the last management request, either "Move" or "Delete".
     */
    String pendingAction = "";
    boolean needsRefresh = false;
    Handler loadingHandler = new StockSetCacheHandler(this);
    Handler messageHandler = new SelfStockPriceHandler(this);
    final Handler quoteHandler = new SelfStockUpdateHandler(this);
    final Handler listHandler = new SelfStockListHandler(this);
    Handler dataHandler = new SelfStockDataHandler(this);
    View.OnClickListener tabClickListener = new TabClickListener(this);
    View.OnClickListener actionClickListener = new ButtonClickListener(this);
    final Handler statusHandler = new SelfStockCacheHandler(this);
    private TableEventListener tableEventListener = new StockOpenListener(
            this);
    private StockPageChangeListener tableTouchListener = new StockPageChangeListener(this,
            (byte) 0);

    boolean isLoading = false;
    /**
     * Records the page start that loadQuotes derives from AppState.currentPeriodIndex.
     */
    int lastPageStart = 0;
    /**
     * Index in stockList of the first row on the current page. When it comes from
     * currentPeriodIndex it is a multiple of AppConfig.maxStockCountLimit and never below zero.
     */
    int pageOffset = 0;
    int pageSize = 20;
    int totalCount = 0;
    /**
     * Row selected in the management list, with -1 meaning none. Entering management mode resets
     * it.
     */
    int selectedIndex = -1;

    StockNameAdapter touchAdapter = null;

    ArrayList<ExtendedQuote> pageItems = new ArrayList<ExtendedQuote>();

    /**
     * In order: price info, news, research, announcements and management. selectTab highlights one
     * of them by this index.
     */
    Button[] tabButtons = new Button[5];
    /**
     * In order: up, down, delete and add. All four share actionClickListener.
     */
    Button[] actionButtons = new Button[4];

    /**
     * Header, list and button bar of the management mode. switchMode shows all three in mode 4 and
     * hides them in mode 0.
     */
    LinearLayout[] manageLayouts = new LinearLayout[3];
    private LinearLayout[] headerLayouts = new LinearLayout[columnCount];
    private TextView[] headerTexts = new TextView[columnCount];
    private ImageView[] sortArrows = new ImageView[columnCount];

    boolean[] tabSelected = new boolean[5];

    private byte[] sortOrder = { 4, 1, 16, 5, 21, 22, 7, 8, -1 };

    byte tabIndex = 0;

    /**
     * onPause cancels and nulls this timer, and startRefreshTimer creates a new one when it finds
     * null.
     */
    Timer refreshTimer = new Timer();
    TimerTask refreshTask = null;

    OnItemMoveListener scrollCallback = new StockMoveListener(this);

    private OnItemRemoveListener touchCallback = new StockRemoveListener(this);

    // 涨红、平白、跌绿
    static int priceColor(float price, float basePrice) {
        // These are the ARGB values of Color.RED, Color.WHITE and Color.GREEN. For example, a
        // price of 10.5 against a base of 10.0 gives red, and 9.8 gives green.
        return price > basePrice ? -65536 : price == basePrice ? -1 : -16711936;
    }

    /**
     * Builds the current page of table rows from stockList, binds both adapters, then asks for
     * live quotes. It returns without doing anything when the list is null or empty.
     */
    final void populateTable() {
        if (stockList == null || stockList.size() == 0) {
            return;
        }
        // The list is registered with the stock cursor before paging, so the detail pages step through it.
        AppState.stockSetManager.setItems(stockList);
        totalCount = stockList.size();
        if (AppState.currentPeriodIndex != -1) {
            // The page starts one block before the block that holds the period index. For example,
            // with an index of 45 and a limit of 20, 45/20 is 2, 2-1 is 1, and 1*20 gives an
            // offset of 20. An index of 10 gives -20, which the next line clamps to 0.
            pageOffset = (AppState.currentPeriodIndex / AppConfig.maxStockCountLimit - 1) * AppConfig.maxStockCountLimit;
            if (pageOffset < 0) pageOffset = 0;
        }
        pageItems = new ArrayList<ExtendedQuote>();
        // Takes at most pageSize rows from pageOffset and stops early at the end of the list.
        for (int i = pageOffset; i - pageOffset < pageSize; i++) {
            if (i >= stockList.size())
                break;
            NamedCode stock = (NamedCode) stockList.get(i);
            // Every field starts at AppConfig.noValue, so the rows can be drawn before the
            // real-time quotes from loadQuotes arrive.
            ExtendedQuote quote = new ExtendedQuote();
            quote.setCode(stock.getCode());
            quote.setName(stock.getName());
            quote.setAmount((double) AppConfig.noValue);
            quote.setBeginPrice(AppConfig.noValue);
            quote.setLowLimit(AppConfig.noValue);
            quote.setHighLimit(AppConfig.noValue);
            quote.setLastDayPrice(AppConfig.noValue);
            quote.setMaxPrice(AppConfig.noValue);
            quote.setMinPrice(AppConfig.noValue);
            quote.setNewPrice((float) AppConfig.noValue);
            quote.setVolume((double) AppConfig.noValue);

            pageItems.add(quote);
        }

        // 设置TableView
        tableView.post(new SelfStockListRefresher(this));

        tableAdapter = new StockListAdapter(this, pageItems);
        tableView.setData(tableAdapter);
        touchAdapter = new StockNameAdapter(this);
        touchListView.setAdapter(touchAdapter);

        // loadQuotes derives pageOffset again with the same formula, so the codes it requests
        // match the placeholder rows.
        loadQuotes();
    }

    /**
     * Sends a management request for the stock's exchange prefix, built through StockInfo.
     * handleManageAction uses it for deletes, and the reply goes to quoteHandler.
     */
    final void sendRequest(NamedCode stock, String oper) {
        String stockCode = stock.getCode();
        String stockName = stock.getName();
        loadingHandler.sendEmptyMessage(0);
        String typeName = (new StockInfo(stockCode, stockName))
                .getExchangePrefix();
        RequestBuilder.requestSelfStockMngtNew(typeName, stockCode, oper,
                quoteHandler);
    }

    /**
     * Sends a Move request directly, with from and to being the list positions before and after
     * the move. Unlike the two-argument overload, SelfType here is AppState.currentMarket.
     */
    final void sendRequest(NamedCode stock, String oper, int from, int to) {
        loadingHandler.sendEmptyMessage(0);
        String selfType = AppState.currentMarket;
        String code = stock.getCode();
        Handler handler = quoteHandler;
        String degist = RequestBuilder.computeDigest(code, AppState.userFlag);
        // Row 0 holds the parameter names and row 1 the values in the same order, so both rows
        // must change together.
        String[][] arg = {
                { "Degist", "DeviceId", "LoginName", "ReqType", "SelfType",
                        "Code", "Oper", "From", "To" },
                { degist, AppState.userFlag, AppState.userFlag,
                        "SelfStockMngtNew", selfType, code, oper,
                        String.valueOf(from), String.valueOf(to) } };
        HttpRequest.post(AppConfig.serviceUrl, arg, handler);
    }

    /**
     * Wraps a list in a Message and hands it to dataHandler.
     */
    static void sendDataUpdate(SelfStockListActivity activity, ArrayList obj) {
        Message message = new Message();
        message.obj = obj;
        activity.dataHandler.sendMessage(message);
    }

    /**
     * Requests real-time data for the current page as one string of codes joined by "--", for
     * example "600000--000001". stockList must be non-null here.
     */
    final void loadQuotes() {
        loadingHandler.sendEmptyMessage(0);
        StringBuffer codes = new StringBuffer();
        if (AppState.currentPeriodIndex != -1) {
            pageOffset = AppState.currentPeriodIndex
                    / AppConfig.maxStockCountLimit
                    - 1;
            pageOffset *= AppConfig.maxStockCountLimit;
            if (pageOffset < 0) {
                pageOffset = 0;
            }
            // Keeps the derived start so later code can compare it with the current page.
            lastPageStart = pageOffset;
        }
        for (int i = pageOffset; i - pageOffset < pageSize; i++) {
            if (i >= stockList.size())
                break;
            // The separator goes only between codes, never before the first one.
            if (i != pageOffset) {
                codes.append("--");
            }
            codes.append(((NamedCode) stockList.get(i)).getCode());
        }
        RequestBuilder.requestSelfStockRtData(AppState.currentMarket,
                codes.toString(), listHandler);
    }

    /**
     * Finds the first entry in AppState.marketList whose code matches, ignoring case. It removes
     * that entry from NotifyStockUtil and from the list. The early return keeps the loop from
     * reading indexes shifted by the removal. A null list does nothing.
     */
    static void removeWatchStock(NamedCode stock) {
        if (AppState.marketList != null) {
            for (int i = 0; i < AppState.marketList.size(); i++) {
                if (stock.getCode().equalsIgnoreCase(
                        ((TargetPrice) AppState.marketList.get(i)).getCode())) {
                    NotifyStockUtil.removeStock(((TargetPrice) AppState
                            .marketList.get(i)));
                    AppState.marketList.remove(i);
                    return;
                }
            }
        }
    }

    // 0: 行情列表, 4: 管理模式
    static void switchMode(SelfStockListActivity activity, int mode) {
        if (mode == 0) {
            activity.tableView.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.manageLayouts.length; i++) {
                activity.manageLayouts[i].setVisibility(View.GONE);
            }
            activity.populateTable();
        }
        if (mode == 4) {
            activity.tableView.setVisibility(View.GONE);
            for (int i = 0; i < activity.manageLayouts.length; i++) {
                activity.manageLayouts[i].setVisibility(View.VISIBLE);
            }
            // Clears any old selection, so that an up, down or delete cannot act on a row from
            // before the rebuild.
            activity.selectedIndex = -1;
            activity.touchAdapter = new StockNameAdapter(activity);
            activity.touchListView.setAdapter(activity.touchAdapter);
            activity.touchListView.setItemMoveListener(activity.scrollCallback);
            activity.touchListView.setOnItemClickListener(new StockItemClickListener(activity));
            return;
        }
    }

    /**
     * Returns new NamedCode objects carrying the code and name of each row on the current page,
     * capped by pageSize and by the list length.
     */
    static ArrayList<NamedCode> copyPageStocks(SelfStockListActivity activity) {
        ArrayList<NamedCode> list = new ArrayList<NamedCode>();
        for (int i = activity.pageOffset; i - activity.pageOffset < activity.pageSize
                && i < activity.stockList.size(); i++) {
            NamedCode stock = new NamedCode();
            stock.setCode(((NamedCode) activity.stockList.get(i)).getCode());
            stock.setName(((NamedCode) activity.stockList.get(i)).getName());
            list.add(stock);
        }
        return list;
    }

    final void startRefreshTimer() {
        // Cancels any earlier task, so at most one refresh is waiting at a time.
        if (refreshTask != null)
            refreshTask.cancel();
        if (refreshTimer == null)
            refreshTimer = new Timer();
        refreshTask = new QuoteRefreshTask(this);
        // The task runs once, after 10000 ms, and does not repeat.
        refreshTimer.schedule(refreshTask, 10000L);
        // Marks the refresh as wanted, so onResume schedules it again after a pause.
        needsRefresh = true;
    }

    // 0: 上移, 1: 下移, 2: 删除
    static void handleManageAction(SelfStockListActivity activity, int action) {
        switch (action) {
            case 0:
                // Row 0 cannot move up, and the index must lie within stockList.
                if (activity.selectedIndex > 0 && activity.selectedIndex < activity.stockList.size()) {
                    activity.selectedStock = (NamedCode) activity.touchAdapter.getItem(activity.selectedIndex);
                    activity.touchAdapter.getItem(activity.selectedIndex - 1);
                    activity.touchAdapter.remove(activity.selectedStock);
                    // Removing and then inserting one place earlier swaps the row with its upper
                    // neighbour. For example, with selectedIndex 3 the request sends from 3 to 2,
                    // and the selection becomes 2.
                    activity.touchAdapter.insert(activity.selectedStock, activity.selectedIndex - 1);
                    int from = activity.selectedIndex;
                    int to = activity.selectedIndex - 1;
                    // The selection follows the moved row, so pressing up again keeps moving the
                    // same stock.
                    activity.selectedIndex--;
                    activity.touchListView.collapseViewsAtFirst(activity.selectedIndex);
                    activity.pendingAction = "Move";
                    activity.sendRequest(activity.selectedStock, activity.pendingAction, from, to);
                }
                break;
            case 1:
                // The last row cannot move down, because the index must be below size minus one.
                if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.stockList.size() - 1) {
                    activity.selectedStock = (NamedCode) activity.touchAdapter.getItem(activity.selectedIndex);
                    activity.touchAdapter.getItem(activity.selectedIndex + 1);
                    activity.touchAdapter.remove(activity.selectedStock);
                    // Mirrors the up case. For example, with selectedIndex 1 the stock is inserted
                    // at 2, the request sends from 1 to 2, and the selection becomes 2.
                    activity.touchAdapter.insert(activity.selectedStock, activity.selectedIndex + 1);
                    int from = activity.selectedIndex;
                    int to = activity.selectedIndex + 1;
                    activity.selectedIndex++;
                    activity.touchListView.collapseViewsAtLast(activity.selectedIndex);
                    activity.pendingAction = "Move";
                    activity.sendRequest(activity.selectedStock, activity.pendingAction, from, to);
                }
                break;
            case 2:
                // Needs a selected row that is still inside the list.
                if (activity.selectedIndex != -1 && activity.selectedIndex < activity.stockList.size()) {
                    activity.pendingAction = "Delete";
                    activity.selectedStock = (NamedCode) activity.touchAdapter.getItem(activity.selectedIndex);
                    activity.touchAdapter.remove(activity.selectedStock);
                    activity.touchListView.collapseViews();
                    activity.touchAdapter.notifyDataSetChanged();
                    activity.sendRequest(activity.selectedStock, activity.pendingAction);
                    // Also drops the deleted stock's entry from AppState.marketList and
                    // NotifyStockUtil.
                    removeWatchStock(activity.selectedStock);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the tab and action buttons by id. All tabs share one listener and all actions share
     * another, so each listener must tell buttons apart by the clicked view.
     */
    private void initButtons() {
        tabButtons[0] = (Button) findViewById(R.id.stock_price_info);
        tabButtons[1] = ((Button) findViewById(R.id.stock_news));
        tabButtons[2] = (Button) findViewById(R.id.stock_research);
        tabButtons[3] = (Button) findViewById(R.id.stock_announcement);
        tabButtons[4] = (Button) findViewById(R.id.stock_management);

        actionButtons[0] = (Button) findViewById(R.id.btnUp);
        actionButtons[1] = (Button) findViewById(R.id.btnDown);
        actionButtons[2] = (Button) findViewById(R.id.btnDel);
        actionButtons[3] = (Button) findViewById(R.id.btnAdd);
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(tabClickListener);
        }

        for (int i = 0; i < actionButtons.length; i++) {
            actionButtons[i].setOnClickListener(actionClickListener);
        }
    }

    /**
     * Asks the user to confirm removal of the stock at the given index. The dialog is built on the
     * hosting parent activity, and the two listeners receive the activity and that index.
     */
    static void confirmDelete(SelfStockListActivity activity, int index) {
        String message = "您确定要删除<" + ((NamedCode) activity.stockList.get(index)).getName() + ">吗?";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new StockDeleteClickListener(activity, index));
        builder.setNegativeButton("取消", new StockDeleteCancelListener(activity));
        builder.show();
    }

    /**
     * The three id arrays run parallel by column, so entry n of each belongs to column n. Sort
     * arrows start hidden.
     */
    private void initHeaders() {
        int headerLayoutResId[] = { R.id.headerlayout1, R.id.headerlayout2,
                R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
                R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
                R.id.headerlayout9 };
        int headResId[] = { R.id.headview1, R.id.headview2, R.id.headview3,
                R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
                R.id.headview8, R.id.headview9 };
        int arrowViewResId[] = { R.id.sortarrow1, R.id.sortarrow2,
                R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5,
                R.id.sortarrow6, R.id.sortarrow7, R.id.sortarrow8,
                R.id.sortarrow9 };
        for (int n = 0; n < headerLayouts.length; n++) {
            headerLayouts[n] = (LinearLayout) findViewById(headerLayoutResId[n]);
            headerTexts[n] = (TextView) findViewById(headResId[n]);
            sortArrows[n] = (ImageView) findViewById(arrowViewResId[n]);
            sortArrows[n].setVisibility(View.GONE);
            headerTexts[n].setText(headerTitles[n]);
        }
    }

    /**
     * Shows the top progress marker when the page does not start at 0, and the bottom one when
     * rows remain past the page. For example, offset 20 with 20 items and 45 in total gives 40 <
     * 45, so the bottom stays visible.
     */
    static void updatePageButtons(SelfStockListActivity activity) {
        int prevVisibility = activity.pageOffset > 0 ? View.VISIBLE : View.GONE;
        if (AppState.currentPeriodIndex != -1) {
            // Scrolls so the period row sits about half a block down. For example, index 45, limit
            // 20 and offset 20 give row 45 - 10 - 20 = 15.
            int row = AppState.currentPeriodIndex - AppConfig.maxStockCountLimit / 2 - activity.pageOffset;
            activity.tableView.scrollToRow(row);
        }
        int nextVisibility = activity.pageOffset + activity.pageItems.size() >= activity.totalCount
                ? View.GONE : View.VISIBLE;
        activity.tableView.setTopProgressVisibility(prevVisibility);
        activity.tableView.setBottomProgressVisibility(nextVisibility);
    }

    static void clearLoading(SelfStockListActivity activity) {
        activity.isLoading = false;
    }

    /**
     * Hides the keyboard and the search box, then binds the results. A null result list shows a
     * toast and is replaced by an empty list, so the adapter never receives null.
     */
    static void showSearchResults(SelfStockListActivity activity) {
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        activity.searchLayout.setVisibility(View.GONE);
        activity.searchButton.setVisibility(View.VISIBLE);
        if (activity.searchResults == null) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "没有符合条件的股票", 0);
            activity.searchResults = new ArrayList<NamedCode>();
        }
        QueryResultAdapter adapter = new QueryResultAdapter(activity, activity.searchResults);
        activity.searchResultList.setAdapter(adapter);
    }

    /**
     * The parameter is a tab index from 0 to 4 and hides the selectedIndex field. Every tab is
     * cleared first, so exactly one stays highlighted.
     */
    public final void selectTab(int selectedIndex) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabSelected[i] = false;
            tabButtons[i].setBackgroundResource(R.drawable.transparent);
        }
        tabSelected[selectedIndex] = true;
        tabButtons[selectedIndex].setBackgroundResource(R.drawable.bottombg);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selfstock_list);

        inflater = LayoutInflater.from(this);

        // For the stock market type, selects tab 4 in the hosting HSStockActivityGroup.
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
            HSStockActivityGroup.selectTab(4);

        AppState.mainView.setVisibility(View.VISIBLE);

        manageLayouts[0] = ((LinearLayout) findViewById(R.id.selfstock_manageheader_layout));
        manageLayouts[1] = ((LinearLayout) findViewById(R.id.selfstock_managelist_layout));
        manageLayouts[2] = ((LinearLayout) findViewById(R.id.self_deFine_btn_layout));

        tableView = (TableView) findViewById(R.id.listview);
        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.rankinglistrow_text_size_middle));
        tableView.addLeftHeader();
        tableView.addRightHeader(R.layout.selfstock_right_sort_header);
        // The width is the column count times one third of the cover width. For example, 9 columns
        // with a cover width of 300 give 900.
        tableView.setRightHeaderWidth(headerTitles.length
                * tableView.getCoverWidth() / 3);
        tableView.setColumnIndex(20);

        tableView.setOnItemClickListener(tableEventListener);
        tableView.setOnScrollEndCallback(tableTouchListener);
        tableView.setOnScrollCallback(new PageTurnListener(this));

        touchListView = ((TouchListView) findViewById(R.id.touch_list));
        touchListView.setItemMoveListener(scrollCallback);
        touchListView.setItemRemoveListener(touchCallback);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        touchListView.rowRight = dm.widthPixels;
        touchListView.rowLeft = dm.heightPixels;
        initHeaders();
        initButtons();

        AppState.titleBar.setPageType(PrefKeys.quoteListCode);
        AppState.bottomMenu.setVisibility(View.GONE);

        // The market type decides the market, the title and which shared list is shown.
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
            AppState.currentMarket = PrefKeys.marketHs;
            AppState.titleBar.setTitleText("自选股");
            stockList = AppState.selfStockList;
        }
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
            AppState.currentMarket = PrefKeys.marketJj;
            AppState.titleBar.setTitleText("自选基金");
            stockList = AppState.watchStockList;
        }

        // Needs tableView, touchListView and stockList in place, which is why it runs last.
        populateTable();
    }

    @Override
    public void onDestroy() {
        // Drops view and listener references, then requests garbage collection. The timer has
        // already been cancelled by onPause, which runs before onDestroy.
        Log.d("SelfStockListActivity", "       onDestroy..............");
        touchAdapter = null;
        dialog = null;
        itemClickListener = null;
        tabButtons = null;
        actionButtons = null;
        sortOrder = null;
        headerTexts = null;
        tabSelected = null;
        tableAdapter = null;
        tableView = null;
        scrollCallback = null;
        touchCallback = null;
        tableTouchListener = null;
        sortArrows = null;
        clickListener = null;
        headerLayouts = null;
        pageItems = null;
        touchListView = null;
        manageLayouts = null;
        refreshTask = null;
        refreshTimer = null;
        searchResults = null;
        actionButton = null;
        searchLayout = null;
        searchInput = null;
        searchResultList = null;
        searchButton = null;
        selectedStock = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Returning true marks every key press as handled in this activity, including keys that would
     * otherwise act by default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽所有按键
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-ups for left and right are consumed, and all others go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        Log.d("SelfStockListActivity", "        onPause.................");
        if (refreshTimer != null) {
            // A cancelled Timer cannot schedule again, so it is nulled for startRefreshTimer to
            // replace.
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("SelfStockListActivity", "        onResume.................");
        // Only restarts the refresh if startRefreshTimer has run before.
        if (needsRefresh) {
            startRefreshTimer();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d("SelfStockListActivity", "        onStop.................");
        System.gc();
        super.onStop();
    }

}
