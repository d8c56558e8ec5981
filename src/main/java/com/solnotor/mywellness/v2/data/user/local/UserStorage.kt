package com.solnotor.mywellness.v2.data.user.local

import android.content.Context
import com.solnotor.mywellness.storage.DataStorage

/** The user's own data: profile and facilities. */
class UserStorage(context: Context) : DataStorage(context, "user")
