// Stand-in for the Facebook SDK's GraphResponse: passed to Graph callbacks; the program reads
// nothing from it.
package com.facebook;

public class GraphResponse {
    GraphResponse() {}
}
