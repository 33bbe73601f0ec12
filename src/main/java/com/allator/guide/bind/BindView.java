/*
 * Runtime field annotation that holds a view id, plus a reflective binder that walks a class
 * hierarchy and sets each annotated field to the view found under that id in a given root view.
 */
package com.allator.guide.bind;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {

    int viewId();

    final class ViewBinder {

        // binds annotated fields of targetClass and its superclasses, stopping at endClass
        public static void bind(Object instance, Class targetClass, Class endClass, View view) {
            if (endClass.equals(targetClass))
                return;
            // Recursing before the scan fills superclass fields first; endClass must be
            // targetClass or one of its superclasses, or the walk passes Object and gets a null
            // class.
            bind(instance, targetClass.getSuperclass(), endClass, view);

            Field[] fields = targetClass.getDeclaredFields();
            for (Field field : fields) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    // findViewById returns null when no view has the id, and that null is stored
                    // as is.
                    View val = view.findViewById(bind.viewId());
                    try {
                        field.setAccessible(true);
                        field.set(instance, val);
                    } catch (Exception e) {
                        throw new RuntimeException("Cant bind View " + field.getName());
                    }
                }
            }
        }
    }
}
