/*
 * Page of drivers, each with the plates bound to it. The nested beans follow the JSON nesting:
 * dataList rows, each holding ukeyDriverCarList entries that carry only a plate number.
 */
package com.sydevio.carmanager.server.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver list: {"dataList":[...],"queryDto":{"pageSize":n}}.
 */
public class DriverListDto {
    private List<DataListBean> dataList = new ArrayList<>();
    /**
     * Has no initial value, so it is null when the reply omits queryDto, unlike the lists, which
     * start out empty.
     */
    private QueryDtoBean queryDto;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public QueryDtoBean getQueryDto() {
        return queryDto;
    }

    public static class QueryDtoBean {
        /**
         * 0 when the reply carries no page size.
         */
        private int pageSize;

        public int getPageSize() {
            return pageSize;
        }
    }

    /**
     * One driver: the numeric userId next to its code and name strings.
     */
    public static class DataListBean {
        private int userId;
        private String userCode;
        private String userName;
        /**
         * Starts out empty, not null.
         */
        private List<UkeyDriverCarListBean> ukeyDriverCarList = new ArrayList<>();

        public int getUserId() {
            return userId;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public List<UkeyDriverCarListBean> getUkeyDriverCarList() {
            return ukeyDriverCarList;
        }
    }

    public static class UkeyDriverCarListBean {
        private String plateNumber;

        public String getPlateNumber() {
            return plateNumber;
        }
    }
}
