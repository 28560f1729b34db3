package me.digi.app.service.finance;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.EntityFlag;
import me.digi.app.database.Enums;
import me.digi.app.database.SearchFilter;
import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.screens.DatePeriod;
import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.util.AccountUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.finance.Transaction;

public final class Finance {
    /**
     * Values are bit masks, so a new constant needs a bit not already used.
     */
    public enum Flag implements EntityFlag {
        IS_CREDIT(0x1);

        private final long value;

        Flag(long f) {
            value = f;
        }

        @Override
        public long value() {
            return value;
        }
    }

    public static class MerchantExpenditure {
        public final String avgTransactionLabel;
        public final String amountTotalLabel;
        public final int numberOfTransactions;

        public MerchantExpenditure(String avgTransaction, String totalAmount, int transactions) {
            avgTransactionLabel = avgTransaction;
            amountTotalLabel = totalAmount;
            numberOfTransactions = transactions;
        }
    }

    public static class CurrencySymbol {
        public final String symbol;
        public final boolean isPrefix;

        CurrencySymbol(String sym, boolean isPre) {
            this.symbol = sym;
            this.isPrefix = isPre;
        }
    }

    /**
     * Generate information about all transactions for the merchant.
     * @param context   Context to get strings from;
     * @param helper    Database helper;
     * @param merchant  Merchant name;
     * @param datePeriod    Date period, if any;
     * @param currency  Currency code, e.g. USD
     * @return Merchant information.
     */
    public static MerchantExpenditure merchantExpenditure(Context context, DatabaseHelper helper, String merchant, DatePeriod datePeriod, String currency) {
        SearchFilter filter = merchantSearchFilter(merchant, datePeriod);
        List<ContentItem> merchantTransactions = helper.getContentItemHelper().getItemsWithDetails(filter);
        int numberOfTransactions = 0;
        float amountTotal = 0.0f;
        // Set when a counted item's currency differs from the requested one. Items with no
        // currency never set it.
        boolean differentCurrencies = false;

        Set<Account> accounts = AccountUtils.associatedAccounts(helper, merchantTransactions);

        for (ContentItem item : merchantTransactions) {
            // Items on deprecated accounts are left out of both the count and the total.
            if (isDeprecated(item, accounts)) {
                continue;
            }

            Transaction details = item.getDetails(Transaction.class);

            // Items without transaction details are skipped. Items with a null amount are still
            // counted but add nothing, which lowers the average.
            if (details != null) {
                if (details.amount != null && details.amount.getCurrency() != null && !details.amount.getCurrency().equals(currency)) {
                    differentCurrencies = true;
                }

                if (details.amount != null) {
                    amountTotal += details.amount.getAmount();
                }

                ++numberOfTransactions;
            }
        }

        // A null currency gives an empty prefix symbol. In that case any item that has a currency
        // sets differentCurrencies.
        CurrencySymbol cSym = currencyCodeToSymbol(currency);

        int averageResourceText = (cSym.isPrefix ? R.string.contentAveragePrefix: R.string.contentAverageSuffix);
        int currencyResourceText = cSym.isPrefix ? R.string.currency_price_symbol_prefix : R.string.currency_price_symbol_suffix;

        // With no counted transactions this is 0f / 0, which gives NaN rather than throwing. Mixed
        // currencies replace both labels with the multi-currency text.
        String average = differentCurrencies ? context.getString(R.string.contentMultiCurrency) : context.getString(averageResourceText, cSym.symbol, amountTotal / numberOfTransactions);
        String amount = differentCurrencies ? context.getString(R.string.contentMultiCurrency) : context.getString(currencyResourceText, cSym.symbol, amountTotal);

        return new MerchantExpenditure(average, amount, numberOfTransactions);
    }

    /**
     * Check if the given item has it's account marked as deprecated. In this case, the item should be ignored.
     * @param item  Content item;
     * @param associatedAccounts    Accounts;
     * @return Whether or not the item was deprecated.
     */
    private static boolean isDeprecated(ContentItem item, Set<Account> associatedAccounts) {
        // The first account with a matching id decides. An item whose account is not in the set
        // counts as not deprecated.
        for (Account account : associatedAccounts) {
            if (account.getId().equals(item.getAccountId())) {
                return account.areFlagsSet(Account.Flag.DEPRECATED);
            }
        }

        return false;
    }

    /**
     * Generate a basic search filter for merchant items. Will be FINANCE service group, and Actor based on the merchant name.
     * @param merchant  Merchant name;
     * @param datePeriod    Date period, if any;
     * @return Search filter.
     */
    public static SearchFilter merchantSearchFilter(String merchant, DatePeriod datePeriod) {
        List<SearchFilterItem> filterItems = new ArrayList<>();
        filterItems.add(new ServiceGroupFilterItem(Enums.ServiceGroup.FINANCE));
        filterItems.add(new ActorFilterItem(merchant, 0));

        // A null period adds no date filter item.
        if (datePeriod != null) {
            filterItems.add(new DatePeriodFilterItem(datePeriod));
        }

        return new SearchFilter(filterItems);
    }

    /**
     * Generate a CurrencySymbol based on the given currency code.
     * @param code  Currency code. (e.g. USD)
     * @return Currency symbol.
     */
    public static CurrencySymbol currencyCodeToSymbol(@Nullable String code) {
        if (code == null) {
            return new CurrencySymbol("", true);
        }

        // Matching is case-sensitive. Unknown codes, lowercase ones included, show the code itself
        // after the amount, e.g. "CHF".
        switch (code) {
            case "USD":
                return new CurrencySymbol("$", true);
            case "GBP":
                return new CurrencySymbol("£", true);
            case "EUR":
                return new CurrencySymbol("€", false);
            case "ISK":
                return new CurrencySymbol("kr", false);
            default:
                return new CurrencySymbol(code, false);
        }
    }

    /**
     * Generate an amount string with the correct amount and associated currency placed in the correct place.
     * @param resources Android resources;
     * @param currencyCode  Currency code;
     * @param amount    Amount;
     * @return String signifying the given amount and currency code.
     */
    public static String moneyString(Resources resources, String currencyCode, Double amount) {
        Finance.CurrencySymbol currencySymbol = Finance.currencyCodeToSymbol(currencyCode);

        // A null amount is shown as 0.0, using the same templates as the total label in
        // merchantExpenditure.
        return resources.getString(
            (currencySymbol.isPrefix ? R.string.currency_price_symbol_prefix : R.string.currency_price_symbol_suffix),
            currencySymbol.symbol, (amount != null ? amount : 0.0));
    }

    /**
     * Map the given {@link Transaction} to a FinanceContentItem type.
     * @param transaction   Transaction;
     * @return FinanceContentItem type.
     */
    public static FinanceContentItemType mapTransactionToType(Transaction transaction) {
        return FinanceCategoryMapper.INSTANCE.mapTransactionToType(transaction);
    }
}
