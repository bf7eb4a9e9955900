/*
 * Reports an HTTP action's outcome, keyed by action type, as success or error.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface HttpActionHandle {

	void handleActionError(String actionType, Object description);

	void handleActionSuccess(String actionType, Object object);

	
}
