/*
 * Shows a list of appointments by taking the list from a public field and handing it to an
 * appointment adapter on a list view when the view is created.
 */
package com.zallelia.evetpro.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zallelia.evetpro.Adapter.AppointmentAdapter;
import com.zallelia.evetpro.Entity.Appointment;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

public class AllAppointmentFragment extends Fragment {

    /**
     * Must be assigned before onCreateView runs; a later reassignment does not reach the adapter
     * already built from the old reference.
     */
    public ArrayList<Appointment> AllAppointmentList;
    private ListView listViewAllAppointmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_appointment, null);
        listViewAllAppointmentList = v.findViewById(R.id.listviewAllAppointment);
        AppointmentAdapter adp = new AppointmentAdapter(getContext(), AllAppointmentList);
        listViewAllAppointmentList.setAdapter(adp);
        return v;

    }

}
