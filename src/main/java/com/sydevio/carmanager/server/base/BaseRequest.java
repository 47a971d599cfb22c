/*
 * Base class for every request. A subclass fills form parameters through the keyed put methods, or
 * sets a raw JSON body through put(String), and it supplies its URL and reply class. The sender
 * reads getRequest or getPostEntity. TJBaseHttpHandler parses the reply into the reply class and
 * casts it, so that class must implement BaseResponse.
 */
package com.sydevio.carmanager.server.base;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public abstract class BaseRequest {
    private final RequestParams requestParams;
    /**
     * Stays null unless put(String) is called.
     */
    private String entityStr;

    public BaseRequest() {
        requestParams = new RequestParams();
    }

    protected void put(String key, String value) {
        requestParams.put(key, value);
    }

    protected void put(String key, Integer[] value) {
        requestParams.put(key, value);
    }

    protected void put(String key, int value) {
        requestParams.put(key, value);
    }


    public RequestParams getRequest() {
        return requestParams;
    }

    public String getEntityStr() {
        return entityStr;
    }

    /**
     * 设置上传内容
     * @param s String
     */
    protected void put(String s) {
        entityStr = s ;
    }

    /**
     * Get String类型的上传内容
     *
     * @return StringEntity
     */
    public StringEntity getPostEntity() {
        try {
            // Any exception while building the entity is logged and becomes a null return, so
            // callers must check for null.
            StringEntity entity = new StringEntity(entityStr, "UTF-8");
            entity.setContentType("application/json");
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract Class<?> getResponseClazz();

    public abstract String getUrl();

}
