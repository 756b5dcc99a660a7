/*
 * Forwards static posts to one shared Poster, which must be set before any call.
 */
package app.ui.listeners;

class PosterHolder {

    static Poster poster;

    public static void post(Object event) {
        poster.post(event);
    }

    public static void postSticky(Object event) {
        poster.postSticky(event);
    }

    public static void post(Event event) {
        poster.post(event);
    }
}
