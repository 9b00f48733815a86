/*
 * Shows a table of industry categories, either for the hot-spot view (top index -1, titled by the
 * selected season) or for one of eight top-level sectors, and fetches the category data
 * asynchronously. onCreate reads the launch map, derives the title and categoryName, seeds
 * placeholder rows, sizes and wires the TableView, attaches an adapter over rows, shows the
 * loading view and sends the request whose reply goes to handler. filterAndGroup is a static
 * helper that picks indicators one path level below a name and orders them by status.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.StockManager;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.data.Indicator;

public class CategoryListActivity extends Activity
{
	TableView tableView;
	private CategoryListAdapter adapter;
	/** 板块名称 */
	String categoryName = "";
	/** 金、银、铜、铁 */
	int topCategory;
	/** 当前季节 */
	int seasonIndex = -1;
	/**
	 * The right header width is columnCount * coverWidth / weightDivisor; with a cover width of
	 * 400 that is 6 * 400 / 4 = 600.
	 */
	int weightDivisor = 4;
	ArrayList rows = new ArrayList();
	ArrayList sectionRows = new ArrayList();
	/**
	 * Must stay declared before the three arrays below, because field initializers run in order
	 * and those arrays are sized from it.
	 */
	private int columnCount = 6;
	private TextView[] headerTexts = new TextView[columnCount];
	LayoutInflater inflater;
	private ImageView[] sortArrows = new ImageView[columnCount];
	private LinearLayout[] headerLayouts = new LinearLayout[columnCount];
	private int defaultSort = AppConfig.maxStockCountDefault;

	String[] headerTitles = { "周期", "总数", "春", "夏", "秋", "冬" };
	String title = "";
	private TableEventListener rowListener = new CategoryListItemSelectListener(this);
	final Handler handler = new CategoryLoadHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.category_list);
		this.inflater = LayoutInflater.from(this);
		
		if (AppState.titleBar.getVisibility() != View.VISIBLE)
			AppState.titleBar.setVisibility(View.VISIBLE);
		AppState.mainView.setVisibility(View.VISIBLE);

		// The intent must carry a Bundle under "bundle" holding a Serializable Map under "map"; a
		// missing bundle throws NullPointerException, and a missing or non-numeric
		// "categoryTopSelected" makes Integer.valueOf throw NumberFormatException.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		Map col = (Map) bundle.getSerializable("map");
		String topIndex = (String) col.get("categoryTopSelected");
		topCategory = Integer.valueOf(topIndex);// 热点为 -1
		if (topCategory == -1)
		{
			// 热点板块（中间显示当前季节所属行业）
			String topSeasonIndex = (String) col.get("seasonSelect");
			// The hot branch also needs "seasonSelect"; that season's key plus a suffix forms the
			// title, and categoryName falls back to empty.
			seasonIndex = Integer.valueOf(topSeasonIndex);
			this.title = StockManager.getSeasonInfo(seasonIndex).getKey() + "行业";
			String categoryName = (String) col.get("categoryName");
			this.categoryName = (categoryName == null) ? "" : categoryName;
		} else
		{
			// 热点外的其他板块,如农业，金融，科技等（中间显示该版块下面的行业）
			String categoryName = (String) col.get("categoryName");
			if (categoryName == null)
			{
				// Fallback names exist only for indexes 0 to 7; with no name passed, any other
				// index leaves both categoryName and title empty.
				switch (topCategory)
				{
				case 0:
					categoryName = "金融投资";
					break;
				case 1:
					categoryName = "信息通讯";
					break;
				case 2:
					categoryName = "文教娱闲";
					break;
				case 3:
					categoryName = "环保科技";
					break;
				case 4:
					categoryName = "医疗卫生";
					break;
				case 5:
					categoryName = "材料能源";
					break;
				case 6:
					categoryName = "农工商贸";
					break;
				case 7:
					categoryName = "衣食住行";
					break;
				default:
					categoryName = "";
					break;
				}
			}
			this.categoryName = categoryName;
			this.title = this.categoryName;
		}
		this.fillPlaceholderRows();

		this.tableView = (TableView) this.findViewById(R.id.listview);

		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		// Each right column is a fifth of the screen rounded down to a multiple of 10, and the
		// left part takes what four such columns leave, absorbing the rounding: on a 1080 px
		// screen w = 210 and w2 = 1080 - 840 = 240.
		int w = AppState.screenWidth / 5 / 10 * 10;
		int w2 =  AppState.screenWidth - 4 * w;
		tableView.setLeftPartWidth(w2);

		this.tableView.addLeftHeader();// 添加左表头

		Button leftHeader = (Button) this.findViewById(R.id.btn_left_top);
		leftHeader.setText("行业");		
		this.tableView.addRightHeader(R.layout.category_right_sort_header);
		
		// The paging step in rows, which the table scrolls by once a page loads (as in the other lists).
		this.tableView.setColumnIndex(this.defaultSort);
		this.tableView.setOnItemClickListener(this.rowListener);
		this.tableView.setRightHeaderWidth(columnCount
						* this.tableView.getCoverWidth() / weightDivisor);
		this.tableView.setOnScrollCallback(new CategoryClickListener(this));
		this.bindHeaders();
		// 设置当表格初始化完成后需要触发的事件
		this.tableView.post(new CategoryListUpdater(this));
		this.adapter = new CategoryListAdapter(this, this.rows);
		this.tableView.setData(this.adapter);
		AppState.loadingView.show();
		RequestBuilder.requestCategorySync(
				AppState.currentMarket, this.handler);

		AppState.titleBar.setPageType(PrefKeys.quoteListCode);
		AppState.bottomMenu.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy()
	{
		Log.d("CategoryListActivity",
				"CategoryListActivity:       onDestroy..............");
		rows = null;
		sectionRows = null;
		headerTexts = null;
		adapter = null;
		tableView = null;
		sortArrows = null;
		headerLayouts = null;
		headerTitles = null;

		System.gc();
		super.onDestroy();
	}

	/** 不限状态的筛选分组 */
	static ArrayList filterAndGroup(ArrayList rows, String name)
	{
		return filterAndGroup(rows, name, -1);
	}

	/**
	 * Keeps rows whose tag contains name and has exactly one more path segment than name,
	 * optionally only those whose status equals the given one. It then returns them grouped by
	 * status 0 to 3, keeping input order inside each group.
	 */
	static ArrayList filterAndGroup(ArrayList rows, String name, int status)
	{
		ArrayList filtered = new ArrayList();
		// The -1 limit keeps trailing empty segments, so a tag ending in the separator counts one
		// extra level; contains matches anywhere in the tag, not only as a prefix.
		int nameLevel = name.split(AppConfig.pathSeparator, -1).length;
		String statusName;
		Indicator row;
		for (int i = 0; i < rows.size(); i++)
		{
			row = (Indicator) rows.get(i);
			statusName = row.getTag();
			int statusLevel = statusName.split(AppConfig.pathSeparator, -1).length;
			int rankIndex = row.getStatus();
			if (status == -1)
			{
				if (statusName.contains(name)
						&& statusLevel == (nameLevel + 1))
					filtered.add(row);
			} else
			{
				if (statusName.contains(name) && statusLevel == nameLevel + 1
						&& status == rankIndex)
					filtered.add(row);
			}
		}

		// One bucket per status value; a status outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException. With a status filter only one bucket is filled, so input
		// order is kept.
		ArrayList[] candiSubList = new ArrayList[4];
		for (int i = 0; i < candiSubList.length; i++)
			candiSubList[i] = new ArrayList();
		for (int i = 0; i < filtered.size(); i++)
		{
			row = (Indicator) filtered.get(i);
			candiSubList[row.getStatus()].add(row);
		}

		ArrayList result = new ArrayList();
		for (int i = 0; i < candiSubList.length; i++)
		{
			result.addAll(candiSubList[i]);
		}
		return result;
	}

	private void fillPlaceholderRows()
	{
		this.sectionRows = new ArrayList();
		// Ten rows tagged "--" go into sectionRows, not into rows, which is the list the adapter
		// reads.
		for (int i = 0; i < 10; i++)
		{
			Indicator row = new Indicator();
			row.setTag("--");
			this.sectionRows.add(row);
		}
	}

	private void bindHeaders()
	{
		int[] layoutIds = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6 };
		int[] headerViewIds = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6 };
		int[] arrowIds = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
				R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6 };
		// The loop bound is headerLayouts.length, which is 6 like the three id arrays and
		// headerTitles, so every index lines up.
		for (int i = 0; i < headerLayouts.length; i++)
		{
			this.headerTexts[i] = (TextView) this.findViewById(headerViewIds[i]);
			this.sortArrows[i] = (ImageView) this.findViewById(arrowIds[i]);
			this.sortArrows[i].setVisibility(View.VISIBLE);
			this.headerTexts[i].setText(this.headerTitles[i]);
		}
	}

	@Override
	protected void onStop()
	{
		Log.d("CategoryListActivity", "        onStop.................");
		System.gc();
		super.onStop();
	}

	@Override
	protected void onResume()
	{	
		super.onResume();
	}
}
