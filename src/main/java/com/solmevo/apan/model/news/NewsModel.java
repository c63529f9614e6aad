/*
 * Holds the filters for a news request on top of the BaseRequestApiModel fields: a news id, a
 * group id, a start and end date, and two row counts. The constructor takes all six values, and
 * each one can also be changed later through its setter.
 */
package com.solmevo.apan.model.news;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

import java.util.Date;

@DontObsfcate
public class NewsModel extends BaseRequestApiModel {

    /**
     * The three boxed filters and the two dates can be null, which lets a caller leave them unset.
     */
    private Integer nidNews;
    /**
     * Byte limits the group id to the range -128 to 127, so an int such as 5 must be narrowed
     * before it is passed, for example as (byte) 5.
     */
    private Byte nidGroupNews;
    private Date startDate;
    private Date endDate;
    /**
     * skipRows and takeRows are primitive ints, so they can never be null and always hold a
     * number, unlike the boxed filters above.
     */
    private int skipRows;
    private int takeRows;


    public NewsModel(Integer nidNews, Byte nidGroupNews, Date startDate, Date endDate, int skipRows, int takeRows) {
        this.nidNews = nidNews;
        this.nidGroupNews = nidGroupNews;
        this.startDate = startDate;
        this.endDate = endDate;
        this.skipRows = skipRows;
        this.takeRows = takeRows;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Byte getNidGroupNews() {
        return nidGroupNews;
    }

    public Integer getNidNews() {
        return nidNews;
    }

    public int getSkipRows() {
        return skipRows;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getTakeRows() {
        return takeRows;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setNidGroupNews(Byte nidGroupNews) {
        this.nidGroupNews = nidGroupNews;
    }

    public void setNidNews(Integer nidNews) {
        this.nidNews = nidNews;
    }

    public void setSkipRows(int skipRows) {
        this.skipRows = skipRows;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTakeRows(int takeRows) {
        this.takeRows = takeRows;
    }
}
