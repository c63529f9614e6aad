/*
 * One news entry, filled field by field from the reply JSON by Gson; SubscriberApiRequest passes
 * whole lists of these to the list listener, or the first one to the detail listener.
 */
package com.solmevo.apan.view.ui.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class GroupsNews {

    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Typed as Object, so Gson keeps the raw JSON value here: a string arrives as a String, a
     * nested object as a map, and null stays null.
     */
    @SerializedName("ImageUrl")
    @Expose
    private Object imageUrl;
    /**
     * Boxed, so an absent IsRead key leaves it null rather than false, and code that unboxes it
     * must check for null first.
     */
    @SerializedName("IsRead")
    @Expose
    private Boolean isRead;
    /**
     * Boxed like nidTargetGroup below, so either is null when its key is missing from the reply.
     */
    @SerializedName("NidPersonMessage")
    @Expose
    private Integer nidPersonMessage;
    @SerializedName("NidTargetGroup")
    @Expose
    private Integer nidTargetGroup;
    @SerializedName("Title")
    @Expose
    private String title;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Getter for isRead; both setIsRead and setRead write that same field, so either setter name
     * works.
     */
    public Boolean getRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getNidPersonMessage() {
        return nidPersonMessage;
    }

    public void setNidPersonMessage(Integer nidPersonMessage) {
        this.nidPersonMessage = nidPersonMessage;
    }

    public Integer getNidTargetGroup() {
        return nidTargetGroup;
    }

    public void setNidTargetGroup(Integer nidTargetGroup) {
        this.nidTargetGroup = nidTargetGroup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
