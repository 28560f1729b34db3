/*
 * Maps each finance spending category to its numeric type id and the Android resources used to
 * draw it: title and search-filter strings, list icon, detail icon, detail button background and
 * colour. Code holding only a stored id works through the ContentItemType interface's typeId(),
 * while UI code reads the public final resource fields directly off the constant.
 */
package me.digi.app.database.subentity;

import me.digi.app.database.ContentItemType;
import me.digi.app3.R;

public enum FinanceContentItemType implements ContentItemType {
    /**
     * The catch-all used when no category applies; it holds -1 in the detail icon and button
     * background slots, so callers must check for -1 before resolving either as a resource.
     */
    NOT_SET(0, R.string.empty_string, R.string.contentSearchAllCategories, R.drawable.android_icon, -1, -1, R.color.white),
    BILL(1, R.string.contentBills, R.string.contentBills, R.drawable.vector_ic_finance_bills, R.drawable.vector_ic_finance_bills, R.drawable.finance_bills_detail_button, R.color.finance_bills),
    CASH_WITHDRAWAL(2, R.string.contentCashATM, R.string.contentCashATM, R.drawable.vector_ic_finance_cash, R.drawable.vector_ic_finance_cash, R.drawable.finance_cash_detail_button, R.color.finance_cash),
    EATING_OUT(3, R.string.contentEatingOut, R.string.contentEatingOut, R.drawable.vector_ic_finance_eatingout, R.drawable.vector_ic_finance_eatingout, R.drawable.finance_eating_out_detail_button, R.color.finance_eating_out),
    ENTERTAINMENT(4, R.string.contentEntertainment, R.string.contentEntertainment, R.drawable.vector_ic_finance_entertainment, R.drawable.vector_ic_finance_entertainment, R.drawable.finance_entertainment_detail_button, R.color.finance_entertainment),
    EXPENSE(5, R.string.contentExpenses, R.string.contentExpenses, R.drawable.vector_ic_finance_expenses, R.drawable.vector_ic_finance_expenses, R.drawable.vector_ic_finance_expenses,R.color.finance_expenses),
    GROCERY(6, R.string.contentGroceries, R.string.contentGroceries, R.drawable.vector_ic_finance_groceries, R.drawable.vector_ic_finance_groceries, R.drawable.finance_grocery_detail_button, R.color.finance_groceries),
    HOLIDAY(7, R.string.contentHolidays, R.string.contentHolidays, R.drawable.vector_ic_finance_holidays, R.drawable.vector_ic_finance_holidays,  R.drawable.finance_holiday_detail_button, R.color.finance_holidays),
    /**
     * Ids are explicit, not ordinals: 8 is unused between HOLIDAY and SHOPPING, so persisted ids
     * must be resolved through typeId rather than ordinal(), and inserting or reordering constants
     * must leave every id unchanged.
     */
    SHOPPING(9, R.string.contentShopping, R.string.contentShopping, R.drawable.vector_ic_finance_shopping, R.drawable.vector_ic_finance_shopping, R.drawable.finance_shopping_detail_button, R.color.finance_shopping),
    TRANSPORT(10, R.string.contentTransport, R.string.contentTransport, R.drawable.vector_ic_finance_transport, R.drawable.vector_ic_finance_transport, R.drawable.finance_transport_detail_button, R.color.finance_transport),
    GENERAL(11, R.string.contentGeneral, R.string.contentGeneral, R.drawable.vector_ic_finance_general, R.drawable.vector_ic_finance_general, R.drawable.finance_general_detail_button, R.color.finance_general),
    INCOME(12, R.string.contentIncome, R.string.contentIncome, R.drawable.vector_ic_finance_income, R.drawable.vector_ic_finance_income, R.drawable.finance_income_detail_button, R.color.finance_income);

    /**
     * The stored numeric value; the other six fields are Android resource ids, not data.
     */
    public final int typeId;
    public final int titleResId;
    public final int searchLabelResId;
    public final int iconResId;
    public final int detailIconResId;
    public final int buttonBackgroundResId;
    public final int colorResId;

    FinanceContentItemType(int typeId, int titleResId, int searchLabelResId, int iconResId, int detailIconResId, int buttonBackgroundResId, int colorResId) {
        this.typeId = typeId;
        this.titleResId = titleResId;
        this.searchLabelResId = searchLabelResId;
        this.iconResId = iconResId;
        this.detailIconResId = detailIconResId;
        this.buttonBackgroundResId = buttonBackgroundResId;
        this.colorResId = colorResId;
    }
    /**
     * Returns the same value as the public field so generic code written against ContentItemType
     * can read the id without knowing the concrete enum.
     */
    @Override
    public int typeId() {return typeId;}
}
