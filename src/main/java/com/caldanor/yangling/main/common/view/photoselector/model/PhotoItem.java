/*
 * Pairs an image path with its checked flag. It cannot be changed once built, and it is
 * Serializable so a list of them can be returned as an Intent extra.
 */
package com.caldanor.yangling.main.common.view.photoselector.model;

import java.io.Serializable;

/**
 * 选图结果中的一张图片：原图路径和是否选中
 */
public class PhotoItem implements Serializable {
    private String originalPath;
    private boolean checked;

    public PhotoItem(String originalPath, boolean checked) {
        this.originalPath = originalPath;
        this.checked = checked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return checked;
    }
}
