/*
 * Horizontal close-price chart fragment for the current stock. It reads a list position from its
 * arguments, finds its views and creates a set of handler objects, and it drives loading through
 * static helpers that take the fragment as an argument. Day quotes come from a shared cache or
 * from a minute-data request, and season data comes from a second request. waitForData polls two
 * completion flags before prepareChart fills the shared ChartState and posts a redraw. Layout
 * sizes from measureLayout, the bar width in maxLength and touch selection through setKIndex all
 * feed that ChartState, which the price bar and index labels read. scheduleAutoRefresh schedules a
 * one-shot Timer task 7 seconds ahead, and that task is cancelled on pause or teardown.
 */
package org.valreno.client.ifapp;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.util.StockManager;
import org.valreno.client.util.ChartState;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.IndexDataCompute;
import org.valreno.client.compute.KLineDataCompute;
import org.valreno.client.ui.cpline.CPLineView;
import org.valreno.client.ui.kline.DateView;
import org.valreno.client.ui.kline.HorizontalLineView;
import org.valreno.client.ui.kline.IndexView;
import org.valreno.client.ui.kline.MoveLineView;
import org.valreno.client.ui.kline.PriceBar_H;
import org.valreno.client.model.TradeSnapshot;
import org.valreno.data.Holding;
import org.valreno.data.DailyQuote;
import org.valreno.data.NamedCode;
import org.valreno.data.PriceRecord;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.FormatUtil;
import org.valreno.util.DecimalUtil;

public class ClosePriceLineActivity_H extends Fragment {
    /**
     * Holds the same array object as AppConfig.lineColors, so a write through either name changes
     * both.
     */
    public static final int[] defaultColors = AppConfig.lineColors;
    public static final int[] lineColors = new int[]{
            -1, -256, -65283, -16711936};

    /**
     * Receives the reply to the requestMinuteData call made by requestDayData.
     */
    Handler dayFetchHandler = null;
    /**
     * Receives the realtime quote requested by requestLatestQuote.
     */
    Handler fetchHandler = null;
    /**
     * Receives the season data requested by requestSeasonData.
     */
    Handler seasonHandler = null;
    ChartState sharedData = new ChartState();//存储当前的k线的信息
    /**
     * Day bars stored as DailyQuote items. It may be the same list object as AppState.tradeList,
     * so additions made by appendLatestQuote also change that shared cache.
     */
    ArrayList dataList;
    /**
     * Items are PriceRecord, and only the first one is read, as the latest quote.
     */
    ArrayList tradeList;
    GestureDetector gestureDetector;
    /**
     * Current stock, built by initData from the stock set's current entry; its code goes into
     * every request.
     */
    StockInfo kLineData;
    ArrayList auxList = null;
    /**
     * Stays empty until initData sets it to "day"; updatePriceBar and requestLatestQuote branch on
     * it.
     */
    String period = "";
    Handler drawHandler = null;
    Handler updateHandler = null;
    private Handler ioHandler = null;
    Handler refreshHandler = null;
    Holding stockEntry;
    /**
     * One-shot poll task and its timer. cancelTasks nulls both, and scheduleAutoRefresh creates a
     * new timer when it finds none.
     */
    TimerTask autoRefreshTask;
    Timer refreshTimer;

    TableLayout indexTable;
    private View rootView;
    private LinearLayout buttonLayout;
    String startDate;
    String endDate;
    TextView[] indexLabels;

    ImageView zoomInButton;
    ImageView zoomOutButton;

    /**
     * Completion flags read by waitForData. onResume clears both, and requestDayData sets
     * dayDataFinished when it reuses the cached list.
     */
    boolean seasonFinished = false;
    boolean dayDataFinished = false;
    /**
     * Pixel width left out of the column count in prepareChart; measureLayout reads it from
     * R.dimen.kline_empty_width.
     */
    private int emptyWidth = 0;
    private Handler initHandler = null;
    /**
     * Position in AppState.stockSetManager items, parsed from the "index" argument.
     */
    private int stockListIndex;
    /**
     * Number of decimal places passed to FormatUtil, taken from getFuturesType in initData.
     */
    int precision = 0;
    IndexView indexView;
    CPLineView cpLineView;
    PriceBar_H priceBar;
    DateView dateView;

    HorizontalLineView horizontalLineView;
    MoveLineView moveLineView;
    private LinearLayout indexViewLayout;
    View.OnTouchListener touchListener = new ChartTouchListener(this);

    /**
     * Created when the field is initialized and not nulled by clearViews, unlike most of the other
     * handlers.
     */
    Handler failHandler = new ClosePriceLineRefreshHandler(this);
    Handler extraHandler = new ClosePriceLineUpdateHandler(this);

    int indexMode = -1;//股票K线中间的变化线类型
    /**
     * Selects the look-back span used by computeStartDate; onCreateView sets it to 4.
     */
    private int periodType = -1;//k线周期类型

    /**
     * Three-way comparison of value1 against the reference value2, where equal, higher and lower
     * each map to their own color int. Equality of the doubles must be exact: 10.0 against 10.0
     * gives -1, while 10.01 against 10.0 gives -65536.
     */
    static int changeColor(double value1, double value2) {
        int i;
        if (value1 == value2) {
            i = -1;
        } else if (value1 > value2) {
            i = -65536;
        } else {
            i = -16724992;
        }
        return i;
    }

    /**
     * Cancels the old timer and task, then swaps in a fresh timer.
     */
    final void resetTimer() {
        // cancelTasks nulls refreshTimer, and a cancelled java.util.Timer can never schedule
        // again, so scheduleAutoRefresh needs the new one made here.
        cancelTasks();
        refreshTimer = new Timer();
        autoRefreshTask = null;
    }

    /**
     * The map is stored in the arguments as a Serializable, so a map that does not implement
     * Serializable fails this cast. onCreateView later reads its "index" entry as a String.
     */
    public static ClosePriceLineActivity_H newInstance(Map map) {
        ClosePriceLineActivity_H fragment = new ClosePriceLineActivity_H();

        Bundle args = new Bundle();
        args.putSerializable("map", (Serializable) map);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drops view, data and handler references and stops the timer. It runs from both onDestroyView
     * and onDestroy; the second call is harmless because cancelTasks checks for null. Afterwards
     * sharedData is null until prepareChart or measureLayout rebuilds it, and onCreateView
     * recreates touchListener.
     */
    private void clearViews() {
        dayFetchHandler = null;
        fetchHandler = null;
        seasonHandler = null;
        sharedData = null;
        dataList = null;
        tradeList = null;
        dateView = null;
        gestureDetector = null;
        horizontalLineView = null;
        indexView = null;
        cpLineView = null;
        priceBar = null;
        moveLineView = null;
        indexViewLayout = null;
        zoomInButton = null;
        zoomOutButton = null;
        stockEntry = null;
        rootView = null;
        cancelTasks();
        autoRefreshTask = null;
        refreshTimer = null;
        initHandler = null;
        touchListener = null;
        drawHandler = null;
        updateHandler = null;
        ioHandler = null;
        refreshHandler = null;
    }

    /**
     * Rebuilds kLineData from the stock set's current entry and resets period to day. A
     * selectedIndex of -1 means no bar is picked, which updatePriceBar and updateIndexLabels read
     * as the last bar.
     */
    final void initData() {
        NamedCode namedCode = AppState.stockSetManager.getCurrent();
        kLineData = new StockInfo(namedCode.getCode(), namedCode.getName());
        precision = kLineData.getFuturesType();
        period = "day";
        if (sharedData == null) {
            sharedData = new ChartState();
        }
        sharedData.market = kLineData;
        sharedData.selectedIndex = -1;
    }

    private void initSharedData() {
        sharedData = new ChartState();
        sharedData.market = kLineData;
    }

    /**
     * Must run after the views are laid out: before that, the heights of priceBar, indexTable,
     * dateView and buttonLayout are 0, and the split below would then use the whole screen.
     */
    final void measureLayout() {
        if (sharedData == null) {
            initSharedData();
        }
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        if (getActivity() == null) {
            Log.d("ClosePriceLineActivity_H", "getActivity()==null");
        }
        if (getActivity().getWindowManager() == null) {
            Log.d("ClosePriceLineActivity_H", "getActivity().getWindowManager()==null");
        }
        if (getActivity().getWindowManager().getDefaultDisplay() == null) {
            Log.d("ClosePriceLineActivity_H", "getActivity().getWindowManager().getDefaultDisplay()==null");
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // rowTotal takes the screen width and lastIndex the screen height, both in pixels; the
        // sizes below derive from them.
        sharedData.rowTotal = localDisplayMetrics.widthPixels;
        sharedData.lastIndex = localDisplayMetrics.heightPixels;
        int dimensionPixelSize = 0;
        Resources localResources = this.getResources();
        int resourceId;
        // Looks up the platform's status_bar_height dimen by name. An id of 0 means it was not
        // found, so the status bar then counts as 0 pixels.
        if ((resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            dimensionPixelSize = this.getResources().getDimensionPixelSize(resourceId);
        } else {
            dimensionPixelSize = 0;
        }
        int height = dimensionPixelSize + priceBar.getHeight() + indexTable.getHeight() + dateView.getHeight() + buttonLayout.getHeight();
        System.out.println("************    " + dimensionPixelSize + "   " + priceBar.getHeight() + "  " + indexTable.getHeight() + "   " + dateView.getHeight() + "   " + buttonLayout.getHeight());
        System.out.println("************   height=" + height);
        // Splits the height left over after the fixed rows into three quarters and one quarter, in
        // integer math. Example: a 1080 screen with 280 of fixed rows leaves 800, so counter is
        // 800*3/4+2 = 602 and offset is 800/4 = 200 plus the date row height.
        sharedData.counter = (sharedData.lastIndex - height) * 3 / 4 + 2;//K线的高度
        sharedData.offset = (sharedData.lastIndex - height) * 1 / 4 + localResources.getDimensionPixelSize(R.dimen.daterow_height);//副K线的高度
        // Records the top and bottom edges of the index area and of the chart view, each relative
        // to its parent.
        sharedData.startRow = indexViewLayout.getTop();
        sharedData.endRow = indexViewLayout.getBottom();
        sharedData.width = cpLineView.getTop();
        sharedData.height = cpLineView.getBottom();
        Log.d("ClosePriceLineActivity_H", "mKlineViewHeight=" + sharedData.counter);
        Log.d("ClosePriceLineActivity_H", "mIndexViewHeight=" + sharedData.offset);
        Log.d("ClosePriceLineActivity_H", "WholeHeight=" + sharedData.lastIndex);
        // getDimension returns a float, which the cast truncates to whole pixels.
        emptyWidth = (int) getResources().getDimension(R.dimen.kline_empty_width);
    }

    final void prepareChart() {
        // Needs a non-empty dataList, otherwise it posts to failHandler and stops. rowTotal and
        // emptyWidth must already be measured, and maxLength must be non-zero because it divides
        // the width.
        if (dataList == null || dataList.size() == 0) {
            failHandler.sendEmptyMessage(0);
            return;
        }
        if (sharedData == null) {
            initSharedData();
            measureLayout();
        }
        sharedData.points = dataList;
        sharedData.stepCount = dataList.size();
        // colTotal is how many bars fit across the width, capped at the bar count, and columnCount
        // is the index of the first visible bar. Example: width 1280, emptyWidth 80 and maxLength
        // 8 give 150 columns; with 200 points columnCount is 50, and with 100 points colTotal
        // drops to 100 and columnCount to 0.
        sharedData.colTotal = (sharedData.rowTotal - emptyWidth) / sharedData.maxLength;
        if (sharedData.colTotal > sharedData.stepCount) {
            sharedData.colTotal = sharedData.stepCount;
        }
        sharedData.columnCount = Math.max(0, sharedData.points.size() - sharedData.colTotal);
        // Passes columnCount as the starting offset, together with auxList; the results fill the
        // value range and the scaled y values.
        KLineDataCompute klinecompute = new KLineDataCompute(kLineData, dataList, sharedData.columnCount, auxList);
        klinecompute.compute();

        sharedData.minValue = klinecompute.getMaxScale();
        sharedData.scale = klinecompute.getMinScale();
        sharedData.maxValue = klinecompute.getMaxValue();
        sharedData.floatsY = klinecompute.getScaledValues();
        // zoom is half the bar width minus one, so a maxLength of 8 gives 3.
        sharedData.zoom = sharedData.maxLength / 2 - 1;
        IndexDataCompute indexdatacompute = new IndexDataCompute(sharedData);
        // Moving averages are computed from the sharedData filled in above.
        sharedData.floatMatrix = indexdatacompute.computeMovingAverages();

        // The redraw is posted only after every ChartState field above has been set.
        drawHandler.sendEmptyMessage(0);
    }

    /**
     * Turns periodType into a look-back day count and returns today minus that many days,
     * formatted by DateUtil. Types 0 to 3 divide AppConfig.sizeLarge by 48, 16, 8 and 4, type 4
     * uses it unchanged, 5 gives 1400 days and 6 gives 6200. Any other value, including the
     * initial -1, keeps sizeLarge.
     */
    final String computeStartDate() {
        int days = AppConfig.sizeLarge;
        switch (periodType) {
            case 0:
                days = days / 48;
                break;
            case 1:
                days = days / 16;
                break;
            case 2:
                days = days / 8;
                break;
            case 3:
                days = days / 4;
                break;
            case 4:
                days = AppConfig.sizeLarge;
                break;
            case 5:
                days = 35 * 40;
                break;
            case 6:
                days = 6200;
                break;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1 * days);
        return DateUtil.formatDate(calendar);
    }

    protected final boolean zoomIn() {
        boolean result;
        // Narrows each bar by 2 down to a floor of 2 and disables zoomOutButton at the floor.
        // zoomInButton is re-enabled first, since zoomOut may have disabled it at the top. It
        // returns true only when maxLength changed: 4 becomes 2 and returns true, then 2 stays and
        // returns false. A non-empty chart loses its selection even when nothing changes.
        zoomInButton.setEnabled(true);
        if ((sharedData.points == null) || (sharedData.points.size() == 0)) {
            result = false;
        } else {
            sharedData.selectedIndex = -1;
            if (sharedData.maxLength > 2) {
                sharedData.maxLength = (-2 + sharedData.maxLength);
                if (sharedData.maxLength <= 2) {
                    zoomOutButton.setEnabled(false);
                }
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    protected final boolean zoomOut() {
        boolean result;
        // Mirror of zoomIn: widens maxLength by 2 up to 14, disables zoomInButton once 14 is
        // reached and re-enables zoomOutButton first. For example, 12 becomes 14 and returns true,
        // and after that the call returns false.
        zoomOutButton.setEnabled(true);
        if ((sharedData.points == null) || (sharedData.points.size() == 0)) {
            result = false;
        } else {
            sharedData.selectedIndex = -1;
            if (sharedData.maxLength < 14) {
                sharedData.maxLength = (2 + sharedData.maxLength);
                if (sharedData.maxLength >= 14) {
                    zoomInButton.setEnabled(false);
                }
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public final void requestRefresh() {
        // refreshHandler is null after clearViews, so this must not be called after teardown.
        refreshHandler.sendEmptyMessage(0);
    }

    public final void cancelTasks() {
        // Calling this again is harmless, because each reference is checked before use and nulled
        // after cancelling.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (autoRefreshTask != null) {
            autoRefreshTask.cancel();
            autoRefreshTask = null;
        }
    }

    // Fills the price bar with the values of the selected (or last) day and posts the current price info
    static void updatePriceBar(ClosePriceLineActivity_H fragment) {
        Log.d("ClosePriceLineActivity_H",
                "ClosePriceLineActivity_H        sharedData.mIndex=" + fragment.sharedData.selectedIndex
                        + "     sharedData.mKTotalCount=" + fragment.sharedData.stepCount);
        // -1 means no selection, so the last bar is shown.
        int index = fragment.sharedData.selectedIndex;
        if (index == -1) {
            index = fragment.sharedData.stepCount - 1;
        }
        int[] colors = {-1, -1, -1, -1, -1, -256};
        String[] values = {"\u2014", "\u2014", "\u2014", "\u2014", "\u2014", "\u2014"};
        if (fragment.sharedData.points != null && fragment.sharedData.points.size() != 0) {
            float preClose;
            // Picks the reference price for colors and change. In day mode, codes starting with
            // SFIF use the last settle price and other codes the previous day's price, and a value
            // of 0 falls back to the bar's open. In other periods the reference is the previous
            // bar's latest price, or the bar's own open for the first bar.
            if (fragment.period.equals("day")) {
                if (fragment.kLineData.getStockCode().startsWith("SFIF")) {
                    preClose = ((DailyQuote) fragment.sharedData.points.get(index)).getLastSettlePrice();
                } else {
                    preClose = ((DailyQuote) fragment.sharedData.points.get(index)).getLastDayPrice();
                }
                if (preClose == 0.0F) {
                    preClose = ((DailyQuote) fragment.sharedData.points.get(index)).getBeginPrice();
                }
            } else if (index - 1 >= 0) {
                preClose = ((DailyQuote) fragment.sharedData.points.get(index - 1)).getNewPrice();
            } else {
                preClose = ((DailyQuote) fragment.sharedData.points.get(index)).getBeginPrice();
            }
            DailyQuote item = (DailyQuote) fragment.sharedData.points.get(index);
            // Shows the first ten characters of the date with dashes removed, so the date string
            // must be at least ten characters long.
            values[0] = item.getDate().substring(0, 10).replace("-", "");
            values[1] = FormatUtil.formatDecimalPlaces(item.getBeginPrice(), fragment.precision);
            values[2] = FormatUtil.formatDecimalPlaces(item.getMaxPrice(), fragment.precision);
            values[3] = FormatUtil.formatDecimalPlaces(item.getMinPrice(), fragment.precision);
            values[4] = FormatUtil.formatDecimalPlaces(item.getNewPrice(), fragment.precision);
            // The digit count of the integer amount picks the unit. Under 8 digits the amount is
            // shown in ten-thousands with one decimal, so 1234567 becomes 123.5万; at 8 or more
            // digits it is divided by 1E08, so 123456789 becomes 1.23456789 before formatDecimal.
            // Amounts beyond the int range saturate in the cast and still take the second branch.
            String amountText = String.valueOf((int) item.getAmount());
            Log.d("ClosePriceLineActivity_H", "s=" + amountText + " " + item.getAmount() + "   " + (int) item.getAmount());
            if (amountText.length() <= 0) {
                values[5] = "\u2014";
            } else if (amountText.length() < 8) {
                values[5] = FormatUtil.formatDecimalPlaces(item.getAmount() / 10000.0, 1) + "万";
            } else {
                values[5] = FormatUtil.formatDecimal(item.getAmount() / 1E08) + "亿";
            }
            colors[0] = -1;
            colors[1] = changeColor(item.getBeginPrice(), preClose);
            colors[2] = changeColor(item.getMaxPrice(), preClose);
            colors[3] = changeColor(item.getMinPrice(), preClose);
            colors[4] = changeColor(item.getNewPrice(), preClose);
            colors[5] = -256;
            // The snapshot carries the latest price through setRatio, the up or down color through
            // setStatus, the rounded price difference through setVolume and the percent change
            // through setAmount. It is sent to the price bar's handler under the key
            // CurrPriceInfoVO.
            TradeSnapshot priceInfo = new TradeSnapshot();
            priceInfo.setInfo(fragment.kLineData);
            priceInfo.setRatio(item.getNewPrice());
            priceInfo.setStatus(changeColor(item.getNewPrice(), preClose));
            Log.d("ClosePriceLineActivity_H", "ClosePriceLineActivity_H        " + item.getNewPrice() + "          " + preClose);
            priceInfo.setVolume(DecimalUtil.subtractRounded(item.getNewPrice(), preClose));
            priceInfo.setAmount(DecimalUtil.percentChange(item.getNewPrice(), preClose));
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CurrPriceInfoVO", priceInfo);
            message.setData(bundle);
            // Texts are set only inside this branch, so with no points the bar keeps whatever it
            // showed before.
            fragment.priceBar.setPriceTexts(values, colors);
            fragment.priceBar.handler.sendMessage(message);
        }
    }

    static void updateIndexLabels(ClosePriceLineActivity_H fragment) {
        // Only indexMode 0 writes labels: the volume and the first two moving-average rows, shown
        // as MA5 and MA10, for the selected or last bar; indexLabels[3] is left alone. index stays
        // -1 only when stepCount is 0, which gives bare labels, and floatMatrix must have a column
        // for index.
        if (fragment.sharedData.points != null) {
            int index = fragment.sharedData.selectedIndex;
            if (index == -1) {
                index = fragment.sharedData.stepCount - 1;
            }
            if (fragment.indexMode == 0) {
                String ma10Text;
                String ma5Text;
                String volText;
                if (index != -1) {
                    String volume = StockManager.formatAmount(((DailyQuote) fragment.sharedData.points.get(index)).getVolume());
                    volText = "VOL:" + volume;
                    String ma5 = StockManager.formatAmount(fragment.sharedData.floatMatrix[0][index]);
                    ma5Text = "MA5:" + ma5;
                    String ma10 = StockManager.formatAmount(fragment.sharedData.floatMatrix[1][index]);
                    ma10Text = "MA10:" + ma10;
                } else {
                    ma10Text = "MA10:";
                    ma5Text = "MA5:";
                    volText = "VOL:";
                }
                fragment.indexLabels[0].setTextColor(-1);
                fragment.indexLabels[0].setText(volText);
                fragment.indexLabels[1].setTextColor(AppConfig.highlightColors[0]);
                fragment.indexLabels[1].setText(ma5Text);
                fragment.indexLabels[2].setTextColor(AppConfig.highlightColors[1]);
                fragment.indexLabels[2].setText(ma10Text);
            }
        }
    }

    static void reloadData(ClosePriceLineActivity_H fragment) {
        // Order matters here: the timer is cancelled before the stock is re-read and redrawn, and
        // dayDataFinished is cleared before the refresh is posted, so the day data counts as not
        // loaded for that refresh.
        fragment.resetTimer();
        fragment.initData();
        fragment.drawHandler.sendEmptyMessage(0);
        fragment.dayDataFinished = false;
        fragment.refreshHandler.sendEmptyMessage(0);
    }

    // Maps a touch x position to the selected k line index
    static void setKIndex(ClosePriceLineActivity_H fragment, int x) {
        // Converts the touch x into a column by dividing by the bar width, then offsets it by the
        // first visible bar. Example: x 95, maxLength 8 and columnCount 50 give column 11 and
        // index 60. Results past the end clamp to the last bar, and a result of -1 is read
        // elsewhere as the last bar.
        int index = x / fragment.sharedData.maxLength;
        if (fragment.sharedData.points != null && fragment.sharedData.points.size() != 0) {
            fragment.sharedData.selectedIndex = fragment.sharedData.columnCount + index - 1;
            if (fragment.sharedData.selectedIndex >= fragment.sharedData.points.size()) {
                fragment.sharedData.selectedIndex = fragment.sharedData.points.size() - 1;
            }
        }
        // This log reports a size of 0 when points is null.
        Log.d("ClosePriceLineActivity_H",
                "*********  setKIndex:     mIndex=" + fragment.sharedData.selectedIndex + "    index=" + index
                        + "    mDataList.size()=" + (fragment.sharedData.points != null ? fragment.sharedData.points.size() : 0));
    }

    // Replaces or appends the latest quote as the last day of the k line data
    static void appendLatestQuote(ClosePriceLineActivity_H fragment) {
        // Runs only when a first trade record exists, its price is not AppConfig.noValue and
        // dataList is not null. Dates are compared by their first ten characters with dashes
        // removed, so a quote from the same day replaces the last bar instead of adding a
        // duplicate, and a quote from a new day is appended. An empty dataList simply gets the
        // quote.
        if (fragment.tradeList != null && fragment.tradeList.size() != 0
                && ((PriceRecord) fragment.tradeList.get(0)).toDailyQuote().getNewPrice() != AppConfig.noValue
                && fragment.dataList != null) {
            if (fragment.dataList.size() != 0) {
                DailyQuote lastItem = (DailyQuote) fragment.dataList.get(fragment.dataList.size() - 1);
                DailyQuote latestItem = ((PriceRecord) fragment.tradeList.get(0)).toDailyQuote();
                if (lastItem.getDate().substring(0, 10).replace("-", "")
                        .equals(latestItem.getDate().substring(0, 10).replace("-", ""))) {
                    fragment.dataList.remove(fragment.dataList.size() - 1);
                    fragment.dataList.add(latestItem);
                } else {
                    fragment.dataList.add(latestItem);
                }
            } else {
                DailyQuote latestItem = ((PriceRecord) fragment.tradeList.get(0)).toDailyQuote();
                fragment.dataList.add(latestItem);
            }
        }
    }

    // Waits until both season and day data are loaded, then prepares the chart
    static void waitForData(ClosePriceLineActivity_H fragment) {
        // Blocks the calling thread, checking both completion flags every 100 ms; after 100
        // checks, about 10 seconds, it posts to failHandler. Once both flags are set, it prepares
        // the chart and clears the selection so that the last bar is shown. A missing or null
        // first trade record fails at once.
        if (fragment.tradeList != null && fragment.tradeList.size() != 0) {
            if ((PriceRecord) fragment.tradeList.get(0) != null) {
                int count = 0;
                while (true) {
                    count++;
                    System.out.println("ClosePriceLineActivity_H...........     count=" + count
                            + "      isFinishedOfSeason=" + fragment.seasonFinished
                            + "    isFinishedOfDayData=" + fragment.dayDataFinished);
                    if (count > 100) {
                        fragment.failHandler.sendEmptyMessage(0);
                        return;
                    }
                    if (fragment.dayDataFinished && fragment.seasonFinished) {
                        fragment.prepareChart();
                        fragment.sharedData.selectedIndex = -1;
                        return;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        fragment.failHandler.sendEmptyMessage(0);
                    }
                }
            }
            fragment.failHandler.sendEmptyMessage(0);
        } else {
            fragment.failHandler.sendEmptyMessage(0);
        }
    }

    static void scheduleAutoRefresh(ClosePriceLineActivity_H fragment) {
        // A TimerTask can be scheduled only once, so the old task is cancelled and a new
        // ChartPollTask is built on each call. The timer is recreated when cancelTasks has nulled
        // it. The task fires a single time, 7 seconds later.
        if (fragment.autoRefreshTask != null) {
            fragment.autoRefreshTask.cancel();
        }
        if (fragment.refreshTimer == null) {
            fragment.refreshTimer = new Timer();
        }
        fragment.autoRefreshTask = new ChartPollTask(fragment);
        fragment.refreshTimer.schedule(fragment.autoRefreshTask, 7000L);
    }

    static void requestSeasonData(ClosePriceLineActivity_H fragment) {
        // Requests season data from the start of the periodType look-back span through today; the
        // reply goes to seasonHandler.
        String start = fragment.computeStartDate();
        String end = DateUtil.formatDate(Calendar.getInstance());
        RequestBuilder.requestAllSeasonData(AppState.currentMarket, fragment.kLineData.getStockCode(), start, end, fragment.seasonHandler);
    }

    static void requestDayData(ClosePriceLineActivity_H fragment) {
        // Reuses AppState.tradeList when the code of its first quote matches the current stock,
        // ignoring case, and marks the day data done without making a request. On a mismatch, both
        // the local list and the global list are dropped before fresh data is requested.
        if (AppState.tradeList != null && AppState.tradeList.size() > 0) {
            if (((DailyQuote) AppState.tradeList.get(0)).getCode().equalsIgnoreCase(fragment.kLineData.getStockCode())) {
                fragment.dataList = AppState.tradeList;
                fragment.dayDataFinished = true;
                return;
            }
            fragment.dataList = null;
            AppState.tradeList = null;
        }
        // startDate and endDate are kept on the fragment as the span of this request.
        fragment.startDate = fragment.computeStartDate();
        fragment.endDate = DateUtil.formatDate(Calendar.getInstance());
        RequestBuilder.requestMinuteData(AppState.currentMarket, fragment.kLineData.getStockCode(), fragment.period,
                fragment.startDate, fragment.endDate, fragment.dayFetchHandler);
    }

    static void requestLatestQuote(ClosePriceLineActivity_H fragment) {
        // Only day mode fetches the live quote, and extraHandler is posted before the request is
        // sent.
        if (fragment.period.equalsIgnoreCase("day")) {
            fragment.extraHandler.sendEmptyMessage(0);
            RequestBuilder.requestRealtimeData(AppState.currentMarket, fragment.kLineData.getStockCode(), fragment.fetchHandler);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.v("ClosePriceLineActivity_H", "onCreateView.......");

        // The view pager is passed only for layout parameters; with attachToRoot false, adding the
        // view is left to the fragment manager.
        rootView = inflater.inflate(R.layout.cpline_page_h, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // If the inflated view already has a parent, that parent's children are cleared.
        if (parent != null) {
            parent.removeAllViewsInLayout();
            Log.v("ClosePriceLineActivity_H", "移除已存在的View......");
        }
        gestureDetector = new GestureDetector(this.getActivity(), new ClosePriceLineLongPressListener(this));
        // Defaults: type 4 makes computeStartDate look back AppConfig.sizeLarge days, and
        // indexMode 0 lets updateIndexLabels write the VOL and MA labels.
        periodType = 4;//k线周期类型
        indexMode = 0;//默认类型

        priceBar = (PriceBar_H) rootView.findViewById(R.id.PriceBar);
        priceBar.setOnClickListener(new ChartRedrawClickListener(this));
        indexLabels = new TextView[4];
        indexLabels[0] = (TextView) rootView.findViewById(R.id.index0);
        indexLabels[1] = (TextView) rootView.findViewById(R.id.index1);
        indexLabels[2] = (TextView) rootView.findViewById(R.id.index2);
        indexLabels[3] = (TextView) rootView.findViewById(R.id.index3);
        cpLineView = (CPLineView) rootView.findViewById(R.id.cplineview);
        indexView = (IndexView) rootView.findViewById(R.id.indexview);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.btn_layout);
        indexTable = (TableLayout) rootView.findViewById(R.id.indexpart);
        // clearViews nulls the listener, so a recreated view needs a new one.
        if (touchListener == null) {
            touchListener = new ChartTouchListener(this);
        }
        cpLineView.setOnTouchListener(touchListener);
        moveLineView = (MoveLineView) rootView.findViewById(R.id.moveline);
        horizontalLineView = (HorizontalLineView) rootView.findViewById(R.id.horizontalline);
        dateView = (DateView) rootView.findViewById(R.id.dateview);
        Button refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new ChartResetClickListener(this));
        indexViewLayout = (LinearLayout) rootView.findViewById(R.id.indexview_layout);

        ((TextView) rootView.findViewById(R.id.cpline_btn)).setTextColor(Color.GRAY);

        ((TextView) rootView.findViewById(R.id.kline_btn)).setOnClickListener(new TabSwitchClickListener(this));
        ((TextView) rootView.findViewById(R.id.portrait_btn)).setOnClickListener(new ChartCloseClickListener(this));
        zoomInButton = (ImageView) rootView.findViewById(R.id.zoomIn);
        zoomOutButton = (ImageView) rootView.findViewById(R.id.zoomOut);
        zoomInButton.setOnClickListener(new ChartConditionalClickListener(this));
        zoomOutButton.setOnClickListener(new ChartAlternateClickListener(this));
        Log.d("ClosePriceLineActivity_H", "intial view");
        AppState.titleBar.setPageType(PrefKeys.stockQsCode);
        // Hides the shared main view while this chart is shown.
        if (AppState.mainView != null)
            AppState.mainView.setVisibility(View.GONE);

        // Read the input arguments
        Map map = (Map) getArguments().getSerializable("map");

        // The index argument is stored as a String, and a missing or non-numeric value throws
        // here.
        stockListIndex = Integer.valueOf((String) map.get("index"));
        NamedCode selectedStock = (NamedCode) AppState.stockSetManager.getItems().get(stockListIndex);
        Log.v("ClosePriceLineActivity_H", "onCreate............................stocklist_index=" + stockListIndex + "   code=" + selectedStock.getName());

        // The handlers are created after all views are found, and the init message is posted only
        // once every handler field has been set.
        dayFetchHandler = new ClosePriceLineDataHandler(this);
        fetchHandler = new ClosePriceLineSummaryHandler(this);
        seasonHandler = new ClosePriceLineCycleHandler(this);
        initHandler = new ClosePriceLineRedrawHandler(this);
        refreshHandler = new ClosePriceLineRefreshAllHandler(this);
        updateHandler = new ClosePriceLineResetHandler2(this);
        ioHandler = new ChartHideViewsHandler(this);
        drawHandler = new ChartRefreshHandler(this);
        initHandler.sendEmptyMessage(0);

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.d("ClosePriceLineActivity_H", "ClosePriceLineActivity_H:       onDestroy..............stocklist_index=" + stockListIndex);
        // onDestroyView runs before this and has already cleared these fields, so this call only
        // repeats the null writes.
        clearViews();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches rootView from its parent before clearViews drops the reference.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);

        Log.d("ClosePriceLineActivity_H", "ClosePriceLineActivity_H:       onDestroyView..............stocklist_index=" + stockListIndex);
        clearViews();
        System.gc();
    }

    @Override
    public void onPause() {
        Log.d("ClosePriceLineActivity_H", "ClosePriceLineActivity_H:       OnPause..............stocklist_index=" + stockListIndex);
        // Stops the pending refresh while paused and leaves a fresh, idle timer for
        // scheduleAutoRefresh.
        resetTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Clears both flags so that, after a resume, waitForData waits for new loads.
        seasonFinished = false;
        dayDataFinished = false;
        Log.d("ClosePriceLineActivity_H", "        onResume...................stocklist_index=" + stockListIndex);
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d("ClosePriceLineActivity_H", "ClosePriceLineActivity_H:       OnStop..............stocklist_index=" + stockListIndex);
        System.gc();
        super.onStop();
    }

}
