// Stand-in for the Facebook SDK's FacebookException (sign-in service, not available here): the
// type of the login callback's onError argument.
package com.facebook;

public class FacebookException extends RuntimeException {
}
