/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.quametor.jihan_mostafa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quametor.jihan_mostafa.permission.C2D_MESSAGE";
    }
}
