/*
 * Details screen that shows every extra named in KEYS as "KEY: value" lines in one TextView, in
 * the order of KEYS.
 */
package com.cydarix.anseva311;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UserStatusDetailsActivity extends AppCompatActivity {

    // The extras that UserStatusActivity hands over, in its order
    private static final String[] KEYS = {"ID", "USER", "REFID", "DEPTNAME", "EMAIL", "GENDER", "TIME",
            "FORMTYPE", "IMAGE", "PHONE", "NAME", "ADDRESS", "REASON", "CATEGORY", "DISTRICT", "TEHSIL",
            "VILLAGE", "REPLY", "STATUS", "LATITUDE", "LONGITUDE", "DATE", "UPDATEDATE", "REPLAYTIME",
            "REPLAYLATITUDE", "REPLAYLONGITUDE", "REPLAYIMAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_status_details);
        StringBuilder details = new StringBuilder();
        // An absent extra yields null, which StringBuilder writes as the text null, so each key
        // always gets its line. With ID set to 7 the text starts with "ID: 7\n".
        for (String key : KEYS) {
            details.append(key).append(": ").append(getIntent().getStringExtra(key)).append("\n");
        }
        ((TextView) findViewById(R.id.tvDetails)).setText(details);
    }
}
