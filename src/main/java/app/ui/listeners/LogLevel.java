/*
 * Lists four log detail levels in the declaration order NONE, BASIC, HEADERS and BODY.
 */
package app.ui.listeners;

public enum LogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY;
}
