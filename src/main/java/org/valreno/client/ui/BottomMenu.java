/*
 * A bottom navigation bar that shows a one-row grid of icon-and-label items and, on demand, a
 * full-screen popup explaining the trade signal of the current stock. setupMenu must run first: it
 * stores the stock, picks the item set from the market type, self-stock membership and fund flag,
 * marks the selected items as pressed, and installs the adapter and click listener.
 * showSignalPopup then reads that stock, the activity given through setActivity, and the shared
 * AppState signal list and screen size. Both methods look up the stock in AppState.stockList by
 * code, ignoring case.
 */
package org.valreno.client.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.valreno.client.config.AppState;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.ViewPagerActivity;
import org.valreno.client.util.StockManager;
import org.valreno.data.TradeSignal;
import org.valreno.stock.StockInfo;

public class BottomMenu extends LinearLayout {
	/**
	 * Grid taken from the inflated layout; setupMenu resets its column count to the item count on
	 * every call.
	 */
	GridView menuGrid;
	/**
	 * Set by setupMenu; showSignalPopup reads its code to find the matching signal.
	 */
	StockInfo stock = null;

	/**
	 * Item index passed to the most recent setupMenu; -1 until the first call.
	 */
	int selectedIndex = -1;
	/**
	 * True when the stock is in the self-stock list; only reassigned for market types other than
	 * 2, so otherwise it keeps the value from an earlier call.
	 */
	boolean sellEnabled = false;

	/**
	 * Parallel to labels: slot i uses normalIcons[i] or pressedIcons[i], and -1 marks an empty
	 * slot with no drawable.
	 */
	int[] normalIcons = null;
	int[] pressedIcons = null;

	private String[] labels = null;
	/**
	 * Per slot, the pressed icon for selected slots and the normal icon otherwise; this is the
	 * array handed to the adapter.
	 */
	private int[] currentIcons = null;

	/**
	 * 1 for each selected slot and 0 for the rest, same length as labels.
	 */
	private int[] selectedFlags = null;

	MenuAdapter adapter;

	Activity activity;

	ViewPagerActivity viewPagerActivity;

	/**
	 * Holds the signal shown by the last popup; the lookup loop in showSignalPopup overwrites it
	 * in place.
	 */
	TradeSignal currentSignal = null;

	private String tag = "BottomMenu";
	/**
	 * Separate image view from the layout, made visible only when the stock has an entry in the
	 * signal list.
	 */
	private ImageView messageIcon;
	
	private Context context;

	/**
	 * The context is stored after initViews, which works from its own parameter rather than this
	 * field.
	 */
	public BottomMenu(Context context) {
		super(context);
		initViews(context);
		this.context = context;
	}

	/**
	 * Constructor used when the view is declared in XML; it builds the same children as the
	 * one-argument form.
	 */
	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		this.context = context;
	}


	/**
	 * Inflating with this as root attaches the layout's children directly to this LinearLayout, so
	 * the findViewById calls below can find them.
	 */
	private void initViews(Context context) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.bottom_menu, this);
		menuGrid = (GridView) findViewById(R.id.menubar);
		menuGrid.setPadding(0, 0, 0, 0);
		// The selector is drawn beneath the item views, and stretch mode spreads the columns
		// across the full width.
		menuGrid.setDrawSelectorOnTop(false);
		menuGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		menuGrid.setFocusable(true);
		messageIcon = (ImageView) findViewById(R.id.item_message);

	}



	/**
	 * Needs setActivity and setupMenu to have run first, because it reads both activity and stock.
	 */
	public final void showSignalPopup() {
		// This view is never attached; it only serves as the view passed to showAtLocation.
		View parent = activity.getLayoutInflater().inflate(R.layout.home, null);
		final View popView = activity.getLayoutInflater().inflate(
				R.layout.notification_display, null);

		// the signal of the current stock, or the last one if none matches
		for (int i = 0; i < AppState.stockList.size(); i++) {
			// Each pass overwrites currentSignal, so after the loop it holds the match; if the
			// list is empty it keeps the value from the previous call.
			currentSignal = (TradeSignal) AppState.stockList.get(i);
			if (stock.getStockCode()
					.equalsIgnoreCase(currentSignal.getCode())) {
				break;
			}
		}
		int width = AppState.screenWidth;
		int height = AppState.screenHeight;
		// Dismissing the earlier popup keeps at most one popup open through this field when the
		// method is called again.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// Sized to the whole screen from the dimensions cached in AppState.
		popup = new PopupWindow(popView, width, height);
		popup.setFocusable(true);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popup.setOutsideTouchable(true);

		TextView sellt = (TextView) popView.findViewById(R.id.tv_sellpoint);
		TextView select = (TextView) popView.findViewById(R.id.tv_short);
		TextView area = (TextView) popView.findViewById(R.id.tv_trend);
		TextView buyt = (TextView) popView.findViewById(R.id.tv_buypoint);
		// Dumps the selected signal as JSON to standard output.
		System.out.println("rvo=" + currentSignal.toJson());

		// Name prefix shared by the sell line and, further down, the buy line.
		String sell = "<" + currentSignal.getName() + ">";
		// A negative sell point hides all three sell-related texts, 0 shows a custom sell point,
		// and 1 to 3 choose the D, E or F wording below.
		if (currentSignal.getSellPoint() >= 0) {
			String areaSt = "";
			String selectSt = "";
			// Example: sellPoint 2 and season 7 give the case 7 trend text, the sellArea 2
			// short-term text, and the name followed by the E-point wording and maxPrice.
			if (currentSignal.getSellPoint() > 0) {
				int sellArea = currentSignal.getSellPoint();
				int season = currentSignal.getSeason();

				// the season picks the trend text, the sell area the short-term text
				switch (season) {
				case 4:
					areaSt = "趋势识别：初春表示股价进入构筑底部形态的运行周期，多空势力胶着，价格上下震荡一段时间才能形成底部。优势是此刻价格较低，做长线者可分批逐步介入；劣势是股价不易连续上涨，但有做短线波段的机会。";
					// Within every season, sellArea 2 and 3 produce identical short-term text.
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。若无成交放量不易突破。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 5:
					areaSt = "趋势识别：仲春表示股价处于构筑底部形态的运行周期，多头力量逐步增强，价格仍需震荡一段时间才能形成底部。优势是此刻价格较低，做长线者可分批逐步介入；劣势是股价不易连续上涨，但有做短线波段的机会。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。若无成交放量不易突破。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 6:
					areaSt = "趋势识别：春末表示股价构筑底部形态的周期接近完成，多头力量逐步增强，价格仍有震荡。优势是此刻价格较低，做长线者可分批逐步介入；劣势是股价不易连续上涨，但有做短线波段的机会。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。若无成交放量不易突破。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家建仓行动将股价拉高，再深幅度打压接回筹码，达到低位建仓目的。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 7:
					areaSt = "趋势识别：初夏表示股价开始进入上升趋势周期，多头势力占据优势，期间如有下跌震荡也多为洗盘调整。是中长线投资介入的好时机，短线做多成功率也较高。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。但庄家做多尚有余力，并未大批量出货。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，再深幅度打压接回筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，再深幅度打压接回筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 8:
					areaSt = "趋势识别：仲夏表示股价已处于上升趋势周期内，多头占据优势，期间如有下跌震荡也多为洗盘调整。中长线投资可保持仓位待涨，短线操作避免追高但可寻低点做多。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。但庄家做多尚有余力，并未大批量出货。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，再深幅度打压接回筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，再深幅度打压接回筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 9:
					areaSt = "趋势识别：夏末表示股价已处于上升趋势周期的后半程，多头仍占据优势，但已有逐步拉高股价派发筹码的意图和行动。中长线投资可考虑在股价暴涨时，分期分批兑现利润。短线操作避免追高仍可寻低点做多，但成功率降低 。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。但庄家做多尚有余力。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，深幅度回落后再接回部分筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的，深幅度回落后再接回部分筹码。投资者可根据自身做长线还是做短线的策略，决定是否平仓。";
					}
					break;
				case 10:
					areaSt = "趋势识别：初秋表示股价的上升趋势基本完结，进入构筑顶部形态的运行周期。多头势力逐步被空头势力取代，期间虽有反弹甚至涨停，多为拉高出货。价格进入此周期以兑现利润为上策，也可融券卖空或融券对冲组合风险。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					break;
				case 11:
					areaSt = "趋势识别：仲秋表示股价的上升趋势完结，处于构筑顶部形态的运行周期。多头势力已被空头势力取代，期间虽有反弹甚至涨停，多为拉高出货。价格进入此周期以兑现利润为上策。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					break;
				case 12:
					areaSt = "趋势识别：秋末表示股价的上升趋势完结，构筑顶部形态的运行周期。空头力量占据优势，期间虽有反弹甚至涨停，多为拉高出货。价格在此周期以兑现利润为上策，回避持仓和做多。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。投资者可逢E和F区域平仓兑现利润。";
					}
					break;
				case 13:
					areaSt = "趋势识别：初冬表示股价进入逐步下跌的运行周期，空头占据优势，期间虽有反弹甚至涨停，多是昙花一现，反弹后价格仍将走向低点，寻求一个新的平衡。耐心等待，旁观为上策。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					break;
				case 14:
					areaSt = "趋势识别：仲冬表示股价处于逐步下跌的运行周期，空头占据优势，期间虽有反弹甚至涨停，多是昙花一现，反弹后价格仍将走向低点，寻求一个新的平衡。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					break;
				case 15:
					areaSt = "趋势识别：冬末表示股价接近下跌运行周期的末端，空头仍占据主动，但有多头力量开始试探或反扑。此阶段有可能出现最低点，但价格波动极不稳定，多空势力分歧较大。";
					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，庄家强行拉高股价达到大批量出货目的。短线操作可逢E和F区域平仓兑现利润。";
					}
					break;
				// Season -1 has its own generic trend and short-term texts.
				case -1:
					areaSt = "趋势识别：数据未满足趋势识别测算条件。";

					if (sellArea == 1) {
						selectSt = "短线识别：D线区域是今日空头前端防线，会有少量卖盘导致价格上升遇阻，若无成交量配合不易突破。";
					}
					if (sellArea == 2) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，短线操作者可逢E和F区域平仓兑现利润。";
					}
					if (sellArea == 3) {
						selectSt = "短线识别：E和F线区域往往是短线波段高点，短线操作者可逢E和F区域平仓兑现利润。";
					}
					break;
				// Any other season leaves both texts empty, so the two views below are still
				// shown, but blank.
				default:
					break;
				}


				// A sellPoint above 3 matches none of the branches below, leaving only the name
				// prefix.
				String sellText = sell;
				if (currentSignal.getSellPoint() == 1) {
					sellText += "达到D点，最高价" + currentSignal.getMaxPrice()
							+ "元；";
				}
				if (currentSignal.getSellPoint() == 2) {
					sellText += "接近E点，最高价" + currentSignal.getMaxPrice()
							+ "元；";
				}

				if (currentSignal.getSellPoint() == 3) {
					sellText += "接近F点，最高价" + currentSignal.getMaxPrice()
							+ "元；";
				}
				sellt.setText(sellText);
				select.setText(selectSt);
				area.setText(areaSt);
			} else {
				sellt.setText(sell + "达到自定义卖点，最高价"
						+ currentSignal.getMaxPrice() + "元；");
				select.setVisibility(View.GONE);
				area.setVisibility(View.GONE);
			}

		} else {
			sellt.setVisibility(View.GONE);
			select.setVisibility(View.GONE);
			area.setVisibility(View.GONE);
		}

		// Same ranges as the sell side: negative hides the buy line, 0 shows a custom buy point,
		// and 1 to 4 choose the wording.
		if (currentSignal.getBuyPoint() >= 0) {
			String buy = sell;
			if (currentSignal.getBuyPoint() > 0) {
				if (currentSignal.getBuyPoint() == 1) {
					buy += "达到C点，最低价" + currentSignal.getMinPrice()
							+ "元；\n短线空间C至D。";
				}
				if (currentSignal.getBuyPoint() == 2) {
					buy += "接近B点，最低价" + currentSignal.getMinPrice()
							+ "元；\n短线空间B至C。";
				}
				if (currentSignal.getBuyPoint() == 3) {
					buy += "接近A点，最低价" + currentSignal.getMinPrice()
							+ "元；\n短线空间A至B。";
				}
				// Value 4 omits the short-term range suffix that values 1 to 3 append.
				if (currentSignal.getBuyPoint() == 4) {
					buy += "开盘价低于A点，旁观。最低价" + currentSignal.getMinPrice()
							+ "元；";
				}

				buyt.setText(buy);
			} else {
				buyt.setText(buy + "达到自定义买点，最低价"
						+ currentSignal.getMinPrice() + "元；");
			}

		} else {
			buyt.setVisibility(View.GONE);
		}

		// Both click targets receive a reference to this menu.
		RelativeLayout navi = (RelativeLayout) popView
				.findViewById(R.id.noti_ly);
		navi.setOnClickListener(new MenuPopupCloseListener(this));


		final Button cancelbtn = (Button) popView.findViewById(R.id.close_btn);
		cancelbtn.setOnClickListener(new MenuPopupCancelListener(this));


	}


	/**
	 * The single popup tracked by this menu; each showSignalPopup call replaces it.
	 */
	PopupWindow popup = null;

	/**
	 * selectedIndex must lie in 0..labels.length-1 for the chosen layout (six slots for market
	 * type 2, five otherwise), or the array writes below throw.
	 */
	public final void setupMenu(StockInfo stock, int selectedIndex) {
		this.stock = stock;
		// Market type 2 keeps the icon gone; the other branch changes its visibility again.
		messageIcon.setVisibility(View.GONE);

		// Market type 2 gets six slots, the last one empty.
		if (stock.getMarketType() == 2) {
			normalIcons = new int[] { R.drawable.menu_market,
					R.drawable.menu_kline, R.drawable.menu_minute,
					R.drawable.menu_trade, R.drawable.menu_guba,
					-1
};
			pressedIcons = new int[] { R.drawable.menu_market_pressed,
					R.drawable.menu_kline_pressed,
					R.drawable.menu_minute_pressed,
					R.drawable.menu_trade_pressed,
					R.drawable.menu_guba_pressed,
-1 };

			labels = new String[] { "\u6c99\u76d8", "K\u7ebf", "\u5206\u65f6",
					"\u590d\u76d8", "\u7ec3\u4e60", "" };

		} else {
			normalIcons = new int[] { R.drawable.menu_market,
					R.drawable.menu_kline, R.drawable.menu_minute,
					R.drawable.menu_trade, -1
};
			pressedIcons = new int[] { R.drawable.menu_market_pressed,
					R.drawable.menu_kline_pressed,
					R.drawable.menu_minute_pressed,
					R.drawable.menu_trade_pressed, -1 };

			labels = new String[] { "\u6c99\u76d8", "K\u7ebf", "\u5206\u65f6",
					"\u590d\u76d8", "" };

			// A stock in the self-stock list fills the fifth slot with the sell item.
			sellEnabled = StockManager.isInSelfStocks(stock.getStockCode());
			if (sellEnabled) {
				normalIcons = new int[] { R.drawable.menu_market,
						R.drawable.menu_kline, R.drawable.menu_minute,
						R.drawable.menu_trade, R.drawable.menu_sell };
				pressedIcons = new int[] { R.drawable.menu_market_pressed,
						R.drawable.menu_kline_pressed,
						R.drawable.menu_minute_pressed,
						R.drawable.menu_trade_pressed,
						R.drawable.menu_sell_pressed };
				labels = new String[] { "\u6c99\u76d8", "K\u7ebf", "\u5206\u65f6",
						"\u590d\u76d8", "\u63d0\u9192" };
			}
			// Checked after the self-stock case, so a fund always gets three items and two empty
			// slots, plus a different first label.
			if (stock.isFund()) {

				normalIcons = new int[] { R.drawable.menu_market,
						R.drawable.menu_kline, R.drawable.menu_minute,
						-1 ,
						-1 };
				pressedIcons = new int[] { R.drawable.menu_market_pressed,
						R.drawable.menu_kline_pressed,
						R.drawable.menu_minute_pressed,
						-1 ,
						-1 };
				labels = new String[] { "\u5468\u671f", "K\u7ebf", "\u5206\u65f6",
						"", "" };

			}
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			messageIcon.setVisibility(View.INVISIBLE);
			if (AppState.stockList != null) {
				boolean isContain = false;
				for (int i = 0; i < AppState.stockList.size(); i++) {
					TradeSignal vm = (TradeSignal) AppState.stockList
							.get(i);
					if (stock.getStockCode().equalsIgnoreCase(
							vm.getCode())) {
						isContain = true;
						break;
					}
				}
				// The icon becomes visible and clickable only when a signal exists for this stock
				// code.
				if (isContain) {
					messageIcon.setVisibility(View.VISIBLE);
					messageIcon
							.setImageResource(R.drawable.menu_message_pressed);
					messageIcon
							.setOnClickListener(new MenuToggleListener(this));
				}
			}

		}

		// Both arrays take their length from labels, so they always match the chosen item set.
		this.selectedFlags = new int[labels.length];
		for (int i = 0; i < selectedFlags.length; i++) {
			this.selectedFlags[i] = 0;
		}

		currentIcons = new int[labels.length];
		for (int i = 0; i < currentIcons.length; i++) {
			currentIcons[i] = normalIcons[i];
		}
		// The requested index is always marked, whatever the flag below says.
		currentIcons[selectedIndex] = pressedIcons[selectedIndex];
		this.selectedFlags[selectedIndex] = 1;
		// When the flag is false, items 0 and 1, and item 4 when sellEnabled, are also marked; for
		// example, selectedIndex 2 with sellEnabled gives flags [1,1,1,0,1].
		if(AppState.checkResultOfVarCode == false){
			currentIcons[0] = pressedIcons[0];
			this.selectedFlags[0] = 1;
			currentIcons[1] = pressedIcons[1];
			this.selectedFlags[1] = 1;
			if(sellEnabled){
			currentIcons[4] = pressedIcons[4];
			this.selectedFlags[4] = 1;
			}
		}
		this.selectedIndex = selectedIndex;
		// One column per slot keeps every item, empty slots included, in a single row.
		menuGrid.setNumColumns(labels.length);
		// A new adapter is built on each call, so the grid reflects only the latest stock.
		adapter = new MenuAdapter(this, labels, currentIcons, selectedFlags);
		menuGrid.setAdapter(adapter);
		menuGrid.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Created while the view is constructed; setupMenu reinstalls it on the grid after each
	 * adapter swap.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(
			this);

	/**
	 * Must be called before showSignalPopup, which inflates its views through this activity.
	 */
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setViewPager(ViewPagerActivity viewPagerActivity) {
		this.viewPagerActivity = viewPagerActivity;
	}

}
