/*
 * Opens the Album picker for multiple images, with a camera entry, three columns and at most count
 * picks. The chosen file paths go to the callback in the result's order. A cancel sends a fixed
 * message instead.
 */
package com.selvizo.ys.util.picturehelper;

import android.app.Activity;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * @documentation 图片选择工具, 使用Album选择图片
 */
public class ImageCroppingUtil {

    /**
     * 打开相册选择最多count张图片, 不裁剪
     */
    public static void justSelectImage(Activity activity, int count, ImageSelectedCallBack callBack) {
        Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(count)
                .onResult(result -> {
                    List<String> pathList = new ArrayList<>();
                    for (AlbumFile albumFile : result) {
                        pathList.add(albumFile.getPath());
                    }
                    callBack.selectedResultList(pathList);
                })
                .onCancel(result -> callBack.selectedCancel("取消了图片选择"))
                .start();
    }
}
