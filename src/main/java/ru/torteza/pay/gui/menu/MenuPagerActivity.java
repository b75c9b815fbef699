/*
 * Hosts a single MenuPagerFragment that opens on the tab index passed in the POSITION extra.
 */
package ru.torteza.pay.gui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class MenuPagerActivity extends BaseFragmentActivity {
	/**
	 * Builds the launch intent; the position travels as an int extra that onCreate reads back.
	 */
	public static Intent buildIntent(Context context, int position){
		Intent intent = new Intent(context, MenuPagerActivity.class);
		intent.putExtra(MenuPagerFragment.POSITION, position);
		return intent;
	}

    public static Bundle buildBundle(Context context, int position){
        Bundle args = new Bundle();
        args.putInt(MenuPagerFragment.POSITION,position);
        return args;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // On laptop layouts the Up arrow is hidden; elsewhere it is shown.
        if(isLaptop()){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setVisibilityTitle(true);
		hideNavList();
        // A missing extra falls back to the first tab, index 0.
        int position = getIntent().getIntExtra(MenuPagerFragment.POSITION, 0);
		FragmentUtilsV2.replaceEntryFragmentNoStack(this,MenuPagerFragment.newInstance(position),MenuPagerFragment.TAG);
	}
}
