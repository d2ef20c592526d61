/*
 * Loads the clinic contact details from the web service and lets the user act on them: tapping the
 * phone row places a call, the email row opens a mail chooser and the address row opens a map.
 * onCreateView starts the request, wires the three row listeners and looks up the text views, and
 * getRequestFinished parses the JSON reply into a Contact and fills those views. The phone and
 * email handlers read their values back from the text views, while the address handler uses the
 * contact object's coordinates. Calling goes through a runtime CALL_PHONE check, with a settings
 * dialog when that permission is permanently denied.
 */
package com.zallelia.evetpro.Fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.Entity.Contact;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class ContactFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener {

    LinearLayout layoutPhone;
    LinearLayout layoutEmail;
    LinearLayout layoutAddress;
    TextView txtClinicName;
    TextView txtPhone;
    TextView txtEmail;
    TextView txtAddress;
    
    private Contact contact;
    private JDATA jdata;
    private AlertDialog.Builder alertbuilder;
    private WebServiceRequest webServiceRequest;
    private static String[] PERMISSIONS_PHONECALL = {Manifest.permission.CALL_PHONE};
    /**
     * This request code is matched in onRequestPermissionsResult, which retries the call when the
     * grant succeeds.
     */
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;
    
   

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        // The request starts before the text views below are looked up; getRequestFinished writes
        // to them, so they must be assigned by the time the reply is handled.
        GetContact();

        layoutPhone = v.findViewById(R.id.layoutContactPhone);

        // Each tap reruns the permission check, and the call follows only after a grant.
        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUs();
            }
        });

        layoutEmail = v.findViewById(R.id.layoutContactEmail);

        layoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             
                // This uses the shown text rather than the contact object, so until the reply
                // arrives the email is whatever text the layout holds.
                String email = txtEmail.getText().toString();
                if (email != null && !email.equals("")) {
                   
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                    // The chooser gets an empty title and lets the user pick a mail app; an empty
                    // text makes the tap do nothing.
                    startActivity(Intent.createChooser(intent, ""));
                }
            }
        });

        layoutAddress = v.findViewById(R.id.layoutContactAddress);

        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The contact must have arrived and both coordinates must be non-empty. They are
                // inserted as text, so 41.0 and 29.0 give geo:41.0,29.0.
                if (contact != null && contact.getLatitude() != null && !contact.getLatitude().equals("") && contact.getLongitude() != null && !contact.getLongitude().equals("")) {

                    Uri gmmIntentUri = Uri.parse("geo:" + contact.getLatitude() + "," + contact.getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // This restricts the intent to the one package named here; if it is not
                    // installed, resolveActivity returns null and the tap does nothing.
                    mapIntent.setPackage("com.google.android.apps.maps");

                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                        startActivity(mapIntent);
                    }
                }

            }
        });

        txtClinicName = v.findViewById(R.id.txtContactClinicName);
        txtPhone = v.findViewById(R.id.txtContactPhone);
        txtEmail = v.findViewById(R.id.txtContactEmail);
        txtAddress = v.findViewById(R.id.txtContactAddres);
        
        
        return v;
    }

    private void GetContact(){

        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(this);
        webServiceRequest.GetContact();
    }

    @Override
    public void getRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        jdata = webServiceRequest.jdata;

        // On a server exception the dialog is shown but the method continues, so the fields are
        // still filled, from an empty Contact if none was parsed, and the toast below still
        // appears.
        if (this.jdata.getStatus() == EnumList.Status.Exception.Value) {

            String message = getString(R.string.server_error_message);
            String title = getString(R.string.server_error);
            getRequestFailed(message,title);
        }
        else {

            String json = jdata.getContent();
            Gson gson = new Gson();
            contact = gson.fromJson(json, new TypeToken<Contact>() { }.getType());

        }

        // Gson yields null for an empty reply; an empty Contact keeps the setText calls below from
        // dereferencing null.
        if (contact == null) {

            contact = new Contact();
        }

        txtClinicName.setText(contact.getClinicName());
        txtPhone.setText(contact.getPhone());
        txtEmail.setText(contact.getEmail());
        txtAddress.setText(contact.getAddress());
        // Shown centered on every handled reply, including after the error dialog.
        Toast toast = Toast.makeText(getActivity(), R.string.toastcontactmessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void getRequestFailed(String errorMessage, String errorTitle) {
        if (getActivity() == null) return;

        // Shown with a warning icon and an OK button whose empty handler just lets the dialog
        // close.
        alertbuilder = new AlertDialog.Builder(getContext());
        alertbuilder.setTitle(errorTitle);
        alertbuilder.setIcon(R.drawable.warning);
        alertbuilder.setMessage(errorMessage);
        alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertbuilder.show();
    }

    /**
     * No-op; this fragment acts only on the get callbacks.
     */
    @Override
    public void postRequestFinished() {

    }

    @Override
    public void postRequestFailed(String errorMessage, String errorTitle) {

    }

    private void CallUs(){

        // Dexter checks CALL_PHONE, prompts the user if needed, then calls back with a report for
        // the single requested permission.
        Dexter.withContext(getContext())
                .withPermissions(android.Manifest.permission.CALL_PHONE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {

                            String phone = txtPhone.getText().toString();
                            // Only a number of exactly 11 characters is dialed; a 10- or
                            // 12-character text is ignored without any message.
                            if (phone != null && phone.length() == 11) {

                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why the permission must be granted first.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        }

                        // Checked separately from the grant branch, so a permanent denial leads to
                        // the settings dialog instead of a call.
                        if (report.isAnyPermissionPermanentlyDenied()) {

                            showSettingsDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes fall through the switch and are ignored.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_PHONE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    CallUs();
                }

                return;
            }
        }
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        // Cancels the dialog first, then opens this app's system details page, where the
        // permission can be granted by hand.
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this application rather than on a
        // generic list.
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        // Started with request code 101, which is distinct from the permission code 100.
        startActivityForResult(intent, 101);
    }
}
