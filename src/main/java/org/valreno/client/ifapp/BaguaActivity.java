/*
 * Builds a page of eight buttons that all report to one shared click listener, after selecting tab
 * 1 of HSStockActivityGroup, making the shared main view visible and setting the title bar text.
 * All setup happens in onCreate; onResume only calls super.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.valreno.client.config.AppState;

public class BaguaActivity extends Activity {
	int selectedIndex = 0;
	private String TAG = "BaguaActivity";
	Button[] buttons;
	/**
	 * Created during field initialization with this activity passed in, so every button hands its
	 * clicks to this one object.
	 */
	View.OnClickListener clickListener = new BaguaCategoryClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bagua_page);
		
		HSStockActivityGroup.selectTab(1);
		AppState.mainView.setVisibility(View.VISIBLE);
		AppState.titleBar.setTitleText("八卦图");
		
		// One slot per layout id; the loop below calls every slot, so an id missing from
		// bagua_page would leave a null and throw there.
		this.buttons= new Button[8];
		buttons[0] = (Button) this.findViewById(R.id.bagua_btn_1);
		buttons[1] = (Button) this.findViewById(R.id.bagua_btn_2);
		buttons[2] = (Button) this.findViewById(R.id.bagua_btn_3);
		buttons[3] = (Button) this.findViewById(R.id.bagua_btn_4);
		buttons[4] = (Button) this.findViewById(R.id.bagua_btn_5);
		buttons[5] = (Button) this.findViewById(R.id.bagua_btn_6);
		buttons[6] = (Button) this.findViewById(R.id.bagua_btn_7);
		buttons[7] = (Button) this.findViewById(R.id.bagua_btn_8);
		for (int i = 0; i < buttons.length; i++) buttons[i].setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {		
		super.onResume();

	}
}
