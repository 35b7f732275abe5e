/*
 * Obtains device identifiers through the certificate-based identifier helper and reports the OAID,
 * or an empty string, to an OaidListener. getDeviceIds starts a six-second timer, initializes the
 * stored certificate once per instance, sets a five-second helper timeout and starts the helper
 * with this object as its listener. The helper's return code decides the next step: codes for
 * synchronous and delayed results wait for onSupport, known failure codes call onSupport directly,
 * and unknown codes wait for the callback or the timer. onSupport cancels the timer, saves the ids
 * once, records a success or failure event and reports unless the timer already did.
 */
package com.common.theone.factory;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.data.SdkSpUtils;
import com.common.theone.utils.device.MachineUtil;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.log.SdkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceHelper implements IIdentifierListener {

    public static final String TAG = "DeviceHelper";

    /**
     * helper VERSION_CODE 版本标识
     */
    public static final int HELPER_VERSION_CODE = 20220815;

    /**
     * Set only after InitCert succeeds, so later calls on the same instance skip certificate
     * setup.
     */
    private boolean isCertInit = false;

    /**
     * Passed to InitSdk as the helper's log switch.
     */
    public boolean isSDKLogOn = true;

    private final OaidListener oaidListener;

    /**
     * Set when the timer fires; onSupport then skips the listener, so the caller is not told
     * twice.
     */
    private boolean hasCallback = false;

    private Context context;

    /**
     * Created in the one-argument getDeviceIds; onSupport and the four-argument overload cancel
     * it, so they expect it to exist.
     */
    private CountDownTimer countDownTimer;

    public DeviceHelper(OaidListener oaidListener) {
        this.oaidListener = oaidListener;
    }

    public void getDeviceIds(final Context cxt) {
        hasCallback = false;
        this.context = cxt;
        // Six seconds, one more than the helper's own five-second timeout set below, so the helper
        // normally answers first.
        countDownTimer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hasCallback = true;
                SdkLog.e(TAG, "countDownTimer ---> onFinish");
                TheoneclickAgent.onEvent(context, "oaid_fail");
                if (oaidListener != null) {
                    oaidListener.onFinish("");
                }
            }
        };
        countDownTimer.start();
        getDeviceIds(cxt, true, true, true);
    }

    /**
     * 初始化证书后调用sdk获取设备ID，失败时直接回调
     */
    public void getDeviceIds(Context cxt, boolean isGetGAID, boolean isGetOAID, boolean isGetVAID) {
        if (!isCertInit) {
            try {
                // An empty certificate is still passed to InitCert; only a failed result stops the
                // lookup.
                String certContent = SdkSpUtils.getString(ACacheConstants.OAID_PEM, "");
                if (TextUtils.isEmpty(certContent)) {
                    SdkLog.e("DeviceHelper", "oaid 签名证书为空");
                } else {
                    SdkLog.d("DeviceHelper", "签名证书---->:  " + certContent);
                }
                // content为证书文件的内容字符串
                isCertInit = MdidSdkHelper.InitCert(cxt, certContent);
                SdkLog.e("DeviceHelper", "oaid 初始化：" + isCertInit);
            } catch (Error e) {
                e.printStackTrace();
            }
            // On a certificate failure the timer is cancelled and an empty id is reported
            // directly, without going through onSupport.
            if (!isCertInit) {
                countDownTimer.cancel();
                TheoneclickAgent.onEvent(context, "oaid_fail");
                if (oaidListener != null) {
                    oaidListener.onFinish("");
                }
                return;
            }
        }

        // 设置OAID获取超时时间为5s
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }

        // If InitSdk throws an Error the code stays 0, which reaches the default branch: the code
        // is logged and the method returns, leaving the timer to report.
        int errCode = 0;
        try {
            errCode =
                    MdidSdkHelper.InitSdk(
                            cxt, isSDKLogOn, isGetGAID, isGetOAID, isGetVAID, this);
        } catch (Error e) {
            e.printStackTrace();
        }
        // An empty supplier that is passed to onSupport for failure codes, so the usual save and
        // event logic still runs.
        IdSupplier idSupplier = new IdSupplierImpl();
        String errMsg = "";
        switch (errCode) {
            case 1008610:
                errMsg = "result ok (sync)";
                break;
            case 1008614:
                errMsg = "result delay (async)";
                break;
            case 1008615:
                errMsg = "sdk call error";
                break;
            case 1008611:
                errMsg = "manufacturer not supported";
                break;
            case 1008612:
                errMsg = "device not supported";
                break;
            case 1008613:
                errMsg = "failed to load config file";
                break;
            case 1008616:
                errMsg = "cert not init or check not pass";
                break;
            default:
                // 未知返回码只记录日志，等待回调或超时
                SdkLog.e(TAG, "getDeviceIds: unknown code: " + errCode);
                return;
        }
        SdkLog.e(TAG, errMsg);
        // For codes 1008610 and 1008614 the helper calls onSupport itself; any other mapped code,
        // for example 1008611, calls onSupport here.
        if (errCode != 1008610 && errCode != 1008614) {
            onSupport(idSupplier);
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Cancelled first so a pending timeout cannot report after this callback.
        countDownTimer.cancel();
        // 通过回调拿到OAID，里面包含判断是否支持、是否限制追踪、OAID、VAID、AAID
        if (idSupplier == null) {
            if (!hasCallback) {
                if (oaidListener != null) {
                    oaidListener.onFinish("");
                }
            }
            TheoneclickAgent.onEvent(context, "oaid_fail");
            SdkLog.e(TAG, "onSupport: supplier is null");
            return;
        }
        boolean isSupport = idSupplier.isSupported();
        boolean isLimitTracking = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        boolean isSupportRequestOAIDPermission = idSupplier.isSupportRequestOAIDPermission();
        SdkLog.d(TAG, "onSupport: ids: \n" + "support: "
                + (isSupport ? "true" : "false") + "\n" + "limit: " + (isLimitTracking ?
                "true" : "false") + "\n" + "OAID: " + oaid + "\n" + "VAID: "
                + vaid + "\n" + "AAID: " + aaid + "\n" + "supportOAIDPermission: " + isSupportRequestOAIDPermission);

        boolean isSave = MachineUtil.hasIdInSp(SPConstants.MIIT_OAID);

        // Ids are saved only when no OAID is stored yet and the new OAID passes isNotEmptyAndZero,
        // so an earlier saved set is kept.
        if (!isSave && MachineUtil.isNotEmptyAndZero(oaid)) {
            MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_OAID, oaid);
            MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_VAID, vaid);
            MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_AAID, aaid);
        }

        if (MachineUtil.isNotEmptyAndZero(oaid)) {
            TheoneclickAgent.onEvent(context, "oaid_success");
        } else {
            TheoneclickAgent.onEvent(context, "oaid_fail");
        }

        // After a timeout, hasCallback is true, so the OAID is saved and an event is recorded but
        // nothing is reported.
        if (oaidListener != null && !hasCallback) {
            oaidListener.onFinish(oaid);
        }
    }

    /**
     * Reads an asset line by line and ends every line with a newline; an IOException gives an
     * empty string, and both streams close through try-with-resources.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            for (String line = null; (line = in.readLine()) != null; ) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            SdkLog.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }
}
