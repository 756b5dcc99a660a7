/*
 * Holds the shared low-level steps of the custom inflater. It moves an XML pull parser to the next
 * start tag or past the current element. It builds a View from a class name by reflection, using a
 * cached (Context, AttributeSet) constructor, and applies the <requestFocus> and <tag> layout
 * elements. Failures while building a view become an InflateException carrying the parser
 * position, except ClassNotFoundException, which is passed up so callers can try another class
 * name.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class InflateHelper {

    /**
     * Indexed by the android:visibility enum value 0, 1 or 2.
     */
    static final int[] visibilityValues = new int[]{
            View.VISIBLE,
            View.INVISIBLE,
            View.GONE,
    };

    private static final Class<?>[] constructorArgTypes = new Class<?>[]{
            Context.class,
            AttributeSet.class
    };

    /**
     * Keyed by fully qualified class name and shared by all inflaters and threads, so each class
     * is looked up and its constructor found only once.
     */
    private static final Map<String, Constructor<? extends View>> constructorCache = new ConcurrentHashMap<>();

    /**
     * Throws when the document ends before any start tag; on return the parser sits on the first
     * element.
     */
    static void skipToStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
        }
    }

    static void skipToEndTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int type;
        // Depth of the current start tag; nested elements are deeper, so the loop stops only at
        // this element's own end tag. Example: on <tag> at depth 3, it stops at the closing tag at
        // depth 3.
        final int outerDepth = parser.getDepth();
        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > outerDepth) && type != XmlPullParser.END_DOCUMENT) {
            // Empty.
        }
    }

    public static View createView(LayoutInflater inflater, String name, AttributeSet attrs) throws ClassNotFoundException {
        Class<? extends View> clazz = null;
        try {
            Constructor<? extends View> constructor = constructorCache.get(name);
            final Context context = inflater.getContext();
            if (constructor == null) {
                // asSubclass throws ClassCastException for a class that is not a View, which is
                // reported below as "Class is not a View".
                clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                constructor = clazz.getConstructor(constructorArgTypes);
                constructor.setAccessible(true);
                constructorCache.put(name, constructor);
            }
            final View view = constructor.newInstance(context, attrs);
            // ViewStub.setLayoutInflater exists only from Jelly Bean onward, hence the version
            // check.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && view instanceof ViewStub) {
                // Let the stub inflate its layout with this inflater later.
                final ViewStub viewStub = (ViewStub) view;
                viewStub.setLayoutInflater(inflater);
            }
            return view;
        } catch (NoSuchMethodException e) {
            final InflateException ex = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class " + name);
            ex.initCause(e);
            throw ex;
        } catch (ClassCastException e) {
            final InflateException ex = new InflateException(attrs.getPositionDescription()
                    + ": Class is not a View " + name);
            ex.initCause(e);
            throw ex;
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (Exception e) {
            final InflateException ex = new InflateException(attrs.getPositionDescription()
                    + ": Error inflating class "
                    + (clazz == null ? "<unknown: " + name + ">" : clazz.getName()));
            ex.initCause(e);
            throw ex;
        }
    }

    static void applyRequestFocus(XmlPullParser parser, View parent) throws IOException, XmlPullParserException {
        parent.requestFocus();
        skipToEndTag(parser);
    }

    static void applyTag(XmlPullParser parser, Context context, View parent, AttributeSet attrs) throws IOException, XmlPullParserException {
        final String uri = "http://schemas.android.com/apk/res/android";
        // The key comes from android:id, and is View.NO_ID when the attribute is absent.
        final int key = attrs.getAttributeResourceValue(uri, "id", View.NO_ID);

        // A resource reference is loaded as a string, and a literal value is used as written; if
        // the string cannot be loaded, the tag value stays null.
        int resId = attrs.getAttributeResourceValue(uri, "value", -1);
        String value = null;
        if (resId == -1) {
            value = attrs.getAttributeValue(uri, "value");
        } else {
            try {
                value = context.getString(resId);
            } catch (Exception e) {
                // ignored
            }
        }
        parent.setTag(key, value);
        skipToEndTag(parser);
    }

    /**
     * Drops prefix.length() characters without checking them, e.g. ("App.", "android.widget.",
     * "App.Button") gives "android.widget.Button".
     */
    public static String replacePrefix(String prefix, String newPrefix, String name) {
        return newPrefix + name.substring(prefix.length());
    }

}
