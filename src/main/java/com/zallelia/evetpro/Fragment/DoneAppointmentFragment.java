/*
 * Displays a set of appointments in a list view, reading them from a public field and binding them
 * through an appointment adapter when the view is inflated.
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

public class DoneAppointmentFragment extends Fragment {

    /**
     * Read only once, in onCreateView, so the owner must set it before the view exists; replacing
     * it afterwards leaves the adapter with the old list.
     */
    public ArrayList<Appointment> DoneAppointmentList;
    private ListView listViewDoneAppointmentList;

    @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_done_appointment, null);
            listViewDoneAppointmentList = v.findViewById(R.id.listviewDoneAppointment);
            AppointmentAdapter adp = new AppointmentAdapter(getContext(), DoneAppointmentList);
            listViewDoneAppointmentList.setAdapter(adp);
            return v;

        }
}
