/*
 * Wraps the history list; each record carries its type, its remark, who created it, and two long
 * timestamps.
 */
package com.sydevio.carmanager.server.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock/unlock history of one binding: {"data":[...]}.
 */
public class OperateHisDto {
    /**
     * Starts out empty rather than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry; it has getters only, so its fields are set only when a reply is parsed.
     */
    public static class DataBean {
        // 1 unlock, otherwise lock.
        private int recordType;
        private String remark;
        // 0 when there is none.
        private long executeTime;
        private String createByName;
        private long createTime;

        public int getRecordType() {
            return recordType;
        }

        public String getRemark() {
            return remark;
        }

        public long getExecuteTime() {
            return executeTime;
        }

        public String getCreateByName() {
            return createByName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
