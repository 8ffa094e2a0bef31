/*
 * A base for debug screens: it builds a list of buttons and gives subclasses a background worker
 * thread plus a main-thread handler. onCreate starts the worker and sets the layout. It then calls
 * the subclass's initComponentArray to add buttons and appends a RETURN button that finishes the
 * activity. Messages sent through getHandler run handleWorkerMessage on the worker thread, and
 * onDestroy stops that thread.
 */
package com.midador.routeman.activitys.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.midador.routeman.R;
import com.quaneren.utils.log.LogUtil;

public abstract class DebugMenu extends AppCompatActivity {

    private static final String TAG = "RouteMan_" + DebugMenu.class.getSimpleName();
    private LinearLayout componentLayout = null;
    private Handler workerHandler = null;
    private Handler mainHandler = null;
    private HandlerThread workerThread = null;

    public abstract void initComponentArray();

    private void setupComponents() {
        // Subclass buttons are added first, so RETURN is always the last button.
        initComponentArray();
        this.addButton("<RETURN>", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only valid after onCreate has set componentLayout. An earlier call would add to a null
     * layout.
     */
    public Button addButton(String title, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(title.toCharArray(), 0, title.toCharArray().length);
        componentLayout.addView(b);
        b.setOnClickListener(listener);
        return b;
    }

    public Handler getHandler() {
        return this.workerHandler;
    }

    public LinearLayout getLayout() {
        // Looks the container up again on each call instead of returning the cached
        // componentLayout.
        return (LinearLayout) findViewById(R.id.component_array);
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    protected abstract void handleWorkerMessage(Message msg);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.workerThread = new HandlerThread("WorkerThread");
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Exceptions from the subclass handler are logged and swallowed. This way one bad
                // message does not escape the worker looper and end the thread.
                try {
                    DebugMenu.this.handleWorkerMessage(msg);
                } catch (Exception ex) {
                    LogUtil.d(TAG, Log.getStackTraceString(ex));
                }
                super.handleMessage(msg);
            }
        };
        this.mainHandler = new Handler(getMainLooper());
        // The layout must be set before the container lookup and setupComponents, because both
        // rely on it.
        setContentView(R.layout.activity_debug);
        this.componentLayout = (LinearLayout) findViewById(R.id.component_array);
        setupComponents();
    }

    @Override
    protected void onDestroy() {
        if (this.workerThread != null) {
            // quit stops the worker looper, and messages still in its queue are not delivered.
            this.workerThread.quit();
            this.workerThread = null;
        }
        if (this.mainHandler != null) {
            this.mainHandler = null;
        }
        if (this.workerHandler != null) {
            this.workerHandler = null;
        }
        super.onDestroy();
    }
}
