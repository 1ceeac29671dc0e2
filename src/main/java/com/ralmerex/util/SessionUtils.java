/*
 * Opens the login activity. The new-task flag is required when the context passed in is not an
 * activity, such as the application.
 */
package com.ralmerex.util;

import android.content.Context;
import android.content.Intent;

import com.example.online.LoginActivity;

public class SessionUtils {

    public static void onUnauthorized(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
