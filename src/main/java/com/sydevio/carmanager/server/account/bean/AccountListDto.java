/*
 * Parsed reply holding the driver accounts a picker can offer; the list starts out empty rather
 * than null.
 */
package com.sydevio.carmanager.server.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver accounts for the picker: {"data":[{"userCode","userName"}]}.
 */
public class AccountListDto {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One account: userCode and userName come from the reply, and click is changed only through
     * setClick.
     */
    public static class DataBean {
        private String userCode;
        private String userName;
        // Row checked in the picker; client-only.
        private boolean click;

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public boolean getClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
