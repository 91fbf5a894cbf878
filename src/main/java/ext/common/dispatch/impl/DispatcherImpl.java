/*
 * A Dispatcher with no methods, reached through a static field.
 */
package ext.common.dispatch.impl;

import ext.common.dispatch.Dispatcher;

public class DispatcherImpl implements Dispatcher {
    /** The one instance, created by BaseActivity. */
    public static DispatcherImpl instance;
}
