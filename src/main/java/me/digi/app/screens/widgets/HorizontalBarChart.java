/*
 * Builds a horizontal bar chart out of child views of a RelativeLayout from a list of BarSpec
 * values, optionally with a column of boundary labels on the left. initWithAxis first stores
 * shared geometry in fields: chart height, bar thickness, divider, longest bar length, and the max
 * and total of the values. It then rebuilds the children: first the axis labels, so the bar column
 * can be anchored to their end, then one row per bar holding a bitmap bar and up to two text
 * labels. Every call replaces the previous chart.
 */
package me.digi.app.screens.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.digi.app.util.StringUtils;
import me.digi.app3.R;

/**
 * Horizontal bar chart with all bars starting from the left.
 *
 * Each bar can be followed by up to two labels; labels that don't fit are
 * ellipsized at the end.
 *
 * <ul>
 *    <li>Without a vertical axis, the spacing between bars is {@link #DIVIDER_RATIO_DEFAULT} times the bar thickness.</li>
 *    <li>With a vertical axis, no divider is shown.</li>
 * </ul>
 *
 * The longest bar's length is its share of the sum of all values times the given width,
 * but at least {@link #LONGEST_BAR_LENGTH_FLOOR} times the width. Other bars are
 * proportional to their value compared to the longest bar.
 */
public class HorizontalBarChart extends RelativeLayout {

    private static final float DIVIDER_RATIO_DEFAULT = 0.5f;
    /**
     * Keeps the longest bar at least half the width even when its value is a small share of the
     * total.
     */
    private static final float LONGEST_BAR_LENGTH_FLOOR = 0.5f;

    // required
    private List<BarSpec> bars;

    /**
     * Null when the chart has no axis; barImage and verticalAxisLabel read it after init.
     */
    private VerticalAxisSpec verticalAxisSpec;

    private int barWidth;
    private int divider;
    private int chartHeight;
    private int totalHeight;

    private Double totalValues;
    private Double maxValue;
    private int longestBarLength;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<BarSpec> bars, int totalWidth, int totalHeight) {
        initWithAxis(null, bars, totalWidth, totalHeight);
    }

    public void initWithAxis(VerticalAxisSpec verticalAxisSpec,
                           List<BarSpec> bars, int totalWidth, int totalHeight) {
        float dividerRatio;

        if (verticalAxisSpec == null) {
            this.verticalAxisSpec = null;
            this.chartHeight = totalHeight;
            dividerRatio = DIVIDER_RATIO_DEFAULT;
        } else {
            // With an axis, the labels mark the boundaries between bars, so 3 bars need 4 labels;
            // any other count throws before any field is changed.
            if (bars.size() + 1 != verticalAxisSpec.labels.size()) {
                throw new IllegalStateException("Must have n + 1 boundary values for n bars");
            }
            this.verticalAxisSpec = verticalAxisSpec;
            // Example: with totalHeight 300 and 4 labels, 300 * 0.25 / 2 = 37.5, which rounds to
            // 38. That makes chartHeight 262, and drawChart later moves the bars down by 19 px.
            this.chartHeight = totalHeight - Math.round(totalHeight * ((float) 1 / verticalAxisSpec.labels.size())/2);
            dividerRatio = 0;
        }

        this.bars = bars;
        this.totalHeight = totalHeight;
        this.calcMaxAndTotalValues();
        // Example: values 2, 3 and 5 at width 400 give 5/10*400 = 200, which equals the floor of
        // 200; values 1 and 9 give 360. When every value is 0, 0/0 is NaN, Math.max returns NaN,
        // and the cast yields 0.
        this.longestBarLength = (int) Math.max(maxValue / totalValues * totalWidth, totalWidth * LONGEST_BAR_LENGTH_FLOOR);
        // Solves n*barWidth + (n-1)*divider = chartHeight, where divider = ratio*barWidth. For
        // example, 300 px and 3 bars with ratio 0.5 give 300 / 4 = 75 px bars and 37 px dividers.
        // With an axis the ratio is 0, so each bar is chartHeight / n.
        this.barWidth = (int) (chartHeight / ((1 + dividerRatio) * bars.size() - dividerRatio));
        this.divider = (int) (barWidth * dividerRatio);

        // The view must already have layout params, such as those set when it is added to a
        // parent, or this dereference fails.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = totalHeight;
        this.setLayoutParams(params);
        // Clears the children of any earlier init, so repeated calls rebuild the chart instead of
        // stacking a second one.
        this.removeAllViews();


        if (verticalAxisSpec != null) {
            View verticalAxisLabelsView = this.drawVerticalAxisLabelsView();
            this.drawChart(verticalAxisLabelsView.getId());
        } else {
            this.drawChart(null);
        }

    }

    /**
     * Negative values are added to the total but never raise max, which starts at 0.
     */
    private void calcMaxAndTotalValues() {
        double total = 0, max = 0;
        for (BarSpec bar : this.bars) {
            total += bar.value;
            if (bar.value > max) {
                max = bar.value;
            }
        }
        this.maxValue = max;
        this.totalValues = total;
    }

    /**
     * The labels share totalHeight with equal weights. Label i takes the colour of bar i-1, and
     * label 0 reuses bar 0's colour, so with bars A, B, C the labels are coloured A, A, B, C.
     */
    private View drawVerticalAxisLabelsView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);
        layoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.content_item_detail_padding_large));
        layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.margin_content_default));
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        for  (int i = 0; i < verticalAxisSpec.labels.size(); i++) {
            int color;
            if (i == 0) {
                color = bars.get(0).colorRes;
            } else {
                color = bars.get(i - 1).colorRes;
            }
            layout.addView(verticalAxisLabel(verticalAxisSpec.labels.get(i), color));
        }
        addView(layout);
        return layout;
    }

    /**
     * A null anchor means there is no axis, and the bar column sits at the top-left with no
     * margin. With an axis, the column is placed after the labels and pushed down by half the
     * height the axis took away.
     */
    private void drawChart(Integer anchorAxisLabelsId) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight);

        if (anchorAxisLabelsId != null) {
            layoutParams.addRule(RelativeLayout.END_OF, anchorAxisLabelsId);
            layoutParams.topMargin = (this.totalHeight - this.chartHeight) / 2;
        }
        linearLayout.setLayoutParams(layoutParams);
        for (int i = 0; i < bars.size(); i++) {
            View container = createBarView(bars.get(i));
            linearLayout.addView(container);

            // Dividers are bottom margins on every row except the last, so n bars get n - 1 gaps,
            // which matches the barWidth formula.
            if (divider != 0 && i < bars.size() - 1) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                marginLayoutParams.bottomMargin = divider;
                container.setLayoutParams(marginLayoutParams);
            }
        }
        addView(linearLayout);
    }

    /**
     * Each row places the bar, then label1, then label2; a label with null or empty text is left
     * out. barImage gives the image RelativeLayout params, which are MarginLayoutParams, so the
     * cast below succeeds.
     */
    private View createBarView(BarSpec bar) {
        LinearLayout container = new LinearLayout(getContext());
        LayoutParams containerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLayoutParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        View imageView = barImage(bar);
        container.addView(imageView);
        if (!StringUtils.isEmpty(bar.label1Text)) {
            View view = label(bar.label1Text, bar.label1ColorRes, bar.label1TextSize, bar.label1IsBold, true);
            container.addView(view);
        }
        if (!StringUtils.isEmpty(bar.label2Text)) {
            View view = label(bar.label2Text, bar.label2ColorRes, bar.label2TextSize, bar.label2IsBold, false);
            container.addView(view);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.margin_content_default));
        imageView.setLayoutParams(marginLayoutParams);
        return container;
    }

    /**
     * Bars are solid bitmaps of barLength by barWidth. A zero length normally leaves an empty
     * image of width 0, but with an axis a thin stub of the axis-thickness dimension is drawn, so
     * each row still shows a mark beside the axis.
     */
    private View barImage(BarSpec bar){
        ImageView imageView = new ImageView(getContext());
        int barLength = barLength(bar.value);
        if (barLength > 0 && barWidth > 0) {
            Bitmap bitmap = Bitmap.createBitmap(barLength, barWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawRectangle(canvas, bar.colorRes, 0, 0, barLength, barWidth);
            imageView.setImageBitmap(bitmap);
        } else if (verticalAxisSpec != null && barWidth > 0) {
            barLength = getResources().getDimensionPixelSize(R.dimen.horizontal_bar_chart_axis_thickness);
            Bitmap bitmap = Bitmap.createBitmap(barLength, barWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawRectangle(canvas, bar.colorRes, 0, 0, barLength, barWidth);
            imageView.setImageBitmap(bitmap);
        }
        imageView.setLayoutParams(new LayoutParams(barLength, barWidth));
        return imageView;
    }

    private View verticalAxisLabel(String value, int color) {
        TextView textView = new TextView(getContext());
        // Height 0 with weight 1 gives every label an equal share of the column height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.END;
        textView.setLayoutParams(layoutParams);
        textView.setText(value);
        textView.setTextColor(ContextCompat.getColor(getContext(), color));
        // textSize holds a dimension resource id, which is resolved to pixels here; that is why
        // setTextSize is given COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(verticalAxisSpec.textSize));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        if (verticalAxisSpec.boldLabel) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        return textView;
    }

    /**
     * addRightMargin separates label1 from label2, and the single line with end ellipsis keeps
     * each row one line tall.
     */
    private View label(String value, int color, int sizeRes, boolean bold, boolean addRightMargin) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (addRightMargin) {
            layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.margin_content_default));
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(value);
        textView.setTextColor(ContextCompat.getColor(getContext(), color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeRes));
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        return textView;
    }


    private void drawRectangle(Canvas canvas, int color, int startX, int startY, int width, int height) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), color));
        canvas.drawRect(startX, startY, startX + width, startY + height, paint);
    }

    /**
     * Length is linear in the value relative to the largest one: with longestBarLength 200, max 5
     * and value 3, the bar is 120 px. If maxValue is 0, 0/0 is NaN and the cast gives 0.
     */
    private int barLength(double value) {
        return (int) (value / maxValue * longestBarLength);
    }

    /**
     * Bar value (determines length) and color, with up to two optional labels.
     */
    public static class BarSpec {

        /**
         * value and colorRes are fixed at construction. The label fields start with null text and
         * are skipped until a setter supplies non-empty text; label sizes are dimension resource
         * ids, not pixels.
         */
        final double value;
        final int colorRes;

        String label1Text;
        int label1ColorRes;
        int label1TextSize;
        boolean label1IsBold;

        String label2Text;
        int label2ColorRes;
        int label2TextSize;
        boolean label2IsBold;

        public BarSpec(double value, int colorRes) {
            this.value = value;
            this.colorRes = colorRes;
        }

        public void setLabel1(String value, int colorRes, int size, boolean isBold) {
            this.label1Text = value;
            this.label1ColorRes = colorRes;
            this.label1TextSize = size;
            this.label1IsBold = isBold;
        }

        public void setLabel2(String value, int colorRes, int size, boolean isBold) {
            this.label2Text = value;
            this.label2ColorRes = colorRes;
            this.label2TextSize = size;
            this.label2IsBold = isBold;
        }
    }

    /**
     * Describes the label column. labels holds the n + 1 boundary strings for n bars, from top to
     * bottom; textSize is a dimension resource id; and boldLabel makes every label bold.
     */
    public static class VerticalAxisSpec {

        final List<String> labels;
        final int textSize;
        final boolean boldLabel;

        public VerticalAxisSpec(List<String> labels, int textSize, boolean boldLabel) {
            this.labels = labels;
            this.textSize = textSize;
            this.boldLabel = boldLabel;
        }

    }
}
