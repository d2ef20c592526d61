/*
 * Splits one appointment list into three tabbed pages: to-do, done and all. The pager asks
 * getCount for three pages. getItem builds each page's fragment and hands it the appointments that
 * Utilty.GetAppointListForFragment picks out for that tab's status value. getPageTitle gives the
 * matching tab label from string resources. Positions 0, 1 and 2 mean the same tab in getItem and
 * getPageTitle, so both switches must stay in step.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallelia.evetpro.Entity.Appointment;
import com.zallelia.evetpro.Fragment.AllAppointmentFragment;
import com.zallelia.evetpro.Fragment.DoneAppointmentFragment;
import com.zallelia.evetpro.Fragment.ToDoAppointmentFragment;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.Utilty;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Appointment> AppointmentList;

    /**
     * Each field holds the fragment that getItem last created for its tab.
     */
    ToDoAppointmentFragment toDoAppointmentFragment;
    DoneAppointmentFragment doneAppointmentFragment;
    AllAppointmentFragment allAppointmentFragment;

    public ViewPagerAdapter(FragmentManager fm, Context c, ArrayList<Appointment> appoinmentList) {
        super(fm);
        context = c;
        AppointmentList=appoinmentList;
    }



    /**
     * FragmentPagerAdapter calls this only when the page's fragment is not already held by the
     * FragmentManager, so the filtering runs then, against the list as it stands at that moment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                toDoAppointmentFragment  = new ToDoAppointmentFragment();
                toDoAppointmentFragment.ToDoAppointmentList = Utilty.GetAppointListForFragment(AppointmentList, EnumList.AppointmentStatus.ToDo.Value);
                return toDoAppointmentFragment;
            case 1:
                doneAppointmentFragment = new DoneAppointmentFragment();
                doneAppointmentFragment.DoneAppointmentList  =Utilty.GetAppointListForFragment(AppointmentList, EnumList.AppointmentStatus.Done.Value);
                return doneAppointmentFragment;
            case 2:
                allAppointmentFragment  =new AllAppointmentFragment();
                allAppointmentFragment.AllAppointmentList = Utilty.GetAppointListForFragment(AppointmentList, EnumList.AppointmentStatus.All.Value);
                return allAppointmentFragment;
        }
        // Reached only for positions outside 0 to 2, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.todo);
            case 1:
                return context.getString(R.string.done);
            case 2:
                return context.getString(R.string.all);
        }
        return null;
    }
}
