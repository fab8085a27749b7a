package com.Teldatro.internetspeedmeter;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app under Robolectric and prints what its main screen shows:
 * mvn test -Dtest=StartApp [-Dscreen=N], where N is a drawer row (0 weekly, 1 month, 2 home,
 * 3 app usage, 4 settings).
 */
public class StartApp extends AppTestBase {
    private static final int[] ROWS = {R.id.llWeeklyData, R.id.llMonthData, R.id.llHome, R.id.llAppUsage, R.id.llSetting};

    @Test
    public void start() {
        AppCompatActivity main = startApp();
        String screen = System.getProperty("screen");
        if (screen != null) {
            openScreen(ROWS[Integer.parseInt(screen)]);
        }
        System.out.println("== " + main.getSupportActionBar().getTitle());
        print(main.findViewById(R.id.container_body));
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
