/*
 * Shows a fragment either inside the current BaseFragmentActivity or in a new activity, chosen by
 * isLaptop(): when it is true, fragments replace a container such as R.id.fragment_content;
 * otherwise an Intent starts another activity. The methods differ in whether the replaced fragment
 * goes on the back stack, whether commit allows state loss, and whether exceptions are caught and
 * shown through DialogHelper or only logged.
 */
package ru.torteza.pay.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

@Deprecated
public final class FragmentUtils {

  private FragmentUtils() {
  }

  public static void openFragment(FragmentActivity activity, Class<? extends FragmentActivity> clazz, Fragment fragment) {

  }

  /**
   * activity must be a BaseFragmentActivity, or the cast throws ClassCastException.
   */
  public static void openFragmentWithIntent(FragmentActivity activity, Intent intent, Fragment fragment, String tag) {
    // Если есть бэкстек
    BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)activity;
    int count = baseFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
    Logger.i("Fragments count = "+count);
    // popBackStack only enqueues a pop, so the entry count does not fall at once; the loop
    // therefore counts down a local copy.
    while (count>0){
      baseFragmentActivity.getSupportFragmentManager().popBackStack();
      Logger.i("Fragments count = "+(--count));
    }
    
    // In the laptop layout, exceptions from the replace are logged but not shown; otherwise
    // fragment and tag are unused and only the intent is started.
    if(baseFragmentActivity.isLaptop()) {
      try {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment, tag).commitAllowingStateLoss();
      } catch (Exception e) {
        Logger.e("Error on replace fragment content",e);
      }
    }else{
      activity.startActivity(intent);
    }
  }

  public static void replaceFragment(FragmentManager fm, int conteinerViewId, Fragment fragment) {
    // Replaces only when the container is empty, so a call on a filled container does nothing.
    if (fm != null && fm.findFragmentById(conteinerViewId) == null) {
      fm.beginTransaction().replace(conteinerViewId, fragment).commit();
    }
  }

  public static void replaceFragmentWithTag(FragmentManager fm, int conteinerViewId, Fragment fragment, String tag) {
    if (fm != null && fm.findFragmentById(conteinerViewId) == null) {
      fm.beginTransaction().replace(conteinerViewId, fragment, tag).commit();
    }
  }

  /**
   * Nothing is added to the back stack, and plain commit throws if state was already saved; that
   * error is caught and shown in a dialog.
   */
  public static void openOnActivityFragment(BaseFragmentActivity activity, Fragment fragment, int fragmentId, Bundle args) {
    try {
      Logger.i("Open next fragment: " + fragment.getClass().getName() + "; args = " + args);
      fragment.setArguments(args);
      activity.getSupportFragmentManager().beginTransaction().replace(fragmentId, fragment).commit();
    } catch (Exception ex) {
      Logger.e("Error on open next fragment", ex);
      DialogHelper.show(activity, "Error on open next fragment", ex);
    }
  }

  public static void onlyPopBackStack(BaseFragmentActivity activity) {
    // popBackStackImmediate pops at once, so re-reading the count ends the loop when the stack is
    // empty.
    while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
      activity.getSupportFragmentManager().popBackStackImmediate();
    }
  }

  public static void goHome(BaseFragmentActivity activity) {
    // In the laptop layout this pops one back-stack entry; otherwise the whole activity is
    // finished.
    if (activity.isLaptop()) {
      activity.getSupportFragmentManager().popBackStack();
    } else {
      activity.finish();
    }
  }

  /**
   * Процедура перехода к следующему фрагменту
   * 
   * @param atv Контекст активити
   * @param fragment Открываемый фрагмент
   * @param fragmentId Идентификатор контейнера для заполнения фрагментами
   */
  public static void openNextFragment(BaseFragmentActivity atv, Fragment fragment, int fragmentId) {
    openNextFragment(atv, fragment, fragmentId, null);
  }

  /**
   * Процедура перехода к следующему фрагменту
   * 
   * @param atv Контекст активити
   * @param fragment Открываемый фрагмент
   * @param fragmentId Идентификатор контейнера для заполнения фрагментами
   * @param args Переменные фрагмента
   */
  public static void openNextFragment(BaseFragmentActivity atv, Fragment fragment, int fragmentId, Bundle args) {
    try {
      Logger.i("Open next fragment: " + fragment.getClass().getName() + "; args = " + args);
      fragment.setArguments(args);
      // Adding to the back stack lets Back restore the previous fragment, and
      // commitAllowingStateLoss does not throw after state is saved.
      atv.getSupportFragmentManager().beginTransaction().replace(fragmentId, fragment).addToBackStack(null).commitAllowingStateLoss();
    } catch (Exception ex) {
      Logger.e("Error on open next fragment", ex);
      DialogHelper.show(atv, "Error on open next fragment", ex);
    }

  }

  public static void openNextView(BaseFragmentActivity activity, Class<? extends FragmentActivity> clazz, Fragment fragment) {
    openNextView(activity, clazz, fragment, null);
  }

  public static void openNextView(BaseFragmentActivity activity, Class<? extends FragmentActivity> clazz, Fragment fragment, Bundle args) {
    // In the laptop layout, args go to the fragment; otherwise they are copied into the intent
    // extras and the fragment is not used.
    if (activity.isLaptop()) {
      openNextFragment(activity, fragment, R.id.fragment_content, args);
    } else {
      Logger.i("Start new activity: " + activity.getClass().getName() + "; args = " + args);
      Intent intent = new Intent(activity, clazz);
      if (args != null) {
        intent.putExtras(args);
      }
      activity.startActivity(intent);
    }
  }
}
