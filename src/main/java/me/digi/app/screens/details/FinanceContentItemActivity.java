/*
 * Shows the detail screen for one finance transaction inside the draggable content-item container.
 * init reads the item's finance type and fixes the current calendar month, addMainContent inflates
 * the transaction layout, and fillView fills the header, the totals and the service icon from the
 * item, the database and the linked account. When the item has an actor and a currency,
 * per-merchant totals for this month and for all time come from Finance.merchantExpenditure. The
 * two total buttons open a merchant-filtered content list, while dragging, flipping and opening
 * the native app are turned off or left empty.
 */
package me.digi.app.screens.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.screens.DatePeriod;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.service.finance.Finance;
import me.digi.app.util.DateUtils;
import me.digi.app.util.StringUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.finance.Transaction;

public class FinanceContentItemActivity extends ContentItemDraggableActivity {

    @BindView(R.id.header) View header;
    @BindView(R.id.header_icon) ImageView headerIcon;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.category) TextView category;
    @BindView(R.id.category_in_line_icon) ImageView categoryInLineIcon;
    @BindView(R.id.headline) TextView headline;
    @BindView(R.id.headline_label) TextView headlineLabel;
    @BindView(R.id.button_container) ViewGroup buttonContainer;
    @BindView(R.id.button_labels_container) ViewGroup buttonLabelsContainer;
    @BindView(R.id.monthly_transactions_button) TextView spentThisMonthButton;
    @BindView(R.id.all_transactions_button) TextView spentAllTimeButton;
    @BindView(R.id.monthly_transactions_label) TextView spentThisMonthLabel;
    @BindView(R.id.all_transactions_label) TextView spentAllTimeLabel;
    @BindView(R.id.service_icon) ImageView serviceIcon;
    @BindView(R.id.footerText) TextView footerText;
    @BindView(R.id.snackbar_position) View snackbarPosition;

    /**
     * Read in init and may be null; when it is, fillView keeps the layout's default header
     * colours, icons and button backgrounds.
     */
    private FinanceContentItemType financeContentItemType;

    /**
     * Set only when fillView computes monthly figures and otherwise stays 0, so the monthly button
     * then shows the no-transactions snackbar instead of navigating.
     */
    private int merchantTransactionsThisMonth;
    /**
     * Uses the device's default time zone and is computed once. The same period feeds both the
     * monthly total and the monthly button's filter, so the count shown and the list opened cover
     * the same dates.
     */
    private DatePeriod thisMonthPeriod;

    @Override
    protected void init(@NonNull ContentItem contentItem) {
        this.financeContentItemType = contentItem.getType(FinanceContentItemType.class);

        contentItemCanGoToNative = false;

        thisMonthPeriod = DatePeriod.wholeMonth(DateTime.now(TimeZone.getDefault()));
    }

    @Override
    protected void addMainContent(@IdRes int containerViewId, Bundle savedInstanceState) {
        ViewGroup container = findViewById(containerViewId);
        container.addView(LayoutInflater.from(this).inflate(R.layout.finance_item_detail_transaction, container, false));
    }

    @Override
    protected void fillView(@NonNull ContentItem contentItem) {
        //setup toolbar and title
        setToolbarTitle(toolbarTitle(contentItem));
        // Uses text3 as the title when text1 is empty or unknown; the same text3 also fills the
        // footer.
        title.setText(StringUtils.defaultIfEmptyOrUknown(contentItem.getText1(), contentItem.getText3()));
        subtitle.setVisibility(View.GONE);
        headline.setText(contentItem.getText2());

        //no dragging on this screen
        tapOrDrag.setVisibility(View.GONE);
        // Removing the listener as well as hiding the hint keeps the card fixed in place.
        draggableLinearLayout.setDraggableLinearLayoutListener(null);

        footerText.setText(contentItem.getText3());

        //header stuff
        if (financeContentItemType != null) {
            category.setText(financeContentItemType.titleResId);

            //update highlight color based on type
            @ColorRes int highlightColor = financeContentItemType.colorResId;
            @DrawableRes int headerIconId = financeContentItemType.detailIconResId;
            @DrawableRes int actorIcon = financeContentItemType.iconResId;
            header.setBackgroundColor(ContextCompat.getColor(this, highlightColor));
            headerIcon.setImageResource(headerIconId);
            categoryInLineIcon.setImageResource(actorIcon);
            // The one highlight colour tints the header, the category text and both total buttons
            // so they match.
            category.setTextColor(ContextCompat.getColor(this, highlightColor));
            spentThisMonthButton.setTextColor(ContextCompat.getColor(this, highlightColor));
            spentAllTimeButton.setTextColor(ContextCompat.getColor(this, highlightColor));
        }

        //hide button container if text1 is empty
        if (!TextUtils.isEmpty(contentItem.getText1())) {

            //update Button color
            if (financeContentItemType != null) {
                @DrawableRes int buttonBg = financeContentItemType.buttonBackgroundResId;
                spentThisMonthButton.setBackgroundResource(buttonBg);
                spentAllTimeButton.setBackgroundResource(buttonBg);
            }

            // If the details or their amount are null, both expenditures stay null and the buttons
            // keep their layout text, although they are still made visible below.
            Transaction contentItemDetails = contentItem.getDetails(Transaction.class);

            //show transaction info in middle thing
            Finance.MerchantExpenditure monthlyExpenditure = null;
            Finance.MerchantExpenditure allTimeExpenditure = null;
            // Totals are queried per merchant name and per currency, so both are required. The
            // all-time call passes a null period to drop the date limit.
            if (contentItem.getActor() != null && contentItemDetails != null && contentItemDetails.amount != null && contentItemDetails.amount.getCurrency() != null) {
                //common transactions
                String currencyCode = contentItemDetails.amount.getCurrency();
                monthlyExpenditure = Finance.merchantExpenditure(this, databaseHelper, contentItem.getActor().getName(), thisMonthPeriod, currencyCode);
                allTimeExpenditure = Finance.merchantExpenditure(this, databaseHelper, contentItem.getActor().getName(), null, currencyCode);
            } else if (contentItemDetails != null && contentItemDetails.amount != null) {
                //one time transactions, show info about this transaction
                monthlyExpenditure = new Finance.MerchantExpenditure(contentItem.getText2(), contentItem.getText2(), 1);
                // Without an actor the item counts as one payment. The total and average labels
                // are both the item's formatted amount, and the count is 1, for this month and all
                // time alike.
                allTimeExpenditure = new Finance.MerchantExpenditure(contentItem.getText2(), contentItem.getText2(), 1);
            }

            // Example: with 3 payments this month, 3 is stored for the click handler, the button
            // shows the monthly format with the total label, and the plural resource is chosen and
            // formatted with 3.
            if (monthlyExpenditure != null) {
                merchantTransactionsThisMonth = monthlyExpenditure.numberOfTransactions;
                spentThisMonthButton.setText(getString(R.string.contentTotalThisMonthFormat, monthlyExpenditure.amountTotalLabel));
                spentThisMonthLabel.setText(getResources().getQuantityString(R.plurals.contentPaymentsCount, monthlyExpenditure.numberOfTransactions, monthlyExpenditure.numberOfTransactions));
            }

            if (allTimeExpenditure != null) {
                // Shows the all-time average per payment under the headline set from text2.
                headlineLabel.setText(allTimeExpenditure.avgTransactionLabel);
                spentAllTimeButton.setText(getString(R.string.contentTotalFormat, allTimeExpenditure.amountTotalLabel));
                spentAllTimeLabel.setText(getResources().getQuantityString(R.plurals.contentPaymentsCount, allTimeExpenditure.numberOfTransactions, allTimeExpenditure.numberOfTransactions));
            }

            buttonContainer.setVisibility(View.VISIBLE);
            buttonLabelsContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the containers still take up their space in the
            // layout.
            buttonContainer.setVisibility(View.INVISIBLE);
            buttonLabelsContainer.setVisibility(View.INVISIBLE);
        }

        Account account = databaseHelper.getAccountHelper().queryById(contentItem.getAccountId());
        String serviceIconUrl = (account != null) ? account.getCredentials().providerIcon : null;

        //load service icon
        if (StringUtils.isEmpty(serviceIconUrl)) {
            serviceIcon.setVisibility(View.INVISIBLE);
        } else {
            // Picasso loads asynchronously; fit with centerInside scales the image to the view's
            // measured size without cropping.
            Picasso.get()
                    .load(serviceIconUrl)
                    .centerInside()
                    .fit()
                    .into(serviceIcon);
            serviceIcon.setVisibility(View.VISIBLE);
        }

        // Runs last so that hiding the headline label and both button rows overrides the
        // visibility set earlier in this method.
        if (account != null && account.areFlagsSet(Account.Flag.DEPRECATED)) {
            configureAsDeprecated();
        }
    }

    /**
     * GONE releases the layout space, unlike the INVISIBLE state used for items without text1.
     */
    private void configureAsDeprecated() {
        headlineLabel.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        buttonLabelsContainer.setVisibility(View.GONE);

    }

    @OnClick(R.id.monthly_transactions_button)
    public void monthlyTransactionsClicked() {
        // Zero covers both a month with no payments and an item whose totals were never queried.
        if (0 < merchantTransactionsThisMonth && contentItem.getActor() != null) {
            NavigationActivity.showContent(this, Finance.merchantSearchFilter(contentItem.getActor().getName(), thisMonthPeriod));
        } else {
            showNoTransactionsSnackbar();
        }
    }

    @OnClick(R.id.all_transactions_button)
    public void allTransactionsClicked() {
        // Without an actor there is no merchant name to filter by, so the click does nothing; a
        // null period means all dates.
        if (contentItem.getActor() != null) {
            NavigationActivity.showContent(this, Finance.merchantSearchFilter(contentItem.getActor().getName(), null));
        }
    }

    private void showNoTransactionsSnackbar() {
        Snackbar.make(snackbarPosition, R.string.contentNoTransaction, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void flipActionSelected() {

    }

    @Override
    protected void openNativeAppActionSelected() {
    }

    @Override
    protected void contentItemClicked(ContentItem contentItem) {

    }

    /**
     * Picks the title template in priority order: a credit flag first, then a BILL type or an
     * empty text1 as paid, otherwise spent. Example: a credit item of type BILL still gets the
     * received text. The result is formatted with the item date in the default date format.
     */
    private String toolbarTitle(ContentItem contentItem) {
        @StringRes int stringId;

        if (contentItem.areFlagsSet(Finance.Flag.IS_CREDIT)) {
            stringId = R.string.contentYouReceivedDate;
        } else if (financeContentItemType == FinanceContentItemType.BILL || TextUtils.isEmpty(contentItem.getText1())) {
            stringId = R.string.contentPaidDate;
        } else {
            stringId = R.string.contentYouSpentDate;
        }

        return getString(stringId, DateUtils.defaultDateString(this, contentItem.getDate()));
    }
}
