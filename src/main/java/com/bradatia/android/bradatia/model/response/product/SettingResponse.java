/*
 * Settings answer; the tests expect settings to be kept only when status is true.
 */
package com.bradatia.android.bradatia.model.response.product;

public class SettingResponse {
    public boolean status;
    public Setting settings;
}
