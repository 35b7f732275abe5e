/*
 * Uploads a local file to OSS with the Alibaba Cloud SDK, then registers the stored object with
 * the storage gateway. initOssInfo must run first to build the OSSClient. upLoadFile then checks
 * that the file exists, resets the per-upload state, builds a temp object key and starts a
 * FileInfoThread. That thread checks size and image dimensions, computes the MD5, runs a multipart
 * upload and waits on it. When OSS reports success, the object is registered through put.do or
 * putAndCheck.do, and the result reaches the caller's callback on the main thread; the same
 * OSSClient also signs private or public object URLs.
 */
package com.common.file.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.common.file.entity.AllowFileRule;
import com.common.file.entity.CallerTypeEnum;
import com.common.file.entity.FileDetailInfo;
import com.common.file.entity.OssConfig;
import com.common.file.entity.PutFileInfo;
import com.common.file.listeners.UploadCallBack;
import com.common.file.listeners.UploadDetailCallBack;
import com.common.file.net.ApiRetrofit;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.utils.ConfigUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class OssUploadUtil {

    private static final String TAG = "OssUploadUtil";
    // 描述文件结构的标志
    private static final String VERSION_FLAG = "r_202202"; // 命名规则版本
    /**
     * Takes the total from the OSS progress callback and is sent to the gateway as the file size;
     * upLoadFile resets it to 0, so it stays 0 if no progress event arrives.
     */
    private volatile long mTotalSize = 0;
    /**
     * Null until initOssInfo runs, so initOssInfo must come before upLoadFile; the URL methods
     * return an empty string while it is null.
     */
    private OSSClient oss;
    private OSSAsyncTask asyncTask;
    private UploadCallBack mCallBack;
    /**
     * Image pixel dimensions, set only under image rules; upLoadFile resets them to null, so a
     * non-image upload sends none to the gateway and reports 0 to a plain UploadCallBack.
     */
    private Long width = null;
    private Long height = null;
    private volatile boolean uploadFinish = false;
    private volatile boolean fileInfoFinish = false;

    /**
     * The key starts with the bucket name, then product, vest, the yyyyMMdd date, user token,
     * version flag and access level. For objAcl 1 and the extension ".jpg" the tail is
     * .../r_202202/1/<random UUID>.jpg, with a new UUID on every call.
     */
    public static String getAppTempObjKey(Date date, String fileExtension, String productId,
                                          String vestId, String userToken, String bucketName, int objAcl) {
        return bucketName + "/" + "temp" + "/" + CallerTypeEnum.App.getFilePath() + "/" + productId + "/" +
                vestId + "/" + getFormat(date) + "/" + userToken + "/" + VERSION_FLAG + "/" + objAcl + "/" +
                UUID.randomUUID().toString() + fileExtension;
    }

    private static String getFormat(Date date) {
        // Creates a formatter on each call and formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * Registers the uploaded object through putAndCheck.do, which carries a scene code; the
     * request runs on the io scheduler and the result arrives on the main thread. The synchronized
     * lock covers only the subscribe call, not the network round trip.
     */
    private synchronized void putAndCheck(int ossId, String objKey, int objType, String fileName, String suffix, long size, Long imgHeight, Long imgWidth, String md5, String sceneCode, final UploadCallBack callBack) {
        ApiRetrofit.getInstance().putAndCheck(ossId, objKey, objType, fileName, suffix, size, imgHeight, imgWidth, md5, sceneCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<PutFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<PutFileInfo> resultBean) {
                        LogUtils.showLogD(LogUtils.TAG, "putAndCheck: " + resultBean);
                        // Success needs both code 0 and non-null data; any other code is passed on
                        // with the server's message, and a transport error becomes code -1.
                        if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                            if (callBack != null) {
                                // A detail callback gets one FileDetailInfo that joins the
                                // server's key and id with the locally known type, name, size,
                                // dimensions and MD5; a plain callback gets key, id and
                                // dimensions, with missing dimensions as 0.
                                if (callBack instanceof UploadDetailCallBack) {
                                    FileDetailInfo file = new FileDetailInfo(resultBean.getData().getObjKey(),
                                            resultBean.getData().getObjId(), objType, fileName, suffix, size, imgWidth, imgHeight, md5);
                                    ((UploadDetailCallBack) callBack).onSuccess(file);
                                } else {
                                    callBack.onSuccess(resultBean.getData().getObjKey(),
                                            resultBean.getData().getObjId(), imgWidth != null ? imgWidth : 0, imgHeight != null ? imgHeight : 0);
                                }

                            }
                        } else {
                            if (callBack != null)
                                callBack.onFail(resultBean.getCode(), resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //上传文件失败
                        if (callBack != null)
                            callBack.onFail(-1, "上传文件失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Registers the object through put.do with autoConfirm false and the access level, for uploads
     * with no scene code; it mirrors putAndCheck, except that a transport error reports code -2.
     */
    private synchronized void saveUploadUrl2FileGateway(int ossId, String objKey, int objType, String fileName, String suffix, int objAcl, long size, Long imgHeight,
                                                        Long imgWidth, String md5, final UploadCallBack callBack) {
        ApiRetrofit.getInstance().saveUrl2FileGateway(ossId, objKey, objType, false, fileName, suffix, objAcl, size, imgHeight, imgWidth, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<PutFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<PutFileInfo> resultBean) {
                        LogUtils.showLogD(LogUtils.TAG, "saveUploadUrl2FileGateway: " + resultBean);
                        if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                            if (callBack != null) {
                                if (callBack instanceof UploadDetailCallBack) {
                                    FileDetailInfo file = new FileDetailInfo(resultBean.getData().getObjKey(),
                                            resultBean.getData().getObjId(), objType, fileName, suffix, size, imgWidth, imgHeight, md5);
                                    ((UploadDetailCallBack) callBack).onSuccess(file);
                                } else {
                                    callBack.onSuccess(resultBean.getData().getObjKey(),
                                            resultBean.getData().getObjId(), imgWidth != null ? imgWidth : 0, imgHeight != null ? imgHeight : 0);
                                }
                            }
                        } else {
                            if (callBack != null)
                                callBack.onFail(resultBean.getCode(), resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //上传文件失败
                        if (callBack != null)
                            callBack.onFail(-2, "上传文件失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * aliyunOss
     *
     * @param endpoint        OSS访问域名
     * @param accessKeyId     token信息.
     * @param accessKeySecret token信息.
     * @param securityToken   token信息.
     */
    public void initOssInfo(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        LogUtils.showLogE(LogUtils.TAG, "=-=-=-> AccessKeyId: " + accessKeyId);
        // Builds the client from temporary STS credentials, with 15-second connection and socket
        // timeouts, at most 8 concurrent requests and 2 retries after a failure. Each call
        // replaces the client, so later uploads and signed URLs use the newest credentials.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }


    /**
     * Error codes that reach the callback: -1 for a missing file, -3 for size or dimensions over
     * the rule, -4 for an OSS upload failure, and -1 or -2 for a gateway transport error, or else
     * the gateway's own code.
     */
    public void upLoadFile(final OssConfig config, String path, int objAcl, final AllowFileRule rule, String sceneCode, final UploadCallBack mCallBack) {
        this.mCallBack = mCallBack;
        File file = new File(path);
        String fileName = file.getName();
        if (!file.exists()) {
            this.mCallBack.onFail(-1, "文件不存在");
            return;
        }
        // Resets the state shared with the worker thread so that values from an earlier upload are
        // not sent with this one; concurrent uploads on one instance share these fields.
        mTotalSize = 0;
        width = null;
        height = null;
        uploadFinish = false;
        fileInfoFinish = false;
        String fileExtension = FileUtils.getFileExtension(fileName);
        String allObjectName = getAppTempObjKey(new Date(), fileExtension,
                ConfigUtils.getProductId(), ConfigUtils.getVestId(), ConfigUtils.getUserToken(), config.getBucketName(), objAcl);
        LogUtils.showLogE(LogUtils.TAG, "upLoadFile----> allObjectName: " + allObjectName);
        // Hashing, image decoding and the blocking upload run on this new thread, so upLoadFile
        // returns at once.
        new FileInfoThread(path, config.getId(), config.getBucketName(), allObjectName, fileName, objAcl, rule, sceneCode, mCallBack).start();
    }

    /**
     * As an inner class it writes the outer width, height, mTotalSize and asyncTask fields that
     * the callbacks read later.
     */
    private class FileInfoThread extends Thread {
        private String path;
        private int ossId;
        private String bucketName;
        private String allObjectName;
        private String fileName;
        private int objAcl;
        private UploadCallBack callBack;
        private AllowFileRule rule;
        private String fileMd5 = "";
        private String sceneCode = "";

        public FileInfoThread(String path, int ossId, String bucketName, String allObjectName, String fileName, int objAcl, AllowFileRule rule, String sceneCode, UploadCallBack mCallBack) {
            this.ossId = ossId;
            this.bucketName = bucketName;
            this.allObjectName = allObjectName;
            this.fileName = fileName;
            this.objAcl = objAcl;
            this.path = path;
            this.callBack = mCallBack;
            this.rule = rule;
            this.sceneCode = sceneCode;
            fileMd5 = "";
        }

        @Override
        public void run() {
            //检查文件尺寸类型
            String suffix = FileUtils.getFileExtension(fileName);
            final long size = FileUtils.getFileSize(new File(path));
            // Size and dimension limits apply only when the stored validateFlag is true. Otherwise
            // oversized files still upload, and a file no rule matches comes with a null rule. The
            // rule's size limit is in megabytes.
            boolean validateFlag = SpUtils.getInstance().decodeBoolean("validateFlag");
            // Worked example: a limit of 5 gives 5 * 1024 * 1024 = 5,242,880 bytes, so a
            // 6,000,000-byte file fails with -3.
            if (validateFlag && size > rule.getFileSizeMax() * 1024L * 1024L) {
                //超过尺寸
                callBack.onFail(-3, "文件大小异常");
                return;
            }
            try {

                fileMd5 = FileUtils.getFileMD5(new File(path));
                // File type 2 marks an image rule; decoding with inJustDecodeBounds reads only the
                // header, filling outWidth and outHeight without allocating pixels.
                if (rule.getFileType() == 2) {//图片
                    //判断尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    height = (long) options.outHeight;
                    width = (long) options.outWidth;
                    // The dimensions are stored even when validation is off, so they still reach
                    // the gateway.
                    if ((height > rule.getHeightMax() || width > rule.getWidthMax()) && validateFlag) {
                        callBack.onFail(-3, "文件大小异常");
                        return;
                    }
                }
            } catch (Exception e) {
                // An MD5 or decoding exception is only logged, and the upload goes on, with an
                // empty MD5 if hashing failed.
                Log.d("saveFileGateway", e.getMessage() + "");
            }
            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(bucketName, allObjectName, path);
            multipartUploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
                @Override
                public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                    // Progress and OSS failure go to the instance's mCallBack, which a later
                    // upLoadFile call replaces, while the gateway result goes to the callback this
                    // thread captured.
                    mTotalSize = totalSize;
                    if (mCallBack != null) {
                        mCallBack.uploadProgress(currentSize, totalSize);
                    }
                }
            });
            asyncTask = oss.asyncMultipartUpload(multipartUploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                    int objType = FileUtils.getFileUploadType(path);
                    // An empty scene code selects put.do; otherwise putAndCheck.do receives the
                    // scene code.
                    if (TextUtils.isEmpty(sceneCode)) {
                        saveUploadUrl2FileGateway(ossId, allObjectName, objType, fileName, suffix, objAcl, mTotalSize, height, width, fileMd5, callBack);
                    } else {
                        putAndCheck(ossId, allObjectName, objType, fileName, suffix, mTotalSize, height, width, fileMd5, sceneCode, callBack);
                    }
                }

                @Override
                public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    LogUtils.showLogE(LogUtils.TAG, " upload aliyun onFailure==========> ");
                    //上传文件服务器失败
                    if (mCallBack != null)
                        mCallBack.onFail(-4, "上传文件服务器失败");
                }
            });
            // Blocks this worker thread until the multipart upload ends, which keeps the thread
            // alive for the whole transfer.
            asyncTask.waitUntilFinished();
        }

    }

    /**
     * Signs a time-limited URL for a private object; a non-empty process string is attached to the
     * signed request as an OSS processing parameter. Returns an empty string when there is no
     * client or signing throws.
     */
    public String getConstrainedUrl(String bucketName, String objectKey, long expiredTime, String process) {
        if (oss == null)
            return "";
        try {
            if (TextUtils.isEmpty(process)) {
                return oss.presignConstrainedObjectURL(bucketName, objectKey, expiredTime);
            } else {
                GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(bucketName, objectKey, expiredTime);
                generatePresignedUrlRequest.setProcess(process);
                return oss.presignConstrainedObjectURL(generatePresignedUrlRequest);
            }
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds an unsigned URL for a publicly readable object, or an empty string before initOssInfo
     * has run.
     */
    public String getPublicUrl(String bucketName, String objectKey) {
        if (oss == null)
            return "";
        return oss.presignPublicObjectURL(bucketName, objectKey);
    }
}
