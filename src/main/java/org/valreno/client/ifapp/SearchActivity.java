/*
 * Stock and fund search screen with its own on-screen keyboard bound to the input field. Text
 * changes go to a SearchTextWatcher and the query button to a SearchButtonClickListener.
 * queryStock posts an "SSInfoData" request whose reply goes to queryHandler. showResults hides the
 * soft keyboard and binds the current results to the list, with a toast when there are none.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import org.valreno.client.adapter.QueryResultAdapter;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.keyboard.LeftKeyBoardView;
import org.valreno.client.ui.keyboard.StockQueryKeyBoardView;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.ToastUtil;

public class SearchActivity extends Activity
{
	EditText inputEdit;
	ArrayList results = null;

	LinearLayout keyboardLayout;
	ListView resultList;
	String tag = "SearchActivity";
	String placeholder = "";
	private final TextWatcher textWatcher = new SearchTextWatcher(this);
	/**
	 * Passed to HttpRequest.post in queryStock as the receiver of the reply.
	 */
	final Handler queryHandler = new SearchResultHandler(this);

	ImageView clearIcon;
	private StockQueryKeyBoardView keyboard;
	private LeftKeyBoardView leftKeyboard;

	/**
	 * "input_method" is the input method service, so the system soft keyboard is closed before the
	 * list is shown.
	 */
	static void showResults(SearchActivity activity)
	{
		((InputMethodManager)activity.getSystemService("input_method"))
				.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);

		// A null or empty result shows a toast worded by the current type: stocks for the Hs type,
		// funds for the Jj type. It is then replaced with an empty list, so the adapter always
		// gets a list and any old rows are cleared.
		if (activity.results == null || activity.results.size() == 0) {
			String message = "";
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
				message = "没有符合条件的股票";
			}
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
				message = "没有符合条件的基金";
			}
			ToastUtil.showCenteredToast(activity.getApplicationContext(), message, 0);
			activity.results = new ArrayList();
		}

		QueryResultAdapter adapter = new QueryResultAdapter(activity, activity.results);
		activity.resultList.setAdapter(adapter);
	}

	/**
	 * Signs the code together with the device flag and posts it. The two rows of pairs line up by
	 * index, names first and values second, so they must keep the same length and order.
	 */
	static void queryStock(SearchActivity activity, String code)
	{
		String market = AppState.currentMarket;
		Handler handler = activity.queryHandler;

		String degist = RequestBuilder.computeDigest(code, AppState.userFlag);

		String[][] pairs = { { "Degist", "DeviceId", "ReqType", "Market",
				"Code" }, { degist, AppState.userFlag, "SSInfoData",
				market, code } };

		HttpRequest.post(AppConfig.serviceUrl, pairs, handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);

		// 8 is View.GONE, which hides the shared bottom menu on this screen.
		AppState.bottomMenu.setVisibility(8);

		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
			AppState.titleBar.setTitleText("个股搜索");
		}
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
			AppState.titleBar.setTitleText("基金搜索");
		}
		this.inputEdit = ((EditText)findViewById(R.id.input));
		this.inputEdit.addTextChangedListener(this.textWatcher);

		((Button)findViewById(R.id.query)).setOnClickListener(new SearchButtonClickListener(this));

		this.keyboardLayout = ((LinearLayout)findViewById(R.id.linear_keyboard));

		this.clearIcon = ((ImageView)findViewById(R.id.deletetext));
		// The clear icon starts hidden, and one click listener serves both the icon and the input
		// field.
		this.clearIcon.setVisibility(View.INVISIBLE);
		SearchViewClickListener clickListener = new SearchViewClickListener(this);
		this.clearIcon.setOnClickListener(clickListener);
		this.inputEdit.setOnClickListener(clickListener);

		// The custom keyboard types into inputEdit and works with the left keyboard bound just
		// below.
		this.keyboard = ((StockQueryKeyBoardView)findViewById(R.id.keyboard));
		this.keyboard.bindEditText(this.inputEdit);
		this.keyboard.setDefaultMaxLength();

		this.leftKeyboard = ((LeftKeyBoardView)findViewById(R.id.left_keyboard));
		this.keyboard.bindLeftKeyBoard(this.leftKeyboard);

		this.resultList = ((ListView)findViewById(R.id.list));
		this.resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	@Override
	public void onPause()
	{
		Log.d(this.tag, this.tag + ":       OnPause..............");
		System.gc();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
