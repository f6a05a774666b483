/*
 * Robolectric tests that drive the home screen through the launcher intent. They check its tiles,
 * permissions, settings, chat, pushes and registration by visible effects: toasts, started
 * intents, dialogs, log lines and static fields. launch can start a local settings server on
 * server_url's port, then starts the activity and waits for its settings log line. start records
 * each controller so stop can pause it and then stop the server. await polls the main looper
 * because answers are posted from background threads.
 */
package com.bradatia.android.bradatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradatia.android.bradatia.activities.ContactActivity;
import com.bradatia.android.bradatia.activities.FaqActivity;
import com.bradatia.android.bradatia.activities.ModelUnlockActivity;
import com.bradatia.android.bradatia.activities.OrderDetailActivity;
import com.bradatia.android.bradatia.activities.OrderStatusActivity;
import com.bradatia.android.bradatia.activities.UnlockImeiServiceActivity;
import com.bradatia.android.bradatia.model.response.AppMenuItem;
import com.bradatia.android.bradatia.utils.Util;
import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.PushData;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, kept so stop can pause each one after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set only when launch gets JSON. A test that launches twice with JSON must stop it in
     * between, since both servers bind the same port.
     */
    private HttpServer server;

    @Before
    public void install() {
        // Installing grants the normal permissions; the app's static state starts empty.
        shadowOf(this.app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // These fields are static and can outlive a test in the same process, so each one is
        // cleared before every test.
        Util.setGlobalSetting(null);
        ZopimChat.visitorInfo = null;
        ZopimChatApi.received.clear();
        QuickstartPreferences.deviceToken = null;
    }

    @After
    public void stop() {
        // Paused home screens leave the app-wide LocalBroadcastManager.
        for (ActivityController<?> controller : this.started) {
            controller.pause();
        }
        if (this.server != null) {
            // Frees the port so the next test's launch can bind it again.
            this.server.stop(0);
        }
    }

    /** Opens the home screen as the launcher does, once its settings request is answered. */
    private MainActivity_ launch(String settingsJson, Intent extras) throws Exception {
        // Without JSON no server runs, so the settings request fails and the listener gets null;
        // launch still waits for the same log line.
        if (settingsJson != null) {
            // The port is read from server_url itself, so the app's request reaches this server
            // without any change to the app.
            this.server = SettingsServer.start(Uri.parse(this.app.getString(R.string.server_url)).getPort(), settingsJson);
        }
        // The launcher intent has to resolve to MainActivity_, or the cast below throws.
        Intent intent = this.app.getPackageManager().getLaunchIntentForPackage(this.app.getPackageName());
        MainActivity_ activity = (MainActivity_) start(extras == null ? intent : intent.putExtras(extras));
        // Without this wait, the assertions could run before getSetting's answer is posted to the
        // main thread.
        assertTrue(await(MainActivity.TAG, "getSetting > onSuccess"));
        return activity;
    }

    private Activity start(Intent intent) throws Exception {
        // setup runs create, start, postCreate, resume and visible, so views and receivers exist
        // when it returns.
        ActivityController<?> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        this.started.add(controller);
        return (Activity) controller.get();
    }

    /** Runs the main looper until the tag logs a message starting with the text; five seconds at most. */
    private static boolean await(String tag, String text) throws InterruptedException {
        // Each round idles the main looper first, so tasks posted from worker threads run before
        // the log is checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Matches by prefix, so messages with extra text after the expected start still count.
            if (ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text))) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The screen the activity opened last: its title, then its text. */
    private String opened(Activity activity, Class<?> screen) throws Exception {
        // Removes the oldest unread started intent, so consecutive calls walk through the opened
        // screens in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity shown = start(intent);
        // ScreenActivity's single TextView is the first child of the content frame, and it lists
        // each extra on its own line.
        return shown.getTitle() + "\n" + ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }

    @Test
    public void startShowsTheTilesAndHandsTheStoredUserToAnalyticsAndChat() throws Exception {
        // Echoes logs to standard output and makes the FA tag loggable at debug level, so its
        // event lines are recorded for await.
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("FA", Log.DEBUG);
        Util.setUser(this.app, "Ann", "ann@example.com");
        // Set directly as RegistrationIntentService would set it, so the chat can pick up a push
        // token without Firebase running.
        QuickstartPreferences.deviceToken = "token-1";
        MainActivity_ activity = launch(null, null);
        for (View tile : new View[]{activity.ll_free, activity.ll_paid, activity.btnImeiUnlockService, activity.llOrderStatus, activity.btnFaq, activity.llContact}) {
            assertTrue(tile.isShown());
        }
        // The select_content event is observed only through the FA debug log enabled above.
        assertTrue(await("FA", "Logging event (FE): select_content"));
        // The chat statics should hold the account key string, the stored user's email and the
        // token set above.
        assertEquals("YOUR_ZOPIM_ACCOUNT_KEY", ZopimChat.accountKey);
        assertEquals("ann@example.com", ZopimChat.visitorInfo.getEmail());
        assertEquals("token-1", ZopimChat.pushToken);
    }

    @Test
    public void offlineTheConnectionErrorShowsAndOrderStatusAndContactStay() throws Exception {
        // A null active network makes Util.isNetworkConnected report offline.
        shadowOf(this.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Granted so that order status and contact are refused for being offline, not for lacking
        // the permission.
        shadowOf(this.app).grantPermissions(PHONE);
        MainActivity_ activity = launch(null, null);
        assertEquals(this.app.getString(R.string.errors_connection), ShadowToast.getTextOfLatestToast());
        activity.llOrderStatus.performClick();
        activity.llContact.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePhoneAnswerShowsTheImeiOrHidesTheLabel() throws Exception {
        MainActivity_ activity = launch(null, null);
        // Launching without the permission leaves a recorded phone-state request, and its code is
        // replayed below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PHONE, request.requestedPermissions[0]);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; the results are fed in directly, as
        // the system would deliver them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals("", activity.tv_title.getText().toString());
        // The shadow grant matters too, because a later check of the permission reads the held
        // state, not this answer.
        shadowOf(this.app).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("Unlock iPhone", activity.tv_title.getText().toString());
        // With no device id from the shadow, getIMEI yields nothing and the label stays hidden.
        assertEquals(View.GONE, activity.lbImei.getVisibility());
        // Once a device id exists, the title changes and the label shows that id.
        shadowOf(this.app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("IMEI NO", activity.tv_title.getText().toString());
        assertEquals("356938035643809", activity.lbImei.getText().toString());
        assertEquals(View.VISIBLE, activity.lbImei.getVisibility());
    }

    @Test
    public void settingsFromTheServerShowTheChatButtonAndAreStoredOnlyWithStatusTrue() throws Exception {
        MainActivity_ activity = launch(null, null);
        // Without a server the answer is null: the first dialog shown at launch must be closed
        // again and no setting kept.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertNull(Util.getGlobalSetting());
        activity = launch("{\"status\":false,\"settings\":{\"turn_on_live_chat_in_apps\":\"yes\"}}", null);
        // Frees the port so the third launch can bind a new server there.
        this.server.stop(0);
        // status false keeps the chat button hidden even though its settings turn chat on.
        assertEquals(View.GONE, activity.btnFabLiveChat.getVisibility());
        assertNull(Util.getGlobalSetting());
        activity = launch("{\"status\":true,\"settings\":{\"turn_on_live_chat_in_apps\":\"yes\"}}", null);
        assertEquals(View.VISIBLE, activity.btnFabLiveChat.getVisibility());
        assertEquals("yes", Util.getGlobalSetting().turn_on_live_chat_in_apps);
    }

    @Test
    public void contactOpensTheLinkFromTheSettingsOrTheContactScreen() throws Exception {
        shadowOf(this.app).grantPermissions(PHONE);
        // The permission is granted so the contact tile is not refused before the link is tried.
        MainActivity_ activity = launch("{\"status\":true,\"settings\":{\"turn_on_app_contact_us_link\":\"yes\",\"app_contact_us_link\":\"http://localhost/contact\"}}", null);
        activity.llContact.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/contact", link.getDataString());
        // Changing the kept object is enough, because the test relies on each click reading the
        // setting from Util again.
        Util.getGlobalSetting().turn_on_app_contact_us_link = "no";
        activity.llContact.performClick();
        assertEquals("Contact us\n", opened(activity, ContactActivity.class));
    }

    @Test
    public void withoutThePermissionContactAndOrderStatusRefuse() throws Exception {
        MainActivity_ activity = launch(null, null);
        // Drops the intents started during launch, so only the clicks below are checked.
        shadowOf(activity).clearNextStartedActivities();
        for (View tile : new View[]{activity.llContact, activity.llOrderStatus}) {
            // Reset for each tile, so the toast read belongs to this click.
            ShadowToast.reset();
            tile.performClick();
            assertEquals(this.app.getString(R.string.txt_no_permission), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void tilesOpenTheirScreensWithTheirValues() throws Exception {
        shadowOf(this.app).grantPermissions(PHONE);
        MainActivity_ activity = launch(null, null);
        activity.ll_free.performClick();
        assertEquals("Model unlock\nNUMBER: 75\nMODEL_ID: 185\n", opened(activity, ModelUnlockActivity.class));
        activity.ll_paid.performClick();
        assertEquals("Model unlock\nNUMBER: 14\nMODEL_ID: \n", opened(activity, ModelUnlockActivity.class));
        activity.btnImeiUnlockService.performClick();
        assertEquals("IMEI unlock service\n", opened(activity, UnlockImeiServiceActivity.class));
        activity.btnFaq.performClick();
        assertEquals("FAQ\n", opened(activity, FaqActivity.class));
        activity.llOrderStatus.performClick();
        assertEquals("Order status\n", opened(activity, OrderStatusActivity.class));
    }

    @Test
    public void liveChatAsksForTheUserOnceThenOpensTheChat() throws Exception {
        MainActivity_ activity = launch(null, null);
        // Clears launch-time intents, so the checks below see only the chat flow.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnLiveChat).performClick();
        // Lets the dialog fragment's pending transaction run, so its view exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getFragmentManager().findFragmentByTag("ChatUserInformationDialog").getView();
        ((EditText) form.findViewById(R.id.edtEmail)).setText("ann@example.com");
        // Only the email is filled, so the click must show the toast and start nothing.
        form.findViewById(R.id.btnStartChat).performClick();
        assertEquals(this.app.getString(R.string.txt_enter_name_email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.edtName)).setText("Ann");
        // With both fields filled, the dialog stores the user and the chat opens showing both
        // values.
        form.findViewById(R.id.btnStartChat).performClick();
        assertEquals("Live chat\nAnn\nann@example.com\n", opened(activity, ZopimChatActivity.class));
        // With the chat visitor cleared, the second open must restore it from the stored user
        // without asking again.
        ZopimChat.visitorInfo = null;
        activity.btnFabLiveChat.performClick();
        assertEquals("Live chat\nAnn\nann@example.com\n", opened(activity, ZopimChatActivity.class));
    }

    @Test
    public void pushesWhileOpenOpenTheOrderOrReachTheChat() throws Exception {
        MainActivity_ activity = launch(null, null);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.app);
        // Three pushes: an order, a chat push with empty data and a chat push with a MESSAGE
        // payload. Only the last one is expected to reach the chat API.
        manager.sendBroadcast(new Intent("pushNotification").putExtra("push_type", "NEW_PUSH_NOTIFICATION").putExtra("ORDER_ID", 42));
        manager.sendBroadcast(new Intent("pushNotification").putExtra("push_type", "ZOPIM_CHAT_MESSAGE").putExtra("data", ""));
        manager.sendBroadcast(new Intent("pushNotification").putExtra("push_type", "ZOPIM_CHAT_MESSAGE").putExtra("data", "{\"type\":\"MESSAGE\"}"));
        // Local broadcasts are delivered through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Order detail\nORDER_ID: 42\n", opened(activity, OrderDetailActivity.class));
        // The push with empty data must not add an entry.
        assertEquals(1, ZopimChatApi.received.size());
        assertEquals(PushData.Type.MESSAGE, ZopimChatApi.received.get(0).getType());
    }

    @Test
    public void aPushAtStartOpensTheOrderOrTheChat() throws Exception {
        // The push extras are carried on the launcher intent itself.
        MainActivity_ activity = launch(null, new Intent().putExtra("push_type", "NEW_PUSH_NOTIFICATION").putExtra("ORDER_ID", 7));
        assertEquals("Order detail\nORDER_ID: 7\n", opened(activity, OrderDetailActivity.class));
        // The user is stored first, so the chat push opens the chat directly instead of the
        // dialog.
        Util.setUser(this.app, "Ann", "ann@example.com");
        activity = launch(null, new Intent().putExtra("push_type", "ZOPIM_CHAT_MESSAGE"));
        assertEquals("Live chat\nAnn\nann@example.com\n", opened(activity, ZopimChatActivity.class));
    }

    @Test
    public void withoutPlayServicesGooglesDialogShowsAndRegistrationTellsTheHomeScreenTheToken() throws Exception {
        launch(null, null);
        // Without Play services the latest dialog is expected to be showing and no registration
        // service to be started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(this.app).getNextStartedService());
        // On a phone FirebaseInitProvider does this, and the service runs on its own thread.
        FirebaseApp.initializeApp(this.app);
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class).create().get();
        // The service never reads its intent, so null is enough; join waits until the broadcast
        // has been sent.
        Thread worker = new Thread(() -> service.onHandleIntent(null));
        worker.start();
        worker.join();
        // No token is obtained here, so the home screen is expected to log its missing-token line.
        assertTrue(await(MainActivity.TAG, "No device token received."));
        // A default of true makes this fail if the flag was never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(this.app).getBoolean("sentTokenToServer", true));
        // A hand-made broadcast checks that the receiver logs the token when one is present.
        LocalBroadcastManager.getInstance(this.app).sendBroadcast(new Intent("registrationComplete").putExtra("DEVICE_TOKEN", "token-2"));
        assertTrue(await(MainActivity.TAG, "token-2"));
    }

    @Test
    public void aMenuItemWithAnErrorShowsTheAlertElseIsLogged() throws Exception {
        MainActivity_ activity = launch(null, null);
        // Kept to show that an item without an error opens no new dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        AppMenuItem item = new AppMenuItem();
        item.model_id = "185";
        activity.openModelUnlockScreen(item, 0);
        assertTrue(await(MainActivity.TAG, "openModelUnlockScreen: 185"));
        assertSame(latest, ShadowDialog.getLatestDialog());
        item.error = "Not supported";
        activity.openModelUnlockScreen(item, 0);
        // Once error is set, the same call is expected to show an alert with that text and an OK
        // button.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not supported", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theIntentBuilderStartsTheHomeScreen() throws Exception {
        MainActivity_ activity = launch(null, null);
        android.app.Fragment fragment = new android.app.Fragment();
        // commitNow attaches each fragment at once, so it has an activity before the builders use
        // it.
        activity.getFragmentManager().beginTransaction().add(fragment, "framework").commitNow();
        androidx.fragment.app.Fragment supportFragment = new androidx.fragment.app.Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(supportFragment, "support").commitNow();
        // The activity builder and the support-fragment builder should both start the home screen;
        // their intents are read back in order.
        MainActivity_.intent(activity).start();
        MainActivity_.intent(supportFragment).start();
        for (int i = 0; i < 2; i++) {
            assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The request codes are checked to show that each builder passes them on.
        MainActivity_.intent(activity).startForResult(3);
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        MainActivity_.intent(fragment).startForResult(4);
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
