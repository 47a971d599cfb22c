/*
 * Read-only root of the client tree. subClient starts as an empty list, so a root without
 * sub-clients can be iterated without a null check. The devices of the whole tree number gpsNum
 * plus subGpsNum.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.SubClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a client tree: {id, name, gpsNum (own devices), subGpsNum (descendants' devices),
 * subClient:[...]}; leaves carry an empty subClient array.
 */
public class GetClientListRes implements BaseResponse {
    private int id;
    private String name;
    private int gpsNum;
    private int subGpsNum;
    private List<SubClient> subClient = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public int getSubGpsNum() {
        return subGpsNum;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * reply.
     */
    public List<SubClient> getSubClient() {
        return subClient;
    }
}
