package app.localstore;

import io.realm.internal.n;
import io.realm.l;
import io.realm.p0;

/**
 * Each field has single-letter accessors, and the named getters and setters delegate to them.
 * userId is the exception: setUserId writes the field directly, and a() reads it.
 */
public class UserProfile extends p0 implements l {

    private int userId;
    private int status;
    private int genderCode;
    private String firstName;
    private String mobile;
    private String nationalId;
    private String address;
    private String postalCode;
    private String city;
    private String country;
    private String province;
    private String birthDate;
    /**
     * The Integer fields may hold null, while the int fields default to 0.
     */
    private Integer versionCode;
    private Integer retryCount;
    private Integer attempts;
    private String cardType;
    private String serial;

    /**
     * When the object is an instance of n, k() runs during construction, before any caller sets a
     * field.
     */
    public UserProfile() {
        if (this instanceof n) {
            ((n) this).k();
        }
    }

    @Override
    public int a() {
        return userId;
    }

    /**
     * a and d are overloaded by parameter type. a(int) sets genderCode and a(String) sets
     * nationalId. d(Integer) sets retryCount and d(String) sets province. The argument's static
     * type decides which field changes.
     */
    @Override
    public void a(int i) {
        genderCode = i;
    }

    @Override
    public void a(String str) {
        nationalId = str;
    }

    @Override
    public void b(int i) {
        status = i;
    }

    @Override
    public void b(String str) {
        address = str;
    }

    @Override
    public void c(Integer num) {
        attempts = num;
    }

    @Override
    public String d() {
        return nationalId;
    }

    @Override
    public void d(Integer num) {
        retryCount = num;
    }

    @Override
    public void d(String str) {
        province = str;
    }

    @Override
    public void e(Integer num) {
        versionCode = num;
    }

    @Override
    public void f(String str) {
        cardType = str;
    }

    @Override
    public void h(String str) {
        country = str;
    }

    @Override
    public void i(String str) {
        firstName = str;
    }

    @Override
    public void n(String str) {
        postalCode = str;
    }

    @Override
    public String p() {
        return birthDate;
    }

    @Override
    public void p(String str) {
        mobile = str;
    }

    @Override
    public String q() {
        return country;
    }

    @Override
    public void r(String str) {
        birthDate = str;
    }

    @Override
    public Integer s() {
        return retryCount;
    }

    @Override
    public String t() {
        return province;
    }

    @Override
    public void t(String str) {
        city = str;
    }

    @Override
    public Integer u() {
        return attempts;
    }

    @Override
    public void v(String str) {
        serial = str;
    }

    @Override
    public String x() {
        return cardType;
    }

    @Override
    public String B() {
        return mobile;
    }

    @Override
    public Integer C() {
        return versionCode;
    }

    @Override
    public int D() {
        return genderCode;
    }

    @Override
    public String F() {
        return firstName;
    }

    @Override
    public String G() {
        return serial;
    }

    @Override
    public String H() {
        return address;
    }

    @Override
    public String J() {
        return city;
    }

    @Override
    public int L() {
        return status;
    }

    @Override
    public String N() {
        return postalCode;
    }

    public void setSerial(String d) {
        v(d);
    }

    public void setBirthDate(String d) {
        r(d);
    }

    public void setPostalCode(String d) {
        n(d);
    }

    public void setFirstName(String d) {
        i(d);
    }

    public void setCity(String d) {
        t(d);
    }

    public void setMobile(String d) {
        p(d);
    }

    public void setCardType(String d) {
        f(d);
    }

    public void setAddress(String d) {
        b(d);
    }

    public String getCountry() {
        return q();
    }

    public String getProvince() {
        return t();
    }

    public String getSerial() {
       return G();
    }

    public String getBirthDate() {
       return p();
    }

    public String getPostalCode() {
        return N();
    }

    public int getGenderCode() {
        return D();
    }

    public String getFirstName() {
        return F();
    }

    public String getCity() {
        return J();
    }

    public String getMobile() {
        return B();
    }

    public Integer getRetryCount() {
        return s();
    }

    public Integer getAttempts() {
        return u();
    }

    public String getCardType() {
        return x();
    }

    public String getAddress() {
        return H();
    }

    public void setGenderCode(int u) {
        a(u);
    }

    public void setUserId(int u) {
        userId = u;
    }

    /**
     * Identical to setUserId.
     */
    public void setUserId2(int u) {
        setUserId(u);
    }

    public void setStatus(int u) {
        b(u);
    }

    public void setRetryCount(Integer u) {
        d(u);
    }

    public void setAttempts(Integer u) {
        c(u);
    }

    public void setVersionCode(Integer u) {
        e(u);
    }

    public void setCountry(String u) {
        h(u);
    }

    /**
     * Resolves to d(String), so this changes province, not retryCount.
     */
    public void setProvince(String u) {
        d(u);
    }

    public void setNationalId(String u) {
        a(u);
    }

}
