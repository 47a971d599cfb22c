/*
 * Plain holder for a feedback text and a contact string.
 */
package com.sydevio.carmanager.server.clientMore.bean;

public class ClientFeedBack {
    /**
     * The field name starts with a capital, but its accessors are still getContent and setContent.
     */
    private String Content;
    private String contact;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
