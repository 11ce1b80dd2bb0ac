/*
 * Lists the signed-in user's complaints and opens a detail screen for the one tapped. onCreate
 * reads the stored user's phone number and posts it as a form field to userstatusapiwithuser.php
 * through a shared Gson-backed Retrofit instance. The decoded list goes to populateListView, which
 * either shows the no-data layout or installs a ListViewAdapter. The adapter fills each row from a
 * Complaint. On a tap it flattens all twenty-seven fields into an array, and openDetailActivity
 * turns that array into named intent extras.
 */
package com.cydarix.anseva311;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserStatusActivity extends AppCompatActivity {

    /**
     * The service base and the image folder share the root used by URLs, so a changed
     * civicportal.url property moves both together.
     */
    private static final String ADMIN_BASE_URL = URLs.ROOT_Direct_URL;
    /**
     * Each complaint's image name is appended to this folder when its row loads the picture.
     */
    private static final String  IMG_PATH_URL = ADMIN_BASE_URL + "upload/";


    /**
     * Looked up in populateListView rather than onCreate, so it stays null until the first
     * successful response arrives.
     */
    private ListView mListView;
    private ListViewAdapter adapter;



    ProgressBar myProgressBar;

    /**
     * Runs once per successful response, on the main thread, and decides between the empty state
     * and a filled list.
     */
    private void populateListView(List<Complaint> complaints) {
        mListView = findViewById(R.id.mListView);
        LinearLayout llNoData = findViewById(R.id.noDataTextView);
        // A successful response can still carry a null body, so null is treated the same as an
        // empty list: the no-data layout shows and the list hides.
        if(complaints == null || complaints.isEmpty()){
            llNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else {
            llNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // A new adapter replaces any earlier one, and the list reference is handed over as is.
            adapter = new ListViewAdapter(this, complaints);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * ListView adapter over the complaint list it was given; count and items come straight from
     * that list, and each row id is simply its position.
     */
    class ListViewAdapter extends BaseAdapter {

        private List<Complaint> complaints;
        private Context context;

        public ListViewAdapter(Context context, List<Complaint> complaints) {

            this.context = context;
            this.complaints  = complaints;
        }


        @Override
        public int getCount() {
            return complaints.size();
        }

        @Override
        public Object getItem(int position) {
            return complaints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View row = convertView;

            // A recycled row is reused when the ListView offers one; user_status_model is inflated
            // only when there is none, with attachToRoot false because the ListView adds the row
            // itself.
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.user_status_model,viewGroup,false);


            }
            // Child views are looked up again on every call, because no holder is stored on the
            // row.
            TextView tvIssue = row.findViewById(R.id.tvIssue);

            TextView tvDept = row.findViewById(R.id.tvDept);
            TextView tvDate = row.findViewById(R.id.tvDate);
            TextView tvStatus = row.findViewById(R.id.tvStatus);
            ImageView iv = row.findViewById(R.id.iv);




            // Declared final so the click listener below can capture the complaint for this
            // position.
            final Complaint thisComplaint = complaints.get(i);

            // Issue, department, date and status are the only fields shown in the row; the rest
            // travel to the detail screen on tap.
            tvIssue.setText(thisComplaint.getIssue_category());
            tvDept .setText(thisComplaint.getDepartment_name());
            tvDate.setText(thisComplaint.getDate());
            tvStatus.setText(thisComplaint.getStatus());

            // A null or empty image name loads the placeholder drawable directly. Otherwise the
            // placeholder shows while Picasso fetches the upload URL, so the name p.jpg loads
            // IMG_PATH_URL followed by p.jpg.
            if(thisComplaint.getImage()!= null && thisComplaint.getImage().length()>0){
                Picasso.get().load(IMG_PATH_URL+thisComplaint.getImage()).placeholder(R.drawable.placeholder).into(iv);
            }else{
                Picasso.get().load(R.drawable.placeholder).into(iv);
            }

            // The listener is set on every bind, so a recycled row always opens the complaint it
            // currently shows, not the one it showed before.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Array order is the contract with openDetailActivity, which reads each slot
                    // by index. The numeric id becomes text at slot 0 and the rest follow in this
                    // order, so reordering here without changing the reader mislabels the extras.
                    String[] complaintData = {
                            String.valueOf(thisComplaint.getId()),
                            thisComplaint.getUsername(),
                            thisComplaint.getRef_id(),
                            thisComplaint.getDepartment_name(),
                            thisComplaint.getEmail(),
                            thisComplaint.getGender(),
                            thisComplaint.getTime(),
                            thisComplaint.getForm_type(),
                            thisComplaint.getImage(),
                            thisComplaint.getPhone(),
                            thisComplaint.getName(),
                            thisComplaint.getAddress(),
                            thisComplaint.getReason(),
                            thisComplaint.getIssue_category(),
                            thisComplaint.getDistrict(),
                            thisComplaint.getTehsil(),
                            thisComplaint.getVillage(),
                            thisComplaint.getReason_reply(),
                            thisComplaint.getStatus(),
                            thisComplaint.getLatitude(),
                            thisComplaint.getLongitude(),
                            thisComplaint.getDate(),
                            thisComplaint.getUpdate_date(),
                            thisComplaint.getReply_time(),
                            thisComplaint.getReply_latitude(),
                            thisComplaint.getReply_longitude(),
                            thisComplaint.getReply_image()

                    };
                    openDetailActivity(complaintData);
                }
            });

            return row;
        }

        /**
         * Maps each slot to a fixed extra key, from ID at slot 0 to REPLAYIMAGE at slot 26. The
         * array must hold at least twenty-seven entries or an index lookup here throws.
         */
        private void openDetailActivity(String[] complaintData){
            Intent intent = new Intent(UserStatusActivity.this, UserStatusDetailsActivity.class);
            intent.putExtra("ID", complaintData[0]);
            intent.putExtra("USER", complaintData[1]);
            intent.putExtra("REFID", complaintData[2]);
            intent.putExtra("DEPTNAME", complaintData[3]);
            intent.putExtra("EMAIL", complaintData[4]);
            intent.putExtra("GENDER", complaintData[5]);
            intent.putExtra("TIME", complaintData[6]);
            intent.putExtra("FORMTYPE", complaintData[7]);
            intent.putExtra("IMAGE", complaintData[8]);
            intent.putExtra("PHONE", complaintData[9]);
            intent.putExtra("NAME", complaintData[10]);
            intent.putExtra("ADDRESS", complaintData[11]);
            intent.putExtra("REASON", complaintData[12]);
            intent.putExtra("CATEGORY", complaintData[13]);
            intent.putExtra("DISTRICT", complaintData[14]);
            intent.putExtra("TEHSIL", complaintData[15]);
            intent.putExtra("VILLAGE", complaintData[16]);
            intent.putExtra("REPLY", complaintData[17]);
            intent.putExtra("STATUS", complaintData[18]);
            intent.putExtra("LATITUDE", complaintData[19]);
            intent.putExtra("LONGITUDE", complaintData[20]);
            intent.putExtra("DATE", complaintData[21]);
            intent.putExtra("UPDATEDATE", complaintData[22]);
            intent.putExtra("REPLAYTIME", complaintData[23]);
            intent.putExtra("REPLAYLATITUDE", complaintData[24]);
            intent.putExtra("REPLAYLONGITUDE", complaintData[25]);
            intent.putExtra("REPLAYIMAGE", complaintData[26]);

            startActivity(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_status);

        // This local bar is shown before the request and captured by both callback paths, which
        // hide it whatever the outcome.
        ProgressBar progressBar = findViewById(R.id.myProgressBar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);


        // Relies on a stored user being present; the phone number is the only value sent to the
        // server to select complaints.
        String phoneNumber = SharedPrefManager.getInstance(this).getUser().getPhone();

        // The Retrofit instance is shared and built lazily, while the service proxy is created
        // each time this screen opens.
        ComplaintAPIService service = ComplaintRetrofitClientInstance.getComplaintRetrofitInstance().create(ComplaintAPIService.class);
        Call<List<Complaint>> call = service.getComplaints(phoneNumber);


        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so views can be changed directly in them.
        call.enqueue(new Callback<List<Complaint>>() {
            @Override
            public void onResponse(Call<List<Complaint>> call, Response<List<Complaint>> response) {

                progressBar.setVisibility(View.GONE);
                // Only a 2xx status reaches populateListView; any other status gives a toast and
                // leaves the list and no-data views as the layout declared them.
                if (response.isSuccessful()) {
                    populateListView(response.body());
                } else {
                    Toast.makeText(UserStatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<List<Complaint>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UserStatusActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Gson fills these fields from the JSON keys named in SerializedName. The key Ref_id is
     * capitalised and must match the server's spelling exactly.
     */
    class Complaint{
        @SerializedName("id")
        private  int id;

        @SerializedName("username")
        private String username;

        @SerializedName("Ref_id")
        private String Ref_id;

        @SerializedName("department_name")
        private String department_name;

        @SerializedName("email")
        private String email;

        @SerializedName("gender")
        private String gender;

        @SerializedName("time")
        private String time;

        @SerializedName("form_type")
        private String form_type;

        @SerializedName("image")
        private String image;

        @SerializedName("phone")
        private String phone;

        @SerializedName("name")
        private String name;

        @SerializedName("address")
        private String address;

        @SerializedName("reason")
        private String reason;

        @SerializedName("issue_category")
        private String issue_category;

        @SerializedName("district")
        private String district;

        @SerializedName("tehsil")
        private String tehsil;

        @SerializedName("village")
        private String village;

        @SerializedName("reason_reply")
        private String reason_reply;

        @SerializedName("status")
        private String status;

        @SerializedName("latitude")
        private String latitude;

        @SerializedName("longitude")
        private String longitude;

        @SerializedName("date")
        private String date;

        @SerializedName("update_date")
        private String update_date;

        @SerializedName("reply_time")
        private String reply_time;

        @SerializedName("reply_latitude")
        private String reply_latitude;

        @SerializedName("reply_longitude")
        private String reply_longitude;

        @SerializedName("reply_image")
        private String reply_image;




        /**
         * Takes every field in the same order as the detail array; Gson decoding does not go
         * through this constructor.
         */
        public Complaint(int id, String username, String ref_id, String department_name, String email, String gender, String time, String form_type, String image, String phone, String name, String address, String reason, String issue_category, String district, String tehsil, String village, String reason_reply, String status, String latitude, String longitude, String date, String update_date, String reply_time, String reply_latitude, String reply_longitude, String reply_image) {
            this.id = id;
            this.username = username;
            Ref_id = ref_id;
            this.department_name = department_name;
            this.email = email;
            this.gender = gender;
            this.time = time;
            this.form_type = form_type;
            this.image = image;
            this.phone = phone;
            this.name = name;
            this.address = address;
            this.reason = reason;
            this.issue_category = issue_category;
            this.district = district;
            this.tehsil = tehsil;
            this.village = village;
            this.reason_reply = reason_reply;
            this.status = status;
            this.latitude = latitude;
            this.longitude = longitude;
            this.date = date;
            this.update_date = update_date;
            this.reply_time = reply_time;
            this.reply_latitude = reply_latitude;
            this.reply_longitude = reply_longitude;
            this.reply_image = reply_image;
        }

        public int getId() {
            return id;
        }


        public String getUsername() {
            return username;
        }

        public String getRef_id() {
            return Ref_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getTime() {
            return time;
        }

        public String getForm_type() {
            return form_type;
        }

        public String getImage() {
            return image;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getReason() {
            return reason;
        }

        public String getIssue_category() {
            return issue_category;
        }

        public String getDistrict() {
            return district;
        }

        public String getTehsil() {
            return tehsil;
        }

        public String getVillage() {
            return village;
        }

        public String getReason_reply() {
            return reason_reply;
        }

        public String getStatus() {
            return status;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDate() {
            return date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getReply_time() {
            return reply_time;
        }

        public String getReply_latitude() {
            return reply_latitude;
        }

        public String getReply_longitude() {
            return reply_longitude;
        }

        public String getReply_image() {
            return reply_image;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRef_id(String ref_id) {
            Ref_id = ref_id;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setForm_type(String form_type) {
            this.form_type = form_type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setIssue_category(String issue_category) {
            this.issue_category = issue_category;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setTehsil(String tehsil) {
            this.tehsil = tehsil;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public void setReason_reply(String reason_reply) {
            this.reason_reply = reason_reply;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReply_latitude(String reply_latitude) {
            this.reply_latitude = reply_latitude;
        }

        public void setReply_longitude(String reply_longitude) {
            this.reply_longitude = reply_longitude;
        }

        public void setReply_image(String reply_image) {
            this.reply_image = reply_image;
        }
    }
    /**
     * Caches one Retrofit instance in a static field; it is created on the first call and reused
     * on later visits to the screen, so the base URL is read only at that first build.
     */
    static class ComplaintRetrofitClientInstance {

        private static Retrofit retrofit;



        public static Retrofit getComplaintRetrofitInstance() {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(ADMIN_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            return retrofit;
        }
    }

    /**
     * A form-encoded POST: the phone argument is sent as the field phone, and Gson decodes the
     * reply into a list of Complaint objects.
     */
    interface ComplaintAPIService {
        @FormUrlEncoded
        @POST("userstatusapiwithuser.php")
        Call<List<Complaint>> getComplaints(@Field("phone") String phone);
    }
}
