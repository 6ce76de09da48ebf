/*
 * Handles a headset broadcast by reading the integer extras "state" and "microphone", treating any
 * nonzero value as true, logging the two flags and showing them in a short toast.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0 and so reads as false.
        boolean inserted = intent.getIntExtra("state", 0) == 0 ? false : true;
        boolean hasMicrophone = intent.getIntExtra("microphone", 0) == 0 ? false : true;
        String info = String.format("耳机插入: %b, 有麦克风: %b", inserted, hasMicrophone);
        EMLog.d("HeadsetReceiver", info);

        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

}
