/*
 * Persists one record in Realm, keyed by its integer code and carrying three optional strings;
 * fields are reached only through the getters and setters.
 */
package app.main.core.feature.item;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored item with code, title, subtitle and description.
 */
public class RecordItem extends RealmObject {
    /**
     * As the primary key, code must be unique among stored records; depending on the write call
     * used, Realm either rejects a second record with the same code or updates the existing one.
     */
    @PrimaryKey
    private int code ;
    private String title ;
    private String subtitle ;
    private String description ;
    public String getTitle() {
        return title;
    }
    /**
     * Realm needs a public no-argument constructor so that it can create instances itself.
     */
    public RecordItem(){
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
