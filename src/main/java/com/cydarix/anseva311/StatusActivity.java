/*
 * Fetches the status list from statusapi.php as raw text, parses it as JSON and shows the entries
 * in a vertical RecyclerView. onCreate shows the progress bar and starts the asynchronous request.
 * The callback hides the bar in every outcome, then passes a successful non-null body to
 * writeRecycler. writeRecycler builds ModelRecycler items only when the top-level status field is
 * the string true; otherwise it toasts the server's message, and any parse error falls back to a
 * generic toast.
 */
package com.cydarix.anseva311;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class StatusActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RetrofitAdapter retrofitAdapter;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        recyclerView = findViewById(R.id.recycler);
        progressBar= findViewById(R.id.indeterminateBar);
        progressBar.setVisibility(View.VISIBLE);

        fetchJSON();
    }

    private void fetchJSON() {
        // A fresh Retrofit instance is built on each fetch with the scalars converter, which lets
        // the Call<String> in RecyclerInterface return the body text unparsed.
        Retrofit retrofit_string = new Retrofit.Builder()
                .baseUrl(URLs.ROOT_Direct_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        RecyclerInterface api = retrofit_string.create(RecyclerInterface.class);
        Call<String> call = api.getString();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // This runs before the success check, so an error response, whose body is null,
                // logs the text null here.
                Log.i("Responsestring", String.valueOf(response.body()));
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body());

                        writeRecycler(response.body());

                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                        Toast.makeText(StatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(StatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void writeRecycler(String response) {

        try {

            JSONObject obj = new JSONObject(response);

            // A missing status field does not throw; it fails the comparison and takes the else
            // branch.
            if (obj.optString("status").equals("true")) {

                ArrayList<ModelRecycler> dataModelArrayList = new ArrayList<>();

                // A missing or non-array data field throws into the catch block, and so does any
                // missing string field in an entry, so one bad entry discards the whole list and
                // shows the generic toast.
                JSONArray dataArray = obj.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {

                    ModelRecycler recyclerModel = new ModelRecycler();
                    JSONObject dataobj = dataArray.getJSONObject(i);
                    // The image field is a file name appended to STATUS_IMG_URL; an image value of
                    // a.jpg becomes the upload folder followed by a.jpg.
                    recyclerModel.setImgURL(URLs.STATUS_IMG_URL + dataobj.getString("image"));
                    recyclerModel.setName(dataobj.getString("issue_category"));
                    recyclerModel.setDate(dataobj.getString("date"));
                    recyclerModel.setStatus(dataobj.getString("status"));
                    dataModelArrayList.add(recyclerModel);

                }

                // A new adapter and layout manager are installed on every successful parse,
                // replacing whatever list was shown before.
                retrofitAdapter = new RetrofitAdapter(this, dataModelArrayList);
                recyclerView.setAdapter(retrofitAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));


            } else {

                // The server's own message is shown as is, and the list is left unset in this
                // branch.
                Toast.makeText(StatusActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(StatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
        }

    }


}
