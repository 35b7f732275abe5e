/*
 * Sets one content Uri as the default sound for a list of RingtoneManager types, through a lazily
 * created singleton. setRingtone builds the list with getRingTongTypeArrayWithReflect and writes
 * the Uri for each type. On one vivo model it also writes an extra system setting.
 */
package com.common.operator.utils;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RingUtil {
    private final static String TAG = "RingUtil";
    private static RingUtil singleInstance = null;

    private RingUtil() {

    }

    /**
     * Creates the instance on first call; later calls return the same one.
     */
    public static RingUtil getInstance() {
        if (singleInstance == null) {
            synchronized (RingUtil.class) {
                if (singleInstance == null) {
                    singleInstance = new RingUtil();
                }
            }
        }

        return singleInstance;
    }

    /**
     * 使用反射法获取RingtoneManager类中的铃声类型常量
     */
    private List<Integer> getRingTongTypeArrayWithReflect() {

        // Starts with TYPE_RINGTONE and the literal 8. It then adds every public field whose name
        // starts with TYPE_RINGTONE but is not exactly that name, which picks up extra ringtone
        // constants a device build may define.
        List<Integer> ringTongList = new ArrayList<>();
        ringTongList.add(RingtoneManager.TYPE_RINGTONE);
        ringTongList.add(8);
        try {
            Class<RingtoneManager> ringtongManagerClass = (Class<RingtoneManager>) Class.forName("android.media.RingtoneManager");
            Field[] fields = ringtongManagerClass.getFields();
            for (Field field : fields) {
                field.setAccessible(true);

                //过滤空值、非铃声类型以及铃声(在上面已经被添加了)
                if (!TextUtils.isEmpty(field.getName())
                        && field.getName().startsWith("TYPE_RINGTONE")
                        && !field.getName().equals("TYPE_RINGTONE")) {
                    Log.d("getRingTong2=> ", field.getName() + "=>" + field.get(ringtongManagerClass));
                    //将内部的属性添加至array数组里
                    ringTongList.add(Integer.valueOf(field.get(ringtongManagerClass).toString()));
                }
                Log.d("getRingTong2=>", field.getName() + "=>" + field.get(ringtongManagerClass));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ringTongList;
    }

    public void setRingtone(Context  context, Uri uri) {
        // A null Uri leaves all settings unchanged.
        if (uri == null) {
            return;
        }

        try {
            List<Integer> ringtongTypeList = getRingTongTypeArrayWithReflect();

            for (Integer type : ringtongTypeList) {
                if (type == null) {
                    continue;
                }
                // The catch sits outside the loop, so an exception for one type skips all
                // remaining types.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            }

            if (RomUtils.isVivo() && "vivo X6A".equals(Build.MODEL)) {
                Settings.System.putString(context.getContentResolver(), "ringtone_sim2", String.valueOf(uri));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before API 23 write access is assumed; an exception while checking counts as no access.
     */
    private boolean canWrite(Context context) {
        boolean writeSettings = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writeSettings = Settings.System.canWrite(context);
            }
        } catch (Exception ex) {
            Log.e("Exception", "Exception: ", ex);
            writeSettings = false;
        }
        return writeSettings;
    }
}
