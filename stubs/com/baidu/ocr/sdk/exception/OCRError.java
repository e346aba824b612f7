/*
 * Stand-in for the cloud OCR SDK's error (stubs/): its message is the service's error answer,
 * {"error_code":...,"error_msg":...}.
 */
package com.baidu.ocr.sdk.exception;

/**
 * Only a message is kept here; the SDK's error also carries an error code and a log id.
 */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
