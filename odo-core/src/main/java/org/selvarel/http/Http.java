/*
 * Single-method HTTP client contract returning either a response or an error.
 */
package org.selvarel.http;

import org.selvarel.util.Either;

public interface Http {
    Either<HttpResponse, HttpError> execute(HttpRequest httpRequest);
}
