/*
 * Empty final class: it declares no fields, methods or constructors.
 */
package app.message.action;

public final class ActionConstants {
}
