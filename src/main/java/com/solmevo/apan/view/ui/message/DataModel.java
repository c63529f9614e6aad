/*
 * Holds the news items of one reply as the list under the JSON key GroupsNews;
 * SubscriberApiRequest reads only the first DataModel's list.
 */
package com.solmevo.apan.view.ui.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class DataModel {

    @SerializedName("GroupsNews")
    @Expose
    private List<GroupsNews> groupsNews = null;

    public List<GroupsNews> getGroupsNews() {
        return groupsNews;
    }

    public void setGroupsNews(List<GroupsNews> groupsNews) {
        this.groupsNews = groupsNews;
    }

}
