/*
 * Carries a title, subtitle, description and integer code through an Android Parcel so the item
 * can be passed between components. writeToParcel and the Parcel constructor must handle the four
 * fields in the same order (code, title, subtitle, description) because a Parcel is read back
 * sequentially. CREATOR is what Android uses to rebuild single items and arrays.
 */
package app.main.core.feature.item;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable{
        private String title;
        private String subtitle ;
        private String description;
        private int code ;

    /**
     * Starts with every string null and code 0, so an unset item still parcels: Parcel.writeString
     * accepts null and readString returns it.
     */
    public ParcelItem() {
        this.title = null;
        this.subtitle = null;
        this.description = null;
        this.code =0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeInt(code);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(description);
        }

        /**
         * The reads mirror the write order exactly; reordering either side would swap the strings
         * or read a string slot as the int.
         */
        protected ParcelItem(Parcel in) {
            code = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            description = in.readString();
        }

        /**
         * Android looks this field up by name when unparcelling; newArray only allocates, leaving
         * every slot null.
         */
        public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
            @Override
            public ParcelItem createFromParcel(Parcel in) {
                return new ParcelItem(in);
            }

            @Override
            public ParcelItem[] newArray(int size) {
                return new ParcelItem[size];
            }
        };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
