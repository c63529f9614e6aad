package app.localstore;

import io.realm.internal.n;
import io.realm.o;
import io.realm.p0;

/**
 * Follows the same pattern as UserProfile: named accessors delegate to single-letter ones, except
 * menuId, which setMenuId writes directly and a() reads.
 */
public class MenuItem2 extends p0 implements o {

    private long menuId;
    private String title;
    private String description;
    private String url;
    private String route;
    private String iconName;
    private String keyName;
    private String menuCode;
    private String subtitle;
    private Integer level;
    /**
     * Defaults to 0, the value getRootMenuItems queries for, so an item whose parent is never set
     * is listed as a root.
     */
    private long parentMenuId;
    private Integer sortOrder;
    private Long updatedAt;
    private Integer visible;

    public MenuItem2() {
        if (this instanceof n) {
            ((n) this).k();
        }
    }

    @Override
    public long a() {
        return menuId;
    }

    /**
     * There are three a overloads: a(long) sets parentMenuId, a(Integer) sets sortOrder and
     * a(Long) sets updatedAt. For example, a(5L) goes to updatedAt, while a plain long variable
     * goes to parentMenuId.
     */
    @Override
    public void a(long j) {
        parentMenuId = j;
    }

    @Override
    public void a(Integer num) {
        sortOrder = num;
    }

    @Override
    public void a(Long l) {
        updatedAt = l;
    }

    @Override
    public void b(Integer num) {
        visible = num;
    }

    @Override
    public void e(String str) {
        keyName = str;
    }

    @Override
    public void f(Integer num) {
        level = num;
    }

    @Override
    public String g() {
        return url;
    }

    @Override
    public void g(String str) {
        url = str;
    }

    @Override
    public String h() {
        return description;
    }

    @Override
    public Integer j() {
        return visible;
    }

    @Override
    public void j(String str) {
        route = str;
    }

    @Override
    public void k(String str) {
        title = str;
    }

    @Override
    public long m() {
        return parentMenuId;
    }

    @Override
    public String n() {
        return title;
    }

    @Override
    public Integer o() {
        return sortOrder;
    }

    @Override
    public void o(String str) {
        iconName = str;
    }

    @Override
    public String r() {
        return subtitle;
    }

    @Override
    public void s(String str) {
        description = str;
    }

    @Override
    public void u(String str) {
        subtitle = str;
    }

    @Override
    public String v() {
        return menuCode;
    }

    @Override
    public Long w() {
        return updatedAt;
    }

    @Override
    public void w(String str) {
        menuCode = str;
    }

    @Override
    public String y() {
        return iconName;
    }

    @Override
    public Integer z() {
        return level;
    }

    public void setSubtitle(String d) {
        u(d);
    }

    public void setKeyName(String d) {
        e(d);
    }

    public void setIconName(String d) {
        o(d);
    }

    public void setUrl(String d) {
        g(d);
    }

    public void setMenuCode(String d) {
        w(d);
    }

    /**
     * Reads through P(), which is defined at the end of the class.
     */
    public String getRoute() {
        return P();
    }

    public String getTitle() {
        return n();
    }

    public String getSubtitle() {
        return r();
    }

    public long getMenuId() {
        return a();
    }

    /**
     * Reads through K(), which is defined at the end of the class.
     */
    public String getKeyName() {
        return K();
    }

    public Integer getSortOrder() {
        return o();
    }

    public Long getUpdatedAt() {
        return w();
    }

    public Integer getLevel() {
        return z();
    }

    public String getIconName() {
        return y();
    }

    public String getUrl() {
        return g();
    }

    public String getMenuCode() {
        return v();
    }

    public void setUpdatedAt(Long d) {
        a(d);
    }

    public void setMenuId(long u) {
        menuId = u;
    }

    /**
     * Identical to setMenuId.
     */
    public void setMenuId2(long u) {
        setMenuId(u);
    }

    public void setParentMenuId(long u) {
        a(u);
    }

    /**
     * Needs an Integer argument to land in sortOrder rather than parentMenuId.
     */
    public void setSortOrder(Integer u) {
        a(u);
    }

    public void setLevel(Integer u) {
        f(u);
    }

    public void setVisible(Integer u) {
        b(u);
    }

    public void setRoute(String u) {
        j(u);
    }

    public void setDescription(String u) {
        s(u);
    }

    public void setTitle(String u) {
        k(u);
    }

    @Override
    public String K() {
        return keyName;
    }

    @Override
    public String P() {
        return route;
    }
}
