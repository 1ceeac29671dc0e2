/*
 * Serializable bank card entry holding an id, a default flag, the card number, bank_name and
 * bank_deposit. All values are read-only through getters, with no setters or constructor
 * arguments.
 */
package com.ralmerex.model;

public class Bank implements java.io.Serializable {
    private int bank_id;
    private int is_default;
    private String bank_cardno;
    private String bank_name;
    private String bank_deposit;

    public int getBank_id() {
        return bank_id;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getBank_cardno() {
        return bank_cardno;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_deposit() {
        return bank_deposit;
    }
}
