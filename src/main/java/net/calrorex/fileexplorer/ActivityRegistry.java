/*
 * Keeps one lazily created, process-wide map from names to activities; register stores an activity
 * under a name, replacing any earlier entry with that name.
 */
package net.calrorex.fileexplorer;

import android.app.Activity;

import java.util.HashMap;

public final class ActivityRegistry {
	private HashMap activities;
	
	private static ActivityRegistry instance;

    private ActivityRegistry() {
    	activities = new HashMap();
    }

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }
    
    public final void register(String name, Activity instance) {
    	activities.put(name, instance);
    }
}
