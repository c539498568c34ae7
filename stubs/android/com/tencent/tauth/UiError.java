/*
 * Stand-in for the QQ open SDK's UiError (not available here). The stand-in never reports one.
 */
package com.tencent.tauth;

public class UiError {

	public String errorDetail;
}
