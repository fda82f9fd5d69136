/*
 * Callback that receives a single result when an operation finishes, such as a notification id.
 */
package com.dralero.android.Utility;

public interface OnCompleteSingleListener<T> {
    void OnComplete(T object);
}
