// Stand-in for the phone maker's id service (MSA OAID SDK): the holder of the device's ids.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
