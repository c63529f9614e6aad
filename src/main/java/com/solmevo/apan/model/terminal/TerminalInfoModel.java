/*
 * Read-only description of a terminal and its shop, filled from JSON by the keys below; no setters
 * exist, so deserialization is the only way values get in.
 */
package com.solmevo.apan.model.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TerminalInfoModel {

  @SerializedName("CodeTerminal")
  @Expose
  private String codeTerminal;
  /**
   * Every field is a reference type, so each missing key leaves null, not 0 or false.
   */
  @SerializedName("IdMerchant")
  @Expose
  private Long idMerchant;
  @SerializedName("ShopName")
  @Expose
  private String shopName;
  @SerializedName("ShopCategory")
  @Expose
  private String shopCategory;
  @SerializedName("ManagerName")
  @Expose
  private String managerName;
  @SerializedName("Tel")
  @Expose
  private String tel;
  @SerializedName("Address")
  @Expose
  private String address;
  /**
   * Its getter is getCustomersDiscountStatus, not an is-prefixed form; an absent key gives null,
   * and unboxing that null Boolean throws NullPointerException.
   */
  @SerializedName("CustomersDiscountStatus")
  @Expose
  private Boolean customersDiscountStatus;
  @SerializedName("CustomersDiscountValue")
  @Expose
  private Integer customersDiscountValue;

  public String getAddress() {
    return address;
  }

  public String getCodeTerminal() {
    return codeTerminal;
  }

  public Integer getCustomersDiscountValue() {
    return customersDiscountValue;
  }

  public Long getIdMerchant() {
    return idMerchant;
  }

  public String getManagerName() {
    return managerName;
  }

  public String getShopCategory() {
    return shopCategory;
  }

  public String getShopName() {
    return shopName;
  }

  public String getTel() {
    return tel;
  }

  public Boolean getCustomersDiscountStatus() {
    return customersDiscountStatus;
  }

}
