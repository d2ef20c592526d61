/*
 * Shows one row per order from the caller's list, which is kept as given. Each row shows the
 * order's title, action date and a status label chosen from its status code.
 */
package com.zallelia.evetpro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallelia.evetpro.Entity.Order;
import com.zallelia.evetpro.Helper.EnumList;
import com.zallelia.evetpro.R;

import java.util.ArrayList;

/**
 * One row per order of the account.
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount, getItem and getView read this list by position.
     */
    private ArrayList<Order> OrderList;

    public OrderListAdapter(Context c, ArrayList<Order> orderList) {
        context = c;
        OrderList = orderList;
    }

    @Override
    public int getCount() {
        return OrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return OrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // A row is inflated only when no recycled one is offered; all three views are set on
            // every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_order, viewGroup, false);
        }

        Order order = OrderList.get(i);

        TextView textViewTitle = convertView.findViewById(R.id.textViewOrderTitle);
        TextView textViewActionDate = convertView.findViewById(R.id.textViewOrderActionDate);
        TextView textViewStatus = convertView.findViewById(R.id.textViewOrderStatus);

        textViewTitle.setText(order.getTitle());
        textViewActionDate.setText(order.getActionDate());
        // Only the Processing code gets the processing label; any other status number, e.g. 2,
        // shows as completed.
        if (order.getStatus() == EnumList.OrderStatus.Processing.Value) {
            textViewStatus.setText(R.string.processing);
        } else {
            textViewStatus.setText(R.string.completed);
        }

        return convertView;
    }
}
