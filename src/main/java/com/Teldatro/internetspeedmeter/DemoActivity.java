/*
 * Starts MsgPushService on creation and sets no layout of its own.
 */
package com.Teldatro.internetspeedmeter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DemoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(getBaseContext(), MsgPushService.class));
    }
}
