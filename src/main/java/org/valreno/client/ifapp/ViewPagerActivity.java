/*
 * Pairs a horizontal ViewPager with one VerticalViewPager per horizontal page, each holding one
 * fragment per item in AppState.stockSetManager, so sideways swipes change the chart kind and
 * vertical swipes change the stock. onHorizontalPageSelected and the set...PageSelected methods
 * share stockIndex and horizontalPageNo: each stops the fragment being left, stores the new index
 * in both the field and stockSetManager, then starts or redraws the fragment entered. When
 * AppState.checkResultOfVarCode is false only the deal pager is shown; in the PrefKeys.marketJj
 * market the first page holds close-price fragments instead of shapan fragments.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.StockListCursor;
import org.valreno.client.util.StockManager;
import org.valreno.client.viewpager.HistoryAdapter;
import org.valreno.client.viewpager.PageChangeListener;
import org.valreno.client.viewpager.VerticalPagerAdapter;
import org.valreno.client.viewpager.VerticalViewPager;

public class ViewPagerActivity extends FragmentActivity {

    private ViewPager viewPager;                                                        //用来翻页的容器
    private List pageViews;                                                             //上下翻页的view的容器
    private LayoutInflater inflater;
    private View shapanPageView;                                         			  //上下翻页的view的最上面的那页
    private View klinePageView;                                          			  //上下翻页的view的中间那页
    private View dealPageView;                                           			  //上下翻页的view的最下面的那页
    VerticalViewPager shapanPager;                                    					  //上下翻页的容器
    VerticalViewPager klinePager;                                     				  //上下翻页的容器 
    VerticalViewPager dealPager;                                      				  //上下翻页的容器
    VerticalViewPager closePricePager;
    private List shapanPages;                                         					  //MinuteShapanActivity的容器
    private List klinePages;											//KLineActivity的容器
    private List dealPages;												//MinuteDealActivity的容器
    private List closePricePages;
    private String logTag = "ViewPagerActivity";
    /**
     * Stock position whose fragment is currently live; the selection methods read the old value to
     * stop that fragment before overwriting it.
     */
    int stockIndex = 0;
    /**
     * Index into pageViews, so which vertical pager it names depends on the layout onCreate chose.
     */
    int horizontalPageNo = 0;
    private int offscreenPageLimit = 2;

    /**
     * onResume posts message 1 with a 1000 ms delay and onPause removes it, so no pending message
     * 1 is delivered while paused.
     */
    Handler refreshHandler = new ViewPagerRefreshHandler(this);  //定时自动刷新的handler

    public PageChangeListener shapanPageListener = new ViewPagerFirstPageListener(this);

    public PageChangeListener klinePageListener = new ViewPagerSecondPageListener(this);

    public PageChangeListener dealPageListener = new ViewPagerThirdPageListener(this);

    public PageChangeListener closePricePageListener = new ViewPagerFourthPageListener(this);

    public OnPageChangeListener pageChangeListener = new ViewPagerPageListener(this);

    /**
     * Builds one shapan fragment per stock, passing the position as a decimal string under
     * "index"; with three stocks the list holds fragments for "0", "1" and "2", so list position
     * equals stock index, which every get(stockIndex) below relies on.
     */
    private static List buildShapanPages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(MinuteShapanActivity.newInstance(map));
        }
        return pages;
    }

    /**
     * Same scheme as buildShapanPages, with K-line fragments.
     */
    private static List buildKlinePages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(KLineActivity.newInstance(map));
        }
        return pages;
    }

    //把当前横向页的上下翻页容器定位到当前选中的指数
    static void scrollToCurrentStock(ViewPagerActivity activity) {
        // Moves the vertical pager of the visible horizontal page to stockSetManager's index,
        // using the same page-to-pager mapping as onHorizontalPageSelected.
        if (activity.horizontalPageNo == 0) {
            // without the licence page 0 is the deal page (see onHorizontalPageSelected)
            if (!AppState.checkResultOfVarCode) {
                activity.dealPager.setCurrentItem(AppState.stockSetManager.getIndex());
            } else if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
                activity.closePricePager.setCurrentItem(AppState.stockSetManager.getIndex());
            } else {
                activity.shapanPager.setCurrentItem(AppState.stockSetManager.getIndex());
            }
        }
        // Pages 1 and 2 only exist when checkResultOfVarCode is true, since onCreate adds them
        // only in that case.
        if (activity.horizontalPageNo == 1) {
            activity.klinePager.setCurrentItem(AppState.stockSetManager.getIndex());
        }
        if (activity.horizontalPageNo == 2) {
            activity.dealPager.setCurrentItem(AppState.stockSetManager.getIndex());
        }
    }

    /**
     * Same scheme as buildShapanPages, with deal fragments.
     */
    private static List buildDealPages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(MinuteDealActivity.newInstance(map));
        }
        return pages;
    }

    /**
     * Moves the realtime refresh from the shapan fragment at stockIndex to the one at position;
     * position must be a valid index into shapanPages. When position equals stockIndex nothing is
     * stopped and the fragment is simply restarted, which onHorizontalPageSelected uses to
     * re-enter the current stock.
     */
    final void setShapanPageSelected(int position) {

        if (stockIndex != position) {
            //取消上一个指数实时刷新
            MinuteShapanActivity shapanPage = (MinuteShapanActivity) shapanPages.get(stockIndex);
            shapanPage.stopRefresh();
        }
        stockIndex = position;
        Log.d(logTag, "        setShapanPageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        // 开始刷新                                                                       
        MinuteShapanActivity shapanPage = (MinuteShapanActivity) shapanPages.get(stockIndex);
        shapanPage.startRefresh();
    }

    /**
     * Same scheme as buildShapanPages, with close-price fragments; only built for the marketJj
     * market.
     */
    private static List buildClosePricePages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(ClosePriceLineActivity.newInstance(map));
        }
        return pages;
    }

    /**
     * Same hand-over as setShapanPageSelected, except the K-line fragment entered is redrawn
     * rather than started.
     */
    final void setKlinePageSelected(int position) {
        if (stockIndex != position) {
            //取消上一个指数实时刷新
            KLineActivity klinePage = (KLineActivity) klinePages.get(stockIndex);
            klinePage.stopRefresh();
        }
        stockIndex = position;
        Log.d(logTag, "        setKlinePageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        // 开始刷新
        KLineActivity klinePage = (KLineActivity) klinePages.get(stockIndex);
        klinePage.redraw();
    }

    /**
     * Stops whatever fragment horizontalPageNo and stockIndex currently point at, so callers must
     * run it before changing either field. The null checks cover the list onCreate leaves null for
     * the other market and every list after onDestroy.
     */
    private void stopCurrentPage() {
        // -1 is no valid list position, so the method returns before any get call.
        if (stockIndex == -1) {
            System.out.println("stocklist_index==-1,     return......");
            return;
        }

        if (horizontalPageNo == 0) {
            if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
                if (closePricePages != null) {
                    final ClosePriceLineActivity closePriceLinePage = (ClosePriceLineActivity) closePricePages.get(stockIndex);
                    closePriceLinePage.cancelTimers();
                }
            } else {
                if (shapanPages != null) {
                    MinuteShapanActivity shapanPage = (MinuteShapanActivity) shapanPages.get(stockIndex);
                    shapanPage.stopRefresh();
                }
            }

        }
        if (horizontalPageNo == 1) {
            if (klinePages != null) {
                KLineActivity klinePage = (KLineActivity) klinePages.get(stockIndex);
                klinePage.stopRefresh();
            }
        }
        // without the licence the only page (number 0) is the deal page
        if (horizontalPageNo == 2 || !AppState.checkResultOfVarCode) {
            if (dealPages != null) {
                MinuteDealActivity dealPage = (MinuteDealActivity) dealPages.get(stockIndex);
                dealPage.cancelTasks();
            }
        }
    }

    /**
     * Hands over from the deal fragment at stockIndex by cancelling its tasks, then asks the
     * fragment at position to redraw.
     */
    final void setDealPageSelected(int position) {
        if (stockIndex != position) {
            //取消上一个指数实时刷新
            MinuteDealActivity dealPage = (MinuteDealActivity) dealPages.get(stockIndex);
            dealPage.cancelTasks();
        }
        stockIndex = position;
        Log.d(logTag, "        setDealPageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        MinuteDealActivity dealPage = (MinuteDealActivity) dealPages.get(stockIndex);
        dealPage.requestRedraw();                                                                     // 请求重绘分笔页面
    }

    /**
     * Hands over from the close-price fragment at stockIndex by cancelling its timers, then
     * resumes refresh on the fragment at position.
     */
    final void setClosePricePageSelected(int position) {
        if (stockIndex != position) {
            //取消上一个指数实时刷新
            ClosePriceLineActivity minuteShapanPage = (ClosePriceLineActivity) closePricePages.get(stockIndex);
            minuteShapanPage.cancelTimers();
        }
        stockIndex = position;
        Log.d(logTag, "        setCplinePageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        ClosePriceLineActivity closePriceLinePage = (ClosePriceLineActivity) closePricePages.get(stockIndex);
        closePriceLinePage.resumeRefresh();
    }

    /**
     * Runs stopCurrentPage while horizontalPageNo still names the page being left, then switches
     * the field and keeps the same stock on the new page: if that page's vertical pager already
     * shows stockIndex it calls the matching set method directly, otherwise it moves the pager
     * there. For example, going from page 1 to 2 with stockIndex 3 stops K-line fragment 3, then
     * either calls setDealPageSelected(3) or sets dealPager to item 3.
     */
    public final void onHorizontalPageSelected(int position) {
        Log.d(logTag, "横向翻页：   position= " + position + "   stocklist_index=" + stockIndex);

        stopCurrentPage();

        this.horizontalPageNo = position;
        // viewPager is null once onDestroy has run.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }

        if (position == 0) {
            // 选中上下翻页的第一页 
            if (!AppState.checkResultOfVarCode) {
                if (dealPager.getCurrentItem() == stockIndex) {
                    setDealPageSelected(stockIndex);
                } else {
                    dealPager.setCurrentItem(stockIndex);
                }
            } else {
                if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
                    if (closePricePager.getCurrentItem() == stockIndex) {
                        setClosePricePageSelected(stockIndex);
                    } else {
                        closePricePager.setCurrentItem(stockIndex);
                    }
                } else {
                    if (shapanPager.getCurrentItem() == stockIndex) {
                        setShapanPageSelected(stockIndex);
                    } else {
                        shapanPager.setCurrentItem(stockIndex);
                    }
                }
            }


        }
        if (position == 1) {
            // 选中上下翻页的第二页
            if (klinePager.getCurrentItem() == stockIndex) {
                setKlinePageSelected(stockIndex);
            } else {
                klinePager.setCurrentItem(stockIndex);
            }
        }
        if (position == 2) {
            // 选中上下翻页的第三页
            if (dealPager.getCurrentItem() == stockIndex) {
                setDealPageSelected(stockIndex);
            } else {
                dealPager.setCurrentItem(stockIndex);
            }
        }
    }

    /**
     * Jumps to a horizontal page from code: if viewPager already shows it, the selection logic
     * runs directly; otherwise only the pager is moved and this method does nothing more. After
     * onDestroy it does nothing at all.
     */
    public final void selectHorizontalPage(int position) {
        Log.d(logTag, "指定横向翻页：   position= " + position + "   stocklist_index=" + stockIndex);

        if (viewPager != null) {
            if (viewPager.getCurrentItem() == position) {
                onHorizontalPageSelected(position);
            } else {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontal_viewpager);

        // Expects a "bundle" extra whose map, if present, holds horizontal_page_no as a numeric
        // string, parsed with Integer.valueOf.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("map");
        if (map != null) {
            horizontalPageNo = Integer.valueOf((String) map.get("horizontal_page_no"));
        }

        // With a notifyResultVO present the screen opens on that code: checkResultOfVarCode is
        // set, stockSetManager is created if needed and refilled from selfStockList at the
        // position StockManager finds for the code, and page 0 overrides the value from the
        // intent.
        if (AppState.notifyResultVO != null) {
            Log.d(logTag, "    StaticVariable.notifyResultVO.code=" + AppState.notifyResultVO.getCode());
            AppState.checkResultOfVarCode = true;
            int position = StockManager.indexOfSelfStock(AppState.notifyResultVO.getCode());
            Log.d(logTag, "position=" + position);
            if (AppState.stockSetManager == null) {
                AppState.stockSetManager = new StockListCursor();
            }
            AppState.stockSetManager.reset();
            AppState.stockSetManager.setItems(AppState.selfStockList);
            AppState.stockSetManager.setIndex(position);
            horizontalPageNo = 0;
        }

        AppState.bottomMenu.setViewPager(this);
        AppState.titleBar.setPageType(PrefKeys.hxFyCode);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);


        getLayoutInflater();
        inflater = LayoutInflater.from(this);
        shapanPageView = inflater.inflate(R.layout.check_shapan, null);
        // The single check_one view becomes either closePricePager or shapanPager, so only one of
        // those two fields is set.
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
            closePricePager = (VerticalViewPager) shapanPageView.findViewById(R.id.check_one);
        } else {
            shapanPager = (VerticalViewPager) shapanPageView.findViewById(R.id.check_one);
        }

        klinePageView = inflater.inflate(R.layout.check_kline, null);
        klinePager = (VerticalViewPager) klinePageView.findViewById(R.id.check_two);

        dealPageView = inflater.inflate(R.layout.check_deal, null);
        dealPager = (VerticalViewPager) dealPageView.findViewById(R.id.check_Three);

        // The order of pageViews fixes the meaning of horizontalPageNo: either just the deal page,
        // or shapan/close-price, K-line and deal as 0, 1 and 2.
        pageViews = new ArrayList();
        if (!AppState.checkResultOfVarCode) {
            pageViews.add(dealPageView);
        } else {

            pageViews.add(shapanPageView);
            pageViews.add(klinePageView);
            pageViews.add(dealPageView);
        }



        HistoryAdapter advertiseVPAdapter = new HistoryAdapter(pageViews);
        viewPager.setAdapter(advertiseVPAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Two pages are kept alive on each side, so all three vertical pagers are laid out (and
        // hold their fragments) before a jump such as 沙盘 -> 分时 selects a stock in them; with
        // one, the far page's fragments did not exist yet when it was selected and it stayed empty.
        viewPager.setOffscreenPageLimit(offscreenPageLimit);

        // Every fragment list is built from the same stockSetManager items, so their positions
        // line up with each other and with stockIndex; all use the support fragment manager.
        klinePages = buildKlinePages();
        VerticalPagerAdapter klinePagerAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), klinePages);
        klinePager.setAdapter(klinePagerAdapter);
        klinePager.setOnPageChangeListener(klinePageListener);
        klinePager.setupPages();

        dealPages = buildDealPages();
        VerticalPagerAdapter dealPagerAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), dealPages);
        dealPager.setAdapter(dealPagerAdapter);
        dealPager.setOnPageChangeListener(dealPageListener);
        dealPager.setupPages();

        // The pager and list for the other market are set to null, which stopCurrentPage checks
        // before use.
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
            closePricePages = buildClosePricePages();
            VerticalPagerAdapter closePriceLinePagerAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), closePricePages);
            closePricePager.setAdapter(closePriceLinePagerAdapter);
            closePricePager.setOnPageChangeListener(closePricePageListener);
            closePricePager.setupPages();
            shapanPages = null;
            shapanPager = null;
        } else {
            shapanPages = buildShapanPages();
            VerticalPagerAdapter shapanPagerAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), shapanPages);
            shapanPager.setAdapter(shapanPagerAdapter);
            shapanPager.setOnPageChangeListener(shapanPageListener);
            shapanPager.setupPages();

            closePricePages = null;
            closePricePager = null;
        }

        // The title bar's arrow buttons are rebound to this activity on every creation.
        AppState.titleBar.setArrowDownListener(new ViewPagerNextClickListener(this));
        AppState.titleBar.setArrowUpListener(new ViewPagerPrevClickListener(this));
    }

    /**
     * Drops references to views, pagers and fragment lists; stopCurrentPage and the viewPager
     * checks tolerate the resulting nulls.
     */
    @Override
    public void onDestroy() {
        Log.d(logTag, logTag + ":       onDestroy.............");
        viewPager = null;
        pageViews = null;
        shapanPageView = null;
        klinePageView = null;
        dealPageView = null;
        shapanPager = null;
        klinePager = null;
        dealPager = null;
        shapanPages = null;
        klinePages = null;
        closePricePages = null;
        dealPages = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Removes pending message 1 first, then stops the fragment that horizontalPageNo and
     * stockIndex point at.
     */
    @Override
    public void onPause() {
        Log.d(logTag, logTag + ":       OnPause..............       horizontal_page_no=" + horizontalPageNo);
        refreshHandler.removeMessages(1);
        stopCurrentPage();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(logTag, logTag + ":       OnResume..............       horizontal_page_no=" + horizontalPageNo);
        refreshHandler.sendEmptyMessageDelayed(1, 1000);
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d(logTag, logTag + ":       OnStop..............");
        System.gc();
        super.onStop();
    }
}
