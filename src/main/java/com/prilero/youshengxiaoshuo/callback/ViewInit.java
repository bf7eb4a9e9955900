/*
 * Four setup steps a view implements: views from XML, data, filling views and listeners, each
 * allowed to throw.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface ViewInit {

	public abstract void initViewFromXML() throws Exception;

	public abstract void initData() throws Exception;

	public abstract void fillView() throws Exception;

	public abstract void initListener() throws Exception;

}
