/*
 * Supplies the cells of one emotion page to a GridView built by EmotionManager. For types 0 and 1
 * it reports one more cell than there are names, and that last position is the delete key. Type 0
 * draws the delete key from a drawable, shows names tagged "1" as plain text and decodes the other
 * images from assets. Type 3 shows an asset image with its name below it. Each getView call builds
 * a new view.
 */
package com.midador.routeman.utils.emotionkeyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.utils.emotionkeyboard.utils.EmotionUtils;

import java.io.IOException;
import java.util.List;

public class EmotionGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> emotionNames;
    private int itemWidth;
    private int emotion_map_type;
    private int resID;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int emotion_map_type) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emotion_map_type = emotion_map_type;
    }

    /**
     * Padding scales with cell width. With itemWidth 104, type 0 gets 13 px on every side and type
     * 1 gets 4 px. Type 3 gets itemWidth/6 at the sides, itemWidth/24 at the top and none at the
     * bottom. Every type ends up as an itemWidth square.
     */
    private View setViewParams(View view) {
        if (emotion_map_type == 0) {
            view.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);

        }
        if (emotion_map_type == 1) {
            view.setPadding(itemWidth / 26, itemWidth / 26, itemWidth / 26, itemWidth / 26);
        }
        if (emotion_map_type == 3) {
            view.setPadding(itemWidth / 6, itemWidth / 24, itemWidth / 6, 0);
        }
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        return view;
    }

    @Override
    public int getCount() {
        // The extra position for types 0 and 1 is the delete key, so the 23 names of a full page
        // fill 24 cells.
        if (emotion_map_type == 0 || emotion_map_type == 1)
            return emotionNames.size() + 1;
        else
            return emotionNames.size();
    }

    @Override
    public String getItem(int position) {
        // Callers must pass a position below the name count, because the delete position has no
        // name. The returned string is what EmotionManager inserts into the EditText or hands to
        // the listener.
        String emotionName = emotionNames.get(position);
        return EmotionUtils.mergeEmotionString(emotion_map_type, emotionName);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getResID() {
        return resID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is never reused. Each call builds a fresh LinearLayout whose image takes the
        // remaining vertical weight.
        ImageView image = new ImageView(context);
        TextView tv;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        view = new LinearLayout(context);
        view = setViewParams(view);
        ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) view).addView(image);
        if (emotion_map_type == 0) {
            if (position == getCount() - 1) {
                image.setImageResource(R.mipmap.chat_emotion_delete);
            } else {
                try {
                    String emotionName = emotionNames.get(position);
                    String key = EmotionUtils.getFileNameByTag(emotion_map_type, emotionName);
                    // Names tagged "1" skip the layout built above and return a lone TextView. Its
                    // size depends on the SDK: a fixed 18 below KITKAT_WATCH, itemWidth/6 above
                    // N_MR1 (17 for itemWidth 104), and itemWidth*4/19 otherwise (21).
                    if(key.equals("1")){
                        //文字emoji直接用TextView显示
                        TextView text = new TextView(context);
                        text.setTextColor(Color.BLACK);
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                            text.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth));
                            text.setTextSize(18);
                        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
                            text.setTextSize(itemWidth/6);
                        }else {
                            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
                            text.setTextSize(itemWidth*4/19);
                        }
                        text.setGravity(Gravity.CENTER);
                        text.setText(emotionNames.get(position).trim());
                        return text;
                    }
                    // A missing asset ends in the catch below, which leaves the cell with an empty
                    // image.
                    Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(EmotionUtils.getEmotionPath(emotion_map_type, key)));
                    image.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }//end 0
        if (emotion_map_type == 3) {
            try {
                String emotionName = emotionNames.get(position);
                tv = new TextView(context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The label size follows cell width; for example, 236/19 = 12.
                tv.setTextSize(itemWidth/19);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setText(emotionName);
                ((LinearLayout) view).addView(tv);
                String key = EmotionUtils.getFileNameByTag(emotion_map_type, emotionName);
                Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(EmotionUtils.getEmotionPath(emotion_map_type, key)));
                image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
