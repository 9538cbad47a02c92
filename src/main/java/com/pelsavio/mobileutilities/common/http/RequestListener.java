/*
 * Callbacks through which RetryableTask reports a finished request's result or its failure.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.exception.BaseException;

public interface RequestListener{
    public void onResult(Request request, Object result);

    public void onError(Request request, BaseException ex);
}
