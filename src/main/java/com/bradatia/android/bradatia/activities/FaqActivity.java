/*
 * FAQ screen; ScreenActivity renders its title and any opening extras.
 */
package com.bradatia.android.bradatia.activities;

public class FaqActivity extends ScreenActivity {
}
