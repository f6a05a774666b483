/*
 * Model unlock screen, opened by Navigator with MODEL_ID and NUMBER extras.
 */
package com.bradatia.android.bradatia.activities;

public class ModelUnlockActivity extends ScreenActivity {
}
