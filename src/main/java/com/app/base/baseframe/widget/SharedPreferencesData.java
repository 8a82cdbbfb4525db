package com.app.base.baseframe.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.base.data.DataUtil;

/**
 * String key/value store in the app's SharedPreferences file. A missing key reads as "".
 */
public class SharedPreferencesData {
    private static SharedPreferencesData mInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPreferencesData(Context appContext) {
        mContext = appContext;
        mPreferences = appContext.getSharedPreferences(DataUtil.SHAREDPREFERENCESNAME_USER, Context.MODE_PRIVATE);
    }

    /** One instance per Application; a new Application gets a new instance. */
    public static synchronized SharedPreferencesData getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new SharedPreferencesData(app);
        }
        return mInstance;
    }

    public String getData(String key) {
        return mPreferences.getString(key, "");
    }

    public void saveData(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
