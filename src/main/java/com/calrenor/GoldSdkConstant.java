package com.calrenor;

public final class GoldSdkConstant {

    /**
     * Languages the SDK screens and requests can use.
     */
    public enum Language {
        EN, DE, EL, ES, FR, IT, KO, NL, PL, PT, RU, SV, TR, VI, TH, JA, ZH_TW, ZH
    }
}
