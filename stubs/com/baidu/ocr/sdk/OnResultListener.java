/*
 * Stand-in for the cloud OCR SDK's result callback (stubs/: the real SDK is not served by any
 * registry). Answers arrive on the main looper.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
