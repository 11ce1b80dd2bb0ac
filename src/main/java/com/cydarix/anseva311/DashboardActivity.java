/*
 * Home screen with two buttons, each starting one list screen: one opens StatusActivity and the
 * other opens UserStatusActivity. The intents carry no extras.
 */
package com.cydarix.anseva311;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The listeners are attached after setContentView, because findViewById returns null until
        // the layout has been inflated.
        findViewById(R.id.buttonStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashboardActivity.this, StatusActivity.class));
            }
        });
        findViewById(R.id.buttonUserStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashboardActivity.this, UserStatusActivity.class));
            }
        });
    }
}
