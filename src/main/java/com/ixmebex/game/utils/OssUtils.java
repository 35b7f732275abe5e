/*
 * Passes file storage, upload and content-check requests from the game side to FileManager and
 * FileCheckFactory. Each method first turns msg into a MethodBean with JsonUtils.getMethod and
 * returns quietly, or returns "", when that gives null. The asynchronous calls keep that bean
 * inside their listeners, so each later result goes back to the callback centre and method named
 * in the same msg, through GameAdapterSDK.callBack or CallbackUtils. getCdnUrl and getFileFullUrl
 * return their result directly, and the class keeps no fields of its own.
 */
package com.ixmebex.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.file.FileManager;
import com.common.file.entity.UploadData;
import com.common.file.listeners.InitOssListener;
import com.common.file.listeners.MultiUploadCallBack;
import com.common.file.listeners.UploadCallBack;
import com.common.theone.privacy.CheckCallback;
import com.common.theone.privacy.FileCheckFactory;
import com.google.gson.Gson;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUtils {

    /**
     * 初始化oss
     */
    public static void initOss(Context context, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // The listener holds on to methodBean so the init result can be sent back later; the
        // boolean goes out as the text "true" or "false", built by string concatenation.
        FileManager.getInstance().initOss(context, new InitOssListener() {
            @Override
            public void onFinish(boolean isInit) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                        methodBean.getCbMethod(), isInit + "");
            }
        });
    }

    /**
     * 文件上传
     */
    public static void uploadFile(Context context, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // An empty or missing uploadPath does nothing, not even a failure callback, so the caller
        // gets no answer.
        if (!TextUtils.isEmpty(methodBean.getUploadPath())) {
            //兼容多个文件
            String[] split = methodBean.getUploadPath().split(",");
            // uploadPath may hold several paths joined by commas: "a.png,b.png" splits into two
            // entries and takes the multi-file branch, while "a.png" takes the single-file branch.
            // String.split drops trailing empty entries, so "a.png," still counts as one file.
            if (split.length == 1) {
                FileManager.getInstance().uploadFile(context, split[0], new UploadCallBack() {
                    // Progress events are ignored here and in the multi-file listener; only the
                    // final result reaches the game.
                    @Override
                    public void uploadProgress(long progress, long max) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failure replies carry uploadCallback "onFail" and the message; the
                        // numeric code is not forwarded.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("uploadCallback", "onFail");
                            jsonObject.putOpt("msg", msg);
                        } catch (JSONException e) {
                            // If building the JSON throws, the callback below still fires with
                            // whatever fields were already put.
                            e.printStackTrace();
                        }
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                                methodBean.getCbMethod(), jsonObject.toString());
                    }

                    @Override
                    public void onSuccess(String objKey, String objId, long width, long height) {
                        // One success reply carries the object key, the id and the width and
                        // height reported by the uploader.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("uploadCallback", "onSuccess");
                            jsonObject.putOpt("objKey", objKey);
                            jsonObject.putOpt("objId", objId);
                            jsonObject.putOpt("width", width);
                            jsonObject.putOpt("height", height);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                                methodBean.getCbMethod(), jsonObject.toString());
                    }
                });
            } else {
                // Only the multi-file call takes the bean's objAcl; the single-file call has no
                // such argument.
                FileManager.getInstance().uploadMultiFile(context, Arrays.asList(split), methodBean.getObjAcl(), new MultiUploadCallBack() {
                    @Override
                    public void uploadProgress(int progress, int max) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.putOpt("uploadCallback", "onFail");
                            jsonObject.putOpt("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                                methodBean.getCbMethod(), jsonObject.toString());
                    }

                    // onResult is reported as "onSuccess" even when some files failed, so the game
                    // has to read failIndex. Gson turns both lists into strings, so they arrive as
                    // JSON text nested inside the outer object, not as arrays.
                    @Override
                    public void onResult(List<UploadData> uploadDataList, List<Integer> failedIndex) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Gson gson = new Gson();
                            jsonObject.putOpt("uploadCallback", "onSuccess");
                            jsonObject.putOpt("uploadData", gson.toJson(uploadDataList));
                            jsonObject.putOpt("failIndex", gson.toJson(failedIndex));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                                methodBean.getCbMethod(), jsonObject.toString());
                    }
                });
            }
        }
    }

    /**
     * 获取cdnurl
     */
    public static String getCdnUrl(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return "";
        }

        // An empty value short-circuits to "" without calling FileManager.
        if (TextUtils.isEmpty(methodBean.getValue())) {
            return "";
        }

        return FileManager.getInstance().getCdnUrl(methodBean.getValue());
    }

    /**
     * 获取文件链接
     */
    public static String getFileFullUrl(Context context, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return "";
        }

        // Without objkey there is nothing to resolve. Otherwise expiredTimeInSeconds and fileStyle
        // are passed on as given, so fileStyle may be null or empty.
        if (TextUtils.isEmpty(methodBean.getObjkey())) {
            return "";
        }

        if (!TextUtils.isEmpty(methodBean.getFileStyle())) {
            methodBean.getFileStyle();
        }

        return FileManager.getInstance().getFileFullUrl(context, methodBean.getObjkey(),
                methodBean.getExpiredTimeInSeconds(), methodBean.getFileStyle());
    }

    /**
     * 校验文件
     */
    public static void checkFile(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        if (TextUtils.isEmpty(methodBean.getUploadPath())) {
            return;
        }

        // Here uploadPath is used as one file path, with no comma splitting as in uploadFile.
        File file = new File(methodBean.getUploadPath());
        // The scene code goes with the file to the checker; success reports "true", and failure
        // forwards the code as text together with the message.
        FileCheckFactory.getInstance().checkFile(file, methodBean.getSceneCode(), new CheckCallback() {
            @Override
            public void onSuccess() {
                CallbackUtils.callback("onSuccess", "true", methodBean);
            }

            @Override
            public void onFail(int code, String msg) {
                CallbackUtils.callbackFail("onFail", code + "", msg, methodBean);
            }
        });
    }

    /**
     * 校验文本
     */
    public static void checkText(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // Unlike checkFile, value is not tested for emptiness, so a null or empty text still
        // reaches checkText.
        FileCheckFactory.getInstance().checkText(methodBean.getValue(), methodBean.getSceneCode(), new CheckCallback() {
            @Override
            public void onSuccess() {
                CallbackUtils.callback("onSuccess", "true", methodBean);
            }

            @Override
            public void onFail(int code, String msg) {
                CallbackUtils.callbackFail("onFail", code + "", msg, methodBean);
            }
        });
    }
}
