package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

import stubs.DataServiceStub;

/** Test helpers: the stand-in server, waiting for background requests, opening screens, and what a screen shows. */
final class Screens {
    private static DataServiceStub stub;
    /**
     * The group startGroup last opened; closeGroup pauses it and clears this.
     */
    private static ActivityController<? extends Activity> group;

    private Screens() {
    }

    /** Starts the stand-in once per JVM and points the app at it. */
    static DataServiceStub stub() throws Exception {
        if (stub == null) {
            stub = DataServiceStub.start(0);
        }
        AppConfig.serviceUrl = stub.getUrl();
        return stub;
    }

    /** Posts a form to the stand-in as the app would (GBK); gives its reply. */
    static JSONObject post(String form) throws Exception {
        return post(stub().getUrl(), form);
    }

    /** Posts a form to the server at the URL as the app would (GBK); gives its reply. */
    static JSONObject post(String url, String form) throws Exception {
        // setDoOutput turns the request into a POST carrying the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // Encoded and decoded as GBK, the app's charset, so Chinese names in replies compare equal
        // to what the app shows.
        out.write(form.getBytes("GBK"));
        out.close();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "GBK"));
    }

    /** The codes of a stand-in's list of named codes. */
    static List<String> codes(JSONArray named) throws Exception {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < named.length(); i++) {
            out.add(named.getJSONObject(i).getString("code"));
        }
        return out;
    }

    /** The codes as the app's lists show them (without the market). */
    static List<String> shortCodes(List<String> codes) {
        List<String> out = new ArrayList<String>();
        for (String c : codes) {
            // Drops the two-letter market prefix: "SH600519" becomes "600519". A code shorter than
            // two characters throws.
            out.add(c.substring(2));
        }
        return out;
    }

    /**
     * Runs the main looper until the condition holds (requests run on real threads); the looper's
     * clock moves on with the real one, so delayed messages come due.
     */
    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Moves the looper's clock 50 ms and runs what is due; the sleep below gives the
            // request threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The condition is tried before the deadline, so there is always at least one pass,
            // and a condition that holds on the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Runs the looper until no request is in flight (the spinner's flag is down). */
    static void settle() throws Exception {
        waitFor(() -> !AppState.isBusy, 10000);
    }

    /** The main screen, its first messages handled. */
    static MainActivity mainScreen() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the messages posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** Taps the main screen's grid cell, then starts the group it asks for as the system would; closeGroup leaves it. */
    static <T extends Activity> T startGroup(MainActivity m, int cell, Class<T> type) {
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, cell, cell);
        ActivityController<T> c = Robolectric.buildActivity(type, shadowOf(m).getNextStartedActivity()).setup();
        // Kept so closeGroup can pause it after the test.
        group = c;
        return c.get();
    }

    /** Pauses the open group as leaving it would, lets replies in flight land, and puts the stand-in's clock back. */
    static void closeGroup() throws Exception {
        if (group != null) {
            // Pausing first stops the group's work. The 2 s wait keeps the looper running so
            // replies in flight land before the next test resets the shared state.
            group.pause();
            group = null;
            long end = System.currentTimeMillis() + 2000;
            // The condition turns true after 2 s; the 5 s limit only guards against a stuck loop.
            waitFor(() -> System.currentTimeMillis() > end, 5000);
        }
        stub().setTime(null);
    }

    /** The page the group (or a group inside it) shows under the id, its parent set as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(ActivityGroup g, String id) {
        Activity a = g.getLocalActivityManager().getActivity(id);
        // Without this, getParent() on the page gives null; the tests reach the group through it.
        shadowOf(a).setParent(g);
        return (T) a;
    }

    /** The pager's page at the index. */
    @SuppressWarnings("unchecked")
    static <T> T page(ViewPager pager, int index) {
        return (T) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Taps the bottom menu's item. */
    static void tapBottomMenu(int item) {
        ((GridView) AppState.bottomMenu.findViewById(R.id.menubar)).performItemClick(null, item, item);
    }

    /** Taps the list's row as a finger would. */
    static void tapRow(ListView list, int row) {
        // Hands the listener a real row built by the adapter rather than null, as a tap on screen
        // would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Clicks the view with the id under root, then runs what it posted. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the activity's view with the id, then runs what it posted. */
    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The message of the alert dialog showing, or "". */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // "" both when no dialog was shown and when the last one has been dismissed.
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The text of the TextView with the id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title bar's title. */
    static String title() {
        return text(AppState.titleBar, R.id.titleName);
    }

    /** The colour the app gives the quote's price against its base field: red above, white level, green below. */
    static int colour(JSONObject quote, String base) throws Exception {
        // Both values are cast to float before comparing, so equal prices give white.
        float now = (float) quote.getDouble("newPrice"), was = (float) quote.getDouble(base);
        // Opaque ARGB colours: red, white, green.
        return now > was ? 0xFFFF0000 : now == was ? 0xFFFFFFFF : 0xFF00FF00;
    }

    /** Asserts the A-F texts of a levels view against the stand-in's levels, with the app's decimals. */
    static void assertLevels(View view, JSONObject levels, int decimals) throws Exception {
        int[] ids = { R.id.A_price, R.id.B_price, R.id.C_price, R.id.D_price, R.id.E_price, R.id.F_price };
        for (int i = 0; i < 6; i++) {
            String name = String.valueOf((char) ('A' + i));
            // For decimals 2 and A = 12.5 this expects "A : 12.50".
            assertEquals(String.format("%s : %." + decimals + "f", name, levels.getDouble(name)), text(view, ids[i]));
        }
    }

    /** The cell with cellId in each row of the list listId under root (a table's column). */
    static List<TextView> cells(View root, int listId, int cellId) {
        ListView lv = (ListView) root.findViewById(listId);
        ListAdapter a = lv.getAdapter();
        List<TextView> out = new ArrayList<TextView>();
        // No adapter gives an empty list. Rows are built fresh by the adapter, not taken from the
        // screen, so rows scrolled out of view count too.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add((TextView) a.getView(i, null, lv).findViewById(cellId));
        }
        return out;
    }

    /** The same cells of the activity's list. */
    static List<TextView> cells(Activity a, int listId, int cellId) {
        return cells(a.getWindow().getDecorView(), listId, cellId);
    }

    /** The texts of the cells with cellId in the list listId under root. */
    static List<String> cellTexts(View root, int listId, int cellId) {
        List<String> out = new ArrayList<String>();
        for (TextView t : cells(root, listId, cellId)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The same texts of the activity's list. */
    static List<String> cellTexts(Activity a, int listId, int cellId) {
        return cellTexts(a.getWindow().getDecorView(), listId, cellId);
    }

    /** Fails unless the whole view lies inside its window. */
    static void assertWholeOnScreen(View v) {
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        // Compared as a "WxH" string so a failure shows both sizes; a clipped view has a smaller
        // visible rectangle.
        assertEquals(v.getWidth() + "x" + v.getHeight(), shown.width() + "x" + shown.height());
    }

    /** The visible texts of a view tree, one per line; buttons in brackets. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is invisible or gone hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString();
            // Button extends TextView, so buttons are caught here and get brackets.
            sb.append(v instanceof android.widget.Button ? "[" + t + "]" : t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480x800 px first; without this the root could draw
        // at size zero.
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The "target" directory must already exist under the working directory, or
        // FileOutputStream throws.
        File file = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
