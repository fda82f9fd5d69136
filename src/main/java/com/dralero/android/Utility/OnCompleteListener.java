/*
 * Callback that receives a list of results when an operation finishes.
 */
package com.dralero.android.Utility;

import java.util.List;

public interface OnCompleteListener<T>{

    void OnComplete(List<T> list);
}
