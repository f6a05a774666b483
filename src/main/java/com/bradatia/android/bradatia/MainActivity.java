/*
 * Drives the home screen by tying launch-time setup, push handling and menu taps to the screens
 * they open. The setup lives in init(), which runs only after the views are bound. It checks the
 * network, asks for permission, fetches remote settings and sets up the push receiver, then acts
 * on any push type carried by the launch intent. One BroadcastReceiver serves both the
 * registrationComplete and pushNotification broadcasts. The permission result and the fetched
 * Setting, kept globally through Util, decide whether the contact and order-status taps go on and
 * where contact leads.
 */
package com.bradatia.android.bradatia;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bradatia.android.bradatia.activities.BaseActivity;
import com.bradatia.android.bradatia.model.response.AppMenuItem;
import com.bradatia.android.bradatia.model.response.ManufacturerApp;
import com.bradatia.android.bradatia.model.response.product.Setting;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;
import com.bradatia.android.bradatia.service.RouteListener;
import com.bradatia.android.bradatia.utils.Navigator;
import com.bradatia.android.bradatia.utils.Util;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.PushData;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseActivity.PermissionListener {
    /**
     * Request code given to the Play services error dialog, so the dialog's result can be told
     * apart from other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TAG = MainActivity.class.getSimpleName();
    View btnFabLiveChat;
    LinearLayout btnFaq;
    LinearLayout btnImeiUnlockService;
    /**
     * Written only by onResultPermission; while false, the contact and order-status taps show a
     * toast and stop.
     */
    boolean isPermission;
    /**
     * Guards registerReceiver, so the registrationComplete filter is added at most once per
     * instance.
     */
    private boolean isReceiverRegistered;
    LinearLayout llContact;
    LinearLayout llOrderStatus;
    LinearLayout ll_free;
    LinearLayout ll_paid;
    ManufacturerApp manufacturerApp;
    TextView tv_title;
    TextView lbImei = null;
    /**
     * Built in initGooglePlayService; onResume and onPause register and drop it, so init must have
     * run before the first resume.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = null;
    /**
     * Set partway through init, so any later call to init returns at once and the setup work is
     * not repeated.
     */
    private boolean bInitialized = false;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    List<AppMenuItem> menus;
    Setting setting;

    /**
     * Does no view work here; initUser passes any stored visitor to the chat SDK before a chat can
     * be opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY");
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "user");
        bundle.putString("item_name", "start");
        this.mFirebaseAnalytics.logEvent("select_content", bundle);
        initUser();
    }

    void init() {
        if (this.bInitialized) {
            return;
        }
        Log.i(TAG, "init");
        checkConnection();
        // Passes this activity as the PermissionListener, whose onResultPermission writes lbImei
        // and tv_title, so the views must already be bound here.
        setPermission(this);
        getSetting();
        initGooglePlayService();
        this.bInitialized = true;
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("push_type");
            if (!TextUtils.isEmpty(type)) {
                Log.i(TAG, type);
                if (type.equals("NEW_PUSH_NOTIFICATION")) {
                    Log.i(TAG, "order push");
                    // A missing ORDER_ID arrives as 0 and is still passed on to the order detail
                    // screen.
                    int orderId = intent.getIntExtra("ORDER_ID", 0);
                    handleNewPushNotification(orderId);
                    return;
                } else if (type.equals("ZOPIM_CHAT_MESSAGE")) {
                    Log.i(TAG, "ZoPim Chat message");
                    btnLiveChat();
                    return;
                } else {
                    // Push types that are not recognised end init quietly.
                    return;
                }
            }
            Log.i(TAG, "init intent type null");
        } else {
            Log.i(TAG, "init Intent null");
        }
    }

    void openModelUnlockScreen(AppMenuItem item, int position) {
        Log.i(TAG, "openModelUnlockScreen");
        // A non-empty error is shown in a dialog; otherwise the model id is only logged and no
        // screen opens.
        if (!TextUtils.isEmpty(item.error)) {
            new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(item.error).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                // The empty listener means the button does nothing beyond closing the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        } else {
            Log.e(TAG, "openModelUnlockScreen: " + item.model_id);
        }
    }

    public void initGooglePlayService() {
        // Receives both broadcast actions, because the same instance is registered for
        // registrationComplete and for pushNotification.
        this.mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(MainActivity.TAG, "initGooglePlayService onReceive");
                // Only the pushNotification action is routed by push_type; any other action, such
                // as registrationComplete, falls through to logging the device token.
                if (intent.getAction().equals("pushNotification")) {
                    String type = intent.getStringExtra("push_type");
                    if (type != null) {
                        Log.i(MainActivity.TAG, type);
                        if (type.equals("NEW_PUSH_NOTIFICATION")) {
                            int orderId = intent.getIntExtra("ORDER_ID", 0);
                            MainActivity.this.handleNewPushNotification(orderId);
                            return;
                        } else if (type.equals("ZOPIM_CHAT_MESSAGE")) {
                            MainActivity.this.handleZopimMessage(intent);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
                String deviceToken = intent.getStringExtra("DEVICE_TOKEN");
                Log.i(MainActivity.TAG, "deviceToken: " + deviceToken);
                // With no DEVICE_TOKEN extra, a fixed message is logged in its place.
                String message = deviceToken == null ? "No device token received." : deviceToken;
                Log.i(MainActivity.TAG, message);
            }
        };
        // Registering before RegistrationIntentService starts means a registrationComplete
        // broadcast from it reaches this receiver.
        registerReceiver();
        if (checkPlayServices()) {
            try {
                Intent intent = new Intent(this, RegistrationIntentService.class);
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleZopimMessage(Intent intent) {
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // PushData.getChatNotification reads the payload from a map, so the raw string is wrapped
        // under the data key.
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("data", data);
        PushData pushData = PushData.getChatNotification(bundle);
        PushData.Type type = pushData.getType();
        // The switch only logs; every type, NOT_CHAT included, is handed to ZopimChatApi
        // afterwards.
        switch (type) {
            case MESSAGE:
                Log.i(TAG, "onMessageReceived zopim > MESSAGE");
                break;
            case END:
                Log.i(TAG, "onMessageReceived zopim > END");
                break;
            case NOT_CHAT:
                Log.i(TAG, "onMessageReceived zopim > NOT_CHAT");
                break;
            default:
                break;
        }
        ZopimChatApi.onMessageReceived(pushData);
    }

    private void handleNewPushNotification(int orderId) {
        Navigator.openOrderDetailScreenFromPush(this, orderId);
    }

    /**
     * Adds only the registrationComplete filter; the pushNotification filter is added in onResume.
     */
    private void registerReceiver() {
        if (!this.isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
            this.isReceiverRegistered = true;
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any code other than success returns false, so no registration service is started.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // A resolvable problem shows Google's dialog and leaves the activity open.
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                // An unresolvable problem closes this screen.
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(TAG, "onResume");
        // Adds the pushNotification filter on every resume, pairing with the removal in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        // LocalBroadcastManager drops every filter held by this receiver, including the
        // registrationComplete one from registerReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mRegistrationBroadcastReceiver);
    }

    void btnFaq() {
        Navigator.openFaqScreen(this);
    }

    void ll_free() {
        Navigator.openModelUnlockScreen(this, "185", 75);
    }

    void ll_paid() {
        Navigator.openModelUnlockScreen(this, "", 14);
    }

    void btnImeiUnlockService() {
        Navigator.openUnlockImeiService(this);
    }

    /**
     * checkConnection has already shown the offline toast, so the later network check returns
     * without another message. The external link is used only when the flag equals "yes" exactly
     * and the link is non-empty; a flag of "Yes" falls back to the in-app contact screen.
     */
    void llContact() {
        checkConnection();
        if (!this.isPermission) {
            showToast(getString(R.string.txt_no_permission));
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            return;
        }
        Setting globalSetting = Util.getGlobalSetting();
        if (globalSetting != null && !TextUtils.isEmpty(globalSetting.turn_on_app_contact_us_link) && !TextUtils.isEmpty(globalSetting.app_contact_us_link) && globalSetting.turn_on_app_contact_us_link.equals("yes")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(globalSetting.app_contact_us_link));
            startActivity(i);
            return;
        }
        Navigator.openContactScreen(this);
    }

    /**
     * Same gate as llContact: the permission must be granted and the network up, and the offline
     * toast comes from checkConnection.
     */
    void llOrderStatus() {
        checkConnection();
        if (!this.isPermission) {
            showToast(getString(R.string.txt_no_permission));
        } else if (Util.isNetworkConnected(this)) {
            Navigator.openOrderStatusScreen(this);
        }
    }

    /**
     * Only warns; it never stops the caller, which checks the network again where it matters.
     */
    void checkConnection() {
        if (!Util.isNetworkConnected(this)) {
            showToast(getString(R.string.errors_connection));
        }
    }

    @Override
    public void onResultPermission(boolean isPermit) {
        this.isPermission = isPermit;
        if (this.isPermission) {
            // An empty IMEI hides the label and shows the generic title. A non-empty one shows it.
            if (Util.getIMEI(this).equalsIgnoreCase("")) {
                this.lbImei.setVisibility(View.GONE);
                this.tv_title.setText("Unlock iPhone");
            } else {
                this.lbImei.setVisibility(View.VISIBLE);
                this.tv_title.setText("IMEI NO");
            }
            // The label text is written even when the label is hidden.
            this.lbImei.setText(Util.getIMEI(this));
        }
    }

    void getSetting() {
        // The dialog shown here is hidden only inside onSuccess.
        showProgressDialog();
        this.api.getSetting(new RouteListener<SettingResponse>() {
            @Override
            public void onSuccess(SettingResponse responseObject) {
                Log.i(MainActivity.TAG, "getSetting > onSuccess");
                MainActivity.this.hideProgressDialog();
                if (responseObject != null && responseObject.status) {
                    Log.i(MainActivity.TAG, "getSetting > onSuccess > true");
                    MainActivity.this.setting = responseObject.settings;
                    if (MainActivity.this.setting != null) {
                        // The chat button changes only when the flag is present: "yes" shows it,
                        // any other value hides it, and a null or empty flag leaves the layout's
                        // own visibility.
                        if (!TextUtils.isEmpty(MainActivity.this.setting.turn_on_live_chat_in_apps)) {
                            if (MainActivity.this.setting.turn_on_live_chat_in_apps.equals("yes")) {
                                MainActivity.this.btnFabLiveChat.setVisibility(View.VISIBLE);
                            } else {
                                MainActivity.this.btnFabLiveChat.setVisibility(View.GONE);
                            }
                        }
                        // Stored globally so that llContact can later read the contact-link flags.
                        Util.setGlobalSetting(MainActivity.this.setting);
                        return;
                    }
                    return;
                }
                // A null response or a false status keeps the previous setting and is only logged.
                Log.i(MainActivity.TAG, "getSetting > onSuccess > failed");
            }
        });
    }

    private void initUser() {
        // Without a stored user, no visitor info or push token is sent.
        if (!Util.hasUser(this)) {
            return;
        }
        String name = Util.getUserName(this);
        String email = Util.getUserEmail(this);
        VisitorInfo visitorInfo = new VisitorInfo.Builder().name(name).email(email).build();
        ZopimChat.setVisitorInfo(visitorInfo);
        // The token comes from a static on QuickstartPreferences and is passed on only when
        // non-empty.
        if (!TextUtils.isEmpty(QuickstartPreferences.deviceToken)) {
            ZopimChat.setPushToken(QuickstartPreferences.deviceToken);
        }
    }

    /**
     * With a stored user, the visitor info is refreshed before the chat opens. Otherwise a dialog
     * that holds this activity is shown.
     */
    void btnLiveChat() {
        if (Util.hasUser(this)) {
            initUser();
            Intent intent = new Intent(this, ZopimChatActivity.class);
            startActivity(intent);
            return;
        }
        ChatUserInformationDialog dialog = new ChatUserInformationDialog();
        dialog.setMainActivity(this);
        FragmentManager fm = getFragmentManager();
        dialog.show(fm, "ChatUserInformationDialog");
    }

    @Override
    public void hideKeyboard() {
        // Uses the window token of the content root; nothing happens if that root is not found.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The floating button takes the same path as the main live-chat button.
     */
    void btnFabLiveChat() {
        btnLiveChat();
    }
}
