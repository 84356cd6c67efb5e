/*
 * Holds an image's local path and its uploaded URL. The public upLoadStatus and progress fields
 * are changed directly rather than through setters.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/* 待上传的图片；upLoadStatus 1上传中 0成功 2失败 */
public class Picture implements Serializable {
    private String id;
    private String path;
    private long orderNum;
    private String wxutUrl;
    public int upLoadStatus;
    public int progress;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }

    public String getWxutUrl() {
        return wxutUrl;
    }

    public void setWxutUrl(String wxutUrl) {
        this.wxutUrl = wxutUrl;
    }

    /**
     * Prints only id, path and orderNum, leaving wxutUrl, upload status and progress out of the
     * text.
     */
    @Override
    public String toString() {
        return "Picture{id=" + id + ", path=" + path + ", orderNum=" + orderNum + "}";
    }
}
