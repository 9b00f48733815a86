/*
 * Hosts the HS market's tabs. onCreate binds the shared AppState views to this layout and stores
 * five tab buttons in the static tabButtons, routing their clicks through
 * HSStockActivityGroupTabClickListener. Unless a notification result is pending, it opens the
 * first tab by simulating a click. openTab maps an index to a page shown in containerLayout, and
 * the stock pool first checks the account state. selectTab recolours the buttons and is also
 * called by child pages such as HSSeasonActivity. Back presses replay the shared
 * AppState.dataManager history, and popping the hsAgCode entry returns to MainActivity. onResume
 * marks the HS market as current, starts the info strip, sends message 0 to the handler and
 * attaches the overlay.
 */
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
import org.valreno.client.config.AppState;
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
  /**
   * This field is static so child pages can call selectTab without a reference to the group. It
   * stays null until onCreate fills it with five buttons.
   */
  static Button[] tabButtons = null;
  String logTag = "HSStockActivityGroup";
  /**
   * onResume sends message 0 to this handler.
   */
  final Handler handler = new HSStockActivityGroupNotifyHandler(this);

  View.OnClickListener rightListener = new HSStockActivityGroupSearchClickListener(this);
  View.OnClickListener leftListener = new HSStockActivityGroupRefreshClickListener(this);
  View.OnClickListener tabClickListener = new HSStockActivityGroupTabClickListener(this);

  /**
   * Highlights the tab button at the given index and resets the others.
   */
  public static void selectTab(int no) {
    // Every button is reset to the black background before the chosen one turns blue, so exactly
    // one tab is highlighted. no must lie in 0 to 4.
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
        .append(AppState.isBusy).toString());
    // Taps are ignored while the shared busy flag is set.
    if (!AppState.isBusy) {
      // The checks are independent ifs, so an index outside 0 to 4 opens nothing.
      if (index == 0) {
        ViewSwitcher.showInGroupWithMap(IndexListActivity.class, PrefKeys.hsIndexCode, AppState.containerLayout,
            this, null);
      }
      if (index == 1) {
        ViewSwitcher.showInGroupWithMap(BaguaActivity.class, PrefKeys.hsBgCode, AppState.containerLayout, this,
            null);
      }
      if (index == 2) {
        ViewSwitcher.showInGroupWithMap(HSSeasonActivity.class, PrefKeys.hsDataCode, AppState.containerLayout,
            this, null);
      }
      if (index == 3) {
        int authState = AppState.authCheckInfo.getCheckResult();
        // Only the check results -2 and -4 block the pool. For example, -4 shows
        // AppConfig.rankExpiredMessage in a dialog, while 0 or any other value opens
        // StockPoolActivity.
        if (authState != -2 && authState != -4) {
          ViewSwitcher.showInGroupWithMap(StockPoolActivity.class, PrefKeys.hsGpcCode,
              AppState.containerLayout, this, null);
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(AppConfig.rankExpiredMessage);
          builder.setPositiveButton("确定", new HSStockActivityGroupDismissListener(this));
          builder.create().show();
        }
      }
      if (index == 4) {
        // The period index is reset before the self-selected list opens, as the other list entry
        // points also do.
        AppState.currentPeriodIndex = -1;
        ViewSwitcher.showInGroupWithMap(SelfStockListActivity.class, PrefKeys.hsZxCode,
            AppState.containerLayout, this, null);
      }
    }
  }

  final void navigateBack() {
    // Like GeneralActivityGroup.navigateBack, this does nothing while busy. It logs the whole
    // history, starting at index 0, before popping the newest entry.
    if (!AppState.isBusy) {
      for (int i = 0; i < AppState.dataManager.size(); i++) {
        Log.d(logTag, new StringBuilder("i=").append(i).append("*********")
            .append(AppState.dataManager.get(i).toString()).toString());
      }
      ActivityInfo info = AppState.dataManager.pop();
      Log.d(logTag,
          new StringBuilder("*******  return :         id=").append(info.getActionId())
              .append("   **** size=").append(AppState.dataManager.size()).toString());
      // Popping the hsAgCode entry means leaving the group, so MainActivity starts and this group
      // finishes. Any other entry is shown again in bottomLayout with its saved intent.
      if (info.getActionId().equals(PrefKeys.hsAgCode)) {
        System.out.println(new StringBuilder(String.valueOf(logTag)).append("   goto_MainActivity()")
            .toString());
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
      } else {
        ViewSwitcher.showInGroup(info.getActivityClass(), info.getActionId(), AppState.bottomLayout,
            this, info.getIntent());
      }

    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean flag = false;
    // Only the key-down of Back is consumed; the key-up and every other key go to super.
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
    // The orientation is fixed and ignores the sensor.
    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    // A fresh overlay replaces any overlay that another group stored in AppState.
    AppState.loadingView = new ProgressOverlay();
    AppState.isBusy = false;

    AppState.titleBar = (TitleBar) this.findViewById(R.id.home_title_bar);
    AppState.titleBar.setQueryVisibility(View.VISIBLE);
    AppState.titleBar.setLeftButtonListener(leftListener);
    AppState.titleBar.setQueryButton("", rightListener);

    AppState.bottomMenu = (BottomMenu) this.findViewById(R.id.home_bottom_menu);
    AppState.bottomMenu.setActivity(this);
    AppState.bottomMenu.setVisibility(View.GONE);
    AppState.contentLayout = (LinearLayout) this.findViewById(R.id.btminfo_layout);
    AppState.contentLayout.setVisibility(View.INVISIBLE);
    AppState.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
    AppState.mainView = findViewById(R.id.bottom_line);
    AppState.contentLayout.setVisibility(View.VISIBLE);

    // Both shared fields point at one list layout, so pages shown through either field land in the
    // same view.
    AppState.bottomLayout = AppState.containerLayout =
        (LinearLayout) findViewById(R.id.list_layout);

    AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
    AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);

    // FundActivityGroup and GeneralActivityGroup set this shared field back to null when they
    // resume.
    AppState.rootLayout = (RelativeLayout) findViewById(R.id.top_menu_layout);

    // selectTab(no) recolours the button at position no of this array; HSSeasonActivity passes 2.
    tabButtons = new Button[5];
    tabButtons[0] = (Button) this.findViewById(R.id.hs_index_btn);
    tabButtons[1] = (Button) this.findViewById(R.id.self_stock_btn);
    tabButtons[2] = (Button) this.findViewById(R.id.pool_stock_btn);
    tabButtons[3] = (Button) this.findViewById(R.id.bagua_btn);
    tabButtons[4] = (Button) this.findViewById(R.id.season_btn);
    for (int k = 0; k < tabButtons.length; k++) {
      tabButtons[k].setOnClickListener(tabClickListener);
    }

    AppState.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

    AppState.checkResultOfVarCode = false;
    StockManager.checkAuthorization();
    // With no pending notification result, a simulated click on the first button runs
    // tabClickListener exactly as a user tap would. Otherwise no tab is opened here.
    if (AppState.notifyResultVO == null) {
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
    // Clearing the shared field makes the next onResume look the info strip up again.
    AppState.bottomInfo = null;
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
      // A failure to detach is only printed, so super.onPause still runs.
      AppState.loadingView.detach(this);

    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    Log.d(logTag, "        onResume.................");
    // Set on every resume because other groups overwrite these shared fields; FundActivityGroup
    // sets them to marketJj.
    AppState.currentMarket = PrefKeys.marketHs;
    AppState.currentType = PrefKeys.marketHs;
    // The title bar is looked up again if it was cleared from the shared state.
    if (AppState.titleBar == null) {
      AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
    }
    // The strip is looked up again if onDestroy cleared it; otherwise it is shown again, because
    // onStop set it to GONE.
    if (AppState.bottomInfo == null) {
      System.out.println(new StringBuilder(String.valueOf(logTag))
          .append(":    StaticVariable.bottomInfo == null").toString());
      AppState.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
    } else if (AppState.bottomInfo.getVisibility() != View.VISIBLE) {
      AppState.bottomInfo.setVisibility(View.VISIBLE);
    }
    // This start is paired with stop in onStop.
    AppState.bottomInfo.start();
    handler.sendEmptyMessage(0);

    try {
      // Attach failures are only printed, so super.onResume always runs.
      AppState.loadingView.attach(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    Log.d(logTag, "        onStop.................");
    if (AppState.bottomInfo != null) {
      AppState.bottomInfo.setVisibility(View.GONE);
      AppState.bottomInfo.stop();
    }
    super.onStop();
    System.gc();
  }



}
