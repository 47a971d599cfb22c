/*
 * Install details nested inside AddInstallDto: photos, position, time and terminal number, each
 * with a plain getter and setter that store the value unchecked.
 */
package com.sydevio.carmanager.server.customer.bean;

import java.util.ArrayList;

public class InstallTerminal {

    /**
     * A raw ArrayList, so element types are not checked; getFix_pic returns this same list
     * reference, and readers must cast each element themselves.
     */
    ArrayList fix_pic;//安装照片

    /**
     *安装地点
     */
    String fix_pos;

    /**
     * 安装时间
     */
    String fix_time;

    /**
     * 终端编号
     */
    String terminal_no;

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getFix_pos() {
        return fix_pos;
    }

    public void setFix_pos(String fix_pos) {
        this.fix_pos = fix_pos;
    }

    public String getTerminal_no() {
        return terminal_no;
    }

    public void setTerminal_no(String terminal_no) {
        this.terminal_no = terminal_no;
    }

    public ArrayList getFix_pic() {
        return fix_pic;
    }

    public void setFix_pic(ArrayList fix_pic) {
        this.fix_pic = fix_pic;
    }
}
