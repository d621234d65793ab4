// Stand-in for the Facebook SDK's GraphResponse (sign-in service, not available here): handed to
// the graph callback, which does not read it.
package com.facebook;

public class GraphResponse {
}
