/*
 * A debug screen that lists a fixed set of activities by name and starts the chosen one. A static
 * map ties each button title to an activity class. One shared listener reads the tapped button's
 * text and uses it as the map key, so titles and keys must stay identical.
 */
package com.midador.routeman.activitys.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.midador.routeman.activitys.comment.PostQuickCommentActivity;
import com.midador.routeman.activitys.notification.NotificationActivity;
import com.quaneren.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityPopDebugMenu extends DebugMenu {

    public static final String TAG = "RouteMan_" + ActivityPopDebugMenu.class.getSimpleName();
    /**
     * A HashMap iterates in unspecified order, so the buttons may not appear in the order the
     * entries are put.
     */
    private static Map<String, Class> activityClasses;

    static {
        activityClasses = new HashMap<String, Class>();
        activityClasses.put("NotificationActivity", NotificationActivity.class);
        activityClasses.put("PostQuickCommentActivity", PostQuickCommentActivity.class);
    }

    private ButtonClickListener buttonListener;

    @Override
    public void initComponentArray() {
        this.buttonListener = new ButtonClickListener();
        Iterator<String> itr = activityClasses.keySet().iterator();
        while (itr.hasNext()) {
            String title = itr.next();
            Class c = activityClasses.get(title);
            // All title buttons share one listener. The base class adds the RETURN button after
            // these, with its own listener.
            this.addButton(title, this.buttonListener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleWorkerMessage(Message msg) {

    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Button b = (Button) v;
            CharSequence title = b.getText();
            LogUtil.d(TAG, "ButtonClickListener" + " title[" + title + "]");
            // For example, tapping the button labelled NotificationActivity looks up
            // NotificationActivity.class and starts that activity.
            Class activityClass = activityClasses.get(title.toString());
            Intent intent = new Intent(ActivityPopDebugMenu.this, activityClass);
            startActivity(intent);
        }
    }
}
