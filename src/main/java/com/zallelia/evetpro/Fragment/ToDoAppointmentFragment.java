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

/**
 * The To do tab of the appointment screen.
 */
public class ToDoAppointmentFragment extends Fragment {

    public ArrayList<Appointment> ToDoAppointmentList;
    private ListView listViewToDoAppointmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_to_do_appointment, null);
        listViewToDoAppointmentList = v.findViewById(R.id.listviewToDoAppointment);
        // The adapter holds this same list, so later changes to it show only after the list view
        // is refreshed.
        AppointmentAdapter adp = new AppointmentAdapter(getContext(), ToDoAppointmentList);
        listViewToDoAppointmentList.setAdapter(adp);
        return v;

    }
}
