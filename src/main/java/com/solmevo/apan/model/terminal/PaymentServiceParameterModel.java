/*
 * Parameters of a paid service: amount, service id, payment date, user order id and description,
 * all nullable and set one by one.
 */
package com.solmevo.apan.model.terminal;

import com.solmevo.apan.global.DontObsfcate;

import java.util.Date;

@DontObsfcate
public class PaymentServiceParameterModel {

  /**
   * Long, so an unset amount is null rather than 0.
   */
  private Long amount;
  /**
   * The accessors keep the lower-case e, as geteNidService and seteNidService, so a rename must
   * update both.
   */
  private String eNidService;
  private Date paymentDate;
  private String userOrderId;
  private String description;
  public Long getAmount() {
    return amount;
  }
  public String getDescription() {
    return description;
  }
  public Date getPaymentDate() {
    return paymentDate;
  }
  public String getUserOrderId() {
    return userOrderId;
  }
  public String geteNidService() {
    return eNidService;
  }
  public void setAmount(Long amount) {
    this.amount = amount;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setPaymentDate(Date paymentDate) {
    this.paymentDate = paymentDate;
  }
  public void setUserOrderId(String userOrderId) {
    this.userOrderId = userOrderId;
  }
  public void seteNidService(String eNidService) {
    this.eNidService = eNidService;
  }

}
