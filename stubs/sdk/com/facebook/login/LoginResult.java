// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls.
package com.facebook.login;

/**
 * Empty here, unlike the SDK class, which carries the access token and granted permissions.
 */
public class LoginResult {
}
