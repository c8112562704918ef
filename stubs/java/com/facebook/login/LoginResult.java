// Stand-in for the Facebook SDK's LoginResult: passed to onSuccess; the program reads nothing
// from it.
package com.facebook.login;

/**
 * This stub carries no access token or permissions, unlike the Facebook SDK's LoginResult.
 */
public class LoginResult {
    LoginResult() {}
}
