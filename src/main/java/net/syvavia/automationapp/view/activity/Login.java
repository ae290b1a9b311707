/*
 * Drives sign-in to an automation server: a version gate runs first, then either a stored-ticket
 * login or a username/password sign-in, and finally a fetch of the user's positions before Main
 * opens. onCreate loads the saved server address into Globals and starts checkVersion.
 * checkVersion fetches MobileConfig.json from the chosen server. When the version passes, or the
 * user skips the warning, it sets versionCheck and calls AutoLogin or LoginStart, depending on
 * LoginType. Both of those end in getUserPosts, which fills the Globals user list and calls
 * moveToMainActivity. The fields versionCheck, LoginType and MobileConfigNotFound are shared
 * between these callbacks, and each network step updates the server addresses in Globals before
 * rebuilding Retrofit through the inherited setupRetrofit.
 */
package net.syvavia.automationapp.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FaraService;
import net.syvavia.automationapp.core.ServerResponse;
import net.syvavia.automationapp.core.SignInRequest;
import net.syvavia.automationapp.core.SignInResult;
import net.syvavia.automationapp.core.UserPostRequest;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.Version;
import net.syvavia.automationapp.view.app;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity holding the login form. Every request here goes through the service field and
 * setupRetrofit inherited from JSONActivity.
 */
public class Login extends JSONActivity {

    private static final String TAG = "Login";
    private TextView txtLoginHelp;
    private TextView txtLoginCompanyName;
    private RelativeLayout activityMain;
    private RealtimeBlurView blurView;
    TextView versionText;
    Button loginBtn;
    /**
     * Gate for LoginStart. It is set true only once MobileConfig.json passed the version check or
     * the user chose to continue past the warning. A button click resets it, so each click checks
     * again.
     */
    private Boolean versionCheck = false;
    /**
     * Either "auto" or "click". It picks where checkVersion reads the server address (Globals or
     * the link field) and whether AutoLogin or LoginStart follows a passed check. It starts as
     * auto and becomes click after a malformed stored address or any manual login attempt.
     */
    private String LoginType = "auto";
    /**
     * True while MobileConfig.json could not be read; ShowVersionDialog then leaves out the button
     * that lets the user continue anyway.
     */
    private Boolean MobileConfigNotFound = true;
    private TextView txtLoginVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(inflate);
        // capturing controls
        activityMain = (RelativeLayout) findViewById(R.id.activity_main);
        txtLoginHelp = (TextView) findViewById(R.id.txt_login_help);
        txtLoginCompanyName = (TextView) findViewById(R.id.txt_login_companyName);
        blurView = (RealtimeBlurView) findViewById(R.id.vw_login_blur);

        SharedPreferences settings = getSharedPreferences("automation", 0);
        // Intro opens on top of this activity only while the firstRun flag is absent or true; the
        // flag is cleared right after, so later launches skip it. startActivity does not stop
        // onCreate, so the form below is still set up.
        if (settings.getBoolean("firstRun", true)) startActivity(new Intent(this, Intro.class));
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstRun", false);
        editor.apply();

        //VERSION
        versionText = (TextView) findViewById(R.id.txt_login_version);
        // Converts the digits of the layout's version label with Utilities.numbersToPersian before
        // showing it.
        String versionText1 = Utilities.numbersToPersian(versionText.getText().toString());
        versionText.setText(versionText1);
        // text configuration
        getEdtLoginUserName().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        getEdtLoginAutomationLink().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Each field gets its own watcher, so its direction flips between right-to-left when empty
        // and left-to-right once text is typed.
        getEdtLoginUserName().addTextChangedListener(new RtlEditTextWatcher(getEdtLoginUserName()));
        getEdtLoginPassword().addTextChangedListener(new RtlEditTextWatcher(getEdtLoginPassword()));
        getEdtLoginAutomationLink().addTextChangedListener(new RtlEditTextWatcher(getEdtLoginAutomationLink()));
        //Locate ServerAddress
        Globals.getInstance().setServerAddress(
                Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.SERVER_ADDRESS));

        String serverAddress = Globals.getInstance().getServerAddress();
        String serverApiAddress = serverAddress + "/Services/mobileservice2.svc/";
        Globals.getInstance().setServerApiAddress(serverApiAddress);
        getEdtLoginAutomationLink().setText(serverAddress);

        // locating last userName/password
        String userName = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.USER_NAME);
        String password = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.PASSWORD);
        // Prefills the last saved credentials, using an empty string when nothing is stored.
        getEdtLoginUserName().setText(Utilities.isNullOrEmpty(userName) ? "" : userName);
        getEdtLoginPassword().setText(Utilities.isNullOrEmpty(password) ? "" : password);

        loginBtn = (Button) findViewById(R.id.btn_login_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting versionCheck makes LoginStart run checkVersion first against whatever
                // address is typed now. Only the version callback calls LoginStart again to
                // actually sign in.
                versionCheck = false;
                LoginStart();
            }
        });

        setViewFonts();

        app.l("xxx " + Globals.getInstance().getServerApiAddress());

        // If the stored API address does not parse as a URL, the automatic path is dropped and
        // checkVersion reads the address from the link field instead.
        try {
            new URL(Globals.getInstance().getServerApiAddress());
        } catch (MalformedURLException e) {
            LoginType = "click";
            app.l("changing LoginType to click");
        }

        app.l("xxx " + LoginType);

        // Starts the version gate; on success it leads to AutoLogin while LoginType is still auto.
        checkVersion();
    }

    /**
     * Manual sign-in, run in two passes. The first pass, with versionCheck false, only switches to
     * click mode and starts checkVersion. checkVersion's success callback then calls back here
     * with versionCheck true, and this second pass posts the SignIn request. On success it stores
     * the ticket and credentials and moves on to getUserPosts.
     */
    private void LoginStart() {

        if (!versionCheck) {
            LoginType = "click";
            checkVersion();
            return;
        }

        final String prefUName = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.USER_NAME);
        Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.PASSWORD);
        // Clears users left from an earlier attempt, since getUserPosts only appends to this list.
        if (Globals.getInstance().getUsers() != null) {
            Globals.getInstance().getUsers().clear();
        }

        final String serverPrompt = getEdtLoginAutomationLink().getText().toString().replace(" ", "");
        // link validation
        if (Utilities.isNullOrEmpty(serverPrompt) || !serverPrompt.startsWith("http")) {
            app.t(app.ToastType.ERROR, "آدرس سرور نامعتبر است");
            return;
        }

        // This non-cancelable dialog stays up until a callback dismisses it. On success it is
        // handed to getUserPosts, which dismisses it there.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("در حال برقراری ارتباط");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
        // Turns the dialog's content right-to-left when that view is found.
        View view = (View) pd.findViewById(android.R.id.content);
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        final String finalServerAddress = serverPrompt + "/Services/mobileservice2.svc/";
        // The API address is rebuilt from the typed address and Retrofit is set up again, so the
        // request below goes to that server.
        Globals.getInstance().setServerApiAddress(finalServerAddress);
        setupRetrofit();
        final String userName = getEdtLoginUserName().getText().toString();
        final String pass = getEdtLoginPassword().getText().toString();

        // Call the service
        service.SendRequest(FaraService.REQUEST.SignIn.toString(),
                new SignInRequest("00000000-0000-0000-0000-000000000000", userName, pass)
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                app.l("xxx" + response.body());
                // Parse the response
                Gson gson = new GsonBuilder().create();
                // When Retrofit gives no body, as for a non-2xx reply, Gson returns null here and
                // the else branch below reports the HTTP status code.
                ServerResponse<SignInResult> serverResponse = gson.fromJson(response.body(), new TypeToken<ServerResponse<SignInResult>>() {
                }.getType());

                // 1. Check null response
                if (serverResponse != null) {

                    // 2. Check error status
                    if (serverResponse.Error) {
                        app.t(app.ToastType.ERROR, serverResponse.getErrorMessage());
                        pd.dismiss();
                    } else {
                        // The ticket is stored only after Utilities.encryptText, under
                        // USER_TICKET; AutoLogin later reads it back through
                        // Utilities.decryptText.
                        String ticket = serverResponse.Result.Ticket;
                        String resultUserName = serverResponse.Result.Username;
                        String encTicket = Utilities.encryptText(ticket);
                        Utilities.addToPreferences(Login.this, Globals.Constants.PreferencesTypes.USER_TICKET, encTicket);
                        AsyncResponseListener.isLoggedOut = false;
                        // if new user is logged in don't get cache of previous user and setup again
                        String pUname = Utilities.readFromPreferences(Login.this, Globals.Constants.PreferencesTypes.USER_NAME);
                        if (pUname != null) {
                            // prev and new user are not same
                            if (!resultUserName.equals(pUname)) {
                                Utilities.clearCache(Login.this);
                            }
                        }
                        Utilities.addToPreferences(Login.this, Globals.Constants.PreferencesTypes.USER_NAME, resultUserName);
                        Utilities.addToPreferences(Login.this, Globals.Constants.PreferencesTypes.PASSWORD, Utilities.encryptText(pass));
                        // Both reads here must happen before the writes below. prefUName was read
                        // at the start of the method, and SERVER_ADDRESS still holds the old
                        // address until the next statement. The cache is therefore cleared when
                        // the server changed or the user differs ignoring case.
                        if (!(serverPrompt.equals(Utilities.readFromPreferences(Login.this,
                                Globals.Constants.PreferencesTypes.SERVER_ADDRESS))) || !(prefUName.equalsIgnoreCase(resultUserName))) {
                            Utilities.clearCache(Login.this);
                        }
                        Utilities.addToPreferences(Login.this, Globals.Constants.PreferencesTypes.SERVER_ADDRESS, serverPrompt);
                        Globals.getInstance().setServerAddress(serverPrompt);
                        // Passes the typed user name, not the one the server returned, to the
                        // position request.
                        getUserPosts(ticket, userName, pd);
                    }

                } else {
                    app.t(app.ToastType.ERROR, "خطا در ارتباط با سرور " + Utilities.numbersToPersian(response.code() + ""));
                    Log.e(TAG, "onResponse: " + response.toString());
                    if (pd.isShowing()) pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Handle failure
                // 1. if the exception was related to networking
                // 2. if the exception was related to conversion process
                Log.e(TAG, "onFailure: ", t);
                app.t(app.ToastType.ERROR, "خطا در ارتباط. مجدداً تلاش کنید");
                if (pd.isShowing()) pd.dismiss();
            }
        });
    }

    /**
     * Signs in without the form, using the ticket and user name saved by an earlier LoginStart.
     * When either is missing it returns quietly and leaves the form for a manual login. Otherwise
     * it blurs the screen, shows a progress dialog and calls getUserPosts.
     */
    private void AutoLogin() {
        String serverAddress = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.SERVER_ADDRESS);
        app.l("AutoLogin : " + serverAddress);
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.USER_TICKET));
        final String username = Utilities.readFromPreferences(this, Globals.Constants.PreferencesTypes.USER_NAME);
        app.l("ticket : " + ticket);
        app.l("username : " + username);

        if (Utilities.isNullOrEmpty(ticket) || Utilities.isNullOrEmpty(username)) {
            app.l("null ");
            return;
        }

        blurView.setVisibility(View.VISIBLE);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("در حال احراز هویت ...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
        View view = (View) pd.findViewById(android.R.id.content);
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // A Handler with no looper argument binds to the main thread here, so getUserPosts is
        // called on it about 1000 ms later while the blur and dialog stay shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserPosts(ticket, username, pd);
            }
        }, 1000);
    }

    /**
     * Requests the user's positions with the ticket, sorts them, copies them into the Globals user
     * list and opens Main. Every branch hides the blur view and dismisses the dialog it was given.
     */
    private void getUserPosts(String ticket, final String userName, final ProgressDialog pd) {
        // Call the service
        service.SendRequest(FaraService.REQUEST.GetUserEmployeePosition.toString(),
                new UserPostRequest(ticket, userName)).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Parse the response
                Gson gson = new GsonBuilder().create();
                ServerResponse<ArrayList<User>> serverResponse = gson.fromJson(response.body(),
                        new TypeToken<ServerResponse<ArrayList<User>>>() {
                        }.getType());

                // 1. Check null response
                if (serverResponse != null) {

                    // 2. Check error status
                    if (!serverResponse.Error) {

                        // Sort users: default post first, then by user name
                        if (serverResponse.Result != null) {
                            // Positions flagged isDefault come first and the rest follow by user
                            // name. For example, (b, not default), (z, default), (a, not default)
                            // sorts to z, a, b. Two default entries also fall through to the name
                            // comparison.
                            Collections.sort(serverResponse.Result, new Comparator<User>() {
                                @Override
                                public int compare(User one, User other) {
                                    if (one.isDefault && !other.isDefault) {
                                        return -1;
                                    }
                                    if (other.isDefault && !one.isDefault) {
                                        return 1;
                                    }
                                    return one.getUserName().compareTo(other.getUserName());
                                }
                            });
                        }

                        if (serverResponse.Result != null) {
                            for (User user : serverResponse.Result) {
                                Globals.getInstance().addUser(user);
                            }

                            // Main is started before the dialog is dismissed; finish only requests
                            // the close, so the statements after it still run.
                            moveToMainActivity();
                            // Overwrites the USER_NAME preference with the name passed in.
                            Utilities.addToPreferences(Login.this, Globals.Constants.PreferencesTypes.USER_NAME, userName);
                            blurView.setVisibility(View.GONE);
                            if (pd.isShowing()) pd.dismiss();
                        } else {
                            blurView.setVisibility(View.GONE);
                            if (pd.isShowing()) pd.dismiss();
                            app.t(app.ToastType.ERROR, "خطا در دریافت اطلاعات کاربر");
                        }

                    } else {
                        // Error text containing both "invalid" and "ticket" (case-sensitive) gets
                        // a message asking the user to sign in again. Any other error shows a
                        // generic message with the server's ErrorCode.
                        if (serverResponse.ErrorMessage.contains("invalid") && serverResponse.ErrorMessage.contains("ticket")) {
                            app.t(app.ToastType.ERROR, "نقص در اطلاعات کاربری.\nمجدداً وارد شوید");
                        } else {

                            Log.e("getUserPosts", "onResponse: " + serverResponse.getError());
                            app.t(app.ToastType.ERROR,
                                    String.format(Locale.getDefault(), "%s\n%s"
                                            , "خطا در دریافت اطلاعات کاربر"
                                            , serverResponse.ErrorCode));
                        }
                        blurView.setVisibility(View.GONE);
                        if (pd.isShowing()) pd.dismiss();
                    }

                } else {
                    app.t(app.ToastType.ERROR, "خطا در دریافت اطلاعات کاربر " + Utilities.numbersToPersian(response.code() + ""));
                    Log.e(TAG, "onResponse: GetUserEmployeePosition null response");
                    blurView.setVisibility(View.GONE);
                    if (pd.isShowing()) pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Handle failure
                // 1. if the exception was related to networking
                // 2. if the exception was related to conversion process
                Log.e(TAG, "onFailureUserPosts: ", t);
                app.t(app.ToastType.ERROR, "خطا در ارتباط. مجدداً تلاش کنید");
                blurView.setVisibility(View.GONE);
                if (pd.isShowing()) pd.dismiss();
            }
        });
    }

    private void moveToMainActivity() {
        Intent intent = new Intent(Login.this, Main.class);
        // CLEAR_TOP with NEW_TASK, plus the finish call below, removes this activity, so pressing
        // back in Main does not return to the form.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private EditText getEdtLoginUserName() {
        return (EditText) findViewById(R.id.edt_login_userName);
    }

    private EditText getEdtLoginPassword() {
        return (EditText) findViewById(R.id.edt_login_password);
    }

    private EditText getEdtLoginAutomationLink() {
        return (EditText) findViewById(R.id.edt_login_automationLink);
    }

    private View getViewLoginSeparator() {
        return findViewById(R.id.view_login_separator);
    }

    /**
     * Version gate run before any login. In auto mode it uses the address already in Globals; in
     * click mode it reads the link field with spaces removed and returns with no message if that
     * is empty. A malformed address gets an error toast. Otherwise Globals and Retrofit are
     * pointed at the address and MobileConfig.json is fetched from its root.
     */
    private void checkVersion() {
        app.l("FFF checkVersion");

        final String serverAddress;

        if (LoginType.equals("auto"))
            serverAddress = Globals.getInstance().getServerAddress();
        else {
            serverAddress = getEdtLoginAutomationLink().getText().toString().replace(" ", "");
            if (serverAddress.equals(""))
                return;
        }

        // 1. validate url address
        try {
            new URL(serverAddress);
        } catch (MalformedURLException e) {
            app.t(app.ToastType.ERROR, "آدرس سرور نا معتبر است");
            return;
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("در حال برقراری ارتباط");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // update server address
        Globals.getInstance().setServerAddress(serverAddress);
        Globals.getInstance().setServerApiAddress(serverAddress + "/Services/mobileservice2.svc/");
        setupRetrofit();
        app.l("FFF " + serverAddress + "/MobileConfig.json");
        // 2. check request response
        service.checkVersion(serverAddress + "/MobileConfig.json").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Dismisses first, since each branch below may open another dialog or start a
                // login that shows its own.
                pd.dismiss();
                // A non-2xx reply marks the config as missing, so the warning dialog offers only
                // the support call, and versionCheck stays as it was.
                if (!response.isSuccessful()) {
                    MobileConfigNotFound = true;
                    ShowVersionDialog("برنامه قادر به خواندن تنظیمات موبایل نمی باشد");
                    return;
                }

                // 3. validate the server version

                String serverVersion = "";
                String appVersion = "";
                // The minimum version to compare against comes from Globals.getServerVersion, not
                // from the downloaded file.
                appVersion = Globals.getInstance().getServerVersion();
                MobileConfigNotFound = false;

                // When the body lacks a version key or is not a JSON object, the exception is only
                // printed and serverVersion keeps its initial value, so the comparison below still
                // runs.
                try {
                    JSONObject jsonObj = new JSONObject(response.body().toString());
                    serverVersion = jsonObj.getString("version");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                app.l("appVersion : " + appVersion + " --- serverVersion: " + serverVersion);

                // When Version reports the server's version as lower than the minimum, a warning
                // with a skip button is shown and the gate stays closed. Otherwise the gate opens
                // and the login matching LoginType runs.
                if (new Version(serverVersion).isLowerThan(appVersion)) {
                    String msg;
                    msg = "حداقل نسخه اتوماسیون جهت استفاده از اپلیکیشن " + appVersion
                            + " است " +
                            "درحالی که نسخه اتوماسیون شما " + serverVersion
                            + " می باشد\n" +
                            "به روز نبودن نسخه اتوماسیون ممکن است باعث اختلال در عملکرد اپلیکیشن شود.\n" +
                            "برای بروزرسانی نسخه اتوماسیون با پشتیبانی تماس بگیرید.";

                    ShowVersionDialog(msg);
                    versionCheck = false;
                } else {
                    versionCheck = true;
                    if (LoginType.equals("auto"))
                        AutoLogin();
                    else
                        LoginStart();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network or conversion failure closes the gate and marks the config as missing.
                // The toast differs depending on whether app.isConnect reports a connection.
                versionCheck = false;
                MobileConfigNotFound = true;
                pd.dismiss();
                if (app.isConnect())
                    app.t(app.ToastType.ERROR, "خطا در ارتباط با سرور");
                else
                    app.t(app.ToastType.WARNING, "لطفا به اینترنت متصل شوید");
                Log.e(TAG, "FFF onFailure: ", t);
            }
        });
    }

    /**
     * Shows msg with a button that opens the dialer at the support number.
     */
    private void ShowVersionDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("تماس با پشتیبانی", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:02100000000"));
                startActivity(intent);
            }
        });
        // The continue button exists only when MobileConfig.json was read. It opens the gate and
        // runs the login for the current LoginType, just as a passed check would.
        if (!MobileConfigNotFound) {
            builder.setNegativeButton("بیخیال، ورود به برنامه", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    versionCheck = true;
                    if (LoginType.equals("auto"))
                        AutoLogin();
                    else
                        LoginStart();
                }
            });
        }
        builder.show();
    }

    /**
     * Flips its field's direction with the content: left-to-right and left-aligned while it holds
     * text, right-to-left and right-aligned when empty.
     */
    private class RtlEditTextWatcher implements TextWatcher {
        EditText text;

        private RtlEditTextWatcher(EditText text) {
            this.text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (text == null)
                return;
            if (s.length() > 0) {
                text.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                text.setTextDirection(View.TEXT_DIRECTION_LTR);
                text.setGravity(Gravity.LEFT);
            } else {
                text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                text.setTextDirection(View.TEXT_DIRECTION_RTL);
                text.setGravity(Gravity.RIGHT);
            }
        }
    }

}
