/*
 * Mutable holder for one saved zakat entry: twenty-one String fields for amounts, totals and a
 * time stamp, plus an int id, each with a getter and setter that store and return the value
 * unchanged. Nothing here parses, validates or computes anything. total_assets and zakat_amount
 * keep exactly what a caller sets and are never derived from the other fields.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Zakat_Data {
    /**
     * These fields have package access, so code in this package can read or write them without the
     * accessors. Amounts are strings, so any sum needs parsing first, and an unset field is null
     * rather than zero. The names match the zakat column constants in RTQ_DatabaseHelper except
     * Zakat_car_payment, whose column is car_payment.
     */
    String cash_in_bank_accounts, cash_in_hands, cash_in_business_accounts, silver_value, precious_stones, rent_income,
            shares_mutual_funds, other_investments, loan_to_family_friends, pension_income, Zakat_car_payment,
            other_assets, loan_payment, home_payment, total_assets, credit_card_payment, zakat_amount, gold_value,
            debt_to_family_others, zakat_properties, time_stamp;
    /**
     * Starts at 0 until setZakat_id is called, so a fresh object cannot be told apart from one
     * whose id really is 0.
     */
    int zakat_id;

    /**
     * Stored as whatever text the caller provides; no format is imposed here.
     */
    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getGold_value() {
        return gold_value;
    }

    public void setGold_value(String gold_value) {
        this.gold_value = gold_value;
    }

    public int getZakat_id() {
        return zakat_id;
    }

    public void setZakat_id(int zakat_id) {
        this.zakat_id = zakat_id;
    }

    public String getCash_in_hands() {
        return cash_in_hands;
    }

    public void setCash_in_hands(String cash_in_hands) {
        this.cash_in_hands = cash_in_hands;
    }

    public String getCash_in_bank_accounts() {
        return cash_in_bank_accounts;
    }

    public void setCash_in_bank_accounts(String cash_in_bank_accounts) {
        this.cash_in_bank_accounts = cash_in_bank_accounts;
    }

    public String getCash_in_business_accounts() {
        return cash_in_business_accounts;
    }

    public void setCash_in_business_accounts(String cash_in_business_accounts) {
        this.cash_in_business_accounts = cash_in_business_accounts;
    }



    public String getSilver_value() {
        return silver_value;
    }

    public void setSilver_value(String silver_value) {
        this.silver_value = silver_value;
    }

    public String getPrecious_stones() {
        return precious_stones;
    }

    public void setPrecious_stones(String precious_stones) {
        this.precious_stones = precious_stones;
    }

    public String getZakat_properties() {
        return zakat_properties;
    }

    public void setZakat_properties(String zakat_properties) {
        this.zakat_properties = zakat_properties;
    }

    public String getRent_income() {
        return rent_income;
    }

    public void setRent_income(String rent_income) {
        this.rent_income = rent_income;
    }

    public String getShares_mutual_funds() {
        return shares_mutual_funds;
    }

    public void setShares_mutual_funds(String shares_mutual_funds) {
        this.shares_mutual_funds = shares_mutual_funds;
    }

    public String getOther_investments() {
        return other_investments;
    }

    public void setOther_investments(String other_investments) {
        this.other_investments = other_investments;
    }

    public String getLoan_to_family_friends() {
        return loan_to_family_friends;
    }

    public void setLoan_to_family_friends(String loan_to_family_friends) {
        this.loan_to_family_friends = loan_to_family_friends;
    }

    public String getPension_income() {
        return pension_income;
    }

    public void setPension_income(String pension_income) {
        this.pension_income = pension_income;
    }

    /**
     * The getter and setter names drop the field's leading capital, so they differ from the field
     * name Zakat_car_payment.
     */
    public String getZakat_car_payment() {
        return Zakat_car_payment;
    }

    public void setZakat_car_payment(String zakat_car_payment) {
        // No this prefix is needed because the capitalised field name differs from the parameter,
        // so nothing is shadowed.
        Zakat_car_payment = zakat_car_payment;
    }

    public String getOther_assets() {
        return other_assets;
    }

    public void setOther_assets(String other_assets) {
        this.other_assets = other_assets;
    }

    public String getLoan_payment() {
        return loan_payment;
    }

    public void setLoan_payment(String loan_payment) {
        this.loan_payment = loan_payment;
    }

    public String getHome_payment() {
        return home_payment;
    }

    public void setHome_payment(String home_payment) {
        this.home_payment = home_payment;
    }

    public String getCredit_card_payment() {
        return credit_card_payment;
    }

    public void setCredit_card_payment(String credit_card_payment) {
        this.credit_card_payment = credit_card_payment;
    }

    public String getDebt_to_family_others() {
        return debt_to_family_others;
    }

    public void setDebt_to_family_others(String debt_to_family_others) {
        this.debt_to_family_others = debt_to_family_others;
    }

    /**
     * Set by callers only; changing the asset fields afterwards leaves this value as it was.
     */
    public String getZakat_amount() {
        return zakat_amount;
    }

    public void setZakat_amount(String zakat_amount) {
        this.zakat_amount = zakat_amount;
    }

    /**
     * Likewise a stored value; no method here adds the asset fields into it.
     */
    public String getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }
}
