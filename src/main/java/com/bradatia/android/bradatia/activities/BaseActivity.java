/*
 * Base for screens that use the RestAPI, PaymentAPI and SharedPrefs beans, a READ_PHONE_STATE
 * check and one progress dialog. setPermission answers its listener at once when the permission is
 * already held. Otherwise it asks the system, and onRequestPermissionsResult later tells the
 * stored listener whether the first result was granted. Subclasses supply hideKeyboard.
 */
package com.bradatia.android.bradatia.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradatia.android.bradatia.data.SharedPrefs;
import com.bradatia.android.bradatia.route.PaymentAPI;
import com.bradatia.android.bradatia.route.RestAPI;

/**
 * Parent of the app's screens: holds the injected beans, asks for the phone permission and shows
 * toasts and the progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Ties the system's answer back to setPermission; results with other codes only reach the
     * superclass.
     */
    private static final int REQUEST_PHONE_STATE = 100;
    protected RestAPI api;
    protected PaymentAPI paymentAPI;
    protected SharedPrefs sharedPreferences;
    /**
     * Holds only the latest listener, so a second setPermission call before the answer replaces
     * the first.
     */
    private PermissionListener permissionListener;
    private ProgressDialog progressDialog;

    public interface PermissionListener {
        void onResultPermission(boolean isPermit);
    }

    public void setPermission(PermissionListener listener) {
        this.permissionListener = listener;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            listener.onResultPermission(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PHONE_STATE && this.permissionListener != null) {
            // An empty grant array, as delivered when the request is cancelled, counts as refused.
            this.permissionListener.onResultPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // Created on first use and reused afterwards, so repeated calls show the same dialog
        // instead of stacking new ones.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        this.progressDialog.show();
    }

    public void hideProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public abstract void hideKeyboard();
}
