/*
 * Returns the one fixed picture file in app-private storage, used by both the camera and
 * recognition.
 */
package com.bralerix.scanhelper.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * 拍照保存的图片，相机写入、识别读取同一个文件
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
