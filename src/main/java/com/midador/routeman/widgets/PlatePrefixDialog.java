/*
 * Full-screen dialog with two cyclic wheels for picking a plate prefix: a location name and a
 * plate code listed under it. setData loads the location list and the first location's codes from
 * a CarNameHolder, and setPrefix can preselect both wheels. Both must run before the dialog is
 * first shown, because onCreate builds the wheel adapters from those lists and indexes. When the
 * location wheel stops scrolling, the code wheel is refilled with that location's codes and reset
 * to its first item. The confirm button passes both current items to the OnChooseListener, and
 * tapping the background dismisses the dialog.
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
import com.midador.routeman.car.callback.CarNameHolder;
import com.midador.routeman.widgets.wheelwidget.ListWheelAdapter;
import com.midador.routeman.widgets.wheelwidget.OnWheelChangedListener;
import com.midador.routeman.widgets.wheelwidget.OnWheelScrollListener;
import com.midador.routeman.widgets.wheelwidget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PlatePrefixDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private WheelView locationWheel, numberWheel;
    private Button confirmButton;

    /**
     * Text sizes go to both adapters and to highlightItem; the two indexes are the items
     * preselected when the wheels are built.
     */
    private int normalTextSize = 16, selectedTextSize = 22,
            locationIndex = 0, numberIndex = 0;
    /**
     * The names are crossed: numberAdapter wraps the location list and drives locationWheel, while
     * locationAdapter wraps the code list and drives numberWheel.
     */
    private ListWheelAdapter locationAdapter, numberAdapter;
    private List<String> locations, numbers;

    /**
     * Maps each location name to its list of codes; applyData, setPrefix and loadNumbers read it,
     * so these need a non-null holder.
     */
    private CarNameHolder regionData;
    private OnChooseListener chooseListener;

    public PlatePrefixDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public PlatePrefixDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_car_plate_prefix);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Window height is the screen height less the status bar, e.g. 1920 − 72 = 1848 px; a
        // result of 0 falls back to MATCH_PARENT.
        int height = getScreenHeight() - getStatusBarHeight();
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ?
                        ViewGroup.LayoutParams.MATCH_PARENT : height
        );
        getWindow().setWindowAnimations(R.style.MyDialogAnimation);

        bindViews();
        initWheels();
        setListeners();
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name; if no such resource exists the id
        // is 0 and the height counts as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private void initWheels() {
        // Each adapter gets its list, the index drawn as selected and the two text sizes; the
        // wheel's current item is then set to the same index so the highlight and position agree.
        numberAdapter = new ListWheelAdapter(
                getContext(),
                locations,
                locationIndex,
                selectedTextSize,
                normalTextSize
        );
        locationWheel.setViewAdapter(numberAdapter);
        locationWheel.setCurrentItem(locationIndex);
        locationWheel.setCyclic(true);

        locationAdapter = new ListWheelAdapter(
                getContext(),
                numbers,
                numberIndex,
                selectedTextSize,
                normalTextSize
        );
        numberWheel.setViewAdapter(locationAdapter);
        numberWheel.setCurrentItem(numberIndex);
        numberWheel.setCyclic(true);
    }

    private void setListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after a choice, and each wheel's position indexes straight
                // into the list backing it.
                if (chooseListener != null) {
                    chooseListener.onChooseClick(
                            locations.get(locationWheel.getCurrentItem()),
                            numbers.get(numberWheel.getCurrentItem())
                    );
                }
            }
        });
        locationWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // While the wheel moves, the item now under the selector is enlarged and the rest
                // are shrunk.
                String number = (String) numberAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(number, numberAdapter);
            }
        });
        locationWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String number = (String) numberAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(number, numberAdapter);
                // Reloading only once scrolling stops keeps the code wheel from being rebuilt on
                // every intermediate step.
                loadNumbers(number);
            }
        });

        numberWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String number = (String) locationAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(number, locationAdapter);
            }
        });
        numberWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                System.out.println(wheel);
                String location = (String) locationAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(location, locationAdapter);
            }
        });
    }

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_none);
        locationWheel = (WheelView) findViewById(R.id.wv_location);
        numberWheel = (WheelView) findViewById(R.id.wv_number);
        confirmButton = (Button) findViewById(R.id.btn_set);
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The cast requires the dialog to be created with an Activity context; any other Context
        // throws ClassCastException here.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    // 根据选中的地名载入车牌号
    private void loadNumbers(String location) {
        // The location's codes come from the holder's map. The same list becomes the numbers field
        // and the code adapter's items, and the code wheel returns to index 0.
        List<String> numbers = regionData.getGroups().get(location);
        setNumbers(numbers);
        locationAdapter.setItems(numbers);
        numberIndex = 0;
        numberWheel.setViewAdapter(locationAdapter);
        numberWheel.setCurrentItem(numberIndex);
    }

    public PlatePrefixDialog setData(CarNameHolder nameHolder) {
        applyData(nameHolder);
        return this;
    }

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    // 设置本应用适用的车牌地名
    private void setLocations(List<String> locations) {
        this.locations = locations;
    }

    /**
     * Needs a prior setData with a non-null holder and a non-null prefix; an empty prefix leaves
     * the selection unchanged. Otherwise the first character is the location and the second is the
     * code, e.g. "XY" selects location "X" and code "Y" in X's list. A one-character prefix throws
     * StringIndexOutOfBoundsException.
     */
    public PlatePrefixDialog setPrefix(String prefix) {
        if (!prefix.equals("")) {
            String location = prefix.substring(0, 1);
            String number = prefix.substring(1, 2);
            List<String> numberList = regionData.getGroups().get(location);
            setNumbers(numberList);
            locationIndex = indexOf(locations, location);
            numberIndex = indexOf(numbers, number);
        }

        return this;
    }

    private void applyData(CarNameHolder nameHolder) {
        regionData = nameHolder;

        // A null holder leaves both lists unset. Otherwise the codes start as those of the first
        // location, so getNames must return at least one name.
        if (regionData != null) {
            List<String> locations = regionData.getNames();
            setLocations(locations);
            setNumbers(regionData.getGroups().get(locations.get(0)));
        }

    }

    /**
     * Linear search for the first index equal to target. It returns 0 when the list is null, empty
     * or lacks target, so the wheel falls back to its first item.
     */
    private int indexOf(List<String> theSame, String target) {
        if (theSame == null || theSame.isEmpty())
            return 0;

        for (int i = 0; i < theSame.size(); i++) {
            if (target.equals(theSame.get(i)))
                return i;
        }
        return 0;
    }

    private void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    private void highlightItem(String name, ListWheelAdapter adapter) {
        // Walks the item views the adapter has handed out and sizes each one by comparing its text
        // with name.
        ArrayList<View> textViews = adapter.getTestViews();
        for (int i = 0, m = textViews.size(); i < m; i++) {
            TextView textView = (TextView) textViews.get(i);
            if (name.equals(textView.getText().toString()))
                textView.setTextSize(selectedTextSize);
            else {
                textView.setTextSize(normalTextSize);
            }

        }
    }

    /**
     * Receives the location and code strings under each wheel when confirm is tapped.
     */
    public interface OnChooseListener {

        void onChooseClick(String location, String number);
    }
}
