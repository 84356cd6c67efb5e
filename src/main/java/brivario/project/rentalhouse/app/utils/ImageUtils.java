/*
 * Compresses a bitmap to JPEG bytes within a size budget.
 */
package brivario.project.rentalhouse.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /* 压缩为JPEG，质量逐次降低直到不超过maxKb(最低10) */
    public static byte[] compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90 and on down to 10, then stops even if the result is still larger.
        // Sizes are compared in whole KB by integer division, so 205,823 bytes counts as 200 and
        // passes a maxKb of 200.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
