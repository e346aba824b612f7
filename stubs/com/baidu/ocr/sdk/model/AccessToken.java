/*
 * Stand-in for the cloud OCR SDK's sign-in token (stubs/).
 */
package com.baidu.ocr.sdk.model;

/**
 * Empty in this stub, unlike the SDK's token, which holds the token string and its expiry.
 */
public class AccessToken {
}
