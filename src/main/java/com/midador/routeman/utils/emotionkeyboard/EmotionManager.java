/*
 * Builds a paged emoji keyboard. For each requested emotion type it loads a name map through
 * EmotionUtils, splits the names into fixed-size pages and turns each page into a GridView backed
 * by EmotionGridViewAdapter. getEmotionDatas returns every page in one flat list, together with
 * cumulative page counts per type and shared layout params, all packed in an EmotionInfo. Taps on
 * type 0 and 1 grids edit the bound EditText; taps on type 3 grids go to the keyboard listener.
 * The context must be an Activity, because screen width is read through a cast.
 */
package com.midador.routeman.utils.emotionkeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.midador.routeman.utils.emotionkeyboard.adapter.EmotionGridViewAdapter;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.KeyboardEventListener;
import com.midador.routeman.utils.emotionkeyboard.entity.EmotionInfo;
import com.midador.routeman.utils.emotionkeyboard.utils.DisplayUtils;
import com.midador.routeman.utils.emotionkeyboard.utils.EmotionUtils;
import com.midador.routeman.utils.emotionkeyboard.utils.SpanStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionManager {
    private Context context;
    private Integer[] emotionType;

    private KeyboardEventListener mKeyboardEventListener = null;

    private LinearLayout.LayoutParams params;
    private EditText mBindingEditText = null;

    /**
     * Types 0 and 1 put 23 names on each page of an 8 by 3 grid. The adapter adds a delete cell as
     * the 24th, so each full page fills the grid.
     */
    private int DEFAULTEMOTIONNUM = 23;
    private int DEFAULTEMOTIONCUL = 8;
    private int DEFAULTEMOTIONROW = 3;

    /**
     * Type 3 pages hold 8 names on a 4 by 2 grid, with no delete cell.
     */
    private int BIGEMOTIONNUM = 8;
    private int BIGEMOTIONCUL = 4;
    private int BIGEMOTIONROW = 2;

    public EmotionManager(Context context, Integer[] emotionType) {
        this.context = context;
        this.emotionType = emotionType;
    }

    public EmotionInfo getEmotionDatas() {
        List<GridView> pageViews = new ArrayList<>();
        Map<Integer, Object> pageDataStatistics = new HashMap<>();
        int screenWidth = DisplayUtils.getScreenWidthPixels((Activity) context);
        int smallSpacing = DisplayUtils.dp2px(context, 9);
        ArrayList<Integer> pagesEachCategoryNum = new ArrayList<>();
        for (int i = 0; i < emotionType.length; i++) {
            int pageSize = DEFAULTEMOTIONNUM;
            int gridCulNum = DEFAULTEMOTIONCUL;
            int gridRowNum = DEFAULTEMOTIONROW;
            if (emotionType[i] == 3) {
                pageSize = BIGEMOTIONNUM;
                gridCulNum = BIGEMOTIONCUL;
                gridRowNum = BIGEMOTIONROW;
            }
            // Cell width is the screen width left after gridCulNum+1 gaps, split evenly. For
            // example, 1080 px and 27 px spacing give (1080-243)/8 = 104, and a grid height of
            // 104*3 + 27*2*3 + 27 = 501.
            int itemWidth = (screenWidth - smallSpacing * (gridCulNum + 1)) / gridCulNum;
            int gvHeight = itemWidth * gridRowNum + smallSpacing * 2 * gridRowNum + smallSpacing;
            int count = 0;
            List<String> filenames = new ArrayList<>();
            // Page order follows the iteration order of this map.
            Map<String, String> emotionsMap = EmotionUtils.getEmotionMapFromGson(context, emotionType[i]);
            for (Map.Entry<String, String> emotion : emotionsMap.entrySet()) {
                String filename = emotion.getKey();
                filenames.add(filename);
                // A page is emitted as soon as it is full. Every page adds to count, including the
                // trailing page below.
                if (filenames.size() == pageSize) {
                    GridView gv = createEmotionGridView(gridCulNum, filenames, screenWidth, smallSpacing, itemWidth, gvHeight, emotionType[i]);
                    pageViews.add(gv);
                    count += 1;
                    filenames = new ArrayList<>();
                }
            }
            // Leftover names form a shorter last page. An empty map yields no page and a count of
            // 0.
            if (filenames.size() > 0) {
                GridView gv = createEmotionGridView(gridCulNum, filenames, screenWidth, smallSpacing, itemWidth, gvHeight, emotionType[i]);
                pageViews.add(gv);
                count += 1;
            }
            pageDataStatistics.put(emotionType[i], count);
        }
        // Turns the per-type counts into running totals in emotionType order. Counts 3 and 2 give
        // [3, 5], marking where each type's pages end in pageViews.
        Integer sum = 0;
        for(int i=0; i<pageDataStatistics.size();i++) {
            sum += (int)pageDataStatistics.get(emotionType[i]);
            pagesEachCategoryNum.add(sum);
        }
        // The height is 4/5 of the type 3 grid height, whatever types were requested. With the
        // numbers above, 607*4/5 = 485.
        params = new LinearLayout.LayoutParams(screenWidth, __getEmotionGridHeight() * 4 / 5);
        return new EmotionInfo(pageViews, params, pagesEachCategoryNum);
    }

    /**
     * Configures one page grid and wires its taps. For types other than 3, filenames must be
     * non-empty, since its first entry picks the padding.
     */
    private GridView createEmotionGridView(int gridCulNum, final List<String> filenames, int screenWidth, int smallSpacing, int itemWidth, int gvHeight, final int emotion_map_type) {
        GridView gv = new GridView(context);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(gridCulNum);
        gv.setHorizontalSpacing(smallSpacing);
        if (emotion_map_type == 3) {
            //大表情布局设置
            gv.setVerticalSpacing(0);
            gv.setPadding(smallSpacing, 0, smallSpacing, 0);
        } else {
            // Left padding is doubled when the page's first name maps to "1" and the SDK is above
            // KITKAT_WATCH. Other pages of this type get equal side padding.
            if (EmotionUtils.getFileNameByTag(emotion_map_type, filenames.get(0)).equals("1")&&Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
                //文字emoji表情设置
                gv.setVerticalSpacing(smallSpacing*2);
                gv.setPadding(smallSpacing * 2, smallSpacing * 2, smallSpacing, 0);
            }else {
                gv.setVerticalSpacing(smallSpacing*2);
                gv.setPadding(smallSpacing, smallSpacing * 2, smallSpacing, 0);
            }
        }
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvHeight));
        final EmotionGridViewAdapter gvAdapter = new EmotionGridViewAdapter(context, filenames, itemWidth, emotion_map_type);
        gv.setAdapter(gvAdapter);
        //表情点击事件
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    if (emotion_map_type == 0 || emotion_map_type == 1) {
                        EmotionGridViewAdapter gridAdapter = (EmotionGridViewAdapter) adapter;
                        // The last cell of a type 0 or 1 grid is the delete key added by the
                        // adapter. It sends a single ACTION_DOWN of KEYCODE_DEL to the bound
                        // EditText.
                        if (position == gridAdapter.getCount() - 1) {
                            //删除键的按下事件,模拟回退键
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(100);
                            view.startAnimation(scaleAnimation);
                            mBindingEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            //在光标处插入表情
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(100);
                            view.startAnimation(scaleAnimation);
                            // The merged name is inserted at the cursor, and SpanStringUtils
                            // rebuilds the whole text with spans. The cursor then moves past the
                            // insert: cursor 4 and a 6-character name leave it at 10.
                            String emotionName = gridAdapter.getItem(position);
                            int curPosition = mBindingEditText.getSelectionStart();
                            StringBuilder sb = new StringBuilder(mBindingEditText.getText().toString());
                            sb.insert(curPosition, emotionName);
                            mBindingEditText.setText(SpanStringUtils.getEmotionContent(emotion_map_type, context, mBindingEditText, sb.toString()));
                            mBindingEditText.setSelection(curPosition + emotionName.length());
                        }
                    } else if (emotion_map_type == 3) {
                        // Type 3 taps leave the EditText alone and pass the item string to the
                        // listener with event code 6. The tap is dropped when no listener is set.
                        if (mKeyboardEventListener != null)
                            mKeyboardEventListener.onKeyEvent(view, 6, null, ((EmotionGridViewAdapter) adapter).getItem(position), null);
                    }
                }
            }
        });
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return gv;
    }

    /**
     * Recomputes the type 3 grid height with the same formula as the page loop. For example, 1080
     * px and 27 px spacing give a cell width of 236 and a height of 236*2 + 27*2*2 + 27 = 607.
     */
    private int __getEmotionGridHeight() {
        int smallSpacing = DisplayUtils.dp2px(context, 9);
        int screenWidth = DisplayUtils.getScreenWidthPixels((Activity) context);
        int itemWidth = (screenWidth - smallSpacing * (BIGEMOTIONCUL + 1)) / BIGEMOTIONCUL;
        return (itemWidth * BIGEMOTIONROW + smallSpacing * 2 * BIGEMOTIONROW + smallSpacing);
    }

    public void setKeyboardEventListener(KeyboardEventListener mKeyboardEventListener) {
        this.mKeyboardEventListener = mKeyboardEventListener;
    }

    /**
     * Must be called before a type 0 or 1 grid is tapped, because the click handler dereferences
     * the stored EditText.
     */
    public void setmBindingText(EditText editText) {
        this.mBindingEditText = editText;
    }
}
