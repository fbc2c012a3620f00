/*
 * Handler taking a Request and per-call Invocation, returning a Response.
 */
package org.selvarel.service;

import java.util.function.BiFunction;

public interface ServiceFunction<T extends Request, K extends Response> extends BiFunction<T, Invocation, K> {


}
