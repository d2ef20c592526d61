/*
 * Hosts the screen shown after login: a toolbar with a drawer toggle, and a navigation drawer
 * whose items swap fragments into one container, each fragment under a fixed tag. These tags carry
 * the navigation state. onBackPressed looks fragments up by tag to decide whether to go back from
 * an order-definition view to the order list, fall back to the patient list, or ask before
 * closing. On first creation it shows the patient list, and it opens SurveyActivity when the
 * logged user has a survey not yet marked as done.
 */
package com.zallelia.evetpro.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallelia.evetpro.Fragment.AppointmentFragment;
import com.zallelia.evetpro.Fragment.BlankFragment;
import com.zallelia.evetpro.Fragment.ContactFragment;
import com.zallelia.evetpro.Fragment.LabResultListFragment;
import com.zallelia.evetpro.Fragment.MainPacsListFragment;
import com.zallelia.evetpro.Fragment.OrderListFragment;
import com.zallelia.evetpro.Fragment.PatientListFragment;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * fragment, bundle, fragmentManager, transaction and tagFrame are scratch values reused by
     * each fragment swap; each method reads only what it set itself.
     */
    Fragment fragment;
    Bundle bundle;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    String tagFrame;
    private AlertDialog.Builder alertbuilder;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_name));
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar button to the drawer, and syncState makes its icon match
        // the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        // A null tint list leaves the menu icons in their own colours.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores the previous fragment, so the patient list
        // is only added on a fresh start.
        if (savedInstanceState == null) {
            fragment = new PatientListFragment();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.framelayout_main, fragment, "tagPatientFragment");
            transaction.commit();
        }

        // Runs on every onCreate, recreation included. The key is the survey id as text (id 12
        // reads key "12"), and it defaults to false, so an unmarked survey opens.
        int IDSurvey = LoggedUser.getInstance().getIDSurvey();
        if (IDSurvey > 0 && !getSharedPreferences("MyPreferences", MODE_PRIVATE).getBoolean(String.valueOf(IDSurvey), false)) {
            startActivity(new Intent(this, SurveyActivity.class));
        }
    }

    /**
     * fragment starts as null, so an unmatched item id swaps nothing but still closes the drawer;
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        fragment = null; tagFrame = "";

        switch(item.getItemId()) {
            case R.id.nav_pets:
                fragment = new PatientListFragment();
                tagFrame = "tagPatientFragment";
                break;
            case R.id.nav_labresults:
                fragment = new LabResultListFragment();
                tagFrame = "tagLabResultListFragment";
                break;
            case R.id.nav_pacsresults:
                fragment = new MainPacsListFragment();
                tagFrame = "tagPacsResultListFragment";
                break;
            case R.id.nav_appointments:
                fragment = new AppointmentFragment();
                tagFrame = "tagAppointmentFragment";
                // Appointments are scoped to the logged user's account through the type and ID
                // arguments.
                bundle = new Bundle();
                bundle.putInt("AppointmentType", EnumList.AppointmentType.Account.Value);
                bundle.putInt("ID", LoggedUser.getInstance().getIDAccount());
                fragment.setArguments(bundle);
                break;
            case R.id.nav_orders:
                fragment = new OrderListFragment();
                tagFrame = "tagOrderListFragment";
                break;
            case R.id.nav_support:
                fragment = new BlankFragment();
                tagFrame = "tagBlankFragment";
                break;
            case R.id.nav_contact:
                fragment = new ContactFragment();
                tagFrame = "tagContactFragment";
                break;
        }

        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            // The fragment is replaced without a back stack entry, so the back button is handled
            // entirely in onBackPressed.
            transaction.replace(R.id.framelayout_main, fragment, tagFrame);
            transaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks run in order: an open drawer closes; an order-definition fragment returns to the
     * order list; any screen other than the patient list returns to it; on the patient list, a
     * dialog asks before closing. For example, from lab results, back shows the patients, and back
     * again asks.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().findFragmentByTag("tagOrderDefFragment") != null) {
            fragment = new OrderListFragment();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.framelayout_main, fragment, "tagOrderListFragment");
            transaction.commit();
        } else if (getSupportFragmentManager().findFragmentByTag("tagPatientFragment") == null) {
            fragment = new PatientListFragment();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.framelayout_main, fragment, "tagPatientFragment");
            transaction.commit();
        } else if (getSupportFragmentManager().findFragmentByTag("tagPatientFragment") != null) {
            alertbuilder = new AlertDialog.Builder(this);
            alertbuilder.setTitle(getString(R.string.warning));
            alertbuilder.setMessage(getString(R.string.app_close_warning));
            alertbuilder.setIcon(R.drawable.warning);
            alertbuilder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes ends this activity; No only dismisses the dialog.
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertbuilder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The logout item shows the same close confirmation, and Yes only calls finish; every
        // other item is left to the superclass.
        if (item.getItemId() == R.id.action_logout) {
            alertbuilder = new AlertDialog.Builder(this);
            alertbuilder.setTitle(getString(R.string.warning));
            alertbuilder.setMessage(getString(R.string.app_close_warning));
            alertbuilder.setIcon(R.drawable.warning);
            alertbuilder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertbuilder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
