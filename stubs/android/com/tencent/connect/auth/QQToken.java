/*
 * Stand-in for the QQ open SDK's QQToken (not available here). It holds nothing, since the
 * stand-in never signs in.
 */
package com.tencent.connect.auth;

public class QQToken {
}
