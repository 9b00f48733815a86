/*
 * Builds the home screen as a grid of function tiles whose icons, titles, column count and click
 * listener depend on AppState.syncMode. It also offers package-level static helpers that take this
 * activity to open other pages, start a thread or reset shared state. onCreate resets the shared
 * stock cursor and data manager, fills the grid for the matching mode and, for trial users in two
 * of the modes, shows how many days remain. The back key asks for confirmation in a dialog instead
 * of leaving at once. Every step reads AppState, so syncMode must be set and non-null before this
 * activity is created.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.ui.gifview.GifView;

import org.valreno.client.adapter.FuncGridAdapter;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ActivityStack;
import org.valreno.client.util.StockListCursor;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity{

    static String TAG = "MainActivity";

    private GridView gridView;

    /**
     * Static, so a value set by a mode branch in onCreate stays for later instances in the same
     * process.
     */
    private static int columnCount = 4;

    /**
     * Parallel to titles: tile i shows iconIds[i] with titles[i]. Both arrays must keep the same
     * length: 11 here, and 4 or 3 after a mode branch replaces them.
     */
    private static int[] iconIds = {R.drawable.icon7,
            R.drawable.icon3,  R.drawable.icon9,
            R.drawable.icon11,
            R.drawable.icon10,
            R.drawable.icon6,
            R.drawable.icon4,
            R.drawable.icon5,
            R.drawable.icon12,
            R.drawable.icon16,
            R.drawable.icon13};

    private static String[] titles = {"沪深A股", "基金测评",
            "股指期货", "港股", "美股","外汇","黄金","农产品",
            "验证","教程","我"};

    /**
     * Built with this activity; onResume sends it message 0 each time the screen comes back.
     */
    final Handler handler = new MainUpdateHandler(this);

    View.OnClickListener accountClickListener = new MainOpenAccountListener(this);

    static void startUpdateThread(MainActivity activity) {
        // Each call starts a separate new thread, and nothing here stops earlier ones.
        new MainVersionCheckThread(activity).start();
    }

    //根据入口类型跳转到对应页面
    static void openEntryPage(MainActivity activity) {
        // The three checks are separate ifs. If currentMarket matches none of them, no page opens
        // but the activity still finishes. currentMarket must be non-null; exitApp leaves it as an
        // empty string.
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketHs)) {
            ViewSwitcher.startActivityWithId(HSStockActivityGroup.class, activity, PrefKeys.hsAgCode);
        }
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {
            ViewSwitcher.startActivityWithId(GeneralActivityGroup.class, activity, PrefKeys.hsFundCode);
        }
        if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketSf)) {
            ViewSwitcher.startActivityWithId(GeneralActivityGroup.class, activity, PrefKeys.futuresCode);
        }
        activity.finish();
    }

    static void openMyInfos(MainActivity activity) {
        activity.startActivity(new Intent(activity, MyInfosActivity.class));
    }

    static void openForumPage(MainActivity activity) {
        String url = AppConfig.forumUrl;
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        Intent intent = new Intent(activity, UrlPage.class);
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the cast holds. The receiving page has to read the "map"
        // entry out of the "bundle" extra.
        bundle.putSerializable("map", (Serializable) map);
        intent.putExtra("bundle", bundle);
        // With CLEAR_TOP, if a UrlPage is already in the task, the activities above it are closed
        // and that page is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    static void openDocs(MainActivity activity) {
        activity.startActivity(new Intent(activity, DocsPage.class));
    }

    static void openTest(MainActivity activity) {
        activity.startActivity(new Intent(activity, TestPage.class));
    }

    //清除登录状态并退出
    static void exitApp(MainActivity activity) {
        // Clearing these shared fields means the next launch starts with no market, not busy and
        // no auth info. The cleared auth info also skips the trial dialog in onCreate.
        AppState.currentMarket = "";
        AppState.isBusy = false;
        AppState.authCheckInfo = null;
        activity.finish();
    }

    /**
     * 按下手机返回键
     * @param keyEvent
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent){
        // Only the press-down of back is consumed and opens the dialog. The release and every
        // other key go to default handling, so back alone never closes the screen.
        if ( keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN)     {

            Log.d(TAG, TAG + ":  dispatchKeyEvent");

            //结束程序
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您确定要退出吗?");
            builder.setPositiveButton("确定", new MainLogoutListener(this));
            builder.setNegativeButton("取消",
                    new MainCancelDialogListener(this));
            builder.create().show();
            return true ;
        } else {
            return super.dispatchKeyEvent(keyEvent) ;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        //不随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // A new cursor replaces any previous one on every creation.
        AppState.stockSetManager =  new StockListCursor();

        //初始化数据管理类
        if (AppState.dataManager != null) {
            // An existing data manager is reused but emptied; only when none exists is it fetched
            // from ActivityStack.
            AppState.dataManager.clear();
        } else {
            AppState.dataManager = ActivityStack.getInstance();
        }

        // Each mode branch installs its own adapter and click listener, so the same tile position
        // can do different things per mode. A syncMode matching no branch leaves the grid without
        // an adapter.
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa)) {
            gridView = (GridView) findViewById(R.id.gridViewHome);
            gridView.setNumColumns(columnCount);

            //设置gridView的样式
            FuncGridAdapter adapter = new FuncGridAdapter(MainActivity.this,
                    titles, iconIds);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new MainThirdMenuListener(this));
        }
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)) {

            // Replacing the static arrays before building the adapter makes this mode show four
            // tiles instead of the default eleven.
            columnCount = 4;

            iconIds = new int[]{R.drawable.icon7, R.drawable.icon3,
                     R.drawable.icon16,
                    R.drawable.icon13};

            titles = new String[]{"沪深A股", "基金测评", "教程", "我"};


            LinearLayout rl_hs = (LinearLayout) findViewById(R.id.rl_hs);
            rl_hs.setVisibility(View.VISIBLE);

            gifView = (GifView) findViewById(R.id.gifImage);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Picks the larger animation for screens at least 1080 pixels wide. For example, 1080
            // gets season_711 while 720 gets season_474.
            if(dm.widthPixels >= 1080){
                gifView.setGifImage(R.drawable.season_711);
            }else{
                gifView.setGifImage(R.drawable.season_474);
            }
            TextView qqTv = (TextView) findViewById(R.id.qq_tv);
            qqTv.setText(AppConfig.studyGroupMessage);

            gridView = (GridView) findViewById(R.id.gridViewHome);
            gridView.setNumColumns(columnCount);

            //设置gridView的样式
            FuncGridAdapter adapter = new FuncGridAdapter(MainActivity.this,
                    titles, iconIds);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new MainSecondMenuListener(this));
        }

        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)) {

            // Three tiles in three columns fill exactly one row.
            columnCount = 3;

            iconIds = new int[]{R.drawable.icon7,
                    R.drawable.icon13,
                    R.drawable.icon12};

            titles = new String[]{"股指期货", "我", "学习论坛"};

            LinearLayout rl_hs = (LinearLayout) findViewById(R.id.rl_hs);
            rl_hs.setVisibility(View.VISIBLE);

            gifView = (GifView) findViewById(R.id.gifImage);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(dm.widthPixels >= 1080){
                gifView.setGifImage(R.drawable.season_711);
            }else{
                gifView.setGifImage(R.drawable.season_474);
            }
            TextView qqTv = (TextView) findViewById(R.id.qq_tv);
            qqTv.setText(AppConfig.contactMessage);


            // Only this mode shows the account button, wired to the per-instance
            // accountClickListener.
            Button accountBtn = (Button) findViewById(R.id.account_btn);
            accountBtn.setVisibility(View.VISIBLE);
            accountBtn.setOnClickListener(accountClickListener);

            gridView = (GridView) findViewById(R.id.gridViewHome);
            gridView.setNumColumns(columnCount);

            //设置gridView的样式
            FuncGridAdapter adapter = new FuncGridAdapter(MainActivity.this,
                    titles, iconIds);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new MainMenuItemListener(this));
        }

        // The null check on authCheckInfo must come before isTrier(). The dialog appears only for
        // trial users in the If and Sa modes.
        if ((AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf) || AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa))
                && AppState.authCheckInfo != null && AppState.authCheckInfo.isTrier()) {
            String expiryDateStr = AppState.authCheckInfo.getValidDate();
            // validDate must have at least 10 characters, with digits at positions 0–3, 5–6 and
            // 8–9. A "yyyy-MM-dd" style value thus becomes "yyyyMMdd". A shorter string throws
            // StringIndexOutOfBoundsException.
            String expireDate = expiryDateStr.substring(0, 4) + expiryDateStr.substring(5, 7) + expiryDateStr.substring(8, 10);
            int remaining = DateUtil.daysBetween(DateUtil.formatDate(Calendar.getInstance()), expireDate);
            // When zero or fewer days remain, no dialog is shown.
            if (remaining > 0) {
                String msgStr = "";
                if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)) {
                    // The day count replaces every "XXX" in the template; for example, remaining
                    // 12 puts "12" in each place.
                    msgStr = AppConfig.trialRemainingMessage.replace("XXX", String.valueOf(remaining));
                }
                if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)) {
                    msgStr = AppConfig.trialRemainingMessageAlt.replace("XXX", String.valueOf(remaining));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msgStr);
                builder.setPositiveButton("确定",
                        new MainDismissListener(this));
                builder.create().show();
            }

        }
    }

    /**
     * Assigned only in the Sa and If branches, so it stays null in the other mode.
     */
    GifView gifView;//Gif显示组件

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onPause.......................");
        super.onDestroy();
        // Releasing the reference lets the GIF view and its frames be collected along with the
        // destroyed activity.
        gifView = null;
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not change the intent on its own; without setIntent, later reads would
        // see the launch intent.
        setIntent(intent); //must store the new intent unless getIntent() will return the old one
    }

    @Override
    protected void onResume() {
        // Sent on every resume, including the first one right after onCreate, so the handler's
        // work repeats whenever the screen returns.
        handler.sendEmptyMessage(0);
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop.......................");
        // Only a request to the runtime; collection may happen later or not at all.
        System.gc();
        super.onStop();
    }

}
