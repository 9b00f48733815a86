/*
 * Shows a candlestick chart for one instrument, picked by its position in the shared stock list,
 * with a price bar, moving-average labels, an indicator panel (VOL, MACD, KDJ or RSI) and a
 * forecast panel. Data arrives through three loads: forecast, season data and bars for the chosen
 * period. Each load is served from an AppState cache whose code matches the stock, or requested
 * through RequestBuilder with a handler. The cache paths set the matching loaded flag at once.
 * waitAndDraw polls the three flags and then calls computeChartData, which fills the shared
 * ChartState read by the label updaters; touch and zoom change the selected index and bar width
 * stored there. A one-shot timer task is scheduled seven seconds after scheduleRefresh, and
 * lifecycle callbacks clear the flags on resume, cancel the timer on pause and drop all references
 * on destroy.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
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

import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.kline.DateView;
import org.valreno.client.ui.kline.HorizontalLineView;
import org.valreno.client.ui.kline.IndexView;
import org.valreno.client.ui.kline.KLineView;
import org.valreno.client.ui.kline.MoveLineView;
import org.valreno.client.ui.kline.PriceBar;
import org.valreno.stock.StockInfo;
import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.data.NamedCode;
import org.valreno.data.PriceRecord;
import org.valreno.data.Summary;
import org.valreno.util.DateUtil;
import org.valreno.util.FormatUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.IndexDataCompute;
import org.valreno.client.compute.KLineDataCompute2;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.model.TradeSnapshot;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.client.util.StockManager;

/**
 * Fields are package-visible, and the listener, handler and timer-task objects are built with this
 * instance; most chart logic sits in static helpers that take the instance as a parameter.
 */
public class KLineActivity extends Fragment {

    /**
     * Applied by position to the MA5, MA10 and MA20 labels in onCreateView.
     */
    public static final int[] maColors = {Color.WHITE, Color.YELLOW, 0xFFFF00FD,
            Color.GREEN};
    public static final int[] maPeriods = AppConfig.maPeriods;
    public static int[] defaultColors = AppConfig.lineColors;
    /**
     * Shared by every instance; set from a dimension resource in measureLayout and subtracted from
     * the screen width in computeChartData, so a chart computed before any measureLayout call uses
     * 0.
     */
    private static int emptyWidth = 0;
    DateView dateView; // 日期点
    GestureDetector gestureDetector;
    HorizontalLineView horizontalLineView; // 矩形内的横向点线，标记Y坐标线
    IndexView indexView;
    KLineView kLineView; // K线图
    PriceBar priceBar; // 价格动态显示区
    MoveLineView moveLineView; // 触摸选中某日时的指示线
    ForecastPriceView forecastPriceView; // 预测结果显示区
    String[] marketTypes;
    LinearLayout marketTypeLayout;
    LinearLayout periodLayout;
    LinearLayout zoomLayout;
    LinearLayout indicatorLayout;
    TableLayout indexPartTable;
    TableLayout cyclePartTable;
    TextView indicatorButton;
    TextView landscapeButton;
    TextView[] indexTexts;
    private LinearLayout indexViewLayout;
    TextView ma10Text;
    TextView ma20Text;
    TextView ma5Text;
    /**
     * 定时刷新任务
     */
    TimerTask refreshTask;
    Timer refreshTimer;
    StockInfo stock;
    ImageView zoomInButton;
    ImageView zoomOutButton;
    /**
     * Handlers passed to RequestBuilder: quoteHandler for period bars, dayHandler for real-time
     * data, forecastHandler and seasonHandler for their own requests.
     */
    Handler quoteHandler = null;
    Handler dayHandler = null;
    Handler forecastHandler = null;
    Handler seasonHandler = null;
    Handler finishedHandler = null;
    /**
     * The bar list for the current period, either the AppState.tradeList cache itself or a fetched
     * list; mergeLatestQuote adds to it in place, so a cached list is changed as well.
     */
    ArrayList bars;
    /**
     * Real-time records; only element 0 is read, by mergeLatestQuote and waitAndDraw.
     */
    ArrayList quotes;
    /**
     * Set to null by releaseFields and rebuilt on demand by loadStock, measureLayout and
     * computeChartData.
     */
    public ChartState chartData = new ChartState();
    /**
     * Selected forecast entry, fed to KLineDataCompute2 and to the alert check in waitAndDraw;
     * resetTimer clears it so the next load fetches it again.
     */
    Summary forecast = null;
    private String periodName = "";
    String periodCode = "";
    ArrayList forecastList = null;
    String[] indicatorNames = {"VOL", "MACD", "KDJ", "RSI"};
    String[] periodLabels = {"5分钟", "15分钟", "30分钟", "60分钟", "日线", "周线", "月线"};
    private String[] periodCodes = {"5m", "15m", "30m", "60m", "day", "week",
            "month"};

    /**
     * Indexes both periodLabels and periodCodes, which must keep the same length and order; it is
     * -1 until onCreateView sets 4, and loadStock would throw ArrayIndexOutOfBoundsException
     * before then.
     */
    int periodIndex = -1;
    /**
     * Follows indicatorNames order, 0 VOL, 1 MACD, 2 KDJ, 3 RSI, which is how updateIndexTexts
     * branches on it.
     */
    int indicatorIndex = -1;
    /**
     * Position in the cached forecast list that loadForecast picks; it must be inside that list.
     */
    int forecastIndex = -1;
    /**
     * Decimal places for every price label, taken from the stock's futures type in loadStock.
     */
    int pricePrecision = 0;
    private Handler initHandler = null;
    Handler refreshHandler = null;
    Handler updateHandler = null;
    private Handler errorHandler = null;
    Handler drawHandler = null;
    Handler pendingHandler = null;
    /**
     * Polled by waitAndDraw, which computes only when all three are true; onResume clears all
     * three and reloadAll clears dayDataLoaded.
     */
    boolean seasonLoaded = false;
    boolean forecastLoaded = false;
    boolean dayDataLoaded = false;
    /**
     * These three are created at construction, unlike the handlers built in onCreateView;
     * releaseFields nulls touchListener, so onCreateView creates a new one when it finds null.
     */
    View.OnTouchListener touchListener = new KLineTouchListener(this);
    Handler failHandler = new KLineStopHandler(this);
    Handler dayLoadHandler = new KLineDismissHandler(this);
    private View rootView;
    /**
     * Position in AppState.stockSetManager items, parsed from the "index" argument in
     * onCreateView.
     */
    private int stockIndex;
    Holding seasonInfo;

    /**
     * 更新价格栏显示的当前选中日数据
     */
    static void updatePriceBar(KLineActivity activity) {
        // selectedIndex -1 means no bar is touched, so the newest bar (stepCount - 1) is shown.
        int index = activity.chartData.selectedIndex;
        if (index == -1) {
            index = activity.chartData.stepCount - 1;
        }
        // As ARGB ints, -1 is opaque white and -256 (0xFFFFFF00) is opaque yellow; the amount slot
        // always stays yellow, and nothing is sent to the price bar when there are no points.
        int[] colors = {-1, -1, -1, -1, -1, -256};
        String[] texts = {"—", "—", "—", "—", "—", "—"};
        if (activity.chartData.points != null && activity.chartData.points.size() != 0) {
            // lastPrice is the reference each field is colored against. For the daily period it is
            // the previous settle (codes starting with SFIF) or the previous close, with the bar's
            // open used when that is 0. For other periods it is the previous bar's close, or the
            // open when the first bar is selected.
            float lastPrice;
            if (activity.periodCode.equals("day")) {
                if (activity.stock.getStockCode().startsWith("SFIF")) {
                    lastPrice = ((DailyQuote) activity.chartData.points.get(index)).getLastSettlePrice();
                } else {
                    lastPrice = ((DailyQuote) activity.chartData.points.get(index)).getLastDayPrice();
                }
                if (lastPrice == 0.0F) {
                    lastPrice = ((DailyQuote) activity.chartData.points.get(index)).getBeginPrice();
                }
            } else if (index - 1 >= 0) {
                lastPrice = ((DailyQuote) activity.chartData.points.get(index - 1)).getNewPrice();
            } else {
                lastPrice = ((DailyQuote) activity.chartData.points.get(index)).getBeginPrice();
            }
            DailyQuote bar = (DailyQuote) activity.chartData.points.get(index);
            // Keeps the first 10 characters of the date with dashes removed, so a yyyy-MM-dd
            // prefix becomes eight digits; the date string must have at least 10 characters.
            texts[0] = bar.getDate().substring(0, 10).replace("-", "");
            texts[1] = FormatUtil.formatDecimalPlaces(bar.getBeginPrice(), activity.pricePrecision);
            texts[2] = FormatUtil.formatDecimalPlaces(bar.getMaxPrice(), activity.pricePrecision);
            texts[3] = FormatUtil.formatDecimalPlaces(bar.getMinPrice(), activity.pricePrecision);
            texts[4] = FormatUtil.formatDecimalPlaces(bar.getNewPrice(), activity.pricePrecision);
            // Units are chosen by the digit count of the integer amount. 1,234,567 has 7 digits
            // and shows as 123.5万 (divided by 10,000, one decimal place). 123,456,789 has 9 digits
            // and is divided by 1E8 with the 亿 suffix.
            String amountText = String.valueOf((int) bar.getAmount());
            if (amountText.length() <= 0) {
                texts[5] = "—";
            } else if (amountText.length() < 8) {
                texts[5] = FormatUtil.formatDecimalPlaces(bar.getAmount() / 10000.0, 1) + "万";
            } else {
                texts[5] = FormatUtil.formatDecimal(bar.getAmount() / 1E08) + "亿";
            }
            colors[0] = -1;
            // Example: against a reference of 10.00, a price of 10.50 is red, 9.80 is green and
            // exactly 10.00 is white.
            colors[1] = priceColor(bar.getBeginPrice(), lastPrice);
            colors[2] = priceColor(bar.getMaxPrice(), lastPrice);
            colors[3] = priceColor(bar.getMinPrice(), lastPrice);
            colors[4] = priceColor(bar.getNewPrice(), lastPrice);
            colors[5] = -256;
            // Builds a TradeSnapshot holding the close, its color status, the rounded difference
            // and the percent change against the same reference, and delivers it to the price
            // bar's own handler under the key "CurrPriceInfoVO".
            TradeSnapshot priceInfo = new TradeSnapshot();
            priceInfo.setInfo(activity.stock);
            priceInfo.setRatio(bar.getNewPrice());
            priceInfo.setStatus(priceColor(bar.getNewPrice(), lastPrice));
            priceInfo.setVolume(DecimalUtil.subtractRounded(bar.getNewPrice(), lastPrice));
            priceInfo.setAmount(DecimalUtil.percentChange(bar.getNewPrice(), lastPrice));
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CurrPriceInfoVO", priceInfo);
            message.setData(bundle);
            // Texts and colors are applied immediately; the snapshot reaches the price bar only
            // when its handler processes the message.
            activity.priceBar.setPriceTexts(texts, colors);
            activity.priceBar.handler.sendMessage(message);
        }
    }

    /**
     * 更新均线数值显示
     */
    static void updateMaTexts(KLineActivity activity) {
        if (activity.chartData.points != null) {
            int index = activity.chartData.selectedIndex;
            if (index == -1) {
                index = activity.chartData.stepCount - 1;
            }
            // Matrix rows 0, 1 and 2 are read as MA5, MA10 and MA20 for the chosen column; a value
            // of exactly -100.0 is treated as missing and shown blank.
            if (activity.chartData.matrix != null) {
                // The array is sized by AppConfig.maPeriods but slots 0-2 are written, so that
                // config needs at least three entries.
                String[] maTexts = new String[AppConfig.maPeriods.length];
                if (activity.chartData.matrix[0][index] == -100.0) {
                    maTexts[0] = "";
                } else {
                    maTexts[0] = FormatUtil.formatDecimalPlaces(activity.chartData.matrix[0][index], activity.pricePrecision);
                }
                if (activity.chartData.matrix[1][index] == -100.0) {
                    maTexts[1] = "";
                } else {
                    maTexts[1] = FormatUtil.formatDecimalPlaces(activity.chartData.matrix[1][index], activity.pricePrecision);
                }
                if (activity.chartData.matrix[2][index] == -100.0) {
                    maTexts[2] = "";
                } else {
                    maTexts[2] = FormatUtil.formatDecimalPlaces(activity.chartData.matrix[2][index], activity.pricePrecision);
                }
                activity.ma5Text.setText("MA5:" + maTexts[0]);
                activity.ma10Text.setText("MA10:" + maTexts[1]);
                activity.ma20Text.setText("MA20:" + maTexts[2]);
            }
        }
    }

    /**
     * 按当前指标类型更新指标数值显示
     */
    static void updateIndexTexts(KLineActivity activity) {
        if (activity.chartData.points != null) {
            int index = activity.chartData.selectedIndex;
            if (index == -1) {
                index = activity.chartData.stepCount - 1;
            }
            if (activity.indicatorIndex == 0) {
                String ma10;
                String ma5;
                String vol;
                // index is -1 only when stepCount is 0 and nothing is selected; the labels then
                // show without values.
                if (index != -1) {
                    // Volume plus its two averages from floatMatrix rows 0 and 1, each formatted
                    // by StockManager.formatAmount.
                    String volValue = StockManager.formatAmount(((DailyQuote) activity.chartData.points.get(index)).getVolume());
                    vol = "VOL:" + volValue;
                    String ma5Value = StockManager.formatAmount(activity.chartData.floatMatrix[0][index]);
                    ma5 = "MA5:" + ma5Value;
                    String ma10Value = StockManager.formatAmount(activity.chartData.floatMatrix[1][index]);
                    ma10 = "MA10:" + ma10Value;
                } else {
                    ma10 = "MA10:";
                    ma5 = "MA5:";
                    vol = "VOL:";
                }
                activity.indexTexts[0].setTextColor(-1);
                activity.indexTexts[0].setText(vol);
                activity.indexTexts[1].setTextColor(AppConfig.highlightColors[0]);
                activity.indexTexts[1].setText(ma5);
                activity.indexTexts[2].setTextColor(AppConfig.highlightColors[1]);
                activity.indexTexts[2].setText(ma10);
            }
            if (activity.indicatorIndex == 1) {
                String dif = "DIF:";
                String dea = "DEA:";
                String macd = "MACD:";
                if (index != -1) {
                    String difValue = FormatUtil.formatDecimal(activity.chartData.floatsA[index]);
                    dif = "DIF:" + difValue;
                    String deaValue = FormatUtil.formatDecimal(activity.chartData.floatsB[index]);
                    dea = "DEA:" + deaValue;
                    String macdValue = FormatUtil.formatDecimal(activity.chartData.floatsZ[index]);
                    macd = "MACD:" + macdValue;
                }
                activity.indexTexts[0].setTextColor(AppConfig.axisColors[0]);
                activity.indexTexts[0].setText(dif);
                activity.indexTexts[1].setTextColor(AppConfig.axisColors[1]);
                activity.indexTexts[1].setText(dea);
                activity.indexTexts[2].setTextColor(AppConfig.axisColors[2]);
                activity.indexTexts[2].setText(macd);
            }
            if (activity.indicatorIndex == 2) {
                String j;
                String d;
                String k;
                if (index != -1) {
                    // K, D and J values at or below zero print as "0.0" instead of being
                    // formatted.
                    float kValue = activity.chartData.floatMatrixC[0][index];
                    String kText = kValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(kValue);
                    k = "K:" + kText;
                    float dValue = activity.chartData.floatMatrixC[1][index];
                    String dText = dValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(dValue);
                    d = "D:" + dText;
                    float jValue = activity.chartData.floatMatrixC[2][index];
                    String jText = jValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(jValue);
                    j = "J:" + jText;
                } else {
                    j = "J:";
                    d = "D:";
                    k = "K:";
                }
                activity.indexTexts[0].setTextColor(AppConfig.textColors[0]);
                activity.indexTexts[0].setText(k);
                activity.indexTexts[1].setTextColor(AppConfig.textColors[1]);
                activity.indexTexts[1].setText(d);
                activity.indexTexts[2].setTextColor(AppConfig.textColors[2]);
                activity.indexTexts[2].setText(j);
            }
            if (activity.indicatorIndex == 3) {
                // Labels carry the periods from AppConfig.rsiPeriods, and values come from rows
                // 0-2 of floatMatrixD. Only indexTexts 0-2 are written in every branch.
                String rsi1 = "RSI" + AppConfig.rsiPeriods[0] + ":";
                String rsi2 = "RSI" + AppConfig.rsiPeriods[1] + ":";
                String rsi3 = "RSI" + AppConfig.rsiPeriods[2] + ":";
                if (index != -1) {
                    String rsi1Value = FormatUtil.formatDecimal(activity.chartData.floatMatrixD[0][index]);
                    rsi1 = rsi1 + rsi1Value;
                    String rsi2Value = FormatUtil.formatDecimal(activity.chartData.floatMatrixD[1][index]);
                    rsi2 = rsi2 + rsi2Value;
                    String rsi3Value = FormatUtil.formatDecimal(activity.chartData.floatMatrixD[2][index]);
                    rsi3 = rsi3 + rsi3Value;
                }
                activity.indexTexts[0].setTextColor(AppConfig.gridColors[0]);
                activity.indexTexts[0].setText(rsi1);
                activity.indexTexts[1].setTextColor(AppConfig.gridColors[1]);
                activity.indexTexts[1].setText(rsi2);
                activity.indexTexts[2].setTextColor(AppConfig.gridColors[2]);
                activity.indexTexts[2].setText(rsi3);
            }
        }
    }

    /**
     * Consumes a pending notice once. Only when it targets this stock (codes compared
     * case-insensitively) and has a nonzero buy or sell point, it rebuilds the bottom menu and
     * saves filters. It then clears AppState.notifyResultVO, so a later call does nothing.
     */
    static void checkPendingNotice(KLineActivity activity) {
        if (AppState.notifyResultVO != null && activity.stock.getStockCode().equalsIgnoreCase(AppState.notifyResultVO.getCode())
                && (AppState.notifyResultVO.getBuyPoint() != 0 || AppState.notifyResultVO.getSellPoint() != 0)) {
            AppState.bottomMenu.setupMenu(activity.stock, 1);
            NotifyStockUtil.saveFilters(activity.getActivity());
            AppState.notifyResultVO = null;
        }
    }

    /**
     * Items are the period labels; the listener, built with this instance, handles the chosen
     * position.
     */
    static void showPeriodDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择K线周期");
        builder.setItems(activity.periodLabels, new KLineOptionSelectListener(activity));
        builder.create().show();
    }

    /**
     * Lists marketTypes, which loadStock fills only for market type 2, code sz399300 or market
     * type 3; for other stocks it may still be null.
     */
    static void showMarketTypeDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择沙盘类型");
        builder.setItems(activity.marketTypes, new KLinePeriodSelectListener(activity));
        builder.create().show();
    }

    /**
     * Items follow indicatorNames, so the chosen position matches the indicatorIndex numbering.
     */
    static void showIndicatorDialog(KLineActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setTitle("请选择指标类型");
        builder.setItems(activity.indicatorNames, new KLineIndexSelectListener(activity));
        builder.create().show();
    }

    /**
     * Order of steps: resetTimer drops the cached forecast before loadStock rebuilds stock and
     * period. The season filter is cleared before the refresh message. dayDataLoaded is cleared
     * before the draw message is processed, so waitAndDraw waits for new bars.
     */
    static void reloadAll(KLineActivity activity) {
        activity.resetTimer();
        activity.loadStock();
        activity.clearSeasonFilter();
        activity.refreshHandler.sendEmptyMessage(0);
        activity.dayDataLoaded = false;
        activity.drawHandler.sendEmptyMessage(0);
    }

    /**
     * Uses exact equality, so any difference gives red (higher) or green rgb(0,204,0) (lower), and
     * only an equal price is white.
     */
    static int priceColor(double price, double lastPrice) {
        if (price == lastPrice)
            return Color.WHITE;
        return price > lastPrice ? Color.RED : Color.rgb(0, 204, 0);
    }

    /**
     * The map must be Serializable, or the cast throws ClassCastException, and must hold the stock
     * position as a String under "index", which onCreateView parses with Integer.valueOf.
     */
    public static KLineActivity newInstance(Map stockindex) {

        KLineActivity f = new KLineActivity();
        Bundle args = new Bundle();
        args.putSerializable("map", (Serializable) stockindex);
        f.setArguments(args);

        return f;
    }

    /**
     * 更新预测结果显示。
     *
     * @param position
     */
    private void updateForecastView(int position) {
        // The view exists only between onCreateView and releaseFields. -1 resets the panel, and 0
        // is passed once a forecast is known.
        if (forecastPriceView != null) {
            forecastPriceView.updateView(position);
        }
    }

    /**
     * 根据触摸的横坐标选中对应的K线
     */
    static void selectIndexAt(KLineActivity activity, int x) {
        // The column is x divided by the bar width maxLength, offset by columnCount minus one and
        // clamped to the last bar. Example: x 305, maxLength 10 and columnCount 150 give column 30
        // and index 179. With columnCount 0 and x below maxLength the result is -1, which the
        // label updaters treat as the newest bar.
        int column = x / activity.chartData.maxLength;
        if (activity.chartData.points != null && activity.chartData.points.size() != 0) {
            activity.chartData.selectedIndex = column + activity.chartData.columnCount - 1;
            if (activity.chartData.selectedIndex >= activity.chartData.points.size()) {
                activity.chartData.selectedIndex = activity.chartData.points.size() - 1;
            }
        }
    }

    /**
     * Cancels the previous timer, replaces the timer reference and drops the cached
     * forecast, so the next load requests it again.
     */
    final void resetTimer() {
        if (refreshTimer != null)
            refreshTimer.cancel();
        // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so a fresh
        // Timer is needed for scheduleRefresh to work after a pause or reload.
        refreshTimer = new Timer();
        refreshTask = null;
        forecast = null;
        forecastList = null;
    }

    /**
     * Runs from both onDestroyView and onDestroy; a second call does no harm because stopRefresh
     * checks for null. Nulling chartData makes later users build a new ChartState.
     */
    private void releaseFields() {
        quoteHandler = null;
        dayHandler = null;
        forecastHandler = null;
        seasonHandler = null;
        chartData = null;
        forecast = null;
        bars = null;
        quotes = null;
        dateView = null;
        gestureDetector = null;
        horizontalLineView = null;
        forecastList = null;
        indexView = null;
        kLineView = null;
        priceBar = null;
        moveLineView = null;
        forecastPriceView = null;
        indexViewLayout = null;
        ma10Text = null;
        ma20Text = null;
        ma5Text = null;
        zoomInButton = null;
        zoomOutButton = null;
        marketTypes = null;
        seasonInfo = null;
        rootView = null;
        // Must run before refreshTimer and refreshTask are nulled, since it cancels only what
        // those fields still reference.
        stopRefresh();
        refreshTask = null;
        refreshTimer = null;
        initHandler = null;
        touchListener = null;
        refreshHandler = null;
        updateHandler = null;
        errorHandler = null;
        drawHandler = null;
    }

    /**
     * 根据股票序号加载当前股票与周期
     */
    final void loadStock() {
        // Preconditions: stockIndex is a valid position in the stock list and periodIndex is 0..6.
        // selectedIndex is reset so the labels show the newest bar.
        NamedCode mart = (NamedCode) AppState.stockSetManager.getItems().get(stockIndex);
        this.stock = new StockInfo(mart.getCode(), mart.getName());
        this.pricePrecision = stock.getFuturesType();
        periodCode = periodCodes[periodIndex];
        periodName = periodLabels[periodIndex];
        if (this.chartData == null)
            this.chartData = new ChartState();
        this.chartData.market = this.stock;
        this.chartData.selectedIndex = -1;
        // marketTypes is replaced only in these cases; other stocks keep the array from an earlier
        // load, or null.
        if ((stock.getMarketType() == 2) || (stock.getStockCode().equalsIgnoreCase("sz399300"))) {
            this.marketTypes = new String[]{"日内", "波段"};
        }
        if (stock.getMarketType() == 3) {
            this.marketTypes = new String[]{"近距", "中距", "远距"};
        }

        // Clears the forecast panel before new data arrives; the title joins stock name and period
        // label, such as name plus "-日线" for the default period.
        updateForecastView(-1);
        AppState.titleBar.setTitleText(stock.getStockName() + "-" + periodName);
        AppState.bottomMenu.setupMenu(stock, 1);

    }

    /**
     * 用最新行情中的日K线替换或追加到日K线列表末尾
     */
    static void mergeLatestQuote(KLineActivity activity) {
        // Needs a non-empty quote list whose first record has a price other than
        // AppConfig.noValue, and a non-null bar list; otherwise bars are left unchanged.
        if (activity.quotes != null && activity.quotes.size() != 0
                && ((PriceRecord) activity.quotes.get(0)).toDailyQuote().getNewPrice() != AppConfig.noValue && activity.bars != null) {
            if (activity.bars.size() != 0) {
                DailyQuote lastBar = (DailyQuote) activity.bars.get(activity.bars.size() - 1);
                DailyQuote latestBar = ((PriceRecord) activity.quotes.get(0)).toDailyQuote();
                // Compares calendar days only. A same-day quote replaces the last bar, so today's
                // bar updates in place and repeated polls do not duplicate it; a new day is
                // appended.
                if (lastBar.getDate().substring(0, 10).replace("-", "").equals(latestBar.getDate().substring(0, 10).replace("-", ""))) {
                    activity.bars.remove(activity.bars.size() - 1);
                    activity.bars.add(latestBar);
                } else {
                    activity.bars.add(latestBar);
                }
            } else {
                DailyQuote latestBar = ((PriceRecord) activity.quotes.get(0)).toDailyQuote();
                activity.bars.add(latestBar);
            }
        }
    }

    private void initChartData() {
        this.chartData = new ChartState();
        this.chartData.market = this.stock;
    }

    /**
     * 按周期选择季节信息
     */
    final void applySeasonFilter() {
        // Requires a non-null seasonInfo; its quantity, available and frozen codes are each
        // resolved with StockManager.getSeasonInfo.
        int[] sectorCodes = {seasonInfo.getQuantity(),
                seasonInfo.getAvailable(), seasonInfo.getFrozen()};
        SectorEntry[] sectorNames = new SectorEntry[3];

        for (int i = 0; i < sectorCodes.length; i++) {
            int code = sectorCodes[i];
            sectorNames[i] = StockManager.getSeasonInfo(code);
        }
        // Index 0 (5 minutes) takes the first entry, 2 (30 minutes) the second, and 4-6 (day,
        // week, month) the third. Indexes 1 and 3 leave the view null. The conditions never
        // overlap, so the chained assignments keep one result.
        SectorEntry seasonName = periodIndex == 0 ? sectorNames[0] : null;
        seasonName = periodIndex == 2 ? sectorNames[1] : seasonName;
        seasonName = (periodIndex == 4) || (periodIndex == 5) || (periodIndex == 6) ? sectorNames[2]
                : seasonName;
        this.chartData.view = seasonName;
    }

    /**
     * Null-checked because it can run after releaseFields has dropped chartData.
     */
    final void clearSeasonFilter() {
        if (this.chartData != null)
            this.chartData.view = null;
    }

    /**
     * 等待预测、季节与日线数据全部加载后计算并绘制K线图
     */
    static void waitAndDraw(KLineActivity activity) {
        // Blocks the calling thread, sleeping 100 ms between checks for at most 100 checks. It
        // gives up through failHandler after about ten seconds when a load has not completed.
        if (activity.quotes != null && activity.quotes.size() != 0) {
            PriceRecord quote = (PriceRecord) activity.quotes.get(0);
            if (quote != null) {
                int count = 0;
                while (true) {
                    count++;
                    System.out.println("KLineActivity...........     count=" + count + "     isFinishedOfFprice="
                            + activity.forecastLoaded + "    isFinishedOfSeason=" + activity.seasonLoaded + "    isFinishedOfDayData="
                            + activity.dayDataLoaded);
                    if (count > 100) {
                        activity.failHandler.sendEmptyMessage(0);
                        return;
                    }
                    if (activity.forecastLoaded && activity.seasonLoaded && activity.dayDataLoaded) {
                        activity.computeChartData();
                        // Selection is cleared after computing so the labels show the newest bar.
                        activity.chartData.selectedIndex = -1;
                        // The alert check runs only with both a forecast and season info, using
                        // the frozen code and the first quote. what=1 tells finishedHandler an
                        // alert was found, and what=0 that none was.
                        boolean signaled = activity.forecast != null && activity.seasonInfo != null
                                ? NotifyStockUtil.checkAlert(activity.stock, activity.forecast, activity.seasonInfo.getFrozen(), quote) : false;
                        Message message = new Message();
                        message.what = 0;
                        if (signaled) {
                            message.what = 1;
                        }
                        activity.finishedHandler.sendMessage(message);
                        return;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        activity.failHandler.sendEmptyMessage(0);
                    }
                }
            }
            // Reached only when the first quote is null.
            activity.failHandler.sendEmptyMessage(0);
        } else {
            activity.failHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 计算K线图的位置
     */
    final void measureLayout() {
        // Reads view heights and positions, which are 0 until the views have been laid out.
        if (this.chartData == null)
            initChartData();
        DisplayMetrics dm = new DisplayMetrics();
        Activity st = getActivity();
        st.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // rowTotal receives the screen width in pixels and lastIndex the screen height.
        this.chartData.rowTotal = dm.widthPixels;
        this.chartData.lastIndex = dm.heightPixels;
        Resources res = getResources();
        // The platform's status_bar_height dimen; the height stays 0 if the resource id is not
        // found.
        int resourceId = this.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        int totalHeight = this.priceBar.getHeight()
                + this.indexPartTable.getHeight()
                + this.cyclePartTable.getHeight() + this.dateView.getHeight()
                + statusBarHeight + AppState.bottomInfo.getHeight()
                + AppState.bottomMenu.getHeight()
                + AppState.titleBar.getHeight();
        if (this.forecastPriceView.getVisibility() != View.GONE) {
            totalHeight += this.forecastPriceView.getHeight();
        }
        if (AppState.rootLayout != null) {
            totalHeight += AppState.rootLayout.getHeight();
        }
        // The height left after the fixed rows is split 3 to 1. Example: screen height 1920 and
        // fixed rows of 1000 leave 920, giving counter 690 + 10 = 700 and offset 230 plus the
        // date-row height.
        this.chartData.counter = (this.chartData.lastIndex - totalHeight) * 3 / 4 + 10;
        this.chartData.offset = (this.chartData.lastIndex - totalHeight) * 1 / 4 + res
                .getDimensionPixelSize(R.dimen.daterow_height);
        this.chartData.startRow = this.indexViewLayout.getTop();
        this.chartData.endRow = this.indexViewLayout.getBottom();
        // width and height receive the chart view's top and bottom edges, as startRow and endRow
        // receive the indicator layout's.
        this.chartData.width = this.kLineView.getTop();
        this.chartData.height = this.kLineView.getBottom();
        emptyWidth = (int) getResources().getDimension(
                R.dimen.kline_empty_width);
    }

    /**
     * 取消已有的刷新任务并在7秒后重新执行
     */
    static void scheduleRefresh(KLineActivity activity) {
        // Cancelling first keeps at most one pending task. When refreshTimer is null, after
        // stopRefresh or releaseFields, nothing is scheduled; the task runs once after 7000 ms.
        if (activity.refreshTask != null) {
            activity.refreshTask.cancel();
        }
        if (activity.refreshTimer != null) {
            activity.refreshTask = new KLinePollTask(activity);
            activity.refreshTimer.schedule(activity.refreshTask, 7000L);
        }
    }

    /**
     * 计算K线图数据
     */
    final void computeChartData() {
        // Missing or empty bars are reported through failHandler, and ChartState is left as it
        // was.
        if ((this.bars == null) || (this.bars.size() == 0)) {
            this.failHandler.sendEmptyMessage(0);
            return;
        }
        // After releaseFields the state is rebuilt and measured before use.
        if (this.chartData == null) {
            initChartData();
            measureLayout();
        }

        this.chartData.points = this.bars;
        this.chartData.stepCount = this.bars.size();

        // Example: width 1080, emptyWidth 80 and maxLength 10 give 100 visible columns. With 60
        // bars that is capped to 60 and columnCount, the first visible bar, is 0; with 250 bars
        // columnCount is 150.
        this.chartData.colTotal = ((this.chartData.rowTotal - emptyWidth) / this.chartData.maxLength);
        if (this.chartData.colTotal > this.chartData.stepCount)
            this.chartData.colTotal = this.chartData.stepCount;

        this.chartData.columnCount = Math.max(0, this.chartData.points.size()
                - this.chartData.colTotal);
        // ChartState receives getUpper in minValue, getLower in scale and getScale in maxValue.
        KLineDataCompute2 compute = new KLineDataCompute2(this.stock,
                this.bars, this.forecast, this.chartData.columnCount,
                true);
        compute.calculate();
        this.chartData.minValue = compute.getUpper();
        this.chartData.scale = compute.getLower();
        this.chartData.maxValue = compute.getScale();
        this.chartData.matrix = compute.computeMa();
        // Half the bar width minus one, so 4 for a width of 10.
        this.chartData.zoom = (this.chartData.maxLength / 2 - 1);
        // Each compute call runs before its getters; the resulting arrays are indexed by bar
        // position and read by updateIndexTexts.
        IndexDataCompute indexCompute = new IndexDataCompute(this.chartData);
        this.chartData.floatMatrix = indexCompute.computeMovingAverages();
        indexCompute.computeMacd();
        this.chartData.floatsA = indexCompute.getDif();
        this.chartData.floatsB = indexCompute.getDea();
        this.chartData.floatsZ = indexCompute.getMacd();
        indexCompute.computeKdj();
        this.chartData.floatMatrixC = indexCompute.getKdj();
        indexCompute.computeRsi();
        this.chartData.floatMatrixD = indexCompute.getRsi();
        // Posted only after every array is filled.
        this.refreshHandler.sendEmptyMessage(0);
    }

    static void showForecast(KLineActivity activity) {
        activity.updateForecastView(0);
    }

    /**
     * 加载预测数据，优先使用缓存
     */
    static void loadForecast(KLineActivity activity) {
        // Funds get a null forecast and the flag at once, so waitAndDraw skips the alert check.
        if (activity.stock.isFund()) {
            activity.forecast = null;
            activity.forecastPriceView.setForecast(activity.forecast);
            activity.updateForecastView(0);
            activity.forecastLoaded = true;
        } else {
            if (AppState.varietyList != null) {
                // The cache counts only when its first entry's code equals this stock's code,
                // ignoring case; on a mismatch the global cache and local copies are cleared
                // before fetching.
                if (((Summary) AppState.varietyList.get(0)).getCode().equalsIgnoreCase(activity.stock.getStockCode())) {
                    activity.forecastList = AppState.varietyList;
                    // forecastIndex must be a valid position in the cached list.
                    activity.forecast = (Summary) activity.forecastList.get(activity.forecastIndex);
                    activity.chartData.threshold = activity.forecast;
                    activity.forecastPriceView.setForecast(activity.forecast);
                    activity.updateForecastView(0);
                    activity.forecastLoaded = true;
                    return;
                }
                AppState.varietyList = null;
                activity.forecastList = null;
                activity.forecast = null;
            }
            // Market type 2 and the codes SZ399300 and SH000300 use the IF forecast request, and
            // all others the general one. forecastLoaded is not set on these request paths, so
            // waitAndDraw keeps waiting.
            if (activity.stock.getMarketType() == 2) {
                RequestBuilder.requestIFForecastData(AppState.currentMarket, activity.stock.getStockCode(), "", activity.forecastHandler);
            } else if (!activity.stock.getStockCode().equalsIgnoreCase("SZ399300") && !activity.stock.getStockCode().equalsIgnoreCase("SH000300")) {
                RequestBuilder.requestForecastData(AppState.currentMarket, activity.stock.getStockCode(), "", activity.forecastHandler);
            } else {
                RequestBuilder.requestIFForecastData(AppState.currentMarket, activity.stock.getStockCode(), "", activity.forecastHandler);
            }
        }
    }

    /**
     * 加载季节信息，优先使用缓存
     */
    static void loadSeason(KLineActivity activity) {
        // Same cache rule as the forecast: the stored result is used only when its code matches
        // this stock, and a mismatch clears it.
        if (AppState.varietyResult != null) {
            if (AppState.varietyResult.getCode().equalsIgnoreCase(activity.stock.getStockCode())) {
                activity.seasonInfo = AppState.varietyResult;
                activity.applySeasonFilter();
                activity.seasonLoaded = true;
                return;
            }
            activity.seasonInfo = null;
            AppState.varietyResult = null;
        }
        // seasonLoaded is not set on this request path.
        RequestBuilder.requestSeasonData(AppState.currentMarket, activity.stock.getStockCode(), activity.seasonHandler);
    }

    /**
     * 按当前周期加载K线数据，优先使用缓存
     */
    static void loadDayData(KLineActivity activity) {
        // A cache hit needs the first cached bar's code to match; the cached list itself becomes
        // bars.
        if (AppState.tradeList != null && AppState.tradeList.size() > 0) {
            if (((DailyQuote) AppState.tradeList.get(0)).getCode().equalsIgnoreCase(activity.stock.getStockCode())) {
                activity.bars = AppState.tradeList;
                activity.dayDataLoaded = true;
                return;
            }
            activity.bars = null;
            AppState.tradeList = null;
        }
        // Look-back in calendar days, in integer division. The 5-, 15-, 30- and 60-minute periods
        // take 1/48, 1/16, 1/8 and 1/4 of AppConfig.sizeSmall, so 60-minute bars reach twelve
        // times further back than 5-minute ones. Day uses the full value, week 1400 and month
        // 6200.
        int days = AppConfig.sizeSmall;
        switch (activity.periodIndex) {
            case 0:
                days /= 48;
                break;
            case 1:
                days /= 16;
                break;
            case 2:
                days /= 8;
                break;
            case 3:
                days /= 4;
                break;
            case 4:
                days = AppConfig.sizeSmall;
                break;
            case 5:
                days = 1400;
                break;
            case 6:
                days = 6200;
                break;
            default:
                break;
        }
        // Requests from today minus that many days up to today, both formatted by DateUtil;
        // quoteHandler receives the reply.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, days * -1);
        String startDate = DateUtil.formatDate(start);
        String endDate = DateUtil.formatDate(Calendar.getInstance());
        RequestBuilder.requestMinuteData(AppState.currentMarket, activity.stock.getStockCode(), activity.periodCode, startDate, endDate, activity.quoteHandler);
    }

    /**
     * 日线周期下加载最新行情
     */
    static void loadLatestQuote(KLineActivity activity) {
        // Only for the daily period: dayLoadHandler gets a message before the request, and
        // dayHandler the reply. Other periods request nothing.
        if (activity.periodCode.equalsIgnoreCase("day")) {
            activity.dayLoadHandler.sendEmptyMessage(0);
            RequestBuilder.requestRealtimeData(AppState.currentMarket, activity.stock.getStockCode(), activity.dayHandler);
        }
    }

    /**
     * Narrows bars by 2 down to a floor of 2 and clears the selection. It returns false with no
     * data or when already at the floor. Reaching 2 (for example 4 to 2) disables zoom-out, and
     * every call re-enables zoom-in.
     */
    protected final boolean zoomOut() {
        boolean result = true;
        this.zoomInButton.setEnabled(true);
        if ((this.chartData.points == null)
                || (this.chartData.points.size() == 0))
            result = false;
        else {
            this.chartData.selectedIndex = -1;
            if (this.chartData.maxLength > 2) {
                this.chartData.maxLength = (this.chartData.maxLength - 2);
                if (this.chartData.maxLength <= 2)
                    this.zoomOutButton.setEnabled(false);
            } else
                result = false;
        }
        return result;
    }

    /**
     * Widens bars by 2 up to 36, so going from 34 to 36 disables zoom-in. It returns false with no
     * data or when already at 36.
     */
    protected final boolean zoomIn() {
        boolean result = true;
        this.zoomOutButton.setEnabled(true);
        if ((this.chartData.points == null)
                || (this.chartData.points.size() == 0))
            result = false;
        else {
            this.chartData.selectedIndex = -1;
            if (this.chartData.maxLength < 36) {
                this.chartData.maxLength = (this.chartData.maxLength + 2);
                if (this.chartData.maxLength >= 36)
                    this.zoomInButton.setEnabled(false);
            } else
                result = false;
        }
        return result;
    }

    /**
     * drawHandler is null after releaseFields, so a redraw requested after destruction is ignored.
     */
    public final void redraw() {
        if (this.drawHandler != null)
            this.drawHandler.sendEmptyMessage(0);
    }

    /**
     * Nulling refreshTimer makes scheduleRefresh schedule nothing until resetTimer creates a new
     * timer.
     */
    public final void stopRefresh() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

    }

    /**
     * 创建此fragment的时候调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 创建并初始化K线页面的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v("KLineActivity", "onCreateView.......");
        // The pager supplies layout parameters only (attach is false); if the view already has a
        // parent, that parent's children are removed.
        rootView = inflater.inflate(R.layout.kline_page, (ViewGroup) this
                .getActivity().findViewById(R.id.viewpager), false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
            Log.v("KLineActivity", "移除已存在的View......");
        }// 移除父布局中已存在的View

        gestureDetector = new GestureDetector(getActivity(),
                new KLineGestureListener(this));
        // Defaults are the daily period, the VOL indicator and the first forecast entry.
        this.periodIndex = 4;// 此处将日线作为默认
        this.indicatorIndex = 0;
        this.forecastIndex = 0;

        this.priceBar = ((PriceBar) this.rootView
                .findViewById(R.id.PriceBar));
        this.priceBar.setOnClickListener(new KLineSendClick(this));

        this.ma5Text = ((TextView) this.rootView.findViewById(R.id.kline_ma5));
        this.ma10Text = ((TextView) this.rootView
                .findViewById(R.id.kline_ma10));
        this.ma20Text = ((TextView) this.rootView
                .findViewById(R.id.kline_ma20));
        this.ma5Text.setTextColor(maColors[0]);
        this.ma10Text.setTextColor(maColors[1]);
        this.ma20Text.setTextColor(maColors[2]);

        marketTypeLayout = (LinearLayout) rootView.findViewById(R.id.shapan_id); // 沙盘
        periodLayout = (LinearLayout) rootView.findViewById(R.id.zhouqi_id);// 周期
        indicatorLayout = (LinearLayout) rootView
                .findViewById(R.id.zhibiao_id);// 指标
        periodLayout.setOnClickListener(new KLineRefreshClick(this));// “周期”的监听器
        marketTypeLayout.setOnClickListener(new KLineDetailClick(this));

        indicatorButton = (TextView) this.rootView.findViewById(R.id.zhibiao_btn);// “指标”按钮
        indicatorButton.setOnClickListener(new KLineToggleClick(this));

        landscapeButton = (TextView) this.rootView.findViewById(R.id.landscape_btn);// 横屏显示
        landscapeButton.setOnClickListener(new KLineOpenViewPagerClick(this));

        // Four label slots; updateIndexTexts writes only the first three.
        this.indexTexts = new TextView[4];
        this.indexTexts[0] = ((TextView) this.rootView.findViewById(R.id.index0));
        this.indexTexts[1] = ((TextView) this.rootView.findViewById(R.id.index1));
        this.indexTexts[2] = ((TextView) this.rootView.findViewById(R.id.index2));
        this.indexTexts[3] = ((TextView) this.rootView.findViewById(R.id.index3));
        this.kLineView = ((KLineView) this.rootView
                .findViewById(R.id.klineview));
        if (this.touchListener == null)
            this.touchListener = new KLineTouchListener(this);
        this.kLineView.setOnTouchListener(this.touchListener);
        this.indexView = ((IndexView) this.rootView
                .findViewById(R.id.indexview));
        this.moveLineView = ((MoveLineView) this.rootView
                .findViewById(R.id.moveline));
        this.horizontalLineView = ((HorizontalLineView) this.rootView
                .findViewById(R.id.horizontalline));

        this.dateView = ((DateView) this.rootView.findViewById(R.id.dateview));

        ((Button) this.rootView.findViewById(R.id.btn_refresh))
                .setOnClickListener(new KLineSettingsClick(this));

        indexViewLayout = (LinearLayout) this.rootView
                .findViewById(R.id.indexview_layout);
        indexViewLayout.setOnClickListener(new KLineCycleClick(this));
        this.forecastPriceView = ((ForecastPriceView) this.rootView
                .findViewById(R.id.forecast_view));
        this.forecastPriceView.updateView(-1);

        this.zoomInButton = ((ImageView) this.rootView
                .findViewById(R.id.zoomIn));
        this.zoomOutButton = ((ImageView) this.rootView
                .findViewById(R.id.zoomOut));
        this.zoomInButton.setOnClickListener(new KLineConfirmClick(this));
        this.zoomOutButton.setOnClickListener(new KLineAltConfirmClick(this));
        this.cyclePartTable = ((TableLayout) this.rootView
                .findViewById(R.id.cyclepart));
        this.indexPartTable = ((TableLayout) this.rootView
                .findViewById(R.id.indexpart));

        zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoom_ly); // 缩放按钮

        // INVISIBLE, unlike GONE, keeps these rows in the layout, so their heights still count in
        // measureLayout.
        this.cyclePartTable.setVisibility(View.INVISIBLE);
        this.indexPartTable.setVisibility(View.INVISIBLE);
        this.zoomLayout.setVisibility(View.INVISIBLE);
        this.marketTypeLayout.setVisibility(View.INVISIBLE);
        this.periodLayout.setVisibility(View.INVISIBLE);
        this.indicatorLayout.setVisibility(View.INVISIBLE);
        Log.d("KLineActivity", "intial view");
        AppState.titleBar.setPageType(PrefKeys.stockOpenCode);
        if (AppState.mainView != null) {
            AppState.mainView.setVisibility(View.GONE);
        }
        AppState.bottomMenu.setVisibility(View.VISIBLE);
        Map map = (Map) getArguments().getSerializable("map");
        // Integer.valueOf throws NumberFormatException if "index" is not a numeric String.
        stockIndex = Integer.valueOf((String) map.get("index"));// 得到传过来的股票序号

        Log.v("KLineActivity", "onCreate............................stocklist_index="
                + stockIndex
                + "   code="
                + ((NamedCode) AppState.stockSetManager.getItems().get(stockIndex))
                .getName());

        // Every handler exists before initHandler is posted; its message runs on the looper after
        // this method has returned the view.
        this.quoteHandler = new KLineKDataHandler(this);// 分钟线和日线的处理
        this.dayHandler = new KLineFetchHandler(this);
        this.forecastHandler = new KLineQuoteHandler(this);
        this.seasonHandler = new KLineFinanceHandler(this);
        this.initHandler = new KLineResetHandler(this);
        this.drawHandler = new KLineRefreshAllHandler(this);
        this.updateHandler = new KLineReloadHandler(this);
        this.errorHandler = new KLineHideHandler(this);
        this.refreshHandler = new KLineRedrawHandler(this);
        this.pendingHandler = new KLineShowHandler(this);
        this.finishedHandler = new KLineMessageHandler(this);
        this.initHandler.sendEmptyMessage(0);
        return rootView;

    }

    @Override
    public void onDestroy() {
        Log.d("KLineActivity",
                "KLineActivity:       onDestroy..............stocklist_index=" + stockIndex);
        // releaseFields may already have run in onDestroyView; calling it again does no harm.
        releaseFields();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView must still have a parent here; it is removed before releaseFields drops all
        // references.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        Log.d("KLineActivity",
                "KLineActivity:       onDestroyView..............stocklist_index="
                        + stockIndex);
        releaseFields();
        System.gc();
    }

    @Override
    public void onPause() {
        Log.d("KLineActivity",
                "KLineActivity:       OnPause..............stocklist_index="
                        + stockIndex);
        // Stops background polling and drops the cached forecast, leaving a fresh Timer ready for
        // the next scheduleRefresh.
        resetTimer();
        super.onPause();
    }


    @Override
    public void onResume() {
        Log.d("KLineActivity", "        onResume...................stocklist_index="
                + stockIndex);
        // Clearing the flags makes the next waitAndDraw wait for all three loads again.
        this.seasonLoaded = false;
        this.forecastLoaded = false;
        this.dayDataLoaded = false;
        super.onResume();

    }

    @Override
    public void onStop() {
        Log.d("KLineActivity",
                "KLineActivity:       OnStop..............stocklist_index=" + stockIndex);
        System.gc();
        super.onStop();
    }
}
