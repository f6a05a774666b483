/*
 * Order status screen; ScreenActivity renders its title and any extras.
 */
package com.bradatia.android.bradatia.activities;

public class OrderStatusActivity extends ScreenActivity {
}
