/*
 * Runs the text-recognition screen. Most buttons photograph a document through the OCR SDK's
 * CameraActivity into the file named by FileUtil.getSaveFile; the ID card button opens
 * IDCardActivity instead. onActivityResult sends the photo to a RecognizeService method chosen by
 * request code. Each callback dismisses loadingView and turns the JSON reply into a list, string
 * or map. It then opens ResultActivity with a "type" number from 1 to 7 and the image path adr.
 * Every button first needs hasGotToken, which only the token callbacks set: the startup request,
 * the retry behind the error dialog, and the request made whenever a connectivity broadcast
 * reports a network.
 */
package com.bralerix.scanhelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bralerix.scanhelper.BaseFragment;
import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.IDCardActivity;
import com.bralerix.scanhelper.activity.ResultActivity;
import com.bralerix.scanhelper.util.FileUtil;
import com.bralerix.scanhelper.util.NetUtil;
import com.bralerix.scanhelper.util.NetworkStatus;
import com.bralerix.scanhelper.widget.LoadingView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字扫描
 */
public class ScanFragment extends BaseFragment {
    private final static String ak = "YOUR_API_KEY";
    private final static String sk = "YOUR_SECRET_KEY";
    /**
     * The request codes only tie each camera launch to its branch in onActivityResult, so each
     * must differ from the others.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_BANKCARD = 111;
    private static final int REQUEST_CODE_LICENSE_PLATE = 122;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    private static final int REQUEST_CODE_RECEIPT = 124;
    //手写识别
    private static final int REQUEST_CODE_HANDWRITING = 129;
    private static final int REQUEST_CODE_TEST = 133;      //测试


    /**
     * Starts false and is only ever set to true, by a successful token callback. checkTokenStatus
     * reads it before any camera or ID card screen opens.
     */
    private boolean hasGotToken = false;
    /**
     * One builder is kept and reused by alertText. It needs mContext, so it is built in initView.
     */
    private AlertDialog.Builder alertDialog;
    private LoadingView loadingView;
    /**
     * Filled in onCreateView from the same FileUtil.getSaveFile call that names the camera output,
     * and handed to every ResultActivity launch as "pic".
     */
    private String adr = "";
    private String rString;
    private NetChangeBroadCastReceiver mReceiver;
    private ArrayList<String> rList;
    private Map<String, String> rMap;
    private int type = 1;//上传类型，默认为通用上传
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        //设置状态栏颜色
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        // 图片的存储本地地址
        adr = FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath();

        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        alertDialog = new AlertDialog.Builder(mContext);
        // The permission request is asynchronous; the buttons are wired straight after it without
        // waiting for the answer.
        checkPermission();// 申请权限
        // A single dialog is shared by all recognition branches: shown when a photo comes back and
        // dismissed in that branch's callback.
        loadingView = new LoadingView(getContext(), R.style.CustomDialog);//上传自定义弹框
        // 通用文字识别按钮
        View generalBasicButton = view.findViewById(R.id.general_basic_button);
        generalBasicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no token, checkTokenStatus has already shown a toast, so the click simply
                // ends and the camera never opens.
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity, CameraActivity.class);
                // CameraActivity writes the photo to this path, and onActivityResult reads the
                // same path back, so the two calls must name one file.
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                // Only the bank card button asks for "bankCard". Every other camera launch uses
                // "general", and the kinds are told apart only by request code.
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
            }
        });
        // 身份证
        View idCardButton = view.findViewById(R.id.idcard_button);
        idCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                // The ID card flow runs entirely in IDCardActivity, so it has no request code and
                // no result branch here.
                Intent intent = new Intent(mActivity, IDCardActivity.class);
                startActivity(intent);
            }
        });

        // 银行卡识别
        View bankCardButton = view.findViewById(R.id.bankcard_button);
        bankCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "bankCard");
                startActivityForResult(intent, REQUEST_CODE_BANKCARD);
            }
        });

        //车牌上传按钮
        View platePicture = view.findViewById(R.id.license_plate_button);
        platePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                // The plate photo is taken in "general" mode; its request code alone routes it to
                // recLicensePlate.
                startActivityForResult(intent, REQUEST_CODE_LICENSE_PLATE);


            }
        });


        //营业执照按钮
        View businessPicture = view.findViewById(R.id.business_license_button);
        businessPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_BUSINESS_LICENSE);
            }
        });


        //票据拍照上传
        View receiptButton = view.findViewById(R.id.receipt_button);
        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_RECEIPT);
            }
        });

        //手写识别
        View handwritingButton = view.findViewById(R.id.handwritting_button);
        handwritingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity,
                        CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_HANDWRITING);
            }
        });


        // 测试按钮
        View testButton = view.findViewById(R.id.rl_test);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkTokenStatus()) {
                    return;
                }
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                // The test launch sends the photo to the same recognizer as the general button,
                // but its result branch passes type 7.
                startActivityForResult(intent, REQUEST_CODE_TEST);
            }
        });

        //获取token并注册监听广播
        initAccessTokenWithAkSk();
        // The token request above runs asynchronously, so a button tapped before it finishes gets
        // the network toast.
        mReceiver = new NetChangeBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering can deliver the current state
        // at once and start another token request next to the one above.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver from the same Activity it was registered on in initView, once per
        // created view.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 危险权限申请
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale toast shows only when the system reports an earlier refusal; the
            // request follows in both cases, with request code 10000.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(mContext, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10000);
        }
    }

    /**
     * 检测是否已获取token，未获取时提示连接网络
     *
     * @return true 已获取token 反之未获取
     */
    private boolean checkTokenStatus() {
        // Returns the flag unchanged and shows a long toast only when it is false, so callers just
        // return on false.
        if (!hasGotToken) {
            Toast.makeText(mContext, "请先连接网络", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //通用文字识别方法调用
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            // Shown before the asynchronous recognition call; only the callback dismisses it.
            loadingView.show();
            RecognizeService.recGeneralBasic(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            // Dismissing before parsing closes the dialog on both the success path
                            // and the failure toast.
                            if (loadingView != null) {
                                loadingView.dismiss();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Expects words_result to be an array of objects with "words". For
                                // {"words_result":[{"words":"A"},{"words":"B"}]} the list becomes
                                // ["A", "B"], one entry per recognised line.
                                JSONArray array = (JSONArray) jsonObject.get("words_result");
                                // An ArrayList is what putStringArrayListExtra takes. An empty
                                // words_result array gives an empty list and still opens the
                                // result screen.
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    list.add(object.getString("words"));
                                }
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                // The type number matches the extras sent: a "list" for 1, 5, 6
                                // and 7, a "word" for 2 and 3, and a "map" for 4.
                                intent.putExtra("type", 1);
                                intent.putExtra("pic", adr);
                                intent.putStringArrayListExtra("list", list);
                                startActivity(intent);
                            } catch (JSONException e) {
                                // A malformed response opens no result screen; the user is told.
                                e.printStackTrace();
                                Toast.makeText(mContext, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }

        //银行卡识别
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            RecognizeService.recBankCard(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            if (loadingView != null) {
                                loadingView.dismiss();
                            }
                            // The bank card reply is passed on as the raw JSON string without
                            // parsing, so this branch has no failure toast.
                            Intent intent = new Intent(mActivity, ResultActivity.class);
                            intent.putExtra("pic", adr);
                            intent.putExtra("type", 2);
                            intent.putExtra("word", result);
                            startActivity(intent);
                        }
                    });
        }

        //车牌识别
        if (requestCode == REQUEST_CODE_LICENSE_PLATE && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            RecognizeService.recLicensePlate(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            if (loadingView != null) {
                                loadingView.dismiss();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Here words_result is a single object; for
                                // {"words_result":{"number":"X"}} the word sent is "X". A missing
                                // key throws JSONException, and the toast asks for a proper plate
                                // photo.
                                JSONObject object = (JSONObject) jsonObject.get("words_result");
                                String number = (String) object.get("number");
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                intent.putExtra("pic", adr);
                                intent.putExtra("type", 3);
                                intent.putExtra("word", number);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext,"请上传正确的车牌照片",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }


        //营业执照
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            RecognizeService.recBusinessLicense(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            if (loadingView != null) {
                                loadingView.dismiss();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Built as a HashMap so the later Serializable cast holds. The
                                // reply's own field names are reused as the map keys.
                                Map<String, String> map = new HashMap<>();
                                JSONObject wordsResult = (JSONObject) jsonObject.get("words_result");
                                // All eleven keys must be present with a "words" field. One
                                // missing key throws JSONException, so no screen opens and the
                                // user is told.
                                JSONObject social_credit_code = (JSONObject) wordsResult.get("社会信用代码");
                                map.put("社会信用代码", social_credit_code.getString("words"));
                                JSONObject construction = (JSONObject) wordsResult.get("组成形式");
                                map.put("组成形式", construction.getString("words"));
                                JSONObject business_scope = (JSONObject) wordsResult.get("经营范围");
                                map.put("经营范围", business_scope.getString("words"));
                                JSONObject setup_date = (JSONObject) wordsResult.get("成立日期");
                                map.put("成立日期", setup_date.getString("words"));
                                JSONObject legal_representative = (JSONObject) wordsResult.get("法人");
                                map.put("法人", legal_representative.getString("words"));
                                JSONObject registration_col = (JSONObject) wordsResult.get("注册资本");
                                map.put("注册资本", registration_col.getString("words"));
                                JSONObject credit_id = (JSONObject) wordsResult.get("证件编号");
                                map.put("证件编号", credit_id.getString("words"));
                                JSONObject address = (JSONObject) wordsResult.get("地址");
                                map.put("地址", address.getString("words"));
                                JSONObject unit_name = (JSONObject) wordsResult.get("单位名称");
                                map.put("单位名称", unit_name.getString("words"));
                                JSONObject term_validity = (JSONObject) wordsResult.get("有效期");
                                map.put("有效期", term_validity.getString("words"));
                                JSONObject registration_type = (JSONObject) wordsResult.get("类型");
                                map.put("类型", registration_type.getString("words"));
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                intent.putExtra("pic", adr);
                                intent.putExtra("type", 4);
                                // The cast selects the putExtra overload for Serializable, since
                                // the Map interface type alone matches none of the overloads.
                                intent.putExtra("map", (Serializable) map);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any missing field or non-object value among the eleven lands
                                // here with the same retry toast as the general branch.
                                Toast.makeText(mContext, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }


        //票据识别
        if (requestCode == REQUEST_CODE_RECEIPT && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            RecognizeService.recReceipt(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            if (loadingView != null) {
                                loadingView.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Receipts use the same words_result array parsing as the general
                                // branch and differ only in sending type 5.
                                JSONArray array = (JSONArray) jsonObject.get("words_result");
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    list.add(object.getString("words"));
                                }
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                intent.putExtra("type", 5);
                                intent.putExtra("pic", adr);
                                intent.putStringArrayListExtra("list", list);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        //手写识别
        if (requestCode == REQUEST_CODE_HANDWRITING && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            RecognizeService.recHandwriting(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            if (loadingView != null) {
                                loadingView.dismiss();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Same line-by-line parsing as the general branch, sent as type 6.
                                JSONArray array = (JSONArray) jsonObject.get("words_result");
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    list.add(object.getString("words"));
                                }
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                intent.putExtra("type", 6);
                                intent.putExtra("pic", adr);
                                intent.putStringArrayListExtra("list", list);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        //测试
        if (requestCode == REQUEST_CODE_TEST && resultCode == Activity.RESULT_OK) {
            loadingView.show();
            // Reuses recGeneralBasic and the general parsing; only type 7 sets this branch apart.
            RecognizeService.recGeneralBasic(mContext,
                    FileUtil.getSaveFile(mActivity.getApplication()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {

                            if (loadingView != null) {
                                loadingView.dismiss();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray array = (JSONArray) jsonObject.get("words_result");
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    list.add(object.getString("words"));
                                }
                                Intent intent = new Intent(mActivity, ResultActivity.class);
                                intent.putExtra("type", 7);
                                intent.putExtra("pic", adr);
                                intent.putStringArrayListExtra("list", list);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "识别失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }

    }

    /**
     * 获取token
     */
    private void initAccessTokenWithAkSk() {
        // onResult sets hasGotToken. onError shows the network dialog, whose OK button repeats
        // this request.
        OCR.getInstance(mContext).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // alertText shows the dialog on the UI thread; pressing its OK button is the only
                // retry this failure path starts.
                alertText("网络错误", "请先连接网络");
            }
        }, mContext, ak, sk);
    }

    /**
     * 弹框提示，点击确定后重新获取token
     */
    private void alertText(final String title, final String message) {
        // Posts to the UI thread, so the dialog is built and shown on the main thread whatever
        // thread the SDK callback arrives on.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared builder creates a new dialog on every show, and setPositiveButton
                // replaces the previous listener each time.
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A failed retry only prints its error and opens no new dialog;
                                // later attempts come from the connectivity receiver.
                                OCR.getInstance(mContext).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                                    @Override
                                    public void onResult(AccessToken result) {
                                        hasGotToken = true;
                                    }

                                    @Override
                                    public void onError(OCRError error) {
                                        error.printStackTrace();
                                    }
                                }, mContext, ak, sk);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 时间
     */
    public static String getStrTime() {
        // A new SimpleDateFormat per call, using the device's default locale and time zone. It
        // gives a four-digit year, month and day in Chinese date form, then 24-hour hours and
        // minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 监听网络状态的广播
     */
    public class NetChangeBroadCastReceiver extends BroadcastReceiver {

        /**
         * An inner class, so it reaches hasGotToken and mContext of the fragment that registered
         * it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the IntentFilter already limits delivery to this
            // one.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Any state other than NETWORK_NONE counts as connected. The token is requested
                // again on each such change, even after one was already obtained.
                if (NetUtil.getNetWorkState(context) != NetworkStatus.NETWORK_NONE) {//有网
                    Toast.makeText(mContext, "网络正常", Toast.LENGTH_SHORT).show();
                    OCR.getInstance(mContext).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                        @Override
                        public void onResult(AccessToken result) {
                            // 调用成功，返回AccessToken对象
                            hasGotToken = true;
                        }

                        @Override
                        public void onError(OCRError error) {
                            // 调用失败，返回OCRError对象
                            error.printStackTrace();
                        }
                    }, mContext, ak, sk);

                }
            }
        }
    }
}
