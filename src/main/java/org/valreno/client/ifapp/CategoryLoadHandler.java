/*
 * Handles the result of the category data load. On what 0 it parses the "result" JSON into the
 * activity's rows, builds section rows with one of two filterAndGroup overloads, titles the screen
 * with the last path segment of the category name, refreshes the table and hides the shared
 * loading view. Any other what code is passed to ErrorHandler as the error value.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class CategoryLoadHandler extends Handler {
    final CategoryListActivity activity;

    CategoryLoadHandler(final CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            final String string = message.getData().getString("result");
            this.activity.rows = JsonParser.parseSeasonStats(string);
            // A topCategory of -1 selects the overload that also takes seasonIndex. Any other
            // value groups by category name only.
            if (this.activity.topCategory != -1) {
                this.activity.sectionRows = CategoryListActivity.filterAndGroup(this.activity.rows,
                        this.activity.categoryName);
            } else {
                this.activity.sectionRows = CategoryListActivity.filterAndGroup(this.activity.rows,
                        this.activity.categoryName, this.activity.seasonIndex);
            }
            System.out.println("****      category_name="
                    + this.activity.categoryName);
            // An empty category name keeps the existing title. A limit of -1 keeps trailing empty
            // pieces, so a name ending in the separator gives an empty title.
            if (!this.activity.categoryName.equals("")) {
                final String[] split = this.activity.categoryName
                        .split(AppConfig.pathSeparator, -1);
                this.activity.title = split[split.length - 1];
            }
            AppState.titleBar.setTitleText(this.activity.title);
            this.activity.tableView
                    .updateRows(true, this.activity.sectionRows);
            AppState.loadingView.hide();
        } else {
            ErrorHandler.showError(this.activity.getApplicationContext(),
                    message.what, "CategoryListActivity");
        }
    }
}
