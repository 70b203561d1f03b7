/*
 * Holds package-visible static fields with no methods: five ints that start at -1 and two booleans
 * that start at false.
 */
package Com.weldano.minit.component.widget.model;

public class ImageFactory {
    static int comma = -1;
    static int dot = -1;
    static int noset = -1;
    static int unlim = -1;
    static int none = -1;
    static boolean nodata = false;
    static boolean noselected = false;
}
