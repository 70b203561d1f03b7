/*
 * Keeps a set of home-screen widgets in step with user settings by editing the RemoteViews each
 * widget provider passes in: one of four backgrounds, an icon set, the text colour, the background
 * alpha and a click target. Changes to a RemoteViews only describe the views, so they show on
 * screen only once the caller hands that RemoteViews to the widget manager. startWidgetAlarm and
 * stopWidgetAlarm move a stored widget count up or down by one and then start MiniTWorldService
 * with an action string. The three get…ImgId methods turn a percentage and a type key such as
 * "G_21" into the drawable id of a ten-step bar image, and getGraphImgTextIds picks label images
 * by type and by whether the font is white. checkNetwork asks a ConnectivityManager whether mobile
 * or Wi-Fi data is usable.
 */
package Com.weldano.minit.widget.common;

import Com.weldano.minit.MiniTWorldService;
import Com.weldano.minit.R;
import Com.weldano.minit.preference.ConfiguationPreference;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Holds no instance state; every method is static and works only on the Context, RemoteViews or
 * ConnectivityManager it is given, so widgets of any size can share it.
 */
public class WidgetCommon {

    /**
     * Public and static, so every class in the process reads and writes this one flag, and it
     * starts as true whenever the process loads the class.
     */
    public static boolean isFirst = true;
    /**
     * Process-wide counter held in memory only; it is separate from the widget count that
     * ConfiguationPreference stores and the two alarm methods below change.
     */
    public static int count = 0;

    /**
     * Raises the stored widget count by one and only then starts the service. startService
     * delivers the intent later, so anything the service reads from the preference while handling
     * the refresh action already includes this widget.
     */
    public static void startWidgetAlarm(Context context){
        ConfiguationPreference.getInstance(context).updateWidgetCount(1);
        
        Intent it = new Intent(context, MiniTWorldService.class);
        // The service compares the action exactly, so this string has to match its spelling,
        // including the capital C in the prefix.
        it.setAction("Com.weldano.minit.ACTION_REFRESH");
        context.startService(it);
    }
    
    /**
     * Lowers the stored count by one, then starts the service again with the keep action rather
     * than stopping it. Whatever the service does once the count reaches zero is its own decision,
     * made after this preference write.
     */
    public static void stopWidgetAlarm(Context context){
        ConfiguationPreference.getInstance(context).updateWidgetCount(-1);
        
        Intent it = new Intent(context, MiniTWorldService.class);
        it.setAction("Com.weldano.minit.ACTION_ALARM_KEEP");
        context.startService(it);
    }
    
    
    /**
     * Shows exactly one of the four background image views and hides the other three, chosen by
     * the strBg key. Each comparison calls equals on the literal, so a null or unknown key matches
     * no branch and every view keeps its current state. Example: "modernBorder" leaves only
     * widget_black_bg_b visible and, on a 4x1 layout, sets the black date background.
     */
    public static void widgetBGUpdate(RemoteViews rv, String strBg){
        
        // Only the 4x1 graph and 4x1 text layouts also get the widget_timebg image changed; every
        // other layout receives just the four visibility changes.
        boolean isTextWidget = false;
        if(rv.getLayoutId() == R.layout.widget_graph_minit_4x1 || rv.getLayoutId() == R.layout.widget_text_minit_4x1){
            isTextWidget = true;
        }
        
        if("tree".equals(strBg)){
            
            // INVISIBLE rather than GONE keeps the hidden backgrounds in the layout, so switching
            // between them does not change how the other views are measured.
            rv.setViewVisibility(R.id.widget_tree_bg, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_tree_bg_b, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg_b, View.INVISIBLE);
            
            // Both tree variants share one date background; the border setting only changes which
            // full background is shown.
            if(isTextWidget){
                rv.setImageViewResource(R.id.widget_timebg, R.drawable.widget_tree_datebg);
            }
            
        }else if("treeBorder".equals(strBg)){
            
            rv.setViewVisibility(R.id.widget_tree_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_tree_bg_b, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg_b, View.INVISIBLE);
            
            // Same date image as the plain tree branch, so changing it means updating both tree
            // branches.
            if(isTextWidget){
                rv.setImageViewResource(R.id.widget_timebg, R.drawable.widget_tree_datebg);
            }
            
        }else if("modern".equals(strBg)){
            
            rv.setViewVisibility(R.id.widget_tree_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_tree_bg_b, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg_b, View.INVISIBLE);
            
            // Both modern variants pair with the black date background.
            if(isTextWidget){
                rv.setImageViewResource(R.id.widget_timebg, R.drawable.widget_black_datebg);
            }
            
        }else if("modernBorder".equals(strBg)){
            
            rv.setViewVisibility(R.id.widget_tree_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_tree_bg_b, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_black_bg_b, View.VISIBLE);
            
            // Same black date image as the plain modern branch above.
            if(isTextWidget){
                rv.setImageViewResource(R.id.widget_timebg, R.drawable.widget_black_datebg);
            }
        }
    }
    
    /**
     * Replaces the three icon images with the simple or the balloon set sized for the layout. The
     * layout id picks the size suffix: 1x1, a shared xx1 set for 2x1, 3x1 and 4x1, or 2x2. Layouts
     * other than these five text layouts, and style keys other than "simpleIcon" and
     * "balloonIcon", change nothing. Example: a 3x1 text widget with "balloonIcon" gets
     * widget_balloon_icon01_xx1 to widget_balloon_icon03_xx1.
     */
    public static void widgetStyleUpdate(RemoteViews rv, String strStyle){
        // getLayoutId is the layout the RemoteViews was built from, which is why it decides the
        // drawable size here.
        int lId = rv.getLayoutId();
        // The 1x1 text layout is the only one given the 1x1 icon drawables.
        if (R.layout.widget_text_minit_1x1 == lId) {
            if ("simpleIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_default_icon01_1x1);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_default_icon02_1x1);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_default_icon03_1x1);
            } 
            else 
            if ("balloonIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_balloon_icon01_1x1);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_balloon_icon02_1x1);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_balloon_icon03_1x1);
            }
        } else if (R.layout.widget_text_minit_2x1 == lId 
                || R.layout.widget_text_minit_3x1 == lId 
                || R.layout.widget_text_minit_4x1 == lId) {
            
            if ("simpleIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_default_icon01_xx1);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_default_icon02_xx1);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_default_icon03_xx1);
            } 
            else 
            if ("balloonIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_balloon_icon01_xx1);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_balloon_icon02_xx1);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_balloon_icon03_xx1);
            }
        } else if (R.layout.widget_text_minit_2x2 == lId) {
            if ("simpleIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_default_icon01_2x2);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_default_icon02_2x2);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_default_icon03_2x2);
            } else 
            if ("balloonIcon".equals(strStyle)) {
                rv.setImageViewResource(R.id.icon01, R.drawable.widget_balloon_icon01_2x2);
                rv.setImageViewResource(R.id.icon02, R.drawable.widget_balloon_icon02_2x2);
                rv.setImageViewResource(R.id.icon03, R.drawable.widget_balloon_icon03_2x2);
            }
        }
    }
    
    /**
     * Sets the font colour on the three text views and, for the "graph" style only, swaps the
     * three label images for a white or non-white set. fontColor must be a string Color.parseColor
     * accepts, such as "#ffffff" or "#80ffffff"; otherwise the first parse throws
     * IllegalArgumentException before any view is changed. strWidgetType is read only in the graph
     * branch.
     */
    public static void widgetFontColorUpdate(RemoteViews rv, 
            String fontColor, String strWidgetType, String strWidgetStyle){
        
        // The same string is parsed for each of the three views, so all three get the same colour
        // value.
        rv.setTextColor(R.id.widget_text01, Color.parseColor(fontColor));
        rv.setTextColor(R.id.widget_text02, Color.parseColor(fontColor));
        rv.setTextColor(R.id.widget_text03, Color.parseColor(fontColor));
        
        // Label art is chosen by an exact colour match, so any colour other than opaque white, for
        // example "#fffffe" or "#80ffffff", gets the non-white images.
        if("graph".equals(strWidgetStyle)){
            int[] textImgId = getGraphImgTextIds(strWidgetType, fontColor);
            
            // If strWidgetType is none of the five G_ keys, all three array entries are still 0
            // and those zeros are passed here as resource ids.
            rv.setImageViewResource(R.id.widget_text_img01, textImgId[0]);
            rv.setImageViewResource(R.id.widget_text_img02, textImgId[1]);
            rv.setImageViewResource(R.id.widget_text_img03, textImgId[2]);
        }
    }
    
    /**
     * Applies one alpha value to all four background views, including the hidden ones, so the
     * level stays the same after widgetBGUpdate switches to another background.
     */
    public static void widgetTransparentUpdate(RemoteViews rv, String strTransparent){
        
        // strTransparent must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException before the first view is changed. The value is passed as the
        // image alpha of each background image view, from 0 (fully transparent) to 255 (opaque).
        rv.setInt(R.id.widget_tree_bg, "setImageAlpha", Integer.parseInt(strTransparent));
        // RemoteViews.setInt calls the named method when the host applies the views, so each of
        // these ids has to be a view that has setImageAlpha, which ImageView does.
        rv.setInt(R.id.widget_tree_bg_b, "setImageAlpha", Integer.parseInt(strTransparent));
        rv.setInt(R.id.widget_black_bg, "setImageAlpha", Integer.parseInt(strTransparent));
        rv.setInt(R.id.widget_black_bg_b, "setImageAlpha", Integer.parseInt(strTransparent));
    }
    
    /**
     * Makes a tap on the root widget view start MiniTWorldService with the touch action. The
     * intent carries no extras and uses request code 0, so under PendingIntent matching every call
     * yields an equal intent and all widgets share one token. FLAG_IMMUTABLE stops the sender or
     * host from filling in or changing the intent when it fires.
     */
    public static void widgetTouchUpdate(Context context, RemoteViews rv, int appWidgetId){
        Intent intentTouch = new Intent(context, MiniTWorldService.class);
        intentTouch.setAction("Com.weldano.minit.widget.ACTION_TOUCH");
        
        PendingIntent btnPIntent = PendingIntent.getService(context, 0, intentTouch, PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget, btnPIntent);
    }
    
    // An unknown widget type leaves the given percentage as the result.
    public static int getCallImgId(int per, String strWidgetType){

        // Starting from per is what makes an unmatched type return the input number instead of a
        // drawable id.
        int widgetImg = per;

        // -1 is tested before the switch because -1 / 10 is 0 in Java and would otherwise pick the
        // 10 image.
        if (per == -1) {
            if ("G_11".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar01_00_1x1;
            } 
            else 
            if ("G_21".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar01_00_2x1;
            } 
            else 
            if ("G_22".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar01_00_2x2;
            } 
            else 
            if ("G_31".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar01_00_3x1;
            } 
            else 
            if ("G_41".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar01_00_4x1;
            }
            // Returns at once, so the percentage switch below never receives -1.
            return widgetImg;
        }

        // Java integer division truncates toward zero: -5 / 10 is 0 and picks the 10 image, while
        // -15 / 10 is -1 and falls through to the default 100 image.
        switch ((int) (per / 10)) {

            // Cases 0 and 1 share the 10 image, so per 0 and per 15 look the same; only -1 reaches
            // the 00 image.
            case 0:
            case 1:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_10_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_10_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_10_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_10_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_10_4x1;
                }
                break;
            // Example: per 29 gives 2 here, so values round down and the 30 image starts only at
            // 30.
            case 2:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_20_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_20_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_20_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_20_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_20_4x1;
                }
                break;
            case 3:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_30_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_30_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_30_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_30_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_30_4x1;
                }
                break;
            case 4:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_40_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_40_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_40_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_40_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_40_4x1;
                }
                break;
            case 5:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_50_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_50_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_50_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_50_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_50_4x1;
                }
                break;
            case 6:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_60_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_60_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_60_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_60_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_60_4x1;
                }
                break;
            case 7:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_70_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_70_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_70_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_70_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_70_4x1;
                }
                break;
            case 8:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_80_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_80_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_80_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_80_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_80_4x1;
                }
                break;
            // 90 to 99 land here, so even 99 shows the 90 image rather than the 100 one.
            case 9:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_90_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_90_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_90_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_90_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_90_4x1;
                }
                break;

            // Reached for per of 100 or more and for any per of -10 or less, since none of those
            // divide to 0 through 9.
            default:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_100_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_100_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_100_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_100_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar01_100_4x1;
                }
                break;
        }
        return widgetImg;
    }

    /**
     * Uses the same bucket rules as getCallImgId but returns bar02 drawables: -1 gives bar02_00, 0
     * to 19 give bar02_10, each later ten-step has its own image, and 100 or more give bar02_100.
     * Example: per 83 with "G_31" returns widget_graph_bar02_80_3x1. The three get…ImgId methods
     * repeat the same rules, so a change to the steps has to be made in all of them.
     */
    public static int getSmsImgId(int per, String strWidgetType){

        // With an unmatched type the input per comes back unchanged, -1 included.
        int widgetImg = per;

        // Tested first for the same reason as in getCallImgId: -1 / 10 is 0 and would select the
        // 10 image.
        if (per == -1) {
            if ("G_11".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar02_00_1x1;
            } 
            else 
            if ("G_21".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar02_00_2x1;
            } 
            else 
            if ("G_22".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar02_00_2x2;
            } 
            else 
            if ("G_31".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar02_00_3x1;
            } 
            else 
            if ("G_41".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar02_00_4x1;
            }
            return widgetImg;
        }

        // Example: per 100 gives 10, which no case lists, so default picks bar02_100; per 99 gives
        // 9 and still the 90 image.
        switch ((int) (per / 10)) {

            // 0 and 1 both map to the 10 image, so a zero percentage never shows the 00 image
            // here.
            case 0:
            case 1:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_10_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_10_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_10_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_10_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_10_4x1;
                }
                break;
            case 2:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_20_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_20_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_20_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_20_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_20_4x1;
                }
                break;
            case 3:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_30_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_30_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_30_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_30_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_30_4x1;
                }
                break;
            case 4:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_40_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_40_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_40_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_40_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_40_4x1;
                }
                break;
            case 5:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_50_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_50_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_50_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_50_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_50_4x1;
                }
                break;
            case 6:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_60_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_60_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_60_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_60_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_60_4x1;
                }
                break;
            case 7:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_70_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_70_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_70_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_70_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_70_4x1;
                }
                break;
            case 8:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_80_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_80_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_80_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_80_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_80_4x1;
                }
                break;
            // Top ten-step before the full bar; 90 through 99 all share it.
            case 9:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_90_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_90_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_90_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_90_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_90_4x1;
                }
                break;

            // Covers 100 and above, and also -10 and below, because those quotients are outside 0
            // to 9.
            default:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_100_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_100_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_100_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_100_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar02_100_4x1;
                }
                break;
        }
        return widgetImg;
    }

    /**
     * Same bucket rules again with bar03 drawables. Example: per 0 with "G_11" returns
     * widget_graph_bar03_10_1x1, and per -1 with "G_11" returns widget_graph_bar03_00_1x1. An
     * unmatched type returns per itself.
     */
    public static int getDataImgId(int per, String strWidgetType){

        // Starting value that comes back when no type branch below assigns a drawable.
        int widgetImg = per;

        // Special case kept ahead of the switch, since -1 / 10 would be 0 and choose the 10 image.
        if (per == -1) {
            if ("G_11".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar03_00_1x1;
            } 
            else 
            if ("G_21".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar03_00_2x1;
            } 
            else 
            if ("G_22".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar03_00_2x2;
            } 
            else 
            if ("G_31".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar03_00_3x1;
            } 
            else 
            if ("G_41".equals(strWidgetType)) {
                widgetImg = R.drawable.widget_graph_bar03_00_4x1;
            }
            return widgetImg;
        }

        // Example: per 64 gives 6 and the bar03_60 image for the type; per 100 gives 10 and the
        // default bar03_100 image.
        switch ((int) (per / 10)) {

            // A zero percentage shares the 10 image with 10 to 19.
            case 0:
            case 1:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_10_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_10_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_10_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_10_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_10_4x1;
                }
                break;
            case 2:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_20_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_20_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_20_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_20_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_20_4x1;
                }
                break;
            case 3:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_30_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_30_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_30_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_30_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_30_4x1;
                }
                break;
            case 4:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_40_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_40_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_40_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_40_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_40_4x1;
                }
                break;
            case 5:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_50_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_50_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_50_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_50_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_50_4x1;
                }
                break;
            case 6:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_60_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_60_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_60_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_60_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_60_4x1;
                }
                break;
            case 7:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_70_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_70_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_70_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_70_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_70_4x1;
                }
                break;
            case 8:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_80_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_80_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_80_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_80_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_80_4x1;
                }
                break;
            case 9:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_90_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_90_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_90_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_90_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_90_4x1;
                }
                break;

            // Default catches every quotient outside 0 to 9, meaning per of 100 or more or -10 or
            // less.
            default:
                if ("G_11".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_100_1x1;
                } 
                else 
                if ("G_21".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_100_2x1;
                } 
                else 
                if ("G_22".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_100_2x2;
                } 
                else 
                if ("G_31".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_100_3x1;
                } 
                else 
                if ("G_41".equals(strWidgetType)) {
                    widgetImg = R.drawable.widget_graph_bar03_100_4x1;
                }
                break;
        }
        return widgetImg;
    }
    
    /**
     * Returns the three label image ids for a graph widget, choosing the white set for opaque
     * white and the regular set for any other colour, at the size for the type key. The G_41 type
     * takes drawables with a 34x1 suffix rather than 4x1. The array always has three entries; for
     * an unknown or null type all three stay 0.
     */
    private static int[] getGraphImgTextIds(String strWidgetType, String strFontColor){
        
        // A new Java int array starts filled with zeros, which is what an unmatched type returns.
        int[] textIds = new int[3]; 
        // Both sides go through Color.parseColor, so letter case and an explicit opaque alpha do
        // not matter: "#FFFFFF" and "#ffffffff" both parse to the same int as "#ffffff".
        // widgetFontColorUpdate has already parsed the same string, so a bad colour fails there
        // before reaching this line.
        boolean isWhiteFont = (Color.parseColor(strFontColor) == 
            Color.parseColor("#ffffff")) ? true : false;
        
        // Each type key picks one size; within it the white flag picks between two sets of three
        // drawables.
        if ("G_11".equals(strWidgetType)) {
            
            if(isWhiteFont){
                textIds[0]=R.drawable.widget_graph_text01_w_1x1;
                textIds[1]=R.drawable.widget_graph_text02_w_1x1;
                textIds[2]=R.drawable.widget_graph_text03_w_1x1;
            }else{
                textIds[0]=R.drawable.widget_graph_text01_1x1;
                textIds[1]=R.drawable.widget_graph_text02_1x1;
                textIds[2]=R.drawable.widget_graph_text03_1x1;
            }
        } 
        else 
        if ("G_21".equals(strWidgetType)) {
            
            if(isWhiteFont){
                textIds[0]=R.drawable.widget_graph_text01_w_2x1;
                textIds[1]=R.drawable.widget_graph_text02_w_2x1;
                textIds[2]=R.drawable.widget_graph_text03_w_2x1;
            }else{
                textIds[0]=R.drawable.widget_graph_text01_2x1;
                textIds[1]=R.drawable.widget_graph_text02_2x1;
                textIds[2]=R.drawable.widget_graph_text03_2x1;
            }
        } 
        else 
        if ("G_22".equals(strWidgetType)) {
            
            if(isWhiteFont){
                textIds[0]=R.drawable.widget_graph_text01_w_2x2;
                textIds[1]=R.drawable.widget_graph_text02_w_2x2;
                textIds[2]=R.drawable.widget_graph_text03_w_2x2;
            }else{
                textIds[0]=R.drawable.widget_graph_text01_2x2;
                textIds[1]=R.drawable.widget_graph_text02_2x2;
                textIds[2]=R.drawable.widget_graph_text03_2x2;
            }
        } 
        else 
        if ("G_31".equals(strWidgetType)) {
            
            if(isWhiteFont){
                textIds[0]=R.drawable.widget_graph_text01_w_3x1;
                textIds[1]=R.drawable.widget_graph_text02_w_3x1;
                textIds[2]=R.drawable.widget_graph_text03_w_3x1;
            }else{
                textIds[0]=R.drawable.widget_graph_text01_3x1;
                textIds[1]=R.drawable.widget_graph_text02_3x1;
                textIds[2]=R.drawable.widget_graph_text03_3x1;
            }
        } 
        else 
        if ("G_41".equals(strWidgetType)) {
            
            // 4x1 graph widgets use the 34x1 label drawables, so editing the 4x1 label art means
            // editing those files.
            if(isWhiteFont){
                textIds[0]=R.drawable.widget_graph_text01_w_34x1;
                textIds[1]=R.drawable.widget_graph_text02_w_34x1;
                textIds[2]=R.drawable.widget_graph_text03_w_34x1;
            }else{
                textIds[0]=R.drawable.widget_graph_text01_34x1;
                textIds[1]=R.drawable.widget_graph_text02_34x1;
                textIds[2]=R.drawable.widget_graph_text03_34x1;
            }
        }
        // Entries are in the order widgetFontColorUpdate expects: index 0 for widget_text_img01
        // through index 2 for widget_text_img03.
        return textIds;
    }
    
    // True when mobile or Wi-Fi is connected, or Wi-Fi is still connecting.
    public static boolean checkNetwork(ConnectivityManager cm) {

        // Starts false, so a device where Wi-Fi is disconnected and mobile info is null, or not
        // connected, returns false.
        boolean result = false;

        // && short-circuits, so getState is called only when mobile info exists.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            result = true;
        } 
        else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING) {
            result = true;
        } 
        else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            result = true;
        } 
        else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
            result = true;
        }
        return result;
    }

}
