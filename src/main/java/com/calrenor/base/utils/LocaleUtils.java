package com.calrenor.base.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * Returns a context whose resources use the given GoldSdkConstant.Language name, e.g. "EN" or
     * "ZH_TW".
     */
    public static Context createContext(Context base, String language) {
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0].toLowerCase(Locale.ROOT), parts[1])
                : new Locale(parts[0].toLowerCase(Locale.ROOT));
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
