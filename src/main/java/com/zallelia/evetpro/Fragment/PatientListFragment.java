/*
 * Shows the logged-in account's patients and opens an appointment screen for the tapped one.
 * onCreateView sends the patient list request. getRequestFinished parses the reply into Patient
 * objects, binds a PatientListAdapter and enables row taps. A tap replaces framelayout_main with
 * an AppointmentFragment whose arguments carry the Animal appointment type and the patient's
 * IDAnimal. The post callbacks are empty.
 */
package com.zallelia.evetpro.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallelia.evetpro.Adapter.PatientListAdapter;
import com.zallelia.evetpro.Entity.Patient;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PatientListFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener, AdapterView.OnItemClickListener {

    Fragment fragment;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    private ListView listViewPatientList;
    private WebServiceRequest webServiceRequest;
    private AlertDialog.Builder alertbuilder;
    private JDATA jdata;
    /**
     * Parsed reply, indexed directly by row position; null until the first reply.
     */
    private ArrayList<Patient> patientList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(this);
        // The request is sent before inflating. The reply looks up listViewPatientList through the
        // activity, so the view must be attached by the time it is handled.
        webServiceRequest.GetPatientListByIDAccount(LoggedUser.getInstance().getIDAccount());

        View view = inflater.inflate(R.layout.fragment_patient_list, container, false);

        return view;
    }

    @Override
    public void getRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        jdata = webServiceRequest.jdata;

        // An exception status shows the error and keeps any earlier list. A null list becomes
        // empty, so an adapter is still bound and taps stay enabled.
        if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else {
            String jsonString = jdata.getContent();

            Gson gson = new Gson();
            patientList = gson.fromJson(jsonString, new TypeToken<ArrayList<Patient>>() {
            }.getType());
        }

        if (patientList == null) {
            patientList = new ArrayList<Patient>();
        }

        PatientListAdapter patientListAdapter = new PatientListAdapter(getContext(), patientList);

        listViewPatientList = getActivity().findViewById(R.id.listViewPatientList);
        listViewPatientList.setAdapter(patientListAdapter);
        listViewPatientList.setOnItemClickListener(this);
    }

    @Override
    public void getRequestFailed(final String message, final String title) {
        if (getActivity() == null) return;

        alertbuilder = new AlertDialog.Builder(getContext());
        alertbuilder.setTitle(title);
        alertbuilder.setIcon(R.drawable.warning);
        alertbuilder.setMessage(message);
        alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertbuilder.show();
    }

    @Override
    public void postRequestFinished() {

    }

    @Override
    public void postRequestFailed(final String message, final String title) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Example: tapping the row whose IDAnimal is 17 sends the Animal type value under
        // "AppointmentType" and 17 under "ID". The transaction is not added to the back stack.
        int AnimalID = patientList.get(i).getIDAnimal();

        AppointmentFragment appointmentFragment = new AppointmentFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("AppointmentType", EnumList.AppointmentType.Animal.Value);
        bundle.putInt("ID", AnimalID);

        appointmentFragment.setArguments(bundle);

        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout_main, appointmentFragment, "tagAppointmentFragment");
        transaction.commit();

    }
}
