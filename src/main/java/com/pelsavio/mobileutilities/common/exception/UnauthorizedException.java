/*
 * Checked exception with no message or cause, thrown by HttpUtil for HTTP 401.
 */
package com.pelsavio.mobileutilities.common.exception;

public class UnauthorizedException extends BaseException {
}
