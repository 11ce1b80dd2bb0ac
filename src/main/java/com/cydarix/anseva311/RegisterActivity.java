/*
 * Sign-up screen that sends the entered phone number to the server and then moves on to OTP entry.
 * A button click runs registerUser, which checks the field, posts the number as a form field
 * through a Retrofit interface, and handles the JSON reply asynchronously. On success the phone is
 * saved through SharedPrefManager, and the OTP from the reply goes to OtpValidationActivity as the
 * "Intent-otp" extra. A reply that reports an error, a malformed reply or a failed call ends in a
 * toast.
 */
package com.cydarix.anseva311;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RegisterActivity extends AppCompatActivity {
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etPhone = findViewById(R.id.etPhone);
        findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerUser();
            }
        });
    }

    private void registerUser() {
        // Trimming comes first, so a number made only of spaces counts as empty and is rejected
        // before any request is made.
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError("Please enter phone number");
            etPhone.requestFocus();
            return;
        }
        // A new Retrofit instance is built on every click. The scalars converter returns the reply
        // as a raw String, which is then parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLs.ROOT_Direct_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // The address is passed through @Url, so URL_OTP_REGISTER is resolved against the base
        // URL. The phone goes in a form-encoded body, e.g. phone=9876543210.
        Call<String> call = retrofit.create(RegisterAPIService.class).otpRegister(URLs.URL_OTP_REGISTER, phone);

        // On Android, Retrofit delivers these callbacks on the main thread, so the toasts and
        // startActivity need no thread switch.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, as on a non-2xx reply, becomes the text "null", which is not a
                    // JSON object. It throws JSONException and reaches onFailure, as a malformed
                    // reply or a missing "error" or "message" key does.
                    JSONObject obj = new JSONObject(String.valueOf(response.body()));
                    if (obj.getBoolean("error")) {
                        Toast.makeText(RegisterActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The phone is stored only after the server reports no error, and before the
                    // OTP screen is started.
                    SharedPrefManager.getInstance(RegisterActivity.this).userLogin(new User(phone));
                    Intent intent = new Intent(RegisterActivity.this, OtpValidationActivity.class);
                    intent.putExtra("Intent-otp", obj.getString("otp"));
                    startActivity(intent);
                } catch (JSONException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(RegisterActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Retrofit builds the implementation of this interface at run time from these annotations,
     * through retrofit.create.
     */
    interface RegisterAPIService {
        @FormUrlEncoded
        @POST
        Call<String> otpRegister(@Url String url, @Field("phone") String phone);
    }
}
