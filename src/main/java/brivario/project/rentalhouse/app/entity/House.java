/*
 * Maps a property row of the House table with a string id that the database doesn't generate.
 * Address parts are strings, with province and region write-only here, and the position is a pair
 * of doubles.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "House")
public class House implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "houseName")
    private String houseName;
    @Column(name = "province")
    private String province;
    @Column(name = "city")
    private String city;
    @Column(name = "address")
    private String address;
    @Column(name = "region")
    private String region;
    /**
     * Unset coordinates stay at 0.0, which is itself a valid point, so a stored 0.0 doesn't by
     * itself mean there is no location.
     */
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "longitude")
    private double longitude;

    /**
     * RoomDao matches Room.houseId against this id.
     */
    public String getId() {
        return id;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
