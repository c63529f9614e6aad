/*
 * Holds the filter for a customer transaction search as a request object built on
 * BaseRequestApiModel: a customer identifier, an account number, a date range and a row window
 * given by skip and take counts. The constructor fills every field at once, and the setters let a
 * caller change any of them afterwards.
 */
package com.solmevo.apan.model.adapter.transaction;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

import java.util.Date;

@DontObsfcate
public class SearchCustomerTransactionModel extends BaseRequestApiModel {
    private String accountNumber ;
    private Date dateFrom,dateTo;
    private int skipRows,takeRows;
    private String eNidCustomer ;

    /**
     * Stores each argument as given with no checks, so a null date, a dateFrom later than dateTo
     * or a negative count passes straight through; the Date objects are kept by reference, not
     * copied.
     */
    public SearchCustomerTransactionModel(String eNidCustomer,String accountNumber,Date dateFrom,Date dateTo,int skipRows,int takeRows){
        this.eNidCustomer = eNidCustomer;
        this.accountNumber = accountNumber;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.skipRows = skipRows;
        this.takeRows = takeRows;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public int getSkipRows() {
        return skipRows;
    }

    public int getTakeRows() {
        return takeRows;
    }

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public void setSkipRows(int skipRows) {
        this.skipRows = skipRows;
    }

    public void setTakeRows(int takeRows) {
        this.takeRows = takeRows;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}
