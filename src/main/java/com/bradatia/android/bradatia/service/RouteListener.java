package com.bradatia.android.bradatia.service;

/** Receives the answer of a server call on the main thread; null when the call failed. */
public interface RouteListener<T> {
    void onSuccess(T responseObject);
}
