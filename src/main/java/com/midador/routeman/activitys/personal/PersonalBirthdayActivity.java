/*
 * Lets the user pick a birthday on three cyclic year, month and day wheels. It reads the starting
 * date from the PERSONAL_BIRTHDAY extra in the form year-month-day and falls back to today when
 * any part is missing. The current picks are kept as numeric strings in currYear, currMon and
 * currDay. Wheel listeners update these strings by stripping the one-character unit from each
 * label. A change of year or month rebuilds the day list for that month. The complete button turns
 * a future date into today and returns result code 1008 with the new date, but only when it
 * differs from the input.
 */
package com.midador.routeman.activitys.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.wheelwidget.LayoutWheelAdapter;
import com.midador.routeman.widgets.wheelwidget.OnWheelChangedListener;
import com.midador.routeman.widgets.wheelwidget.OnWheelScrollListener;
import com.midador.routeman.widgets.wheelwidget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class PersonalBirthdayActivity extends BaseActivity {
    /**
     * Used both as the extra key for the incoming date and as the key for the returned result.
     */
    public static final String PERSONAL_BIRTHDAY = "PERSONAL_BIRTHDAY";
    /**
     * Empty means unset. Once set, each holds only the number, without the unit suffix that the
     * wheel labels carry.
     */
    private String currYear = "";
    private String currMon = "";
    private String currDay = "";
    private CalendarTextAdapter currYearAdapter;
    private CalendarTextAdapter currMonthAdapter;
    private CalendarTextAdapter currDayAdapter;
    /**
     * True while any wheel is scrolling; saveAndFinish ignores the complete button during that
     * time so a half-scrolled value is never saved.
     */
    private boolean scrolling = false;

    private TextView birth;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    /**
     * Keeps the raw incoming extra so saveAndFinish can skip setting a result when nothing
     * changed.
     */
    private String mInitDate;

    /**
     * Labels are a number followed by a unit string resource. The listeners strip exactly one
     * trailing character, so each unit must be one character long.
     */
    private ArrayList<String> arry_years = new ArrayList<String>();
    private ArrayList<String> arry_months = new ArrayList<String>();
    private ArrayList<String> arry_days = new ArrayList<String>();

    private Title.OnTitleButtonClickListener titleContentButtonClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int clickedViewId, Title.TitleButton buttonView) {
            if (clickedViewId == 1) {
                finish();
            } else if (clickedViewId == 2) {
                saveAndFinish();
            }
        }
    };

    private void initView() {
        wv_year = findViewById(R.id.wv_year);
        wv_month = findViewById(R.id.wv_month);
        wv_day = findViewById(R.id.wv_day);
        birth = findViewById(R.id.tv_birth);
    }


    public PersonalBirthdayActivity() {
        // Runs in the constructor, before the activity has a context, so it uses the application
        // context. The years run from 1950 to the current year inclusive, so a current year Y
        // gives Y - 1949 entries.
        for (int i = 1950; i <= Integer.parseInt(initSlideCallback()); i++) {
            arry_years.add(i + RouteManApplication.getAppContext().getString(R.string.year));
        }
        for (int i = 1; i <= 12; i++) {
            arry_months.add(i + RouteManApplication.getAppContext().getString(R.string.month));
        }
    }

    private String initImmersionBar() {
        Calendar c = Calendar.getInstance();
        // Returns today's day of the month as a string; destroyImmersionBar returns the month and
        // initSlideCallback returns the year.
        return c.get(Calendar.DATE) + "";
    }

    private String destroyImmersionBar() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. The left-to-right evaluation adds before
        // concatenating, so a month value of 4 becomes "5", not "41".
        return c.get(Calendar.MONTH) + 1 + "";
    }

    private String initSlideCallback() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "";
    }

    private void loadBirthdayFromIntent() {
        Intent intent = getIntent();
        mInitDate = intent.getStringExtra(PERSONAL_BIRTHDAY);
        setChoosedDate(mInitDate);
        // With no incoming date, currYear is still empty here and the age shows 0, even though the
        // wheels then open on today.
        String age = "0";
        if (!currYear.isEmpty()) {
            age = calcAge(currYear);
        }
        birth.setText(age);
    }

    private void bindWheelListeners() {
        wv_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                String currentText = (String) currYearAdapter.getItemText(wheel.getCurrentItem());
                // Only updates currYear; the day list and the age are refreshed when scrolling
                // finishes.
                currYear = currentText.substring(0, currentText.length() - 1);
                highlightSelected(currentText, currYearAdapter);
            }
        });
        wv_year.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) currYearAdapter.getItemText(wheel.getCurrentItem());
                currYear = currentText.substring(0, currentText.length() - 1);
                highlightSelected(currentText, currYearAdapter);
                // The day list is rebuilt after a year change because February's length depends on
                // the year.
                updateDayWheel();
                scrolling = false;
                // The age is refreshed only for year changes, since calcAge looks at the year
                // alone.
                birth.setText(calcAge(currYear));
            }
        });
        wv_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) currMonthAdapter.getItemText(wheel.getCurrentItem());
                currMon = currentText.substring(0, currentText.length() - 1);
                highlightSelected(currentText, currMonthAdapter);

            }
        });
        wv_month.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) currMonthAdapter.getItemText(wheel.getCurrentItem());
                currMon = currentText.substring(0, currentText.length() - 1);
                highlightSelected(currentText, currMonthAdapter);
                updateDayWheel();
                scrolling = false;
            }
        });
        wv_day.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Unlike year and month, the day is only highlighted here; currDay changes only in
                // onScrollingFinished.
                String currentText = (String) currDayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, currDayAdapter);
            }
        });
        wv_day.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) currDayAdapter.getItemText(wheel.getCurrentItem());
                currDay = currentText.substring(0, currentText.length() - 1);
                highlightSelected(currentText, currDayAdapter);
                scrolling = false;
            }
        });
    }

    private void setupTitleBar() {
        Title title = findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.title_PersonBirthday));
        title.setShowDivider(false);
        title.setOnTitleButtonClickListener(titleContentButtonClickListener);
        title.setButtonInfo(new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null));
        title.setButtonInfo(new Title.ButtonInfo(true, 2,
                0, getString(R.string.com_complete)));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
    }

    private void setupWheels() {
        // 未设置日期时使用当天
        if (currDay.equals("") || currMon.equals("") || currYear.equals("")) {
            currYear = initSlideCallback();
            currMon = destroyImmersionBar();
            currDay = initImmersionBar();
        }
        //yearAdapter
        currYearAdapter = new CalendarTextAdapter(this, arry_years, getYearIndex(currYear), maxTextSize, minTextSize);
        wv_year.setVisibleItems(5);
        wv_year.setViewAdapter(currYearAdapter);
        wv_year.setCurrentItem(getYearIndex(currYear));
        wv_year.setCyclic(true);
        //monthAdapter
        currMonthAdapter = new CalendarTextAdapter(this, arry_months, getMonthIndex(currMon), maxTextSize, minTextSize);
        wv_month.setVisibleItems(5);
        wv_month.setViewAdapter(currMonthAdapter);
        wv_month.setCurrentItem(getMonthIndex(currMon));
        wv_month.setCyclic(true);
        //dayAdapter
        int maxDay = getMaxDayOfMonth(currYear, currMon);
        // fillDays must run before the day adapter is built, because the adapter holds arry_days
        // itself.
        fillDays(maxDay);
        currDayAdapter = new CalendarTextAdapter(this, arry_days, Integer.parseInt(currDay) - 1, maxTextSize, minTextSize);
        wv_day.setVisibleItems(5);
        wv_day.setViewAdapter(currDayAdapter);
        wv_day.setCurrentItem(Integer.parseInt(currDay) - 1);
        wv_day.setCyclic(true);
    }

    // 按当前年月重建日滚轮，日超出当月天数时取最后一天
    private void updateDayWheel() {
        // If the kept day is past the new month's end, the day is clamped to the last day. For
        // example, day 31 with month 4 gives 30 days, so pos becomes 29 and currDay becomes "30".
        int maxDay = getMaxDayOfMonth(currYear, currMon);
        fillDays(maxDay);
        int pos = Integer.valueOf(currDay) - 1;
        if (Integer.valueOf(currDay) > arry_days.size()) {
            pos = arry_days.size() - 1;
            currDay = String.valueOf(arry_days.size());
        }
        currDayAdapter = new CalendarTextAdapter(this, arry_days, pos, maxTextSize, minTextSize);
        wv_day.setViewAdapter(currDayAdapter);
        wv_day.setCurrentItem(pos);
    }

    private void saveAndFinish() {
        // Ignoring the tap while scrolling keeps partial wheel values from being saved.
        if (scrolling)
            return;
        // 晚于今天的日期改为今天
        if (Integer.parseInt(currYear) > Integer.parseInt(initSlideCallback())
                || Integer.parseInt(currYear) == Integer.parseInt(initSlideCallback()) && Integer.parseInt(currMon) > Integer.parseInt(destroyImmersionBar())
                || Integer.parseInt(currYear) == Integer.parseInt(initSlideCallback()) && Integer.parseInt(currMon) == Integer.parseInt(destroyImmersionBar()) && Integer.parseInt(currDay) > Integer.parseInt(initImmersionBar())) {
            // The three comparisons together mean the chosen date is after today. In that case all
            // three parts are replaced with today's date. For example, with today as month 5 day
            // 10, choosing month 5 day 12 of this year saves today.
            currYear = initSlideCallback();
            currMon = destroyImmersionBar();
            currDay = initImmersionBar();
        }
        // Parts that come from wheel labels have no leading zeros. An input of 1990-05-03 that is
        // re-picked on the wheels becomes 1990-5-3 and so counts as changed.
        String date = currYear + "-" + currMon + "-" + currDay;
        if (mInitDate == null || !mInitDate.equals(date)) {
            Intent intent3 = new Intent();
            intent3.putExtra(PERSONAL_BIRTHDAY, date);
            // When the date is unchanged, no result is set before finish.
            setResult(1008, intent3);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        setupTitleBar();
        initView();
        // Listeners are bound before any adapter exists; they read the adapter fields only when an
        // event fires.
        bindWheelListeners();
        // Must come before setupWheels, which positions the wheels from the parts set here.
        loadBirthdayFromIntent();
        setupWheels();
    }

    /**
     * @param date 形如 年-月-日
     */
    public void setChoosedDate(String date) {
        if (date != null && !date.equals("")) {
            // The date must have at least three dash-separated parts, or the array access throws;
            // the parts are kept as strings without checking.
            String[] dates = date.split("[-]");
            currYear = dates[0];
            currMon = dates[1];
            currDay = dates[2];
        }
    }

    private int getMonthIndex(String currMon) {
        int index = 0;
        int count = 12;
        // Returns month - 1 for months 1 to 11. Month 12 ends the loop unmatched with index 11,
        // which is the same answer. A non-numeric month throws NumberFormatException.
        for (int i = 1; i < count; i++) {
            if (i == Integer.parseInt(currMon)) {
                return index;
            }
            index++;
        }
        return index;
    }

    private int getYearIndex(String currYear) {
        int index = 0;
        int count = Integer.parseInt(initSlideCallback());
        // Returns year - 1950 for years in the list. A year outside the range returns the list
        // size, one past the last item.
        for (int i = 1950; i <= count; i++) {
            if (i == Integer.parseInt(currYear)) {
                return index;
            }
            index++;
        }
        return index;
    }

    private String calcAge(String date) {
        int age = 0;
        Calendar calendar = Calendar.getInstance();
        try {
            // The age is the difference in years only, ignoring month and day. A non-numeric input
            // is logged and gives "0".
            age = Integer.parseInt(String.valueOf(calendar.get(Calendar.YEAR))) - Integer.parseInt(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return String.valueOf(age);
    }

    private void fillDays(int totalDay) {
        // Clears and refills the shared list in place. Every adapter built from arry_days sees the
        // new contents, because CalendarTextAdapter stores the list reference.
        arry_days.clear();
        for (int i = 1; i <= totalDay; i++) {
            arry_days.add(i + RouteManApplication.getAppContext().getString(R.string.day));
        }
    }

    private int getMaxDayOfMonth(String year, String month) {
        int selectedYear = Integer.parseInt(year);
        int selectedMonth = Integer.parseInt(month);
        int totalDay = 0;
        boolean isLeap = false;
        // This is the Gregorian leap-year rule: 1900 is not a leap year and 2000 is.
        if (selectedYear % 4 == 0 && selectedYear % 100 != 0 || selectedYear % 400 == 0) {
            isLeap = true;
        }
        switch (selectedMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                totalDay = 31;
                break;
            case 2:
                if (isLeap) {
                    totalDay = 29;
                } else {
                    totalDay = 28;
                }
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                totalDay = 30;
                break;
        }
        // A month outside 1 to 12 leaves totalDay at 0, so fillDays would build an empty day list.
        return totalDay;

    }

    private void highlightSelected(String text, CalendarTextAdapter adapter) {
        // Enlarges every view whose label matches the selected text and shrinks the rest; the
        // match is by full label text, number and unit together.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) arrayList.get(i);
            String currentText = tv.getText().toString();
            if (text.equals(currentText)) {
                tv.setTextSize(maxTextSize);
            } else {
                tv.setTextSize(minTextSize);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_birthday;
    }


    /**
     * These are the text sizes for the selected label and for all other labels. They are passed to
     * every adapter and used by highlightSelected.
     */
    private int maxTextSize = 20;
    private int minTextSize = 14;


    private class CalendarTextAdapter extends LayoutWheelAdapter {
        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.layout_timewheel_present_time, 0, currentItem, maxsize, minsize);
            this.list = list;
            // Tells the base adapter which TextView in the item layout receives the label.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The index must be below list.size(); it indexes the list that the adapter shares
            // with the activity.
            return "" + list.get(index);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }
    }


}
