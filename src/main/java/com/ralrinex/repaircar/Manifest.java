/*
 * Holds the string name of one custom app permission as a constant.
 */
package com.ralrinex.repaircar;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralrinex.repaircar.permission.JPUSH_MESSAGE";
		
    }
}
