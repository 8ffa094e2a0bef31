/*
 * Runs one long end-to-end scenario of the group features against in-process servers. First, three
 * users are registered and made friends over Peer sockets. Then the app starts and logs in as the
 * first user and goes through a chain of steps in a fixed order. Each step drives views through
 * Host and polls with host.run until the expected state appears. That state is the view tree, or
 * the server's maps, which are read through the reflective field helper. Steps depend on earlier
 * ones: the friendships, the logged-in app and the club id kept in clubId. backToMain returns to
 * MainActivity between steps.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.midador.lib.communication.beans.traffic.GPSReportRequest;
import com.midador.lib.communication.proto.CotteePbBaseDefine.GroupProperty;
import com.midador.lib.communication.proto.CotteePbBaseDefine.GroupRequestInfo;
import com.midador.lib.communication.proto.CotteePbBaseDefine.UserInfo;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbEnum.Gender;
import com.midador.lib.communication.proto.CotteePbEnum.GroupRequestType;
import com.midador.lib.communication.proto.CotteePbEnum.GroupType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbEnum.RespondToRequest;
import com.midador.lib.communication.proto.CotteePbIMGroup.*;
import com.midador.lib.communication.proto.CotteePbIMPersonal.UpdatePersonalInfoA;
import com.midador.lib.communication.proto.CotteePbIMPersonal.UpdatePersonalInfoR;
import com.midador.lib.communication.proto.CotteePbLocation.CoordinateProto;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.midador.lib.communication.proto.CotteePbTraffic;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.encounter.EncounterNotifyActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.activitys.search.SearchLocalActivity;
import com.midador.routeman.activitys.search.SearchRemoteGroupActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.start.Host;
import com.midador.routeman.start.StartApp;

import localserver.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The group jobs from the start, one logged-in app (user A) against the local servers, friends B and C acting over
 * raw sockets: a private group, group search, my groups, local search and an encounter. A sandbox of its own, as
 * StartPathTest, keeps the app's singletons and threads out of the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.im")
public class GroupJobsTest {
    /**
     * Gives the local servers a fresh data folder for each run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by startLoggedIn; every UI step after it goes through this Host.
     */
    private Host host;
    /**
     * Id of the public group made in confirmJoin, found there by its name.
     */
    private int clubId;
    private LocalServers servers;

    @Test
    public void groupJobs() throws Exception {
        // Set before the servers and app start, and cleared in the finally block so other tests do
        // not see it.
        System.setProperty("robolectric.bindRealServices", "true");
        // Ports are not fixed here; later code reads the one in use through servers.server.port().
        servers = new LocalServers(0, 0, tmp.newFolder());
        // Bob's and Carol's sockets stay open for the whole run, because later steps make them
        // act. Alice's inner block closes her socket right after logout.
        try (Peer b = newUser("13800000002", "Bob"); Peer c = newUser("13800000003", "Carol")) {
            try (Peer a = newUser("13800000001", "Alice")) {
                a.addCar();
                a.add(b.id);
                a.add(c.id);
                b.accept(a.id);
                c.accept(a.id);
                // Alice's socket session logs out and closes before the app logs in with the same
                // account.
                a.call(FrameHeadType.LOGOUT_APPLY, CotteePbLogin.LogoutA.getDefaultInstance(), CotteePbLogin.LogoutR.parser());
            }
            startLoggedIn("13800000001", "secret1");

            // The order matters: confirmJoin needs the main screen that privateGroup returns to,
            // and each later step starts from MainActivity.
            privateGroup(b);
            confirmJoin(c);
            searchGroup(b);
            myGroups();
            localSearch();
            phoneBook();
            encounter(b);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            servers.stop();
        }
    }

    /** Made with Bob and Carol (none picked is refused), a message each way, Carol kicked, the group left. */
    private void privateGroup(Peer b) throws Exception {
        ImPriGroupCreationActivity.open(host.top());
        assertTrue(host.run(() -> host.top() instanceof ImPriGroupCreationActivity, 5000));
        // Counts the server's groups first, so the refused tap can be shown to add none.
        int before = groups().size();
        host.click("ll_affirm");
        // Confirming with no contact picked must not create a group.
        assertEquals(before, groups().size()); // mistake: no one picked
        AbsListView list = host.top().findViewById(R.id.contactList);
        clickRow(list, "Bob");
        clickRow(list, "Carol");
        host.click("ll_affirm");
        assertTrue("the chat opens on the first tap", host.run(() -> host.top() instanceof ImGroupChatActivity, 15000));
        assertEquals(before + 1, groups().size());
        // Relies on the server map listing the new group after the existing ones, at index before
        // of the ordered copy.
        int groupId = new java.util.ArrayList<>(groups().keySet()).get(before);

        ((EditText) host.top().findViewById(R.id.keyboard_bar_edit_text)).setText("Hello group");
        host.click("btn_send");
        b.send(groupId, MsgSourceType.GROUP, "Reply from Bob");
        // Alice's text must reach Bob's server-side message log, and Bob's reply must reach the
        // chat's adapter rows.
        assertTrue(host.run(() -> String.valueOf(field(user(b.id), "msgLog")).contains("Hello group")
                && chatRows().contains("Reply from Bob"), 15000));

        ImPriGroupChatDetailActivity.open(host.top(), groupId);
        assertTrue(host.run(() -> host.top() instanceof ImPriGroupChatDetailActivity, 5000));
        rename("ll_name", "Road Trip");
        rename("ll_nickname", "Captain Alice");
        assertEquals("Road Trip", field(groups().get(groupId), "name"));
        assertEquals("Captain Alice", ((Map<?, ?>) field(groups().get(groupId), "members")).get(myId()));
        assertEquals("Captain Alice", ((TextView) host.top().findViewById(R.id.tv_nickname)).getText().toString());
        AbsListView grid = host.top().findViewById(R.id.grv_head);
        // The delete cell is the last one, so clicking it switches the grid into the mode that
        // shows a delete badge on each member.
        int cells = grid.getAdapter().getCount(); // three members, add, delete
        grid.performItemClick(grid.getChildAt(cells - 1), cells - 1, 0);
        // A condition that is always true just lets the main looper run for 500 ms.
        host.run(() -> true, 500);
        View badge = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (texts(cell).contains("Carol")) badge = cell.findViewById(R.id.ive_member_delete);
        }
        // Only Carol's cell gets its badge picked; if she is not in the grid, badge stays null and
        // the click throws.
        badge.performClick();
        host.run(() -> host.dialog() != null, 2000);
        host.click(host.top().getString(R.string.confirm));
        // Waits for both the grid to lose one cell and the progress dialog to close, so the next
        // assertion sees the final grid.
        assertTrue("the grid drops Carol and the wait ends", host.run(() -> grid.getAdapter().getCount() == cells - 1
                && host.dialog() == null, 8000));
        assertFalse(texts(grid).contains("Carol"));

        host.click("btn_delete");
        host.click(host.top().getString(R.string.com_confirm));
        // Deleting the group returns to the main screen; the next assertion checks that no second
        // MainActivity is stacked.
        assertTrue(host.run(() -> host.top() instanceof MainActivity, 8000));
        assertEquals("one main screen", 1, host.activities().stream().filter(x -> x instanceof MainActivity).count());
        // Leaving removes Alice from the members, while the group itself stays on the server.
        assertFalse(((Map<?, ?>) field(groups().get(groupId), "members")).containsKey(myId()));
    }

    /** Carol asks to join the app user's club (member confirmation on): the contacts tab shows it, the owner confirms. */
    private void confirmJoin(Peer c) throws Exception {
        // The group is created through the app's GroupManager directly rather than through a
        // screen, and released once the server shows it.
        com.midador.routeman.group.api.GroupManager manager = new com.midador.routeman.group.api.GroupManager();
        manager.createPublicGroup("Alice Riders", new com.midador.lib.communication.beans.base.GroupPropertyBean(), new java.util.ArrayList<>());
        assertTrue(host.run(() -> groups().values().stream().anyMatch(g -> "Alice Riders".equals(field(g, "name"))), 5000));
        manager.release();
        // The id is found by name in the server's groups, because the create call above returns
        // nothing to hold it.
        clubId = groups().entrySet().stream().filter(e -> "Alice Riders".equals(field(e.getValue(), "name"))).findFirst().get().getKey();
        ((MainActivity) host.top()).tab.getTabButton("contact").performClick();
        // Waits until MainActivity has built its contact fragment, whose strip is read by
        // reflection next.
        host.run(() -> field(host.top(), "contactFragment") != null, 3000);
        View strip = (View) field(field(host.top(), "contactFragment"), "rvNewFriends");
        // The strip is hidden while no request is pending.
        assertFalse(strip.isShown());
        // Carol's raw socket sends a join request; the server must notify the app, which then
        // shows the strip.
        c.call(FrameHeadType.GROUP_REQUEST_APPLY, GroupRequestA.newBuilder().addGroupRequest(GroupRequestInfo.newBuilder()
                .setRequestType(GroupRequestType.JOIN_GROUP_REQUEST).setGroupId(clubId).setUserId(c.id).setRequestMessage("Carol wants in"))
                .build(), GroupRequestR.parser());
        assertTrue("the new-request strip shows the join request", host.run(strip::isShown, 8000));
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN at point (10, 10) is dispatched, so the strip opens the request screen
        // on touch-down.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(host.run(() -> host.top() instanceof ImContactNewActivity
                && texts(host.top().getWindow().getDecorView()).contains("Carol wants in"), 5000));
        host.click(host.top().getString(R.string.com_agree));
        // After the owner agrees, the server's member map of the club holds Carol's id.
        assertTrue(host.run(() -> ((Map<?, ?>) field(groups().get(clubId), "members")).containsKey(c.id), 8000));
        backToMain();
    }

    /** The group search screen opens; a name that matches nothing finds nothing; Bob's group is found and joined. */
    private void searchGroup(Peer b) throws Exception {
        // Bob makes a public group over his socket and gets its id from the reply, so no app
        // screen is involved.
        int bobs = b.call(FrameHeadType.CREATE_GROUP_APPLY, CreateGroupA.newBuilder().setUserId(b.id).setGroupName("Bob Travelers")
                .setGroupType(GroupType.GROUP_TYPE_PUBLIC).setGroupProperty(GroupProperty.newBuilder().setGroupLocationLevel1("广东")
                        .setGroupLocationLevel2("深圳").setCarCategoryId("c1").setRestrictedGender(Gender.UNKNOWN)).build(),
                CreateGroupR.parser()).getGroupId();
        SearchRemoteGroupActivity.open(host.top());
        assertTrue(host.run(() -> host.top() instanceof SearchRemoteGroupActivity, 5000));
        assertEquals("可以根据地区和车型查找车友会", ((TextView) host.top().findViewById(R.id.tv_advancedsearch)).getText().toString());
        Activity search = host.top();
        // A name with no match is searched first; finishing the result page brings back the same
        // search screen for the real query.
        assertFalse(search("zzzz").contains("Bob Travelers")); // mistake: a name that matches nothing
        host.top().finish();
        assertTrue(host.run(() -> host.top() == search, 3000));
        assertTrue(search("Travel").contains("Bob Travelers"));
        ListView results = host.top().findViewById(R.id.searchResultList);
        // Performs a click on row 0, which must be Bob's group, the only match for the query.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(host.run(() -> host.top() instanceof ImPubGroupDetailActivity, 5000));
        host.click("groupDetailBtnRequestToGroup");
        // Alice was created with just a nickname, so joining first asks her to choose a gender.
        host.click("男"); // a user with no gender sets it first
        host.click(host.top().getString(R.string.confirm));
        // Then a dialog with a text box for the join message appears, and confirming it sends the
        // request.
        assertTrue(host.run(() -> host.dialog() != null && host.dialog().findViewById(R.id.et_input) != null, 5000));
        host.click(host.top().getString(R.string.confirm));
        int me = myId();
        // The request is pending in the server's joins map of Bob's group until Bob answers.
        assertTrue(host.run(() -> ((Map<?, ?>) field(groups().get(bobs), "joins")).containsKey(me), 5000));
        b.call(FrameHeadType.CONFIRM_GROUP_REQUEST_APPLY, ConfirmGroupRequestA.newBuilder().setGroupId(bobs).setUserId(me)
                .setRespondToRequest(RespondToRequest.ACCEPT_FOR_REQUEST).build(), ConfirmGroupRequestR.parser());
        // Bob's acceptance must reach the app's own GroupRepository, not just the server.
        assertTrue(host.run(() -> com.midador.routeman.prefs.GroupRepository.getInstance().isGroupMember(bobs, me), 8000));
        backToMain();
    }

    /** A name typed into the detail's edit dialog; the wait ends when the change is back from the server. */
    private void rename(String row, String name) {
        host.click(row);
        ((EditText) host.dialog().findViewById(R.id.et_input)).setText(name);
        host.click(host.top().getString(R.string.com_confirm));
        // Done when the dialog has closed and the new name appears anywhere in the detail screen's
        // texts.
        assertTrue(host.run(() -> host.dialog() == null && texts(host.top().getWindow().getDecorView()).contains(name), 8000));
    }

    /** The texts of the result page that a search opens. */
    private String search(String name) {
        Activity search = host.top();
        ((EditText) search.findViewById(R.id.search_view)).setText(name);
        host.click("searchCheYouHiuButtonSearch");
        // Waits until a different activity is on top, which is the result page read next.
        assertTrue(host.run(() -> host.top() != search, 6000));
        AbsListView list = host.top().findViewById(R.id.searchResultList);
        return rows(list);
    }

    /** My groups lists the groups the app user is in. */
    private void myGroups() {
        host.top().startActivity(new android.content.Intent(host.top(), ImGroupListActivity.class));
        assertTrue(host.run(() -> host.top() instanceof ImGroupListActivity, 5000));
        ListView groups = host.top().findViewById(R.id.lv_group);
        // The group list is on screen, not hidden, when Alice is in groups.
        assertTrue(groups.isShown());
        backToMain();
    }

    /** Contacts and groups by name; a later query with no match covers the earlier hits. */
    private void localSearch() {
        SearchLocalActivity.open(host.top());
        assertTrue(host.run(() -> host.top() instanceof SearchLocalActivity, 5000));
        SearchView sv = host.top().findViewById(R.id.search_new_view);
        sv.setQuery("Bo", false);
        ListView result = host.top().findViewById(R.id.lv_search_result);
        // Bob matches "Bo" among the contacts, and the result list shows him.
        assertTrue(host.run(() -> result.isShown() && rows(result).contains("Bob"), 5000));
        View empty = host.top().findViewById(R.id.fl_search_empty);
        sv.setQuery("zzz", false);
        assertTrue(host.run(empty::isShown, 5000));
        // The empty view has an opaque white background, so it covers earlier hits instead of
        // letting them show through.
        assertEquals(0xffffffff, ((android.graphics.drawable.ColorDrawable) empty.getBackground()).getColor());
        backToMain();
    }

    /** The phone book lists Bob (a friend) and Eve (not on RouteMan) beside Ann, who has no number: a tap on Bob does nothing, Eve gets an invitation. */
    private void phoneBook() throws Exception {
        // Grants contact access and serves the phone book from PhoneBook below, so the screen
        // reads those three rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, new PhoneBook());
        host.top().startActivity(new android.content.Intent(host.top(), com.midador.routeman.activitys.search.SearchLocalContactActivity.class));
        assertTrue(host.run(() -> host.top() instanceof com.midador.routeman.activitys.search.SearchLocalContactActivity, 5000));
        ListView list = host.top().findViewById(R.id.lv_local_contact);
        assertTrue(host.run(() -> rows(list).contains("Eve") && rows(list).contains("Bob"), 8000));
        // Bob is already a friend, so tapping him must send no SMS, as the assertion after Eve's
        // invite checks.
        tapContact(list, "13800000002"); // mistake: already a friend
        tapContact(list, "13900000005");
        // The invitation shows up as a line in the servers' SMS log file.
        assertTrue(host.run(() -> sms().contains("SMS to 13900000005: 【路人】你的好友Alice邀请"), 5000));
        assertFalse(sms().contains("SMS to 13800000002: 【路人】你的好友"));
        assertEquals(null, host.dialog());
        backToMain();
    }

    /**
     * The tag holding the LocalContactModel may sit on the row or on its status view; the first
     * one whose phone number matches is clicked.
     */
    private void tapContact(ListView list, String phone) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (View v : new View[]{row, row.findViewById(R.id.tv_registration_status)}) {
                if (v != null && v.getTag() instanceof com.midador.routeman.activitys.search.LocalContactModel
                        && phone.equals(((com.midador.routeman.activitys.search.LocalContactModel) v.getTag()).getPhoneNo())) {
                    v.performClick();
                    host.run(() -> true, 500);
                    return;
                }
            }
        }
        // Throws when no row carries that number, so a missing contact fails loudly.
        throw new AssertionError("no control for " + phone);
    }

    /**
     * Reads the whole SMS log file each time; the IOException is rethrown unchecked so the method
     * fits in lambdas.
     */
    private String sms() {
        try {
            return java.nio.file.Files.readString(servers.smsLog.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's phone book. */
    public static class PhoneBook extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String sel, String[] args, String order) {
            // The columns are the projection the caller asks for; each row gives two values, a
            // name then a number, so the projection must have two columns.
            android.database.MatrixCursor m = new android.database.MatrixCursor(projection);
            m.addRow(new Object[]{"Ann Phone", null}); // a name with no number
            // The numbers are stored with spaces; tapContact searches without spaces.
            m.addRow(new Object[]{"Bob Phone", "138 0000 0002"});
            m.addRow(new Object[]{"Eve Phone", "139 0000 0005"});
            return m;
        }

        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Bob reports a place near the app user's: the server notifies, the app fetches the encounter and shows it. */
    private void encounter(Peer b) throws Exception {
        // Bob reports a position over his socket. buildPartial builds the message even if required
        // fields are missing.
        b.call(FrameHeadType.GPS_REPORT_APPLY, CotteePbTraffic.GPSReportAProto.newBuilder().setPosition(CoordinateProto.newBuilder()
                .setLatitude(22.5400).setLongitude(114.0600)).buildPartial(), CotteePbTraffic.GPSReportRProto.parser());
        // Arguments are longitude then latitude. Against Bob's point the gap is 0.0005° of
        // latitude (about 56 m) and 0.001° of longitude (about 103 m at this latitude), so roughly
        // 117 m.
        PushServiceHelper.sendRequest(new GPSReportRequest(null, 114.0610, 22.5405, 0f, 0f, 0));
        assertTrue(host.run(() -> host.top() instanceof EncounterNotifyActivity
                && texts(host.top().getWindow().getDecorView()).contains("Bob"), 15000));
        // Some hundred metres apart: the distance shows in metres.
        assertTrue(texts(host.top().getWindow().getDecorView()).matches("(?s).*\\|\\d+\\|m\\|.*"));
    }

    // ---- helpers ----
    private Peer newUser(String phone, String nick) throws Exception {
        // Each peer is a raw socket client to the local server's port.
        Peer p = new Peer(servers.server.port());
        p.register(phone, "secret1", servers.smsLog);
        // After login the peer sets its nickname, so the app screens show Bob, Carol and Alice by
        // name.
        p.login(phone, "secret1").call(FrameHeadType.UPDATE_PERSONAL_INFO_APPLY, UpdatePersonalInfoA.newBuilder().setUserId(p.id)
                .setUserInfo(UserInfo.newBuilder().setNickName(nick)).build(), UpdatePersonalInfoR.parser());
        return p;
    }

    /**
     * Points the app at the local server, starts it and walks it through the first-run screens to
     * MainActivity.
     */
    private void startLoggedIn(String phone, String password) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Set before launch so the app's first connection goes to the local server.
        AppPrefs.putConfigSetting("IP", "127.0.0.1");
        AppPrefs.saveConfigInt("PORT", servers.server.port());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = new Host(app);
        host.deliverResults = true;
        host.launch();
        // The first screen opens a dialog, which is agreed to; then the experience button leads on
        // to the login form.
        host.run(() -> host.dialog() != null, 10000);
        host.click(app.getString(R.string.com_agree));
        host.click("btn_experience");
        assertTrue(host.run(() -> StartApp.loginReady(host), 20000));
        ((EditText) host.top().findViewById(R.id.et_account_input)).setText(phone);
        ((EditText) host.top().findViewById(R.id.et_pwd_input)).setText(password);
        host.click("btn_login");
        assertTrue(host.run(() -> host.top() instanceof MaskGuideActivity, 20000));
        host.click("btn_ok");
        assertTrue(host.run(() -> host.top() instanceof MainActivity, 10000));
    }

    /**
     * At most eight rounds; each dismisses any dialog, finishes the top activity and runs the
     * looper for 200 ms.
     */
    private void backToMain() {
        for (int i = 0; i < 8 && !(host.top() instanceof MainActivity); i++) {
            if (host.dialog() != null) host.dialog().dismiss();
            host.top().finish();
            host.run(() -> true, 200);
        }
    }

    /**
     * Waits up to 5 s for the text to appear, then clicks the first adapter row containing it with
     * that row's item id.
     */
    private void clickRow(AbsListView lv, String text) {
        host.run(() -> texts(lv).contains(text), 5000);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains(text)) {
                lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
                host.run(() -> true, 300);
                return;
            }
        }
        // No row with that text fails the test rather than clicking nothing.
        throw new AssertionError("no row " + text);
    }

    /**
     * Builds each row fresh from the adapter, so rows scrolled off screen count too; with no
     * adapter the result is empty.
     */
    private static String rows(AbsListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) s.append(texts(lv.getAdapter().getView(i, null, lv)));
        return s.toString();
    }

    /**
     * A view that is not VISIBLE contributes nothing, children included. Each TextView adds its
     * text then '|': a row with "Bob" and "online" gives "Bob|online|".
     */
    private static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The texts of the chat's message rows, from its adapter. */
    private String chatRows() {
        try {
            return chatRowsOf(host.top());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reaches ImChatBaseActivity's private getChatMsgAdapter through reflection and walks its data
     * list. Each row's message content or file name is joined with '|', and rows without message
     * data are skipped.
     */
    private static String chatRowsOf(Activity chat) throws ReflectiveOperationException {
        java.lang.reflect.Method m = ImChatBaseActivity.class.getDeclaredMethod("getChatMsgAdapter");
        m.setAccessible(true);
        Object adapter = m.invoke(chat);
        StringBuilder s = new StringBuilder();
        for (Object row : (java.util.List<?>) adapter.getClass().getMethod("getDatas").invoke(adapter)) {
            Object md = row.getClass().getMethod("getMessageData").invoke(row);
            if (md != null) s.append(md.getClass().getMethod("getContentOrFileName").invoke(md)).append('|');
        }
        return s.toString();
    }

    /**
     * Finds Alice's user id by her phone number in the server's user map; 0 when she is not there.
     */
    private int myId() {
        for (Map.Entry<?, ?> e : ((Map<?, ?>) field(servers.server, "users")).entrySet())
            if ("13800000001".equals(field(e.getValue(), "phone"))) return (Integer) e.getKey();
        return 0;
    }

    /**
     * Copies the groups map while holding the server object's monitor, so callers work on a
     * snapshot. LinkedHashMap keeps the order in which the source iterated.
     */
    private Map<Integer, ?> groups() {
        synchronized (servers.server) {
            @SuppressWarnings("unchecked") Map<Integer, ?> g = (Map<Integer, ?>) field(servers.server, "groups");
            return new java.util.LinkedHashMap<>(g);
        }
    }

    /**
     * Looks up the server-side user object by id; reflection errors are rethrown unchecked.
     */
    private Object user(int id) {
        try {
            return ((Map<?, ?>) field(servers.server, "users")).get(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks up from the object's class and returns the first field declared with that name. A
     * missing field anywhere in the chain throws.
     */
    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
