/*
 * Carries a company's e-contract authentication details as plain strings. It maps to no table, and
 * each field has a getter and a setter with no checks, so any value, null included, passes through
 * unchanged.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/* 企业电子合同认证信息 */
public class AuthInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing a field changes the serialized form.
     */
    private String companyName;
    private String companyCode;
    private String corporateName;
    private String corporateIdCard;
    private String url1;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getCorporateIdCard() {
        return corporateIdCard;
    }

    public void setCorporateIdCard(String corporateIdCard) {
        this.corporateIdCard = corporateIdCard;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }
}
