package app.main.core.feature.item;

import io.realm.RealmObject;
import io.realm.d_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored item with code, title, subtitle and description. Every public getter and setter
 * goes through the d_2 methods below instead of touching fields.
 */
public class RecordItem extends RealmObject implements d_2 {
    private int code ;
    private String title ;
    private String subtitle ;
    private String description ;
    public String getTitle() {
        // Reads through d(), so an override of d() changes what getTitle returns.
        return d();
    }
    public RecordItem(){
        // a managed proxy binds itself to its Realm context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return this.M();
    }

    public String getSubtitle() {
        return this.A();
    }

    public int getCode() {
        return this.a();
    }

    public void setCode(int code) {
        this.d(code);
    }

    public void setTitle(String title) {
        this.a(title);
    }

    public void setDescription(String description) {
        this.q(description);
    }

    public void setSubtitle(String subtitle) {
        this.m(subtitle);
    }

    /**
     * The single-letter methods are the real field accessors. A reads subtitle, M reads
     * description, a() reads code, and d() reads title. a(String), d(int), m and q write title,
     * code, subtitle and description.
     */
    @Override
    public String A() {
        return subtitle;
    }

    @Override
    public String M() {
        return description;
    }

    @Override
    public int a() {
        return code;
    }

    @Override
    public void a(String s) {
        this.title = s;
    }

    @Override
    public String d() {
        return title;
    }

    public void d(int i) {
        this.code = i ;
    }

    @Override
    public void m(String s) {
        this.subtitle = s ;
    }

    @Override
    public void q(String s) {
        this.description = s ;
    }
}
