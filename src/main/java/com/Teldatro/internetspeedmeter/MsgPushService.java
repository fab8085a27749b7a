/*
 * Service that can only be started, not bound. Each start command and its final destruction write
 * a log entry and show a long toast.
 */
package com.Teldatro.internetspeedmeter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class MsgPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d( "MyLog" , " 7 onStartCommand 7 " );
        Toast.makeText(this,"Service Started", Toast.LENGTH_LONG).show();
        // START_STICKY asks the system to recreate the service after killing it and to call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d( "MyLog" , " 7 onDestroy 7 " );
        Toast.makeText(this,"Service Destroy", Toast.LENGTH_LONG).show();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any bind request.
        return null;
    }
}
