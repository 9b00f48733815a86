/*
 * Builds a TargetPrice alert for the current stock from the sell and buy controls, records it in
 * AppState.marketList as an add, update or delete, and submits it. activity.settingNote records
 * which of the three happened, so the toast handler can pick the matching text. When hasSetting is
 * true, settingIndex must point at an existing marketList entry.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.TargetPrice;

final class NotifiedStockSaveClickListener implements View.OnClickListener {
    final NotifiedStockSetupActivity activity;

    NotifiedStockSaveClickListener(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onClick(View arg0) {
        boolean isSellChecked = activity.sellCheckBox.isChecked();
        boolean isBuyChecked = activity.buyCheckBox.isChecked();

        TargetPrice vo = new TargetPrice();
        vo.setCode(activity.stockItem.getStockCode());
        System.out.println("code=" + vo.getCode() + "  isExist=" + activity.hasSetting + "   isSellChecked=" +
            isSellChecked + "   isBuyChecked=" + isBuyChecked);
        float price;
        if (isSellChecked || isBuyChecked) {
            if (isSellChecked) {
                // When radio_lzsp_sell is the selected button, the sell price is stored as -1 and
                // the field is not read.
                if (activity.sellGroup.getCheckedRadioButtonId() == R.id.radio_lzsp_sell) {
                    vo.setSellPrice(-1F);
                } else {
                    // A field that does not parse as a float, including an empty one, shows an
                    // error toast and ends the save with marketList unchanged.
                    try {
                        price = Float.valueOf(activity.sellPriceEdit.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showCenteredToast(activity.getApplicationContext(), "请输入正确的价格", 0);
                        return;
                    }
                    vo.setSellPrice(price);
                }
            }
            if (isBuyChecked) {
                // The buy side follows the same rule: radio_lzsp_buy stores -1, and otherwise the
                // field must parse.
                if (activity.buyGroup.getCheckedRadioButtonId() == R.id.radio_lzsp_buy) {
                    vo.setBuyPrice(-1F);
                } else {
                    try {
                        price = Float.valueOf(activity.buyPriceEdit.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showCenteredToast(activity.getApplicationContext(), "请输入正确的价格", 0);
                        return;
                    }
                    vo.setBuyPrice(price);
                }
            }

            System.out.println("vo=" + vo.toJson());
        }

        // For an existing setting, unchecking both sides removes the entry at settingIndex.
        // Otherwise that entry is replaced by vo, which carries the code plus whatever prices were
        // set above.
        if (activity.hasSetting) {
            if (!isSellChecked && !isBuyChecked) {
                activity.settingNote = "delete";
                AppState.marketList.remove(activity.settingIndex);
            } else {
                activity.settingNote = "update";
                AppState.marketList.set(activity.settingIndex, vo);
            }
        } else {
            System.out.println(Integer.valueOf(AppState.marketList.size()) + "***" +
                AppConfig.maxRetry);
            // AppConfig.maxRetry works as the cap on new alerts. With a cap of 10 and 10 entries,
            // the add is refused with a toast and nothing is submitted.
            if (AppState.marketList.size() >= AppConfig.maxRetry) {
                ToastUtil.showCenteredToast(activity, "目前提醒数量已达到" +
                    AppConfig.maxRetry + "只股票，不能再添加新的提醒股。", 0);
                return;
            }
            activity.settingNote = "add";
            AppState.marketList.add(vo);
        }
        // Every path that reaches here submits vo, including a delete where vo holds only the
        // code. Message 0 to submitHandler follows.
        activity.submitSetting(vo);
        activity.submitHandler.sendEmptyMessage(0);
    }
}
