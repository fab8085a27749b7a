/*
 * Starts UpdateServiceDemo whenever this receiver gets a broadcast, logging before and after the
 * call. It picks the start method by Android version.
 */
package com.Teldatro.internetspeedmeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.Teldatro.internetspeedmeter.service.UpdateServiceDemo;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("MyLog" , " 7 Broadcast 1111111 Receive Completely 7 " );
        Intent serviceIntent = new Intent(context, UpdateServiceDemo.class);

        // From Android 8.0 (API 26) a start from the background must use startForegroundService,
        // and the started service must then call startForeground soon after. Earlier versions use
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Log.d("MyLog" , " ....... First Call ....... " );
            context.startForegroundService(serviceIntent);
        } else {
            Log.d("MyLog" , " ....... Second Call ....... " );
            context.startService(serviceIntent);
        }

        Log.d("MyLog" , " 7 Broadcast 1111111 Receive Completely 7 " );
    }
}
