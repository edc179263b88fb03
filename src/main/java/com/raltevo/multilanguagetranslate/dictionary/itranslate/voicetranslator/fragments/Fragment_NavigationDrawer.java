/*
 * Supplies the content of a navigation drawer: six menu rows that each report a fixed key ("RATE",
 * "SHARE", "MORE_APPS", "FEEDBACK", "PRIVACY", "PREMIUM") to a FragDrawerListener set by the host,
 * plus drawer open and close events. The host must call setUp with the drawer's view id and its
 * DrawerLayout before openDrawer or closeDrawer, since both use mDrawerLayout and fragDrawerView,
 * which are set there. A group of helpers reads and writes values in the private preferences file
 * "MyPrefs". onCreate uses one of them to load whether the user has learned the drawer.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

public class Fragment_NavigationDrawer extends Fragment {

    private static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    private static final String PREF_FILENAME = "MyPrefs";
    /**
     * Holds the same name as PREF_FILENAME, so savedData and the helper methods use the same
     * preferences file.
     */
    public static String filename = "MyPrefs";

    private static final String TAG = "Fragment_Nav_Drawer";

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Loaded once in onCreate with a default of false; this class only reads it.
     */
    private boolean mUserLearnedDrawer;
    /**
     * True only when the fragment is recreated from saved state; it stays false on first creation.
     */
    private boolean mFromSavedInstanceState;

    LinearLayout layoutRateUs;
    LinearLayout layoutShare;
    LinearLayout layoutMoreApps;
    LinearLayout layoutFeedback;
    LinearLayout layoutPrivacyPolicy;
    LinearLayout layoutPremium;

    View fragDrawerView;

    public Fragment_NavigationDrawer() {
        // Required empty public constructor
    }

    SharedPreferences savedData;

    DrawerLayout mDrawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        savedData = getActivity().getSharedPreferences(filename, Context.MODE_PRIVATE);
        mUserLearnedDrawer = readFromPrefs(getActivity(), KEY_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_nav_drawer, container, false);
        layoutRateUs = view.findViewById(R.id.layoutRateUs);
        layoutShare = view.findViewById(R.id.layoutShare);
        layoutMoreApps = view.findViewById(R.id.layoutMoreApps);
        layoutFeedback = view.findViewById(R.id.layoutFeedback);
        layoutPrivacyPolicy = view.findViewById(R.id.layoutPrivacyPolicy);
        layoutPremium = view.findViewById(R.id.layoutPremium);

        // A click made while no listener is set is ignored; the same holds for each row below.
        layoutRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("RATE");
                }
            }
        });
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("SHARE");
                }
            }
        });
        layoutMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("MORE_APPS");
                }
            }
        });
        layoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("FEEDBACK");
                }
            }
        });
        layoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("PRIVACY");
                }
            }
        });
        layoutPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mFragDrawerListener!=null){
                    mFragDrawerListener.buttonClicked("PREMIUM");
                }
            }
        });

        return view;
    }


    /**
     * Looks up the drawer view in the activity, builds a toggle that forwards open and close
     * events to the listener after the base handling, and installs the toggle on the DrawerLayout.
     * Calling setUp again replaces the toggle.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        fragDrawerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Log.e(TAG, "onDrawerOpened");

                if(mFragDrawerListener!=null){
                    mFragDrawerListener.drawerOpened();
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.e(TAG, "onDrawerClosed");

                if(mFragDrawerListener!=null){
                    mFragDrawerListener.drawerClosed();
                }

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // setDrawerListener keeps a single listener, so this toggle replaces any listener set
        // earlier.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * apply writes to disk in the background, but the new value can be read from memory at once;
     * the STRING and INT variants below work the same way.
     */
    public void saveToPrefs(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void saveToPrefsSTRING(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveToPrefsINT(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is absent. getBoolean throws ClassCastException if the key
     * holds a value of another type.
     */
    public boolean readFromPrefs(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Returns false before setUp has run, instead of failing.
     */
    public boolean isDrawerOpen() {
        return (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(fragDrawerView));
    }

    /**
     * Requires setUp first; before it, mDrawerLayout is null and this call and openDrawer throw
     * NullPointerException.
     */
    public void closeDrawer(){
        mDrawerLayout.closeDrawer(fragDrawerView);
    }
    public void openDrawer(){
        mDrawerLayout.openDrawer(fragDrawerView);
    }
    /**
     * May be null; every callback that uses it checks for null first.
     */
    FragDrawerListener mFragDrawerListener;

    public void setFragDrawerListener(FragDrawerListener fragDrawerListener){
        mFragDrawerListener = fragDrawerListener;
    }
    public interface FragDrawerListener{
        void buttonClicked(String button);
        void drawerOpened();
        void drawerClosed();
    }

}
