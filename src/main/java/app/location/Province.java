/*
 * Holds one province, filled by Gson from the JSON keys Id and Name or built through the
 * constructor, and rendered by its name wherever a widget calls toString.
 */
package app.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Province {
    @SerializedName("Id")
    @Expose
    private Integer provinceId;
    @SerializedName("Name")
    @Expose
    private String provinceName;

    public Province(Integer provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the bare name so that list widgets calling toString display it; a null name gives
     * null here.
     */
    @Override
    public String toString() {
        return provinceName;
    }
}
