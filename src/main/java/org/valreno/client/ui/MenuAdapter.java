/*
 * Supplies the rows of a bottom menu. Each row is inflated from item_menu and filled from three
 * parallel arrays read at the same position: texts, icons and flags. The row count comes from
 * texts alone, so icons and flags must be at least as long. The BottomMenu passed in supplies the
 * Context used for inflation and the Resources used for colours.
 */
package org.valreno.client.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.valreno.client.ifapp.R;

/**
 * 底部菜单的item布局
 * 重写菜单布局
 */
final class MenuAdapter extends BaseAdapter {

	/**
	 * Each entry is also what getItem returns. A null entry hides the row's text and centres its
	 * icon.
	 */
	private String[] texts; // 菜单文字
	final BottomMenu menu;
	int[] icons; // 菜单图片
	/**
	 * A value of 1 makes the row's text gray and lets the row take focus. Any other value leaves
	 * the layout defaults.
	 */
	int[] flags;

	public MenuAdapter(BottomMenu menu, String[] texts, int[] icons, int[] flags) {
		super();
		this.menu = menu;
		this.texts = texts;
		this.icons = icons;
		this.flags = flags;
	}

	@Override
	public final int getCount() {
		return texts.length;
	}

	@Override
	public final Object getItem(int position) {
		return texts[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Inflating with attachToRoot false lets the parent add the row itself, while the parent's
		// layout params still apply to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(menu.getContext()).inflate(R.layout.item_menu, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_image);

		// Only applies with exactly three rows: the middle row (position 1) gets side margins of
		// -3, so its text can run slightly past its box.
		if (getCount() == 3) {
			if(position == 1) { //中间居中
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) text.getLayoutParams();
				rl.setMargins(-3, 0, -3, 0);
				text.setLayoutParams(rl);
			}
		}
		
		text.setText(texts[position]); // 文字
		int type = flags[position];
		if (type == 1) { // 标记为1的项: 灰色文字并可获取焦点
			text.setTextColor(menu.getResources().getColor(R.color.gray2));
			convertView.setFocusable(true);// 可以接受焦点
			convertView.setFocusableInTouchMode(true);// 可以在触摸中获取焦点
		}
		// -1 means "no icon", and the image from the layout stays in place.
		if (icons[position] != -1) { // 图标为-1时不设置
			image.setImageResource(icons[position]);
		}

		// A row with no text becomes icon-only, with the icon centred in the row.
		if (texts[position] == null) {
			text.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) image.getLayoutParams();
			rl.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(rl);
		}

		return convertView;
	}
}
