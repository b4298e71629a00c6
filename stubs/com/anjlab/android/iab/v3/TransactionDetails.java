/*
 * Stand-in for the in-app billing library's purchase record (see BillingProcessor).
 */
package com.anjlab.android.iab.v3;

/**
 * Holds no purchase data, unlike the library's class.
 */
public class TransactionDetails {
}
