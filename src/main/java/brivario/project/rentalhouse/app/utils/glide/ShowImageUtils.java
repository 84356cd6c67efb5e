/*
 * Loads an image path into an ImageView with Glide and applies rounded corners.
 */
package brivario.project.rentalhouse.app.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import brivario.project.rentalhouse.app.utils.Tools;

public class ShowImageUtils {

    /* 圆角图片(radius单位dp)，加载中和失败时显示placeholder */
    public static void showImageViewToCircle(Context context, String path, ImageView imageView, int placeholder, int radius) {
        // radius arrives in dp and is converted to pixels by Tools.dip2px before RoundedCorners
        // receives it.
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Tools.dip2px(context, radius)))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
