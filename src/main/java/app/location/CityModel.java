/*
 * Holds one city as Gson reads it from the JSON keys Id, Name and Province. The Expose marks only
 * matter when Gson is set to skip fields without that annotation.
 */
package app.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityModel {
    @SerializedName("Id")
    @Expose
    private Integer cityId;
    @SerializedName("Name")
    @Expose
    private String cityName;
    /**
     * There is a getter but no setter, so a CityModel built in code keeps a null provinceId; only
     * deserialization fills it.
     */
    @SerializedName("Province")
    @Expose
    private Integer provinceId;

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
