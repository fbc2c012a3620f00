package org.selvarel.http;

/**
 * The failure side of Http.execute.
 */
public class HttpError {
}
