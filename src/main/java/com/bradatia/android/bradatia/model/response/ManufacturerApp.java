/*
 * Manufacturer app answer type; it declares no fields at all.
 */
package com.bradatia.android.bradatia.model.response;

public class ManufacturerApp {
}
