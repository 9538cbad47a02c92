/*
 * Outcome recorded by execute: Cancelled for GeneralException and Failed for other errors.
 */
package com.pelsavio.mobileutilities.common.http;

public enum ResultStatus{
    Unkown, Successful, Failed, Cancelled
}
