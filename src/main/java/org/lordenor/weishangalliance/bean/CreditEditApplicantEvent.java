/*
 * Bundles a status flag, a list of MyScopeBean entries, one CreditBean and an int myrequest.
 * toString nests the CreditBean's own string form.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 修改认证时取回的数据
 */
public class CreditEditApplicantEvent {
    public boolean status;
    public List<MyScopeBean> scope;
    public CreditBean credit;
    public int myrequest;

    @Override
    public String toString() {
        return "CreditEditApplicantEvent{" + "status=" + status + ", " + "scope=" + scope + ", " + "credit=" + credit + ", " + "myrequest=" + myrequest + "}";
    }
}
