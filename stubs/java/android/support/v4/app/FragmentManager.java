// Stand-in for the support library's FragmentManager (not served here): hands on to the
// framework's android.app.FragmentManager of the activity.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {

    final android.app.FragmentManager frameworkManager;

    public FragmentManager(android.app.FragmentManager frameworkManager) {
        this.frameworkManager = frameworkManager;
    }

    public Fragment findFragmentById(int id) {
        return frameworkManager.findFragmentById(id);
    }
}
