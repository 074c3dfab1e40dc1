package com.lansalor.commonaccount.Model;

/**
 * Status block of an account back end answer; code 200 means success.
 */
public class Meta {

    private Integer code;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
