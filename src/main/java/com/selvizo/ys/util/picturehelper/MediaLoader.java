/*
 * Image loader for Album that decodes local files at reduced size: it reads the bounds first, then
 * decodes with a power-of-two sample size.
 */
package com.selvizo.ys.util.picturehelper;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * @documentation Album的图片加载, 按缩略图大小解码本地图片
 */
public class MediaLoader implements AlbumLoader {

    //缩略图的最大边长
    private static final int THUMBNAIL_SIZE = 360;

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        options.inSampleSize = 1;
        // Doubles while half the long side still reaches 360. A 4000x3000 photo goes 1, 2, 4, 8
        // and stops at 8, since 4000/16 = 250, so it decodes at 500x375. Unreadable bounds are
        // negative, so the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(url, options));
    }
}
