/*
 * Robolectric tests that drive the app's screens against a local MockWebServer and check what the
 * screens send, store, show and start. A static block starts the server once for the class. Each
 * test puts canned replies into answers, acts on views, and then reads the recorded requests,
 * toasts, started intents or view text. Network callbacks arrive on the main looper, so any check
 * that follows a request goes through waitFor, which alternately advances that looper and sleeps
 * until the condition holds.
 */
package com.cydarix.anseva311;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // The portal as the app sees it: answers by path, drops the connection on any other, and keeps each path's last request body
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Both maps are concurrent because the dispatcher writes them on the server's threads while
     * the tests read and clear them on the test thread.
     */
    static final Map<String, String> requests = new ConcurrentHashMap<>();

    static {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recording happens before the answer lookup, so requests that get no answer, such
                // as image fetches, still appear in requests.
                requests.put(request.getPath(), request.getBody().readUtf8());
                String answer = answers.get(request.getPath());
                // Dropping the connection makes the app's HTTP call fail, which drives the screens
                // down their failure path instead of their bad-reply path.
                return answer == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : new MockResponse().setBody(answer);
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            // If the server cannot start, the class fails to load, and every test in the class
            // fails with it.
            throw new ExceptionInInitializerError(e);
        }
        // The server's root URL is published through this system property in the static block, so
        // it is set before any test creates a screen.
        System.setProperty("civicportal.url", server.url("/").toString());
    }

    static final String COMPLAINT = "{\"id\":7,\"Ref_id\":\"R-7\",\"department_name\":\"Roads\","
            + "\"issue_category\":\"Pothole\",\"date\":\"2026-12-01\",\"status\":\"Open\",\"image\":\"pothole.png\"}";

    @Before
    public void setUp() {
        // Both maps are static, so clearing them keeps one test's replies and recorded bodies out
        // of the next test.
        answers.clear();
        requests.clear();
        // Picasso's content provider is set up by hand for each test, before any screen that loads
        // images is created.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Polls up to 250 times. Each round runs main-looper work due within the next 20 ms, then
     * sleeps 20 ms of real time so the server and HTTP threads can progress. That gives about 5
     * seconds before the final assert fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks at the next started intent, while get removes it and returns it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Collects the text of every TextView under a view, depth-first, each followed by a bar. Other
     * leaf views add nothing, so a row holding TextViews A and B inside a nested layout gives
     * A|B|.
     */
    static String texts(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) row).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void signUpPostsPhoneStoresUserAndOpensOtpScreen() throws Exception {
        answers.put("/Api.php?apicall=otpsignup", "{\"error\":false,\"otp\":\"4821\"}");
        Activity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.etPhone)).setText("9876543210");
        activity.findViewById(R.id.buttonRegister).performClick();

        Intent next = waitForStart(activity);
        assertEquals(OtpValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4821", next.getStringExtra("Intent-otp"));
        // This is the exact form-encoded body the dispatcher recorded for the sign-up path.
        assertEquals("phone=9876543210", requests.get("/Api.php?apicall=otpsignup"));
        // A fresh SharedPrefManager reads the same preferences file, so this shows that the phone
        // was stored.
        assertEquals("9876543210", SharedPrefManager.getInstance(activity).getUser().getPhone());
    }

    @Test
    public void signUpRejectsEmptyPhoneAndShowsServerErrorsAndFailures() throws Exception {
        Activity activity = Robolectric.setupActivity(RegisterActivity.class);
        EditText etPhone = activity.findViewById(R.id.etPhone);
        activity.findViewById(R.id.buttonRegister).performClick();
        // The empty check returns before any request is made, so idling the looper is enough here,
        // and requests stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Please enter phone number", String.valueOf(etPhone.getError()));
        assertTrue(requests.isEmpty());

        answers.put("/Api.php?apicall=otpsignup", "{\"error\":true,\"message\":\"Phone already registered\"}");
        etPhone.setText("9876543210");
        activity.findViewById(R.id.buttonRegister).performClick();
        // When the reply has error set to true, the toast shows the server's own message.
        waitForToast("Phone already registered");

        // With no answer for the path, the server drops the connection, so the same click now ends
        // in the generic failure toast.
        answers.remove("/Api.php?apicall=otpsignup");
        activity.findViewById(R.id.buttonRegister).performClick();
        waitForToast("Something went wrong please try again later");
        // None of the three clicks may have opened another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otpIsCheckedAgainstTheOneHandedOver() throws Exception {
        // The OTP screen is built directly with the extra that sign-up would pass, so no network
        // call is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpValidationActivity.class).putExtra("Intent-otp", "4821");
        Activity activity = Robolectric.buildActivity(OtpValidationActivity.class, intent).setup().get();
        EditText etOtp = activity.findViewById(R.id.etOtp);
        View button = activity.findViewById(R.id.buttonOtpRegister);

        // An empty field, a wrong code and the right code are tried in turn on one screen; only
        // the last may start the dashboard.
        button.performClick();
        assertEquals("Please enter OTP", String.valueOf(etOtp.getError()));
        etOtp.setText("1234");
        button.performClick();
        assertEquals("invalid OTP", String.valueOf(etOtp.getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        etOtp.setText("4821");
        button.performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardOpensBothStatusScreens() {
        Activity activity = Robolectric.setupActivity(DashboardActivity.class);
        activity.findViewById(R.id.buttonStatus).performClick();
        // getNextStartedActivity removes what it returns, so each assert sees only the start
        // caused by the click just before it.
        assertEquals(StatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.buttonUserStatus).performClick();
        assertEquals(UserStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusListShowsComplaintsWithTheirImages() throws Exception {
        // an image of its own, as Picasso joins a load of the same URL that another screen still runs
        answers.put("/statusapi.php", "{\"status\":\"true\",\"data\":[" + COMPLAINT.replace("pothole", "road") + "]}");
        Activity activity = Robolectric.setupActivity(StatusActivity.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // The image path has no answer, so only the fact that it was requested is checked, not
        // that the image was shown.
        waitFor(() -> recycler.getChildCount() == 1 && requests.containsKey("/upload/road.png"));
        assertEquals("Pothole|2026-12-01|Open|", texts(recycler.getChildAt(0)));
        assertEquals(View.GONE, activity.findViewById(R.id.indeterminateBar).getVisibility());
    }

    @Test
    public void statusListShowsTheServersMessageWhenThereIsNothingAndAToastForAFailedCall() throws Exception {
        answers.put("/statusapi.php", "{\"status\":\"false\",\"message\":\"No complaints yet\"}");
        Robolectric.setupActivity(StatusActivity.class);
        waitForToast("No complaints yet");

        // With no answers, the second screen's call fails on the dropped connection, and its
        // progress bar must still end hidden.
        answers.clear();
        Activity activity = Robolectric.setupActivity(StatusActivity.class);
        waitForToast("Something went wrong please try again later");
        assertEquals(View.GONE, activity.findViewById(R.id.indeterminateBar).getVisibility());
    }

    /**
     * The phone is stored first, because the screen posts the stored phone. The wait then ends
     * when the progress bar is gone, which marks the load as finished whether it worked or not.
     */
    static Activity openMyComplaints(String answer) throws InterruptedException {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(new User("9876543210"));
        answers.put("/userstatusapiwithuser.php", answer);
        Activity activity = Robolectric.setupActivity(UserStatusActivity.class);
        waitFor(() -> activity.findViewById(R.id.myProgressBar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void myComplaintsListsTheStoredPhonesComplaints() throws Exception {
        ViewGroup list = openMyComplaints("[" + COMPLAINT + "]").findViewById(R.id.mListView);
        assertEquals("phone=9876543210", requests.get("/userstatusapiwithuser.php"));
        waitFor(() -> list.getChildCount() == 1);
        // Unlike the status list row, this row also shows the department name.
        assertEquals("Pothole|Roads|2026-12-01|Open|", texts(list.getChildAt(0)));
    }

    @Test
    public void myComplaintsShowNoDataForAnEmptyListAndAToastForAFailedCall() throws Exception {
        Activity activity = openMyComplaints("[]");
        // An empty array shows the no-data text in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mListView).getVisibility());

        // Calling the helper again replaces the answer; a reply that cannot be parsed must end in
        // the failure toast.
        openMyComplaints("not json");
        waitForToast("Something went wrong please try again later");
    }

    @Test
    public void complaintRowOpensItsDetails() throws Exception {
        Activity activity = openMyComplaints("[" + COMPLAINT + "]");
        ViewGroup list = activity.findViewById(R.id.mListView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserStatusDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is built from the very intent the row click started, so its text
        // shows exactly what was handed over.
        String shown = texts(Robolectric.buildActivity(UserStatusDetailsActivity.class, details).setup().get().findViewById(R.id.tvDetails));
        // Matching with a newline on both sides checks whole KEY: value lines, and passing shown
        // as the message prints the full text if the assert fails.
        assertTrue(shown, shown.startsWith("ID: 7\n") && shown.contains("\nREFID: R-7\nDEPTNAME: Roads\n"));
        assertTrue(shown, shown.contains("\nCATEGORY: Pothole\n") && shown.contains("\nSTATUS: Open\n"));
    }
}
