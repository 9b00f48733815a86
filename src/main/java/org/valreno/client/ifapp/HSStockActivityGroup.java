package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.StaticVariable;
import org.valreno.client.model.ActivityInfo;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.util.StockManager;

/**
 * Tab host for the Shanghai/Shenzhen stock features.
 */
public class HSStockActivityGroup extends ActivityGroup {
  static Button[] tabButtons = null;
  String logTag = "HSStockActivityGroup";
  final Handler handler = new HSStockActivityGroupNotifyHandler(this);

  View.OnClickListener rightListener = new HSStockActivityGroupSearchClickListener(this);
  View.OnClickListener leftListener = new HSStockActivityGroupRefreshClickListener(this);
  View.OnClickListener tabClickListener = new HSStockActivityGroupTabClickListener(this);

  /**
   * Highlights the tab button at the given index and resets the others.
   */
  public static void selectTab(int no) {
    for (int i = 0; i < tabButtons.length; i++) {
      tabButtons[i].setBackgroundResource(R.drawable.landmineblackbtn);
    }
    tabButtons[no].setBackgroundResource(R.drawable.landminebluebtn);
  }

  /**
   * Opens the page of the given tab; the stock pool needs a permitted account.
   */
  void openTab(int index) {
    System.out.println(new StringBuilder(String.valueOf(logTag)).append(":     StaticVariable.isBusyOfRunning=")
        .append(StaticVariable.isBusyOfRunning).toString());
    if (!StaticVariable.isBusyOfRunning) {
      if (index == 0) {
        ViewSwitcher.showInGroup(IndexListActivity.class, PrefKeys.hsIndexCode, StaticVariable.containerLayout,
            this, null);
      }
      if (index == 1) {
        ViewSwitcher.showInGroup(BaguaActivity.class, PrefKeys.baguaCode, StaticVariable.containerLayout, this,
            null);
      }
      if (index == 2) {
        ViewSwitcher.showInGroup(HSSeasonActivity.class, PrefKeys.seasonCode, StaticVariable.containerLayout,
            this, null);
      }
      if (index == 3) {
        int authState = StaticVariable.userAccount.getAuthState();
        if (authState != -2 && authState != -4) {
          ViewSwitcher.showInGroup(StockPoolActivity.class, PrefKeys.stockPoolCode,
              StaticVariable.containerLayout, this, null);
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(AppConfig.poolDeniedMessage);
          builder.setPositiveButton("确定", new HSStockActivityGroupConfirmListener(this));
          builder.create().show();
        }
      }
      if (index == 4) {
        StaticVariable.currentPeriodIndex = -1;
        ViewSwitcher.showInGroup(SelfStockListActivity.class, PrefKeys.selfStockCode,
            StaticVariable.containerLayout, this, null);
      }
    }
  }

  final void navigateBack() {
    if (!StaticVariable.isBusyOfRunning) {
      for (int i = 0; i < StaticVariable.dataManager.size(); i++) {
        Log.d(logTag, new StringBuilder("i=").append(i).append("*********")
            .append(StaticVariable.dataManager.get(i).toString()).toString());
      }
      ActivityInfo info = StaticVariable.dataManager.pop();
      Log.d(logTag,
          new StringBuilder("*******  return :         id=").append(info.getActionId())
              .append("   **** size=").append(StaticVariable.dataManager.size()).toString());
      if (info.getActionId().equals(PrefKeys.hsAgCode)) {
        System.out.println(new StringBuilder(String.valueOf(logTag)).append("   goto_MainActivity()")
            .toString());
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
      } else {
        ViewSwitcher.showInGroup(info.getActivityClass(), info.getActionId(), StaticVariable.bottomLayout,
            this, info.getIntent());
      }

    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean flag = false;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      Log.d(logTag, new StringBuilder(String.valueOf(logTag)).append(":  dispatchKeyEvent")
          .toString());
      navigateBack();
      flag = true;
    } else {
      flag = super.dispatchKeyEvent(event);
    }
    return flag;

  }

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.hs_func_grid);
    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    StaticVariable.loadingView = new ProgressOverlay();
    StaticVariable.isBusyOfRunning = false;

    StaticVariable.titleBar = (TitleBar) this.findViewById(R.id.home_title_bar);
    StaticVariable.titleBar.setQueryVisibility(View.VISIBLE);
    StaticVariable.titleBar.setLeftButtonListener(leftListener);
    StaticVariable.titleBar.setQueryButton("", rightListener);

    StaticVariable.bottomMenu = (BottomMenu) this.findViewById(R.id.home_bottom_menu);
    StaticVariable.bottomMenu.setActivity(this);
    StaticVariable.bottomMenu.setVisibility(View.GONE);
    StaticVariable.contentLayout = (LinearLayout) this.findViewById(R.id.btminfo_layout);
    StaticVariable.contentLayout.setVisibility(View.INVISIBLE);
    StaticVariable.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
    StaticVariable.mainView = findViewById(R.id.bottom_line);
    StaticVariable.contentLayout.setVisibility(View.VISIBLE);

    StaticVariable.bottomLayout = StaticVariable.containerLayout =
        (LinearLayout) findViewById(R.id.list_layout);

    StaticVariable.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
    StaticVariable.titleBar.setPageType(PrefKeys.subFeatureListCode);

    StaticVariable.rootLayout = (RelativeLayout) findViewById(R.id.top_menu_layout);

    tabButtons = new Button[5];
    tabButtons[0] = (Button) this.findViewById(R.id.hs_index_btn);
    tabButtons[1] = (Button) this.findViewById(R.id.self_stock_btn);
    tabButtons[2] = (Button) this.findViewById(R.id.pool_stock_btn);
    tabButtons[3] = (Button) this.findViewById(R.id.bagua_btn);
    tabButtons[4] = (Button) this.findViewById(R.id.season_btn);
    for (int k = 0; k < tabButtons.length; k++) {
      tabButtons[k].setOnClickListener(tabClickListener);
    }

    StaticVariable.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

    StaticVariable.checkResultOfVarCode = false;
    StockManager.checkAuthorization();
    if (StaticVariable.notifyResultVO == null) {
      System.out.println(new StringBuilder(String.valueOf(logTag))
          .append("   onCreate:   StaticVariable.notifyResultVO==null").toString());
      tabButtons[0].performClick();
    } else {
      System.out.println(new StringBuilder(String.valueOf(logTag))
          .append("   onCreate:   StaticVariable.notifyResultVO!=null").toString());
    }
  }

  @Override
  protected void onDestroy() {
    Log.d(logTag, "        onDestroy.................");
    StaticVariable.bottomInfo = null;
    super.onDestroy();
    this.finish();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  protected void onPause() {
    Log.d(logTag, "        onPause.................");
    try {
      StaticVariable.loadingView.detach(this);

    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    Log.d(logTag, "        onResume.................");
    StaticVariable.currentMarket = PrefKeys.marketHs;
    StaticVariable.currentType = PrefKeys.marketHs;
    if (StaticVariable.titleBar == null) {
      StaticVariable.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
    }
    if (StaticVariable.bottomInfo == null) {
      System.out.println(new StringBuilder(String.valueOf(logTag))
          .append(":    StaticVariable.bottomInfo == null").toString());
      StaticVariable.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
    } else if (StaticVariable.bottomInfo.getVisibility() != View.VISIBLE) {
      StaticVariable.bottomInfo.setVisibility(View.VISIBLE);
    }
    StaticVariable.bottomInfo.start();
    handler.sendEmptyMessage(0);

    try {
      StaticVariable.loadingView.attach(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    Log.d(logTag, "        onStop.................");
    if (StaticVariable.bottomInfo != null) {
      StaticVariable.bottomInfo.setVisibility(View.GONE);
      StaticVariable.bottomInfo.stop();
    }
    super.onStop();
    System.gc();
  }



}
