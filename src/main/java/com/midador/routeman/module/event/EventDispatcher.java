/*
 * Wraps a callback router, created with this class's simple name, behind a lazily created
 * singleton so the whole app shares one event hub. Listeners register under a registrant string
 * for an array of event types and are removed by that same string. notifyEvent logs a readable
 * form of the (type, action) pair and then forwards all four arguments to the router unchanged.
 */
package com.midador.routeman.module.event;

import com.midador.routeman.callback.EventCallback;
import com.quaneren.utils.log.LogUtil;

public class EventDispatcher {

	private static final String TAG = "RouteMan_" + EventDispatcher.class.getSimpleName();

	public enum EventType {
		COMMENT, POST
	}

	public enum CountAction {
		TOTAL_COUNT
	}

	public enum PostAction {
		DELETE_ALL, DELETE_PHOTOS, SPREAD_THUMB_UP
	}

	com.midador.routeman.callback.EventDispatcher router = null;

	/**
	 * Turns ordinal ints back into enum names, falling back to the raw numbers. For example, (1,
	 * 2) gives "POST/SPREAD_THUMB_UP", (0, 5) gives "COMMENT/5" because only ordinal 0 is named
	 * for comments, and (7, 3) gives "7/3".
	 */
	public String describeEvent(final int type, final int action) {
		StringBuffer sb = new StringBuffer();

		if (type == EventType.COMMENT.ordinal()) {
			sb.append(EventType.COMMENT.toString() + "/");
			if (CountAction.TOTAL_COUNT.ordinal() == action) {
				sb.append(CountAction.TOTAL_COUNT.toString());
			} else {
				sb.append(action);
			}
		} else if (type == EventType.POST.ordinal()) {
			sb.append(EventType.POST.toString() + "/");
			if (PostAction.DELETE_ALL.ordinal() == action) {
				sb.append(PostAction.DELETE_ALL.toString());
			} else if (PostAction.DELETE_PHOTOS.ordinal() == action) {
				sb.append(PostAction.DELETE_PHOTOS.toString());
			} else if (PostAction.SPREAD_THUMB_UP.ordinal() == action) {
				sb.append(PostAction.SPREAD_THUMB_UP.toString());
			} else {
				sb.append(action);
			}
		} else {
			sb.append(type + "/" + action);
		}

		return sb.toString();
	}

	static EventDispatcher instance = null;

	/**
	 * Creates the instance on the first call while holding the class lock, so concurrent first
	 * callers all get the same object.
	 */
	public static EventDispatcher getInstance() {
		synchronized (EventDispatcher.class) {
			synchronized (EventDispatcher.class) {
				if (instance == null) {
					instance = new EventDispatcher();
				}
			}
			return instance;
		}
	}

	private EventDispatcher() {
		router = new com.midador.routeman.callback.EventDispatcher(EventDispatcher.class.getSimpleName());
	}

	public void addListener(final String registrant, final int[] types,
			final EventCallback listener) {
		LogUtil.d(TAG, "addListener traceId = " + registrant);
		router.addCallbacksForEvents(registrant, types, listener);
	}

	public void removeListener(String traceId) {
		LogUtil.d(TAG, "remove traceId = " + traceId);
		router.removeCallbacksByTraceId(traceId);
	}

	public void notifyEvent(int type, int action, int arg, Object obj) {
		LogUtil.d(TAG,
				"notify event = " + describeEvent(type, action));
		router.notifyEvent(type, action, arg, obj);
	}

}
