/*
 * Static wrappers over the OCR SDK singleton, one per document type. Each passes an image path and
 * adapts the SDK listener to a single ServiceListener callback. Success and failure both arrive as
 * a string through onResult, so callers tell them apart by parsing it, as IDCardActivity does.
 */
package com.bralerix.scanhelper.fragment;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

/**
 * 调用 OCR 服务识别图片，把服务返回的 JSON 交给监听
 */
public class RecognizeService {

    /**
     * There is a single callback, so the call itself never reveals whether recognition failed.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralBasic(filePath, wrap(listener));
    }

    public static void recBankCard(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeBankCard(filePath, wrap(listener));
    }

    public static void recLicensePlate(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeLicensePlate(filePath, wrap(listener));
    }

    public static void recBusinessLicense(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeBusinessLicense(filePath, wrap(listener));
    }

    public static void recReceipt(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeReceipt(filePath, wrap(listener));
    }

    public static void recHandwriting(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeHandwriting(filePath, wrap(listener));
    }

    /**
     * 身份证，side 为 front 或 back
     */
    public static void recIDCard(Context ctx, String side, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeIDCard(side, filePath, wrap(listener));
    }

    /**
     * 出错时交出错误信息，调用方总能关闭加载框
     */
    private static OnResultListener<String> wrap(final ServiceListener listener) {
        return new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                // Delivers on whatever thread the SDK calls it from; the wrapper does no thread
                // switching.
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                // The error message takes the place of the reply, and a JSON-parsing caller then
                // shows it as raw text.
                listener.onResult(error.getMessage());
            }
        };
    }
}
