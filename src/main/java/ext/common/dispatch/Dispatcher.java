package ext.common.dispatch;

/**
 * The app's task dispatcher, kept by AppUtils.dispatcher.
 */
public interface Dispatcher {
}
