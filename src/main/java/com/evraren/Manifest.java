/*
 * Defines the C2D_MESSAGE permission string for the com.evraren package as a static constant.
 */
package com.evraren;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evraren.permission.C2D_MESSAGE";
    }
}
