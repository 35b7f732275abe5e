/*
 * Registers an audio file with the media store and makes it a ringtone, either for contacts picked
 * by display name or as the device default for each ringtone type found. The contact paths turn a
 * file path into a content uri through getRingtoneLibUri, then applyContactRing writes that uri
 * into the matching contact rows. The default paths collect type codes from
 * getRingTongTypeArrayWithReflect and pass the same uri to
 * RingtoneManager.setActualDefaultRingtoneUri for each one, with an extra settings write for one
 * device model. getVideoContentUri is separate: it looks up or inserts a video row for a path.
 * Most public methods catch and log their errors, so callers see failure only as a null uri or as
 * nothing changed.
 */
package com.ixmebex.game.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.common.operator.utils.RomUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RingUtil {

    /**
     * Returns without doing anything when the list is null or empty, the path is empty or the
     * context is null; empty names inside the list are skipped by applyContactRing.
     */
    public static void setContactsRingList(String ringPath, Context context, List<String> list) {
        try{
            if (list == null || list.size() == 0 || TextUtils.isEmpty(ringPath) || context == null)
                return;
            // The file is copied into the media store once, and every name gets the same uri.
            Uri ringtoneLibUri = getRingtoneLibUri(context, ringPath);
            if (ringtoneLibUri == null)
                return;
            for (String contactName : list) {
                // applyContactRing catches its own errors, so one failing name does not stop the
                // rest.
                applyContactRing(contactName,ringtoneLibUri,context);
            }
        }catch (Exception e){
            Log.e("Exception","Exception: ",e );
        }
    }

    /**
     * Matches contacts by exact display name, so every contact with that name gets the ringtone,
     * and a name with no match updates zero rows; the row count is only logged, never returned.
     */
    private static void applyContactRing(String contactName, Uri ringtoneLibUri, Context context) {
        try{
            if(!TextUtils.isEmpty(contactName)){
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,ringtoneLibUri.toString());
                int update = context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{contactName});
                Log.e("setContactsRing",ContactsContract.Contacts.CONTENT_URI + ","
                        + contactName + "," + ringtoneLibUri.toString() + "," + update);
            }
        }catch (Exception e){
            Log.e("setContactsRing",e.getMessage());
        }
    }

    /**
     * 设置联系人来电铃声
     * @param contactName 联系人名称
     * @param ringPath 铃声路径
     * @param context Context
     */
    public static void setContactsRing(String contactName, String ringPath, Context context) {
        try{
            if(!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(ringPath) && context != null){
                // A null uri makes applyContactRing throw. It only logs that, and no contact is
                // changed.
                applyContactRing(contactName,getRingtoneLibUri(context, ringPath),context);
            }
        }catch (Exception e){
            Log.e("setContactsRing",e.getMessage());
        }
    }

    /**
     * Starts with TYPE_RINGTONE and the fixed code 8, then adds the value of each public
     * RingtoneManager field whose name begins with TYPE_RINGTONE but is not exactly that. If
     * reflection fails partway, the types gathered so far are still returned, so the list always
     * holds at least the first two. A value already in the list can be added again.
     */
    private static List<Integer> getRingTongTypeArrayWithReflect() {
        List<Integer> integers = new ArrayList<>();
        integers.add(RingtoneManager.TYPE_RINGTONE);
        // second SIM ringtone type
        integers.add(8);
        Class<RingtoneManager> ringtoneManagerClass = null;
        try {
            ringtoneManagerClass = (Class<RingtoneManager>) Class.forName("android.media.RingtoneManager");
            for (Field field : ringtoneManagerClass.getFields()) {
                field.setAccessible(true);
                // TYPE_RINGTONE itself is excluded because it was added above; any other name that
                // only starts with that prefix passes.
                if (!TextUtils.isEmpty(field.getName()) && field.getName().startsWith("TYPE_RINGTONE") && !field.getName().equals("TYPE_RINGTONE")) {
                    Log.d("getRingTong2 find ", field.getName() + "=>" + field.get(ringtoneManagerClass));
                    // The RingtoneManager constants are static, so field.get ignores its argument.
                    // The value is parsed from its string form, so a field that does not hold an
                    // integer throws and ends the loop.
                    integers.add(Integer.valueOf(field.get(ringtoneManagerClass).toString()));
                }
                Log.d("getRingTong2=>", field.getName() + "=>" + field.get(ringtoneManagerClass));
            }
        } catch (Exception e) {
            Log.e("Exception","Exception: ",e);
        }
        return integers;
    }

    /**
     * Looks up external audio rows by display name, which is a file name rather than a path. When
     * several rows match, the loop keeps the id of the last one; with no match, or on any error,
     * it returns null.
     */
    public static Uri getRingUri(Context context, String fileName) {
        Cursor cursor = null;
        Uri ringUri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{fileName}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    ringUri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), "" + id);
                }
            }
            return ringUri;
        } catch (Exception e) {
            Log.e("Exception","Exception: ",e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ringUri;
    }

    /**
     * Takes one of two paths by API level. Above Android 9 it inserts a new row under the
     * Ringtones folder and copies the file's bytes into it. At or below that level it registers
     * the file where it already lies, through the DATA column, and reads back the row id. Any
     * exception on either path gives null.
     */
    public static Uri getRingtoneLibUri(Context context, String filePath) {
        File file = new File(filePath);
        Uri audioContentUri = null;
        Uri insert = null;
        Cursor osCursor = null;
        try {
            // VERSION_CODES.P is API 28, so this branch runs on API 29 and up.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                Uri audioCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentValues newSongDetails = new ContentValues();
                newSongDetails.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
                newSongDetails.put(MediaStore.Audio.Media.TITLE, "我的铃声");

                newSongDetails.put(MediaStore.Audio.Media.RELATIVE_PATH,Environment.DIRECTORY_RINGTONES);
                newSongDetails.put(MediaStore.Audio.Media.MIME_TYPE,"audio/*");
                newSongDetails.put(MediaStore.Audio.Media.IS_RINGTONE,true);
                newSongDetails.put(MediaStore.Audio.Media.SIZE,file.length());
                ContentResolver resolver = context.getContentResolver();
                // Removing rows with the same display name first stops repeated calls from leaving
                // several rows for one file name.
                resolver.delete(audioCollection,MediaStore.Audio.Media.DISPLAY_NAME+"=?",new String[]{file.getName()});
                Uri insertUri = resolver.insert(audioCollection, newSongDetails);
                if(insertUri != null){
                    Log.e("铃声","-" +insertUri.toString());
                    // This uri is returned even if the copy fails, because writeToPublicUri only
                    // logs its errors.
                    return writeToPublicUri(context,insertUri,file);
                }
                return null;
            }
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            cv.put(MediaStore.MediaColumns.TITLE, file.getName());
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            cv.put(MediaStore.MediaColumns.SIZE, file.length());
            cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            cv.put(MediaStore.Audio.Media.IS_ALARM, false);
            cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
            audioContentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // The insert result is not used; the row is found again by DATA below, which also
            // works when the file was registered earlier.
            context.getContentResolver().insert(audioContentUri, cv);
            osCursor = context.getContentResolver().query(audioContentUri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
            if (osCursor != null && osCursor.moveToFirst() && osCursor.getCount() > 0) {
                String COLUMN_ID = osCursor.getString(0);
                // Writing the same values again makes a row that existed before this call also
                // carry IS_RINGTONE and the other flags.
                context.getContentResolver().update(audioContentUri, cv,
                        MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
                insert = ContentUris.withAppendedId(audioContentUri, Long.valueOf(COLUMN_ID));
            }
        }catch (Exception e){
            Log.e("Exception","Exception: ",e);
            return null;
        }finally {
            if (osCursor != null) {
                osCursor.close();
            }
        }
        // Stays null when no row with that DATA path is found.
        return insert;
    }

    /**
     * Copies the file in 2048-byte chunks into the new media row. A null stream leaves the row
     * empty, and an error is only logged, so in every case the uri passed in is returned and
     * callers cannot tell whether the copy worked.
     */
    private static Uri writeToPublicUri(Context context,Uri insertUri,File file) {
        try{
            Log.i("设置铃声-","-" +insertUri.toString());
            Log.i("设置铃声-","-" +file.getAbsolutePath()+"-"+file.length());
            OutputStream os = context.getContentResolver().openOutputStream(insertUri);
            if (null != os) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    byte[] buff = new byte[2048];
                    int c;
                    while ((c = is.read(buff)) != -1) {
                        os.write(buff, 0, c);
                        os.flush();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    // The output stream is closed in the finally block, even when opening or
                    // reading the input file throws.
                    os.close();
                }
            }
        }catch (Exception e){
            Log.e("Exception","Exception: ",e);
        }
        return insertUri;
    }

    /**
     * Returns the id uri of the video row whose DATA equals the path. If there is none and the
     * file exists, it inserts a row that holds only the path; otherwise it returns null. Nothing
     * is caught here, so provider errors reach the caller.
     */
    public static Uri getVideoContentUri(Context context, String videoPath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{videoPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            File imageFile = new File(videoPath);
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, videoPath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
            } else {
                return null;
            }
        }
    }

    /**
     * ringPath goes to getRingUri's display-name lookup, so it must be a file name rather than a
     * full path. Before setting the defaults, this clears the custom ringtone on every contact,
     * because the update has no selection, so all contacts then use the new default. Only
     * SecurityException is caught.
     */
    public static void setRingtone2(Context context, String ringPath) {
        try {
            Uri RingUri = getRingUri(context, ringPath);
            if (RingUri == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    null,null);
            List<Integer> ringTongTypeList = getRingTongTypeArrayWithReflect();
            for (Integer type : ringTongTypeList) {
                if (type == null) {
                    continue;
                }
                // Writing the default ringtone needs the write-settings permission; without it a
                // SecurityException ends the loop, and any types after that point are left
                // unchanged.
                RingtoneManager.setActualDefaultRingtoneUri(context, type, RingUri);
            }
            if(RomUtils.isVivo()){
                setRingtoneOfVivo(context, RingUri);
            }
        } catch (SecurityException e) {
            Log.e("Exception","Exception: ",e);
        }
    }

    /**
     * Unlike setRingtone2, this takes a full path, copies the file into the media store first and
     * leaves contact ringtones as they are.
     */
    public static void setRingTone(String path, Context context) {
        try {
            Uri ringUri = getRingtoneLibUri(context, path);
            if (ringUri == null) {
                Log.i("手机设置来电秀", "路径为null");
                return;
            }
            List<Integer> ringTongTypeList = getRingTongTypeArrayWithReflect();
            for (Integer type : ringTongTypeList) {
                if (type == null) {
                    continue;
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, type, ringUri);
            }
            if(RomUtils.isVivo()){
                setRingtoneOfVivo(context, ringUri);
            }
        } catch (SecurityException e) {
            Log.i("手机设置来电秀", "setRingtone()报错" + e.getMessage());
        }
    }

    /**
     * Meant for a uri that is already in the media store; unlike the path overload, it catches
     * every exception.
     */
    public static void setRingTone(Uri ringUri, Context context) {
        if (ringUri == null) {
            return;
        }
        try {
            List<Integer> ringTongTypeList = getRingTongTypeArrayWithReflect();
            for (Integer type : ringTongTypeList) {
                if (type == null) {
                    continue;
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, type, ringUri);
            }
            if (RomUtils.isVivo()) {
                setRingtoneOfVivo(context, ringUri);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only that one exact Build.MODEL string gets the extra ringtone_sim2 setting; for any other
     * model nothing is written, and errors are dropped without a log.
     */
    public static void setRingtoneOfVivo(Context context, Uri ringUri) {
        Log.d("getRingTong Model=>", Build.MODEL);
        try {
            String MODEL = "vivo X6A";
            if (MODEL.equals(Build.MODEL)) {
                Settings.System.putString(context.getContentResolver(), "ringtone_sim2", ringUri.toString());
            }
        } catch (Exception e) {
        }
    }

}
