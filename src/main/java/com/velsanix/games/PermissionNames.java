package com.velsanix.games;

public final class PermissionNames {
    public static final class C2dPermission {
        /**
         * Permission name built from the app package in the form GCM uses:
         * <package>.permission.C2D_MESSAGE.
         */
        public static final String c2dMessage = "com.velsanix.games.permission.C2D_MESSAGE";
    }
}
