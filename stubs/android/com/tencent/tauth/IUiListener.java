/*
 * Stand-in for the QQ open SDK's IUiListener (not available here): the callback QQLoginTools
 * implements.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
