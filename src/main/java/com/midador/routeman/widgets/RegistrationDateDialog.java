/*
 * Full-screen, non-cancelable dialog with three cyclic wheels for picking a year, month and day,
 * reported as a "year-month-day" string. Year and month labels are built once per process into
 * static lists. The static day list is refilled whenever the year or month wheel stops, so its
 * length follows the selected month. Each wheel writes its number into a string field when it
 * stops scrolling. A tap on the submit button or the background clamps a future date to today,
 * passes it to the OnDateClickListener and dismisses; setDate must run before the first show to
 * preselect a date.
 */
package com.midador.routeman.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.widgets.wheelwidget.LayoutWheelAdapter;
import com.midador.routeman.widgets.wheelwidget.OnWheelChangedListener;
import com.midador.routeman.widgets.wheelwidget.OnWheelScrollListener;
import com.midador.routeman.widgets.wheelwidget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class RegistrationDateDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private WheelView yearWheel, monthWheel, dayWheel;
    private Button submitButton;
    private TextWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    /**
     * These static lists are shared by every instance; days is cleared and refilled by
     * populateDays, so all open instances share one day list.
     */
    private static ArrayList<String> years = new ArrayList<>();
    private static ArrayList<String> months = new ArrayList<>();
    private static ArrayList<String> days = new ArrayList<>();

    /**
     * Selected values are bare numbers without the label suffix; an empty value means unset, and
     * initWheels then substitutes today.
     */
    private String selectedYear = "", selectedMonth = "", selectedDay = "";
    private OnDateClickListener listener;
    /**
     * True from the moment any wheel starts scrolling until it finishes, so a click can't submit a
     * value the scroll hasn't written back yet.
     */
    private boolean scrolling = false;

    static {
        // Years run from 1950 up to the year current when the class is loaded, each followed by
        // the localized year suffix, so a year's index is year − 1950.
        for (int i = 1950, m = Integer.parseInt(getCurrentYear()); i <= m; i++)
            years.add(i + RouteManApplication.getAppContext().getString(R.string.year));

        for (int i = 1; i <= 12; i++)
            months.add(i + RouteManApplication.getAppContext().getString(R.string.month));

    }

    public RegistrationDateDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public RegistrationDateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registration_date);
        // Neither the back key nor an outside touch closes it; only the two click handlers dismiss
        // it.
        setCancelable(false);

        int height = getScreenHeight() - getStatusBarHeight();
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ?
                        ViewGroup.LayoutParams.MATCH_PARENT : height
        );
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setWindowAnimations(R.style.MyDialogAnimation);
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        getWindow().setDimAmount(0);

        bindViews();
        initWheels();
        setupListeners();
    }

    private static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    private String getCurrentMonth() {
        // Calendar.MONTH is zero-based, so 1 is added to match the month labels 1–12.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    private String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    private void setupListeners() {
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String _year = yearAdapter.getItemText(wheel.getCurrentItem()).toString();
                // Dropping the label's last character keeps only the number, which works only
                // while the suffix string is one character long; the month and day handlers do the
                // same.
                selectedYear = _year.substring(0, _year.length() - 1);
                highlightItem(_year, yearAdapter);
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String _year = yearAdapter.getItemText(wheel.getCurrentItem()).toString();
                selectedYear = _year.substring(0, _year.length() - 1);
                highlightItem(_year, yearAdapter);
                // Only a finished scroll rebuilds the day list, because a new year or month can
                // change the month's length, e.g. leaving a leap year drops February's day 29.
                refreshDays();
                scrolling = false;
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String _month = monthAdapter.getItemText(wheel.getCurrentItem()).toString();
                selectedMonth = _month.substring(0, _month.length() - 1);
                highlightItem(_month, monthAdapter);
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String _month = monthAdapter.getItemText(wheel.getCurrentItem()).toString();
                selectedMonth = _month.substring(0, _month.length() - 1);
                highlightItem(_month, monthAdapter);
                refreshDays();
                scrolling = false;
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // This only highlights; selectedDay is written when the day wheel stops scrolling.
                String __day = dayAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightItem(__day, dayAdapter);
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String _day = dayAdapter.getItemText(wheel.getCurrentItem()).toString();
                selectedDay = _day.substring(0, _day.length() - 1);
                highlightItem(_day, dayAdapter);
                scrolling = false;
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == rootLayout) {
                    if (listener != null) {
                        // Returning here also skips the dismiss below, so the dialog stays open
                        // while a wheel is moving.
                        if (scrolling)
                            return;
                        // Compares year, then month, then day against today. Any later date is
                        // replaced by today's values, e.g. in the current year, selected month 7
                        // against current month 5 sends today.
                        if (Integer.parseInt(selectedYear) > Integer.parseInt(getCurrentYear())
                                || (Integer.parseInt(selectedYear) == Integer.parseInt(getCurrentYear())
                                && Integer.parseInt(selectedMonth) > Integer.parseInt(getCurrentMonth()))
                                || (Integer.parseInt(selectedYear) == Integer.parseInt(getCurrentYear())
                                && Integer.parseInt(selectedMonth) == Integer.parseInt(getCurrentMonth())
                                && Integer.parseInt(selectedDay) > Integer.parseInt(getCurrentDay()))) {
                            selectedYear = getCurrentYear();
                            selectedMonth = getCurrentMonth();
                            selectedDay = getCurrentDay();
                        }
                        // Parts are joined without zero padding, e.g. month 3 and day 5 give
                        // "…-3-5".
                        listener.onClick(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                    }
                } else {
                    dismiss();
                    ((Activity) context).finish();
                }
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the same future-date clamp as the background tap.
                if (listener != null) {
                    if (scrolling)
                        return;
                    if (Integer.parseInt(selectedYear) > Integer.parseInt(getCurrentYear())
                            || (Integer.parseInt(selectedYear) == Integer.parseInt(getCurrentYear())
                            && Integer.parseInt(selectedMonth) > Integer.parseInt(getCurrentMonth()))
                            || (Integer.parseInt(selectedYear) == Integer.parseInt(getCurrentYear())
                            && Integer.parseInt(selectedMonth) == Integer.parseInt(getCurrentMonth())
                            && Integer.parseInt(selectedDay) > Integer.parseInt(getCurrentDay()))) {
                        selectedYear = getCurrentYear();
                        selectedMonth = getCurrentMonth();
                        selectedDay = getCurrentDay();
                    }
                    listener.onClick(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                }
                // Dismisses even without a listener, but not when a listener is set and a wheel is
                // still scrolling.
                dismiss();
            }
        });
    }

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_none);
        yearWheel = (WheelView) findViewById(R.id.wv_year);
        monthWheel = (WheelView) findViewById(R.id.wv_month);
        dayWheel = (WheelView) findViewById(R.id.wv_day);
        submitButton = (Button) findViewById(R.id.btn_submit_date);
    }

    private void initWheels() {
        // If any part is unset, all three reset to today, so the wheels never start from a partial
        // date.
        if (selectedDay.equals("") || selectedMonth.equals("") || selectedYear.equals("")) {
            selectedYear = getCurrentYear();
            selectedMonth = getCurrentMonth();
            selectedDay = getCurrentDay();
        }

        // 20 and 14 are the selected and normal text sizes, matching highlightItem.
        yearAdapter = new TextWheelAdapter(
                context, years, findYearIndex(selectedYear), 20, 14);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(findYearIndex(selectedYear));
        yearWheel.setCyclic(true);

        monthAdapter = new TextWheelAdapter(
                context,
                months,
                findMonthIndex(selectedMonth),
                20,
                14);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(findMonthIndex(selectedMonth));
        monthWheel.setCyclic(true);

        populateDays(daysInMonth(selectedYear, selectedMonth));
        // Day labels start at 1, so the wheel index is day − 1; selectedDay must not exceed the
        // days in the selected month.
        dayAdapter = new TextWheelAdapter(context, days, Integer.parseInt(selectedDay) - 1, 20, 14);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(Integer.parseInt(selectedDay) - 1);
        dayWheel.setCyclic(true);
    }

    /**
     * Clamps the day to the new month's length, e.g. day 31 with the month switched to 4 gives 30
     * entries, index 29 and selectedDay "30". A new adapter is built because its highlighted index
     * is fixed at construction.
     */
    private void refreshDays() {
        populateDays(daysInMonth(selectedYear, selectedMonth));
        int day = Integer.valueOf(selectedDay) - 1;
        if (Integer.valueOf(selectedDay) > days.size()) {
            day = days.size() - 1;
            selectedDay = String.valueOf(days.size());
        }
        dayAdapter = new TextWheelAdapter(context, days, day, 20, 14);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(day);
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Fills the shared list with 1..count plus the day suffix; a count of 0 leaves it empty.
     */
    private void populateDays(int count) {
        days.clear();
        for (int i = 1; i <= count; i++) {
            days.add(i + RouteManApplication.getAppContext().getString(R.string.day));
        }
    }

    /**
     * Months 1 to 11 return month − 1 inside the loop; month 12 falls out of the loop with count
     * 11, which is also month − 1.
     */
    private int findMonthIndex(String month) {
        int count = 0;
        for (int i = 1; i < 12; i++) {
            if (i == Integer.parseInt(month))
                return count;
            count++;
        }
        return count;
    }

    /**
     * Counts up from 1950 until the year matches, giving year − 1950 for any year in range, e.g.
     * 1960 → 10.
     */
    private int findYearIndex(String year) {
        int count = 0;
        for (int i = 1950, m = Integer.parseInt(getCurrentYear()); i <= m; i++) {
            if (i == Integer.parseInt(year))
                return count;
            count++;
        }
        return count;
    }

    /**
     * Expects "year-month-day" split on '-'; null or empty keeps the current values, and fewer
     * than three parts throws ArrayIndexOutOfBoundsException. The parts are later parsed with
     * Integer.parseInt, so they must be numeric.
     */
    public RegistrationDateDialog setDate(String date) {
        if (date != null && !date.equals("")) {
            String[] dates = date.split("[-]");
            selectedYear = dates[0];
            selectedMonth = dates[1];
            selectedDay = dates[2];
        }
        return this;
    }

    private int daysInMonth(String year, String month) {
        int days;
        // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 1900 gives
        // February 28 days and 2000 gives 29.
        boolean isLeapYear =
                (Integer.parseInt(year) % 4 == 0 &&
                        Integer.parseInt(year) % 100 != 0)
                        || Integer.parseInt(year) % 400 == 0;

        switch (Integer.parseInt(month)) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = isLeapYear ? 29 : 28;
                break;
            // A month outside 1–12 yields 0, which leaves the day list empty.
            default:
                days = 0;
                break;
        }

        return days;
    }

    /**
     * Sizes each item view the adapter has handed out: 20 for the one whose text equals name and
     * 14 for the rest.
     */
    private void highlightItem(String name, TextWheelAdapter adapter) {
        ArrayList<View> textViews = adapter.getTestViews();
        for (int i = 0, m = textViews.size(); i < m; i++) {
            TextView textView = (TextView) textViews.get(i);
            if (name.equals(textView.getText().toString()))
                textView.setTextSize(20);
            else {
                textView.setTextSize(14);
            }

        }
    }

    public interface OnDateClickListener {
        void onClick(String date);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows label strings using the layout_timewheel_present_time item layout, putting each into
     * its tempValue text view. It keeps a reference to the list, so its count and texts follow
     * later changes to that list.
     */
    private class TextWheelAdapter extends LayoutWheelAdapter {
        ArrayList<String> items;

        protected TextWheelAdapter(
                Context context,
                ArrayList<String> items,
                int currentItem,
                int selectedTextSize,
                int normalTextSize) {
            super(context, R.layout.layout_timewheel_present_time, 0, currentItem, selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }
}
