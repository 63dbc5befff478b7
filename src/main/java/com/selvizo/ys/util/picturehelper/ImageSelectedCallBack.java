package com.selvizo.ys.util.picturehelper;

import java.util.List;

/**
 * @documentation 图片选择结果回调
 */
public interface ImageSelectedCallBack {

    //选中的图片路径
    void selectedResultList(List<String> pathList);

    //取消了选择
    void selectedCancel(String cancelTip);
}
