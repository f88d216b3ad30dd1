/*
 * Exposes the C2D_MESSAGE permission name, prefixed with this package, as a constant.
 */
package com.Bridetro.mmrrevolution;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.Bridetro.mmrrevolution.permission.C2D_MESSAGE";
    }
}
