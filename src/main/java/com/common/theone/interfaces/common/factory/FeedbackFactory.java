/*
 * Sends user feedback and loads the list of feedback types through BaseFactory. Each request runs
 * on an RxJava IO thread, and its result comes back on the Android main thread. The type list is
 * cached under the key "feedbackListType": requsetFeedbackList stores a successful response, and
 * getFeedbackList and hasBaseTypeListModel read it back, first from ACache and then from MMKV.
 * Every submission overload ends in one method, which fills missing contact fields with empty
 * strings and the file list with null.
 */
package com.common.theone.interfaces.common.factory;

import android.content.Context;
import android.widget.Toast;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.model.FeedBackModel;
import com.common.theone.interfaces.common.model.FeedbackList;
import com.common.theone.utils.cache.ACache;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.log.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackFactory {
    public static final String TAG = "comSDKTheone-->" + FeedbackFactory.class.getSimpleName();

    /**
     * Set when a submission starts and cleared in both onError and onNext. It lives on the
     * instance, and both getInstance methods return a new object, so it only blocks repeat calls
     * made on the same FeedbackFactory.
     */
    boolean isRequest = false;

    public FeedbackFactory(){

    }

    public FeedbackFactory(Context context){

    }

    public static FeedbackFactory getInstance(){
        return new FeedbackFactory();
    }

    @Deprecated
    public static FeedbackFactory getInstance(Context context){
        return new FeedbackFactory(context);
    }

    /**
     * Checks ACache first and decodes the MMKV entry only when ACache gives no object. The full
     * generic type goes through a TypeToken so the nested FeedbackList can be rebuilt. Returns
     * null when neither store holds the key.
     */
    private static ResultBean<FeedbackList> getBaseTypeListResult(){
        ResultBean<FeedbackList> baseResultBean = null;
        Object object = null;
        object = ACache.get(TheoneSDKApplication.getContext()).getAsObject("feedbackListType");
        if (object != null){
            baseResultBean = (ResultBean<FeedbackList>) object;
        }
        if (baseResultBean == null){
            Type baseResultBeanType = new TypeToken<ResultBean<FeedbackList>>() {}.getType();
            baseResultBean = (ResultBean<FeedbackList>) MmkvUtils.getInstance().decodeObject("feedbackListType", baseResultBeanType);
        }
        return  baseResultBean;
    }

    /**
     * A cached response counts only when its code is 0, the same success code the network
     * callbacks test.
     */
    public static boolean hasBaseTypeListModel(){
        ResultBean<FeedbackList> resultBean = getBaseTypeListResult();
        return resultBean != null && resultBean.getCode() == 0;
    }

    /**
     * Starts from an empty list, so callers get an empty, non-null result when no usable cache
     * exists.
     */
    public List<FeedBackModel> getFeedbackList() {
        List<FeedBackModel> feedBackModels = new ArrayList<>();
        if (hasBaseTypeListModel()){
            feedBackModels = getBaseTypeListResult().getData().getFeedbackTypeList();
        }
        return feedBackModels;
    }

    public void requestData(String content, FactoryCallBack callBack) {
        requestData(content, "", callBack);
    }

    public void requestData(String content, String contactPhone, FactoryCallBack callBack) {
        requestData(content, contactPhone, "", callBack);
    }

    public void requestData(String content, String contactPhone, String contactEmail, FactoryCallBack callBack) {
        requestData(content, contactPhone, contactEmail, null, callBack);
    }

    /**
     * Callbacks arrive on the main thread, so onNext can show a toast and call the callback
     * directly.
     */
    public void requestData(String content, String contactPhone, String contactEmail, List<File> files, FactoryCallBack callBack) {
        if (isRequest) return;
        isRequest = true;
        BaseFactory.getInstance().suggestion(content, contactPhone, contactEmail, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   LogUtils.i(TAG, e.getMessage());
                                   callBack.onError();
                                   isRequest = false;
                               }

                               @Override
                               public void onNext(ResultBean baseResultBean) {
                                   // A non-zero code is logged and shown to the user as a short
                                   // toast with the server's message before onError is reported.
                                   if (baseResultBean.getCode() == 0) {
                                       LogUtils.i(TAG, "意见反馈成功");
                                       callBack.onSuccess();
                                   } else {
                                       LogUtils.i(TAG, baseResultBean.getMsg());
                                       Toast.makeText(TheoneSDKApplication.getContext(), baseResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                       callBack.onError();
                                   }
                                   // Cleared after the callback so another submission can start
                                   // once this one has settled.
                                   isRequest = false;
                               }
                           }
                );
    }

    /**
     * Unlike requestData, this has no in-flight guard, so concurrent calls each start a request.
     */
    public void requsetFeedbackList(FactoryCallBack callBack) {
        BaseFactory.getInstance().feedbackTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<FeedbackList>>() {
                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   // A failed fetch still reports success when an earlier
                                   // successful response is cached, because getFeedbackList can
                                   // serve that cached list.
                                   if (hasBaseTypeListModel()){
                                       callBack.onSuccess();
                                   }else {
                                       callBack.onError();
                                   }
                               }

                               @Override
                               public void onNext(ResultBean<FeedbackList> baseResultBean) {
                                   if (baseResultBean.getCode() == 0) {
                                       // Only code 0 responses are cached, which keeps
                                       // hasBaseTypeListModel true for whatever was stored here.
                                       ACacheUtil.put("feedbackListType", baseResultBean);
                                       callBack.onSuccess();
                                   }else{
                                       callBack.onError();
                                   }
                               }
                           }
                );
    }
}
