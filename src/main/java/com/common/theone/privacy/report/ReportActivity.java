/*
 * Screen where a user reports a piece of content. It reads a ReportParams describing the content
 * from its intent, loads report types into a three-column grid, lets the user pick up to four
 * images in a four-column grid, and submits everything through BaseFactory.contentReport. Loading
 * and submission both run on an IO thread, with results on the main thread. The submission's
 * Subscription is kept so onDestroy can cancel it. An isReporting flag blocks double submits while
 * a loading dialog shows. The screen closes after any server response but stays open on a network
 * error.
 */
package com.common.theone.privacy.report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.https.entity.ReportParams;
import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.factory.BaseFactory;
import com.common.theone.privacy.PermissionTipDialog;
import com.common.theone.utils.GlideEngine;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.ixmebex.validate.ThoneLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity  extends AppCompatActivity {

    private ReportParams mReportParams;
    private ReportTypeAdapter reportTypeAdapter;
    private ReportImageAdapter reportImageAdapter;
    /**
     * True from the moment a report is sent until its onNext or onError runs, or until onDestroy
     * clears it.
     */
    private boolean isReporting = false;

    private RelativeLayout llContent;
    private RecyclerView rvType, rvImages;
    private EditText etContent, etPhone;
    ThoneLoadingDialog thoneLoadingDialog;
    /**
     * Held only so onDestroy can unsubscribe the pending report.
     */
    private Subscription reportSubscription;

    /**
     * onCreate reads this back with getSerializableExtra under the same "reportParams" key, so the
     * two keys must stay equal.
     */
    public static void startActivity(Context context, ReportParams reportParams) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportParams", reportParams);
        context.startActivity(intent);
    }

    /**
     * Lets the layout draw under the status bar and asks for dark status-bar icons. The bar is
     * made transparent only on Lollipop and later, where setStatusBarColor exists.
     */
    protected void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 设置状态透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.setStatusBarColor(Color.TRANSPARENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theone_report_view);

        // report() reads mReportParams without a null check, so the activity must be started with
        // this extra, as startActivity does.
        mReportParams = (ReportParams) getIntent().getSerializableExtra("reportParams");
        thoneLoadingDialog = new ThoneLoadingDialog(this);

        initStatusBar();

        llContent = findViewById(R.id.ll_content);
        rvType = findViewById(R.id.rv_type);
        rvImages = findViewById(R.id.rv_images);
        etContent = findViewById(R.id.et_content);
        etPhone = findViewById(R.id.et_phone);
        // 返回按钮
        ImageView ivBtnBack = findViewById(R.id.iv_btn_back);
        ivBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 选择举报类型
        reportTypeAdapter = new ReportTypeAdapter(this);
        rvType.setLayoutManager(new GridLayoutManager(this, 3));
        rvType.setNestedScrollingEnabled(false);
        rvType.setAdapter(reportTypeAdapter);
        reportTypeAdapter.setClickListener(new ReportTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is a single index in the adapter. Notifying the whole data set
                // redraws every cell, which clears the mark on the old choice.
                reportTypeAdapter.checkIndex = position;
                reportTypeAdapter.notifyDataSetChanged();
            }
        });

        // The list starts with one empty string, the slot the user taps to add images. Real
        // entries are file paths, and empty entries are treated as that slot everywhere below.
        List<String> mImageList = new ArrayList<>();
        mImageList.add("");
        reportImageAdapter = new ReportImageAdapter(this);
        rvImages.setLayoutManager(new GridLayoutManager(this, 4));
        rvImages.setAdapter(reportImageAdapter);
        reportImageAdapter.setImageList(mImageList);
        // The position is ignored, so tapping any image cell opens the picker, not just the empty
        // slot.
        reportImageAdapter.setClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openAlbum();
            }
        });

        // 获取举报类型
        getReportType();
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report();
            }
        });
    }


    /**
     * The explanation dialog appears if either storage permission is missing. Confirming goes on
     * to the picker, and closing leaves the screen unchanged. When both permissions are granted,
     * the picker opens directly.
     */
    private void openAlbum() {
        int storagePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
             new PermissionTipDialog(this, "权限使用说明", "选择图片进行上传需要申请存储权限", 0, 0, new PermissionTipDialog.DialogListener() {
                 @Override
                 public void onSubmit(boolean isConfirm) {
                     if (isConfirm){
                         checkImage();
                     }
                 }
             }).show();
        } else {
            checkImage();
        }
    }

    private void checkImage() {
        // The total is capped at four images: the picker limit is four minus the non-empty paths
        // already chosen. For example, two images plus the add slot give three entries and a limit
        // of 2.
        int maxCount = 4;
            if (reportImageAdapter.getImageList() != null){
                int index = 0;
                for (String str: reportImageAdapter.getImageList()){
                    if (!TextUtils.isEmpty(str)){
                        index++;
                    }
                }
                maxCount = 4 - index;
            }
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .isDisplayCamera(false)
                    .setMaxSelectNum(maxCount)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSandboxFileEngine(new UriToFileTransformEngine() {
                        @Override
                        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    })
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (result != null) {
                                List<String> iList = new ArrayList<>();
                                for (LocalMedia media : result) {
                                    iList.add(media.getAvailablePath());
                                }
                                List<String> tempList = reportImageAdapter.getImageList();
                                // Drops the trailing add slot before appending the new paths, then
                                // adds it back only while fewer than four entries remain. For
                                // example, one image plus two picks gives three paths and a slot,
                                // while two plus two gives four paths and no slot.
                                tempList.remove(tempList.size() - 1);
                                tempList.addAll(iList);
                                if (tempList.size() < 4) {
                                    tempList.add("");
                                }
                                reportImageAdapter.setImageList(tempList);
                                reportImageAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
    }

    private void getReportType() {
        BaseFactory.getInstance().getReportType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<List<ReportType>>>() {
                               // Failures are ignored: the type list stays as it was, so report()
                               // keeps refusing until types are loaded.
                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);

                               }

                               @Override
                               public void onNext(ResultBean<List<ReportType>> tResultBean) {
                                   if (tResultBean.getCode() == 0){
                                       // Only a code 0 response replaces the adapter's types.
                                       reportTypeAdapter.setReportTypes(tResultBean.getData());
                                       reportTypeAdapter.notifyDataSetChanged();
                                   }
                               }
                           }
                );
    }

    private void report() {
        // The checks run in order: types, then description, then isReporting. This lets the
        // validation toasts still show while a report is pending.
        if (reportTypeAdapter.getReportTypes() == null || reportTypeAdapter.getReportTypes().size() == 0) {
            Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // The chosen type comes from the adapter's current checkIndex, set by the grid's click
        // listener.
        ReportType reportType = reportTypeAdapter.getReportTypes().get(reportTypeAdapter.checkIndex);
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "举报描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String userPhone = etPhone.getText().toString().trim();
        // A non-empty phone number is sent encrypted with RsaEncryptUtils' public-key method; an
        // empty one is passed as the empty string.
        if (!TextUtils.isEmpty(userPhone)){
            userPhone = RsaEncryptUtils.rsaEncryptByPublicKey(userPhone);
        }
        // 举报图片
        List<File> imageFileList = new ArrayList<>();
        // Only non-empty entries become files, which skips the add slot.
        if (reportImageAdapter.getImageList() != null){
            for (String str: reportImageAdapter.getImageList()){
                if (!TextUtils.isEmpty(str)){
                    imageFileList.add(new File(str));
                }
            }
        }

        // The reported resource file is attached only when ReportParams carries a non-empty path;
        // otherwise null is passed.
        File resFile = null;
        if (!TextUtils.isEmpty(mReportParams.getResPath())){
            resFile = new File(mReportParams.getResPath());
        }
        // Placed after validation, so a second tap during an upload is dropped without a message.
        if (isReporting) return;
        isReporting = true;
        thoneLoadingDialog.show("提交中");
        reportSubscription = BaseFactory.getInstance().contentReport(
                        reportType.getId(),
                        mReportParams.getModuleCode(),
                        mReportParams.getResId(),
                        mReportParams.getResType(),
                        mReportParams.getResUrl(),
                        mReportParams.getResContent(),
                        resFile,
                        content,
                        userPhone,
                        mReportParams.getCustomParameters(),
                        imageFileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                               @Override
                               public void onError(Throwable e) {
                                   // On a network error the dialog closes and the screen stays
                                   // open with its input, so the user can submit again.
                                   thoneLoadingDialog.dismiss();
                                   isReporting = false;
                               }

                               @Override
                               public void onNext(ResultBean tResultBean) {
                                   thoneLoadingDialog.dismiss();
                                   isReporting = false;
                                   // Any server response closes the screen. Only code 0 shows the
                                   // success toast; other codes close it without a message.
                                   if (tResultBean.getCode() == 0){
                                       Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                   }
                                   finish();
                               }
                           }
                );

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the pending report's callbacks from running after the activity is
        // gone. Those callbacks would have closed the dialog and cleared the flag, so that is done
        // here.
        if (reportSubscription != null && !reportSubscription.isUnsubscribed()) {
            reportSubscription.unsubscribe();
        }
        if (isReporting) {
            thoneLoadingDialog.dismiss();
            isReporting = false;
        }
        super.onDestroy();
    }

}
