/*
 * Checks the appointment screen, reached two ways: by tapping an animal in the patient list, or by
 * the drawer's appointments item. Both tests go through appointments(), which waits until the
 * screen is resumed and its three tabs exist and checks their titles. rows() then reads each tab
 * fragment's adapter into "date patient type" strings, which are compared with the order the
 * server's data should yield. Login and screen waits come from LoginFlow and MainScreenTest.shown.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zallelia.evetpro.Activity.MainActivity;
import com.zallelia.evetpro.Fragment.AllAppointmentFragment;
import com.zallelia.evetpro.Fragment.DoneAppointmentFragment;
import com.zallelia.evetpro.Fragment.ToDoAppointmentFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppointmentsTest extends ServerTestBase {

    /** The rows of the tab fragment of class {@code tab}, each as "date patient type". */
    private static List<String> rows(Fragment appointments, Class<?> tab) {
        // The tab fragments live in the screen's own child fragment manager, not in the
        // activity's. Only fragments the pager has already created are found here.
        for (Fragment f : appointments.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // Assumes the ListView is the first child of the tab fragment's root view.
                ListView list = (ListView) ((ViewGroup) f.getView()).getChildAt(0);
                ListAdapter adapter = list.getAdapter();
                List<String> out = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Asks the adapter for a fresh row with no recycled view, so rows outside the
                    // visible area are read as well.
                    View row = adapter.getView(i, null, list);
                    out.add(((TextView) row.findViewById(R.id.textViewAppointmentTaskDate)).getText() + " "
                            + ((TextView) row.findViewById(R.id.textViewAppointmentPatient)).getText() + " "
                            + ((TextView) row.findViewById(R.id.textViewAppointmentTaskType)).getText());
                }
                return out;
            }
        }
        // Reached when no created child fragment has the class, for example the All tab before the
        // pager has made it.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Waits for the appointment screen's tabs and returns the screen. */
    private static Fragment appointments(MainActivity main) {
        Fragment screen = MainScreenTest.shown(main, "tagAppointmentFragment");
        TabLayout tabs = screen.getView().findViewById(R.id.tabs);
        // The tabs may be added after the screen resumes, so the titles are read only once all
        // three exist.
        LoginFlow.waitFor("the tabs", () -> tabs.getTabCount() == 3);
        assertEquals(main.getString(R.string.todo), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.done), tabs.getTabAt(1).getText());
        assertEquals(main.getString(R.string.all), tabs.getTabAt(2).getText());
        return screen;
    }

    @Test
    public void tappingAnAnimalShowsItsAppointmentsInTabs() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        MainScreenTest.shown(main, "tagPatientFragment", R.id.listViewPatientList);
        ListView patients = main.findViewById(R.id.listViewPatientList);
        assertEquals(2, patients.getAdapter().getCount());
        View karabas = patients.getAdapter().getView(0, null, patients);
        assertEquals("Karabas", ((TextView) karabas.findViewById(R.id.textViewPatientName)).getText().toString());
        // Taps the first row (Karabas); the appointment screen then shows only that animal's
        // appointments.
        patients.performItemClick(karabas, 0, 0);

        Fragment screen = appointments(main);
        // To do holds future dates, earliest first. Done holds past dates, latest first.
        assertEquals(Arrays.asList("15.11.2030 Karabas Grooming", "10.03.2031 Karabas Check-up"),
                rows(screen, ToDoAppointmentFragment.class));
        assertEquals(Arrays.asList("18.09.2024 Karabas Vaccination", "02.01.2024 Karabas Surgery"),
                rows(screen, DoneAppointmentFragment.class));
        ((ViewPager) screen.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The pager creates only the current page and its neighbours, so the third tab's fragment
        // and view exist only after switching to it. Hence this wait before rows() reads it.
        LoginFlow.waitFor("the All tab", () -> screen.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AllAppointmentFragment && f.getView() != null));
        // The All tab lists every date, latest first: both future dates, then both past ones.
        assertEquals(Arrays.asList("10.03.2031 Karabas Check-up", "15.11.2030 Karabas Grooming",
                "18.09.2024 Karabas Vaccination", "02.01.2024 Karabas Surgery"),
                rows(screen, AllAppointmentFragment.class));
    }

    @Test
    public void drawerShowsTheAccountsAppointments() {
        MainActivity main = LoginFlow.loginToMain(0, "ayse", "pati123");
        MainScreenTest.shown(main, "tagPatientFragment");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_appointments, 0);

        // With no animal chosen, the lists hold both patients' appointments, mixed in date order.
        Fragment screen = appointments(main);
        assertEquals(Arrays.asList("15.11.2030 Karabas Grooming", "05.02.2031 Pamuk Vaccination",
                "10.03.2031 Karabas Check-up"), rows(screen, ToDoAppointmentFragment.class));
        assertEquals(Arrays.asList("18.09.2024 Karabas Vaccination", "21.06.2024 Pamuk Check-up",
                "02.01.2024 Karabas Surgery", "12.12.2023 Pamuk Surgery"), rows(screen, DoneAppointmentFragment.class));
    }
}
