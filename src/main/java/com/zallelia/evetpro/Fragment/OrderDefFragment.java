/*
 * Form for creating or editing an order for the logged-in account, which is saved through the web
 * service and then leads back to the order list. IDOrder chooses the mode. A positive value
 * fetches that order, and getRequestFinished copies its title, content, phone and address into the
 * four fields; 0 or less prefills phone and address from LoggedUser. The send button requires all
 * four fields to be non-empty, then builds an Order and calls SaveOrder. postRequestFinished shows
 * a success dialog whose OK replaces this fragment with OrderListFragment.
 */
package com.zallelia.evetpro.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallelia.evetpro.Entity.Order;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.Utilty;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class OrderDefFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener {


    private EditText etTitle;
    private EditText etContent;
    private EditText etGsm;
    private EditText etAddress;
    private Button btnSendOrder;
    /**
     * Replaced by every new request; the callbacks read jdata from whichever request this field
     * held last.
     */
    private WebServiceRequest webServiceRequest;
    Fragment fragment;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    private AlertDialog.Builder alertbuilder;
    private JDATA jdata;
    /**
     * Holds the order being saved or the one just loaded. getRequestFinished falls back to a new
     * empty Order when it is null.
     */
    private Order order;
    /**
     * The caller sets this before the fragment is shown: OrderListFragment passes 0 for a new
     * order or the tapped row's ID for an edit. For example, 0 prefills the contact fields, while
     * 42 fetches order 42.
     */
    public int IDOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_def, container, false);
        // A fragment rebuilt by the framework is created through the no-argument constructor with
        // IDOrder left at 0, so the saved value must override it here.
        if (savedInstanceState != null) {
            IDOrder = savedInstanceState.getInt("IDOrder");
        }

        etTitle = view.findViewById(R.id.etOrderTitle);
        etContent = view.findViewById(R.id.etOrderContent);
        etGsm = view.findViewById(R.id.etOrderGsm);
        etAddress = view.findViewById(R.id.etOrderAddress);

        btnSendOrder = view.findViewById(R.id.btnSendOrder);
        btnSendOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String etTitleStr = etTitle.getText().toString();
                String etContentStr = etContent.getText().toString();
                String etGsmStr = etGsm.getText().toString();
                String etAddressStr = etAddress.getText().toString();

                // A field counts as empty only when its text is exactly "", so a field holding
                // only spaces passes. Any empty field stops the save and shows the
                // emptyordermessage warning.
                if (etTitleStr == null || etTitleStr.equals("") || etContentStr == null || etContentStr.equals("") || etGsmStr == null || etGsmStr.equals("") || etAddressStr == null || etAddressStr.equals("")) {

                    alertbuilder = new AlertDialog.Builder(getContext());
                    alertbuilder.setTitle(getString(R.string.warning));
                    alertbuilder.setIcon(R.drawable.warning);
                    alertbuilder.setMessage(getString(R.string.emptyordermessage));
                    alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    alertbuilder.show();
                } else {

                    // A fresh request object per save, with this fragment as listener, so the
                    // reply handler reads this save's jdata.
                    webServiceRequest = new WebServiceRequest(getActivity());
                    webServiceRequest.setOnWebServiceRequestListener(OrderDefFragment.this);

                    // The order is built with Processing status and the current time as its action
                    // date, then saved.
                    order = new Order();
                    // Carries 0 for a new order or the ID that was loaded; the typed field values
                    // replace whatever was loaded.
                    order.setIDOrder(IDOrder);
                    order.setIDAccount(LoggedUser.getInstance().getIDAccount());
                    order.setActionDate(Utilty.DateToLongString(new Date()));
                    order.setTitle(etTitleStr);
                    order.setContents(etContentStr);
                    order.setGsm(etGsmStr);
                    order.setAddress(etAddressStr);
                    order.setStatus(EnumList.OrderStatus.Processing.Value);
                    webServiceRequest.SaveOrder(order);
                }
            }

        });


        // For an existing order it is fetched so getRequestFinished can fill the form;
        // for a new order the contact fields are prefilled from the logged-in user.
        if (IDOrder > 0) {
            webServiceRequest = new WebServiceRequest(getActivity());
            webServiceRequest.setOnWebServiceRequestListener(OrderDefFragment.this);
            webServiceRequest.GetOrderByIDOrder(IDOrder);
        } else {
            // A new order starts with the user's stored phone and address, which the user can
            // still edit before sending.
            etGsm.setText(LoggedUser.getInstance().getGsm());
            etAddress.setText(LoggedUser.getInstance().getAddress());
        }


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A form restored after the activity is recreated goes on editing the same order.
        outState.putInt("IDOrder", IDOrder);
    }

    @Override
    public void getRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        jdata = webServiceRequest.jdata;

        // On an exception status the error dialog is shown, and order keeps whatever value it
        // already had.
        if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else {
            String jsonString = jdata.getContent();

            Gson gson = new Gson();
            order = gson.fromJson(jsonString, new TypeToken<Order>() {
            }.getType());
        }

        // order can still be null here after an exception reply or a null parse. An empty Order
        // keeps the setText calls below from dereferencing null.
        if (order == null) {
            order = new Order();
        }

        etTitle.setText(order.getTitle());
        etContent.setText(order.getContents());
        etGsm.setText(order.getGsm());
        etAddress.setText(order.getAddress());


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
        if (getActivity() == null) return;

        jdata = webServiceRequest.jdata;

        // An exception status reports a server error and leaves the form as typed.
        if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else {
            alertbuilder = new AlertDialog.Builder(getContext());
            alertbuilder.setTitle(getString(R.string.app_name));
            alertbuilder.setIcon(R.drawable.success);
            alertbuilder.setMessage(getString(R.string.orderhassentsuccessfully));
            alertbuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The list screen's onCreateView requests the orders again, so the saved order
                    // shows up there. The replace is not added to the back stack.
                    OrderListFragment orderListFragment = new OrderListFragment();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.framelayout_main, orderListFragment, "tagOrderListFragment");
                    transaction.commit();

                }
            });
            alertbuilder.show();

        }

    }

    @Override
    public void postRequestFailed(final String message, final String title) {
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
}
