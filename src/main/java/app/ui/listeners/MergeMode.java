/*
 * Three constants; ArchiveOptions keeps one in a private field, starting at CLEAR_REWRITE.
 */
package app.ui.listeners;

public enum MergeMode {

    MERGE_OVERRIDE,

    MERGE_ADD,

    CLEAR_REWRITE
}
