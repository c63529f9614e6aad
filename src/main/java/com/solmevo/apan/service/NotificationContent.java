/*
 * Holds the title and body of a pushed notification. The Gson annotations map the fields to the
 * JSON keys "title" and "body", while the shown service fills them through the setters.
 */
package com.solmevo.apan.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class NotificationContent {

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("title")
    @Expose
    private String title;


    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }


    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
