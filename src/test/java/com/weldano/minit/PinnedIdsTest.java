package com.weldano.minit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric id tables name the resources that aapt linked (res/values/public.xml pins them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedIdsTest {

    @Test
    public void everyTableIdNamesItsResource() throws Exception {
        check(MinitViewIds.class, "id");
        check(MinitLayoutIds.class, "layout");
        check(ColorRes.class, "color");
        check(DrawableRes.class, "drawable");
        check(com.weldano.ailayer.ViewIds.class, "id");
        check(com.weldano.ailayer.LayoutIds.class, "layout");
        check(com.weldano.ailayer.DrawableIds.class, "drawable");
        check(com.weldano.ailayer.StringIds.class, "string");
        check(com.weldano.ailayer.DimenIds.class, "dimen");
        check(com.weldano.ailayer.StyleIds.class, "style");
        check(com.weldano.ailayer.ArrayIds.class, "array");
        check(com.weldano.ailayer.AnimIds.class, "anim");
    }

    private static void check(Class<?> table, String type) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : table.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
            int id = field.getInt(null);
            assertEquals(table.getSimpleName() + "." + field.getName(),
                    type + "/" + field.getName(),
                    resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        }
    }
}
