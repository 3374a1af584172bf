/*
 * Forwards the text of an SMS caught by the SMS Retriever API as a new broadcast with
 * Act_DisposablePass.ACTION, carrying it under the "message" extra.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;

// hands the SMS that Play services' SMS Retriever caught to the app's screens (Frg_verify, Dialog_Verfiy)
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action that reaches this receiver.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Only a successful retrieval is forwarded; a timeout or other status is dropped.
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            Intent sms = new Intent(Act_DisposablePass.ACTION);
            // Limits the broadcast to this app's own package, so only its receivers get the code.
            sms.setPackage(context.getPackageName());
            sms.putExtra("message", extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
            context.sendBroadcast(sms);
        }
    }
}
