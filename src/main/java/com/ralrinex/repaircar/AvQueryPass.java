/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrinex.repaircar;

public class AvQueryPass {
}
