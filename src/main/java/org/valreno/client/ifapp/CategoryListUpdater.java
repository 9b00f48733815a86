package org.valreno.client.ifapp;

/**
 * 种类列表视图 - 更新事件
 */
final class CategoryListUpdater
implements Runnable
{
    // 外部类对象
    final CategoryListActivity activity;

    /**
     * 种类列表视图 - 更新事件
     * @param outer 外部类
     */
    CategoryListUpdater(final CategoryListActivity outer)
    {
        // Keeps the list page whose table this task sizes and fills.
        activity = outer;
    }

    /**
     * Width is set before the data so rows lay out with the new width; with 10 titles, width 120
     * and divisor 2 it is 600.
     */
    @Override
    public final void run()
    {
        // 按表头列数更新表格宽度
        activity.tableView.setRightHeaderWidth(
            (activity.headerTitles.length * activity.tableView.getCoverWidth()) / activity.weightDivisor
        );

        // 显示种类列表数据 (the shown list, whose rows the click listener reads)
        activity.tableView.updateRows(true, activity.sectionRows);
    }
}
