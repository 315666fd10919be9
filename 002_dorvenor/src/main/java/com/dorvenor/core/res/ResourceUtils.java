/*
 * Swaps an activity's resources for the merged ones built by ResHelper. It walks up the activity's
 * class hierarchy for declared mResources and mTheme fields, then loads ContextImpl through the
 * given class loader and takes the same two fields from it. The base context read from the
 * activity's mBase field gets the external Resources first, then the activity itself. Both cached
 * themes are then set to null so neither stays bound to the old Resources.
 */
package com.dorvenor.core.res;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.dorvenor.core.Smith;
import com.dorvenor.host.utils.Log91;

import java.lang.reflect.Field;

public class ResourceUtils {
    private static ResourceUtils instance;

    private ResourceUtils() {
    }

    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    /**
     * The class loader must be able to load android.app.ContextImpl; a null activity returns with
     * nothing changed.
     */
    public void injectResource(Activity activity, ClassLoader cl) {
        if (activity == null){
            return;
        }
        Field mResources = null;
        Class<?> aClass = activity.getClass();
        // Each class from the activity's own type upward is tried; every class lacking the field
        // prints a trace, and if none declares it, only the base context is updated.
        while (aClass != null) {
            try {
                mResources = aClass.getDeclaredField("mResources");
                mResources.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                mResources = null;
            } finally {
                aClass = aClass.getSuperclass();
            }
        }

        Field mTheme = null;
        Class<?> aClassSuper = activity.getClass();
        // Unlike mResources, a missing mTheme stops the whole injection, because the else branch
        // is taken.
        while (aClassSuper != null) {
            try {
                mTheme = aClassSuper.getDeclaredField("mTheme");
                mTheme.setAccessible(true);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                mTheme = null;
            } finally {
                aClassSuper = aClassSuper.getSuperclass();
            }
        }
        // If this is the first ResHelper call, this activity's context builds the merged
        // Resources.
        Resources externalRes = ResHelper.getInstance(activity).getResources();
        if (externalRes != null && mTheme != null) {
            try {
                Class<?> aClassCtxImpl = cl.loadClass("android.app.ContextImpl");
                Field mResourcesCtxImpl = aClassCtxImpl.getDeclaredField("mResources");
                Field mThemeCtxImpl = aClassCtxImpl.getDeclaredField("mTheme");
                mResourcesCtxImpl.setAccessible(true);
                mThemeCtxImpl.setAccessible(true);
                Smith<Context> activitySmith = new Smith<>(activity, "mBase");
                Context baseContext = activitySmith.get();
                // Base context is written before the activity; an exception after this line leaves
                // that first change in place.
                mResourcesCtxImpl.set(baseContext, externalRes);
                if (mResources != null) {
                    mResources.set(activity, externalRes);
                }
                // Both themes are cleared after the Resources swap, so no cached theme is left
                // referring to the replaced Resources.
                mTheme.set(activity, null);
                mThemeCtxImpl.set(baseContext, null);

                Log91.e("res_inject", "设置外置资源成功");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }


        } else {
            // Logs which of the two preconditions failed.
            Log91.e("externalRes ==", " null-->" + (externalRes == null));
            Log91.e("themeField == ", "null-->" + (mTheme == null));
        }
    }
}
