/*
 * Obtains device identifiers through the older identifier helper API, racing its callback against
 * a five-second CountDownTimer. When the timer fires, it sets hasCallback and reports an empty id.
 * The helper callback cancels the timer, saves OAID, VAID and AAID when none is stored, and
 * reports the OAID unless the timer already fired. An exception from starting the helper cancels
 * the timer and reports an empty id.
 */
package com.common.theone.factory;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.device.MachineUtil;

public class DeviceFactory {

    private static final String TAG = "DeviceFactory";

    /**
     * Static and reset on each initDeviceId call, so overlapping calls share one flag.
     */
    private static boolean hasCallback = false;

    public static void initDeviceId(final Context context, final OaidListener oaidListener) {
        hasCallback = false;
        // Five seconds in total with one-second ticks; onTick does nothing.
        final CountDownTimer countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hasCallback = true;
                Log.e(TAG, "countDownTimer ---> onFinish");
                if (oaidListener != null) {
                    oaidListener.onFinish("");
                }
            }
        };
        countDownTimer.start();
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {

                @Override
                public void onSupport(IdSupplier idSupplier) {

                }

                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // Cancelling first stops a later timeout from reporting again.
                    countDownTimer.cancel();
                    Log.e(TAG, "MdidSdkHelper isSupport ---> " + isSupport + "   hasCallback ---> " + hasCallback);
                    if (!isSupport && !hasCallback) {
                        if (oaidListener != null) {
                            oaidListener.onFinish("");
                        }
                        return;
                    }
                    if (idSupplier == null && !hasCallback) {
                        if (oaidListener != null) {
                            oaidListener.onFinish("");
                        }
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    Log.e(TAG, "MdidSdkHelper OnSupport --> oaid: " + oaid + " vaid: " + vaid + " aaid: " + aaid);
                    // Ids are saved only when no OAID is stored yet, so the first saved set
                    // persists.
                    boolean isSave = MachineUtil.hasIdInSp(SPConstants.MIIT_OAID);
                    if (!isSave) {
                        MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_OAID, oaid);
                        MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_VAID, vaid);
                        MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_AAID, aaid);
                    }
                    if (oaidListener != null && !hasCallback) {
                        oaidListener.onFinish(oaid);
                    }
                }
            });
        } catch (Exception e) {
            countDownTimer.cancel();
            if (oaidListener != null) {
                oaidListener.onFinish("");
            }
        }
    }
}
