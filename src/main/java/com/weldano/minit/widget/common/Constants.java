/*
 * Holds shared constants: action strings, widget style and type names, and size codes in both
 * string and integer form. Nothing is computed here; each field is a compile-time constant, so
 * classes compiled against it inline the literal and must be recompiled if a value changes.
 */
package Com.weldano.minit.widget.common;

public class Constants {
    public static final String TAG = "minitwidget";
    /**
     * Only the literal value is compared when an action string is matched, never the constant's
     * name, so renaming a field is harmless but editing a literal changes what every comparison
     * sees.
     */
    public static final String ACTION_REFESH = "Com.weldano.minit.ACTION_REFRESH";
    public static final String ACTION_AUTO_LOGIN = "Com.weldano.minit.ACTION_AUTO_LOGIN";
    
    public static final String ACTION_ALARM_KEEP = "Com.weldano.minit.ACTION_ALARM_KEEP";
    public static final String ACTION_AUTO_REFESH = "Com.weldano.minit.ACTION_AUTO_REFRESH";
    public static final String ACTION_REDISPLAY = "Com.weldano.minit.ACTION_REDISPLAY";
    public static final String ACTION_EXIT_REFESH = "Com.weldano.minit.ACTION_EXIT_REFESH";
    
    public static final String WIDGET_STYLE_SIMPLE = "simpleIcon";
    public static final String WIDGET_STYLE_GRAPTH = "graph";
    public static final String WIDGET_STYLE_BALLOON = "balloonIcon";
    public static final String WIDGET_TYPE_TEXT = "TEXT";
    public static final String WIDGET_TYPE_GRAPH = "GRAPH";
    public static final String WIDGET_CLICK = "WIDGET_CLICK";
    
    public static final String AUTO_LOGIN = "AUTO_LOGIN";
    
    /**
     * These action strings use a longer prefix, with ".widget" added, than the ones above.
     */
    public static final String ACTION_TOUCH = "Com.weldano.minit.widget.ACTION_TOUCH";
    public static final String ACTION_PROGRESSBAR_HIDE = "Com.weldano.minit.widget.ACTION_PROGRESSBAR_HIDE";
    
    public static final String ACTION_WIDGET_STOP = "Com.weldano.minit.widget.ACTION_WIDGET_STOP";
    public static final String ACTION_WIDGET_REFRESH_TERM = "Com.weldano.minit.widget.ACTION_WIDGET_REFRESH_TERM";
    public static final String ACTION_WIDGET_TOUCH= "Com.weldano.minit.widget.ACTION_WIDGET_TOUCH";
    public static final String ACTION_WIDGET_STYLE = "Com.weldano.minit.widget.ACTION_WIDGET_STYLE";
    public static final String ACTION_WIDGET_BG= "Com.weldano.minit.widget.ACTION_WIDGET_BG";
    public static final String ACTION_WIDGET_TRANS= "Com.weldano.minit.widget.ACTION_WIDGET_TRANS";
    public static final String ACTION_WIDGET_FONTCOLOR= "Com.weldano.minit.widget.ACTION_WIDGET_FONTCOLOR";
    
    
    /**
     * The literal is non-ASCII, so the source must be compiled with a matching encoding such as
     * UTF-8 or the value will differ.
     */
    public static final String UNLIMITE = "무제한";
    
    /**
     * Each size key is a one-letter prefix, an underscore, then the column digit and the row
     * digit, so 3x1 gives "T_31" and "G_31".
     */
    public static final String T_1x1 = "T_11";
    public static final String G_1x1 = "G_11";
    
    public static final String T_2x1 = "T_21";
    public static final String G_2x1 = "G_21";
    
    public static final String T_3x1 = "T_31";
    public static final String G_3x1 = "G_31";
    
    public static final String T_4x1 = "T_41";
    public static final String G_4x1 = "G_41";
    
    public static final String T_2x2 = "T_22";
    public static final String G_2x2 = "G_22";
    
    /**
     * The integers use the same digits as columns times ten plus rows, so 2x1 is 2*10+1 = 21 and
     * 2x2 is 22; codes stay distinct only while both dimensions are below ten.
     */
    public static final int WIDGET_SIZE_1X1 = 11;
    public static final int WIDGET_SIZE_2X1 = 21;
    public static final int WIDGET_SIZE_3X1 = 31;
    public static final int WIDGET_SIZE_4X1 = 41;
    public static final int WIDGET_SIZE_2X2 = 22;
}
