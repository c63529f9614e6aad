/*
 * Realm-persisted menu entry holding display text, navigation targets and tree placement, filled
 * through setters and read back by the store's menu queries. The class declares no primary key, so
 * each copyToRealm of an instance adds a new row rather than replacing one with the same menuId.
 */
package app.localstore;

import io.realm.RealmObject;

public class MenuItem2 extends RealmObject {

    /**
     * findMenuItem queries this field by the name "menuId", so renaming the field breaks that
     * lookup.
     */
    private long menuId;
    private String title;
    private String description;
    private String url;
    private String route;
    private String iconName;
    private String keyName;
    private String menuCode;
    private String subtitle;
    /**
     * Boxed Integer and Long fields here stay null when unset, unlike menuId and parentMenuId,
     * which default to 0.
     */
    private Integer level;
    /**
     * Primitive, so an item whose parent is never set keeps 0 and is returned by getRootMenuItems,
     * which treats parentMenuId 0 as the root level; getChildMenuItems(5) returns items whose
     * value here is 5.
     */
    private long parentMenuId;
    private Integer sortOrder;
    private Long updatedAt;
    private Integer visible;

    public MenuItem2() {
    }

    public void setSubtitle(String d) {
        subtitle = d;
    }

    public void setKeyName(String d) {
        keyName = d;
    }

    public void setIconName(String d) {
        iconName = d;
    }

    public void setUrl(String d) {
        url = d;
    }

    public void setMenuCode(String d) {
        menuCode = d;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getMenuId() {
        return menuId;
    }

    public String getKeyName() {
        return keyName;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public Integer getLevel() {
        return level;
    }

    public String getIconName() {
        return iconName;
    }

    public String getUrl() {
        return url;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getDescription() {
        return description;
    }

    public void setUpdatedAt(Long d) {
        updatedAt = d;
    }

    public void setMenuId(long u) {
        menuId = u;
    }

    /**
     * Same effect as setMenuId, since it only delegates to it.
     */
    public void setMenuId2(long u) {
        setMenuId(u);
    }

    public void setParentMenuId(long u) {
        parentMenuId = u;
    }

    public void setSortOrder(Integer u) {
        sortOrder = u;
    }

    public void setLevel(Integer u) {
        level = u;
    }

    public void setVisible(Integer u) {
        visible = u;
    }

    public void setRoute(String u) {
        route = u;
    }

    public void setDescription(String u) {
        description = u;
    }

    public void setTitle(String u) {
        title = u;
    }

}
