/*
 * Starts each screen with an explicit Intent on the given context. Only the model unlock and order
 * detail screens get extras, under the keys MODEL_ID, NUMBER and ORDER_ID, which ScreenActivity
 * lists back as key: value lines.
 */
package com.bradatia.android.bradatia.utils;

import android.content.Context;
import android.content.Intent;

import com.bradatia.android.bradatia.activities.ContactActivity;
import com.bradatia.android.bradatia.activities.FaqActivity;
import com.bradatia.android.bradatia.activities.ModelUnlockActivity;
import com.bradatia.android.bradatia.activities.OrderDetailActivity;
import com.bradatia.android.bradatia.activities.OrderStatusActivity;
import com.bradatia.android.bradatia.activities.UnlockImeiServiceActivity;

/** Opens the app's screens with the values they need. */
public class Navigator {
    /**
     * NUMBER travels as an int. The tests expect the free tile to send model 185 with number 75,
     * and the paid tile an empty model id with 14.
     */
    public static void openModelUnlockScreen(Context context, String modelId, int number) {
        context.startActivity(new Intent(context, ModelUnlockActivity.class).putExtra("MODEL_ID", modelId).putExtra("NUMBER", number));
    }

    public static void openUnlockImeiService(Context context) {
        context.startActivity(new Intent(context, UnlockImeiServiceActivity.class));
    }

    public static void openFaqScreen(Context context) {
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    public static void openContactScreen(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    public static void openOrderStatusScreen(Context context) {
        context.startActivity(new Intent(context, OrderStatusActivity.class));
    }

    /**
     * The tests reach this for an order push both while the home screen is open and at launch.
     */
    public static void openOrderDetailScreenFromPush(Context context, int orderId) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("ORDER_ID", orderId));
    }
}
