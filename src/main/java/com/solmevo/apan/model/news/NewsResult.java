/*
 * Holds one news item as Gson parses it, with a title, description, group title, timestamp, image
 * fields and ids. Unlike InternetPack it has setters, so callers can change an item after parsing.
 * Every field is boxed or a String, so any key missing from the JSON leaves its field null.
 */
package com.solmevo.apan.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class NewsResult {

    /**
     * The image base URL and the image name come in as separate strings, and nothing in this class
     * joins them together.
     */
    @SerializedName("BaseImageUrl")
    @Expose
    private String baseImageUrl;
    /**
     * Kept as the raw string from the response and never parsed, unlike the Date fields on
     * NewsModel, so a caller that needs a date must parse it.
     */
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("GroupTitle")
    @Expose
    private String groupTitle;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    /**
     * This id is an Integer here, while NewsModel takes its nidGroupNews filter as a Byte, so
     * passing this value back into a request needs a narrowing conversion.
     */
    @SerializedName("NidGroupNews")
    @Expose
    private Integer nidGroupNews;
    @SerializedName("NidNews")
    @Expose
    private Integer nidNews;
    @SerializedName("Title")
    @Expose
    private String title;

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getImageName() {
        return imageName;
    }

    public Integer getNidGroupNews() {
        return nidGroupNews;
    }

    public Integer getNidNews() {
        return nidNews;
    }

    public String getTitle() {
        return title;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setNidGroupNews(Integer nidGroupNews) {
        this.nidGroupNews = nidGroupNews;
    }

    public void setNidNews(Integer nidNews) {
        this.nidNews = nidNews;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
