/*
 * Chainable view binding: bind selects a view by id and returns the binder for further calls.
 */
package app.binder;

/**
 * Selects a view by id; later calls act on the selected view.
 */
public interface ViewBinder {
    ViewBinder bind(int id);
}
