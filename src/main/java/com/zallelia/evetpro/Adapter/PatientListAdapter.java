/*
 * Fills the row_patient layout for each patient with name, age, type, breed, gender, colour and
 * birth date. The values are read straight from the list given at construction, which the adapter
 * keeps as given.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallelia.evetpro.Entity.Patient;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

/**
 * One row per patient of the account.
 */
public class PatientListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept as given; getCount, getItem and getView read it by position.
     */
    private ArrayList<Patient> PatientList;

    public PatientListAdapter(Context c, ArrayList<Patient> patientList) {
        context = c;
        PatientList = patientList;
    }

    @Override
    public int getCount() {
        return PatientList.size();
    }

    @Override
    public Object getItem(int i) {
        return PatientList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift if the list changes order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A row is inflated only when no recycled one is offered. All seven text views are set on
        // every bind, so a reused row shows nothing left over from the patient it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_patient, viewGroup, false);
        }

        Patient patient = PatientList.get(i);

        TextView textViewName = convertView.findViewById(R.id.textViewPatientName);
        TextView textViewAge = convertView.findViewById(R.id.textViewPatientAge);
        TextView textViewType = convertView.findViewById(R.id.textViewPatientType);
        TextView textViewBreed = convertView.findViewById(R.id.textViewPatientBreed);
        TextView textViewGender = convertView.findViewById(R.id.textViewPatientGender);
        TextView textViewColor = convertView.findViewById(R.id.textViewPatientColor);
        TextView textViewBirthDate = convertView.findViewById(R.id.textViewPatientBirthDate);

        textViewName.setText(patient.getName());
        textViewAge.setText(patient.getAge());
        textViewType.setText(patient.getType());
        textViewBreed.setText(patient.getBreed());
        textViewGender.setText(patient.getGender());
        textViewColor.setText(patient.getColor());
        textViewBirthDate.setText(patient.getBirthDate());

        return convertView;
    }
}
