/*
 * A process-wide singleton ties the story screens to the push service in two steps.
 * connectToHost() registers a lifecycle callback, and when the host reports ready (event -1), that
 * callback subscribes responseCallback to events 311 and 313. Replies are reposted to the service
 * handler. A successful 311 is merged into StoryStorage before the listener and the guests hear of
 * it, so both read the updated storage. release() unsubscribes and clears the flag so a later
 * connectToHost() starts over.
 */
package com.midador.routeman.story;

import com.midador.lib.communication.beans.story.GetStoriesRequest;
import com.midador.lib.communication.beans.story.GetStoriesResponse;
import com.midador.lib.communication.beans.story.GetUserStoriesRequest;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

/**
 * Singleton that asks for the story list (311) and the stories of one user (313). A successful
 * story list is stored in StoryStorage and reported to the listener; both responses are passed on
 * to the guest callbacks on the service handler.
 */
public class StoryManager extends TrebleManager {
    private static final String TAG = "RouteMan_" + StoryManager.class.getSimpleName();
    private static StoryManager instance = null;
    /**
     * Prevents double subscription. The lifecycle callback also reads it, so a ready event that
     * arrives after release() is ignored.
     */
    private boolean connected = false;
    /**
     * Single listener: setListener replaces any earlier one. It is called on the service handler
     * thread.
     */
    private StoryListener listener;

    public interface StoryListener {
        void onStoryChanged();
    }

    private StoryManager() {
        super(null, StoryManager.class.getSimpleName());
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static StoryManager self() {
        synchronized (StoryManager.class) {
            if (instance == null) {
                instance = new StoryManager();
            }
            return instance;
        }
    }

    public void setListener(StoryListener listener) {
        this.listener = listener;
    }

    private final EventCallback responseCallback = new EventCallback() {
        @Override
        public String getName() {
            return "" + this + " | " + StoryManager.this;
        }

        @Override
        public void onCallback(final int event, final long subEvent, final long val, final Object data) {
            // Handling moves to the service handler, so storage writes and listener calls happen
            // on one thread whatever thread delivered the event.
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    if (event == 311) {
                        GetStoriesResponse rsp = (GetStoriesResponse) data;
                        // A 311 reply whose flag fails the isUnder10000 check leaves storage and
                        // the listener untouched but is still passed to the guests.
                        if (!CommonUtils.isUnder10000(rsp.getrMessage().getFlag().getNumber())) {
                            notifyGuest(event, subEvent, val, data);
                            return;
                        }
                        StoryStorage.saveStories(rsp.getStories());
                        if (listener != null) {
                            listener.onStoryChanged();
                        }
                    }
                    // Reached by a successful 311 after saving, and directly by 313 or any other
                    // event, so 313 replies are never stored here.
                    notifyGuest(event, subEvent, val, data);
                }
            });
        }
    };

    /**
     * Subscribes to the story responses once the push service is bound; repeated calls do nothing
     * until release().
     */
    @Override
    public synchronized void connectToHost() {
        if (connected) {
            return;
        }
        connected = true;
        // All three registrations key on this manager's string form, which is also the key
        // release() passes to cancelTrace.
        PushServiceHelper.addLifecycleCallback("" + this, new EventCallback() {
            @Override
            public String getName() {
                return "" + this + " | " + StoryManager.this;
            }

            @Override
            public void onCallback(int event, long subEvent, long val, Object data) {
                // host is ready
                if (event == -1 && connected) {
                    // Subscribing only on the ready event means the subscription is made only
                    // after the host reports ready. The connected check stops a late ready event
                    // from subscribing again after release().
                    PushServiceHelper.sendRequestWithArgs("" + StoryManager.this, new int[]{311, 313}, responseCallback);
                }
            }
        });
    }

    public void requestStories() {
        GetStoriesRequest request = new GetStoriesRequest();
        // The reply comes back as event 311 through responseCallback only once connectToHost() has
        // subscribed.
        request.setLastStoryTime(StoryStorage.getLastStoryTime());
        LogUtil.d(TAG, "requestStories lastStoryTime = " + request.getLastStoryTime());
        PushServiceHelper.sendRequest(request);
    }

    public void requestUserStories(int userId) {
        GetUserStoriesRequest request = new GetUserStoriesRequest();
        request.setUserId(userId);
        // The reply arrives as event 313 and is only forwarded to guests, never stored.
        PushServiceHelper.sendRequest(request);
    }

    /**
     * Drops the listener and the response subscription; guest callbacks are removed by their
     * owners.
     */
    public synchronized void release() {
        // Clearing connected makes a ready event still in flight skip the subscription.
        listener = null;
        connected = false;
        PushServiceHelper.cancelTrace("" + this);
    }
}
