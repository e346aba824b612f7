/*
 * Builds a PDF with one page per picture, using the com.lowagie library. Each page takes its
 * picture's exact size with no margins. Pages are sized before the document is opened, so even the
 * first page already has the first picture's size.
 */
package com.bralerix.scanhelper.util;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 图片转 PDF，每张图片一页
 */
public class PDFManager {

    public static File Pdf(ArrayList<String> picturePaths, String pdfPath) {
        File file = new File(pdfPath);
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(file));
            for (String path : picturePaths) {
                Image image = Image.getInstance(path);
                // 页面与图片同样大小
                document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                document.setMargins(0, 0, 0, 0);
                // setPageSize and setMargins only apply to the next page, so they are set before
                // open or newPage. The first picture opens the document and each later one starts
                // a new page. A 1000x700 picture gives a 1000x700 page.
                if (document.isOpen()) {
                    document.newPage();
                } else {
                    document.open();
                }
                // Position 0,0 is the page's lower-left corner, so the picture covers the whole
                // page.
                image.setAbsolutePosition(0, 0);
                document.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing writes out the document. With an empty list the document was never opened,
            // so no page is ever written.
            if (document.isOpen()) {
                document.close();
            }
        }
        return file;
    }
}
