/*
 * Landscape screen with two horizontal pages, K-line fragments on page 0 and close-price fragments
 * on page 1, each page a VerticalViewPager with one fragment per item in AppState.stockSetManager.
 * onHorizontalPageSelected and the two set...PageSelected methods share stockIndex and
 * horizontalPageNo, stopping the fragment being left, storing the new index in the field and
 * stockSetManager, and refreshing the fragment entered. onResume attaches AppState.loadingView and
 * posts refresh-handler message 1 after one second; onPause removes the message, stops the current
 * fragment and detaches the overlay.
 */
package org.valreno.client.ifapp;

import android.content.pm.ActivityInfo;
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
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.viewpager.HistoryAdapter;
import org.valreno.client.viewpager.PageChangeListener;
import org.valreno.client.viewpager.VerticalPagerAdapter;
import org.valreno.client.viewpager.VerticalViewPager;

public class ViewPagerActivity_H extends FragmentActivity {

    private ViewPager viewPager;                                                              //用来翻页的容器
    private List pageViews;                                                                   //上下翻页的view的容器
    private LayoutInflater inflater;
    private View klinePageView;                                               //上下翻页的view的第一页（最上面的那页）
    private View dealPageView;                                                //上下翻页的view的第二页（最下面）
    private VerticalViewPager klinePager;                                          //上下翻页的容器
    private VerticalViewPager dealPager;                                        //上下翻页的容器
    private List klinePages;                                         //KLineActivity_H的容器
    private List dealPages;
    private String logTag = "ViewPagerActivity_H";
    int stockIndex = 0;
    int horizontalPageNo = 0;
    private boolean[] pageFlags = new boolean[2];
    /**
     * With just two horizontal pages, keeping one page on each side keeps both attached.
     */
    private int offscreenPageLimit = 1;

    Handler refreshHandler = new ViewPagerActivityHandler(this);  //定时自动刷新的handler

    public PageChangeListener klinePageListener = new ViewPagerHelperIndexListener(this);

    public PageChangeListener dealPageListener = new ViewPagerHelperScrollListener(this);

    public OnPageChangeListener pageChangeListener = new ViewPagerHelperPageListener(this);

    /**
     * One K-line fragment per stock with its position as a decimal string under "index", so list
     * position equals stockIndex.
     */
    private static List buildKlinePages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(KLineActivity_H.newInstance(map));
        }
        return pages;
    }

    /**
     * Fills the second page with close-price fragments, indexed the same way as buildKlinePages.
     */
    private static List buildDealPages() {
        List pages = new ArrayList();
        for (int i = 0; i < AppState.stockSetManager.getItems().size(); i++) {
            Map map = new HashMap();
            map.put("index", String.valueOf(i));
            pages.add(ClosePriceLineActivity_H.newInstance(map));
        }
        return pages;
    }

    /**
     * Stops the fragment on the current horizontal page at stockIndex, so it must run before
     * either field changes. Returns early on -1, which is no valid list position, and skips lists
     * cleared by onDestroy.
     */
    private void stopCurrentPage() {
        if (stockIndex == -1) {
            System.out.println("stocklist_index==-1,     return......");
            return;
        }

        if (horizontalPageNo == 0) {
            if (klinePages != null) {
                KLineActivity_H klinePage = (KLineActivity_H) klinePages.get(stockIndex);
                klinePage.stopRefresh();
            }
        }
        if (horizontalPageNo == 1) {
            if (dealPages != null) {
                ClosePriceLineActivity_H dealPage = (ClosePriceLineActivity_H) dealPages.get(stockIndex);
                dealPage.cancelTasks();
            }
        }
    }

    /**
     * Stops refresh on the K-line fragment at the old stockIndex when the stock changes, records
     * position in the field and stockSetManager, then starts refresh on the new fragment; position
     * must be a valid index into klinePages.
     */
    final void setKlinePageSelected(int position) {
        if (stockIndex != position) {
            //取消上一个指数实时刷新
            KLineActivity_H klinePage = (KLineActivity_H) klinePages.get(stockIndex);
            klinePage.stopRefresh();
        }
        stockIndex = position;
        Log.d(logTag, "        setKlinePageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        // 开始刷新
        KLineActivity_H klinePage = (KLineActivity_H) klinePages.get(stockIndex);
        klinePage.startRefresh();
    }

    /**
     * Same hand-over for the second page: cancels the old close-price fragment's tasks and
     * requests a refresh of the new one.
     */
    final void setDealPageSelected(int position) {
        if (stockIndex != position) {
            //取消上一个指数实时刷新
            ClosePriceLineActivity_H dealPage = (ClosePriceLineActivity_H) dealPages.get(stockIndex);
            dealPage.cancelTasks();
        }
        stockIndex = position;
        Log.d(logTag, "        setDealPageSelected：          stock_index=" + stockIndex);
        //设置当前指数
        AppState.stockSetManager.setIndex(position);
        ClosePriceLineActivity_H dealPage = (ClosePriceLineActivity_H) dealPages.get(stockIndex);
        dealPage.requestRefresh();                                                                     // 请求重绘分笔页面
    }

    /**
     * Stops the page being left before horizontalPageNo changes, then keeps the same stock: the
     * matching set method is called directly when the vertical pager already shows stockIndex,
     * otherwise the pager is moved to it. For example, moving to page 1 with stockIndex 2 and
     * dealPager on item 0 stops K-line fragment 2 and sets dealPager to item 2.
     */
    public final void onHorizontalPageSelected(int position) {
        Log.d(logTag, "横行翻页：   position= " + position + "   stocklist_index=" + stockIndex);

        stopCurrentPage();

        this.horizontalPageNo = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }

        if (horizontalPageNo == 0) {
            if (klinePager.getCurrentItem() == stockIndex) {
                setKlinePageSelected(stockIndex);
            } else {
                klinePager.setCurrentItem(stockIndex);
            }
        }
        if (horizontalPageNo == 1) {
            if (dealPager.getCurrentItem() == stockIndex) {
                setDealPageSelected(stockIndex);
            } else {
                dealPager.setCurrentItem(stockIndex);
            }
        }
    }

    /**
     * If viewPager already shows position the selection logic runs directly; otherwise only the
     * pager is moved. Does nothing after onDestroy.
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

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or map leaves horizontalPageNo at 0.
        if (bundle != null) {
            Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("map");
            if (map != null) {
                horizontalPageNo = Integer.valueOf((String) map.get("horizontal_page_no"));
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Each creation installs a new ProgressOverlay in AppState.loadingView and clears isBusy;
        // onResume and onPause attach and detach that overlay.
        AppState.loadingView = new ProgressOverlay();
        AppState.isBusy = false;
        AppState.titleBar.setPageType(PrefKeys.hxFyCode);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);

        getLayoutInflater();
        inflater = LayoutInflater.from(this);

        klinePageView = inflater.inflate(R.layout.check_kline, null);
        klinePager = (VerticalViewPager) klinePageView.findViewById(R.id.check_two);

        dealPageView = inflater.inflate(R.layout.check_deal, null);
        dealPager = (VerticalViewPager) dealPageView.findViewById(R.id.check_Three);

        // Page order fixes horizontalPageNo: 0 is K-line, 1 is close-price.
        pageViews = new ArrayList();
        pageViews.add(klinePageView);
        pageViews.add(dealPageView);

        HistoryAdapter advertiseVPAdapter = new HistoryAdapter(pageViews);
        viewPager.setAdapter(advertiseVPAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);

        // Both lists come from the same stockSetManager items, so their positions match stockIndex
        // on either page.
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
    }

    /**
     * Drops references to views, pagers and lists; stopCurrentPage's null checks tolerate the
     * cleared lists.
     */
    @Override
    public void onDestroy() {
        Log.d(logTag, logTag + ":       onDestroy.............");
        viewPager = null;
        pageViews = null;
        klinePageView = null;
        dealPageView = null;
        klinePager = null;
        dealPager = null;
        klinePages = null;
        dealPages = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Removes pending message 1, stops the current fragment and detaches the overlay before the
     * superclass pause.
     */
    @Override
    public void onPause() {
        Log.d(logTag, logTag + ":       OnPause..............       horizontal_page_no=" + horizontalPageNo);
        refreshHandler.removeMessages(1);
        stopCurrentPage();
        AppState.loadingView.detach(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(logTag, logTag + ":       OnResume..............       horizontal_page_no=" + horizontalPageNo);
        // Attaches the overlay before scheduling message 1 one second out.
        AppState.loadingView.attach(this);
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
