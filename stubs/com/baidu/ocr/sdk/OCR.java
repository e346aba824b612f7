/*
 * Stand-in for the cloud OCR SDK (stubs/): the service can't be reached from here, so sign-in
 * succeeds while a network is connected, and recognition hands the picture to the local
 * `tesseract FILE stdout -l chi_sim+eng` and answers the JSON the service would give for that
 * kind, built from the recognised non-empty lines. A picture without text, or a tesseract
 * failure, comes back through onError. Answers arrive on the main looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context;
    }

    public static OCR getInstance(Context context) {
        return new OCR(context.getApplicationContext());
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        // The ak and sk keys are ignored here: sign-in succeeds whenever a network is connected,
        // where the real SDK checks the keys with the service before giving a token.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onResult(new AccessToken());
                } else {
                    listener.onError(new OCRError(error(3, "network unavailable")));
                }
            }
        });
    }

    public void recognizeGeneralBasic(String imagePath, OnResultListener<String> listener) {
        recognize("words", null, imagePath, listener);
    }

    public void recognizeReceipt(String imagePath, OnResultListener<String> listener) {
        recognize("words", null, imagePath, listener);
    }

    public void recognizeHandwriting(String imagePath, OnResultListener<String> listener) {
        recognize("words", null, imagePath, listener);
    }

    public void recognizeBankCard(String imagePath, OnResultListener<String> listener) {
        recognize("bank_card", null, imagePath, listener);
    }

    public void recognizeLicensePlate(String imagePath, OnResultListener<String> listener) {
        recognize("plate", null, imagePath, listener);
    }

    public void recognizeBusinessLicense(String imagePath, OnResultListener<String> listener) {
        recognize("fields", null, imagePath, listener);
    }

    /**
     * side: front or back
     */
    public void recognizeIDCard(String side, String imagePath, OnResultListener<String> listener) {
        recognize("fields", side, imagePath, listener);
    }

    private void recognize(final String kind, final String side, final String imagePath,
                           final OnResultListener<String> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                boolean ok = false;
                try {
                    List<String> lines = tesseract(imagePath);
                    JSONObject json = lines.isEmpty() ? null : answer(kind, side, lines);
                    ok = json != null;
                    answer = ok ? json.toString() : error(1, "no text found in the image");
                } catch (Exception e) {
                    answer = error(2, "recognize failed: " + e.getMessage());
                }
                final String result = answer;
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onResult(result);
                        } else {
                            listener.onError(new OCRError(result));
                        }
                    }
                });
            }
        }).start();
    }

    private static List<String> tesseract(String imagePath) throws Exception {
        Process process = new ProcessBuilder("tesseract", imagePath, "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        if (process.waitFor() != 0) {
            throw new Exception("tesseract exited with " + process.exitValue());
        }
        return lines;
    }

    /**
     * The service's answer for each kind; null when the lines hold nothing of that kind.
     */
    private static JSONObject answer(String kind, String side, List<String> lines) throws JSONException {
        JSONObject json = new JSONObject();
        switch (kind) {
            case "bank_card":
                for (String line : lines) {
                    if (line.matches(".*\\d.*")) {
                        // The whole first line holding any digit is taken as the card number, and
                        // no card type, bank name or validity date is given, unlike the service's
                        // bank card answer.
                        return json.put("result", new JSONObject().put("bank_card_number", line));
                    }
                }
                return null;
            case "plate":
                // The plate number is just the first recognised line, unchecked, with no plate
                // colour, which the service's plate answer includes.
                return json.put("words_result", new JSONObject().put("number", lines.get(0)));
            case "fields":
                JSONObject fields = new JSONObject();
                for (String line : lines) {
                    // "label value" or "label：value"
                    String[] parts = line.split("\\s*[：:]\\s*|\\s+", 2);
                    if (parts.length == 2) {
                        fields.put(parts[0], new JSONObject().put("words", parts[1]));
                    }
                }
                if (fields.length() == 0) {
                    return null;
                }
                if (side != null) {
                    json.put("id_card_side", side);
                }
                return json.put("words_result", fields).put("words_result_num", fields.length());
            default:
                JSONArray words = new JSONArray();
                for (String line : lines) {
                    words.put(new JSONObject().put("words", line));
                }
                return json.put("words_result", words).put("words_result_num", words.length());
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_msg", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
