/*
 * Shows a candlestick chart for one instrument picked from AppState.stockSetManager by the "index"
 * argument, with price, moving-average and indicator text rows above and below it. Bars, realtime
 * quotes, season info and forecast data come either from AppState caches or from requests whose
 * responses go to the handler fields. The seasonLoaded, forecastLoaded and dayDataLoaded flags
 * gate waitForDataAndDraw, which then runs updateForecast and loadChartData to fill chartState and
 * post to drawHandler. The static helpers take the fragment as an argument and read chartState at
 * the selected bar, or at the last bar when the selection is -1. onCreateView must set periodIndex
 * before initStock runs, because initStock indexes the period arrays with it.
 */
package org.valreno.client.ifapp;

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

import org.valreno.client.util.ChartState;
import org.valreno.client.util.StockManager;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.IndexDataCompute;
import org.valreno.client.compute.KLineDataCompute2;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.model.TradeSnapshot;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.ui.ForecastPriceView_H;
import org.valreno.client.ui.kline.DateView;
import org.valreno.client.ui.kline.HorizontalLineView;
import org.valreno.client.ui.kline.IndexView;
import org.valreno.client.ui.kline.KLineView;
import org.valreno.client.ui.kline.MoveLineView;
import org.valreno.client.ui.kline.PriceBar_H;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.FormatUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.data.NamedCode;
import org.valreno.data.PriceRecord;
import org.valreno.data.Summary;

/**
 * K线界面
 * 
 * 可以显示5分钟、15分钟、30分钟、60分钟、日线、周线、月线等周期，默认为日线
 * 
 */
public class KLineActivity_H extends Fragment {
	// 收盘价的均线
	public static final int maColors[] = { Color.WHITE, Color.YELLOW, 0xFFFF00FD, Color.GREEN };
	/**
	 * The same array object as AppConfig.maPeriods, not a copy, so any change to either is seen
	 * through both.
	 */
	public static final int maWindows[] = AppConfig.maPeriods;
	/**
	 * A mutable static that refers to the AppConfig.highlightColors array itself, so writes to it
	 * are shared with AppConfig and with every instance.
	 */
	public static int[] volumeColors = AppConfig.highlightColors;

	/**
	 * klineBars holds DailyQuote bars and may be the very list stored in AppState.tradeList, so
	 * changing it also changes that cache. realtimeItems holds PriceRecord entries, and only its
	 * first element is read.
	 */
	ArrayList klineBars, realtimeItems;

	StockInfo stockInfo;
	LinearLayout buttonLayout;
	ForecastPriceView_H forecastPriceView;
	/**
	 * Callback targets passed to the data requests. They are created in onCreateView and nulled in
	 * releaseViews.
	 */
	Handler klineDataHandler = null, dayDataHandler = null, forecastHandler = null, priceHandler = null;

	/**
	 * Drawing state shared by the helpers. In it, selectedIndex -1 means no selection, so the last
	 * bar is used. maxLength is the bar width in pixels used to turn touch x into a column, and
	 * columnCount is the first visible bar. releaseViews sets this to null; initStock,
	 * measureLayout and loadChartData recreate it when it is null.
	 */
	public ChartState chartState = new ChartState();
	/**
	 * A static value shared by every instance. measureLayout reads it from a dimension resource,
	 * and loadChartData subtracts it from the screen width before counting columns.
	 */
	private static int emptyWidth = 0;
	ImageView zoomInButton;
	ImageView zoomOutButton;
	/**
	 * Set only by initStock, for market type 2, code sz399300 or market type 3. Otherwise it keeps
	 * its earlier value, possibly null, and showShapanDialog passes it as the dialog items.
	 */
	String[] marketTypes;
	private String periodName = "";

	String periodCode = "";

	Summary forecastItem = null;
	Summary[] forecastItems = null;
	ArrayList forecastList = null;

	/**
	 * The order matches the indicatorIndex branches in updateIndexTexts: 0 VOL, 1 MACD, 2 KDJ, 3
	 * RSI.
	 */
	String[] indicatorNames = new String[] { "VOL", "MACD", "KDJ", "RSI" };
	/**
	 * Parallel to periodCodes; both are indexed by periodIndex, and index 4 ("day") is the default
	 * set in onCreateView.
	 */
	String[] periodNames = { "5分钟", "15分钟", "30分钟", "60分钟", "日线", "周线", "月线" };
	private String periodCodes[] = { "5m", "15m", "30m", "60m", "day", "week", "month" };

	/**
	 * Each stays -1 until onCreateView sets 4, 0 and 0; initStock would throw with -1.
	 */
	int periodIndex = -1, indicatorIndex = -1, forecastIndex = -1;
	PriceBar_H priceBar;
	KLineView klineView;
	IndexView indexView;
	TableLayout cyclePart, indexPart;
	TextView ma5Text, ma10Text, ma20Text, indicatorButton, portraitButton;
	LinearLayout zoomLayout, cycleLayout, shapanLayout, indicatorLayout;

	GestureDetector gestureDetector;
	TextView dwxTextView;

	Holding varietyResult;
	private int stockIndex;
	TextView[] indexTexts;
	MoveLineView moveLineView;
	HorizontalLineView horizontalLineView;
	DateView dateView;

	/**
	 * Number of decimal places used by every price text. initStock takes it from
	 * stockInfo.getFuturesType().
	 */
	int precision = 0;
	private Handler initHandler = null;
	Handler drawHandler = null;
	Handler dataReadyHandler = null;

	private Handler updateHandler = null;

	Handler refreshHandler = null;
	TimerTask refreshTask;
	Timer refreshTimer;

	Handler resizeHandler = null;
	private View rootView;
	private LinearLayout indexViewLayout;

	/**
	 * K线触摸事件的监听
	 */
	View.OnTouchListener touchListener = new KLineHTouchListener(this);

	/**
	 * Every failed load path in this class sends an empty message here: no bars, no realtime data,
	 * a timeout or an interrupt.
	 */
	Handler failHandler = new KLineDataRefreshHandler(this);
	Handler refreshDataHandler = new KLineDataClearHandler(this);

	/** 根据选中的K线刷新价格栏 */
	static void updatePriceBar(KLineActivity_H fragment) {
		int index = fragment.chartState.selectedIndex;
		if (index == -1) {
			index = fragment.chartState.stepCount - 1;
		}
		// The six slots are date, open, high, low, close and amount. They stay as dashes when
		// there are no points.
		int[] colors = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW };
		String[] texts = { "—", "—", "—", "—", "—", "—" };
		if (fragment.chartState.points != null && fragment.chartState.points.size() != 0) {
			float basePrice;
			if (fragment.periodCode.equals("day")) {
				if (fragment.stockInfo.getStockCode().startsWith("SFIF")) {
					basePrice = ((DailyQuote) fragment.chartState.points.get(index)).getLastSettlePrice();
				} else {
					basePrice = ((DailyQuote) fragment.chartState.points.get(index)).getLastDayPrice();
				}
				if (basePrice == 0.0F) {
					basePrice = ((DailyQuote) fragment.chartState.points.get(index)).getBeginPrice();
				}
			} else if (index - 1 >= 0) {
				basePrice = ((DailyQuote) fragment.chartState.points.get(index - 1)).getNewPrice();
			} else {
				basePrice = ((DailyQuote) fragment.chartState.points.get(index)).getBeginPrice();
			}
			DailyQuote quote = (DailyQuote) fragment.chartState.points.get(index);
			// Keeps the first 10 characters and drops the dashes, so a value shaped yyyy-MM-dd...
			// becomes yyyyMMdd. A date shorter than 10 characters throws.
			texts[0] = quote.getDate().substring(0, 10).replace("-", "");
			texts[1] = FormatUtil.formatDecimalPlaces(quote.getBeginPrice(), fragment.precision);
			texts[2] = FormatUtil.formatDecimalPlaces(quote.getMaxPrice(), fragment.precision);
			texts[3] = FormatUtil.formatDecimalPlaces(quote.getMinPrice(), fragment.precision);
			texts[4] = FormatUtil.formatDecimalPlaces(quote.getNewPrice(), fragment.precision);
			// The unit is chosen by the digit count of the integer part. For example, 1234567 has
			// 7 digits and is shown as 1234567/10000 with one decimal plus 万, while 123456789 has
			// 9 digits and is shown as 123456789/1e8 plus 亿. The int cast caps values above
			// Integer.MAX_VALUE at ten digits, so they take the 亿 branch.
			String amount = String.valueOf((int) quote.getAmount());
			if (amount.length() <= 0) {
				texts[5] = "—";
			} else if (amount.length() < 8) {
				texts[5] = FormatUtil.formatDecimalPlaces(quote.getAmount() / 10000.0, 1) + "万";
			} else {
				texts[5] = FormatUtil.formatDecimal(quote.getAmount() / 1E08) + "亿";
			}
			colors[0] = Color.WHITE;
			// Open, high, low and close are each colored against the same base, by changeColor.
			colors[1] = changeColor(quote.getBeginPrice(), basePrice);
			colors[2] = changeColor(quote.getMaxPrice(), basePrice);
			colors[3] = changeColor(quote.getMinPrice(), basePrice);
			colors[4] = changeColor(quote.getNewPrice(), basePrice);
			colors[5] = Color.YELLOW;
			// Going by the calls: the ratio setter gets the close, the status setter gets the
			// color, the volume setter gets the rounded close-minus-base difference, and the
			// amount setter gets the percent change.
			TradeSnapshot priceInfo = new TradeSnapshot();
			priceInfo.setInfo(fragment.stockInfo);
			priceInfo.setRatio(quote.getNewPrice());
			priceInfo.setStatus(changeColor(quote.getNewPrice(), basePrice));
			priceInfo.setVolume(DecimalUtil.subtractRounded(quote.getNewPrice(), basePrice));
			priceInfo.setAmount(DecimalUtil.percentChange(quote.getNewPrice(), basePrice));
			// The texts go straight to priceBar, while the snapshot travels in a message under the
			// key "CurrPriceInfoVO" to priceBar's own handler.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("CurrPriceInfoVO", priceInfo);
			message.setData(bundle);
			fragment.priceBar.setPriceTexts(texts, colors);
			fragment.priceBar.handler.sendMessage(message);
		}
	}

	/** 根据选中的K线刷新MA5、MA10、MA20文字 */
	static void updateMaTexts(KLineActivity_H fragment) {
		// Rows 0, 1 and 2 of chartState.matrix are shown as MA5, MA10 and MA20 at the chosen bar.
		// The value -100 marks a bar with no average yet, and it is shown as an empty string.
		if (fragment.chartState.points != null) {
			int index = fragment.chartState.selectedIndex;
			if (index == -1) {
				index = fragment.chartState.stepCount - 1;
			}
			if (fragment.chartState.matrix != null) {
				// The array is sized by maPeriods, but only the first three entries are filled and
				// used.
				String[] texts = new String[AppConfig.maPeriods.length];
				// -100表示该位置没有均线值
				if (fragment.chartState.matrix[0][index] == -100.0) {
					texts[0] = "";
				} else {
					texts[0] = FormatUtil.formatDecimalPlaces(fragment.chartState.matrix[0][index], fragment.precision);
				}
				if (fragment.chartState.matrix[1][index] == -100.0) {
					texts[1] = "";
				} else {
					texts[1] = FormatUtil.formatDecimalPlaces(fragment.chartState.matrix[1][index], fragment.precision);
				}
				if (fragment.chartState.matrix[2][index] == -100.0) {
					texts[2] = "";
				} else {
					texts[2] = FormatUtil.formatDecimalPlaces(fragment.chartState.matrix[2][index], fragment.precision);
				}
				fragment.ma5Text.setText("MA5:" + texts[0]);
				fragment.ma10Text.setText("MA10:" + texts[1]);
				fragment.ma20Text.setText("MA20:" + texts[2]);
			}
		}
	}

	/** 根据当前指标类型和选中的K线刷新指标文字 */
	static void updateIndexTexts(KLineActivity_H fragment) {
		// Because -1 is replaced by stepCount - 1, index stays -1 only when stepCount is 0. In
		// that case each branch shows only its bare labels. indexTexts[3] is never written here.
		if (fragment.chartState.points != null) {
			int index = fragment.chartState.selectedIndex;
			if (index == -1) {
				index = fragment.chartState.stepCount - 1;
			}
			if (fragment.indicatorIndex == 0) {
				String ma10Label;
				String ma5Label;
				String volLabel;
				if (index != -1) {
					String volume = StockManager.formatAmount(((DailyQuote) fragment.chartState.points.get(index)).getVolume());
					volLabel = "VOL:" + volume;
					// Rows 0 and 1 of floatMatrix come from computeMovingAverages in loadChartData
					// and are formatted as amounts.
					String ma5 = StockManager.formatAmount(fragment.chartState.floatMatrix[0][index]);
					ma5Label = "MA5:" + ma5;
					String ma10 = StockManager.formatAmount(fragment.chartState.floatMatrix[1][index]);
					ma10Label = "MA10:" + ma10;
				} else {
					ma10Label = "MA10:";
					ma5Label = "MA5:";
					volLabel = "VOL:";
				}
				fragment.indexTexts[0].setTextColor(Color.WHITE);
				fragment.indexTexts[0].setText(volLabel);
				fragment.indexTexts[1].setTextColor(AppConfig.highlightColors[0]);
				fragment.indexTexts[1].setText(ma5Label);
				fragment.indexTexts[2].setTextColor(AppConfig.highlightColors[1]);
				fragment.indexTexts[2].setText(ma10Label);
			}
			if (fragment.indicatorIndex == 1) {
				String difLabel = "DIF:";
				String deaLabel = "DEA:";
				String macdLabel = "MACD:";
				if (index != -1) {
					// floatsA, floatsB and floatsZ are the DIF, DEA and MACD arrays copied from
					// IndexDataCompute in loadChartData.
					String dif = FormatUtil.formatDecimal(fragment.chartState.floatsA[index]);
					difLabel = "DIF:" + dif;
					String dea = FormatUtil.formatDecimal(fragment.chartState.floatsB[index]);
					deaLabel = "DEA:" + dea;
					String macd = FormatUtil.formatDecimal(fragment.chartState.floatsZ[index]);
					macdLabel = "MACD:" + macd;
				}
				fragment.indexTexts[0].setTextColor(AppConfig.axisColors[0]);
				fragment.indexTexts[0].setText(difLabel);
				fragment.indexTexts[1].setTextColor(AppConfig.axisColors[1]);
				fragment.indexTexts[1].setText(deaLabel);
				fragment.indexTexts[2].setTextColor(AppConfig.axisColors[2]);
				fragment.indexTexts[2].setText(macdLabel);
			}
			if (fragment.indicatorIndex == 2) {
				String jLabel;
				String dLabel;
				String kLabel;
				if (index != -1) {
					float kValue = fragment.chartState.floatMatrixC[0][index];
					// A value of zero or below is shown as the fixed text "0.0" rather than being
					// formatted.
					String kText = kValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(kValue);
					kLabel = "K:" + kText;
					float dValue = fragment.chartState.floatMatrixC[1][index];
					String dText = dValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(dValue);
					dLabel = "D:" + dText;
					float jValue = fragment.chartState.floatMatrixC[2][index];
					String jText = jValue <= 0.0F ? "0.0" : FormatUtil.formatDecimal(jValue);
					jLabel = "J:" + jText;
				} else {
					jLabel = "J:";
					dLabel = "D:";
					kLabel = "K:";
				}
				fragment.indexTexts[0].setTextColor(AppConfig.textColors[0]);
				fragment.indexTexts[0].setText(kLabel);
				fragment.indexTexts[1].setTextColor(AppConfig.textColors[1]);
				fragment.indexTexts[1].setText(dLabel);
				fragment.indexTexts[2].setTextColor(AppConfig.textColors[2]);
				fragment.indexTexts[2].setText(jLabel);
			}
			if (fragment.indicatorIndex == 3) {
				// The labels are built from AppConfig.rsiPeriods; with a period of 6 the first
				// label reads "RSI6:" before the value is appended.
				String rsi1Label = "RSI" + AppConfig.rsiPeriods[0] + ":";
				String rsi2Label = "RSI" + AppConfig.rsiPeriods[1] + ":";
				String rsi3Label = "RSI" + AppConfig.rsiPeriods[2] + ":";
				if (index != -1) {
					String rsi1 = FormatUtil.formatDecimal(fragment.chartState.floatMatrixD[0][index]);
					rsi1Label = rsi1Label + rsi1;
					String rsi2 = FormatUtil.formatDecimal(fragment.chartState.floatMatrixD[1][index]);
					rsi2Label = rsi2Label + rsi2;
					String rsi3 = FormatUtil.formatDecimal(fragment.chartState.floatMatrixD[2][index]);
					rsi3Label = rsi3Label + rsi3;
				}
				fragment.indexTexts[0].setTextColor(AppConfig.gridColors[0]);
				fragment.indexTexts[0].setText(rsi1Label);
				fragment.indexTexts[1].setTextColor(AppConfig.gridColors[1]);
				fragment.indexTexts[1].setText(rsi2Label);
				fragment.indexTexts[2].setTextColor(AppConfig.gridColors[2]);
				fragment.indexTexts[2].setText(rsi3Label);
			}
		}
	}

	/**
	 * Shows the seven period names; the chosen item goes to KLineSelectDialogListener along with
	 * this fragment.
	 */
	static void showPeriodDialog(KLineActivity_H fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("请选择K线周期");
		builder.setItems(fragment.periodNames, new KLineSelectDialogListener(fragment));
		builder.create().show();
	}

	/**
	 * The items are marketTypes as initStock left them.
	 */
	static void showShapanDialog(KLineActivity_H fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("请选择沙盘类型");
		builder.setItems(fragment.marketTypes, new KLineOptionDialogListener(fragment));
		builder.create().show();
	}

	/**
	 * The item positions match indicatorIndex 0 to 3.
	 */
	static void showIndicatorDialog(KLineActivity_H fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("请选择指标类型");
		builder.setItems(fragment.indicatorNames, new KLineCycleDialogListener(fragment));
		builder.create().show();
	}

	/** 重置状态并重新加载数据 */
	static void reloadData(KLineActivity_H fragment) {
		fragment.resetState();
		fragment.initStock();
		fragment.clearStockIndex();
		fragment.drawHandler.sendEmptyMessage(0);
		fragment.dayDataLoaded = false;
		fragment.refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * The map must be Serializable or the cast throws. onCreateView reads its "index" entry as a
	 * numeric String.
	 */
	public static KLineActivity_H newInstance(Map map) {
		KLineActivity_H fragment = new KLineActivity_H();
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", (Serializable) map);
		fragment.setArguments(bundle);

		return fragment;
	}

	/** 根据触摸的横坐标计算选中的K线索引 */
	static void selectIndexAt(KLineActivity_H fragment, int x) {
		// Integer division turns x into a visible column. For example, with maxLength 10 and x 57
		// the column is 5, and with columnCount 100 the selection becomes 104. The result is
		// clamped to the last bar. Column 0 with columnCount 0 gives -1, which is the no-selection
		// value.
		int column = x / fragment.chartState.maxLength;
		if (fragment.chartState.points != null && fragment.chartState.points.size() != 0) {
			fragment.chartState.selectedIndex = column + fragment.chartState.columnCount - 1;
			if (fragment.chartState.selectedIndex >= fragment.chartState.points.size()) {
				fragment.chartState.selectedIndex = fragment.chartState.points.size() - 1;
			}
		}
	}

	/**
	 * Called from onPause and reloadData. stopRefresh cancels the old Timer, which cannot schedule
	 * again once cancelled, so a fresh one is installed. The forecast fields are cleared so they
	 * are rebuilt on the next load.
	 */
	final void resetState() {
		// The old timer and task are cancelled before a new Timer replaces the field.
		stopRefresh();
		refreshTimer = new Timer();
		refreshTask = null;
		forecastItem = null;
		forecastList = null;
		forecastItems = null;
	}

	/**
	 * Run from both onDestroyView and onDestroy, so it must tolerate fields that are already null;
	 * stopRefresh checks for null before cancelling. After this call chartState is null until
	 * initStock, measureLayout or loadChartData recreates it.
	 */
	private void releaseViews() {
		klineDataHandler = null;
		dayDataHandler = null;
		forecastHandler = null;
		priceHandler = null;

		chartState = null;
		forecastItem = null;
		klineBars = null;
		realtimeItems = null;
		dateView = null;

		gestureDetector = null;
		horizontalLineView = null;
		forecastList = null;

		forecastItems = null;
		indexView = null;
		klineView = null;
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
		varietyResult = null;
		rootView = null;

		stopRefresh();
		refreshTask = null;
		refreshTimer = null;
		initHandler = null;
		touchListener = null;
		drawHandler = null;
		dataReadyHandler = null;
		updateHandler = null;

		refreshHandler = null;
	}

	/**
	 * 根据股票代码获得股票信息
	 */
	final void initStock() {
		// stockIndex must be a valid position in the shared stock list. periodIndex must be 0 to
		// 6, because the periodCodes lookup below overrides the "day" value.
		NamedCode namedCode = (NamedCode) AppState.stockSetManager.getItems().get(stockIndex);
		stockInfo = new StockInfo(namedCode.getCode(), namedCode.getName());

		precision = stockInfo.getFuturesType();

		periodCode = "day";

		periodCode = periodCodes[periodIndex];
		periodName = periodNames[periodIndex];
		if (chartState == null) {
			chartState = new ChartState();
		}
		chartState.market = stockInfo;
		chartState.selectedIndex = -1;

		// 日内波段
		if (stockInfo.getMarketType() == 2 || stockInfo.getStockCode().equalsIgnoreCase("sz399300")) {
			marketTypes = new String[] { "日内", "波段" };
		}
		if (stockInfo.getMarketType() == 3) {
			marketTypes = new String[] { "近距", "中距", "远距" };
		}
	}

	/**
	 * Builds a bare state that only knows the instrument. The layout and data fields are filled by
	 * measureLayout and loadChartData.
	 */
	private void initChartState() {
		chartState = new ChartState();
		chartState.market = stockInfo;
	}

	/**
	 * Requires varietyResult to be non-null. It looks up one SectorEntry for each of its three
	 * values, then keeps one by period. Period 0 takes the first, period 2 the second, periods 4
	 * to 6 the third, and periods 1 and 3 leave chartState.view null.
	 */
	final void applyStockIndex() {

		int batchs[] = { varietyResult.getQuantity(), varietyResult.getAvailable(), varietyResult.getFrozen(), };

		SectorEntry session = null;
		SectorEntry[] sessionEntries = new SectorEntry[3];

		for (int i = 0; i < batchs.length; i++) {
			sessionEntries[i] = StockManager.getSeasonInfo(batchs[i]);
		}
		if (periodIndex == 0) {
			session = sessionEntries[0];
		}
		if (periodIndex == 2) {
			session = sessionEntries[1];
		}

		if (periodIndex == 4 || periodIndex == 5 || periodIndex == 6) {
			session = sessionEntries[2];
		}

		chartState.view = session;

	}

	final void clearStockIndex() {
		if (chartState != null) {
			chartState.view = null;
		}
	}

	/** 用最新的实时行情更新或追加最后一根K线 */
	static void mergeRealtimeQuote(KLineActivity_H fragment) {
		if (fragment.realtimeItems != null && fragment.realtimeItems.size() != 0
				&& ((PriceRecord) fragment.realtimeItems.get(0)).toDailyQuote().getNewPrice() != AppConfig.noValue
				&& fragment.klineBars != null) {
			if (fragment.klineBars.size() != 0) {
				DailyQuote lastBar = (DailyQuote) fragment.klineBars.get(fragment.klineBars.size() - 1);
				DailyQuote realtimeBar = ((PriceRecord) fragment.realtimeItems.get(0)).toDailyQuote();
				if (lastBar.getDate().substring(0, 10).replace("-", "").equals(realtimeBar.getDate().substring(0, 10).replace("-", ""))) {
					fragment.klineBars.remove(fragment.klineBars.size() - 1);
					fragment.klineBars.add(realtimeBar);
				} else {
					fragment.klineBars.add(realtimeBar);
				}
			} else {
				DailyQuote realtimeBar = ((PriceRecord) fragment.realtimeItems.get(0)).toDailyQuote();
				fragment.klineBars.add(realtimeBar);
			}
		}
	}

	/** 计算K线部分图形边界元素 */
	final void measureLayout() {
		if (chartState == null) {
			initChartState();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		chartState.rowTotal = dm.widthPixels;
		chartState.lastIndex = dm.heightPixels;
		Resources res = getResources();

		int statusBarHeight = 0;
		// The status bar height is looked up from the system dimension and stays 0 when the
		// resource is missing.
		int resid = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resid > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resid);
		}
		// heightArgs是状态栏、价格栏、指标栏、周期栏、日期栏和按钮栏高度的总和
		int heightArgs = statusBarHeight + priceBar.getHeight() + indexPart.getHeight() + cyclePart.getHeight() + dateView.getHeight() + buttonLayout.getHeight();
		if (forecastPriceView.getVisibility() != View.GONE) {
			heightArgs += forecastPriceView.getHeight();
		}

		// The height left over is split 3:1. For example, with a height of 720 and heightArgs 320,
		// 400 remain, so counter is 400*3/4+10 = 310 and offset is 100 plus the date row height.
		chartState.counter = (chartState.lastIndex - heightArgs) * 3 / 4 + 10;
		chartState.offset = (chartState.lastIndex - heightArgs) * 1 / 4 + res.getDimensionPixelSize(R.dimen.daterow_height);

		// Going by the code, startRow and endRow take the index view's top and bottom, and width
		// and height take the chart view's top and bottom.
		chartState.startRow = indexViewLayout.getTop();
		chartState.endRow = indexViewLayout.getBottom();

		chartState.width = klineView.getTop();
		chartState.height = klineView.getBottom();

		emptyWidth = (int) getResources().getDimension(R.dimen.kline_empty_width);
	}

	/** 加载charts绘图所需数据 */
	final void loadChartData() {

		if ((klineBars == null) || (klineBars.size() == 0)) {
			failHandler.sendEmptyMessage(0);
			return;
		}

		if (chartState == null) {
			initChartState();
			measureLayout();
		}

		chartState.points = klineBars;
		chartState.stepCount = klineBars.size();
		chartState.colTotal = (chartState.rowTotal - emptyWidth) / chartState.maxLength;
		if (chartState.colTotal > chartState.stepCount) {
			chartState.colTotal = chartState.stepCount;
		}

		chartState.columnCount = Math.max(0, chartState.points.size() - chartState.colTotal);

		KLineDataCompute2 kCompute = new KLineDataCompute2(stockInfo, klineBars, forecastItem, chartState.columnCount, true);
		kCompute.calculate();

		// The three range values are stored under these field names in this mapping, and any
		// reader of chartState must use the same mapping.
		chartState.minValue = kCompute.getUpper();
		chartState.scale = kCompute.getLower();
		chartState.maxValue = kCompute.getScale();

		chartState.matrix = kCompute.computeMa();

		// Half the bar width minus one; for example, maxLength 10 gives 4.
		chartState.zoom = chartState.maxLength / 2 - 1;

		// IndexDataCompute reads chartState, so points must be set before this line. Each compute
		// call must run before its getters.
		IndexDataCompute iCompute = new IndexDataCompute(chartState);
		chartState.floatMatrix = iCompute.computeMovingAverages();
		iCompute.computeMacd();
		chartState.floatsA = iCompute.getDif();
		chartState.floatsB = iCompute.getDea();
		chartState.floatsZ = iCompute.getMacd();

		iCompute.computeKdj();
		chartState.floatMatrixC = iCompute.getKdj();
		iCompute.computeRsi();
		chartState.floatMatrixD = iCompute.getRsi();
		drawHandler.sendEmptyMessage(0);
	}

	/**
	 * Returns -1 when price equals base, which as an ARGB int is opaque white; red when price is
	 * higher; and rgb(0,205,0) when it is lower. Float arguments are widened to double.
	 */
	static int changeColor(double price, double base) {
		int result = 0;
		if (price == base)
			result = -1;
		else if (price > base)
			result = Color.RED;
		else
			result = Color.rgb(0, 205, 0);
		return result;
	}

	/** 等待季节、预测和日线数据都加载完成后绘图，最多等待约10秒 */
	static void waitForDataAndDraw(KLineActivity_H fragment) {
		if (fragment.realtimeItems != null && fragment.realtimeItems.size() != 0) {
			PriceRecord first = (PriceRecord) fragment.realtimeItems.get(0);
			if (first != null) {
				int count = 0;
				while (true) {
					count++;
					System.out.println("KLineActivity_H...........     count=" + count + "     isFinishedOfFprice=" + fragment.forecastLoaded
							+ "    isFinishedOfSeason=" + fragment.seasonLoaded + "    isFinishedOfDayData=" + fragment.dayDataLoaded);
					if (count > 100) {
						fragment.failHandler.sendEmptyMessage(0);
						return;
					}
					// The loaders set these flags directly on a cache hit. Drawing only proceeds
					// once all three are true, and it resets the selection afterwards.
					if (fragment.forecastLoaded && fragment.seasonLoaded && fragment.dayDataLoaded) {
						fragment.updateForecast();
						fragment.loadChartData();
						fragment.chartState.selectedIndex = -1;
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

	/**
	 * Funds are skipped. For other instruments it finds the forecast group whose first Summary
	 * name matches the selected bar's yyyyMMdd date, ignoring case; the first match wins. With no
	 * match, forecastItem becomes null. When dwxFlag is set, chartState.threshold is overwritten
	 * even with null. A what=0 message is always posted to viewHandler.
	 */
	final void updateForecast() {
		if (stockInfo.isFund()) {
			return;
		}

		boolean forecatesListIsEmpty = (klineBars == null) || (klineBars.size() == 0) || (forecastList == null) || (forecastList.size() == 0);

		Summary[] fList_item = null;
		if (!forecatesListIsEmpty) {
			// 首先查看k线被选中的索引
			int selectedIndex = chartState.selectedIndex == -1 ? klineBars.size() - 1 : chartState.selectedIndex;

			// 获得该索引对应的日期时间
			String queryDate = ((DailyQuote) klineBars.get(selectedIndex)).getDate().substring(0, 10).replace("-", "");
			// 遍历所有的forecastList,如果有和查询日期相同的,那么使用这一条
			for (int i = 0; i < forecastList.size(); i++) {
				Summary[] s = (Summary[]) forecastList.get(i);
				if (queryDate.equalsIgnoreCase(s[0].getName())) {
					fList_item = s;
					break;
				}
			}
		}
		forecastItems = fList_item;

		forecastItem = null;
		if (forecastItems != null) {
			// forecastIndex must be within the matched group, or this throws.
			forecastItem = forecastItems[forecastIndex];
			forecastPriceView.setVisibility(View.VISIBLE);
		}

		System.out.println("--------   dwx_flag=" + dwxFlag);
		if (dwxFlag) {
			chartState.threshold = forecastItem;
		}

		Message m = new Message();
		m.what = 0;
		viewHandler.sendMessage(m);

	}

	/** 7秒后执行一次刷新任务 */
	static void scheduleRefresh(KLineActivity_H fragment) {
		// Any pending task is cancelled, and the timer is created when stopRefresh has nulled it.
		// A cancelled Timer would throw on schedule. The task runs once, 7 seconds later, not
		// repeatedly.
		if (fragment.refreshTask != null) {
			fragment.refreshTask.cancel();
		}
		if (fragment.refreshTimer == null) {
			fragment.refreshTimer = new Timer();
		}
		fragment.refreshTask = new KLineRefreshTask(fragment);
		fragment.refreshTimer.schedule(fragment.refreshTask, 7000L);
	}

	/**
	 * Converts the period into days back from today. The 5, 15, 30 and 60 minute periods divide
	 * AppConfig.sizeLarge by 48, 16, 8 and 4 using integer division; for example, 480 becomes 10
	 * days for the 5 minute period. The day period uses sizeLarge itself, week uses 1400 and month
	 * uses 6200.
	 */
	final String getStartDate() {
		int defaultDays = AppConfig.sizeLarge;
		switch (periodIndex) {
		case 0:
			defaultDays = (int) (defaultDays / 48);
			break;
		case 1:
			defaultDays = (int) (defaultDays / 16);
			break;
		case 2:
			defaultDays = (int) (defaultDays / 8);
			break;
		case 3:
			defaultDays = (int) (defaultDays / 4);
			break;
		case 4:
			defaultDays = AppConfig.sizeLarge;
			break;
		case 5:
			defaultDays = 1400;
			break;
		case 6:
			defaultDays = 6200;

		}
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_YEAR, defaultDays * -1);
		return DateUtil.formatDate(now);
	}

	/** 加载预测数据，优先使用缓存 */
	static void loadForecast(KLineActivity_H fragment) {
		if (fragment.stockInfo.isFund()) {
			fragment.forecastItem = null;
			fragment.chartState.threshold = fragment.forecastItem;
			fragment.forecastLoaded = true;
			Message message = new Message();
			message.what = 0;
			fragment.viewHandler.sendMessage(message);
		} else {
			if (AppState.varietyList != null
					&& ((Summary) AppState.varietyList.get(0)).getCode().equalsIgnoreCase(fragment.stockInfo.getStockCode())) {
				fragment.forecastItem = null;
				fragment.forecastItems = new Summary[AppState.varietyList.size()];
				for (int i = 0; i < AppState.varietyList.size(); i++) {
					fragment.forecastItems[i] = (Summary) AppState.varietyList.get(i);
				}
				fragment.forecastItem = fragment.forecastItems[fragment.forecastIndex];
				fragment.forecastPriceView.setVisibility(View.VISIBLE);
				Message message = new Message();
				message.what = 0;
				fragment.viewHandler.sendMessage(message);
				if (fragment.dwxFlag) {
					fragment.chartState.threshold = fragment.forecastItem;
				}
			}
			String startDate = fragment.getStartDate();
			String endDate = DateUtil.formatDate(Calendar.getInstance());
			String market = AppState.currentMarket;
			String code = fragment.stockInfo.getStockCode();
			Handler handler = fragment.forecastHandler;
			String digest = RequestBuilder.computeDigest(code, AppState.userFlag);
			// Two parallel rows, header names and their values, in matching positions. The digest
			// is built from the code and the user flag.
			String[][] params = { { "Degist", "DeviceId", "ReqType", "Code", "Market", "StartDate", "EndDate" },
					{ digest, AppState.userFlag, "AllForecastData", code, market, startDate, endDate } };
			HttpRequest.post(AppConfig.serviceUrl, params, handler);
		}
	}

	/** 加载季节数据，优先使用缓存 */
	static void loadSeasonInfo(KLineActivity_H fragment) {
		if (AppState.varietyResult != null) {
			if (AppState.varietyResult.getCode().equalsIgnoreCase(fragment.stockInfo.getStockCode())) {
				fragment.varietyResult = AppState.varietyResult;
				fragment.applyStockIndex();
				fragment.seasonLoaded = true;
				return;
			}
			fragment.varietyResult = null;
			AppState.varietyResult = null;
		}
		RequestBuilder.requestSeasonData(AppState.currentMarket, fragment.stockInfo.getStockCode(), fragment.priceHandler);
	}

	/** 加载K线数据，优先使用缓存 */
	static void loadKlineData(KLineActivity_H fragment) {
		if (AppState.tradeList != null && AppState.tradeList.size() > 0) {
			if (((DailyQuote) AppState.tradeList.get(0)).getCode().equalsIgnoreCase(fragment.stockInfo.getStockCode())) {
				fragment.klineBars = AppState.tradeList;
				fragment.dayDataLoaded = true;
				return;
			}
			fragment.klineBars = null;
			AppState.tradeList = null;
		}
		String startDate = fragment.getStartDate();
		String endDate = DateUtil.formatDate(Calendar.getInstance());
		RequestBuilder.requestMinuteData(AppState.currentMarket, fragment.stockInfo.getStockCode(), fragment.periodCode, startDate, endDate, fragment.klineDataHandler);
	}

	/** 日线周期下加载实时行情 */
	static void loadRealtimeData(KLineActivity_H fragment) {
		if (fragment.periodCode.equalsIgnoreCase("day")) {
			fragment.refreshDataHandler.sendEmptyMessage(0);
			RequestBuilder.requestRealtimeData(AppState.currentMarket, fragment.stockInfo.getStockCode(), fragment.dayDataHandler);
		}
	}

	/**
	 * Narrows the bars by 2 pixels, down to a minimum of 2, and disables the button at that
	 * minimum. For example, 6 becomes 4, then 2, and then stops. It returns false with no data or
	 * at the minimum, and it always re-enables zoom-in and clears the selection when data exists.
	 */
	protected final boolean zoomOut() {
		boolean canZoom = true;
		zoomInButton.setEnabled(true);
		if (chartState.points == null || chartState.points.size() == 0) {
			canZoom = false;
		} else {
			chartState.selectedIndex = -1;
			// K线宽度最小为2
			if (chartState.maxLength > 2) {
				chartState.maxLength -= 2;
				if (chartState.maxLength <= 2) {
					zoomOutButton.setEnabled(false);
				}
			} else {
				canZoom = false;
			}
		}

		return canZoom;
	}

	/**
	 * Widens the bars by 2 pixels, up to a maximum of 24, and disables the button there. For
	 * example, 22 becomes 24 and then stops. It returns false with no data or at the maximum.
	 */
	protected final boolean zoomIn() {
		boolean canZoom = true;
		zoomOutButton.setEnabled(true);
		if (chartState.points == null || chartState.points.size() == 0) {
			canZoom = false;
		} else {
			chartState.selectedIndex = -1;
			if (chartState.maxLength < 24) {
				chartState.maxLength += 2;
				if (chartState.maxLength >= 24) {
					zoomInButton.setEnabled(false);
				}
			} else {
				canZoom = false;
			}
		}
		return canZoom;
	}

	public final void startRefresh() {
		Log.d("KLineActivity_H", "Start refresh.................    stock_index=" + stockIndex);
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Cancels both the Timer and its task, and does nothing for whichever is already null. That
	 * lets resetState and releaseViews call it repeatedly.
	 */
	public final void stopRefresh() {
		Log.d("KLineActivity_H", "Stop refresh.................    stock_index=" + stockIndex);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * Created during construction, before onCreateView. It receives the what=0 messages from
	 * updateForecast and loadForecast.
	 */
	Handler viewHandler = new KLineResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("KLineActivity_H", "onCreateView.......");

		rootView = inflater.inflate(R.layout.kline_page_h, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

		// 如果根视图已有父视图，先清空父视图
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v("KLineActivity_H", "移除已存在的View......");
		}
		gestureDetector = new GestureDetector(getActivity(), new KLineLongPressListener(this));

		// Period 4 is "day", indicator 0 is VOL, and the first forecast entry is used.
		periodIndex = 4;
		indicatorIndex = 0;
		forecastIndex = 0;

		// 设置价格栏部分
		priceBar = (PriceBar_H) rootView.findViewById(R.id.PriceBar);
		priceBar.setOnClickListener(new KLineSendClickListener(this));

		// 设置ma均线
		ma5Text = (TextView) rootView.findViewById(R.id.kline_ma5);
		ma10Text = (TextView) rootView.findViewById(R.id.kline_ma10);
		ma20Text = (TextView) rootView.findViewById(R.id.kline_ma20);
		ma5Text.setTextColor(KLineActivity_H.maColors[0]);
		ma10Text.setTextColor(KLineActivity_H.maColors[1]);
		ma20Text.setTextColor(KLineActivity_H.maColors[2]);

		// 初始化控件等指标
		dwxTextView = (TextView) rootView.findViewById(R.id.dwx_tv);
		buttonLayout = (LinearLayout) rootView.findViewById(R.id.btn_layout);

		shapanLayout = (LinearLayout) rootView.findViewById(R.id.shapan_id);
		cycleLayout = (LinearLayout) rootView.findViewById(R.id.zhouqi_id);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.zhibiao_id);

		dwxTextView.setOnClickListener(new KLineLocateToggleListener(this));
		cycleLayout.setOnClickListener(new KLineReloadClickListener(this));
		shapanLayout.setOnClickListener(new KLineNonNullClickListener(this));

		indicatorButton = (TextView) rootView.findViewById(R.id.zhibiao_btn);
		indicatorButton.setOnClickListener(new KLineToggleClickListener(this));

		portraitButton = (TextView) rootView.findViewById(R.id.portrait_btn);
		portraitButton.setOnClickListener(new KLineCloseClickListener(this));

		indexTexts = new TextView[4];
		indexTexts[0] = (TextView) rootView.findViewById(R.id.index0);
		indexTexts[1] = (TextView) rootView.findViewById(R.id.index1);
		indexTexts[2] = (TextView) rootView.findViewById(R.id.index2);
		indexTexts[3] = (TextView) rootView.findViewById(R.id.index3);

		klineView = (KLineView) rootView.findViewById(R.id.klineview);
		indexView = (IndexView) rootView.findViewById(R.id.indexview);
		// Replaces the listener created by the field initializer with a new instance.
		touchListener = new KLineHTouchListener(this);
		klineView.setOnTouchListener(touchListener);

		// 这个是画触摸移动时候的线条
		moveLineView = (MoveLineView) rootView.findViewById(R.id.moveline);
		// 这个是画触摸移动时候的线条
		horizontalLineView = (HorizontalLineView) rootView.findViewById(R.id.horizontalline);
		dateView = (DateView) rootView.findViewById(R.id.dateview);

		// 刷新按钮
		((Button) rootView.findViewById(R.id.btn_refresh)).setOnClickListener(new KLineRefreshClickListener(this));

		indexViewLayout = (LinearLayout) rootView.findViewById(R.id.indexview_layout);
		indexViewLayout.setOnClickListener(new KLineCycleClickListener(this));

		forecastPriceView = (ForecastPriceView_H) rootView.findViewById(R.id.forecast_view);
		forecastPriceView.showDivider();

		// 设置缩放控制
		zoomInButton = (ImageView) rootView.findViewById(R.id.zoomIn);
		zoomOutButton = (ImageView) rootView.findViewById(R.id.zoomOut);
		zoomInButton.setOnClickListener(new KLineCheckedClickListener(this));
		zoomOutButton.setOnClickListener(new KLineGuardedClickListener(this));

		cyclePart = (TableLayout) rootView.findViewById(R.id.cyclepart);
		indexPart = (TableLayout) rootView.findViewById(R.id.indexpart);
		zoomLayout = (LinearLayout) rootView.findViewById(R.id.zoom_ly);

		// INVISIBLE rather than GONE, so these parts still take up layout space, and measureLayout
		// counts their heights.
		cyclePart.setVisibility(View.INVISIBLE);
		indexPart.setVisibility(View.INVISIBLE);
		zoomLayout.setVisibility(View.INVISIBLE);
		shapanLayout.setVisibility(View.INVISIBLE);
		cycleLayout.setVisibility(View.INVISIBLE);
		indicatorLayout.setVisibility(View.INVISIBLE);
		dwxTextView.setVisibility(View.INVISIBLE);

		// 设置K线、cpline和竖屏按钮
		TextView kLine = (TextView) rootView.findViewById(R.id.kline_btn);
		kLine.setTextColor(Color.GRAY);
		TextView reportBtn = (TextView) rootView.findViewById(R.id.cpline_btn);
		reportBtn.setOnClickListener(new KLineTabClickListener(this));
		// This is the same view as portraitButton; setting the listener again replaces the earlier
		// one.
		TextView stockInfoBtn = (TextView) rootView.findViewById(R.id.portrait_btn);
		stockInfoBtn.setOnClickListener(new KLineCloseClickListener(this));

		Log.d("KLineActivity_H", "intial view");
		if (AppState.mainView != null) {
			AppState.mainView.setVisibility(View.GONE);
		}

		// The argument map's "index" value must be a numeric String, or Integer.valueOf throws.
		Map params = (Map) this.getArguments().getSerializable("map");

		String index = (String) params.get("index");
		stockIndex = Integer.valueOf(index);
		Log.v("KLineActivity_H", "onCreate............................stocklist_index=" + stockIndex + "   code=" + ((NamedCode) AppState.stockSetManager.getItems().get(stockIndex)).getName());

		klineDataHandler = new KLineDayDataHandler(this);
		dayDataHandler = new KLineMinuteDataHandler(this);
		forecastHandler = new KLineCodeHandler(this);
		priceHandler = new KLineSeasonHandler(this);

		initHandler = new KLineRefreshCompleteHandler(this);

		refreshHandler = new KLineHRefreshHandler(this);

		dataReadyHandler = new KLineHReloadHandler(this);

		updateHandler = new KLineHHideHandler(this);

		drawHandler = new KLineHRedrawHandler(this);

		resizeHandler = new KLineHShowHandler(this);
		initHandler.sendEmptyMessage(0);
		return rootView;
	}

	/**
	 * 销毁的时候,释放所有的资源
	 */
	@Override
	public void onDestroy() {
		Log.d("KLineActivity_H", "KLineActivity_H:       onDestroy.............." + "stocklist_index" + "=" + stockIndex);
		releaseViews();
		System.gc();
		super.onDestroy();
	}

	/**
	 * 移除根视图,并把所有对象都设置为null
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewGroup parent = (ViewGroup) rootView.getParent();
		parent.removeView(rootView);
		Log.d("KLineActivity_H", "KLineActivity_H:       onDestroyView.............." + "stocklist_index" + "=" + stockIndex);
		releaseViews();
		System.gc();
	}

	@Override
	public void onPause() {
		// Cancels the pending refresh and clears the forecasts, so a return to the page reloads
		// them.
		Log.d("KLineActivity_H", "KLineActivity_H:       OnPause.............." + "stocklist_index" + "=" + stockIndex);
		resetState();
		super.onPause();
	}

	/**
	 * These show whether the season, forecast and bar data are ready. Each loader sets its flag on
	 * a cache hit, waitForDataAndDraw waits for all three, and onResume and reloadData clear them.
	 */
	boolean seasonLoaded = false, forecastLoaded = false, dayDataLoaded = false;

	@Override
	public void onResume() {

		// Cleared on every resume, so data from before a pause cannot start a draw.
		seasonLoaded = false;
		forecastLoaded = false;
		dayDataLoaded = false;

		Log.d("KLineActivity_H", "        onResume..................." + "stocklist_index=" + stockIndex);
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.d("KLineActivity_H", "KLineActivity_H:       OnStop.............." + "stocklist_index" + "=" + stockIndex);
		System.gc();
		super.onStop();
	}

	/**
	 * When true, updateForecast and loadForecast copy forecastItem into chartState.threshold. It
	 * starts false.
	 */
	boolean dwxFlag = false;
}
