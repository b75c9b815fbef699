/*
 * Wraps the support FragmentManager so that screens can swap fragments in two fixed containers,
 * the entry container and the content container, or open a new activity instead. Each public
 * overload fills in null for a missing tag or Bundle and passes down to one private worker, so a
 * call ends in replaceFragment, which builds and commits a single transaction, or in
 * startNewActivity. The boolean useStack is carried down unchanged and decides whether the replace
 * is added to the back stack. Where a call goes depends on BaseFragmentActivity.isLaptop(): when
 * it is true, fragments replace the content container in the same activity; otherwise a separate
 * activity is started or the current one finished. openNewRootView clears the whole back stack
 * before it opens the next view.
 */
package ru.torteza.pay.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

/**
 * Every member is static, and all state lives in the FragmentManager of the activity that is
 * passed in.
 */
public class FragmentUtilsV2 {

    /**
     * Container view id for the entry fragment; replaceEntryFragment places a fragment here only
     * while the container holds none.
     */
    public static final int ID_FRAGMENT_ENTRY = R.id.fragment_entry;
    /**
     * Container view id that the Сontent methods and openNextView place fragments into.
     */
    public static final int ID_FRAGMENT_CONTENT = R.id.fragment_content;

    /**
     * Throws, so even a reflective call cannot create an instance.
     */
    private FragmentUtilsV2() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * FragmentManager.popBackStack() only queues the pop, so a back stack count read right after
     * this call has not changed yet.
     */
    public static void popBackStack(BaseFragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.popBackStack();
    }

    /**
     * The count is read once, and that many pops are queued, because pops run later and the real
     * count cannot be read again in the loop. Example: with 3 entries, three pops are queued and
     * the log shows 3, 2, 1, 0; the logged numbers come from the local counter, not from the
     * manager.
     */
    public static void popBackAllStack(BaseFragmentActivity activity) {
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        Logger.i(":> Fragments count = " + count);
        int i = count;
        while (i > 0) {
            popBackStack(activity);
            Logger.i(":> Fragments count = " + --i);
        }
    }

    /**
     * When isLaptop() is true, the screen is a fragment inside this activity, so one back stack
     * entry is popped; otherwise the whole activity is closed.
     */
    public static void goBack(BaseFragmentActivity activity) {
        if (activity.isLaptop())
            popBackStack(activity);
        else
            activity.finish();
    }

    /**
     * The overloads below fill a missing tag or Bundle with null, so a fragment can be found by
     * tag only if a tag is given.
     */
    public static void replaceFragmentWithStack(BaseFragmentActivity activity, Fragment fragment,
                                                int vId) {
        replaceFragmentWithStack(activity, fragment, vId, null, null);
    }

    public static void replaceFragmentWithStack(BaseFragmentActivity activity, Fragment fragment,
                                                int vId, String tag) {
        replaceFragmentWithStack(activity, fragment, vId, tag, null);
    }

    public static void replaceFragmentWithStack(BaseFragmentActivity activity, Fragment fragment,
                                                int vId, Bundle args) {
        replaceFragmentWithStack(activity, fragment, vId, null, args);
    }

    public static void replaceFragmentWithStack(BaseFragmentActivity activity, Fragment fragment,
                                                int vId, String tag, Bundle args) {
        // The true flag puts the replace on the back stack, so Back restores the fragment that was
        // in the container before.
        replaceFragment(activity, fragment, vId, tag, args, true);
    }

    /**
     * These two overloads without a Bundle are private; outside callers must use the Bundle or
     * tag-and-Bundle forms.
     */
    private static void replaceFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                               int vId) {
        replaceFragmentNoStack(activity, fragment, vId, null, null);
    }

    private static void replaceFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                               int vId, String tag) {
        replaceFragmentNoStack(activity, fragment, vId, tag, null);
    }

    public static void replaceFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                              int vId, Bundle args) {
        replaceFragmentNoStack(activity, fragment, vId, null, args);
    }

    public static void replaceFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                              int vId, String tag, Bundle args) {
        // False leaves the back stack untouched, so Back cannot return to the replaced fragment.
        replaceFragment(activity, fragment, vId, tag, args, false);
    }

    /**
     * The entry overloads go through replaceEntryFragment, which does nothing if the entry
     * container is already filled.
     */
    public static void replaceEntryFragmentNoStack(BaseFragmentActivity activity, Fragment fragment) {
        replaceEntryFragmentNoStack(activity, fragment, null, null);
    }

    public static void replaceEntryFragmentNoStack(BaseFragmentActivity activity, Fragment fragment, Bundle args) {
        replaceEntryFragmentNoStack(activity, fragment, null, args);
    }

    public static void replaceEntryFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag) {
        replaceEntryFragmentNoStack(activity, fragment, tag, null);
    }

    public static void replaceEntryFragmentNoStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag, Bundle args) {
        // No back stack entry is made, so the entry fragment acts as the base screen of its
        // container.
        replaceEntryFragment(activity, fragment, tag, args, false);
    }

    public static void replaceEntryFragmentUseStack(BaseFragmentActivity activity, Fragment fragment) {
        replaceEntryFragmentUseStack(activity, fragment, null, null);
    }

    public static void replaceEntryFragmentUseStack(BaseFragmentActivity activity, Fragment fragment, Bundle args) {
        replaceEntryFragmentUseStack(activity, fragment, null, args);
    }

    public static void replaceEntryFragmentUseStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag) {
        replaceEntryFragmentUseStack(activity, fragment, tag, null);
    }

    public static void replaceEntryFragmentUseStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag, Bundle args) {
        // Adds the entry replace to the back stack, but only when the entry container was empty,
        // so Back empties it again.
        replaceEntryFragment(activity, fragment, tag, args, true);
    }

    /**
     * Arguments are attached before the transaction so that the fragment can read them when it is
     * created. Given a null Bundle, the fragment keeps any arguments it already had. commit() is
     * asynchronous and throws IllegalStateException if the activity has already saved its state.
     */
    private static void replaceFragment(BaseFragmentActivity activity, Fragment fragment,
                                        int vId, String tag,
                                        Bundle args, boolean useStack) {
        Logger.i(":> Replace fragment: " + fragment.getClass().getName()
                + "; args = " + args + "; id = " + vId);

        if (args != null)
            fragment.setArguments(args);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // replace removes every fragment now in the container vId before it adds this one; a null
        // tag leaves the fragment without a tag.
        ft = ft.replace(vId, fragment, tag);

        if (useStack) {
            Logger.i(":> + Add fragment " + fragment.getClass().getName() + " to back stack");
            // A null name means the entry can only be popped in order, not by name.
            ft = ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * A second call while a fragment is still in the entry container is ignored entirely,
     * including its args and tag. So the entry fragment can only be changed once the container has
     * been emptied, for example by popping a stacked entry.
     */
    private static void replaceEntryFragment(BaseFragmentActivity activity, Fragment fragment,
                                             String tag,
                                             Bundle args, boolean useStack) {
        if ((activity.getSupportFragmentManager() != null)
                && (activity.getSupportFragmentManager().findFragmentById(ID_FRAGMENT_ENTRY) == null))
            replaceSomeFragmentOnActivity(activity, fragment, ID_FRAGMENT_ENTRY, tag, args, useStack);
    }

    /**
     * The Сontent overloads target ID_FRAGMENT_CONTENT with no check for a fragment already there,
     * so each call replaces whatever is shown.
     */
    public static void replaceFragmentСontentOnActivityNoStack(BaseFragmentActivity activity, Fragment fragment) {
        replaceFragmentСontentOnActivityNoStack(activity, fragment, null, null);
    }

    public static void replaceFragmentСontentOnActivityNoStack(BaseFragmentActivity activity, Fragment fragment, Bundle args) {
        replaceFragmentСontentOnActivityNoStack(activity, fragment, null, args);
    }

    public static void replaceFragmentСontentOnActivityNoStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag) {
        replaceFragmentСontentOnActivityNoStack(activity, fragment, tag, null);
    }

    public static void replaceFragmentСontentOnActivityNoStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag, Bundle args) {
        replaceFragmentСontentOnActivity(activity, fragment, tag, args, false);
    }

    public static void replaceFragmentСontentOnActivityUseStack(BaseFragmentActivity activity, Fragment fragment) {
        replaceFragmentСontentOnActivityUseStack(activity, fragment, null, null);
    }

    public static void replaceFragmentСontentOnActivityUseStack(BaseFragmentActivity activity, Fragment fragment, Bundle args) {
        replaceFragmentСontentOnActivityUseStack(activity, fragment, null, args);
    }

    public static void replaceFragmentСontentOnActivityUseStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag) {
        replaceFragmentСontentOnActivityUseStack(activity, fragment, tag, null);
    }

    public static void replaceFragmentСontentOnActivityUseStack(BaseFragmentActivity activity, Fragment fragment,
                                                   String tag, Bundle args) {
        replaceFragmentСontentOnActivity(activity, fragment, tag, args, true);
    }

    /**
     * Called from the public Сontent methods and from openNextView, so both paths share the same
     * container and stack rules.
     */
    private static void replaceFragmentСontentOnActivity(BaseFragmentActivity activity, Fragment fragment,
                                                         String tag, Bundle args, boolean useStack) {
        replaceSomeFragmentOnActivity(activity, fragment, ID_FRAGMENT_CONTENT, tag, args, useStack);
    }

    /**
     * Sends the call back through the public replaceFragmentWithStack or replaceFragmentNoStack
     * overloads, which end in replaceFragment.
     */
    private static void replaceSomeFragmentOnActivity(BaseFragmentActivity activity, Fragment fragment,
                                                         int id, String tag, Bundle args, boolean useStack) {
        if (useStack)
            replaceFragmentWithStack(activity, fragment, id, tag, args);
        else
            replaceFragmentNoStack(activity, fragment, id, tag, args);
    }

    private static void startNewActivity(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass) {
        startNewActivity(currentActivity, activityClass, null);
    }

    /**
     * The args Bundle becomes the Intent extras, so the started activity reads it from
     * getIntent().getExtras() and not as fragment arguments. The log line names the current
     * activity, not the one being started.
     */
    private static void startNewActivity(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Bundle args) {
        Logger.i(":> Start new activity: " + currentActivity.getClass().getName() + "; args = "
                + args);
        Intent intent = new Intent(currentActivity, activityClass);
        if (args != null) {
            intent.putExtras(args);
        }
        currentActivity.startActivity(intent);
    }

    /**
     * The openNextView overloads give a fragment or an activity class depending on isLaptop();
     * both must be given because the branch is chosen at run time.
     */
    public static void openNextViewUseStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment) {
        openNextViewUseStack(currentActivity, activityClass, fragment, null, null);
    }

    public static void openNextViewUseStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, String tag) {
        openNextViewUseStack(currentActivity, activityClass, fragment, tag, null);
    }

    public static void openNextViewUseStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, Bundle args) {
        openNextViewUseStack(currentActivity, activityClass, fragment, null, args);
    }

    public static void openNextViewUseStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, String tag, Bundle args) {
        openNextView(currentActivity, activityClass, fragment, tag, args, true);
    }

    public static void openNextViewNoStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment) {
        openNextViewNoStack(currentActivity, activityClass, fragment, null, null);
    }

    public static void openNextViewNoStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, String tag) {
        openNextViewNoStack(currentActivity, activityClass, fragment, tag, null);
    }

    public static void openNextViewNoStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, Bundle args) {
        openNextViewNoStack(currentActivity, activityClass, fragment, null, args);
    }

    public static void openNextViewNoStack(
            BaseFragmentActivity currentActivity, Class<? extends FragmentActivity> activityClass,
            Fragment fragment, String tag, Bundle args) {
        openNextView(currentActivity, activityClass, fragment, tag, args, false);
    }

    /**
     * When isLaptop() is true, the fragment replaces the content container and isUseStack applies.
     * Otherwise only activityClass and args are used: fragment, tag and isUseStack are ignored,
     * and the current activity stays open under the new one.
     */
    private static void openNextView(BaseFragmentActivity currentActivity,
                                     Class<? extends FragmentActivity> activityClass,
                                     Fragment fragment, String tag,
                                     Bundle args, boolean isUseStack) {
        if (currentActivity.isLaptop()) {
            replaceFragmentСontentOnActivity(currentActivity, fragment, tag, args, isUseStack);
        } else {
            startNewActivity(currentActivity, activityClass, args);
        }
    }

    /**
     * Clears all back stack entries of the current activity, then opens the next view without
     * stacking it, so the new view becomes the bottom of the stack.
     */
    public static void openNewRootView(BaseFragmentActivity currentActivity,
                                         Class<? extends FragmentActivity> activityClass,
                                         Fragment fragment) {
        openNewRootView(currentActivity, activityClass, fragment, null);
    }

    public static void openNewRootView(BaseFragmentActivity currentActivity,
                                     Class<? extends FragmentActivity> activityClass,
                                     Fragment fragment, String tag) {
        openNewRootView(currentActivity, activityClass, fragment, tag, null);
    }

    public static void openNewRootView(BaseFragmentActivity currentActivity,
                                     Class<? extends FragmentActivity> activityClass,
                                     Fragment fragment, String tag, Bundle args) {
        Logger.i(":> Open new root view");
        // The queued pops run before the replace that is committed after them, because the
        // FragmentManager runs queued actions in order; this keeps the new root from being popped.
        popBackAllStack(currentActivity);
        openNextViewNoStack(currentActivity, activityClass, fragment, tag, args);
    }
}
