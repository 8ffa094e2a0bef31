/*
 * Keeps a static flag that is true from this screen's onCreate until its onDestroy. backToMain
 * reads the flag to return to this screen if it exists and otherwise falls back to
 * MainActivity.back. The two open methods start it in a cleared task, while back starts it with no
 * flags.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.midador.routeman.activitys.MainActivity;

public class MainBgVActivity extends MainActivity {

    /**
     * Static, so all instances share it; destroying any one instance sets it back to false.
     */
    private static boolean launchedFromMain = false;

    /**
     * 开启，不走flag
     */
    public static void back(Context context){
        // With no flags the current task is kept and a new instance is stacked on top of it.
        context.startActivity(new Intent(context, MainBgVActivity.class));
    }

    /**
     * 本页面存在时回到本页面，否则回到MainActivity
     */
    public static void backToMain(Context context){
        if(launchedFromMain) {
            back(context);
        } else {
            MainActivity.back(context);
        }
    }

    /**
     * flag正常开启，有新开activity的需求
     */
    public static void open(Context context){
        Intent intent = new Intent(context, MainBgVActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the target task first, so this screen becomes
        // its only activity, and a context that is not an activity can start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void open(Context context, String cmd){
        Intent intent = new Intent(context, MainBgVActivity.class);
        // Same as open(Context) but also passes cmd under the FROM_WHERE extra, where the started
        // screen can read it.
        intent.putExtra("FROM_WHERE", cmd);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        launchedFromMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        launchedFromMain = false;
    }
}
