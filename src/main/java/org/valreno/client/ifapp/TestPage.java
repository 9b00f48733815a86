/*
 * A test screen with two buttons that request forecast data for a fixed set of four stocks.
 * loadTestStocks fills stocks, requestForecast joins their codes with "--" and picks the futures
 * or equity request from the first code's prefix, and results come back to hsResultHandler.
 * showForecastDialog then lists each Summary, or a no-data line naming forecastDate, and clears
 * forecastDate.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.data.Summary;
import org.valreno.data.NamedCode;

public class TestPage extends Activity {
	static final String TAG = TestPage.class.getSimpleName();
	
	String input = "";
	
	ArrayList stocks = null;

    String forecastDate = "";

    /**
     * Filled by requestForecast with one code per entry in stocks, in the same order.
     */
    String codes[];
    String codeName;

    View.OnClickListener ifForecastClick = new TestPageShareClickListener(this);

    final Handler ifResultHandler = new TestPageQuoteHandler(this);

    Handler hsResultHandler = new TestPageListHandler(this);

    View.OnClickListener hsForecastClick = new TestPageNextDayClickListener(this);

    View.OnClickListener okClick = new TestPageEmptyClickListener(this);

    Handler forecastDialogHandler = new TestPageResponseHandler(this);

	/**
	 * 填充测试用的股票
	 */
	static void loadTestStocks(TestPage page) {
		page.stocks = new ArrayList();
		NamedCode first = new NamedCode();
		first.setCode("SZ000001");
		first.setName("平安银行");
		page.stocks.add(first);
		NamedCode second = new NamedCode();
		second.setCode("SZ002024");
		second.setName("苏宁云商");
		page.stocks.add(second);
		NamedCode third = new NamedCode();
		third.setCode("SH600000");
		third.setName("浦发银行");
		page.stocks.add(third);
		NamedCode fourth = new NamedCode();
		fourth.setCode("SH600030");
		fourth.setName("中信证券");
		page.stocks.add(fourth);
	}

	static void requestForecast(TestPage page, String date) {
		StringBuffer codeBuffer = new StringBuffer();
		// Without stocks nothing is sent, and codes keeps its earlier value.
		if (page.stocks == null || page.stocks.isEmpty()) {
			return;
		}
		page.codes = new String[page.stocks.size()];
		// The loop reads every entry of stocks, and
		// codes gets its size from stocks.
		for (int i = 0; i < page.stocks.size(); i++) {
			page.codes[i] = ((NamedCode) page.stocks.get(i)).getCode();
			if (i != 0) {
				codeBuffer.append("--");
			}
			codeBuffer.append(((NamedCode) page.stocks.get(i)).getCode());
		}
		// The prefix of the first code alone picks the request type; e.g. "SZ000001" from
		// loadTestStocks is sent as "HS".
		if (page.codes[0].startsWith("SF")) {
			// Both branches send results to hsResultHandler.
			RequestBuilder.requestIFForecastData("SF", codeBuffer.toString(), date, page.hsResultHandler);
		} else {
			RequestBuilder.requestForecastData("HS", codeBuffer.toString(), date, page.hsResultHandler);
		}
	}

	static void showForecastDialog(TestPage page, ArrayList list) {
		StringBuffer message = new StringBuffer();
		message.append("最新预测值：\n\n");
		// A null list shows the no-data line built from forecastDate; an empty list shows only the
		// heading.
		if (list == null) {
			message.append("没有 " + page.forecastDate + " 两日的预测值");
		} else {
			for (int i = 0; i < list.size(); i++) {
				message.append(((Summary) list.get(i)).describe());
				message.append("\n\n");
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(page);
		builder.setMessage(message.toString());
		builder.setPositiveButton("确定", new TestPageDialogDismissListener(page));
		builder.create().show();
		// Cleared after each dialog so a later no-data message does not reuse an old date.
		page.forecastDate = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_page);

		// The button order matters: index 0 gets the futures forecast click and index 1 the equity
		// forecast click.
		int btnResIds[] = new int[] { R.id.test_if_forecast_btn, R.id.test_hs_forecast_btn };
		Button btns[] = new Button[btnResIds.length];

		for (int i = 0; i < btns.length; i++) {
			btns[i] = ((Button) TestPage.this.findViewById(btnResIds[i]));
		}

		btns[0].setOnClickListener(ifForecastClick);

		btns[1].setOnClickListener(hsForecastClick);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        Log.e(TAG, "onDestroy");
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
        Log.e(TAG, "onDestroy");
		System.gc();
	}
}
