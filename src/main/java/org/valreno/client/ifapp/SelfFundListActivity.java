/*
 * Shows the user's saved funds as a paged quote table, with a second "manage" view for reordering
 * and deleting them. loadSelfFunds keeps the fund entries of AppState.allSelfStockList in
 * AppState.selfFundList, and refreshList builds placeholder rows for one window of that list.
 * requestQuotes then asks FundApi for quotes on the same window. The shared fields pageOffset,
 * pageSize and totalCount decide which slice every helper reads. Up, down and delete actions
 * change the on-screen adapter and send matching requests whose replies go to fundHandler. A
 * one-shot Timer task can re-request quotes after 15 seconds, and onPause and onDestroy cancel it.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.core.request.FundRequest;
import org.valreno.core.model.FundItem;
import org.valreno.core.model.FundQuote;
import org.valreno.client.util.ActivityLauncher;
import org.valreno.client.util.FundApi;
import org.valreno.client.data.AppConstants;
import org.valreno.client.data.AppState;
import org.valreno.client.data.QuoteConstants;
import org.valreno.client.ui.LoadingDialog;
import org.valreno.client.ui.slist.HeaderSortListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.ui.slist.TouchItemListener;
import org.valreno.client.ui.slist.TouchListView;
import org.valreno.client.ui.slist.TouchScrollListener;

public class SelfFundListActivity extends Activity {
  TouchListView touchListView;

  /**
   * Set to a new empty list each time showSearchResults rebuilds the popup table.
   */
  ArrayList searchResults;

  FundItem selectedStock;

  EditText searchInput;

  LayoutInflater inflater;

  FundListAdapter listAdapter;

  TableView tableView;

  /**
   * Nine column titles, indexed by the same column number as sortable and the header view arrays
   * filled in bindHeaders.
   */
  String[] headerTitles =
      { "周期", "最新", "涨幅%", "涨跌", "总手", "最高", "最低", "换手%", "市盈" };

  private ArrayList pendingList = new ArrayList();

  int scrollOffset = 0;

  /**
   * Sizes the header layout, text and arrow arrays. bindHeaders indexes headerTitles and sortable
   * with the same loop, so both must hold at least this many entries.
   */
  private int columnCount = 9;

  private PopupWindow popupWindow = null;

  String searchText = "";

  ArrayList searchMatches = null;

  String action = "";

  private ArrayList cachedList = null;

  private String cachedText = "";

  /**
   * Given to FundApi.updateSelfStock and FundApi.moveSelfStock, so replies to delete and move
   * requests arrive here.
   */
  final Handler fundHandler = new ListLoadHandler(this);

  /**
   * Receives the reply to the quote query built in requestQuotes.
   */
  final Handler quoteHandler = new QuoteHandler(this);

  /**
   * sendResult posts lists to this handler as Message.obj.
   */
  Handler resultHandler = new ResultHandler(this);

  View.OnClickListener tabClickListener = new TabClickListener(this);

  View.OnClickListener buttonClickListener = new ButtonClickListener(this);

  final Handler refreshHandler = new RefreshHandler(this);

  View.OnClickListener addClickListener = new AddClickListener(this);

  private HeaderSortListener sortListener = new SortListener(this);

  private HeaderClickHandler headerClickHandler = new HeaderClickHandler(this);

  View popupView;

  /**
   * Cleared by resetLoading.
   */
  boolean loading = false;

  int sortMode = 0;

  /**
   * Index in AppState.selfFundList of the first row on the current page. buildPageItems,
   * copyPageFunds and requestQuotes all read the window from here up to pageSize entries, so the
   * rows, copies and quote request cover the same funds.
   */
  int pageOffset = 0;

  int pageSize = 20;

  int totalCount = 0;

  /**
   * -1 means no row is selected. switchPage resets it when entering the manage view, and
   * handleManageAction checks it before acting.
   */
  int selectedPosition = -1;

  StockListAdapter stockAdapter = null;

  ArrayList pageItems = new ArrayList();

  Button[] tabButtons = new Button[5];

  /**
   * Order is up, down, add, delete.
   */
  Button[] actionButtons = new Button[4];

  LinearLayout[] manageLayouts = new LinearLayout[3];

  private LinearLayout[] headerLayouts = new LinearLayout[columnCount];

  private TextView[] headerTexts = new TextView[columnCount];

  private ImageView[] sortArrows = new ImageView[columnCount];

  boolean[] tabSelected = new boolean[5];

  private int headerIndex = 0;

  // 各列的排序字段，负数表示该列不可排序
  private byte[] sortable = new byte[] { 4, 1, 16, 5, 21, 22, 7, 8, -1 };

  /**
   * Kept alongside sortMode; nothing in these methods writes it.
   */
  byte sortOrder = 0;

  /**
   * onPause and onDestroy cancel it and set it to null. From then on scheduleRefresh creates no
   * new task for this instance.
   */
  Timer refreshTimer = new Timer();

  TimerTask refreshTask = null;

  TouchItemListener touchItemListener = new TouchItemHandler(this);

  private TouchScrollListener touchScrollListener = new TouchScrollHandler(this);

  // 比较两个值，返回红（大于）、白（相等）或绿（小于）
  static int getCompareColor(float value, float base) {
    // Float comparison, for example value 1.5 against base 1.2 gives red, and 1.2 against 1.2
    // gives white.
    return value > base ? Color.RED : value == base ? Color.WHITE : Color.GREEN;
  }

  /**
   * Builds a white, 15-size, 50-pixel-high label for the search result rows.
   */
  private TextView createLabel(final String key) {
    TextView label = new TextView(this);
    label.setText(key);
    label.setTextColor(Color.WHITE);
    label.setTextSize(15.0F);
    label.setHeight(50);
    label.setGravity(Gravity.CENTER_VERTICAL);

    return label;
  }

  /**
   * Replaces AppState.selfFundList with a fresh list holding only the entries whose code
   * FundRequest.isFund accepts, in their original order. refreshList then either shows them or,
   * when none pass, just dismisses the loading dialog.
   */
  private void loadSelfFunds() {
    //查询自选的模式
    AppState.titleBar.setTitle("自选基金");
    AppState.selfFundList = new ArrayList();
    System.out.println("StaticVariable.allSelfStockList.size()="
        + AppState.allSelfStockList.size());
    for (int i = 0; i < AppState.allSelfStockList.size(); i++) {
      FundItem stocks = (FundItem) AppState.allSelfStockList.get(i);
      System.out.println("code=" + stocks.getCode());
      if (FundRequest.isFund(stocks.getCode())) {//只显示给定的股票
        AppState.selfFundList.add(stocks);
      }
    }
    Log.d("SelfFundListActivity", "fund self stockList="
        + AppState.selfFundList.size());
    refreshList();
  }

  /**
   * Sends an update request for one fund with the given title as its action, which
   * handleManageAction passes as "Delete". The reply goes to fundHandler.
   */
  final void requestFundDetail(final FundItem fund,
      final String title) {
    String code = fund.getCode();
    String name = fund.getName();
    FundRequest fr = new FundRequest(code, name);
    FundApi.updateSelfStock(fr.build(), code, title,
        fundHandler);
  }

  /**
   * The direction and steps values come straight from handleManageAction's new and neighbouring
   * positions.
   */
  final void requestMove(final FundItem fund, final String title,
      final int direction, final int steps) {
    FundApi.moveSelfStock(AppState.userId,
        fund.getCode(), title, direction, steps, fundHandler);
  }

  /**
   * Wraps the list in a new Message so resultHandler handles it on its own thread.
   */
  static void sendResult(SelfFundListActivity activity, ArrayList list) {
    Message message = new Message();
    message.obj = list;
    activity.resultHandler.sendMessage(message);
  }

  /**
   * An empty or null fund list returns early, so no adapter is replaced and no quotes are
   * requested. pageItems must be rebuilt before the new FundListAdapter is made from it.
   */
  final void refreshList() {
    if (AppState.selfFundList == null || AppState.selfFundList.size() == 0) {
      LoadingDialog.dismiss();
      return;
    }
    // updatePageButtons compares against this to decide whether a next page exists.
    totalCount = AppState.selfFundList.size();
    Log.d("SelfFundListActivity", "first_process_stockList:     size="
        + AppState.selfFundList.size());
    this.buildPageItems();
    // The runnable is queued to run on the table's thread after the current layout pass.
    tableView.post(new PostLayoutRunnable(this));
    listAdapter = new FundListAdapter(this, pageItems);
    tableView.setAdapter(listAdapter);
    stockAdapter = new StockListAdapter(this);
    touchListView.setAdapter(stockAdapter);
    requestQuotes();
  }

  // 复制当前页的基金代码和名称
  static ArrayList copyPageFunds(SelfFundListActivity activity) {
    // Copies only code and name into new FundItem objects. For example, pageOffset 20, pageSize 20
    // and 27 funds give indices 20 to 26, which is seven items.
    ArrayList list = new ArrayList();
    for (int i = activity.pageOffset; (i - activity.pageOffset < activity.pageSize)
        && (i < AppState.selfFundList.size()); i++) {
      FundItem item = new FundItem();
      item.setCode(((FundItem) AppState.selfFundList.get(i)).getCode());
      item.setName(((FundItem) AppState.selfFundList.get(i)).getName());
      list.add(item);
    }
    return list;
  }

  /**
   * Each row starts as a FundQuote filled with QuoteConstants.EMPTY_VALUE in every numeric field,
   * so the table can be drawn before any quote arrives.
   */
  private void buildPageItems() {
    pageItems = new ArrayList();
    for (int i = pageOffset; (i - pageOffset < pageSize)
        && (i < AppState.selfFundList.size()); i++) {
      FundItem stock = (FundItem) AppState.selfFundList.get(i);
      FundQuote q = new FundQuote();
      q.setCode(stock.getCode());
      q.setName(stock.getName());
      q.setLastPrice((double) QuoteConstants.EMPTY_VALUE);
      q.setChange(QuoteConstants.EMPTY_VALUE);
      q.setTurnover(QuoteConstants.EMPTY_VALUE);
      q.setVolume(QuoteConstants.EMPTY_VALUE);
      q.setHigh(QuoteConstants.EMPTY_VALUE);
      q.setLow(QuoteConstants.EMPTY_VALUE);
      q.setOpen(QuoteConstants.EMPTY_VALUE);
      q.setChangeRate((float) QuoteConstants.EMPTY_VALUE);
      q.setPeRatio((double) QuoteConstants.EMPTY_VALUE);
      pageItems.add(q);
    }
  }

  // 0: 显示行情列表, 4: 显示管理列表
  static void switchPage(SelfFundListActivity activity, int page) {
    // Only pages 0 and 4 are handled; any other value changes nothing. Page 0 shows the quote
    // table and reloads it through refreshList.
    if (page == 0) {
      activity.tableView.setVisibility(View.VISIBLE);
      for (int i = 0; i < activity.manageLayouts.length; i++) {
        activity.manageLayouts[i].setVisibility(View.GONE);
      }
      activity.refreshList();
    }
    // The manage view gets a fresh StockListAdapter, clears the selection and re-attaches the item
    // listeners, so stale positions from an earlier visit are not reused.
    if (page == 4) {
      activity.tableView.setVisibility(View.GONE);
      for (int i = 0; i < activity.manageLayouts.length; i++) {
        activity.manageLayouts[i].setVisibility(View.VISIBLE);
      }
      activity.selectedPosition = -1;
      activity.stockAdapter = new StockListAdapter(activity);
      activity.touchListView.setAdapter(activity.stockAdapter);
      activity.touchListView.setItemListener(activity.touchItemListener);
      activity.touchListView.setOnItemClickListener(new ManageItemClickListener(activity));
      return;
    }
  }

  final void requestQuotes() {
    StringBuffer sb = new StringBuffer();
    // subscribedFunds is emptied and refilled with exactly the funds in this request's window.
    AppState.subscribedFunds.clear();
    for (int i = pageOffset; (i - pageOffset < pageSize)
        && (i < AppState.selfFundList.size()); i++) {
      // The separator goes before every code except the first in the window, so codes A, B and C
      // become "A--B--C".
      if (i != pageOffset) {// 非首个
        sb.append("--");
      }

      sb.append(((FundItem)AppState.selfFundList.get(i)).getCode());
      AppState.subscribedFunds.add((FundItem) AppState.selfFundList.get(i));
    }
    FundApi.queryQuotes(AppState.userId, sb
        .toString(), quoteHandler);
  }

  // 0: 上移, 1: 下移, 3: 删除
  static void handleManageAction(SelfFundListActivity activity, int command) {
    switch (command) {
      case 0:
        // Position 0 is excluded, so the top row can't move up. For example, selection 3 is
        // removed and reinserted at 2, selectedPosition becomes 2, and requestMove receives 2 and
        // 1.
        if (activity.selectedPosition > 0
            && activity.selectedPosition < AppState.selfFundList.size()) {
          activity.action = "Move";
          activity.selectedStock = (FundItem) activity.stockAdapter.getItem(activity.selectedPosition);
          activity.stockAdapter.remove(activity.selectedStock);
          activity.stockAdapter.insert(activity.selectedStock, activity.selectedPosition - 1);
          activity.selectedPosition--;
          activity.touchListView.moveSelectionUp(activity.selectedPosition);
          activity.requestMove(activity.selectedStock, activity.action,
              activity.selectedPosition, activity.selectedPosition - 1);
        }
        break;
      case 1:
        // The last row is excluded by the bound size minus one. For example, selection 3 becomes
        // 4, and requestMove receives 4 and 5.
        if (activity.selectedPosition >= 0
            && activity.selectedPosition < AppState.selfFundList.size() - 1) {
          activity.action = "Move";
          activity.selectedStock = (FundItem) activity.stockAdapter.getItem(activity.selectedPosition);
          activity.stockAdapter.remove(activity.selectedStock);
          activity.stockAdapter.insert(activity.selectedStock, activity.selectedPosition + 1);
          activity.selectedPosition++;
          activity.touchListView.moveSelectionDown(activity.selectedPosition);
          activity.requestMove(activity.selectedStock, activity.action,
              activity.selectedPosition, activity.selectedPosition + 1);
        }
        break;
      case 3:
        // The row is removed from the adapter and the list selection cleared before the "Delete"
        // request is sent. The bound is checked against AppState.selfFundList.
        if (activity.selectedPosition != -1
            && activity.selectedPosition < AppState.selfFundList.size()) {
          activity.action = "Delete";
          activity.selectedStock = (FundItem) activity.stockAdapter.getItem(activity.selectedPosition);
          activity.stockAdapter.remove((FundItem) activity.stockAdapter.getItem(activity.selectedPosition));
          activity.touchListView.clearSelection();
          activity.stockAdapter.notifyDataSetChanged();
          activity.requestFundDetail(activity.selectedStock, activity.action);
        }
        break;
      default:
        break;
    }
  }

  /**
   * All five tabs share tabClickListener, and all four action buttons share buttonClickListener.
   */
  private void bindTabButtons() {
    tabButtons[0] = (Button) findViewById(R.id.stock_price_info);
    tabButtons[1] = (Button) findViewById(R.id.stock_news);
    tabButtons[2] = (Button) findViewById(R.id.stock_research);
    tabButtons[3] = (Button) findViewById(R.id.stock_announcement);
    tabButtons[4] = (Button) findViewById(R.id.stock_management);
    actionButtons[0] = (Button) findViewById(R.id.btnUp);
    actionButtons[1] = (Button) findViewById(R.id.btnDown);
    actionButtons[2] = (Button) findViewById(R.id.btnAdd);
    actionButtons[3] = (Button) findViewById(R.id.btnDel);

    for (int i = 0; i < tabButtons.length; i++) {
      tabButtons[i].setOnClickListener(tabClickListener);
    }

    for (int i = 0; i < actionButtons.length; i++) {
      actionButtons[i].setOnClickListener(buttonClickListener);
    }
  }

  // 15 秒后刷新一次行情
  static void scheduleRefresh(SelfFundListActivity activity) {
    // Any task still pending is cancelled first, so repeated calls leave at most one refresh
    // waiting from this method.
    if (activity.refreshTask != null) {
      activity.refreshTask.cancel();
    }
    if (activity.refreshTimer != null) {
      activity.refreshTask = new RefreshTimerTask(activity);
      // Timer.schedule with a delay runs the task once, not repeatedly.
      activity.refreshTimer.schedule(activity.refreshTask, 15000L);
    }
  }

  /**
   * position indexes AppState.selfFundList to name the fund in the prompt. The confirm listener
   * receives the same position.
   */
  static void showDeleteDialog(SelfFundListActivity activity, int position) {
    String message = "您确定要删除<"
        + ((FundItem) AppState.selfFundList.get(position)).getName() + ">吗?";
    // The dialog is built on the parent activity rather than on this one.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
    builder.setMessage(message);
    builder.setTitle("提示");
    builder.setPositiveButton("确定", new DeleteConfirmListener(activity, position));
    builder.setNegativeButton("取消", new DeleteCancelListener(activity));
    builder.show();
  }

  private void bindHeaders() {
    // The three id tables are listed in column order, so entry i of each belongs to column i.
    int[] headerLayoutIds = new int[columnCount];
    headerLayoutIds[0] = R.id.headerlayout1;
    headerLayoutIds[1] = R.id.headerlayout2;
    headerLayoutIds[2] = R.id.headerlayout3;
    headerLayoutIds[3] = R.id.headerlayout4;
    headerLayoutIds[4] = R.id.headerlayout5;
    headerLayoutIds[5] = R.id.headerlayout6;
    headerLayoutIds[6] = R.id.headerlayout7;
    headerLayoutIds[7] = R.id.headerlayout8;
    headerLayoutIds[8] = R.id.headerlayout9;

    int[] headerTextIds = new int[columnCount];
    headerTextIds[0] = R.id.headview1;
    headerTextIds[1] = R.id.headview2;
    headerTextIds[2] = R.id.headview3;
    headerTextIds[3] = R.id.headview4;
    headerTextIds[4] = R.id.headview5;
    headerTextIds[5] = R.id.headview6;
    headerTextIds[6] = R.id.headview7;
    headerTextIds[7] = R.id.headview8;
    headerTextIds[8] = R.id.headview9;

    int[] sortArrowIds = new int[columnCount];
    sortArrowIds[0] = R.id.sortarrow1;
    sortArrowIds[1] = R.id.sortarrow2;
    sortArrowIds[2] = R.id.sortarrow3;
    sortArrowIds[3] = R.id.sortarrow4;
    sortArrowIds[4] = R.id.sortarrow5;
    sortArrowIds[5] = R.id.sortarrow6;
    sortArrowIds[6] = R.id.sortarrow7;
    sortArrowIds[7] = R.id.sortarrow8;
    sortArrowIds[8] = R.id.sortarrow9;

    for (int i = 0; i < headerLayouts.length; i++) {
      headerLayouts[i] = (LinearLayout) findViewById(headerLayoutIds[i]);
      headerTexts[i] = (TextView) findViewById(headerTextIds[i]);
      sortArrows[i] = (ImageView) findViewById(sortArrowIds[i]);
      // Sort arrows start hidden.
      sortArrows[i].setVisibility(View.GONE);
      // A negative sortable entry makes the column header unclickable; the table's last column is
      // the only one with such an entry.
      if (sortable[i] < 0) {
        headerLayouts[i].setClickable(false);
      }
      headerTexts[i].setText(headerTitles[i]);
    }
  }

  // 根据当前页位置显示或隐藏上一页/下一页
  static void updatePageButtons(SelfFundListActivity activity) {
    // For example, pageOffset 20, 7 page items and totalCount 27 gives 27 >= 27, so the next-page
    // control is hidden and the previous-page one shown.
    int prevVisibility = activity.pageOffset > 0 ? View.VISIBLE : View.GONE;
    int nextVisibility = activity.pageOffset + activity.pageItems.size() >= activity.totalCount
        ? View.GONE : View.VISIBLE;
    activity.tableView.setPrevPageVisibility(prevVisibility);
    activity.tableView.setNextPageVisibility(nextVisibility);
  }

  static void resetLoading(SelfFundListActivity activity) {
    activity.loading = false;
  }

  static void showSearchResults(SelfFundListActivity activity) {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
    activity.searchResults = new ArrayList();
    TableRow.LayoutParams params = new TableRow.LayoutParams(
        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    TableLayout table = (TableLayout) activity.popupView.findViewById(R.id.table);
    table.removeAllViews();
    // A null match list shows a single "no matching stock" row. An empty, non-null list adds no
    // rows at all.
    if (activity.searchMatches == null) {
      TableRow row = new TableRow(activity);
      row.setLayoutParams(params);
      row.setGravity(Gravity.LEFT);
      row.addView(activity.createLabel("没有符合条件的股票"));
      table.addView(row);
    } else {
      for (int i = 0; i < activity.searchMatches.size(); i++) {
        TableRow row = new TableRow(activity);
        row.setLayoutParams(params);
        String text = ((FundItem) activity.searchMatches.get(i)).toString();
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(activity.createLabel("\t\t"));
        row.addView(activity.createLabel(text));
        row.addView(activity.createLabel("\t\t"));
        Button button = new Button(activity);
        button.setBackgroundResource(R.drawable.bg_price_add_small);
        button.setTextColor(0xFFFFCCCC);
        button.setTextSize(15.0F);
        // 按钮 id 为 40000 加上结果序号
        button.setId(40000 + i);
        // For example, the third result's button gets id 40002, and every button shares
        // addClickListener.
        button.setOnClickListener(activity.addClickListener);
        button.setHeight(25);
        row.addView(button);
        table.addView(row);
      }
    }
  }

  static void useLargePageSize(SelfFundListActivity activity) {
    // Only the list window grows to 40. The table's own page size, set to 20 in onCreate, is left
    // unchanged.
    activity.pageSize = 40;
  }

  /**
   * index must be 0 to 4. Every tab is reset to transparent before the chosen one gets the
   * highlighted background.
   */
  public final void selectTab(final int index) {
    for (int i = 0; i < tabButtons.length; i++) {
      tabSelected[i] = (false);
      tabButtons[i]
          .setBackgroundResource(R.drawable.transparent);
    }

    tabSelected[index] = (true);
    tabButtons[index].setBackgroundResource(R.drawable.bottombg);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.selfstock_list);
    inflater = LayoutInflater.from(this);
    AppState.bottomBar.setVisibility(View.VISIBLE);
    manageLayouts[0] = (LinearLayout) findViewById(R.id.selfstock_manageheader_layout);
    manageLayouts[1] = (LinearLayout) findViewById(R.id.selfstock_managelist_layout);
    manageLayouts[2] = (LinearLayout) findViewById(R.id.self_deFine_btn_layout);
    tableView = (TableView) findViewById(R.id.listview);
    Paint paint = new Paint();
    paint.setTextSize(getResources()
        .getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
    tableView.reset();
    tableView.setRightHeaderLayout(R.layout.selfstock_right_sort_header);
    // The fixed column width is the measured width of a sample label at the row text size, plus 10
    // pixels.
    tableView
        .setFixedColumnWidth((int)paint.measureText("TF当季连续") + 10);
    tableView.setPageSize(20);
    tableView.setSortListener(sortListener);
    tableView.setHeaderClickListener(headerClickHandler);
    tableView.setSortCallback(new SortCallback(this));
    touchListView = (TouchListView) findViewById(R.id.touch_list);
    touchListView.setItemListener(touchItemListener);
    touchListView.setScrollListener(touchScrollListener);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The list view is given the screen size in pixels directly.
    touchListView.screenWidth = metrics.widthPixels;
    touchListView.screenHeight = metrics.heightPixels;
    // Headers and buttons are bound after the layout is set, and loadSelfFunds runs last because
    // refreshList uses tableView and touchListView.
    bindHeaders();
    bindTabButtons();
    AppState.titleBar.setMode(AppConstants.SELF_FUND_MODE);
    AppState.headerBar.setVisibility(View.GONE);//无论何时，没有头应该隐藏
    loadSelfFunds();
  }

  @Override
  public void onDestroy() {
    // The timer and task are cancelled and set to null, so no queued refresh runs after the
    // activity is gone.
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }

    if (refreshTask != null) {
      refreshTask.cancel();
      refreshTask = null;
    }
    System.gc();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // 屏蔽左右方向键
    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onPause() {
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }

    if (refreshTask != null) {
      refreshTask.cancel();
      refreshTask = null;
    }
    System.gc();
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  public void onResume() {
    if (AppState.currentStock != null) {
      AppState.showMinuteChart = true;

      ActivityLauncher.launch(
          MinuteShapanActivity.class, AppConstants.MINUTE_ACTIVITY_ID,
          (ViewGroup) AppState.contentContainer, (ActivityGroup) getParent(), null);
    }
    super.onResume();
  }
}
