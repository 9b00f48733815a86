/*
 * A title strip inflated from title_bar, holding a title, a logo, a left button, a query button
 * and up/down arrows. setPageType picks which of these are visible from the PrefKeys page code.
 * Captions, titles and click listeners are set through separate setters that do not change
 * visibility.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ifapp.R;

public class TitleBar extends LinearLayout {

    /**
     * Kept only for the comparisons in setPageType.
     */
    private String       pageType;

    private TextView     titleView;
    private TextView     queryButton;
    private TextView     leftButton;
    protected ImageView  logoView;

    /**
     * Public, so screens can reach the arrow views directly as well as through the listener
     * setters.
     */
    public ImageView     arrowUpView;
    public ImageView     arrowDownView;

    public TitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Height comes from the titlebar_height dimension resource, and children are centered
        // vertically over the titlebg background.
        setMeasuredDimension(LayoutParams.FILL_PARENT, (int) this
                .getResources().getDimension(R.dimen.titlebar_height));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.titlebg);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.title_bar, this);
        titleView = (TextView) findViewById(R.id.titleName);
        queryButton = (TextView) findViewById(R.id.query_btn);
        leftButton = (TextView) findViewById(R.id.leftButton);
        logoView = (ImageView) findViewById(R.id.logo);
        arrowUpView = (ImageView) findViewById(R.id.arrow_jump_up);
        arrowDownView = (ImageView) findViewById(R.id.arrow_jump_down);
    }

    private void setArrowsVisibility(int visibility) {
        arrowDownView.setVisibility(visibility);
        arrowUpView.setVisibility(visibility);
    }

    private void setLogoVisibility(int visibility) {
        logoView.setVisibility(visibility);
    }

    public final void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public final void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * pageType must be non-null. The three checks are independent, and a code matching none of
     * them leaves every visibility as it was. Only the feature-list page sets a title; the other
     * pages keep whatever setTitleText last gave.
     */
    public final void setPageType(String pageType) {
        this.pageType = pageType;
        if (this.pageType.equals(PrefKeys.featureListCode)) {
            setArrowsVisibility(View.GONE);
            setLogoVisibility(View.VISIBLE);
            setLeftButtonVisibility(View.GONE);
            setQueryVisibility(View.GONE);
            setTitleText("量子沙盘");
        }

        // These list and settings pages show the left and query buttons, with no arrows and no
        // logo.
        if (this.pageType.equals(PrefKeys.quoteListCode)
                || this.pageType.equals(PrefKeys.subFeatureListCode)
                || this.pageType.equals(PrefKeys.alertSettingsCode)) {
            setArrowsVisibility(View.GONE);
            setLogoVisibility(View.GONE);
            setLeftButtonVisibility(View.VISIBLE);
            setQueryVisibility(View.VISIBLE);
        }

        // Stock detail pages add the up/down arrows to the left and query buttons.
        if (this.pageType.equals(PrefKeys.stockPriceCode)
                || this.pageType.equals(PrefKeys.stockFundCode)
                || this.pageType.equals(PrefKeys.stockQsCode)
                || this.pageType.equals(PrefKeys.stockOpenCode)
                || this.pageType.equals(PrefKeys.exRightsDateCode)
                || this.pageType.equals(PrefKeys.hxFyCode)) {
            setArrowsVisibility(View.VISIBLE);
            setLogoVisibility(View.GONE);
            setLeftButtonVisibility(View.VISIBLE);
            setQueryVisibility(View.VISIBLE);
        }

        // Checked last, so when syncMode matches AppConfig.appPackageIf (ignoring case) it
        // overrides any VISIBLE set above. INVISIBLE keeps the button's space in the layout,
        // unlike GONE.
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf))
            setQueryVisibility(View.INVISIBLE);
    }

    /**
     * Caption and listener are set together; whether the button shows is still decided by
     * setPageType or setQueryVisibility.
     */
    public final void setQueryButton(String caption,
            View.OnClickListener listener) {
        queryButton.setText(caption);
        queryButton.setOnClickListener(listener);
    }

    public final void setQueryVisibility(int visibility) {
        queryButton.setVisibility(visibility);
    }

    /**
     * The listener is attached even while the arrows are hidden; it only fires once setPageType
     * has made them visible.
     */
    public final void setArrowDownListener(View.OnClickListener listener) {
        arrowDownView.setOnClickListener(listener);
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final void setArrowUpListener(View.OnClickListener listener) {
        arrowUpView.setOnClickListener(listener);
    }
}
