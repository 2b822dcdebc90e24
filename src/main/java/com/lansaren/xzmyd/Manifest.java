/*
 * Exposes one custom permission name as a compile-time String constant.
 */
package com.lansaren.xzmyd;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String RECEIVE = "com.lansaren.xzmyd.permission.xenv.RECEIVE";
    }
}
