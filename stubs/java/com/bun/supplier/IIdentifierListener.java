// Stand-in for the phone maker's id service (MSA OAID SDK): the callback that hands out the ids.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
