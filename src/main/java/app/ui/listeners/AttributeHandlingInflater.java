/*
 * Inflates layout XML with its own recursive parser, so that every created view passes through a
 * view factory chain and then through the registered attribute handlers. inflate reads the root
 * tag and builds it with createView, then recurses through inflateChildren, which also handles the
 * <merge>, <include>, <requestFocus> and <tag> elements. createView tries the factory chain first
 * and falls back to reflective construction via InflateHelper, then runs every handler added with
 * addListener on the new view. The attribute set is a live view of the parser, so layout params
 * must be generated before the parser moves past a tag.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class AttributeHandlingInflater extends LayoutInflater implements ViewAttributeHandler {

    /**
     * Single-element array holding the resource id of the platform theme attribute, looked up on
     * first use by obtainThemeAttrs; index 0 of attributes read with it is the theme.
     */
    private int[] themeAttrs = null;
    /**
     * Reused by parseInclude to resolve theme attributes that name a layout; allocated on the
     * first include.
     */
    private TypedValue themeValue;
    /**
     * Handlers applied, in the order added, to each view this instance creates; both constructors
     * start with an empty list, so a clone from cloneInContext carries no handlers.
     */
    private final List<ViewAttributeHandler> listeners = new ArrayList<>();

    /**
     * Set once in the constructor to the caller's factory, the inherited one, or a
     * ChainedViewFactory combining them.
     */
    private final ViewFactory factory;

    /**
     * The new factory is always tried first. If the wrapped AttributeHandlingInflater already holds the same
     * factory, it is reused rather than chained behind itself.
     */
    AttributeHandlingInflater(LayoutInflater original, Context newContext, ViewFactory factory) {
        super(original, newContext);
        // When wrapping another instance of this class, its factory chain is kept behind the new
        // factory; its handlers are not copied.
        if (original instanceof AttributeHandlingInflater) {
            final AttributeHandlingInflater originalInflater = (AttributeHandlingInflater) original;
            final ViewFactory parent = originalInflater.factory;
            // Chain the new factory in front of the original inflater's one, unless they are the same
            this.factory = (factory == parent) ? factory : (new ChainedViewFactory(factory, parent));
        } else {
            /* If the original inflater is not a AttributeHandlingInflater, we chain the factories so that
             * the custom view logic runs FIRST, then the original inflater's factories
             */
            this.factory = (new ChainedViewFactory(factory, original.getFactory(), original.getFactory2()));
        }
    }

    /**
     * Clone the inflater using a new Context
     */
    private AttributeHandlingInflater(AttributeHandlingInflater original, Context newContext) {
        super(original, newContext);
        // The clone shares the factory chain but gets a fresh, empty handler list.
        this.factory = original.factory;
    }

    public final void addListener(ViewAttributeHandler listener) {
        listeners.add(listener);
    }

    @Override
    public final LayoutInflater cloneInContext(Context newContext) {
        return new AttributeHandlingInflater(this, newContext);
    }

    @Override
    public final View inflate(@LayoutRes int resource, @Nullable ViewGroup root) {
        // Attaches by default exactly when a root is given.
        return inflate(resource, root, (root != null));
    }

    @Override
    public final View inflate(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateResource(resource, root, attachToRoot);
    }

    private View inflateResource(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        final Resources resources = getContext().getResources();
        // The parser is closed in the finally block, so it is released even when inflation throws.
        final XmlResourceParser parser = resources.getLayout(resource);
        try {
            return inflateFromParser(parser, root, attachToRoot);
        } finally {
            IoUtils.close(parser);
        }
    }

    @Override
    public final View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        return inflateFromParser(parser, root, attachToRoot);
    }

    private View inflateFromParser(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        final Context context = getContext();
        // Xml.asAttributeSet reads from the parser's current position, so this one object
        // describes each tag in turn as the parser advances.
        final AttributeSet attributeSet = Xml.asAttributeSet(parser);

        try {
            // Leaves the parser on the root element, or throws when the document has no element.
            InflateHelper.skipToStartTag(parser);
            final String name = parser.getName();
            ViewGroup.LayoutParams params = null;
            View result = root;
            // A <merge> root has no view of its own; its children go straight into root, which is
            // then returned.
            if ("merge".equals(name)) {
                if (root == null || !attachToRoot) {
                    throw new InflateException("<merge /> can be used only " +
                            "with a valid ViewGroup root and attachToRoot=true");
                }
                inflateChildren(parser, root, context, attributeSet, false);
            } else {
                // inheritContext false lets the root tag's own android:theme wrap the context used
                // by the handlers.
                final View temp = createView(root, name, context, attributeSet, false);
                if (root != null) {
                    // Create layout params that match root, if supplied
                    params = root.generateLayoutParams(attributeSet);
                    if (!attachToRoot) {
                        // Set the layout params for temp if we are not
                        // attaching. (If we are, we use addView, below)
                        temp.setLayoutParams(params);
                    }
                }
                // Children are read while the parser is still inside the root tag, and they take
                // the new view's own context.
                inflateChildren(parser, temp, temp.getContext(), attributeSet, true);
                if (root != null && attachToRoot) {
                    root.addView(temp, params);
                }
                // Worked cases: root given with attachToRoot true returns root with temp added;
                // root given with false returns temp carrying root-derived params but not
                // attached; no root returns temp with no params.
                if (root == null || !attachToRoot) {
                    result = temp;
                }
            }
            return result;
        } catch (XmlPullParserException e) {
            final InflateException ex = new InflateException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (Exception e) {
            final InflateException ex = new InflateException(
                    parser.getPositionDescription() + ": "
                            + e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    private int[] obtainThemeAttrs() {
        if (themeAttrs == null) {
            themeAttrs = new int[]{
                    getContext().getResources().getIdentifier("theme", "attr", "android")
            };
        }
        return themeAttrs;
    }

    private View createView(View parent, String name, Context context, AttributeSet attributeSet, boolean inheritContext) {
        // A <view class="..."> tag is built from its class attribute instead of the tag name.
        if (name.equals("view")) {
            name = attributeSet.getAttributeValue(null, "class");
        }

        // inheritContext true means the caller has already applied a theme, so this tag's
        // android:theme is not looked up.
        if (!inheritContext) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attributeSet, obtainThemeAttrs());
                final int themeResId = a.getResourceId(0, 0);
                // Zero means the tag has no android:theme; otherwise the context is wrapped in
                // that theme.
                if (themeResId != 0) {
                    context = new ContextThemeWrapper(context, themeResId);
                }
            } finally {
                IoUtils.close(a);
            }
        }

        try {
            // The wrapped context is handed only to the attribute handlers; the factories and the
            // fallback are given this inflater and build from its context.
            View result = factory != null ? factory.createView(parent, name, this, attributeSet) : null;
            if (result == null) {
                // Fallback when no factory produced a view; it throws ClassNotFoundException when
                // name is not a loadable class.
                result = InflateHelper.createView(this, name, attributeSet);
            }
            if (result != null) {
                applyAttributes(context, result, attributeSet);
            }
            return result;
        } catch (InflateException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            final InflateException ex = new InflateException(attributeSet.getPositionDescription()
                    + ": Error inflating class " + name);
            ex.initCause(e);
            throw ex;
        } catch (Exception e) {
            final InflateException ex = new InflateException(attributeSet.getPositionDescription()
                    + ": Error inflating class " + name);
            ex.initCause(e);
            throw ex;
        }
    }

    private void inflateChildren(XmlPullParser parser, View parent, Context context, AttributeSet attrs, boolean finishInflate)
            throws IOException, XmlPullParserException {
        // Depth of the parent element; the loop ends at the END_TAG back at this depth, or at the
        // end of the document. Example: a parent at depth 1 stops at its closing tag at depth 1
        // after reading children at depth 2 and deeper.
        final int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            // Text and the closing tags of children are skipped here; each child's subtree is
            // consumed by the recursive call.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if ("requestFocus".equals(name)) {
                InflateHelper.applyRequestFocus(parser, parent);
            } else if ("tag".equals(name)) {
                InflateHelper.applyTag(parser, context, parent, attrs);
            } else if ("include".equals(name)) {
                if (parser.getDepth() == 0) {
                    throw new InflateException("<include /> cannot be the root element");
                }
                parseInclude(parser, context, parent, attrs);
            } else if ("merge".equals(name)) {
                throw new InflateException("<merge /> must be the root element");
            } else {
                // Each ordinary child may apply its own android:theme.
                final View view = createView(parent, name, context, attrs, false);
                // A child element under a parent that is not a ViewGroup fails here with
                // ClassCastException, which inflateFromParser reports as an InflateException with
                // the parser position.
                final ViewGroup viewGroup = (ViewGroup) parent;
                // Params must be generated now, while attrs still describes this tag; the
                // recursive call below moves the parser past it.
                final ViewGroup.LayoutParams params = viewGroup.generateLayoutParams(attrs);
                inflateChildren(parser, view, view.getContext(), attrs, true);
                // A child is added only after its own subtree is complete.
                viewGroup.addView(view, params);
            }
        }
        // Only real elements pass true; merge content and included merges pass false.
        if (finishInflate) {
            ViewUtils.requestNoIntercept(parent);
        }
    }

    private void parseInclude(XmlPullParser parser, Context context, View parent, AttributeSet attrs) throws IOException, XmlPullParserException {
        int type;
        if (!(parent instanceof ViewGroup)) {
            throw new InflateException("<include /> can only be used inside of a ViewGroup");
        }

        // The include tag's own android:theme wraps the context for the included layout.
        final TypedArray ta = context.obtainStyledAttributes(attrs, obtainThemeAttrs());
        final int themeResId = ta.getResourceId(0, 0);
        final boolean hasThemeOverride = themeResId != 0;
        if (hasThemeOverride) {
            context = new ContextThemeWrapper(context, themeResId);
        }
        ta.recycle();

        // If the layout is pointing to a theme attribute, we have to
        // massage the value to get a resource identifier out of it.
        int layout = attrs.getAttributeResourceValue(null, "layout", 0);
        // When layout is not a direct resource reference, the raw string is used instead: its
        // first character is dropped and the rest is looked up by name, e.g. "?attr/listLayout"
        // becomes "attr/listLayout"; a missing or empty value throws.
        if (layout == 0) {
            final String value = attrs.getAttributeValue(null, "layout");
            if (value != null && value.length() > 0) {
                layout = context.getResources().getIdentifier(value.substring(1), null, null);
            } else {
                throw new InflateException("You must specify a layout in the"
                        + " include tag: <include layout=\"@layout/layoutID\" />");
            }
        }

        // Created lazily once and reused for every include handled by this instance.
        if (themeValue == null) {
            themeValue = new TypedValue();
        }

        // Resolve a theme attribute to the layout resource it points to
        if (layout != 0 && context.getTheme().resolveAttribute(layout, themeValue, true)) {
            // Resolution succeeded, so the id was a theme attribute, and the resource it points to
            // is the layout to load.
            layout = themeValue.resourceId;
        }

        // Zero here means the name lookup found nothing.
        if (layout == 0) {
            final String value = attrs.getAttributeValue(null, "layout");
            throw new InflateException("You must specify a valid layout "
                    + "reference. The layout ID " + value + " is not valid.");
        }

        final XmlResourceParser childParser = context.getResources().getLayout(layout);
        try {
            final AttributeSet childAttrs = Xml.asAttributeSet(childParser);
            // Skips to the included layout's root element.
            while ((type = childParser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty.
            }

            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(childParser.getPositionDescription() +
                        ": No start tag found!");
            }

            final String name = childParser.getName();
            if ("merge".equals(name)) {
                // An included <merge> adds its children directly to the parent, in the include's
                // themed context.
                inflateChildren(childParser, parent, context, childAttrs, false);
            } else {
                // With hasThemeOverride the include's theme is kept, and the included root's own
                // android:theme is not read.
                final View view = createView(parent, name, context, childAttrs, hasThemeOverride);
                final ViewGroup group = (ViewGroup) parent;

                // We try to load the layout params set in the <include /> tag. If
                // they don't exist, we will rely on the layout params set in the
                // included XML file.
                // During a layoutparams generation, a runtime exception is thrown
                // if either layout_width or layout_height is missing.
                ViewGroup.LayoutParams params = null;
                try {
                    params = group.generateLayoutParams(attrs);
                } catch (RuntimeException e) {
                    // Ignore, just fail over to child attrs.
                }
                view.setLayoutParams(params != null ? params : group.generateLayoutParams(childAttrs));

                // Inflate all children.
                inflateChildren(childParser, view, view.getContext(), childAttrs, true);

                // Attempt to override the included layout's android:id with the
                // one set on the <include /> tag itself.
                String uri = "http://schemas.android.com/apk/res/android";
                final int id = attrs.getAttributeResourceValue(uri, "id", View.NO_ID);
                if (id != View.NO_ID) {
                    view.setId(id);
                }

                // android:visibility arrives as its enum value, and 0, 1 and 2 index VISIBLE,
                // INVISIBLE and GONE in visibilityValues; -1 (absent) or any other value leaves
                // the view unchanged. Example: visibility="gone" gives 2, so View.GONE.
                final int visibility = attrs.getAttributeIntValue(uri, "visibility", -1);
                if (visibility >= 0 && visibility <= 2) {
                    view.setVisibility(InflateHelper.visibilityValues[visibility]);
                }

                // No params argument is passed because they were already set on the view above.
                group.addView(view);
            }
        } finally {
            // Closed in the finally block, so the included layout's parser is released on failure
            // too.
            childParser.close();
        }

        // Moves the outer parser past the <include> element so the caller's loop continues with
        // the next sibling; attrs described the include tag up to this point.
        InflateHelper.skipToEndTag(parser);
    }

    @Override
    public final void applyAttributes(Context context, View view, AttributeSet attrs) {
        // Handlers run in the order they were added; with none registered this does nothing.
        for (ViewAttributeHandler handler : listeners) {
            handler.applyAttributes(context, view, attrs);
        }
    }

}
