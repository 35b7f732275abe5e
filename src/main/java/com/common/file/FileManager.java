/*
 * Provides one shared instance that fetches cloud storage configuration from a remote API, builds
 * signed file and CDN links from it, uploads single files or lists of files, and batches access
 * statistics. initOss calls SpUtils clearAll and then getOssConfig, which fills the bucket map,
 * the domain map, the write config and the allowed-file rules. It also stores them so that
 * getConfig and getRuleConfig can restore them later. Link methods go through getFileUrl or
 * getCdnUrl, which store each link with its expiry time and read it back through getLocalUrl.
 * Uploads go through uploadFile, which refreshes the configuration when the write token is near
 * expiry before startUpload hands the file to OssUploadUtil. Each getFileUrl request for a key
 * that is not an http link records that key through statAction, and the recorded keys are sent in
 * chunks of at most 50.
 */
package com.common.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.common.file.entity.AllowFileRule;
import com.common.file.entity.FileConfig;
import com.common.file.entity.OssConfig;
import com.common.file.entity.OssTypeEnum;
import com.common.file.entity.ResizeType;
import com.common.file.entity.UploadData;
import com.common.file.listeners.InitOssListener;
import com.common.file.listeners.LogListener;
import com.common.file.listeners.MultiUploadCallBack;
import com.common.file.listeners.UploadCallBack;
import com.common.file.net.ApiRetrofit;
import com.common.file.utils.FileUtils;
import com.common.file.utils.LogUtils;
import com.common.file.utils.OssUploadUtil;
import com.common.file.utils.SpUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.Md5Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Shared state here (the config maps, the uploader and the busy flags) is changed both by direct
 * calls and by Rx callbacks observed on the Android main thread.
 */
public class FileManager {

    /**
     * Set by uploadActions until its chain of sends ends. While it is true, uploadActions returns
     * before clearing the store, so the stored entries stay there for a later attempt.
     */
    private volatile boolean isUploading = false; //是否正在上传埋点数据
    /**
     * Guards uploadMultiFile: a second list sent while one is in progress is ignored and gets no
     * callback. recursionUpload clears the flag when its list runs out.
     */
    private volatile boolean isMultiUploading = false; //是否正在并发上传
    /**
     * Every config from the list, keyed by bucket name; a later entry with the same bucket
     * replaces an earlier one. getFileUrl takes the bucket from the text before the first slash of
     * the object key and looks it up here.
     */
    private HashMap<String, OssConfig> mOssConfigs = new HashMap<>(); //key为bucketName
    /**
     * Holds only configs whose type is not 0, keyed by domain. getCdnUrl matches a URL's authority
     * against these keys.
     */
    private HashMap<String, OssConfig> mDomainConfigs = new HashMap<>(); //key为domain
    private OssUploadUtil mOssUploadUtil; // 上传工具类

    /**
     * Store key for the JSON of the whole config list, read back by getConfig.
     */
    private static final String CONFIG_KEY = "fileManagerConfig";
    /**
     * Store key for the JSON of the rule list, read back by getRuleConfig.
     */
    private static final String RULE_CONFIG = "ruleConfig";
    /**
     * Store key for the boolean that makes startUpload reject files whose suffix has no rule.
     */
    public static final String VALIDATE_FLAG = "validateFlag";
    /**
     * Filled by a fetch, or loaded from RULE_CONFIG on demand. getRuleConfig returns the first
     * rule that lists a given suffix.
     */
    private List<AllowFileRule> allowFileRuleList = new ArrayList<>();


    /**
     * Bucket the shared uploader was last set up for. Each successful fetch empties it, so the
     * next link request sets the uploader up again. startUpload sets it to the write bucket.
     */
    private String oldBucketName = ""; //原bucketName 用于判断是否需要重新初始化ossUploader
    /**
     * True while a fetch is running, so getOssConfig queues listeners instead of starting a second
     * request.
     */
    private boolean doConfig = false; //标记是否正在获取配置
    /**
     * Listeners waiting for the current fetch; notifyConfigListeners empties the list.
     */
    private List<InitOssListener> pendingConfigListeners = new ArrayList<>();
    /**
     * Last config with type 0 in the list. Uploads need it, and getOssSavePath returns empty
     * without it.
     */
    private OssConfig mWriteOssConfig; //写入 oss配置
    /**
     * Ten seconds in milliseconds, used in three places: the gap that triggers a stat upload, the
     * least remaining life getLocalUrl needs to reuse a stored link, and the margin before the
     * write token's expiry at which uploadFile refreshes the config.
     */
    private static final long MAX_INTERVAL = 10 * 1000; //ms
    private static final long MAX_TIME = 7 * 24 * 60 * 60L;
    //CDN默认缓存时间 4小时
    private static final long DEFAULT_TIME = 4 * 60 * 60L;
    /**
     * Path segment parseAcl looks for before reading an access level out of the key.
     */
    private static final String VERSION_FLAG = "r_202202";
    /**
     * Once the stored log holds this many entries, statAction sends them whatever the timing.
     */
    private static final int MAX_SIZE = 20;

    /**
     * The single uploader is shared by link signing and uploads, which is why oldBucketName tracks
     * the bucket it was last set up for.
     */
    private FileManager() {
        mOssUploadUtil = new OssUploadUtil();
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialisation makes that happen once.
     */
    private static class FileManagerHolder {
        private static final FileManager instance = new FileManager();
    }

    public static FileManager getInstance() {
        return FileManager.FileManagerHolder.instance;
    }

    /**
     * 获取阿里oss 同时初始化uploader
     */
    public void initOss(Context context, InitOssListener listener) {
        // Same as the three-argument form with debug logs off.
        initOss(context, false, listener);
    }

    public void initOss(Context context, boolean isShowDebugLog, InitOssListener listener) {
        // Static flag that uploadFile passes back in when it refreshes the config.
        LogUtils.isShowDebugLog = isShowDebugLog;
        //初始化mmkv
        MMKV.initialize(context);
        //每次初始化的时候 都清空一次
        SpUtils.getInstance().clearAll();
        // The fetch result reaches the listener through notifyConfigListeners.
        getOssConfig(listener);
    }


    private void getOssConfig(InitOssListener initOssListener) {
        // Only one config fetch runs at a time. A call made while one is pending returns at once,
        // and its listener is notified when that fetch ends.
        pendingConfigListeners.add(initOssListener);
        if (doConfig) {
            return;
        }
        doConfig = true;
        ApiRetrofit.getInstance().getOssNewConfig()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<FileConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultBean<FileConfig> bean) {
                        LogUtils.LogE("FileManager", "init: " + bean.getData());
                        // Only code 0 counts as success; any other code tells the queued listeners
                        // false.
                        if (bean.getCode() == 0) {
                            Gson gson = new Gson();
                            if (bean.getData() != null) {
                                if (bean.getData().getCloudStorageConfigList() != null) {
                                    // The raw list is stored before the maps are rebuilt, so
                                    // getConfig can rebuild them later without a fetch.
                                    SpUtils.getInstance().encode(CONFIG_KEY, gson.toJson(bean.getData().getCloudStorageConfigList()));
                                    SpUtils.getInstance().encode(VALIDATE_FLAG, bean.getData().getValidateFlag());
                                    // Clearing both maps drops buckets that are missing from the
                                    // new list. Resetting oldBucketName makes the next link
                                    // request set up the uploader with the new credentials.
                                    mOssConfigs.clear();
                                    mDomainConfigs.clear();
                                    oldBucketName = "";
                                    for (OssConfig ossConfig : bean.getData().getCloudStorageConfigList()) {
                                        mOssConfigs.put(ossConfig.getBucketName(), ossConfig);
                                        // Type 0 marks the write config, and if several entries
                                        // have type 0, the last one wins. Every other entry is
                                        // also indexed by domain.
                                        if (ossConfig.getType() == 0) {
                                            mWriteOssConfig = ossConfig;
                                        } else {
                                            mDomainConfigs.put(ossConfig.getDomain(), ossConfig);
                                        }
                                    }
                                }
                                // When the rule list is missing, the rules already held are kept.
                                if (bean.getData().getAllowFileRuleList() != null) {
                                    allowFileRuleList = bean.getData().getAllowFileRuleList();
                                    SpUtils.getInstance().encode(RULE_CONFIG, gson.toJson(bean.getData().getAllowFileRuleList()));
                                }
                                notifyConfigListeners(true);
                            }
                        } else {
                            notifyConfigListeners(false);
                        }
                        // Cleared only after the listeners have run.
                        doConfig = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败
                        LogUtils.LogE("FileManager", "init: " + e.getMessage());
                        // A network or parse error tells every queued listener false.
                        notifyConfigListeners(false);
                        doConfig = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void notifyConfigListeners(boolean isSuccess) {
        // The copy is taken and the shared list cleared before any callback runs, so the callbacks
        // loop over a snapshot.
        List<InitOssListener> listeners = new ArrayList<>(pendingConfigListeners);
        pendingConfigListeners.clear();
        for (InitOssListener listener : listeners) {
            if (listener != null) {
                listener.onFinish(isSuccess);
            }
        }
    }

    /**
     * Reads the stored JSON only when the bucket map is empty, so data from a fetch in this
     * process wins. With nothing stored, the maps stay empty.
     */
    private void getConfig() {
        if (!mOssConfigs.isEmpty()) {
            return;
        }
        String config = SpUtils.getInstance().decodeString(CONFIG_KEY);
        if (!TextUtils.isEmpty(config)) {
            List<OssConfig> ossConfigList = new Gson().fromJson(config, new TypeToken<ArrayList<OssConfig>>() {
            }.getType());
            for (OssConfig ossConfig : ossConfigList) {
                mOssConfigs.put(ossConfig.getBucketName(), ossConfig);
                if (ossConfig.getType() == 0) {
                    mWriteOssConfig = ossConfig;
                } else {
                    mDomainConfigs.put(ossConfig.getDomain(), ossConfig);
                }
            }
        }
    }

    /**
     * Loads rules from the store when none are held, then returns the first rule whose suffix list
     * contains the suffix exactly, or null. Example: with rules [jpg, png] and [mp4], the suffix
     * mp4 returns the second rule.
     */
    private AllowFileRule getRuleConfig(String suffix) {
        if (allowFileRuleList == null || allowFileRuleList.isEmpty()) {
            String config = SpUtils.getInstance().decodeString(RULE_CONFIG);
            if (!TextUtils.isEmpty(config)) {
                allowFileRuleList = new Gson().fromJson(config, new TypeToken<ArrayList<AllowFileRule>>() {
                }.getType());
            }
        }
        for (AllowFileRule rule : allowFileRuleList) {
            if (rule.getSuffixList().contains(suffix)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Bucket is the text before the first slash: "bucket/a/b.jpg" gives "bucket".
     */
    private String getBucketNameWithObjkey(String objkey) {
        if (TextUtils.isEmpty(objkey)) {
            return "";
        }
        int index = objkey.indexOf("/");
        return objkey.substring(0, index);
    }

    /**
     * @param objKey        objkey
     * @param cacheSeconds  链接缓存时间
     * @param style         转码样式
     * @param isWaterStyle  是否需要水印
     * @param isVideoSticky 是否是视频封面
     * @return 文件地址
     */
    private String getFileUrl(Context context, String objKey, long cacheSeconds, String style, boolean isWaterStyle, boolean isVideoSticky) {
        // Restores the maps from the store first, in case this runs before any fetch in this
        // process.
        getConfig();
        String bucketName = getBucketNameWithObjkey(objKey);
        // Keys that are already http or https links come back unchanged, with no statistics and no
        // signing.
        if (!TextUtils.isEmpty(objKey) && (objKey.startsWith("http://") || objKey.startsWith("https://"))) {
            return objKey;
        }
        // Recorded before the bucket lookup, so keys of unknown buckets are still counted.
        statAction(objKey);
        // An unknown bucket makes this method return an empty string.
        OssConfig config = mOssConfigs.get(bucketName);
        if (config != null) {
            // The uploader is re-initialised only when the bucket differs from the last one it was
            // set up for.
            if (!TextUtils.equals(oldBucketName, bucketName)) {
                //桶不同 需重新初始化ossUploader
                mOssUploadUtil.initOssInfo(context, config.getEndpoint(), config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());
                oldBucketName = bucketName;
            }

            // Video snapshot styles skip switchStyle and are used as given. Other styles are
            // filtered by the functions the bucket has enabled.
            String fileStyle = isVideoSticky ? style : switchStyle(config, style, isWaterStyle);
            LogUtils.showLogE("FileManager", "getFileFullUrl-------> objkey: " + objKey + " bucketName: " + bucketName + " " + fileStyle);

            String cacheKey = objKey + isVideoSticky + fileStyle;
            String url = getLocalUrl(cacheKey);
            if (TextUtils.isEmpty(url)) {
                //本地没有有效缓存 重新生成签名地址
                if (cacheSeconds <= 0) {
                    cacheSeconds = DEFAULT_TIME;
                }
                // Limited to the token's remaining life. Example: with 14400 s requested and a
                // config expiring 3600000 ms from now, now + 14400000 passes the expiration, so
                // cacheSeconds becomes 3600 and adjust becomes 3720.
                if (System.currentTimeMillis() + cacheSeconds * 1000L >= config.getExpiration()) {
                    cacheSeconds = (config.getExpiration() - System.currentTimeMillis()) / 1000;
                }
                LogUtils.showLogE("FileManager", "链接缓存时间: " + cacheSeconds);
                // The extra 120 s goes into both the signed link lifetime and the stored expiry,
                // so the two stay equal. If the token has already expired, cacheSeconds is not
                // positive and the link is signed for 120 s only.
                long adjust = 120; //本地获取的时间需要和之后的请求时长一致
                if (cacheSeconds <= 0) {
                    LogUtils.showLogE("FileManager", "长时间未获取配置 令牌失效，url不可用，请重新刷新页面");
                } else {
                    adjust += cacheSeconds;
                }
                url = mOssUploadUtil.getConstrainedUrl(bucketName, objKey, adjust, fileStyle);
                // The cache key appends the boolean and the style, as in "b/x.jpgfalse" plus the
                // style, so links of different kinds or styles for the same key are cached
                // separately. The value format is "url;expiryMillis", which getLocalUrl splits on ';'.
                SpUtils.getInstance().encode(cacheKey, url + ";" + (System.currentTimeMillis() + adjust * 1000L));
            }
            // Within five minutes of the token's expiry, a background fetch starts and this link's
            // stored entry is removed. The link just built or read is still returned.
            if (System.currentTimeMillis() > config.getExpiration() - 5 * 60 * 1000L) {
                getOssConfig(new InitOssListener() {
                    @Override
                    public void onFinish(boolean isSuccess) {

                    }
                });
                //到了过期时间 则拉取最新配置
                SpUtils.getInstance().removeKey(cacheKey);
            }
            return url;
        }
        return "";
    }


    /**
     * 获取视频封面
     *
     * @param context
     * @param objKey
     * @return
     */
    public String getVideoResizeUrl(Context context, String objKey) {
        // Fixed snapshot style, passed unchanged because isVideoSticky is true.
        return getFileUrl(context, objKey, DEFAULT_TIME, "video/snapshot,t_100,f_jpg", false, true);
    }

    /**
     * 获取图片地址
     *
     * @param objKey
     * @return
     */
    public String getFileFullUrl(Context context, String objKey, String style) {
        // Uses the four-hour default lifetime.
        return getFileFullUrl(context, objKey, DEFAULT_TIME, style);
    }

    public String getFileFullUrl(Context context, String objKey, long cacheSeconds, String style) {
        return getFileUrl(context, objKey, cacheSeconds, style, false, false);
    }

    /**
     * 缩略图 路径 默认自动
     *
     * @param objKey 文件路径
     * @param type   对应大小 不包含type
     * @return 原url+图片地址
     */
    public String getResizeUrl(Context context, String objKey, ResizeType type) {
        return getResizeUrl(context, objKey, DEFAULT_TIME, type);
    }

    /**
     * 获取指定大小的图片
     *
     * @param objKey
     * @param cacheSeconds 缓存的有效期 秒  小于等于0则使用默认的cdn 缓存时间
     * @param type
     * @return
     */
    public String getResizeUrl(Context context, String objKey, long cacheSeconds, ResizeType type) {
        // 类型
        String resizeStyle = String.format("image/resize,m_fill,h_%d,w_%d",
                type.size, type.size);
        // Style is image/resize,m_fill,h_N,w_N with N from type.size, so a size of 200 gives
        // h_200,w_200. switchStyle drops the segment if its key maps to no enabled function.
        return getFileUrl(context, objKey, cacheSeconds, resizeStyle, false, false);
    }

    /**
     * 获取水印图片
     *
     * @param objKey
     * @return
     */
    public String getWaterUrl(Context context, String objKey) {
        // Empty style: switchStyle then returns only the added watermark segment, when the bucket
        // has a watermark and that function enabled.
        return getWaterUrl(context, objKey, DEFAULT_TIME, "");
    }


    public String getWaterUrl(Context context, String objKey, long cacheSeconds, String style) {
        return getFileUrl(context, objKey, cacheSeconds, style, true, false);
    }

    /**
     * 替换水印样式中的image_参数 替换成当前的水印地址
     *
     * @param l_infos
     * @param water_url
     * @return
     */
    private String changeWaterImage(String[] l_infos, String water_url) {
        // Rejoins the comma-separated parts and replaces any part starting with image_ by image_
        // plus the given value. Example: [watermark, image_old, g_se] with value W gives
        // watermark,image_W,g_se, and the trailing comma is cut off.
        StringBuffer sb = new StringBuffer();
        for (String info : l_infos) {
            if (info.startsWith("image_")) {
                sb.append("image_");
                sb.append(water_url);
            } else {
                sb.append(info);
            }
            sb.append(",");
        }
        String waterUrl = sb.substring(0, sb.length() - 1);
        return waterUrl;
    }


    /**
     * 获取指定文件 返回样式
     *
     * @param config
     * @param style
     * @return
     */
    private String switchStyle(OssConfig config, String style, boolean isWaterUrl) {
        // Stays empty when config is null or lists no functions, so the link then carries no
        // style.
        String r_style = "";
        if (config != null) {
            List<Integer> functions = config.getFunctions();
            if (functions == null) {
                return r_style;
            }
            if (!TextUtils.isEmpty(style)) {
                // A slash-separated segment is kept only if the text before its first comma maps
                // to an OssTypeEnum whose value is in the config's functions. For example, if only
                // the first of two segments maps to an enabled function, the result is image/ plus
                // that segment alone.
                String[] l_style = style.split("/");
                StringBuffer sb = new StringBuffer();
                for (String s : l_style) {
                    String[] l_infos = s.split(",");
                    String key = l_infos[0];
                    if (!TextUtils.isEmpty(key)) {
                        OssTypeEnum ossTypeEnum = OssTypeEnum.getOssType(key);
                        if (ossTypeEnum != null && functions.contains(ossTypeEnum.getValue())) {
                            // Kept watermark segments get their image_ part replaced by the
                            // bucket's own watermark value.
                            if (ossTypeEnum == OssTypeEnum.WATERMARK && !TextUtils.isEmpty(config.getWatermark())) {
                                s = changeWaterImage(l_infos, config.getWatermark());
                            }
                            sb.append(s);
                            sb.append("/");
                        }
                    }
                }
                // Kept segments are joined with slashes and the trailing slash is removed. If none
                // were kept, the style stays empty.
                if (sb.length() > 0) {
                    //开头加上固定的格式
                    r_style = "image/" + sb.substring(0, sb.length() - 1);
                }
            }
            // For watermark links, a segment watermark,image_<value>,g_se,x_10,y_10 is added when
            // the bucket supports watermarks and no watermark is present yet.
            if (isWaterUrl && !TextUtils.isEmpty(config.getWatermark()) && functions.contains(OssTypeEnum.WATERMARK.getValue())) {
                //不包含水印 但是开关打开
                if (!r_style.contains("watermark")) {
                    if (r_style.length() > 0) {
                        r_style += "/watermark,image_" + config.getWatermark() + ",g_se,x_10,y_10";
                    } else {
                        r_style = "image/watermark,image_" + config.getWatermark() + ",g_se,x_10,y_10";
                    }
                }
            }
        }
        return r_style;
    }

    /**
     * 获取存储的路径
     *
     * @param fileName
     * @return
     */
    public String getOssSavePath(String fileName) {
        // Empty without a write config or a file name. Otherwise OssUploadUtil builds the path
        // from the current date, the product and vest ids, the user token, the write bucket and 1.
        if (mWriteOssConfig == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        return OssUploadUtil.getAppTempObjKey(new Date(), fileName, ConfigUtils.getProductId(), ConfigUtils.getVestId(), ConfigUtils.getUserToken(), mWriteOssConfig.getBucketName(), 1);
    }

    /**
     * 统计
     *
     * @param objKey
     */
    public void statAction(String objKey) {
        // Empty keys are not recorded.
        if (TextUtils.isEmpty(objKey)) {
            return;
        }
        try {
            // saveLogs returns every stored entry including this one, each in the form key:millis.
            String[] logs = saveLogs(objKey);
            if (logs.length > 0) {
                LogUtils.showLogE("FileManager", "文件上传埋点条数-------> size: " + logs.length);
                // At 20 or more entries, all of them are sent at once.
                if (logs.length >= MAX_SIZE) {
                    LogUtils.showLogE("FileManager", "文件上传超过条数埋点");
                    uploadActions(logs);
                } else if (logs.length > 1) {
                    // Otherwise the time of the entry before this one decides. Example: previous
                    // entry at 1000 ms and now 12000 ms gives 11000 ms, which is over 10000, so
                    // everything is sent. A single entry is only stored.
                    String time = logs[logs.length - 2];
                    time = time.split(":")[1];
                    long l_time = Long.parseLong(time);
                    long interval = System.currentTimeMillis() - l_time;
                    LogUtils.showLogE("FileManager", "文件上传间隔" + interval + "毫秒埋点");
                    if (interval > MAX_INTERVAL) {
                        uploadActions(logs);
                    }
                }
            }
        } catch (Exception e) {
            // Errors from badly formed entries are logged and swallowed, so link building goes on.
            LogUtils.showLogE("FileManager", "数据埋点异常");
        }


    }

    /**
     * 保存log埋点
     *
     * @param objKey
     */
    private synchronized String[] saveLogs(String objKey) {
        // Entries pile up in one string under localCacheKeys, joined by ';'. synchronized keeps
        // one thread's read, append and write from mixing with another's.
        String content = SpUtils.getInstance().decodeString("localCacheKeys");
        if (TextUtils.isEmpty(content)) {
            content = objKey + ":" + System.currentTimeMillis();
        } else {
            content += ";" + objKey + ":" + System.currentTimeMillis();
        }
        SpUtils.getInstance().encode("localCacheKeys", content);
        return content.split(";");
    }

    /**
     * 动作上传
     */
    public void uploadActions(String[] logs) {
        try {
            if (isUploading) {
                return;
            }
            // The store is cleared before sending. The logs array is then the only copy of these
            // keys until the send succeeds or onError stores them again.
            cleanLogs();
            isUploading = true;
            List<String> objKeys = new ArrayList<>();
            for (int i = 0; i < logs.length; i++) {
                String time = logs[i];
                // Only the text before the first colon is sent, which drops the timestamp.
                objKeys.add(time.split(":")[0]);
            }
            UploadLogs(objKeys, new LogListener() {
                @Override
                public void onSuccess() {
                    // The flag is reset after every batch is sent or a send fails. While it is set, later
                    // calls return without sending.
                    isUploading = false;
                }
            });
            LogUtils.showLogE("FileManager", "objKeys：" + objKeys);
        } catch (Exception e) {
            LogUtils.showLogE("FileManager", "文件上传埋点异常");
        }
    }

    private void UploadLogs(List<String> objkeys, LogListener logListener) {
        // This batch and the keys still to come: all are stored again if the send fails.
        List<String> unsentKeys = objkeys;
        List<String> subKeys = null;
        // Example: 120 keys send 50 now, then 50 and then 20 in later calls made from onNext.
        if (objkeys.size() > 50) {
            //每次最多上传50条 剩余的下次继续上传
            List<String> firstKeys = objkeys.subList(0, 50);
            // Both parts are views over the list passed in, not copies.
            subKeys = objkeys.subList(50, objkeys.size());
            objkeys = firstKeys;
        }
        List<String> finalSubKeys = subKeys;
        ApiRetrofit.getInstance().stat(objkeys)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        LogUtils.showLogE("FileManager", "文件上传埋点成功");
                        // The next chunk starts only after this one succeeds, so chunks go one at
                        // a time.
                        if (finalSubKeys != null && finalSubKeys.size() > 0) {
                            //继续上传
                            UploadLogs(finalSubKeys, logListener);
                        } else {
                            //上传完成
                            logListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.showLogE("FileManager", "文件上传埋点失败");
                        // Each unsent key is stored again with the current time, so its old
                        // timestamp is lost. onSuccess then clears the busy flag.
                        for (String key : unsentKeys) {
                            saveLogs(key);
                        }
                        logListener.onSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void cleanLogs() {
        // Stores an empty string, so the next saveLogs starts a fresh list.
        SpUtils.getInstance().encode("localCacheKeys", "");
    }

    /**
     * Values have the form url;expiryMillis. A link is reused only if at least ten seconds of its
     * life remain. Otherwise, or when nothing is stored, the result is empty and the caller builds
     * a new one.
     */
    public String getLocalUrl(String key) {
        String mmkv_value = SpUtils.getInstance().decodeString(key);
        if (!TextUtils.isEmpty(mmkv_value)) {
            String[] l_values = mmkv_value.split(";");
            long overTime = Long.parseLong(l_values[1]);
            if (System.currentTimeMillis() + MAX_INTERVAL < overTime) {
                return l_values[0];
            }
        }
        return "";
    }


    /**
     * Keys without a /VERSION_FLAG/ segment get access level 1. For others, the level is parsed
     * from the slash-separated segment at index 7; a leading slash counts as an empty first
     * segment.
     */
    public static int parseAcl(String objKey) {
        if (!objKey.contains("/" + VERSION_FLAG + "/")) {
            return 1;
        } else {
            return Integer.parseInt(objKey.split("/")[7]);
        }
    }

    /**
     * 上传
     *
     * @param context
     * @param localPath
     * @param callBack
     */
    public void uploadFile(Context context, String localPath, UploadCallBack callBack) {
        // Access level 1 and no scene code.
        uploadFile(context, localPath, 1, "", callBack);
    }

    /**
     * 上传 并检测
     *
     * @param context
     * @param localPath
     * @param sceneCode 关联场景
     * @param callBack
     */
    public void uploadAndCheckFile(Context context, String localPath, String sceneCode, UploadCallBack callBack) {
        // An empty scene code reports -11 at once and nothing is uploaded.
        if (TextUtils.isEmpty(sceneCode)) {
            callBack.onFail(-11, "sceneCode不能为空");
            return;
        }
        uploadFile(context, localPath, 1, sceneCode, callBack);
    }

    /**
     * @param context
     * @param localPath
     * @param objAcl
     * @param callBack
     */
    private void uploadFile(Context context, String localPath, int objAcl, String sceneCode, UploadCallBack callBack) {
        getConfig();
        // -6 means read configs exist but none has type 0; -7 means there are no configs at all.
        if (mWriteOssConfig == null) {
            if (callBack != null) {
                if (mOssConfigs.size() > 0) {
                    callBack.onFail(-6, "当前只有读取配置，未获取到写入配置");
                } else {
                    callBack.onFail(-7, "获取配置失败");
                }
            }
            return;
        }

        // When the token has less than ten seconds left, a full initOss runs first, which also
        // calls SpUtils clearAll. The upload then starts from its listener, and the write config
        // is checked again because the new list may lack one.
        if (mWriteOssConfig.getExpiration() < System.currentTimeMillis() + MAX_INTERVAL) {
            //即将过期
            LogUtils.showLogE("FileManager", "uploadFile: 时间戳即将过期 重新拉去配置 ");
            initOss(context, LogUtils.isShowDebugLog, new InitOssListener() {
                @Override
                public void onFinish(boolean isSuccess) {
                    LogUtils.showLogE("FileManager", "uploadFile: 拉取配置结果 " + isSuccess);
                    if (isSuccess) {
                        if (mWriteOssConfig == null) {
                            if (callBack != null) {
                                if (mOssConfigs.size() > 0) {
                                    callBack.onFail(-6, "当前只有读取配置，未获取到写入配置");
                                } else {
                                    callBack.onFail(-7, "获取配置失败");
                                }
                            }
                            return;
                        }
                        LogUtils.showLogE("FileManager", "开始上传");
                        startUpload(context, localPath, objAcl, sceneCode, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onFail(-7, "获取配置失败");
                        }
                    }
                }
            });

        } else {

            LogUtils.showLogE("FileManager", "开始上传");
            startUpload(context, localPath, objAcl, sceneCode, callBack);
        }
    }

    private void startUpload(Context context, String localPath, int objAcl, String sceneCode, UploadCallBack callBack) {
        // When the stored validate flag is true, a file whose suffix matches no rule fails with
        // -8. With the flag false the upload goes ahead, and rule may be null.
        AllowFileRule rule = getRuleConfig(FileUtils.getFileSuffix(localPath));
        boolean is_check = SpUtils.getInstance().decodeBoolean(VALIDATE_FLAG);
        if (is_check && rule == null) {
            callBack.onFail(-8, "文件上传规则异常");
        } else {
            // The uploader gets the write credentials on every upload and oldBucketName is
            // updated, so a later getFileUrl for another bucket switches it back.
            mOssUploadUtil.initOssInfo(context, mWriteOssConfig.getEndpoint(), mWriteOssConfig.getAccessKeyId(), mWriteOssConfig.getAccessKeySecret(), mWriteOssConfig.getSecurityToken());
            oldBucketName = mWriteOssConfig.getBucketName();
            mOssUploadUtil.upLoadFile(mWriteOssConfig, localPath, objAcl, rule, sceneCode, callBack);
        }
    }


    /**
     * 多文件上传
     *
     * @param context
     * @param localPaths
     * @param objAcl
     * @param callBack
     */
    public void uploadMultiFile(Context context, List<String> localPaths, int objAcl, MultiUploadCallBack callBack) {
        // Empty scene code, so no check is requested.
        uploadMultiFile(context, localPaths, objAcl, "", callBack);
    }

    /**
     * 多文件上传并 检测
     *
     * @param context
     * @param localPaths
     * @param objAcl
     * @param sceneCode
     * @param callBack
     */
    public void uploadMultiFileAndCheck(Context context, List<String> localPaths, int objAcl, String sceneCode, MultiUploadCallBack callBack) {
        if (TextUtils.isEmpty(sceneCode)) {
            callBack.onFail(-11, "sceneCode不能为空");
            return;
        }
        uploadMultiFile(context, localPaths, objAcl, sceneCode, callBack);
    }


    /**
     * 多文件上传
     *
     * @param callBack
     */
    private void uploadMultiFile(Context context, List<String> localPaths, int objAcl, String sceneCode, MultiUploadCallBack callBack) {
        getConfig();
        // An empty or null list fails with -9 and also clears the busy flag.
        if (localPaths == null || localPaths.size() == 0) {
            isMultiUploading = false;
            if (callBack != null) {
                callBack.onFail(-9, "上传资源路径不能为空");
            }
            return;
        }
        if (isMultiUploading) {
            return;
        }
        isMultiUploading = true;
        // Copied because recursionUpload removes items from the list it gets, which leaves the
        // caller's list unchanged.
        List<String> localPathTmp = new ArrayList<>();
        localPathTmp.addAll(localPaths);
        List<UploadData> successData = new ArrayList<>();
        List<Integer> failData = new ArrayList<>();
        // The total is taken once so that progress counts stay fixed.
        recursionUpload(context, localPathTmp, objAcl, localPathTmp.size(), successData, failData, sceneCode, callBack);

    }

    /**
     * Uploads one file at a time: each callback starts the next one. When the list is empty, the
     * collected results are delivered and the busy flag is cleared.
     */
    private void recursionUpload(Context context, List<String> localPaths, int objAcl, int allSize, List<UploadData> successData, List<Integer> failData, String sceneCode, MultiUploadCallBack callBack) {

        if (localPaths.size() == 0) {
            isMultiUploading = false;
            if (callBack != null) {
                callBack.onResult(successData, failData);
            }
            return;
        }

        String localPath = localPaths.remove(0);

        uploadFile(context, localPath, objAcl, sceneCode, new UploadCallBack() {
            @Override
            public void onSuccess(String objkey, String objId, long width, long height) {
                // Example: with 3 paths, after the first finishes 2 remain, so index is 1,
                // progress reports 1 of 3 and the stored position is 0.
                int index = allSize - localPaths.size();//已处理的数量
                UploadData data = new UploadData(index - 1, objkey, objId, width, height);
                successData.add(data);
                if (callBack != null) {
                    callBack.uploadProgress(index, allSize);
                }
                recursionUpload(context, localPaths, objAcl, allSize, successData, failData, sceneCode, callBack);
            }

            @Override
            public void onFail(int code, String content) {
                int index = allSize - localPaths.size();//已处理的数量
                // Failures record the same zero-based position used for successes.
                failData.add(index - 1);
                if (callBack != null) {
                    callBack.uploadProgress(index, allSize);
                }
                recursionUpload(context, localPaths, objAcl, allSize, successData, failData, sceneCode, callBack);
            }

            @Override
            public void uploadProgress(long current, long total) {

            }
        });
    }

    /**
     * 动态获取CDN
     *
     * @param objKey
     * @return
     */
    public String getCdnUrl(String objKey) {
        // Links are stored under the full input URL in the same url;expiryMillis form, so
        // getLocalUrl can return one directly.
        String url = "";
        try {
            getConfig();
            url = getLocalUrl(objKey);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            // Any failure, such as a string that is not a valid URL, is caught below and the
            // current url is returned, which is empty unless signing had finished.
            URL urlObj = new URL(objKey);
            String host = urlObj.getAuthority();
            LogUtils.showLogE("FileManager", "domain:" + host);
            // Only hosts that match a read config's domain are signed; other hosts return empty.
            OssConfig config = mDomainConfigs.get(host);
            if (config == null) {
                return url;
            }
            String key;
            // The signing key switches between the config's AM and PM keys by the local time of
            // day.
            int amPm = Calendar.getInstance().get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                key = config.getAmKey();
            } else {
                key = config.getPmKey();
            }
            String path = urlObj.getPath();
            LogUtils.showLogE("FileManager", "path:" + path);
            //key值生成
            final String timestamp = System.currentTimeMillis() / 1000 + config.getUrlEffectiveSecond() + "";
            final String salt = UUID.randomUUID().toString().replace("-", "");
            // The path is percent-encoded before hashing, except for the characters listed.
            final String signPath = Uri.encode(path, "@#&=*+-_.,:!?()/~'%\\");
            final int uid = 0;
            // Hash input is path-timestamp-salt-uid-key, with uid fixed at 0. The auth value
            // repeats every part except the key and adds the MD5 hash at the end.
            final String hashValue = Md5Utils.string2MD5(signPath + "-" + timestamp + "-" + salt + "-" + uid + "-" + key);
            final String authValue = timestamp + "-" + salt + "-" + uid + "-" + hashValue;
            // key拼接
            url = urlObj.getProtocol() + "://" + host + path + "?auth_key=" + authValue;
            // Stored expiry in milliseconds matches the signed timestamp.
            SpUtils.getInstance().encode(objKey, url + ";" + ( System.currentTimeMillis() + config.getUrlEffectiveSecond() * 1000L));
        } catch (Throwable e) {
            LogUtils.showLogE("FileManager", "Throwable:" + e.getMessage());
        }
        return url;
    }
}
