/*
 * Edits the buy and sell price alerts for one stock. The stock comes from the shared stock set,
 * or, when that set has no items, from the intent's "bundle" extra. Any existing TargetPrice for
 * the same code in AppState.marketList fills in the checkboxes, radio choice and price fields.
 * Listeners built with this activity handle checkbox changes, saving and leaving. submitSetting
 * sends a setting under marketCode and settingNote, and the reply goes to saveHandler.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.data.NamedCode;
import org.valreno.data.TargetPrice;
import org.valreno.stock.StockInfo;

public class NotifiedStockSetupActivity extends Activity {
    // 基本数据
    StockInfo stockItem;
    // UI组件
    private Button okButton, cancelButton;
    RadioGroup sellGroup, buyGroup;
    private RadioButton buyLzspRadio, sellLzspRadio, buySelfRadio,
            sellSelfRadio;
    CheckBox buyCheckBox, sellCheckBox;
    EditText sellPriceEdit, buyPriceEdit;
    // 其他变量
    String marketCode = "hs";
    /**
     * hasSetting and settingIndex record whether, and where, this stock already has an entry in
     * AppState.marketList.
     */
    boolean hasSetting = false;
    int settingIndex = 0;
    String settingNote = "";
    private String tag = "NotifiedStockSetupActivity";
    // 按钮点击监视器
    View.OnClickListener okClickListener = new NotifiedStockSaveClickListener(
            this);
    Handler saveHandler = new NotifiedStockToastHandler(this);
    Handler submitHandler = new NotifiedStockNavHandler(this);

    /**
     * Prices are sent as text through String.valueOf, so a buy price of 12.5f goes out as "12.5"
     * and -1.0f as "-1.0".
     */
    void submitSetting(TargetPrice setting) {
        RequestBuilder.requestNotifyStockMngt(marketCode, setting.getCode(),
                String.valueOf(setting.getBuyPrice()),
                String.valueOf(setting.getSellPrice()), settingNote,
                saveHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_setup);

        // 显示股票名称
        if (AppState.stockSetManager
                .getItems() != null) {
            NamedCode stockInfo = AppState.stockSetManager
                    .getCurrent();
            stockItem = new StockInfo(stockInfo.getCode(),
                    stockInfo.getName());
        } else {
            Log.d(this.tag, "StaticVariable.stockSetManager.getStockList()==null");
            // This path needs a "bundle" extra holding a Serializable "stock"; without it the
            // chain throws NullPointerException.
            stockItem = (StockInfo) getIntent().getBundleExtra("bundle").getSerializable("stock");
        }

        AppState.titleBar.setTitleText("提醒设置");

        AppState.titleBar.setPageType(PrefKeys.alertSettingsCode);

        this.sellGroup = (RadioGroup) this.findViewById(R.id.radio_group_sell);
        this.sellLzspRadio = (RadioButton) this.findViewById(R.id.radio_lzsp_sell);
        this.sellSelfRadio = (RadioButton) this.findViewById(R.id.radio_self_sell);
        this.sellPriceEdit = (EditText) this.findViewById(R.id.sell_price_et);
        this.sellPriceEdit.clearFocus();
        this.sellCheckBox = (CheckBox) this.findViewById(R.id.sell_cbox);
        // Puts the stock name before the label from the layout, giving "  <name>" followed by the
        // original text.
        this.sellCheckBox.setText("  <" + stockItem.getStockName() + ">"
                + sellCheckBox.getText());
        this.sellCheckBox.setOnCheckedChangeListener(new NotifiedStockSellCheckListener(this));

        this.buyGroup = (RadioGroup) this.findViewById(R.id.radio_group_buy);
        this.buyLzspRadio = (RadioButton) this.findViewById(R.id.radio_lzsp_buy);
        this.buySelfRadio = (RadioButton) this.findViewById(R.id.radio_self_buy);
        this.buyPriceEdit = (EditText) this.findViewById(R.id.buy_price_et);
        this.buyPriceEdit.clearFocus();
        this.buyCheckBox = (CheckBox) this.findViewById(R.id.buy_cbox);
        this.buyCheckBox.setText("  <" + stockItem.getStockName() + ">"
                + buyCheckBox.getText());
        this.buyCheckBox.setOnCheckedChangeListener(new NotifiedStockBuyCheckListener(this));
        // 确定和取消
        this.okButton = (Button) this.findViewById(R.id.ok_btn);
        this.okButton.setFocusable(true);
        this.okButton.setOnClickListener(this.okClickListener);
        this.cancelButton = (Button) this.findViewById(R.id.cancel_btn);
        this.cancelButton
                .setOnClickListener(new NotifiedStockNavClickListener(this));

        //检查是否已经存在关注
        if (AppState.marketList != null) {
            // The first case-insensitive code match wins, and its position is kept for reading
            // back the prices.
            for (int i = 0; i < AppState.marketList.size(); i++) {
                TargetPrice s = (TargetPrice) AppState.marketList.get(i);
                if (stockItem.getStockCode().equalsIgnoreCase(s.getCode())) {
                    this.hasSetting = true;
                    this.settingIndex = i;
                    break;
                }
            }
        } else {
            // Leaves AppState.marketList non-null after this screen opens, even when nothing was
            // stored.
            AppState.marketList = new ArrayList();
        }

        //如果已经存在关注获取原先的设置
        if (this.hasSetting) {
            float priceValue = ((TargetPrice) AppState.marketList
                    .get(this.settingIndex)).getSellPrice();
            // Stored prices are cast to int: -2 leaves the alert unchecked, -1 selects the lzsp
            // option, and anything else is a custom price shown in the field. Because the cast
            // truncates, -1.5 becomes -1 (lzsp) and 0.5 becomes 0 (custom).
            if ((int) priceValue != -2) {
                this.sellCheckBox.setChecked(true);
                if ((int) priceValue == -1) {
                    sellGroup.check(this.sellLzspRadio.getId());
                } else {
                    sellGroup.check(this.sellSelfRadio.getId());
                    this.sellPriceEdit.setText(String.valueOf(priceValue));
                }
            }
            // The buy price is decoded by the same rules as the sell price.
            priceValue = ((TargetPrice) AppState.marketList
                    .get(this.settingIndex)).getBuyPrice();
            if ((int) priceValue != -2) {
                this.buyCheckBox.setChecked(true);
                if ((int) priceValue == -1) {
                    buyGroup.check(this.buyLzspRadio.getId());
                } else {
                    buyGroup.check(this.buySelfRadio.getId());
                    this.buyPriceEdit.setText(String.valueOf(priceValue));
                }
            }
        }
    }

    @Override
    public void onPause() {
        Log.d(this.tag, this.tag + ":       OnPause..............");
        System.gc();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
