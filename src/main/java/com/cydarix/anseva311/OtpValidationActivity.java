/*
 * Checks the code the user types against the code passed in by the previous screen's intent extra.
 * It opens the dashboard only when the trimmed input matches exactly. Every button tap re-reads
 * the expected code and runs the whole check again.
 */
package com.cydarix.anseva311;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class OtpValidationActivity extends AppCompatActivity {
    EditText eTotp;
    String sOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_validation);
        eTotp = findViewById(R.id.etOtp);
        findViewById(R.id.buttonOtpRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otpRegisterUser();

            }
        });


    }

    private void otpRegisterUser() {
        // Expected OTP is handed over by the previous screen
        sOtp= getIntent().getStringExtra("Intent-otp");
        String sOtp1= eTotp.getText().toString().trim();
        if(TextUtils.isEmpty(sOtp1))
        {
            eTotp.setError("Please enter OTP");
            eTotp.requestFocus();
            return;
        }
        // The call is made on the typed value, so a missing extra never matches and the user stays
        // here with the invalid OTP error.
        if(sOtp1.equals(sOtp)==false)
        {
            eTotp.setError("invalid OTP");
            eTotp.requestFocus();
            return;
        }
        else
        {

            Intent intent=new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intent);


        }


    }
    
}
