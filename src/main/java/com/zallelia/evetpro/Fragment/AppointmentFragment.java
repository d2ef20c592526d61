/*
 * Fetches appointments for either an account or an animal, as chosen by the fragment arguments,
 * and shows them in a tabbed view pager. onCreateView registers itself as the request listener and
 * starts the call. getRequestFinished parses the JSON reply into a list, falls back to an empty
 * list, builds the pager adapter and links the tabs. Server exceptions go through
 * getRequestFailed, which shows an alert; the post callbacks do nothing.
 */
package com.zallelia.evetpro.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zallelia.evetpro.Adapter.ViewPagerAdapter;
import com.zallelia.evetpro.Entity.Appointment;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AppointmentFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Appointment> AppointmentList;
    private JDATA jdata;
    private WebServiceRequest webServiceRequest;
    private AlertDialog.Builder builder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.fragment_appointment,null);

        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewpager);
        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(this);

        // getArguments() must be non-null here; a missing key reads as 0 from the Bundle.
        int AppointmentType = getArguments().getInt("AppointmentType");
        int ID = getArguments().getInt("ID");

        // Only the Account type takes the account route; every other value is treated as an animal
        // ID.
        if (AppointmentType == EnumList.AppointmentType.Account.Value) {

            webServiceRequest.GetAccountAppointmentListByIDAccount(ID);

        }
        else {

            webServiceRequest.GetPatientAppointmentListByIDAnimal(ID);
        }


        return v;
    }

    @Override
    public void getRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        jdata = webServiceRequest.jdata;

        // After the error dialog the method keeps going, so the pager is still built, from an
        // empty list if nothing was parsed earlier.
        if (this.jdata.getStatus() == EnumList.Status.Exception.Value) {

            String message = getString(R.string.server_error_message);
            String title = getString(R.string.server_error);
            getRequestFailed(message,title);
        }
        else {

            String json = jdata.getContent();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, which a plain
            // ArrayList.class would lose.
            AppointmentList = gson.fromJson(json, new TypeToken<ArrayList<Appointment>>() { }.getType());

        }

        // Covers the exception path and Gson returning null, for example on an empty reply, so the
        // pager adapter never receives null.
        if (AppointmentList == null) {

            AppointmentList = new ArrayList<Appointment>();
        }


        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),getContext(),AppointmentList);
        viewPager.setAdapter(viewPagerAdapter);

        // Posting defers setupWithViewPager to a later turn of the UI queue, after the adapter set
        // above is in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

    }

    @Override
    public void getRequestFailed(String errorMessage, String errorTitle) {
        if (getActivity() == null) return;

        builder = new AlertDialog.Builder(getContext());
        builder.setTitle(errorTitle);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.show();

    }

    @Override
    public void postRequestFinished() {

    }

    @Override
    public void postRequestFailed(String errorMessage, String errorTitle) {

    }
}
