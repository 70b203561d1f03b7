/*
 * Holds the same package-visible static fields as ImageFactory, five ints starting at -1 and two
 * booleans starting at false, plus a log tag; it has no methods.
 */
package Com.weldano.minit.component.widget.model;

import Com.weldano.minit.common.activity.NodeActivity;

public class ImageFactorySmall {
    static int comma = -1;
    static int dot = -1;
    static int noset = -1;
    static int unlim = -1;
    static int none = -1;
    static boolean nodata = false;
    static boolean noselected = false;

    /**
     * The tag takes NodeActivity's simple class name.
     */
    private static final String TAG = NodeActivity.class.getSimpleName();
}
