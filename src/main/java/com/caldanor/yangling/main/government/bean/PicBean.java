/*
 * Holds one picture entry: file name, sid, an int itempos (0 until set) and a path, each a plain
 * get/set pair with no checks.
 */
package com.caldanor.yangling.main.government.bean;

public class PicBean {
    private String ufilename;//	文件名称(包括文件后缀)
    private String sid;
    private int itempos;
    public String getUfilename() {
        return ufilename;
    }

    public void setUfilename(String ufilename) {
        this.ufilename = ufilename;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getItempos() {
        return itempos;
    }

    public void setItempos(int itempos) {
        this.itempos = itempos;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Declared after its accessors; Java resolves fields anywhere in the class body.
     */
    private String path;//文件路径
}
