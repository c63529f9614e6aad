/*
 * Mutable carrier for one payment transaction: source account and PIN, amount, merchant and
 * terminal codes for both sides, card numbers, bank and gateway references, key bytes and status.
 * The constructor fills eight fields; every other field stays null until its setter runs. Card
 * details can also travel as a nested CreditCardModel, which nothing here keeps in step with
 * cardNumber and destCardNumber.
 */
package com.solmevo.apan.model.terminal;

import com.solmevo.apan.global.DontObsfcate;

import java.util.Date;

@DontObsfcate
public class TransactionModel {

  /**
   * Plain String, set together with accountNumber by the constructor.
   */
  private String accountPin;
  private String mediaSignature;
  private String bankRefId;
  private String eNidCustomer;
  /**
   * TransactionResultModel2 carries a field of the same name, DeviceTransactionId, in the reply.
   */
  private Long deviceTransactionId;
  private String bankFollowCode;
  private String cardNumber;
  /**
   * Destination merchant and terminal come through the constructor, while the source side,
   * idMerchant and codeTerminal, is set only through setters.
   */
  private Long destIdMerchant;
  /**
   * Boxed Long; a null constructor argument is kept as null.
   */
  private Long amountOfTransaction;
  private String codeTerminal;
  private String gatewayRefId;
  private String description;
  private Long idMerchant;
  private String idHashCustomer;
  /**
   * Two accessor pairs reach this one field: getIsOnlinePayment/getOnlinePayment and
   * setIsOnlinePayment/setOnlinePayment; either pair works, and renaming the field means updating
   * all four.
   */
  private Boolean isOnlinePayment;
  /**
   * Raw bytes here, while TransactionResultModel2 holds keys of the same names as Strings, so
   * moving values between the two needs a conversion.
   */
  private byte[] newMacKey;
  private byte[] newPinKey;
  private Long destAccountNumber;
  private String destCardNumber;
  private String destIdHashCustomer;
  private String destCodeTerminal;
  private String codeTerminalType;
  /**
   * Type codes are free-form Strings; nothing here checks their values.
   */
  private String codeTransactionType;
  /**
   * A separate holder of card numbers; setting it leaves cardNumber and destCardNumber unchanged,
   * and the reverse holds too.
   */
  private CreditCardModel creditCardModel;
  private String merchantTrace;
  /**
   * Integer, so null until setStatusId runs.
   */
  private Integer statusId;
  private Date transactionDateTime;
  private Long accountNumber;
  /**
   * Boolean, so an unset value is null; unboxing it in a condition throws NullPointerException.
   */
  private Boolean useShopDiscount;
  public Long getAccountNumber() {
    return accountNumber;
  }
  public String getAccountPin() {
    return accountPin;
  }
  public Long getAmountOfTransaction() {
    return amountOfTransaction;
  }
  public String getBankFollowCode() {
    return bankFollowCode;
  }
  public String getBankRefId() {
    return bankRefId;
  }
  public String getCardNumber() {
    return cardNumber;
  }
  public String getCodeTerminal() {
    return codeTerminal;
  }
  public String getCodeTerminalType() {
    return codeTerminalType;
  }
  public String getCodeTransactionType() {
    return codeTransactionType;
  }
  public CreditCardModel getCreditCardModel() {
    return creditCardModel;
  }
  public String getDescription() {
    return description;
  }
  public Long getDestAccountNumber() {
    return destAccountNumber;
  }

  public String getDestCardNumber() {
    return destCardNumber;
  }
  public String getDestCodeTerminal() {
    return destCodeTerminal;
  }
  public String getDestIdHashCustomer() {
    return destIdHashCustomer;
  }
  public Long getDestIdMerchant() {
    return destIdMerchant;
  }
  public Long getDeviceTransactionId() {
    return deviceTransactionId;
  }
  public String getGatewayRefId() {
    return gatewayRefId;
  }
  public String getIdHashCustomer() {
    return idHashCustomer;
  }
  public Long getIdMerchant() {
    return idMerchant;
  }
  public Boolean getIsOnlinePayment() {
    return isOnlinePayment;
  }
  public String getMediaSignature() {
    return mediaSignature;
  }
  public String getMerchantTrace() {
    return merchantTrace;
  }
  /**
   * Returns the stored array itself, so changes the caller makes to it show up in this model.
   */
  public byte[] getNewMacKey() {
    return newMacKey;
  }
  public byte[] getNewPinKey() {
    return newPinKey;
  }
  /**
   * Same field as getIsOnlinePayment.
   */
  public Boolean getOnlinePayment() {
    return isOnlinePayment;
  }
  public Integer getStatusId() {
    return statusId;
  }
  public Date getTransactionDateTime() {
    return transactionDateTime;
  }

  public Boolean getUseShopDiscount() {
    return useShopDiscount;
  }
  /**
   * Keeps the lower-case e of the field name.
   */
  public String geteNidCustomer() {
    return eNidCustomer;
  }
  public void setAccountNumber(Long accountNumber) {
    this.accountNumber = accountNumber;
  }
  public void setAccountPin(String accountPin) {
    this.accountPin = accountPin;
  }
  public void setAmountOfTransaction(Long amountOfTransaction) {
    this.amountOfTransaction = amountOfTransaction;
  }
  public void setBankFollowCode(String bankFollowCode) {
    this.bankFollowCode = bankFollowCode;
  }
  public void setBankRefId(String bankRefId) {
    this.bankRefId = bankRefId;
  }
  public void setCardNumber(String cardNumber) {
    this.cardNumber = cardNumber;
  }
  public void setCodeTerminal(String codeTerminal) {
    this.codeTerminal = codeTerminal;
  }
  public void setCodeTerminalType(String codeTerminalType) {
    this.codeTerminalType = codeTerminalType;
  }
  public void setCodeTransactionType(String codeTransactionType) {
    this.codeTransactionType = codeTransactionType;
  }
  public void setCreditCardModel(CreditCardModel creditCardModel) {
    this.creditCardModel = creditCardModel;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setDestAccountNumber(Long destAccountNumber) {
    this.destAccountNumber = destAccountNumber;
  }

  public void setDestCardNumber(String destCardNumber) {
    this.destCardNumber = destCardNumber;
  }
  public void setDestCodeTerminal(String destCodeTerminal) {
    this.destCodeTerminal = destCodeTerminal;
  }
  public void setDestIdHashCustomer(String destIdHashCustomer) {
    this.destIdHashCustomer = destIdHashCustomer;
  }
  public void setDestIdMerchant(Long destIdMerchant) {
    this.destIdMerchant = destIdMerchant;
  }
  public void setDeviceTransactionId(Long deviceTransactionId) {
    this.deviceTransactionId = deviceTransactionId;
  }
  public void setGatewayRefId(String gatewayRefId) {
    this.gatewayRefId = gatewayRefId;
  }
  public void setIdHashCustomer(String idHashCustomer) {
    this.idHashCustomer = idHashCustomer;
  }
  public void setIdMerchant(Long idMerchant) {
    this.idMerchant = idMerchant;
  }
  public void setIsOnlinePayment(Boolean isOnlinePayment) {
    this.isOnlinePayment = isOnlinePayment;
  }
  public void setMediaSignature(String mediaSignature) {
    this.mediaSignature = mediaSignature;
  }
  public void setMerchantTrace(String merchantTrace) {
    this.merchantTrace = merchantTrace;
  }
  public void setNewMacKey(byte[] newMacKey) {
    this.newMacKey = newMacKey;
  }
  public void setNewPinKey(byte[] newPinKey) {
    this.newPinKey = newPinKey;
  }
  /**
   * Writes the same field as setIsOnlinePayment.
   */
  public void setOnlinePayment(Boolean isOnlinePayment) {
    this.isOnlinePayment = isOnlinePayment;
  }
  public void setStatusId(Integer statusId) {
    this.statusId = statusId;
  }
  public void setTransactionDateTime(Date transactionDateTime) {
    this.transactionDateTime = transactionDateTime;
  }
  public void setUseShopDiscount(Boolean useShopDiscount) {
    this.useShopDiscount = useShopDiscount;
  }
  public void seteNidCustomer(String eNidCustomer) {
    this.eNidCustomer = eNidCustomer;
  }
  /**
   * Eight arguments, several sharing a type: deviceTransactionId, destIdMerchant, accountNumber
   * and amountOfTransaction are all Long, so swapped arguments still compile. For example new
   * TransactionModel(nid, 42L, 7L, ...) sets deviceTransactionId to 42 and destIdMerchant to 7;
   * reversing them silently swaps the two. No no-argument constructor is declared.
   */
  public TransactionModel(String eNidCustomer, Long deviceTransactionId,
                          Long destIdMerchant, String destCodeTerminal, Date transactionDateTime,
                          Long accountNumber, String accountPin, Long amountOfTransaction) {
    this.eNidCustomer = eNidCustomer;
    this.deviceTransactionId = deviceTransactionId;
    this.destIdMerchant = destIdMerchant;
    this.destCodeTerminal = destCodeTerminal;
    // The Date is stored by reference, not copied.
    this.transactionDateTime = transactionDateTime;
    this.accountNumber = accountNumber;
    this.accountPin = accountPin;
    this.amountOfTransaction = amountOfTransaction;
  }

}
