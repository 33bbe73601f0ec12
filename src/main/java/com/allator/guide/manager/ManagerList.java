/*
 * List of ViewManagers that turns a manager's @DependsOn classes into the manager instances held
 * here.
 */
package com.allator.guide.manager;

import com.allator.guide.bind.DependsOn;

import java.util.ArrayList;
import java.util.List;

public final class ManagerList extends ArrayList<ViewManager> {

    private ViewManager findManager(Class managerClass) {
        for (ViewManager manager : this) {
            // Matching uses exact class equality, so a subclass instance does not match its parent
            // class; a listed class with no match throws.
            if (manager.getClass().equals(managerClass))
                return manager;
        }
        throw new RuntimeException("Cant find manager with class name " + managerClass.getSimpleName());
    }

    private ArrayList<ViewManager> findManagers(Class[] classes) {
        ArrayList<ViewManager> list = new ArrayList<>();
        for (Class clazz : classes) {
            ViewManager manager = findManager(clazz);
            list.add(manager);
        }
        return list;
    }

    // returns: null if the manager has no dependencies
    public final List<ViewManager> resolveDependencies(ViewManager manager) {
        DependsOn dependsOn = manager.getClass().getAnnotation(DependsOn.class);
        if (dependsOn == null) return null;
        ArrayList<ViewManager> list = findManagers(dependsOn.dependencies());
        // An empty dependency array is treated like no annotation, so the coordinator inits that
        // manager directly.
        if (list.size() == 0) return null;
        return list;
    }
}
