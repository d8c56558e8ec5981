package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** How a paid activity is taken part in; sent by name. */
enum class ExecutionMode { Live, OnDemand }
