/*
 * Feeds a ListView with one row per appointment from the list handed to the constructor. Each row
 * is the row_appointment layout, with its four text views filled from the appointment's task date,
 * patient, task type and description. The adapter keeps the caller's list as given, so changes to
 * that list show once the list view is refreshed.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallelia.evetpro.Entity.Appointment;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

/**
 * One row per appointment of an appointment tab.
 */
public class AppointmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself; getCount, getItem and getView all read it by position.
     */
    private ArrayList<Appointment> AppointmentList;

    public AppointmentAdapter(Context c, ArrayList<Appointment> appointmentList) {
        context = c;
        AppointmentList = appointmentList;
    }

    @Override
    public int getCount() {
        return AppointmentList.size();
    }

    @Override
    public Object getItem(int i) {
        return AppointmentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids follow the list's order and shift if the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A row is inflated only when the list view offers no recycled one; a recycled row is
        // refilled below, since every text view is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_appointment, viewGroup, false);
        }

        Appointment appointment = AppointmentList.get(i);

        TextView textViewTaskDate = convertView.findViewById(R.id.textViewAppointmentTaskDate);
        TextView textViewPatient = convertView.findViewById(R.id.textViewAppointmentPatient);
        TextView textViewTaskType = convertView.findViewById(R.id.textViewAppointmentTaskType);
        TextView textViewDescription = convertView.findViewById(R.id.textViewAppointmentDescription);

        textViewTaskDate.setText(appointment.getTaskDate());
        textViewPatient.setText(appointment.getPatient());
        textViewTaskType.setText(appointment.getTaskType());
        textViewDescription.setText(appointment.getDescription());

        return convertView;
    }
}
