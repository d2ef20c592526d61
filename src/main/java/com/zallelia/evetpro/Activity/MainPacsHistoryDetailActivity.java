/*
 * Shows an image-viewer page in a WebView, starting from the URL passed in the launching intent,
 * with JavaScript enabled. A custom client decides what happens on each navigation. A request for
 * the fixed logout address reloads the starting URL instead. An http or https address loads in
 * place. Any other scheme is handed to the system as an ACTION_VIEW intent. A non-cancelable
 * spinner dialog is shown while pages load, and the redirect and loadingFinished flags record
 * whether a page has finished without an outside app having been opened.
 */
package com.zallelia.evetpro.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;

import dmax.dialog.SpotsDialog;

public class MainPacsHistoryDetailActivity extends AppCompatActivity {
    private String PacsURL;

    WebView wvPacsDetail;
    JDATA jdata;
    WebServiceRequest webServiceRequest;
    boolean loadingFinished = true;
    boolean redirect = false;
    private AlertDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pacs_history_detail);

        wvPacsDetail = findViewById(R.id.wvPacsDetail);
        Intent intent = getIntent();
        PacsURL = intent.getStringExtra("PacsURL");
        showPacsView(PacsURL);
        // The dialog is built after showPacsView starts loading. This works because page callbacks
        // such as onPageStarted run on a later main-thread turn, after onCreate has returned.
        pd = new SpotsDialog.Builder().setContext(this).setTheme(R.style.CustomDialog).setCancelable(false).build();

    }

    private void showPacsView(final String PacsURL){
        // Each call reapplies the settings, starts the load and installs a new client. The logout
        // branch calls it again with the original URL.
        wvPacsDetail.getSettings().setJavaScriptEnabled(true);
        wvPacsDetail.loadUrl(PacsURL);
        wvPacsDetail.setWebViewClient(new WebViewClient() {
            // This request-based overload is used on newer Android versions, and the String
            // overload below on older ones. Both must apply the same rules.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true here stops the WebView from opening the logout page. The nested
                // showPacsView call loads the starting URL in its place.
                if(String.valueOf(request.getUrl()).equals("https://pacs-viewer.example:8443/logout")){
                    showPacsView(PacsURL);
                }else if (URLUtil.isNetworkUrl(String.valueOf(request.getUrl()))) {
                    return false;
                }else{
                    try {
                        // The flag is set before the intent is launched. If no app can handle the
                        // scheme, the exception is swallowed and the WebView stays on the current
                        // page.
                        redirect = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(String.valueOf(request.getUrl())));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.equals("https://pacs-viewer.example:8443/logout")){
                    showPacsView(PacsURL);
                }else if (URLUtil.isNetworkUrl(url)) {
                    // let the WebView load the page
                    return false;
                }else {
                    try {
                        redirect = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                Log.d("SmartIVET", "onPageStarted : " + url);
                loadingFinished = false;
                pd.show();

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page whose URL contains this marker leaves the spinner showing. Loading
                // another page fires onPageFinished again and closes it.
                if(!url.contains("username=authtoken")) {
                    //hide loading image
                    pd.dismiss();

                }
                // While redirect is true, finishing a page no longer marks loading as finished.
                if(!redirect){
                    loadingFinished = true;
                }
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient behaviour cancels a load that hits an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

}
