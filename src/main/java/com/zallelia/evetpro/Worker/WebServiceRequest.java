/*
 * Wraps the app's calls to its mobile back end: each request method shows a blocking loading
 * dialog, reads connection settings from default shared preferences, builds a request and starts
 * it asynchronously. Most go as Volley GET requests with parameters in the URL, SaveOrder and
 * RemoveOrder as form POSTs, and the Pacs and lab lookups as a JSON body holding a query string
 * posted to a second endpoint. Results land in the public field jdata (parsed JDATA) or postResult
 * (raw text), and the caller hears of completion through the one registered
 * WebServiceRequestListener, so the listener must be set before any request starts and the fields
 * are meant to be read in its callbacks.
 */
package com.zallelia.evetpro.Worker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallelia.evetpro.Entity.Order;
import com.zallelia.evetpro.Entity.SurveyQuestionResult;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.Helper.Parameter;
import com.zallelia.evetpro.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceRequest extends AsyncHttpClient {
    /**
     * Base address, overridable through the evetpro.mobile.url system property; each request
     * method appends its operation name, as in Url + "Login".
     */
    String Url = System.getProperty("evetpro.mobile.url", "https://mobileapps.vetclinic.example/MobileService/");
    /**
     * Timeout in milliseconds for each GET attempt; the POST paths set their own client timeouts
     * (60 s for queries, 10 s for orders).
     */
    static int REQUEST_TIMEOUT = 30 * 1000;
    /**
     * Rebuilt by each GET method, so it holds only the parameters of the latest request.
     */
    List<Parameter> ParameterList;
    Context context;
    WebServiceRequestListener listener;
    SharedPreferences sharedPref;
    /**
     * Overwritten by each GET or form POST whose body parses; left as it was when parsing throws.
     */
    public JDATA jdata;
    /**
     * One non-cancelable dialog shared by all requests: each request shows it and each outcome
     * path dismisses it, so with overlapping requests the first to finish hides it for all.
     */
    private AlertDialog pd;
    RequestQueue queue;
    /**
     * Raw reply from the query endpoint, set just before postRequestFinished is posted.
     */
    public String postResult;


    /**
     * The dialog and the Volley queue are built here once, so the context given must be able to
     * show a dialog.
     */
    public WebServiceRequest(Context _context) {
        context = _context;
        pd = new SpotsDialog.Builder()
                .setContext(context)
                .setMessage(R.string.loading)
                .setTheme(R.style.CustomDialog)
                .setCancelable(false).build();
        queue = Volley.newRequestQueue(context);
    }

    /**
     * Callbacks follow the transport, not the method name: GET-based methods, postSurveyResult
     * included, report through getRequest*, while form POSTs and query POSTs report through
     * postRequest*. Failures pass a localized message and caption.
     */
    public interface WebServiceRequestListener {
        public void getRequestFinished();

        public void getRequestFailed(String message, String caption);

        public void postRequestFinished();

        public void postRequestFailed(String message, String caption);
    }

    public void setOnWebServiceRequestListener(WebServiceRequestListener _listener) {
        listener = _listener;
    }

    /**
     * Volley runs both callbacks on the main thread; the dialog is dismissed first either way. A
     * body that fails to parse as JDATA is reported as an app error, while network and HTTP errors
     * are reported as a connection failure.
     */
    private void GetNewDataFromWebService(String requestUrl) {
        StringRequest GetStringRequest = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            Gson gson = new Gson();
                            jdata = gson.fromJson(response, JDATA.class);
                            // An exception thrown inside the listener's own getRequestFinished
                            // also lands in the catch below and triggers getRequestFailed.
                            listener.getRequestFinished();
                        } catch (Exception e) {
                            listener.getRequestFailed(context.getString(R.string.app_error_message), context.getString(R.string.app_error));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        listener.getRequestFailed(context.getString(R.string.connection_failure_message), context.getString(R.string.connection_failure));
                    }

                });
        // Each attempt waits up to REQUEST_TIMEOUT; Volley's default retry count and backoff
        // multiplier apply on timeout.
        GetStringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(GetStringRequest);
    }

    /**
     * Posts {"query": query} as JSON to the query endpoint with a handler implementing
     * ResponseHandlerInterface directly, so only sendResponseMessage and sendFailureMessage do
     * work and the other callbacks are left empty.
     */
    private void PostRequestToWebService(String query) {
        AsyncHttpClient client = new AsyncHttpClient();
        // A fresh client per call, so these headers and the 60 s timeout apply to this request
        // alone.
        client.setTimeout(60 * 1000);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("query", query);
            StringEntity entity = null;
            try {
                // StringEntity(String) can throw UnsupportedEncodingException, handled in the
                // inner catch below.
                entity = new StringEntity(jsonParams.toString());
                client.addHeader("accept", "application/json");
                client.addHeader("content-type", "application/json");
                // Endpoint overridable through the evetpro.query.url system property.
                client.post(context, System.getProperty("evetpro.query.url", "https://api.vetquery.example/api"), entity, "application/json", new ResponseHandlerInterface() {
                    @Override
                    public void sendResponseMessage(HttpResponse httpResponse) throws IOException {
                        // Status 300 and above is routed to sendFailureMessage and the body is
                        // never read.
                        if (httpResponse.getStatusLine().getStatusCode() >= 300) {
                            sendFailureMessage(httpResponse.getStatusLine().getStatusCode(), null, null, null);
                            return;
                        }
                        pd.dismiss();
                        // The whole body is read here, before the listener is told, so postResult
                        // is complete when postRequestFinished runs.
                        postResult = EntityUtils.toString(httpResponse.getEntity());
                        // This runs on the client's worker thread; the listener is called on the
                        // main thread.
                        new Handler(Looper.getMainLooper()).post(() -> listener.postRequestFinished());
                    }

                    @Override
                    public void sendStartMessage() {

                    }

                    @Override
                    public void sendFinishMessage() {

                    }

                    @Override
                    public void sendProgressMessage(long l, long l1) {

                    }

                    @Override
                    public void sendCancelMessage() {

                    }

                    @Override
                    public void sendSuccessMessage(int i, Header[] headers, byte[] bytes) {

                    }

                    @Override
                    public void sendFailureMessage(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Reached from sendResponseMessage for status 300 and above and from the
                        // client when the request itself fails; the listener is always told on the
                        // main thread.
                        pd.dismiss();
                        new Handler(Looper.getMainLooper()).post(() -> listener.postRequestFailed(context.getString(R.string.server_error_message), context.getString(R.string.server_error)));
                    }

                    @Override
                    public void sendRetryMessage(int i) {

                    }

                    @Override
                    public URI getRequestURI() {
                        // No URI, headers or tag are tracked, so these accessors return fixed
                        // empty values and the setters ignore their input.
                        return null;
                    }

                    @Override
                    public void setRequestURI(URI uri) {

                    }

                    @Override
                    public Header[] getRequestHeaders() {
                        return new Header[0];
                    }

                    @Override
                    public void setRequestHeaders(Header[] headers) {

                    }

                    @Override
                    public boolean getUseSynchronousMode() {
                        return false;
                    }

                    @Override
                    public void setUseSynchronousMode(boolean b) {

                    }

                    @Override
                    public boolean getUsePoolThread() {
                        return false;
                    }

                    @Override
                    public void setUsePoolThread(boolean b) {

                    }

                    @Override
                    public void onPreProcessResponse(ResponseHandlerInterface responseHandlerInterface, HttpResponse httpResponse) {

                    }

                    @Override
                    public void onPostProcessResponse(ResponseHandlerInterface responseHandlerInterface, HttpResponse httpResponse) {

                    }

                    @Override
                    public Object getTag() {
                        return null;
                    }

                    @Override
                    public void setTag(Object o) {

                    }
                });
            } catch (UnsupportedEncodingException e) {
                // Errors while building the JSON or the entity are reported on the calling thread,
                // before this method returns, not from a background callback.
                pd.dismiss();
                listener.postRequestFailed(context.getString(R.string.app_error_message), context.getString(R.string.app_error));
            }
        } catch (JSONException e) {
            pd.dismiss();
            listener.postRequestFailed(context.getString(R.string.app_error_message), context.getString(R.string.app_error));
        }
    }

    /**
     * Form-encoded POST with spaces stripped from the URL first; parsing and error handling mirror
     * GetNewDataFromWebService but report through postRequestFinished and postRequestFailed.
     */
    private void PostDataToWebService(AsyncHttpClient client, String requestUrl, RequestParams rp) {
        client.post(requestUrl.replace(" ", ""), rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();
                try {
                    // new String(byte[]) decodes the body with the platform's default charset.
                    String jsonLine = new String(responseBody);
                    Gson gson = new Gson();
                    jdata = gson.fromJson(jsonLine, JDATA.class);
                    // An exception thrown inside the listener's postRequestFinished is also caught
                    // below and reported as an app error.
                    listener.postRequestFinished();
                } catch (Exception e) {
                    listener.postRequestFailed(context.getString(R.string.app_error_message), context.getString(R.string.app_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP error statuses and network errors alike are shown as a connection failure.
                pd.dismiss();
                listener.postRequestFailed(context.getString(R.string.connection_failure_message), context.getString(R.string.connection_failure));
            }
        });
    }



    //region Login

    public void GetCompanyList() {
        // With an empty parameter list CreateUrlString returns "", so the URL is just Url +
        // "GetCompanyList".
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        String requestUrl = Url + "GetCompanyList";
        ParameterList = new ArrayList<>();
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    public void loginUser(String IPString, String DBName, int IDCompany, String username, String password, String PUSHToken) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        // Unlike the later methods, IPString, DBName and IDCompany come from the caller rather
        // than shared preferences; every value, the push token included, is URL-encoded into the
        // GET query string.
        String requestUrl = Url + "Login";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDCompany", Integer.toString(IDCompany)));
        ParameterList.add(new Parameter("username", username));
        ParameterList.add(new Parameter("password", password));
        ParameterList.add(new Parameter("pushtoken", PUSHToken));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    //endregion

    //region Patient

    public void GetPatientListByIDAccount(int IDAccount) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        // Settings missing from preferences are sent as empty values rather than left out.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");

        String requestUrl = Url + "GetPatientList";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDAccount", Integer.toString(IDAccount)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    //endregion

    //region Appointment

    public void GetAccountAppointmentListByIDAccount(int IDAccount) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");
        // IDCompany defaults to 0 when none is stored; the appointment and contact requests send
        // it, the patient and order requests do not.
        int IDCompany = sharedPref.getInt("IDCompany", 0);

        String requestUrl = Url + "GetAccountAppointmentList";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDCompany", Integer.toString(IDCompany)));
        ParameterList.add(new Parameter("IDAccount", Integer.toString(IDAccount)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    public void GetPatientAppointmentListByIDAnimal(int IDAnimal) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");
        int IDCompany = sharedPref.getInt("IDCompany", 0);

        String requestUrl = Url + "GetPatientAppointmentList";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDCompany", Integer.toString(IDCompany)));
        ParameterList.add(new Parameter("IDAnimal", Integer.toString(IDAnimal)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    //endregion

    //region ContactForm
    public void GetContact()
    {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");
        // Contact details depend only on the stored connection settings, so no argument is needed.
        int IDCompany = sharedPref.getInt("IDCompany",0);

        String requestUrl = Url + "GetContact";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDCompany", Integer.toString(IDCompany)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }
    //endregion

    //region Order

    public void GetOrderListByIDAccount(int IDAccount) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");

        String requestUrl = Url + "GetOrderList";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDAccount", Integer.toString(IDAccount)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    public void GetOrderByIDOrder(int IDOrder) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");

        String requestUrl = Url + "GetOrder";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("DBName", DBName));
        ParameterList.add(new Parameter("IDOrder", Integer.toString(IDOrder)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    /**
     * The order is serialised with Gson into the single form field strOrder and sent by form POST
     * with a 10 s timeout; the reply reaches jdata and postRequestFinished.
     */
    public void SaveOrder(Order order) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");

        String requestUrl = Url + "SaveOrder";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams rp = new RequestParams();
        Gson gson = new Gson();
        String strOrder = gson.toJson(order);
        rp.put("IPString", IPString);
        rp.put("DBName", DBName);
        rp.put("strOrder", strOrder);
        PostDataToWebService(client, requestUrl, rp);
    }

    /**
     * Same form POST path as SaveOrder, but with the order id as a plain form field.
     */
    public void RemoveOrder(int IDOrder) {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        String DBName = sharedPref.getString("DBName", "");

        String requestUrl = Url + "RemoveOrder";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        RequestParams rp = new RequestParams();
        rp.put("IPString", IPString);
        rp.put("DBName", DBName);
        rp.put("IDOrder", Integer.toString(IDOrder));
        PostDataToWebService(client, requestUrl, rp);
    }

    //endregion

    //region Survey
    public void getSurveyQuestions()
    {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");
        // IDSurvey comes from LoggedUser.getInstance(), not from preferences or an argument.
        int IDSurvey = LoggedUser.getInstance().getIDSurvey();

        String requestUrl = Url + "GetSurveyQuestions";
        ParameterList = new ArrayList<>();
        ParameterList.add(new Parameter("IPString", IPString));
        ParameterList.add(new Parameter("IDSurvey", Integer.toString(IDSurvey)));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    /**
     * The results travel as a JSON string inside the GET query string, so completion is reported
     * through getRequestFinished, not postRequestFinished.
     */
    public void postSurveyResult(List<SurveyQuestionResult> results)
    {
        pd.setMessage(context.getString(R.string.loading));
        pd.show();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String IPString = sharedPref.getString("IPString", "");

        String requestUrl = Url + "PostSurveyResult";
        ParameterList = new ArrayList<>();
        Gson gson = new Gson();
        String strSurveyResult = gson.toJson(results);
        ParameterList.add(new Parameter("strSurveyResultList", strSurveyResult));
        ParameterList.add(new Parameter("IPString", IPString));
        requestUrl = requestUrl + Utilty.CreateUrlString(ParameterList);
        GetNewDataFromWebService(requestUrl);
    }

    //endregion

    //region Pacs

    public void PostPacsHistoryListMAIN() {
        // The Pacs and lab methods show the dialog without setting its message, so it keeps
        // whatever text the previous request set; their reply goes to postResult, not jdata.
        pd.show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // This variant keys the query by DBName, while the patient and customer variants use the
        // stored Code preference; it also asks for ownerName, which they do not.
        String dbName = sp.getString("DBName", "");
        String _query = "query { pacsHistoryList(code:\"" + dbName + "\") { ownerName, " +
                "iDPacsRequest, iDAccount, iDAnimal, iDDoctorAccount, requestDate, patient, pacsGroup, " +
                "pacsCode, doctorName, requestReason," +
                " description, modality, iDPacsCode, pacsView { status, message } } }";
        PostRequestToWebService(_query);
    }

    public void PostPatientPacsHistoryByIDAnimalMAIN(int iDAnimal) {
        pd.show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sCode = sp.getString("Code", "");
        // Same field set as the customer variant, but filtered by animalID instead of accountID.
        String _query = "query { pacsHistoryList(code:\"" + sCode + "\", animalID:" + iDAnimal + ") { " +
                "iDPacsRequest, iDAccount, iDAnimal, iDDoctorAccount, requestDate, patient, pacsGroup, " +
                "pacsCode, doctorName, requestReason, description, modality, iDPacsCode, pacsView { status, message } } }";
        PostRequestToWebService(_query);
    }

    public void PostCustomerPacsHistoryByIDAccountMAIN(int iDAccount) {
        pd.show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sCode = sp.getString("Code", "");
        String _query = "query { pacsHistoryList(code:\"" + sCode + "\", accountID:" + iDAccount + ") { " +
                "iDPacsRequest, iDAccount, iDAnimal, iDDoctorAccount, requestDate, patient, pacsGroup, " +
                "pacsCode, doctorName, requestReason, description, modality, iDPacsCode, pacsView { status, message } } }";
        PostRequestToWebService(_query);
    }

    public void PostAllPatientPacsHistory(int iDPacsCode, String sPac, int iDAnimal) {
        pd.show();
        // Asks only for the pacsView status and message of one code and animal; sPac is placed
        // between double quotes and the ids as bare numbers.
        String _query = "query { pacsView(pacsCodeID:" + iDPacsCode + ", pacsCode:\"" + sPac + "\", animalID:" + iDAnimal + ") { status, message } }";
        PostRequestToWebService(_query);
    }

    //endregion

    //region Lab
    public void PostCustomerLabHistoryByIDAccountMAIN(int iDAccount)
    {
        pd.show();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sCode = sp.getString("Code", "");
        // With Code "ABC" and account 7 this sends query { labHistoryList(code:"ABC", accountID:7)
        // { ... items(code: "ABC") { ... } } }, repeating the code for the nested items.
        String _query = "query { labHistoryList(code:\"" + sCode + "\", accountID:" + iDAccount + ")"
                + " { iDLabRequest, requestDate, customer, patient, protocolNr, "
                + " items(code: \""+sCode+"\") { testGroup, test, labValue, minValue, maxValue, unitName } } }";
        PostRequestToWebService(_query);
    }
    //endregion

}
