package com.solnotor.mywellness.sdk.android.common.internalInterface.result;

import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse;

import java.util.List;

/** An answer of the SDK clients: its data, or the errors. */
public class SdkResponse<T> {
    public T data;
    public List<ErrorResponse> errors;
}
