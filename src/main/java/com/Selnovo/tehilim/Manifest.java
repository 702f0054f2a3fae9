package com.Selnovo.tehilim;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * The permission name is prefixed with this package name, so it is unique to this app.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.Selnovo.tehilim.permission.C2D_MESSAGE";
    }
}
