/*
 * Lists the logged-in account's orders and lets the user start a new one, edit one still in
 * Processing status, or remove one after a confirmation. Every request goes through a fresh
 * WebServiceRequest kept in one field. The list reply is handled in getRequestFinished, which
 * binds an OrderListAdapter and both click handlers. A finished post request calls GetOrderList
 * again so the list reflects the change. Navigation replaces framelayout_main with an
 * OrderDefFragment, and its IDOrder tells it whether to load an order.
 */
package com.zallelia.evetpro.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallelia.evetpro.Adapter.OrderListAdapter;
import com.zallelia.evetpro.Entity.Order;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.Helper.JDATA;
import com.zallelia.evetpro.Helper.LoggedUser;
import com.zallelia.evetpro.R;
import com.zallelia.evetpro.Worker.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class OrderListFragment extends Fragment implements WebServiceRequest.WebServiceRequestListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    Button btnNewOrder;
    Fragment fragment;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    private ListView listviewOrderList;
    private WebServiceRequest webServiceRequest;
    private AlertDialog.Builder alertbuilder;
    private JDATA jdata;
    /**
     * Parsed reply behind the adapter, indexed directly by row position; null until the first
     * reply.
     */
    private ArrayList<Order> orderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The request starts before the view is inflated. getRequestFinished then looks up the
        // list view through the activity, so the view must be attached by the time the reply is
        // handled.
        GetOrderList();

        View view = inflater.inflate(R.layout.fragment_order_list, container, false);


        btnNewOrder = view.findViewById(R.id.btnNewOrder);
        btnNewOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OrderDefFragment orderDefFragment = new OrderDefFragment();
                // 0 marks a new order, so OrderDefFragment prefills the contact data instead of
                // fetching an order.
                orderDefFragment.IDOrder = 0;

                fragmentManager = getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.framelayout_main, orderDefFragment, "tagOrderDefFragment");
                transaction.commit();

            }
        });

        return view;
    }

    @Override
    public void getRequestFinished() {
        if (getActivity() == null) return; // the reply came after the user left this screen

        jdata = webServiceRequest.jdata;

        // On an exception status the error is shown, and the list falls back to any earlier
        // orderList, or to an empty one.
        if (jdata.getStatus() == EnumList.Status.Exception.Value) {
            getRequestFailed(getString(R.string.server_error_message), getString(R.string.server_error));
        } else {
            String jsonString = jdata.getContent();

            Gson gson = new Gson();
            orderList = gson.fromJson(jsonString, new TypeToken<ArrayList<Order>>() {
            }.getType());
        }

        if (orderList == null) {
            orderList = new ArrayList<Order>();
        }

        OrderListAdapter orderListAdapter = new OrderListAdapter(getContext(), orderList);

        // Both listeners are set only after a reply is bound, so taps always find orderList
        // filled.
        listviewOrderList = getActivity().findViewById(R.id.listviewOrderList);
        listviewOrderList.setAdapter(orderListAdapter);
        listviewOrderList.setOnItemClickListener(this);
        listviewOrderList.setOnItemLongClickListener(this);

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
        // After a post completes, the list is fetched again so removed or changed orders show
        // their new state.
        if (getActivity() == null) return;

        GetOrderList();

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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only orders whose status equals Processing open for editing; taps on other orders do
        // nothing. Position i indexes orderList directly, which matches the adapter built from the
        // same list.
        if (orderList.get(i).getStatus() == EnumList.OrderStatus.Processing.Value) {

            int IDOrder = orderList.get(i).getIDOrder();

            OrderDefFragment orderDefFragment = new OrderDefFragment();
            orderDefFragment.IDOrder = IDOrder;

            fragmentManager = getActivity().getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.framelayout_main, orderDefFragment, "tagOrderDefFragment");
            transaction.commit();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The ID is captured before the dialog is built, because inside the dialog's callback the
        // parameter i refers to the clicked button, not to the row.
        final int IDOrder = orderList.get(i).getIDOrder();

        alertbuilder = new AlertDialog.Builder(getContext());
        alertbuilder.setTitle(getString(R.string.app_name));
        alertbuilder.setIcon(R.drawable.warning);
        alertbuilder.setMessage(getString(R.string.areyousuretoremove));
        alertbuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RemoveOrder(IDOrder);
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertbuilder.show();

        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }

    /**
     * Replaces webServiceRequest, so the following getRequestFinished reads this request's jdata.
     */
    private void GetOrderList() {

        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(OrderListFragment.this);
        webServiceRequest.GetOrderListByIDAccount(LoggedUser.getInstance().getIDAccount());

    }

    /**
     * Uses its own request object; its outcome reaches this fragment through the listener
     * callbacks, and a finished post reloads the list.
     */
    private void RemoveOrder(final int IDOrder) {

        webServiceRequest = new WebServiceRequest(getActivity());
        webServiceRequest.setOnWebServiceRequestListener(OrderListFragment.this);
        webServiceRequest.RemoveOrder(IDOrder);

    }


}
