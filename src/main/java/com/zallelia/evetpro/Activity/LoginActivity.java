/*
 * Runs the sign-in screen. On creation it fetches the company list, fills a clinic picker from it,
 * and restores the last saved clinic and credentials when a listed company matches them. A login
 * tap checks the fields and sends a login request through the same WebServiceRequest callback, and
 * the shared isLoginRequest flag tells getRequestFinished which of the two replies it holds. After
 * a login succeeds, the clinic (and the credentials, if asked) is saved, then a privacy chain
 * runs: auth, policy fetch, one policy screen per policy, and one approval post. Every branch of
 * requestFinished and requestFailed ends by opening MainActivity and finishing this screen.
 */
package com.zallelia.evetpro.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zallelia.evetpro.Entity.Company;
import com.zallelia.evetpro.Entity.privacy.applications.AppPoliciesRequest;
import com.zallelia.evetpro.Entity.privacy.applications.AppPoliciesResponse;
import com.zallelia.evetpro.Entity.privacy.approval.ApproveRequest;
import com.zallelia.evetpro.Entity.privacy.approval.ApproveResponse;
import com.zallelia.evetpro.Entity.privacy.authentication.AuthenticationRequest;
import com.zallelia.evetpro.Entity.privacy.authentication.AuthenticationResponse;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.GetPublicIP;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.Helper.api.WebServiceController;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.Utilty;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity implements WebServiceRequest.WebServiceRequestListener, WebServiceController.WebServiceControllerListener {

    WebServiceRequest webServiceRequest;
    /**
     * Set false by getCompanyList and true by btnLogin_Click, so getRequestFinished parses the
     * reply either as a company list or as a logged user.
     */
    private boolean isLoginRequest = false;

    /**
     * Positions line up with ClinicNameList and the picker options, so selectedClinicIndex indexes
     * both lists.
     */
    private ArrayList<Company> CompanyList;
    private ArrayList<String> ClinicNameList=new ArrayList<String>();

    SharedPreferences sharedPref;

    private OptionsPickerView pvOptions;
    private Button btnClinicName;
    EditText txtUsername, txtPassword;
    CheckBox cbRemember;
    /**
     * -1 means no clinic is chosen, and btnLogin_Click refuses to log in then; it is set by the
     * picker or restored by GetUserRegister.
     */
    private int selectedClinicIndex = -1;
    /**
     * Built by showAppPolicies for the policy on screen, then stamped with an approve date and
     * stored by privacyButtonClick.
     */
    private ApproveRequest currentApproveRequest;
    /**
     * Gathers one approval per policy the user steps through; sendApproval posts the whole list as
     * one JSON array.
     */
    private ArrayList<ApproveRequest> approveRequestArrayList = new ArrayList<>();
    /**
     * Filled by the GetPublicIP callback before the first policy is shown, so every ApproveRequest
     * carries it.
     */
    private String ipAddress;

    public JDATA jdata;
    AlertDialog.Builder builder;

    AuthenticationResponse authenticationResponse;
    AppPoliciesResponse appPoliciesResponse;

    Button privacyButton;
    CheckBox checkBox;
    WebView webView;
    ProgressBar progressBar;
    RelativeLayout privacyPolicyView;
    TextView permissionTextView;
    /**
     * Index into appPoliciesResponse data; it starts at the int default 0 and only
     * privacyButtonClick advances it.
     */
    private int currentPolicyIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        btnClinicName = findViewById(R.id.btnClinicName);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        cbRemember = findViewById(R.id.cbRemember);

        privacyButton = findViewById(R.id.privacyButton);
        checkBox = findViewById(R.id.checkbox);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        privacyPolicyView = findViewById(R.id.privacyPolicyView);
        permissionTextView = findViewById(R.id.permissionTextView);

        // Hides the keyboard now, and the soft input mode keeps it hidden when the window takes
        // focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txtUsername.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The clinic button only gets its click listener once this reply arrives, so the picker
        // cannot open on an empty list.
        getCompanyList();
    }

    /**
     * Clears the login flag before sending, and uses a fresh request whose jdata
     * getRequestFinished reads later.
     */
    private void getCompanyList() {
        isLoginRequest = false;
        webServiceRequest = new WebServiceRequest(this);
        webServiceRequest.setOnWebServiceRequestListener(this);
        webServiceRequest.GetCompanyList();
    }

    /**
     * setSelectOptions uses selectedClinicIndex as it is now, so GetUserRegister must run first to
     * preselect a restored clinic. On confirm, options1 is the position in CompanyList, and the
     * button shows that clinic name with a down-arrow character.
     */
    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = CompanyList.get(options1).getClinicName();
                selectedClinicIndex = options1;
                btnClinicName.setText(tx + " \u25BC");
            }
        }).setTitleText(getString(R.string.clinic_list))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .setContentTextSize(20)
                .setSelectOptions(selectedClinicIndex)  //default index
                .isCenterLabel(false)
                .build();

        pvOptions.setPicker(ClinicNameList);
    }

    private void setSelectedIndex() {
    }

    /**
     * Checks run in the order clinic, username, password; the first one that fails shows a toast
     * and returns without sending.
     */
    public void btnLogin_Click(View view) {
        String txtUser = txtUsername.getText().toString();
        String txtPass = txtPassword.getText().toString();

        isLoginRequest = true;

        if (selectedClinicIndex == -1) {
            Toast.makeText(this, getString(R.string.clinicname_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (txtUser == null || txtUser.isEmpty()) {
            Toast.makeText(this, getString(R.string.username_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (txtPass == null || txtPass.isEmpty()) {
            Toast.makeText(this, getString(R.string.password_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // The push token is read from the default preferences, falling back to an empty string
        // when none was stored.
        String pushToken = sharedPref.getString("pushtoken","");

        webServiceRequest = new WebServiceRequest(this);
        webServiceRequest.setOnWebServiceRequestListener(this);
        // The server address, database and company id all come from the chosen CompanyList entry.
        webServiceRequest.loginUser(CompanyList.get(selectedClinicIndex).getIPString(),
                CompanyList.get(selectedClinicIndex).getDBName(),
                CompanyList.get(selectedClinicIndex).getIDCompany(),
                txtUser, txtPass, pushToken);
    }

    @Override
    public void getRequestFinished() {
        // Reads the reply from the most recent webServiceRequest; both status checks below return
        // before any content is parsed.
        jdata = webServiceRequest.jdata;

        if (jdata.getStatus() == EnumList.Status.Failed.Value) {
            getRequestFailed(getString(R.string.user_pass_incorrect_message), getString(R.string.user_pass_incorrect));
            return;
        } else if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
            return;
        }

        String resultsuccess = jdata.getContent();
        if (!isLoginRequest) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Company>>() {
            }.getType();
            // The TypeToken gives Gson the generic List<Company> type, which a plain class literal
            // cannot express.
            CompanyList = gson.fromJson(resultsuccess, listType);

            for (Company company : CompanyList) {
                ClinicNameList.add(company.getClinicName());
            }

            // Restoring first sets selectedClinicIndex, which initOptionPicker then uses as the
            // picker's default.
            GetUserRegister();

            initOptionPicker();

            btnClinicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pvOptions.show();
                }
            });
        } else {
            Gson gson = new Gson();
            Type objType = new TypeToken<LoggedUser>() {
            }.getType();
            // Replaces the shared logged user; getAppPolicies, showAppPolicies and MainActivity
            // read its ids later.
            LoggedUser.setInstance(gson.fromJson(resultsuccess, objType));

            // Saves the clinic and fields as they are when the reply arrives, before the privacy
            // chain starts.
            SetUserRegister();

            getPrivacyAuth();
        }
    }

    /**
     * Shows a dialog whose OK button only closes it; this serves both the status errors above and
     * the request listener.
     */
    @Override
    public void getRequestFailed(String error_message, String error_title) {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(error_title);
        builder.setMessage(error_message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Restores the last login only when a saved DBName is non-empty and the saved IDCompany is
     * above 0. The first company matching the saved IP, DB name and id wins: for saved (a, b, 3)
     * against entries (a, b, 2) and (a, b, 3), resultIndex becomes 1. With no match, the index
     * stays -1, the button shows only the arrow, and the fields are set empty.
     */
    public void GetUserRegister() {
        String resultIP = sharedPref.getString("IPString", "");
        String resultDB = sharedPref.getString("DBName", "");
        int resultCompany = sharedPref.getInt("IDCompany", 0);

        int resultIndex = -1;
        int index = -1;
        String tx = "\u25BC";
        String resultUser = "";
        String resultPass = "";
        boolean resultRemember = false;
        if (!resultDB.equals("") && resultCompany > 0) {
            for (Company company : CompanyList) {
                // Incremented before the test so that it equals the position of the company being
                // checked.
                index++;
                if (company.getIPString().equals(resultIP))
                    if (company.getDBName().equals(resultDB))
                        if (company.getIDCompany() == resultCompany) {
                            resultIndex = index;
                            // The label comes from the saved ClinicName, not from the matched list
                            // entry.
                            tx = sharedPref.getString("ClinicName", "") + " \u25BC";
                            resultUser = sharedPref.getString("Username", "");
                            resultPass = sharedPref.getString("Password", "");
                            resultRemember = sharedPref.getBoolean("Remember", false);
                            break;
                        }
            }
        }

        selectedClinicIndex = resultIndex;
        btnClinicName.setText(tx);
        txtUsername.setText(resultUser);
        txtPassword.setText(resultPass);
        cbRemember.setChecked(resultRemember);
    }

    /**
     * Writes the keys GetUserRegister reads back, and relies on btnLogin_Click having ensured
     * selectedClinicIndex is not -1. Credentials are kept only while Remember is checked;
     * otherwise they are blanked, so the next restore leaves the fields empty.
     */
    public void SetUserRegister() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("SelectedClinicIndex", selectedClinicIndex);
        editor.putString("ClinicName", ClinicNameList.get(selectedClinicIndex));
        editor.putInt("IDCompany", CompanyList.get(selectedClinicIndex).getIDCompany());
        editor.putString("DBName", CompanyList.get(selectedClinicIndex).getDBName());
        editor.putString("IPString", CompanyList.get(selectedClinicIndex).getIPString());
        editor.putString("Code", CompanyList.get(selectedClinicIndex).getCode());

        if (cbRemember.isChecked()) {
            editor.putString("Username", txtUsername.getText().toString());
            editor.putString("Password", txtPassword.getText().toString());
            editor.putBoolean("Remember", cbRemember.isChecked());
        } else {
            editor.putString("Username", "");
            editor.putString("Password", "");
            editor.putBoolean("Remember", false);
        }

        // commit writes synchronously, so the values are stored before getAppPolicies reads
        // Username from the preferences.
        editor.commit();
    }

    @Override
    public void postRequestFinished() {

    }

    @Override
    public void postRequestFailed(String error_message, String error_title) {

    }

    /**
     * Posts to the UI thread so that any privacy callback can call it; finish keeps the back
     * button from returning to login.
     */
    private void startMainActivity() {
        this.runOnUiThread(new Runnable() {

            public void run() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Registers this activity on the shared controller and tags the request "Auth", a tag that
     * comes back as Id in requestFinished. The base address is read from the evetpro.privacy.url
     * system property, with a built-in default.
     */
    private void getPrivacyAuth() {
        progressBar.setVisibility(View.VISIBLE);
        WebServiceController webServiceController = WebServiceController.getInstance();
        webServiceController.setWebServiceControllerListener(this);
        String url = System.getProperty("evetpro.privacy.url", "https://privacy.clinicapi.example") + "/api/login/auth";
        AuthenticationRequest authenticationRequest = new AuthenticationRequest("YOUR_APPLICATION_ID");
        Gson gson = new Gson();
        String jsonInString = gson.toJson(authenticationRequest);
        webServiceController.sendWebRequest(url, jsonInString, "Auth", "POST");
    }

    /**
     * Needs authenticationResponse from the Auth step, because its token becomes the Bearer
     * header. The username comes from the saved preferences, so it is empty when Remember was
     * unchecked.
     */
    private void getAppPolicies() {
        WebServiceController webServiceController = WebServiceController.getInstance();
        webServiceController.setWebServiceControllerListener(this);
        String url = System.getProperty("evetpro.privacy.url", "https://privacy.clinicapi.example") + "/api/1/Policy/GetAppPolicies";

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String user = sharedPreferences.getString("Username", "");

        int idUser = LoggedUser.getInstance().getIDAccount();

        // A device language of "tr" sends "tr"; any other language, such as "de", sends "en".
        String language = (Locale.getDefault().getLanguage().equals("tr")) ? "tr" : "en";

        AppPoliciesRequest appPoliciesRequest = new AppPoliciesRequest(language, "1.4.7", sharedPref.getString("ClinicName", ""), idUser, user);
        Gson gson = new Gson();
        String jsonInString = gson.toJson(appPoliciesRequest);
        webServiceController.sendWebRequestWithHeader(url, jsonInString, "Contracts", "POST", "Authorization", "Bearer " + authenticationResponse.getData().getToken());

    }

    /**
     * Shows the overlay, loads the current policy's HTML into the WebView, and picks the accept or
     * read text by its approve flag. It also starts a new ApproveRequest stamped with the read
     * time; the approve time is added later, when the button is pressed.
     */
    private void showAppPolicies() {

        privacyPolicyView.setVisibility(View.VISIBLE);
        webView.loadData(appPoliciesResponse.getData().get(currentPolicyIndex).getContractContent(), "text/html; charset=utf-8", "UTF-8");
        int resourcesIndex = appPoliciesResponse.getData().get(currentPolicyIndex).isApproveFlag() ? R.string.accept_privacy_policy : R.string.read_privacy_policy;

        permissionTextView.setText(getString(resourcesIndex));

        currentApproveRequest = new ApproveRequest();
        currentApproveRequest.setReadDate(Utilty.getCurrentDateTimeString());
        currentApproveRequest.setIDContract(appPoliciesResponse.getData().get(currentPolicyIndex).getIdContract());
        currentApproveRequest.setUserIPAddress(ipAddress);
        currentApproveRequest.setIDUser(LoggedUser.getInstance().getIDAccount());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String user = sharedPreferences.getString("Username", "");
        currentApproveRequest.setUserName(user);
        currentApproveRequest.setCompanyCode(sharedPref.getString("ClinicName", ""));
    }

    /**
     * Posts every collected approval in one request tagged "Approval", with the same Bearer token.
     */
    private void sendApproval() {
        progressBar.setVisibility(View.VISIBLE);
        WebServiceController webServiceController = WebServiceController.getInstance();
        webServiceController.setWebServiceControllerListener(this);
        String url = System.getProperty("evetpro.privacy.url", "https://privacy.clinicapi.example") + "/api/1/Policy/ApproveAll";
        Gson gson = new Gson();
        String jsonInString = gson.toJson(approveRequestArrayList);
        webServiceController.sendWebRequestWithHeader(url, jsonInString, "Approval", "POST", "Authorization", "Bearer " + authenticationResponse.getData().getToken());
    }

    /**
     * The button is enabled and fully opaque only while the box is checked; otherwise it is
     * disabled at half opacity. privacyButtonClick also calls this to reset the button.
     */
    public void privacyCheckBoxClick(View view) {
        if (checkBox.isChecked()) {
            privacyButton.setAlpha(1.0f);
            privacyButton.setEnabled(true);
        } else {
            privacyButton.setAlpha(0.5f);
            privacyButton.setEnabled(false);
        }
    }

    /**
     * With 3 policies, presses at index 0 and 1 store an approval and move on; the press at index
     * 2 stores the third approval and sends all 3.
     */
    public void privacyButtonClick(View view) {
        if (currentPolicyIndex + 1 == appPoliciesResponse.getData().size()) {
            currentApproveRequest.setApproveDate(Utilty.getCurrentDateTimeString());
            approveRequestArrayList.add(currentApproveRequest);
            sendApproval();
        } else {
            // Unchecks the box and reapplies its effect, so the next policy must be checked again
            // before the button works.
            checkBox.setChecked(false);
            privacyCheckBoxClick(checkBox);
            currentApproveRequest.setApproveDate(Utilty.getCurrentDateTimeString());
            approveRequestArrayList.add(currentApproveRequest);
            currentPolicyIndex++;

            showAppPolicies();
        }
    }

    /**
     * Dispatches on the tag each request was sent with.
     */
    @Override
    public void requestFinished(String response, String Id) {
        //kvkk api got success

        switch (Id) {
            case "Auth":
                authenticationResponse = new Gson().fromJson(response, AuthenticationResponse.class);
                if (authenticationResponse.isSuccess()) {
                    // Auth success moves on to fetching policies, and any other outcome goes
                    // straight to the main screen.
                    getAppPolicies();
                } else {
                    startMainActivity();
                }
                break;
            case "Contracts":
                // The progress bar is a view, so it is hidden on the UI thread.
                this.runOnUiThread(() -> progressBar.setVisibility(View.GONE));

                appPoliciesResponse = new Gson().fromJson(response, AppPoliciesResponse.class);

                // An empty policy list skips the policy screens entirely, before isSuccess is even
                // checked.
                if (appPoliciesResponse.getData().size() == 0) {
                    startMainActivity();
                } else if (appPoliciesResponse.isSuccess()) {
                    // The first policy is shown only in the IP callback, so that its
                    // ApproveRequest gets the address.
                    GetPublicIP getPublicIP = new GetPublicIP();
                    getPublicIP.execute();
                    getPublicIP.onIPAddressListener(new GetPublicIP.IPAddressListener() {
                        @Override
                        public void publicAddress(String address) {
                            ipAddress = address;
                            showAppPolicies();
                        }
                    });
                } else {
                    startMainActivity();
                }
                break;
            case "Approval":
                ApproveResponse approveResponse = new Gson().fromJson(response, ApproveResponse.class);
                // The main screen opens whatever the approval reply contains.
                startMainActivity();
                break;
        }
    }

    /**
     * Any failed privacy step, whatever its Id, sends the user straight to the main screen.
     */
    @Override
    public void requestFailed(String error, String Id) {
        this.runOnUiThread(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
