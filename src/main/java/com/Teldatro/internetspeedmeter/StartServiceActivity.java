/*
 * Activity whose only work on creation is a short toast and a debug log entry. It sets no content
 * view.
 */
package com.Teldatro.internetspeedmeter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class StartServiceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this,"StartServiceActivity Start",Toast.LENGTH_SHORT).show();
        Log.d( "MyLog" , "StartServiceActivity Start" );
    }
}
