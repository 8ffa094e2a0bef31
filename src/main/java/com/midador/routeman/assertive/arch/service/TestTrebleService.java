/*
 * Concrete TrebleService that answers selected request codes by notifying guests with the same
 * code, both message arguments and a fixed label string, and names the codes 1 to 10 for logging.
 */
package com.midador.routeman.assertive.arch.service;

import android.os.Message;

import com.quaneren.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TestTrebleService extends TrebleService {
//service 0x1, 0x3, 0x5, 0x7, 0x9
  private static String TAG = "RouteMan_" + TestTrebleService.class.getSimpleName();

  public TestTrebleService() {
    // The dispatcher is built inside the base constructor with the empty label; setLabel
    // afterwards changes only the stored label and logs it.
    super(TAG, "");
    setLabel(this + "");
  }

  @Override
  public void processRequest(Message message) {
    LogUtil.d(TAG, "TestTrebleService - processRequest in ");
    // Codes not listed here are ignored.
    switch (message.what) {
      case 0x1:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_1");
        break;
      case 0x3:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_3");
        break;
      case 0x5:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_5");
        break;
      case 0x7:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_7");
        break;
      case 0x9:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_9");
        break;
      case 24:
        notifyGuest(message.what, message.arg1, message.arg2, "TestManager.MANAGER_TEST_SERVICE_DONE");
        break;
    }
    return;
  }

  @Override
  public String interpretHostService(int hostService) {
    // The map is rebuilt on each call and replaces the base naming, so a code outside 1 to 10,
    // such as 24 or -1, yields null.
    Map<Integer, String> supportedEvents = new HashMap<>();

    supportedEvents.put(1, "SERVICE_TEST_SERVICE_1");
    supportedEvents.put(2, "SERVICE_TEST_SERVICE_2");
    supportedEvents.put(3, "SERVICE_TEST_SERVICE_3");
    supportedEvents.put(4, "SERVICE_TEST_SERVICE_4");
    supportedEvents.put(5, "SERVICE_TEST_SERVICE_5");
    supportedEvents.put(6, "SERVICE_TEST_SERVICE_6");
    supportedEvents.put(7, "SERVICE_TEST_SERVICE_7");
    supportedEvents.put(8, "SERVICE_TEST_SERVICE_8");
    supportedEvents.put(9, "SERVICE_TEST_SERVICE_9");
    supportedEvents.put(10, "SERVICE_TEST_SERVICE_10");

    return (String) supportedEvents.get(hostService);
  }
}
