/*
 * Stand-in for the OCR SDK's camera screen (stubs/): there is no camera here, so it "takes" the
 * picture by copying the file named by the system property camera.picture to the
 * "outputFilePath" extra and finishes with RESULT_OK; without that property, or when the copy
 * fails, it finishes with RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("camera.picture");
        // Any contentType extra is ignored here, whereas the SDK's camera screen reads it to
        // choose what to frame.
        String output = getIntent().getStringExtra("outputFilePath");
        int result = RESULT_CANCELED;
        if (picture != null && output != null) {
            try {
                Files.copy(new File(picture).toPath(), new File(output).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result, getIntent());
        finish();
    }
}
