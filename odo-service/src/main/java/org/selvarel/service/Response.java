/*
 * Handler result that also reports failure through the FailureAware contract.
 */
package org.selvarel.service;

import org.selvarel.container.tx.FailureAware;

public interface Response extends FailureAware {

}
