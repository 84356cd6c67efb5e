/*
 * Local database row of the user's profile, which xUtils maps to the UserInfo table with one
 * column per field.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UserInfo")
public class UserInfo {
    /**
     * Primary key with autoGen false, so the database does not assign it and each row keeps the id
     * the object carries.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "signature")
    private String signature;
    @Column(name = "area")
    private String area;
    @Column(name = "authority")
    private String authority;

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAuthority() {
        return authority;
    }
}
