/*
 * Offers the phone's already-paired Bluetooth devices to pick from. onCreate reads the bonded set
 * of the default adapter once and fills two lists in step: a label for each row and that device's
 * address. The click listener uses the tapped position to take the address and return it.
 */
package com.pay.pro.Printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pay.pro.R;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices. Tapping one finishes with RESULT_OK and its address in
 * EXTRA_DEVICE_ADDRESS; going back finishes with RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

    /**
     * The key under which the picked address is put in the result Intent; callers read the address
     * back with it.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    ListView lv_paired_devices;
    ArrayList<String> al_device_names = new ArrayList<>();
    /**
     * Filled in the same loop as al_device_names, so index i in both lists is the same device.
     */
    ArrayList<String> al_device_addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set before anything else, so leaving the screen without a tap returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        lv_paired_devices = findViewById(R.id.lv_paired_devices);
        // With no paired devices the list is empty and this view is shown instead.
        lv_paired_devices.setEmptyView(findViewById(R.id.tv_no_devices));

        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // Two-line label: name, then address.
            al_device_names.add(device.getName() + "\n" + device.getAddress());
            al_device_addresses.add(device.getAddress());
        }
        lv_paired_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, al_device_names));

        lv_paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes al_device_addresses directly, which holds because both
                // lists got one entry per device in the same order.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, al_device_addresses.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
