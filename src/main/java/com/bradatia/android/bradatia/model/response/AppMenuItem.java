/*
 * Server menu item: the model_id to open, and error text when set.
 */
package com.bradatia.android.bradatia.model.response;

public class AppMenuItem {
    public String error;
    public String model_id;
}
